/*
 * Mutable record of one contact's details: name, company, postal address, photo, and email and
 * phone arrays each paired with a type array, plus counters. Nothing here allocates the arrays.
 */
package com.braralio;

import android.graphics.Bitmap;

public class fullContact {
    public String Company ="";
    public String Title ="";
    public String lookupKey;
    public String name;
    public String id;
    public String street;
    public String city;
    public String state;
    public String postcode;
    public String country;
    public String nom_contacte="";
    public String[] em;
    public String[] emType;
    public int emcounter;
    public int addcounter;
    public Bitmap foto;
    public String[] ph;
    public String[] phType;
    public int phcounter;
}
