/*
 * Activity that posts one insistent notification as soon as it is created and then finishes at
 * once. The notification's PendingIntent targets this same activity. Opening it therefore runs
 * onCreate again, which posts a fresh notification. Contexts come from stateMachine.mainActivity,
 * which has to be set before this activity starts.
 */
package com.braralio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class notificationManager extends Activity {
	
private NotificationManager mNotificationManager;
/**
 * Never assigned, so it keeps the int default 0. Each post therefore replaces the previous
 * notification with that id.
 */
private int NOTIFICATION_ID;
	
	
	/** Started, it posts its note and closes. */
	@Override
	protected void onCreate(android.os.Bundle b) {
		super.onCreate(b);
		showNoteta();
		finish();
	}

	public boolean showNoteta() {
				
		NotificationManager manger; 
        Notification notificacion; 
        manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
        notificacion = new Notification(R.drawable.replyicon, " ", System.currentTimeMillis()); 
        
        Intent intentNoteWindow = new Intent(stateMachine.mainActivity.getBaseContext(), notificationManager.class);
        // Request code 0 and flags 0.
        PendingIntent contentIntent = PendingIntent.getActivity(stateMachine.mainActivity.getBaseContext(), 0, intentNoteWindow, 0); 
        notificacion.setLatestEventInfo(stateMachine.mainActivity.getBaseContext(), "Titulo aviso |  Title alert", "Texto del aviso", contentIntent); 
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the
        // notification window is opened.
        notificacion.flags = Notification.FLAG_INSISTENT;
        // Hacer la notificación: 
        manger.notify(NOTIFICATION_ID, notificacion); 
		return true;
	}

}
