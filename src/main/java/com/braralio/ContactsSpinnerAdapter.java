/*
 * Shows a list of SpinnerEntry objects in a spinner, one platform dropdown row per entry, with the
 * entry's contact name as its text. The list and the activity are kept as given and read on each
 * call, so changes to the list show up on the next redraw.
 */
package com.braralio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner of phone-book names on the contact request screen.
 */
public class ContactsSpinnerAdapter extends BaseAdapter {
	private List<SpinnerEntry> content;
	private Activity activity;

	public ContactsSpinnerAdapter(List<SpinnerEntry> content, Activity activity) {
		this.content = content;
		this.activity = activity;
	}

	public int getCount() {
		return content.size();
	}

	public SpinnerEntry getItem(int position) {
		return content.get(position);
	}

	/**
	 * Ids are positions, so an entry's id follows its index in the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused; a new one is inflated only when none is passed, and the cast
		// below relies on that layout's root being a TextView.
		if (row == null)
			row = activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		((TextView) row).setText(content.get(position).getContactName());
		return row;
	}
}
