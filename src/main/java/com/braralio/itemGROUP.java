/*
 * Holds one open group's data in public, mutable fields that callers read and write directly. The
 * object is filled either field by field after the empty constructor or all at once through the
 * fourteen-argument one. Four getters return the name, category name, member count and image.
 */
package com.braralio;

import android.net.Uri;

/**
 * An open group (channel): one row of the open-groups table or a server reply about it.
 * VALIDATED stays false until a row or reply has filled it.
 */
public class itemGROUP {
	public String NomOpenGroup = "";
	public Uri imatgeContacteUri;
	/**
	 * Defaults to the four-letter text "null", not a Java null reference, as does ADMIN_PIN.
	 */
	public String PIN = "null";
	public int OPENGROUP_TYPE = 0;
	public String MY_ALIAS = "";
	public int MY_ANONYMOUS_LEVEL = 0;
	public int MODE_NOTIFICATIONS = 0;
	public int NUM_ELEMENTS = 0;
	/**
	 * Starts at -1 rather than 0, as ThreadID does.
	 */
	public int CATEGORY_ID = -1;
	public String CATEGORY_NAME = "";
	public String DESCRIPTION = "";
	public String ADMIN_PIN = "null";
	public String ADMIN_ALIAS = "";
	public int ThreadID = -1;
	public String STRING_ERROR_EXPLAIN = "";
	public boolean VALIDATED = false;
	public boolean SUBSCRIBED = false;

	public itemGROUP() {}

	/**
	 * Stores each argument as passed, nulls included, and leaves STRING_ERROR_EXPLAIN, VALIDATED
	 * and SUBSCRIBED at their defaults.
	 */
	public itemGROUP(String groupName, Uri imatge, String pin, int openGroupType, String myAlias,
			int anonymousLevel, int notifications, int numElements, int categoryId,
			String categoryName, String description, String adminPin, String adminAlias, int threadId) {
		NomOpenGroup = groupName;
		imatgeContacteUri = imatge;
		PIN = pin;
		OPENGROUP_TYPE = openGroupType;
		MY_ALIAS = myAlias;
		MY_ANONYMOUS_LEVEL = anonymousLevel;
		MODE_NOTIFICATIONS = notifications;
		NUM_ELEMENTS = numElements;
		CATEGORY_ID = categoryId;
		CATEGORY_NAME = categoryName;
		DESCRIPTION = description;
		ADMIN_PIN = adminPin;
		ADMIN_ALIAS = adminAlias;
		ThreadID = threadId;
	}

	public String getNomOpenGroup() {
		return NomOpenGroup;
	}

	public String getNomCategory() {
		return CATEGORY_NAME;
	}

	public int getMEMBERS() {
		return NUM_ELEMENTS;
	}

	public Uri getImatgeContacteUri() {
		return imatgeContacteUri;
	}
}
