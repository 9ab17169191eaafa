package com.braralio;

import android.content.DialogInterface;

/**
 * Handler for the OK button of the dialog shown when a channel does not accept requests; it does
 * nothing.
 */
class itemBUBBLEAdapter$7$1$1$1$1 implements
		DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7$1$1$1 parent;

	itemBUBBLEAdapter$7$1$1$1$1(itemBUBBLEAdapter$7$1$1$1 parent) {
		this.parent = parent;
	}

	// OK BUTTON
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
