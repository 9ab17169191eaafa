/*
 * Pairs a notification tone's title and Uri with its position, defaulting to an empty title, a
 * null Uri and position 0 when built without arguments.
 */
package com.braralio;

import android.net.Uri;

public class typeNotificationTone {
	public String title = "";
	public Uri uriNotification = null;
	public int position = 0;

	public typeNotificationTone(){
		title = "";
		uriNotification = null;
		position = 0;
	}
	
	public typeNotificationTone(String titleNotification, Uri uriNot, int positionNotification){
		title = titleNotification;
		uriNotification = uriNot;
		position = positionNotification;
	}
}
