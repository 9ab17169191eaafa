package com.braralio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener that shows a location through a Google Maps query URL.
 */
class itemBUBBLEAdapter$6 implements View.OnClickListener {
	final itemBUBBLEAdapter adapter;
	final String location;

	itemBUBBLEAdapter$6(itemBUBBLEAdapter adapter, String p_location) {
		this.adapter = adapter;
		location = p_location;
	}

	public void onClick(View v) {


		// The location is appended unencoded, so characters such as spaces or "&" reach the query
		// as they are.
		Uri uri = Uri.parse("http://maps.google.com/maps?q=" + location);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		adapter.context.startActivity(intent);

	}
}
