package com.braralio;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and shows the add-contact dialog on the UI thread once the user lookup has finished.
 */
class itemBUBBLEAdapter$7$1$1$2$1$1 implements Runnable {
	final itemBUBBLEAdapter$7$1$1$2$1 parent;

	itemBUBBLEAdapter$7$1$1$2$1$1(itemBUBBLEAdapter$7$1$1$2$1 parent) {
		this.parent = parent;
	}

	public void run() {

		// The dialog appears only when the user was found and is not ourselves; otherwise nothing
		// is shown.
		if (parent.parent.finalTrobat && !parent.parent.finalSAME_PIN) {
			LayoutInflater factory = LayoutInflater.from(braralioListActivity.ListActivity);
			// Reuses the search layout but hides its input and search button, showing only the
			// result card.
			final View textEntryView = factory.inflate(R.layout.add_contact_pin,
					null);
			((EditText) textEntryView.findViewById(R.id.dades_ref_contact))
					.setVisibility(View.GONE);
			((Button) textEntryView.findViewById(R.id.button_search_contact))
					.setVisibility(View.GONE);
			((LinearLayout) textEntryView
					.findViewById(R.id.fitxa_contact_searched))
					.setVisibility(View.VISIBLE);
			((TextView) textEntryView.findViewById(R.id.nom_user_consultat))
					.setText(itemBUBBLEAdapter.user_consultat_PENDING.NOM);
			((TextView) textEntryView.findViewById(R.id.pin_user_consultat))
					.setText(itemBUBBLEAdapter.user_consultat_PENDING.PIN);
			// Without a profile image, the photo view keeps the layout's default content and size.
			if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
				((ImageView) textEntryView.findViewById(R.id.foto_contact))
						.setImageURI(itemBUBBLEAdapter.user_consultat_PENDING.imageProfile);
				((ImageView) textEntryView.findViewById(R.id.foto_contact)).setMinimumWidth(256);
				((ImageView) textEntryView.findViewById(R.id.foto_contact)).setMinimumHeight(256);
			}

			// Kept in a static field so the OK handler can cancel it later.
			itemBUBBLEAdapter.addContactbyPIN = new AlertDialog.Builder(
					braralioListActivity.ListActivity).setIcon(
					android.R.drawable.ic_menu_agenda).setTitle(
					R.string.add_zumbaleh_contact).setView(textEntryView)
					.setNegativeButton(SW.appContext.getResources().getString(R.string.cancelar),
						new itemBUBBLEAdapter$7$1$1$2$1$1$2(this))
					.setPositiveButton(SW.appContext.getResources().getString(R.string.send_request),
						new itemBUBBLEAdapter$7$1$1$2$1$1$1(this)).create();

			itemBUBBLEAdapter.addContactbyPIN.show();
		}

	}
}
