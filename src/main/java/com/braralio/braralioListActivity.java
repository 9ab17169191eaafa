package com.braralio;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Chat screen: the bubble list of the open conversation, driven by showBustia.
 */
public class braralioListActivity extends ListActivity {

	public static braralioListActivity ListActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListActivity = this;
		SW.chatContext = this;
		setContentView(R.layout.braralio_list);
	}

	/** Rebuilds braralio.listBUBBLE with the last numToShow messages and sets a new itemBUBBLEAdapter. */
	public void fillBUBBLEList(int numToShow, long rawContactId, String folder, String remitent, int listPos, Object x, boolean a, boolean b, int c, int d, boolean e, int f) { throw new UnsupportedOperationException("issue 6"); }
}
