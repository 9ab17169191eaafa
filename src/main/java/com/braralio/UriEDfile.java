/*
 * Pairs a file uri and a media uri with an int id, -1 unless set.
 */
package com.braralio;

import android.net.Uri;

public class UriEDfile
{
	public Uri UriFILE;
	public Uri UriMEDIA;
	public int id = -1;

	public UriEDfile( Uri u1, Uri u2, int i )
	{
		UriFILE = u1;
		UriMEDIA = u2;
		id = i;
	}

}
