/*
 * Handles each incoming Google Cloud Messaging intent on the IntentService worker thread, acting
 * only on data messages and ignoring send-error and deleted types. The "message" extra is either
 * appended to a buffer in the "braralio" shared preferences, when the app state flags in SW show
 * it is not ready, or passed straight to braralio.processGCMmessage. The wake lock is released
 * after the try block, so it is released even when handling throws.
 */
package com.braralio;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
	public static ActionBarActivity ACTIVIDAD;
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		try {

			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);

			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {				
				String missatge_extret = "Empty Bundle";
				if (intent.getExtras() == null) {
					missatge_extret = "Empty Bundle";
				} else {
					missatge_extret = intent.getExtras().getString("message");	
				}
				
				// Buffers when the app is not running and the service has not loaded its
				// structures, when the N2MANAGER service flag is set, or when the app is running
				// but has not yet loaded earlier buffered messages or finished its init thread.
				if ( ((!SW.mainAppExecuting) && (!SW.LOADED_ALL_STRUCTURES_FROM_SERVICE)) || 
					(SW.N2MANAGER_SERVICE_RUNNING) || 
					((SW.mainAppExecuting) && (!SW.GCM_MESSAGE_BUFFERED_LOADED)) ||
					((SW.mainAppExecuting) && (!SW.threadInit1Carregat)) ) {
					SharedPreferences prefsA;
					prefsA = getSharedPreferences("braralio", MODE_PRIVATE);
					SharedPreferences.Editor editor13 = prefsA.edit();

					//afegir un message rebut per GCM dins del Buffer de missatges a loads al obrir el app per primera vegada
					int NUM_BUFFER_MESSAGES_GCM = prefsA.getInt("NUM_BUFFER_MESSAGES_GCM", Integer.MIN_VALUE);
					// The MIN_VALUE default makes a missing count restart at 0, and a count above
					// 200 also wraps to 0 so slot 0 is overwritten next; e.g. count 5 writes
					// PREF_BUFFER_GCMMESSAGE_5 and stores 6.
					if (NUM_BUFFER_MESSAGES_GCM < 0 || NUM_BUFFER_MESSAGES_GCM > 200 ) {NUM_BUFFER_MESSAGES_GCM = 0;}
					editor13.putString("PREF_BUFFER_GCMMESSAGE_" + NUM_BUFFER_MESSAGES_GCM, missatge_extret);
					NUM_BUFFER_MESSAGES_GCM++;
					editor13.putInt("NUM_BUFFER_MESSAGES_GCM", NUM_BUFFER_MESSAGES_GCM);
					editor13.commit();
				} else {
					braralio.processGCMmessage(missatge_extret, GcmIntentService.this, ACTIVIDAD, !SW.mainAppExecuting); 
				}
			}

			
		} catch (Exception e) {
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

}
