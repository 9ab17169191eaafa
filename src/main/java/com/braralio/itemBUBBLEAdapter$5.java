package com.braralio;

import android.view.View;

/**
 * Click listener that opens the contact card for the PIN held in resource2.
 */
class itemBUBBLEAdapter$5 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final Object resource2;

	itemBUBBLEAdapter$5(itemBUBBLEAdapter adapter, Object p_resource2) {
		this.adapter = adapter;
		resource2 = p_resource2;
	}

	public void onClick(View v) {
		// SHOW FITXA del contacte
		SW.appContext.showFitxaContact(null, 1, (String) resource2);

	}
}
