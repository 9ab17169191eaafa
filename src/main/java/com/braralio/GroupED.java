/*
 * Holds one group's name, PINs, thread id, member array and profile picture; both constructors
 * fill in defaults, with "null" as the admin PIN, a member array of SW.MAX_CONTACTS_GROUP empty
 * slots and a picture URI pointing at an app drawable resource.
 */
package com.braralio;

import android.net.Uri;

public class GroupED {

	public String PIN_ADMIN;
	public String NOM_GRUP;
	public int NUM_ELEMENTS;
	public String PIN_GRUP;
	public int THREAD_ID;
	public Uri imatge_URI_profile;
	
	public elementsGROUP[] llista_users;
	
	
	public GroupED() {
		imatge_URI_profile = null;
		PIN_ADMIN = "null";
		NOM_GRUP = "";
		NUM_ELEMENTS = 0;
		PIN_GRUP = "";
		THREAD_ID = -1;
		llista_users = new elementsGROUP[SW.MAX_CONTACTS_GROUP];
		try {
			imatge_URI_profile = Uri.parse("android.resource://com.braralio/"+R.drawable.zumbaleh1);
		} catch (Exception e) {
			imatge_URI_profile = null;
		}
	}
	
	
	public GroupED(String PIN, String NOM, int num_ELEMENTS) {
		imatge_URI_profile = null;
		NOM_GRUP = "";
		NUM_ELEMENTS = 0;
		PIN_GRUP = "";
		llista_users = new elementsGROUP[SW.MAX_CONTACTS_GROUP];
		PIN_ADMIN = "null";
		try {
			imatge_URI_profile = Uri.parse("android.resource://com.braralio/"+R.drawable.zumbaleh1);
		} catch (Exception e) {
			imatge_URI_profile = null;
		}
	}
	
}
