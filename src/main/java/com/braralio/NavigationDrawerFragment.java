/*
 * Builds the drawer view in code: a round photo, then name and PIN text, above a list of the
 * entries. setEntries must be called before the view is created, because the list adapter is built
 * from the array at that point. A click passes its position to the host activity, which must
 * implement NavigationDrawerCallbacks for the cast to succeed.
 */
package com.braralio;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Side menu: a header with the user's photo, name and PIN above the list of entries set by the
 * host activity; a click is passed to the activity's onNavigationDrawerItemSelected.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty, so a drawer created before setEntries shows no items.
	 */
	private String[] entries = new String[0];
	private ImageView fotoUser;
	private TextView nomUser, pinUser;

	public void setEntries(String[] e) {
		entries = e;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout base = new LinearLayout(getActivity());
		base.setOrientation(LinearLayout.VERTICAL);
		base.setBackgroundColor(0xFFFFFFFF);
		fotoUser = new CircleImageView(getActivity());
		fotoUser.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtilities.dp(64), AndroidUtilities.dp(64)));
		nomUser = new TextView(getActivity());
		nomUser.setTextSize(18);
		pinUser = new TextView(getActivity());
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
		list.setOnItemClickListener(this);
		base.addView(fotoUser);
		base.addView(nomUser);
		base.addView(pinUser);
		base.addView(list);
		updateUserData(SW.PROFILE_NAME, SW.myPIN, SW.PROFILE_URI_IMAGE_CONTACT);
		return base;
	}

	public void updateUserData(String name, String pin, Uri photo) {
		// Does nothing until onCreateView has built the views, so earlier calls are dropped;
		// onCreateView then fills the header itself from SW.
		if (nomUser == null)
			return;
		nomUser.setText(name);
		pinUser.setText("PIN: " + pin);
		// Without a photo, the default unknown-contact icon set at application start is shown.
		if (photo != null)
			fotoUser.setImageURI(photo);
		else
			fotoUser.setImageURI(SW.bitmap_iconunknown);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
	}
}
