/*
 * Lists itemAudio tracks in single-choice rows, writing "title - album" into each row's text1.
 */
package com.braralio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the music picker (single choice): title and album of each track.
 */
public class audioListAdapter extends ArrayAdapter<itemAudio> {

	public audioListAdapter(Context context, List<itemAudio> items) {
		super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter recycles or inflates the row; only the text it set is replaced here.
		View row = super.getView(position, convertView, parent);
		itemAudio item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitol() + " - " + item.getAlbum());
		return row;
	}
}
