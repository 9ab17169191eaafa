/*
 * Holds two custom permission names as string constants in the nested permission class.
 */
package com.braralio;

public final class Manifest
{

    public Manifest()
    {
    }

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.braralio.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.braralio.permission.MAPS_RECEIVE";
    }
}
