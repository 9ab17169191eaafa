package com.braralio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the option picked from a bubble's menu by its index.
 */
class itemBUBBLEAdapter$7$1 implements DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7 parent;

	itemBUBBLEAdapter$7$1(itemBUBBLEAdapter$7 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: { // Consultar
			// Kept static so the background lookup task can cancel it from another thread.
			itemBUBBLEAdapter.consultDialog = ProgressDialog
					.show(braralioListActivity.ListActivity, "",
							parent.adapter.context.getResources().getString(
									R.string.doing_contact_petition), true);

			TimerTask fluxeConsultarContacte = new itemBUBBLEAdapter$7$1$1(this);

			long delay = 100;

			Timer mTimerInicialitzacionsXXX = new Timer();

			// The lookup runs on a timer thread 100 ms later, keeping the network call off the UI
			// thread.
			mTimerInicialitzacionsXXX.schedule(fluxeConsultarContacte, delay);

		}
		break;

		case 1: { // Borrar SMS
			// The candidate is stored in SW because the confirmation handler reads it from there.
			SW.currentSMSCandidatetoKill = parent.candidateToKill;
			SW.currentMessageIDUNIC = parent.candidateToKillidUNIC;

			try {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						braralioListActivity.ListActivity).setIcon(
						android.R.drawable.ic_menu_delete);
				builder1.setTitle(braralio.textIdiomes.getDialog("ESBORRAR_MISSATGE"));
				builder1.setMessage(braralio.textIdiomes
						.getDialog("ESBORRAR_MISSATGE_TEXT"));
				builder1.setPositiveButton(braralio.textIdiomes.getDialog("OK"),
						new itemBUBBLEAdapter$7$1$3(this));
				builder1.setNegativeButton(braralio.textIdiomes.getDialog("NO"),
						new itemBUBBLEAdapter$7$1$2(this));
				itemBUBBLEAdapter.eraseSMSDialog = builder1.create();
				itemBUBBLEAdapter.eraseSMSDialog.show();
			} catch (Exception e) {
			}

		}
		break;
		// Indexes 2 to 5 all go to report processing, but the menu built by the caller has only
		// two entries.
		case 2:
			parent.adapter.processDialogReport(parent.itemMY, which);

			break;
		case 3:
			parent.adapter.processDialogReport(parent.itemMY, which);

			break;
		case 4:
			parent.adapter.processDialogReport(parent.itemMY, which);

			break;
		case 5:
			parent.adapter.processDialogReport(parent.itemMY, which);

			break;
		}
		
		// Reached for every choice, including the asynchronous ones that have only just been
		// started.
		SW.showingDIALOG = false;
	}
}
