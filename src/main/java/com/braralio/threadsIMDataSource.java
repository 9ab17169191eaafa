/*
 * Wraps an SQLite table of instant-message threads, where each row holds a phone, two user values,
 * a thread id, a start timestamp, a name and several option columns. Each data method first opens
 * the database lazily when isOpen reports false. It then runs one insert, delete, update or query
 * and swallows any exception, so a failure shows only as a -1, null or unchanged result.
 * updateIMThread falls back to createIMThread when no row matched, and getIMThread builds its
 * IMthread objects through cursorToIMthread.
 */
package com.braralio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class threadsIMDataSource {
	private SQLiteDatabase database;
	private threadsIM_SQLiteHelper dbHelper;
	/**
	 * Projection used by getIMThread; cursorToIMthread reads columns by position, so its indices
	 * (0 for the phone through 15 for the third option string) depend on this exact order.
	 */
	private String[] allColumns = {threadsIM_SQLiteHelper.COLUMN_TELEFON_IM,threadsIM_SQLiteHelper.COLUMN_USER_FORANI,
			threadsIM_SQLiteHelper.COLUMN_USER_PROPI,threadsIM_SQLiteHelper.COLUMN_ID_THREAD,
			threadsIM_SQLiteHelper.COLUMN_TIMESTAMP_INICIAL,threadsIM_SQLiteHelper.COLUMN_NUM_IM_TOTAL,
			threadsIM_SQLiteHelper.COLUMN_LAST_IM_LISTAT,threadsIM_SQLiteHelper.COLUMN_NOM_ASOCIAT,
			threadsIM_SQLiteHelper.COLUMN_URI_CONTACTE,threadsIM_SQLiteHelper.COLUMN_OPCIONS,
			threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT1,threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT2,
			threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT3,threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR1,
			threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR2,threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR3
			};

	public threadsIMDataSource(Context context) {
		dbHelper = new threadsIM_SQLiteHelper(context);
	}

	/**
	 * getWritableDatabase may create or upgrade the database through the helper; the handle is
	 * kept in database and reused by every later query.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Only the helper is closed; database keeps the closed handle, whose isOpen then returns
	 * false, so the next data call reopens it.
	 */
	public void close() {
		try{
			dbHelper.close();
		}catch(Exception e){}
	}
	
	/**
	 * Returns false both for a closed handle and before open has ever run, when database is still
	 * null and the call throws into the catch.
	 */
	public boolean isOpen(){
		boolean ISopen = false;
		try{
			ISopen = database.isOpen();
		}catch(Exception e){}
		return ISopen;
	}

	/**
	 * Inserts one row and returns its row id, or -1 when insert fails or any step throws. The
	 * total and last-listed counters always start at 0, and the contact URI column receives the
	 * text "null".
	 */
	public long createIMThread(String telefon,String userFor,String user, int thread,long timestamp,String nom,Uri imatge,Uri contacte,int options,int contacte_blocked,int options2,int options3,String string1,String string2,String string3) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		long insertId = -1;
		
		try{
		ContentValues values = new ContentValues();
		values.put(threadsIM_SQLiteHelper.COLUMN_TELEFON_IM, telefon);
		values.put(threadsIM_SQLiteHelper.COLUMN_USER_FORANI, userFor);
		values.put(threadsIM_SQLiteHelper.COLUMN_USER_PROPI, user);
		values.put(threadsIM_SQLiteHelper.COLUMN_ID_THREAD, thread);
		values.put(threadsIM_SQLiteHelper.COLUMN_TIMESTAMP_INICIAL,timestamp);
		values.put(threadsIM_SQLiteHelper.COLUMN_NUM_IM_TOTAL, 0);
		values.put(threadsIM_SQLiteHelper.COLUMN_LAST_IM_LISTAT, 0);
		values.put(threadsIM_SQLiteHelper.COLUMN_NOM_ASOCIAT, nom);
		values.put(threadsIM_SQLiteHelper.COLUMN_URI_CONTACTE, "null");
		values.put(threadsIM_SQLiteHelper.COLUMN_OPCIONS, options);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT1, contacte_blocked);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT2, options2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT3, options3);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR1, string1);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR2, string2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR3, string3);
		
		insertId = database.insert(threadsIM_SQLiteHelper.TABLE_IMTHREAD, null,values);	
		
		}catch(Exception e){}
		
		return insertId;
	}

	/**
	 * Deletes every row whose thread id column equals the thread's id, passed as a bound argument,
	 * and returns the number of rows removed; 0 means no match and -1 means an exception.
	 */
	public int deleteIMThread(IMthread threadIM) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		int possible_error = -1;
		
		try{
		long id = threadIM.getID_Thread();
		String where1 = threadsIM_SQLiteHelper.COLUMN_ID_THREAD + "=?";
		String [] array1 = {""+id};
		possible_error = database.delete(threadsIM_SQLiteHelper.TABLE_IMTHREAD, where1, array1);
		}catch(Exception e){}
		
		return possible_error;
	}
	
	/**
	 * Same delete as deleteIMThread, keyed directly by the id.
	 */
	public int deleteIMThreadBYID(long id) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		int possible_error = -1;
		
		try{
		
		String where1 = threadsIM_SQLiteHelper.COLUMN_ID_THREAD + "=?";
		String [] array1 = {""+id};
		possible_error = database.delete(threadsIM_SQLiteHelper.TABLE_IMTHREAD, where1, array1);
		}catch(Exception e){}
		
		return possible_error;
	}
	
	/**
	 * Renumbers a thread: every row whose thread id equals ThreadIDref gets NOUthreadID. Returns
	 * the rows changed, or -1 on an exception.
	 */
	public int updateThreadID(long ThreadIDref, long NOUthreadID) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		int possible_error = -1;
		
		try{
			ContentValues values = new ContentValues();
			values.put(threadsIM_SQLiteHelper.COLUMN_ID_THREAD, NOUthreadID);
			String where1 = threadsIM_SQLiteHelper.COLUMN_ID_THREAD + "=?";
			String [] array1 = {""+ThreadIDref};
			possible_error = database.update(threadsIM_SQLiteHelper.TABLE_IMTHREAD, values, where1, array1);
		}catch(Exception e){}
		
		return possible_error;
	}
	
	
	/**
	 * Replaces the foreign user value in all rows holding PIN_OLD; for example, two threads with
	 * the old value both change and the method returns 2.
	 */
	public int updateThreadPIN(String PIN_OLD, String PIN_NEW) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		int possible_error = -1;
		
		try{
			ContentValues values = new ContentValues();
			values.put(threadsIM_SQLiteHelper.COLUMN_USER_FORANI, PIN_NEW);
			String where1 = threadsIM_SQLiteHelper.COLUMN_USER_FORANI + "=?";
			String [] array1 = {""+PIN_OLD};
			possible_error = database.update(threadsIM_SQLiteHelper.TABLE_IMTHREAD, values, where1, array1);
		}catch(Exception e){}
		
		return possible_error;
	}
	
	public void updateIMThread(IMthread threadIM) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		try{
		long id = threadIM.getID_Thread();
		ContentValues values = new ContentValues();
		values.put(threadsIM_SQLiteHelper.COLUMN_TELEFON_IM, threadIM.telefon_IM);
		values.put(threadsIM_SQLiteHelper.COLUMN_USER_FORANI, threadIM.USER_FORANI);
		values.put(threadsIM_SQLiteHelper.COLUMN_USER_PROPI, threadIM.USER_PROPI);
		values.put(threadsIM_SQLiteHelper.COLUMN_ID_THREAD, threadIM.ID_THREAD);
		values.put(threadsIM_SQLiteHelper.COLUMN_TIMESTAMP_INICIAL,threadIM.TIMESTAMP_INICIAL);
		values.put(threadsIM_SQLiteHelper.COLUMN_NUM_IM_TOTAL, threadIM.num_IM_total);
		values.put(threadsIM_SQLiteHelper.COLUMN_LAST_IM_LISTAT, threadIM.last_IM_listat);
		values.put(threadsIM_SQLiteHelper.COLUMN_NOM_ASOCIAT, threadIM.NomAsociat);
		values.put(threadsIM_SQLiteHelper.COLUMN_URI_CONTACTE, "null");
		values.put(threadsIM_SQLiteHelper.COLUMN_OPCIONS, threadIM.MODE_SILENCE);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT1, threadIM.contacte_thread_blocked);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT2, threadIM.option_int2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_INT3, threadIM.option_int3);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR1, threadIM.option_str1);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR2, threadIM.option_str2);
		values.put(threadsIM_SQLiteHelper.COLUMN_OPTIONS_STR3, threadIM.option_str3);
			
			String where1 = threadsIM_SQLiteHelper.COLUMN_ID_THREAD + "=?";
			String [] array1 = {""+id};
			
			int update_result = database.update(threadsIM_SQLiteHelper.TABLE_IMTHREAD, values, where1, array1);
			
			// No row matched, so the thread is inserted instead; the new row gets 0 for both
			// counters rather than num_IM_total and last_IM_listat, since createIMThread does not
			// take them.
			if(update_result < 1){
				createIMThread(threadIM.telefon_IM,threadIM.USER_FORANI,threadIM.USER_PROPI, threadIM.ID_THREAD,threadIM.TIMESTAMP_INICIAL,threadIM.NomAsociat,null,null,threadIM.MODE_SILENCE,threadIM.contacte_thread_blocked,threadIM.option_int2,threadIM.option_int3,threadIM.option_str1,threadIM.option_str2,threadIM.option_str3);
			}
			
		}catch(Exception e){}
		
	}

	 
	

	/**
	 * Returns every stored thread in the reverse of the order the query yields (rows A, B, C come
	 * back as C, B, A). An empty table gives an empty array, and any exception gives null.
	 */
	public IMthread[] getIMThread() {
		
		IMthread[] missatgesFolder = null;
		Cursor cursor = null;
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		try{
		// Fixed-size staging array: if the table holds more rows than its length, the store
		// throws, the catch closes the cursor and the method returns null.
		IMthread[] missatgesFolderTemp = new IMthread[SW.MAX_NUM_IM_THREADS];
		int NUM_THREADS = 0;
		
		cursor = database.query(threadsIM_SQLiteHelper.TABLE_IMTHREAD,
				allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			missatgesFolderTemp[NUM_THREADS] = cursorToIMthread(cursor);
			NUM_THREADS++;
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		// Copies from the end of the staging array, so the last row read becomes element 0.
		missatgesFolder = new IMthread[NUM_THREADS];
		for(int ii=0; ii < NUM_THREADS; ii++){
			missatgesFolder[ii] = missatgesFolderTemp[NUM_THREADS-ii-1];
		}
		
		}catch(Exception e){
			if(cursor != null) cursor.close();
		}
		
		return missatgesFolder;
	}

	/**
	 * Builds an IMthread from the current cursor row by column position. Columns 5, 6 and 8 are
	 * not read, and both Uri arguments are passed as null. Returns null if a read or the
	 * constructor throws.
	 */
	private IMthread cursorToIMthread(Cursor cursor) {
		
		try{
			if(!isOpen()) open();
		}catch(Exception e){}
		
		IMthread missatgeSMS = null;
		try{
			missatgeSMS = new IMthread(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getLong(4),cursor.getString(7), null, null, cursor.getInt(9), cursor.getInt(10),cursor.getInt(11), cursor.getInt(12), cursor.getString(13),cursor.getString(14),cursor.getString(15));
		}catch(Exception e){}
		
		return missatgeSMS;

	}


	
}
