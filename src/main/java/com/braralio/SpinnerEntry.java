package com.braralio;

import android.net.Uri;

/**
 * One phone-book contact of the request screen spinner.
 */
public class SpinnerEntry {
	/**
	 * The text ContactsSpinnerAdapter shows for this row.
	 */
	public String contactName;

	public SpinnerEntry(int type, Uri photo, String name) {
		contactName = name;
	}

	public String getContactName() {
		return contactName;
	}
}
