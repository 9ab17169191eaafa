/*
 * Pairs a contact image Uri with a people Uri, falling back to SW.bitmap_iconunknown when the
 * image is null.
 */
package com.braralio;

import android.net.Uri;

public class native2UriContacte {

public native2UriContacte(Uri imatge, Uri people) {
	imatgeContacte = imatge;
	nativeUri = people;
	
	if (imatgeContacte == null) {
		imatgeContacte = SW.bitmap_iconunknown;
	}
}

public Uri imatgeContacte = SW.bitmap_iconunknown;
public Uri nativeUri = null;

}
