/*
 * Passes each incoming broadcast to GcmIntentService with a fresh id in an extra, and holds a
 * partial wake lock under that id until the service hands the intent to completeWakefulIntent. Ids
 * and locks live in a static map that both methods guard with the map's own lock.
 */
package com.braralio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives the push broadcast and hands it to GcmIntentService while holding a partial wake lock;
 * GcmIntentService releases it through completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "com.braralio.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent).setComponent(
				new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
		synchronized (wakeLocks) {
			int id = nextId++;
			service.putExtra(EXTRA_WAKE_LOCK_ID, id);
			// If the service cannot be started, no lock is taken and the id is not used again.
			if (context.startService(service) == null)
				return;
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "braralio:gcm");
			wl.setReferenceCounted(false);
			// Not reference counted and time-limited to 60 seconds, so a single release frees it
			// and it lapses even if nothing releases it.
			wl.acquire(60 * 1000);
			wakeLocks.put(id, wl);
		}
	}

	public static boolean completeWakefulIntent(Intent intent) {
		// nextId starts at 1, so 0 only ever means the intent carries no id.
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0)
			return false;
		synchronized (wakeLocks) {
			PowerManager.WakeLock wl = wakeLocks.get(id);
			if (wl == null)
				return false;
			wl.release();
			wakeLocks.remove(id);
			return true;
		}
	}
}
