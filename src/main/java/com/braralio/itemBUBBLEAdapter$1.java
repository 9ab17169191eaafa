package com.braralio;

import android.view.View;

/**
 * Click listener that loads a further page of chat bubbles beyond the ones already on screen.
 */
class itemBUBBLEAdapter$1 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final int NUM_IM_ALREADY_SHOWED;

	itemBUBBLEAdapter$1(itemBUBBLEAdapter adapter, int p_NUM_IM_ALREADY_SHOWED) {
		this.adapter = adapter;
		NUM_IM_ALREADY_SHOWED = p_NUM_IM_ALREADY_SHOWED;
	}

	public void onClick(View v) {

		SW.DebugError5("(inici) CARGO EL RESTO DE MENSAJES!!!!");
		// Asks for 25 more messages than the count captured when this listener was built, e.g. 50
		// shown becomes 75.
		SW.chatContext.fillBUBBLEList(NUM_IM_ALREADY_SHOWED + 25,
				SW.LAST_CONTACTRAW_ID, braralio.currentFolder,
				SW.lastremitentBuubleList, SW.lastPositionBuubleList, null,
				

				false, false, -1, 0, false, -1);
		SW.DebugError5("(FI OK) CARGO EL RESTO DE MENSAJES!!!!");
	}
}
