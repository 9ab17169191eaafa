package com.braralio;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

/**
 * OK handler of the add-contact dialog: sends the request and records the user as a pending
 * contact.
 */
class itemBUBBLEAdapter$7$1$1$2$1$1$1 implements
		DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7$1$1$2$1$1 parent;

	itemBUBBLEAdapter$7$1$1$2$1$1$1(itemBUBBLEAdapter$7$1$1$2$1$1 parent) {
		this.parent = parent;
	}

	// OK BUTTON
	public void onClick(DialogInterface dialog, int whichButton) {
		COMM.sendREQUEST(SW.myPIN,itemBUBBLEAdapter.user_consultat_PENDING.PIN);
		Toast.makeText(braralioListActivity.ListActivity, SW.appContext.getResources().getString(R.string.request_waiting),
				Toast.LENGTH_LONG).show();

		// EXISTuser is always false, so RAW_ID always stays -1.
		final boolean EXISTuser = false;
		long RAW_ID = -1;
		if (EXISTuser) {
			RAW_ID = SW.LAST_CONTACTRAW_ID;
		}

		// Falls back to the unknown-contact icon when no profile image was found.
		Uri urifoto = SW.bitmap_iconunknown;
		if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
			urifoto = itemBUBBLEAdapter.user_consultat_PENDING.imageProfile;
		}

		contacteEDLite contactePendent = new contacteEDLite(false, "null", 1,
				itemBUBBLEAdapter.user_consultat_PENDING.NOM, "null", -1, "null", false,
				urifoto, false,
				RAW_ID,
				"null", false, false, -1, itemBUBBLEAdapter.user_consultat_PENDING.PIN, 0L,
				true, 0, 0, 0, "null", "null", "null");
		if (itemBUBBLEAdapter.user_consultat_PENDING.imageProfile != null) {
			contactePendent.imatge_URI_profile = itemBUBBLEAdapter.user_consultat_PENDING.imageProfile;
		}

		braralio.bdCONTACTES_PENDENTS.updateContacte(
				contactePendent, true, contactePendent.PIN);
		// Appends without a bounds check, so the pending array must have room past
		// numContactesLitePendent.
		SW.contactesMYSQLITE_PENDENTS[SW.numContactesLitePendent] = contactePendent;
		SW.numContactesLitePendent++;

		braralio.refreshFRAGMENTCONTACTS(true);
		
		// Closes the dialog only after the pending list is refreshed.
		itemBUBBLEAdapter.addContactbyPIN.cancel();
	}
}
