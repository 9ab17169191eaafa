/*
 * Shows a grid of emoji built from the code point table, with one extra cell at the end for
 * backspace. A tap is passed to the registered Listener, either as the tapped emoji string or as a
 * backspace call. Columns are at least 45dp wide and stretch to fill the width. Taps made before a
 * listener is set are ignored.
 */
package com.braralio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Emoji keyboard shown in showBustia's popup: a grid of emoji (drawn by the system font) ending
 * with a backspace cell.
 */
public class EmojiView extends GridView implements AdapterView.OnItemClickListener {
	private static final int[] CODES = { 0x1F600, 0x1F602, 0x1F603, 0x1F609, 0x1F60A, 0x1F60D,
			0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F621, 0x1F631, 0x1F44D, 0x1F44E, 0x1F44F,
			0x1F64F, 0x2764, 0x1F494, 0x1F389, 0x1F382, 0x2600, 0x1F319, 0x2B50, 0x1F525 };
	private static final String BACKSPACE = "\u232B";
	/**
	 * One cell per code point plus the trailing backspace cell, so the backspace cell's index
	 * equals CODES.length.
	 */
	private final String[] cells = new String[CODES.length + 1];
	private Listener listener;

	public interface Listener {
		void onBackspace();

		void onEmojiSelected(String emoji);
	}

	public EmojiView(Context context) {
		super(context);
		for (int i = 0; i < CODES.length; i++)
			cells[i] = new String(Character.toChars(CODES[i]));
		cells[CODES.length] = BACKSPACE;
		setNumColumns(GridView.AUTO_FIT);
		setColumnWidth(AndroidUtilities.dp(45));
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setBackgroundColor(0xFFF5F5F5);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(26);
				return cell;
			}
		});
		setOnItemClickListener(this);
	}

	public void setListener(Listener l) {
		listener = l;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener == null)
			return;
		if (position == CODES.length)
			listener.onBackspace();
		else
			listener.onEmojiSelected(cells[position]);
	}
}
