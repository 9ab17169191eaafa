// Stand-in for the phone's SMS store (the platform's Telephony provider behind content://sms), which
// the Robolectric host lacks: one in-memory SQLite table with the columns the app reads and writes.
// content://sms is every message; content://sms/<folder> one folder (inbox 1, sent 2, draft 3,
// outbox 4, failed 5, queued 6; undelivered = 4, 5 and 6); a trailing /<id> one message. An insert
// into a folder gets that folder's type, read 0 unless given, and the thread of its address (a new
// thread for a new address), and answers content://sms/<id>.
// Registered by the tests and the start command: Robolectric.setupContentProvider(SmsStoreProvider.class, "sms").
package com.braralio.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmsStoreProvider extends ContentProvider {
	static final List<String> FOLDERS = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER,"
				+ " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT,"
				+ " service_center TEXT, protocol INTEGER, reply_path_present INTEGER)");
		return true;
	}

	/** The rows the uri names, and the caller's selection, as one WHERE; their arguments in args. */
	String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
		List<String> w = new ArrayList<>();
		for (String s : uri.getPathSegments()) {
			if (s.matches("\\d+")) w.add("_id=?");
			else if (s.equals("undelivered")) { w.add("type IN (?,?,?)"); args.addAll(Arrays.asList("4", "5", "6")); continue; }
			else if (FOLDERS.indexOf(s) > 0) { w.add("type=?"); s = "" + FOLDERS.indexOf(s); }
			else throw new IllegalArgumentException("Unknown URL " + uri);
			args.add(s);
		}
		if (selection != null && selection.length() > 0) w.add("(" + selection + ")");
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		return w.isEmpty() ? null : String.join(" AND ", w);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<>();
		String w = where(uri, selection, selectionArgs, args);
		return db.query("sms", projection, w, args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A message sent without a date keeps a null date here. The platform SMS provider stamps
		// the current time instead.
		ContentValues v = new ContentValues(values);
		String folder = uri.getLastPathSegment();
		if (FOLDERS.indexOf(folder) > 0) v.put("type", FOLDERS.indexOf(folder));
		long thread = 0;
		try (Cursor c = db.rawQuery("SELECT IFNULL((SELECT thread_id FROM sms WHERE address=? LIMIT 1), (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))",
				new String[] { v.getAsString("address") == null ? "" : v.getAsString("address") })) {
			if (c.moveToFirst()) thread = c.getLong(0);
		}
		v.put("thread_id", thread);
		return ContentUris.withAppendedId(Uri.parse("content://sms"), db.insert("sms", null, v));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> args = new ArrayList<>();
		String w = where(uri, selection, selectionArgs, args);
		return db.update("sms", values, w, args.toArray(new String[0]));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> args = new ArrayList<>();
		String w = where(uri, selection, selectionArgs, args);
		return db.delete("sms", w, args.toArray(new String[0]));
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android-dir/mms-sms";
	}
}
