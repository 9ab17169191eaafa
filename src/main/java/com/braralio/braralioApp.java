package com.braralio;

import android.app.Application;
import android.net.Uri;

/**
 * The app's Application: before any activity, service or receiver runs, points COMM at the
 * server that the setting names and sets the default contact icons.
 */
public class braralioApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		COMM.configure(this);
		SW.bitmap_iconunknown = Uri.parse(SW.URL_STRING_BITMAP_UNKNOWN);
		// Resource Uris are built from the package name and the drawable ID, so they resolve only
		// while the package is com.braralio.
		SW.bitmap_GROUP_iconunknown = Uri.parse("android.resource://com.braralio/" + R.drawable.icon_group_ok);
		SW.bitmap_iconunknown_prohibited = Uri.parse("android.resource://com.braralio/" + R.drawable.icon_unknown_prohibited);
	}
}
