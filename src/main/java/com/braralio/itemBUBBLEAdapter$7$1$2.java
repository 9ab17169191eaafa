package com.braralio;

import android.content.DialogInterface;

/**
 * Handler for the NO button of the delete confirmation; it does nothing.
 */
class itemBUBBLEAdapter$7$1$2 implements DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7$1 parent;

	itemBUBBLEAdapter$7$1$2(itemBUBBLEAdapter$7$1 parent) {
		this.parent = parent;
	}

	// NO BUTTON ON BUBBLE DIALOG OPTIONS! HE not de acuerdo con borrar SMS...
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
