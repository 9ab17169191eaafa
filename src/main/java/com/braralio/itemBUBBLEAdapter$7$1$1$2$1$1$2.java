package com.braralio;

import android.content.DialogInterface;

/**
 * Cancel handler of the add-contact dialog; it does nothing.
 */
class itemBUBBLEAdapter$7$1$1$2$1$1$2 implements
		DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7$1$1$2$1$1 parent;

	itemBUBBLEAdapter$7$1$1$2$1$1$2(itemBUBBLEAdapter$7$1$1$2$1$1 parent) {
		this.parent = parent;
	}

	// CANCEL BUTTON
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
