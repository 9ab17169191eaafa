/*
 * Supplies a list widget with one row view per itemSMS, reading the list it was given by
 * reference.
 */
package com.braralio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of the CHATS tab: one itemSMSAdapterView per conversation row.
 */
public class itemSMSAdapter extends BaseAdapter {
	private Context context;
	private List<itemSMS> itemList;

	public itemSMSAdapter(Context context, List<itemSMS> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// item.
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		// Builds a new row view on every call and ignores the recycled view passed in.
		return new itemSMSAdapterView(context, itemList.get(index));
	}
}
