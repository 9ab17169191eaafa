/*
 * Shows the licence dialog until it is accepted. On entry the stored flag decides
 * SW.NEED_SHOW_EULA, and SW.SHOWING_EULA stays true while the non-cancelable dialog is open. OK
 * records acceptance. Cancel sets SW.EULA_REFUSED and finishes the activity.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

/**
 * Licence agreement shown once: accepting stores "eula.accepted" in the preferences "braralio",
 * refusing sets SW.EULA_REFUSED and closes the activity.
 */
public class CEula {
	private static final String PREF_EULA_ACCEPTED = "eula.accepted";

	public static void show(final Activity a) {
		final SharedPreferences prefs = a.getSharedPreferences("braralio", Activity.MODE_PRIVATE);
		SW.NEED_SHOW_EULA = !prefs.getBoolean(PREF_EULA_ACCEPTED, false);
		if (!SW.NEED_SHOW_EULA)
			return;
		SW.SHOWING_EULA = true;
		new AlertDialog.Builder(a)
				.setTitle("EULA")
				.setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					// commit writes synchronously, so the acceptance is on disk before the flags
					// are cleared.
					prefs.edit().putBoolean(PREF_EULA_ACCEPTED, true).commit();
					SW.NEED_SHOW_EULA = false;
					SW.SHOWING_EULA = false;
				})
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
					SW.EULA_REFUSED = true;
					SW.SHOWING_EULA = false;
					a.finish();
				})
				.show();
	}
}
