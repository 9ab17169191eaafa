/*
 * Wraps a SQLite table of contacts so callers can insert, delete, update or list contacteEDLite
 * records. Each public method opens the writable database lazily through isOpen and open, then
 * builds ContentValues or selection arguments from the record fields, storing booleans as 1 or 0.
 * Rows are matched by PIN first, then by raw contact id, then by phone number for SMS users, and
 * the text "null" marks a missing PIN. updateContacte acts as an upsert that falls back to
 * createContacteBD when nothing matched, and getContacte rebuilds records through
 * cursorToContacte.
 */
package com.braralio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsDataSource {

	/**
	 * Table that every query, insert, update and delete targets, so one class can serve any table
	 * with the contact columns; set once by the constructor.
	 */
	String TABLE_SELECTED = "";
	public ContactsDataSource(Context context, String TABLE) {
		dbHelper = new threadsIM_SQLiteHelper(context);
		this.TABLE_SELECTED = TABLE;
	}

	// Database fields
	private SQLiteDatabase database;
	private threadsIM_SQLiteHelper dbHelper;
	/**
	 * Projection for getContacte; cursorToContacte reads the cursor by position, so index 0 is
	 * TYPE_REQUEST, 4 the image URI, 8 the PIN, 15 the group owner PIN and 16 to 21 the option
	 * columns. Reordering or inserting entries here shifts every one of those indexes.
	 */
	private String[] allColumns = { threadsIM_SQLiteHelper.COLUMN_CONTACT_TYPE_REQUEST,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_NAME,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON_TYPE,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_IMAGE_URI,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_FAVORITE,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_RAW_ID,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_CODE_USER_IM,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_LAST_CONNECTION,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_EMAIL,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_MAIL,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_SMS,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_IM,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_GROUP,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN_OWNER_GROUP,
			/*OPCIONS*/
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_INT1,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_INT2,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_INT3,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_STR1,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_STR2,
			threadsIM_SQLiteHelper.COLUMN_CONTACT_OPTIONS_STR3
			};

	/**
	 * Must run before any query; the other methods call it themselves whenever isOpen reports
	 * false.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Returns false instead of throwing while database is still null because open never ran, which
	 * is what lets the lazy-open checks work on a fresh instance.
	 */
	public boolean isOpen() {
		boolean retorn = false;
		try {
			retorn = database.isOpen();
		} catch (Exception e) {
		}
		return retorn;
	}

	/**
	 * Inserts one row and returns the new row id from SQLiteDatabase.insert, or -1 if the insert
	 * fails or an exception is swallowed on the way. contacte_blocked goes into the first integer
	 * option column, and a null image_profile leaves the image column out of the row entirely.
	 */
	public long createContacteBD(Uri image_profile, boolean is_group, String pin_owner, int TYPE_REQUEST, String nom,
			String telefon, int typeInt, boolean favorite,
			long RAW_CONTACT_ID, int CODE_USER_IM, String PIN,
			long LAST_CONNECTION, String email, boolean USER_IM,
			boolean USER_SMS, boolean USER_MAIL, int contacte_blocked,
			int option_int2, int option_int3, String option_str1,
			String option_str2, String option_str3) {
		
		long toret = -1;
		
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		
		try {
			ContentValues values = new ContentValues();
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TYPE_REQUEST, TYPE_REQUEST);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_NAME, nom);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON, telefon);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON_TYPE, typeInt);
			if (image_profile != null) {
				try {
					values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_IMAGE_URI, image_profile.toString());
				} catch (Exception e) {
					values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_IMAGE_URI, "null");
				}
			}  
			int fav = 0;
			if (favorite) {fav = 1;}
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_FAVORITE, fav);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_RAW_ID, RAW_CONTACT_ID);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_CODE_USER_IM, CODE_USER_IM);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN, PIN);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_LAST_CONNECTION, LAST_CONNECTION);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_EMAIL, email);
			int intUSER_IM = 0;
			if (USER_IM) {intUSER_IM = 1;}
			int intUSER_SMS = 0;
			if (USER_SMS) {intUSER_SMS = 1;}
			int intUSER_MAIL = 0;
			if (USER_MAIL) {intUSER_MAIL = 1;}
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_MAIL, intUSER_MAIL);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_SMS, intUSER_SMS);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_IM, intUSER_IM);
			int is_real_group = 0;if (is_group) {is_real_group = 1;}
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_GROUP, is_real_group);
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN_OWNER_GROUP, pin_owner);
			
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT1, contacte_blocked);
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT2, option_int2);
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT3, option_int3);
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR1, option_str1);
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR2, option_str2);
			values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR3, option_str3);
			
			toret = database.insert(TABLE_SELECTED, null, values);
		} catch (Exception e) {}
		return toret;
	}

	
	/**
	 * Deletes by PIN when it is anything but the text "null", otherwise by raw contact id when
	 * positive, otherwise by phone number when the contact is an SMS user. Returns the number of
	 * rows removed, or -1 when no key applies, e.g. PIN "null", RAW_CONTACT_ID 0 and USER_SMS
	 * false.
	 */
	public long deleteContacteBD(contacteEDLite contacte) {
		long toret = -1;
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		if (!(contacte.PIN.equals("null"))) {
			String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN + "=?";
			String[] selectionArgs = { ""+contacte.PIN };
			toret = database.delete(TABLE_SELECTED, selection, selectionArgs);
		} else {
			if (contacte.RAW_CONTACT_ID > 0) {
				String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_RAW_ID + "=?";
				String[] selectionArgs = { ""+contacte.RAW_CONTACT_ID };
				toret = database.delete(TABLE_SELECTED, selection, selectionArgs);
			} else if (contacte.USER_SMS) {
				String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON + "=?";
				String[] selectionArgs = { ""+contacte.telefon };
				toret = database.delete(TABLE_SELECTED, selection, selectionArgs);
			}
		}
		return toret;
	}
	
	
	/**
	 * Same PIN rule as deleteContacteBD without the fallbacks: the text "null" skips the delete
	 * and returns -1.
	 */
	public long deleteContacteBDbyPIN(String contacte_pin) {
		long toret = -1;
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		if (!(contacte_pin.equals("null"))) {
			String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN + "=?";
			String[] selectionArgs = { ""+contacte_pin };
			toret = database.delete(TABLE_SELECTED, selection, selectionArgs);
		}
		return toret;
	}
	
	
	/**
	 * Rewrites the PIN column on every row holding PIN_OLD and returns how many rows changed, 0
	 * when none matched, or -1 if the update threw.
	 */
	public int updateContactPIN(String PIN_OLD, String PIN_NOU) {
		int toret = -1;
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		try {
			ContentValues values = new ContentValues();
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN, PIN_NOU);
			String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN + "=?";
			String[] selectionArgs = { ""+PIN_OLD };
			toret = database.update(TABLE_SELECTED, values, selection, selectionArgs);
		} catch (Exception e2) {}
		return toret;
	}
	
	/**
	 * Updates the stored row for contacte, or inserts it when no row was updated or
	 * forceCREATEcontact is true. The row is found by PIN_REFERENCE_FOR_UPDATE rather than
	 * contacte.PIN, so a caller can change a contact's PIN in the same call by passing the old one
	 * as the reference.
	 */
	public void updateContacte(contacteEDLite contacte, boolean forceCREATEcontact, String PIN_REFERENCE_FOR_UPDATE) {
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		ContentValues values = new ContentValues();
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TYPE_REQUEST, contacte.TYPE_REQUEST);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_NAME, contacte.nom);
		try {
			// Replaces a null phone on the caller's own object, so contacte.telefon is "null"
			// afterwards and that text is what the phone-based match below compares.
			if (contacte.telefon == null) {contacte.telefon = "null";}
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON, contacte.telefon);
		} catch (Exception e) {
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON, "null");
		}
		// The phone type is put as text here, whereas createContacteBD puts it as an int.
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON_TYPE, ""+contacte.typeInt);
		boolean CALafegirFoto = true;
		// Starts as the parsed text "null" so a contact without a picture still hands a non-null
		// Uri to createContacteBD, which then stores "null" in the image column instead of leaving
		// it out.
		Uri FOTO_CONTACTE_URI = Uri.parse("null"); 
		try {
			if (contacte.imatge_URI_profile != null ) {
				values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_IMAGE_URI, contacte.imatge_URI_profile.toString());
				FOTO_CONTACTE_URI = contacte.imatge_URI_profile;
				CALafegirFoto = false;
			}
		} catch (Exception e) {}
		if (CALafegirFoto) {
			values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_IMAGE_URI, "null");
		}
		int fav = 0;
		if (contacte.favorite == true) {fav = 1;}
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_FAVORITE, fav);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_RAW_ID, contacte.RAW_CONTACT_ID);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_CODE_USER_IM, contacte.CODE_USER_IM);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN, contacte.PIN);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_LAST_CONNECTION, contacte.LAST_CONNECTION);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_EMAIL, contacte.email);
		int intUSER_IM = 0;
		if (contacte.USER_IM) {intUSER_IM = 1;}
		int intUSER_SMS = 0;
		if (contacte.USER_SMS) {intUSER_SMS = 1;}
		int intUSER_MAIL = 0;
		if (contacte.USER_MAIL) {intUSER_MAIL = 1;}
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_MAIL, intUSER_MAIL);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_SMS, intUSER_SMS);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_IM, intUSER_IM);
		int is_real_group = 0;if (contacte.USER_GROUP) {is_real_group = 1;}
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_USER_GROUP, is_real_group);
		values.put(threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN_OWNER_GROUP, contacte.PIN_OWNER_GROUP);
		
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT1, contacte.contacte_blocked);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT2, contacte.option_int2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT3, contacte.option_int3);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR1, contacte.option_str1);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR2, contacte.option_str2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR3, contacte.option_str3);
		
		// Stays -1 when forceCREATEcontact is true, when no matching key applies or when the
		// update throws, and each of those leads to the insert below.
		int rowsUpdated = -1;
		
		if (forceCREATEcontact == false) {
			try {
				if (!(PIN_REFERENCE_FOR_UPDATE.equals("null"))) { //hi ha PIN
					String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_PIN + "=?";
					String[] selectionArgs = { ""+PIN_REFERENCE_FOR_UPDATE };
					rowsUpdated = database.update(TABLE_SELECTED, values, selection, selectionArgs);
				} else { //NO hi ha PIN
					if (contacte.RAW_CONTACT_ID > 0) { //hi ha ID contacte
						String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_RAW_ID + "=?";
						String[] selectionArgs = { ""+contacte.RAW_CONTACT_ID };
						rowsUpdated = database.update(TABLE_SELECTED, values, selection, selectionArgs);
					} else { //NO hi ha ID contacte
						if (contacte.USER_SMS == true) { //existeix el telefon??
							String selection = threadsIM_SQLiteHelper.COLUMN_CONTACT_TELEFON + "=?";
							String[] selectionArgs = { contacte.telefon };
							rowsUpdated = database.update(TABLE_SELECTED, values, selection, selectionArgs);
						} 
					}
				}
			} catch (Exception e) {}
		}

		// Example: reference PIN "null", RAW_CONTACT_ID 0 and USER_SMS false update nothing, so
		// rowsUpdated is still -1 and the contact is inserted as a new row; an update that matched
		// 0 rows also inserts.
		if ((rowsUpdated < 1) || (forceCREATEcontact)) {  //EL CONTACTE NO EXISTIA (s'afegeix a la base de dades)
			createContacteBD(FOTO_CONTACTE_URI, 
							  contacte.USER_GROUP,
							  contacte.PIN_OWNER_GROUP,
							  contacte.TYPE_REQUEST, 
							  contacte.nom, 
							  contacte.telefon, 
							  contacte.typeInt, 
							  contacte.favorite, 
							  contacte.RAW_CONTACT_ID,
							  contacte.CODE_USER_IM, 
							  contacte.PIN, 
							  contacte.LAST_CONNECTION, 
							  contacte.email, 
							  contacte.USER_IM, 
							  contacte.USER_SMS, 
							  contacte.USER_MAIL,
							  contacte.contacte_blocked,
							  contacte.option_int2, 
							  contacte.option_int3, 
							  contacte.option_str1, 
							  contacte.option_str2, 
							  contacte.option_str3);	
		}
	}
	
	
	/**
	 * Returns all rows in reverse of cursor order, so rows read A, B, C come back as C, B, A;
	 * returns null if the query or any row conversion throws.
	 */
	public contacteEDLite[] getContacte() {
		contacteEDLite[] contactesList = null;
		Cursor cursor = null;
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		try {
			// Fixed buffer of 10000 entries. A table with more rows overflows the array, and the
			// catch then closes the cursor and makes the whole method return null instead of a
			// partial list.
			contacteEDLite[] contactesTemp = new contacteEDLite[SW.MAX_CONTACTES];
			int NUM_CONTACTES = 0;
			
			cursor = database.query(TABLE_SELECTED,allColumns, null, null, null, null, null);
			// On an empty result the cursor already counts as after the last row, so the loop is
			// skipped and an empty array is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				contactesTemp[NUM_CONTACTES] = cursorToContacte(cursor);
				NUM_CONTACTES++;
				cursor.moveToNext();
			}
			cursor.close();
			
			
			int ii = 0;
			contactesList = new contacteEDLite[NUM_CONTACTES];
			for (ii=0; ii<NUM_CONTACTES; ii++) {
				// Fills the result from the end of the buffer; with 3 rows, slot 0 gets buffer
				// entry 2 and slot 2 gets buffer entry 0.
				contactesList[ii] = contactesTemp[NUM_CONTACTES-ii-1];
			}
			
		} catch (Exception e) {
			contactesList = null;
			if (cursor != null) cursor.close();
		}


		return contactesList;
	}
	
	/**
	 * Builds a contacteEDLite from the current row by column position in allColumns order. Flag
	 * columns count as true only when exactly 1, and the type string and conversation flag are
	 * fixed as "phone" and false.
	 */
	private contacteEDLite cursorToContacte(Cursor cursor) {
		try {
			if (!isOpen()){open();}
		} catch (Exception e) {}
		boolean favorite_bool = false; if (cursor.getInt(5) == 1) {favorite_bool = true;}
		
		boolean USER_IM_bool = false; if (cursor.getInt(13) == 1) {USER_IM_bool = true;}
		boolean USER_SMS_bool = false; if (cursor.getInt(12) == 1) {USER_SMS_bool = true;}
		boolean USER_MAIL_bool = false; if (cursor.getInt(11) == 1) {USER_MAIL_bool = true;}
		
		boolean is_group_bool = false; if (cursor.getInt(14) == 1) {is_group_bool = true;}
		
		// The default icon is kept when the stored text contains android.resource, or when the
		// column is null and contains throws; any other text, including "null", is parsed into a
		// Uri.
		Uri URIimage = SW.bitmap_iconunknown;
		try {
			if (!(cursor.getString(4).contains("android.resource"))) {
				URIimage = Uri.parse(cursor.getString(4));
			}
		} catch (Exception e) {
		}
		
		return new contacteEDLite(
				is_group_bool,
				cursor.getString(15), //PIN OWNER GROUP
				cursor.getInt(0), //TYPE_REQUEST
				cursor.getString(1), //NOM
				cursor.getString(2), //telefon
				cursor.getInt(3), //typeInt
				"phone", //Stype
				false, //ISconversation
				URIimage, //URI imatge profile
				favorite_bool, //FAVORITE
				cursor.getLong(6), //RAW_CONTACT_ID
				cursor.getString(10), //EMAIL column
				USER_SMS_bool, //USER_SMS
				USER_MAIL_bool, //USER_MAIL
				cursor.getInt(7), //CODE_USER_IM
				cursor.getString(8), //PIN column
				cursor.getLong(9), //LAST_CONNECTION
				USER_IM_bool, //USER_IM
				cursor.getInt(16), //contacte_blocked
				cursor.getInt(17), //option_int2
				cursor.getInt(18), //option_int3
				cursor.getString(19), //option_str1
				cursor.getString(20), //option_str2
				cursor.getString(21) //option_str3
				);
	}
}
