package com.braralio;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that opens the options menu of a chat bubble.
 */
class itemBUBBLEAdapter$7 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final itemBUBBLE itemMY;
	final String ALIAS_BUBBLE;
	final String pin;
	final long candidateToKill;
	final long candidateToKillidUNIC;
	final int NUM_IM_ALREADY_SHOWED;

	itemBUBBLEAdapter$7(itemBUBBLEAdapter adapter, itemBUBBLE pitemMY,
			String pALIAS_BUBBLE, String ppin, long pcandidateToKill,
			long pcandidateToKillidUNIC, int pNUM_IM_ALREADY_SHOWED) {
		this.adapter = adapter;
		itemMY=pitemMY;
		ALIAS_BUBBLE=pALIAS_BUBBLE;
		pin=ppin;
		candidateToKill=pcandidateToKill;
		candidateToKillidUNIC=pcandidateToKillidUNIC;
		NUM_IM_ALREADY_SHOWED=pNUM_IM_ALREADY_SHOWED;

	}

	public void onClick(View v) {

		// When message sending is blocked, the menu is never shown and only debug lines are
		// logged.
		if (!SW.lastUSER_IM.SEND_MESSAGE_BLOCKED) {

			// Our own messages get the menu only outside open groups; other people's messages
			// always get it.
			if (itemMY.ourSMS == false
					|| (itemMY.ourSMS == true && SW.lastUSER_IM.IS_OPEN_GROUP != 1)) {

				// Creamos dialog con opciones para el bubble chat!!!
				SW.DebugError5("itemMY.ourSMS:" + itemMY.ourSMS);
				SW.DebugError5("SW.lastUSER_IM.IS_OPEN_GROUP:"
						+ SW.lastUSER_IM.IS_OPEN_GROUP);

				String[] llistatOpcionsBUBBLE = {
						SW.appContext.getResources().getString(
								R.string.add_zumbaleh_contact),
						SW.appContext.getResources().getString(
								R.string.borrar_mensaje) };

				String TitleBubble = ALIAS_BUBBLE;

				AlertDialog opcionsBUBBLE = new AlertDialog.Builder(
						braralioListActivity.ListActivity)
						.setTitle(TitleBubble)
						.setItems(llistatOpcionsBUBBLE,
						
								new itemBUBBLEAdapter$7$1(this)
						).create();

				opcionsBUBBLE.show();

				// The flag is set after show(), and the menu's click handler clears it again.
				SW.showingDIALOG = true;

				// Returning here skips the debug lines at the end.
				return;

			} else {

				SW.DebugError5("OPCI\u00d3N DE BORRAR DESHABILITADA POR BLOQUEO ENVIO MENSAJES MASIVO");
				SW.DebugError5("OPCI\u00d3N DE BORRAR ENVIADOS DESHABILITADA en CANALES");

			}

		} else {

			SW.DebugError5("OPCI\u00d3N DE BORRAR DESHABILITADA POR BLOQUEO ENVIO MENSAJES MASIVO");
			SW.DebugError5("OPCI\u00d3N DE BORRAR ENVIADOS DESHABILITADA en CANALES");

		}

	}
}
