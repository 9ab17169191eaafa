package com.braralio;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

/**
 * Chat screen: the bubble list of the open conversation, driven by showBustia. The conversation is
 * the one the caller left in SW.lastUSER_IM, SW.lastTHREADBuubleList (-1 for a new one),
 * SW.lastremitentBuubleList, SW.lastTELEFONBuubleList and SW.lastPositionBuubleList.
 */
public class braralioListActivity extends ListActivity {

	public static braralioListActivity ListActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialogs in itemBUBBLEAdapter use this static handle as their window; it stays set until
		// this instance is destroyed.
		ListActivity = this;
		SW.chatContext = this;
		setContentView(R.layout.braralio_list);
		// Set before anything else runs, so adjunt sends picks into this conversation instead of
		// publishing them as news.
		SW.currentModule = SW.moduleNames.MODULE_SHOW_BUSTIA;
		final showBustia sB = braralio.sMachine.sB;
		sB.load_BustiaMD(SW.MODE_COMM_IM, getListView());
		// load_BustiaMD leaves the general list as current screen: this one shows a conversation
		braralio.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_PERSONAL;
		SW.showingListSMSBubble = true;
		SMSformat fila = new SMSformat();
		fila.setNomAsociat(SW.lastremitentBuubleList);
		fila.setTextTelefon(SW.lastTELEFONBuubleList);
		// With a known thread, the header row is the matching conversation, and the last match
		// wins. A new conversation (-1) keeps the row built from the last sender and phone.
		for (int i = 0; i < braralio.currentSMSCHAT; i++)
			if (SW.lastTHREADBuubleList != -1 && braralio.missatgesCHAT[i].getThread() == SW.lastTHREADBuubleList) fila = braralio.missatgesCHAT[i];
		sB.load_layoutContact(this, true, fila, null);
		sB.loadANDShowADDS();
		// The first screen shows SW.NUM_IM_SHOW_FIRST_TIME messages; the load-more button asks for
		// more later.
		fillBUBBLEList(SW.NUM_IM_SHOW_FIRST_TIME, SW.LAST_CONTACTRAW_ID, braralio.currentFolder, SW.lastremitentBuubleList, SW.lastPositionBuubleList, null, false, false, -1, 0, false, -1);
		// Share mode (braralio's ACTION_SEND): the shared text goes to the reply box, a shared image is sent as a gallery pick is; the share ends
		if (getIntent().getIntExtra(SW.START_SHARE_INTENT_MODE, SW.START_SHARE_INTENT_MODE_NO) == SW.START_SHARE_INTENT_MODE_YES) {
			if (getIntent().hasExtra(Intent.EXTRA_TEXT)) showBustia.EditText_reply_message.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
			// The shared image goes through onActivityResult with a made-up RESULT_OK, after the
			// text has filled the reply box.
			if (getIntent().hasExtra(Intent.EXTRA_STREAM)) onActivityResult(SW.ACTIVITY_SELECT_IMAGE_GALLERY, RESULT_OK, new Intent().setData((Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM)));
			SW.START_INTENT_SHARE_RESOURCE = false;
		}
		// Last connection of a contact: the server's last session of that PIN
		final String pin = SW.lastUSER_IM.PIN;
		// The PIN is copied into pin before the thread starts, so the reply belongs to this
		// conversation even if SW.lastUSER_IM changes meanwhile. Groups get no last-connection
		// lookup.
		if (!SW.lastUSER_IM.ISuserGROUP) new Thread(() -> {
			String[] c = COMM.camps(COMM.peticioText("/user/get", "pin", SW.myPIN, "target", pin, "mode", "" + SW.CONSULTAR_ESTAT_USUARI));
			// A missing reply, or one with fewer than six fields, leaves the last-connection line
			// as it is. Field 5 is the session time, in the same milliseconds as
			// System.currentTimeMillis.
			if (c == null || c.length < 6) return;
			final long time = Long.parseLong(c[5]);
			// The view is updated on the UI thread. The contact counts as online when the session
			// is newer than SW.MAX_DESFASE_TIMESTAMP_CURRENT_ENLINEA, and the last flag is false
			// when no time above 0 was given.
			runOnUiThread(() -> sB.updateLastConnection(time, System.currentTimeMillis() - time < SW.MAX_DESFASE_TIMESTAMP_CURRENT_ENLINEA, time > 0));
		}).start();
	}

	@Override
	protected void onDestroy() {
		// A newer chat screen may already have replaced ListActivity. Only the instance still
		// registered tears down showBustia and goes back to the general list.
		if (ListActivity == this) {
			braralio.sMachine.sB.destroyAll();
			ListActivity = null;
			braralio.currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
		}
		super.onDestroy();
	}

	/** Rebuilds braralio.listBUBBLE with the last numToShow messages of the open conversation and sets a new itemBUBBLEAdapter. */
	public void fillBUBBLEList(int numToShow, long rawContactId, String folder, String remitent, int listPos, Object x, boolean a, boolean b, int c, int d, boolean e, int f) {
		braralio.listBUBBLE.clear();
		// indexTHREAD gives a negative index for a thread that does not exist yet. The list then
		// stays empty and inici stays 0, so no load-more button appears.
		int index = braralio.indexTHREAD(SW.lastTHREADBuubleList, SW.lastUSER_IM.PIN), inici = 0;
		if (index >= 0) {
			IMthread t = braralio.missatgesIM[index];
			SW.lastTHREADBuubleList = t.ID_THREAD;
			// Example: 120 messages with numToShow 50 gives inici 70, so messages 70..119 are
			// shown. With 30 messages, inici is 0 and all of them are shown.
			inici = Math.max(0, t.num_IM_total - numToShow);
			// Erased messages are skipped, so fewer than numToShow bubbles can appear while inici
			// still counts them.
			for (int i = inici; i < t.num_IM_total; i++)
				if (!t.llistat_IM[i].erased()) braralio.afegirBombolla(this, index, i);
		}
		for (itemBUBBLE bombolla : braralio.listBUBBLE) bombolla.NUM_IM_ALREADY_SHOWED = numToShow;
		// Only the first bubble carries the load-more button, and only when older messages remain
		// before inici.
		if (!braralio.listBUBBLE.isEmpty()) braralio.listBUBBLE.get(0).MUST_SHOW_LOAD_MORE_IMs_BUTTON = inici > 0;
		braralio.itemBUBBLEAdapterCurrent = new itemBUBBLEAdapter(this);
		setListAdapter(braralio.itemBUBBLEAdapterCurrent);
	}

	/** Attachments chosen through the dialogs of showBustia, sent as showBustia sends a location; in the news module, published as showBustia publishes audio. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adjunt(this, requestCode, resultCode, data);
	}

	/** The picks of showBustia's dialogs come back to the screen they were built on (the main one for the News tab), which hands them here. */
	static void adjunt(android.app.Activity a, int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick sends nothing. data may still be null for the camera cases,
		// which use a fixed path instead.
		if (resultCode != RESULT_OK) return;
		Object resource1 = data == null ? null : data.getData(), resource2 = null;
		String text;
		int tipus;
		// Gallery Uris are turned into file paths before the switch, so the gallery cases below
		// send what fitxer returned.
		if (requestCode == SW.ACTIVITY_SELECT_IMAGE_GALLERY || requestCode == SW.ACTIVITY_SELECT_VIDEO_GALLERY) resource1 = fitxer(a, (Uri) resource1); // a gallery pick: its file, as the camera's picks are
		switch (requestCode) {
			case SW.ACTIVITY_SELECT_CONTACT: // contact: its name, and its PIN (resource2) when the phone-book copy has one
				text = "null";
				Cursor cur = a.getContentResolver().query((Uri) resource1, null, null, null, null);
				if (cur != null) {
					if (cur.moveToFirst()) text = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					cur.close();
				}
				resource2 = "null";
				// The phone-book match is by display name: with duplicate names the last entry's
				// PIN wins, and no match keeps "null".
				for (int i = 0; i < SW.numContactesLite; i++)
					if (text.equals(SW.agendaContactesLite[i].nom)) resource2 = SW.agendaContactesLite[i].PIN;
				tipus = SW.FITXER_ADJUNT_CONTACTE;
				break;
			case SW.ACTIVITY_SELECT_IMAGE_CAMERA: // the camera wrote the file named in showBustia
				// No break: the camera case sets the fixed file path, then shares the image text
				// and type with the gallery case.
				resource1 = "/sdcard/Braralio/Media/Braralio Images/" + SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA + ".jpg";
			case SW.ACTIVITY_SELECT_IMAGE_GALLERY:
				text = a.getString(R.string.image);
				tipus = SW.FITXER_ADJUNT_IMATGE;
				break;
			case SW.ACTIVITY_SELECT_VIDEO_CAMERA:
				// The camera's returned Uri is kept when there is one; otherwise the fixed path is
				// used. Then it falls through to the video case.
				if (resource1 == null) resource1 = "/sdcard/Braralio/Media/Braralio Video/" + SW.NOM_FOTO_ACTIVITY_SELECT_VIDEO_CAMERA + ".3gp";
			case SW.ACTIVITY_SELECT_VIDEO_GALLERY:
				text = a.getString(R.string.video);
				tipus = SW.FITXER_ADJUNT_VIDEO;
				break;
			default:
				return;
		}
		// The same pick either publishes to the news channel or attaches to the open conversation,
		// depending on the module set on entry.
		if (SW.currentModule == SW.moduleNames.MODULE_CANAL_NEWS) braralio.sMachine.sCanalNEWS.publishMedia(text, tipus, resource1, 0);
		else SW.appContext.wM.afegirIMfitxerADJUNT(SW.lastUSER_IM.IS_OPEN_GROUP, SW.lastUSER_IM.ALIAS_USER, false, text, tipus, resource1, resource2, false);
	}

	/** The path of a picked file: a file Uri's, or the _data of its media store entry (as tasksIM reads a received one's); another Uri stays as it is. */
	static Object fitxer(android.app.Activity a, Uri uri) {
		// A file Uri already holds the path, so no query is needed.
		if ("file".equals(uri.getScheme())) return uri.getPath();
		// try-with-resources closes the cursor. A failed query, an empty result or a null _data
		// returns the Uri unchanged.
		try (Cursor cur = a.getContentResolver().query(uri, new String[] { "_data" }, null, null, null)) {
			if (cur != null && cur.moveToFirst() && cur.getString(0) != null) return cur.getString(0);
		} catch (Exception e) {}
		return uri;
	}
}
