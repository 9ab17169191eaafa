package com.braralio;

import android.app.Application;

/**
 * The app's Application: before any activity, service or receiver runs, points COMM at the
 * server that the setting names.
 */
public class braralioApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		COMM.configure(this);
	}
}
