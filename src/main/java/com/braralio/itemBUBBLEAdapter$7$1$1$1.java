package com.braralio;

import android.app.AlertDialog;

/**
 * Runs on the UI thread to show a dialog saying the channel does not accept contact requests.
 */
class itemBUBBLEAdapter$7$1$1$1 implements Runnable {
	final itemBUBBLEAdapter$7$1$1 parent;

	itemBUBBLEAdapter$7$1$1$1(itemBUBBLEAdapter$7$1$1 parent) {
		this.parent = parent;
	}

	public void run() {

		// The message is read from the outer adapter's resources through three parent links.
		AlertDialog nopeticDialog = new AlertDialog.Builder(
				braralioListActivity.ListActivity)
				.setMessage(
						
						parent.parent.parent.adapter.context
								.getResources().getString(
										R.string.no_acepta_peticiones_canal))
				.setPositiveButton(braralio.textIdiomes.getDialog("OK"),
						new itemBUBBLEAdapter$7$1$1$1$1(this)).create();

		nopeticDialog.show();

	}
}
