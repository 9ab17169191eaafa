package com.braralio;

import android.net.Uri;

/**
 * One phone-book contact of the request screen spinner.
 */
public class SpinnerEntry {
	public int contactType;
	public Uri contactPhoto;
	public String contactName;

	public SpinnerEntry(int type, Uri photo, String name) {
		contactType = type;
		contactPhoto = photo;
		contactName = name;
	}

	public String getContactName() {
		return contactName;
	}
}
