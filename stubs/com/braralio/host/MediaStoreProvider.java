// Stand-in for the phone's media store (MediaStore, authority media), which the Robolectric host
// lacks: one in-memory SQLite table each for images, audio and video (content://media/external/
// <images|audio|video>/media) with the columns the app inserts and queries, and those of RingtoneManager's
// tone query (title_key, is_notification; no tones here); a trailing /<id> is one
// row. An insert answers its row's Uri. The app neither updates nor deletes media.
// Registered by the tests and the start command: Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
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

public class MediaStoreProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String t : new String[] { "images", "audio", "video" })
			db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
					+ " description TEXT, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, album TEXT, _size INTEGER, title_key TEXT, is_notification INTEGER)");
		return true;
	}

	/** The table the uri names (images, audio or video). */
	static String taula(Uri uri) {
		String t = uri.getPathSegments().get(1);
		if (!Arrays.asList("images", "audio", "video").contains(t)) throw new IllegalArgumentException("Unknown URL " + uri);
		return t;
	}

	/** The caller's selection, and the row of a trailing /<id>, as one WHERE; their arguments in args. */
	static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
		List<String> w = new ArrayList<>();
		if (uri.getPathSegments().size() > 3) {
			w.add("_id=?");
			args.add(uri.getLastPathSegment());
		}
		if (selection != null && selection.length() > 0) w.add("(" + selection + ")");
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		return w.isEmpty() ? null : String.join(" AND ", w);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<>();
		String w = where(uri, selection, selectionArgs, args);
		return db.query(taula(uri), projection, w, args.toArray(new String[0]), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(taula(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	/**
	 * Here update and delete change nothing and report 0 rows. The platform media store applies
	 * them to the matching rows.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
