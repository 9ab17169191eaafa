package com.braralio;

import android.net.Uri;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task, run off the UI thread, that asks the server whether the sender can be looked up and
 * added.
 */
class itemBUBBLEAdapterSenderLookup extends TimerTask {
	/**
	 * Its parent field holds the conversation this lookup belongs to; pin is the sender's PIN and
	 * itemMY.PIN is passed to the server next to ours.
	 */
	final itemBUBBLEAdapter.BubbleMenuChoice parent;

	itemBUBBLEAdapterSenderLookup(itemBUBBLEAdapter.BubbleMenuChoice parent) {
		this.parent = parent;
	}

	/**
	 * Runs on the Timer's own thread, so every blocking server call here stays off the UI thread.
	 */
	public void run() {
		try {
			// To see if sender of the current IM is ANONYMOUS member
			// of the canal
			int MODE_ANONYMOUS = COMM.isUserAnonymous(
					SW.myPIN, parent.parent.itemMY.PIN,
					parent.parent.pin);
			// Any code other than 0 or 1 only dismisses the progress dialog.
			if (MODE_ANONYMOUS == 0 || MODE_ANONYMOUS == 1) {
				// 0 -> not anonymous, 1 -> anonymous
				if (MODE_ANONYMOUS == 1) {
					// We make it impossible to consult/add her/him in our
					// contact list!
					itemBUBBLEAdapter.consultDialog.cancel();
					// Dialogs must be created on the UI thread, so the refusal dialog is posted
					// there.
					SW.appContext
							.runOnUiThread(new itemBUBBLEAdapter.NoRequestsDialog(this));

				} else if (MODE_ANONYMOUS == 0) {
					boolean SAME_PIN;

					// We ask the server the PIN!
					SAME_PIN = false;
					// Becomes true only when the server reports the sender as existing.
					boolean trobat = false;

					// compare the pin, to know if it is the same:
					try {
						// The comparison ignores case; a null PIN throws inside the try and leaves
						// SAME_PIN false.
						if (SW.myPIN.toUpperCase().equals(
								parent.parent.pin.toUpperCase())) {
							SAME_PIN = true;
						}
					} catch (Exception e) {
					}

					if (SAME_PIN == false) {
						// Skipped for our own PIN, which leaves trobat false so no dialog is
						// offered.
						itemBUBBLEAdapter.user_consultat_PENDING = COMM.consultarEXIST_USER(SW.myPIN,
								parent.parent.pin, 0);

						// An existence code of 0 means not found.
						if (itemBUBBLEAdapter.user_consultat_PENDING.codi_existencia != 0) {
							
							// Only a found sender gets a photo download; trobat and SAME_PIN
							// together choose what LookupResultTask offers.
							trobat=true;

							// download profile photo:
							itemBUBBLEAdapter.user_consultat_PENDING.imageProfile = COMM.downloadProfileImage(itemBUBBLEAdapter.user_consultat_PENDING.PIN);
							if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile==null) { //default picture!
								// A missing photo falls back to a fixed packaged resource so the
								// dialog always has an image URI.
								itemBUBBLEAdapter.user_consultat_PENDING.imageProfile=Uri.parse("android.resource://com.braralio/2130837749");
							}
							

						}
					}
					

					// The progress dialog is closed before the next step is scheduled 100 ms
					// later.
					itemBUBBLEAdapter.consultDialog.cancel();

					long delay = 100;

					Timer mTimerInicialitzacions = new Timer();

					// Our own PIN reaches this task as SAME_PIN true and trobat false; an unknown
					// sender has both false.
					TimerTask fluxeCONSULTAR_ADD_USER = new itemBUBBLEAdapter.LookupResultTask(
							this,trobat,SAME_PIN);

					mTimerInicialitzacions.schedule(fluxeCONSULTAR_ADD_USER,
							delay);

				}
			} else {
				itemBUBBLEAdapter.consultDialog.cancel();
			}
			// AHORA VAMOS A VER SI LO PODEMOS ANADIR A SU LISTA DE
			// CONTACTOS...
		} catch (Exception e) {
			// Any exception above, from the server calls included, still closes the progress
			// dialog and is only logged.
			itemBUBBLEAdapter.consultDialog.cancel();
			SW.DebugError12("petada dialog:" + e);
		}
	}
}
