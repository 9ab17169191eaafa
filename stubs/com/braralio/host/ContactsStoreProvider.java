// Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which
// the host Robolectric lacks: one in-memory SQLite table of data rows (contact_id, display_name,
// mimetype, data1.., as ContactsContract.Data names them) with the views the app queries: contacts
// (Contacts), phones (CommonDataKinds.Phone), emails (Email) and postals (StructuredPostal).
// Rows are inserted at ContactsContract.Data.CONTENT_URI. Register it before the app runs:
// Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY).
package com.braralio.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsStoreProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data4 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, contact_id AS lookup,"
				+ " MAX(mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM data GROUP BY contact_id");
		String[][] vistes = { { "phones", "phone_v2" }, { "emails", "email_v2" }, { "postals", "postal-address_v2" } };
		for (String[] v : vistes)
			db.execSQL("CREATE VIEW " + v[0] + " AS SELECT * FROM data WHERE mimetype = 'vnd.android.cursor.item/" + v[1] + "'");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Every insert goes into the data table whatever the uri. The real provider requires
		// raw_contact_id and derives contact_id itself.
		return Uri.withAppendedPath(uri, "" + db.insert("data", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("data", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("data", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
