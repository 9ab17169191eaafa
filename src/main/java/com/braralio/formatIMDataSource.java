/*
 * Stores and loads chat message rows in the TABLE_IMFORMAT table through threadsIM_SQLiteHelper,
 * turning them to and from IMformat objects. Write paths flatten attachments to text before
 * saving: a missing resource becomes the literal string "null", and commas in a contact's second
 * resource become "!@n!". Read paths go through cursorToIMformat, which decodes columns by
 * position, so every query must select allColumns in its fixed order. Each public method reopens
 * the database first if needed. Most failures are caught and reported as -1 or skipped.
 * checkAndCleanBD trims old non-favourite rows per thread and deletes their media files.
 */
package com.braralio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class formatIMDataSource {

	// Database fields
	  private SQLiteDatabase database;
	  private threadsIM_SQLiteHelper dbHelper;
	  /**
	   * The order here is a contract: cursorToIMformat reads by index, from 0 for the group flag
	   * to 21 for the favourite flag, so inserting or reordering a column here shifts every value
	   * it decodes.
	   */
	  private String[] allColumns = { 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_IS_GROUP, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_PIN_GROUP, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_PIN_IM, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_IM,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_LLEGIT_IM, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_ID_IM,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TELEFON_IM,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_IM,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_DATARECEPCIO, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_ESTAT_IM, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_ID_UNIC_IM,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_ADJUNT,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_PROGRESS,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_DOWNLOAD, 
	    		threadsIM_SQLiteHelper.COLUMN_FORM_TAMANY_FITXER,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_IS_OPEN_GROUP,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_ALIAS_NAME,
	    		threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT};
	  
	  public int MISSATGES_CARREGATS=0;
	  
	  /**
	   * Only builds the helper; no connection exists until open() or the first data method calls
	   * it.
	   */
	  public formatIMDataSource(Context context) {
		    dbHelper = new threadsIM_SQLiteHelper(context);   	
		    MISSATGES_CARREGATS=0;
	  }
	  
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
		    dbHelper.close();
	  }
	  /**
	   * Before open() has run, database is null; the exception this throws is caught, so the
	   * method reports false instead of crashing, and callers use that to open lazily.
	   */
	  public boolean isOpen(){ 
		  boolean estat=false; 
		  try{estat=database.isOpen();} 
		  catch(Exception e){} 
		  return estat;
	  }
	  
	  /**
	   * Builds one row from the arguments and inserts it, returning the new row id. It returns -1
	   * if SQLite rejects the insert or if any step throws, for example a ClassCastException when
	   * a contact attachment's res1 is not a Uri or its res2 is not a String.
	   */
	  public long createIMformat(int tamany, boolean for_download, boolean isGRUP, String PIN_USER_GRUP, String PIN, int TIPUS_IM, boolean LLEGIT, long ID_IM, int ID_THREAD, String telefon, String text, String datareal, long timestamp, int estat, long ID_UNIC, timestampED TIME, int TIPUS_AD, Object res1, int progress, Object res2, int mode_missatge, String alias_name, int favorit) {
		    try{if (!isOpen()) {open();}}catch(Exception e){}
		    boolean boolean_itsread=true;
		    int boolean_isGRUP=0;
		    long insertID=-1;
		    if(!LLEGIT) boolean_itsread=false;
		    if(isGRUP)boolean_isGRUP=1;
		    try{
			    int boolean_forDownload=0;
			    if(for_download)boolean_forDownload=1;
			    ContentValues values = new ContentValues();
				values.put(threadsIM_SQLiteHelper.COLUMN_FORM_IS_GROUP, boolean_isGRUP);
				values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PIN_GROUP, PIN_USER_GRUP);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PIN_IM, PIN);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_IM,TIPUS_IM);
			    // Stored through the Boolean overload; cursorToIMformat reads it back with
			    // getInt(4) and treats only 0 as unread.
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_LLEGIT_IM, boolean_itsread);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_IM,ID_IM);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD, ID_THREAD);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TELEFON_IM, telefon);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_IM, text);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_DATARECEPCIO, datareal);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM,timestamp);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ESTAT_IM, estat);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_UNIC_IM,ID_UNIC);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_ADJUNT, TIPUS_AD);
			    // A null resource is saved as the text "null", not SQL NULL, so readers get a
			    // non-null string back. Contacts need res1 to be a Uri, while other types use
			    // toString.
			    if(res1!=null){ 
			    	if(TIPUS_AD==SW.FITXER_ADJUNT_CONTACTE){
			    		values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, ((Uri) res1).toString());
			    	}
			    	else
			    		if(TIPUS_AD==SW.FITXER_ADJUNT_LOCALIZATZACIO){
			    			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, res1.toString());
			    		}
			    		else
			    			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, res1.toString());
			    } 
			    else 
			    	values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, "null");
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PROGRESS, progress);
				if(res2!=null){ 
					if(TIPUS_AD==SW.FITXER_ADJUNT_CONTACTE){
						// Commas in a contact's second resource are replaced with "!@n!" before
						// saving. cursorToIMformat hands the stored text back unchanged, so the
						// marker is still present after loading.
						values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, ((String)res2).replace(",", "!@n!"));
			    	}else
			    		values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, res2.toString());
			    }
			    else 
			    	values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, "null");
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_DOWNLOAD, boolean_forDownload);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TAMANY_FITXER, tamany);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_IS_OPEN_GROUP, mode_missatge);	 
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ALIAS_NAME, alias_name);
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT, favorit);
				// Any exception before this point leaves insertID at -1, the same value insert
				// itself returns on failure.
				insertID = database.insert(threadsIM_SQLiteHelper.TABLE_IMFORMAT, null,values);
		    }catch (Exception e) {}
		    return insertID;
	  }


	  	/**
	  	 * Deletes by unique message id, not by row id. The return value is the number of rows
	  	 * removed (0 if none matched), or -1 if the delete threw.
	  	 */
	  	public long deleteIMformat(IMformat formatIM) {
	  		try{if (!isOpen()) {open();}}catch(Exception e){}
		    long id=formatIM.getID_UNIC();
		    long deletedID=-1;
		    try{
		    	String whereClause=threadsIM_SQLiteHelper.COLUMN_FORM_ID_UNIC_IM + "=?";
		    	// The id is bound as text through the ? placeholder; SQLite's column affinity
		    	// compares it with the stored number.
		    	String[] whereArgs={""+id};
		    	deletedID=database.delete(threadsIM_SQLiteHelper.TABLE_IMFORMAT, whereClause, whereArgs);
		    }catch(Exception e){deletedID=-1;}
		    return deletedID;
	  	}	 	
	  	
		/**
		 * Moves every message of one thread to another thread id in one statement. It returns the
		 * affected row count, or -1 on any exception.
		 */
		public int updateThreadID(long ThreadIDref, long NOUthreadID) {
			    try{if (!isOpen()) {open();}}catch(Exception e){}
			    int updateID=-1;
			    try{
			    	ContentValues values = new ContentValues();
				    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD, NOUthreadID);
			    	String whereClause=threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD + "=?";
	    	    	String[] whereArgs={""+ThreadIDref};
	    	    	updateID= database.update(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
	    	    	        values,
	    	    	        whereClause,
	    	    	        whereArgs);
			    }catch(Exception e){}
			    return updateID;
	  	}
		
		/**
		 * Rewrites the PIN on every row that carries the old one, across all threads, and returns
		 * the count changed or -1.
		 */
		public int updateIMPIN(String PIN_OLD, String PIN_NOU) {
		    try{if (!isOpen()) {open();}}catch(Exception e){}
		    int updateID=-1;
		    try{
		    	ContentValues values = new ContentValues();
			    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PIN_IM, PIN_NOU);
		    	String whereClause=threadsIM_SQLiteHelper.COLUMN_FORM_PIN_IM + "=?";
    	    	String[] whereArgs={""+PIN_OLD};
    	    	updateID= database.update(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
    	    	        values,
    	    	        whereClause,
    	    	        whereArgs);
		    }catch(Exception e){}
		    return updateID;
  		}	

	  	/**
	  	 * Acts as an upsert keyed on ID_UNIC: it overwrites every column of the matching row, and
	  	 * if none matched it inserts instead. Unlike the other writers, exceptions from the value
	  	 * conversions or the update are not caught here and reach the caller.
	  	 */
	  	public void updateIMformat(IMformat formatIM) {
	  		try{if (!isOpen()) {open();}}catch(Exception e){}
		    long id=formatIM.getID_UNIC();
		    int boolean_isGRUP=0;
		    if(formatIM.IS_FROM_GROUP)boolean_isGRUP=1;
		    ContentValues values = new ContentValues();
			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_IS_GROUP, boolean_isGRUP);
			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PIN_GROUP,formatIM.PIN_USER_GROUP);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PIN_IM, formatIM.PIN);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_IM,formatIM.tipusIM);
		    // Written as an explicit 1 or 0 here, while createIMformat passes a Boolean; both read
		    // back the same through getInt(4).
		    if(formatIM.read)values.put(threadsIM_SQLiteHelper.COLUMN_FORM_LLEGIT_IM,1);
		    else values.put(threadsIM_SQLiteHelper.COLUMN_FORM_LLEGIT_IM,0);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_IM,formatIM.Id);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD, formatIM.threadID);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TELEFON_IM, formatIM.textTelefon);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_IM, formatIM.textIM);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TEXT_DATARECEPCIO, formatIM.textDataRecepcio);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM,formatIM.dateTimestamp);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ESTAT_IM, formatIM.ESTAT);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ID_UNIC_IM,formatIM.ID_UNIC);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TIPUS_ADJUNT, formatIM.TIPUS_ADJUNT);
		    if(formatIM.resource1!=null){ 
		    	if(formatIM.TIPUS_ADJUNT==SW.FITXER_ADJUNT_CONTACTE){
		    		values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, ((Uri) formatIM.resource1).toString());
		    	}
		    	else
		    		if(formatIM.TIPUS_ADJUNT==SW.FITXER_ADJUNT_LOCALIZATZACIO){
		    			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, formatIM.resource1.toString());
		    		}
		    		else
		    			values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, formatIM.resource1.toString());
		    } 
		    else 
		    	values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE1, "null");
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_PROGRESS, formatIM.progress);
			if(formatIM.resource2!=null){ 
				if(formatIM.TIPUS_ADJUNT==SW.FITXER_ADJUNT_CONTACTE){
					values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, ((String)formatIM.resource2).replace(",", "!@n!"));
		    	}else
		    		values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, formatIM.resource2.toString());
		    }
		    else 
		    	values.put(threadsIM_SQLiteHelper.COLUMN_FORM_OBJECT_RESOURCE2, "null");
		    int boolean_Download=0;
		    if(formatIM.FOR_DOWNLOAD)boolean_Download=1;
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_DOWNLOAD, boolean_Download);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_TAMANY_FITXER, formatIM.TAMANY_FITXER);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_IS_OPEN_GROUP, formatIM.IS_OPEN_GROUP);	
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_ALIAS_NAME, formatIM.ALIAS_NAME);
		    values.put(threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT, formatIM.FAVORIT);
	    	String whereClause=threadsIM_SQLiteHelper.COLUMN_FORM_ID_UNIC_IM + "=?";
	    	String[] whereArgs = new String[]{""+id};
	    	// update returns the number of matched rows, which decides below whether the message
	    	// needs to be inserted.
	    	int opt= database.update(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
	    	        values,
	    	        whereClause,
	    	        whereArgs);
	    	if(opt<1){ //No s'ha pogut fer update, per tant, es trau que no estava en bd
	    		// Falls back to an insert with the same field values. The timestampED argument is
	    		// null because IMformat supplies none, and any insert failure is swallowed inside
	    		// createIMformat.
	    		createIMformat(formatIM.TAMANY_FITXER,formatIM.FOR_DOWNLOAD,formatIM.IS_FROM_GROUP,formatIM.PIN_USER_GROUP,formatIM.PIN,formatIM.tipusIM,formatIM.read,formatIM.Id,formatIM.threadID,formatIM.textTelefon,formatIM.textIM,formatIM.textDataRecepcio,formatIM.dateTimestamp,formatIM.ESTAT,formatIM.ID_UNIC,null,formatIM.TIPUS_ADJUNT,formatIM.resource1,formatIM.progress,formatIM.resource2,formatIM.IS_OPEN_GROUP,formatIM.ALIAS_NAME,formatIM.FAVORIT);
	    	}
	  	}	 	
	  
	  	/**
	  	 * Returns every row whose thread id is the fixed value -2, in whatever order SQLite
	  	 * yields; the three parameters are not read by this code.
	  	 */
	  	public IMformat[] getIMformatDirect(boolean new2old, int OFFSET_INI, int OFFSET_FI) {
	  		try{if (!isOpen()) {open();}}catch(Exception e){}
			int NUM_IMS=0;
	    	String[] args = new String[] { "-2" };
	    	Cursor cursor = database.query(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
		    	allColumns, threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD + "=?", args, null, null, null);
			cursor.moveToFirst();
			// Sized from the row count, so the loop fills every slot exactly. An empty result
			// gives a zero-length array, because moveToFirst fails and isAfterLast is then true.
			IMformat[] imNews=  new IMformat[cursor.getCount()];
			while (!cursor.isAfterLast()) {
				imNews[NUM_IMS]=cursorToIMformat(cursor);
				NUM_IMS++;
				cursor.moveToNext();
			}
	    	cursor.close();
	    	return imNews;
		}	 
	  
	  	public IMthread fillIMformatbyThread(IMthread missatgesIM) {
	  		try{if (!isOpen()) {open();}}catch(Exception e){}
			// Fixed capacity; only the first NUM_IMS slots are filled and the rest stay null, so
			// callers must bound their loops by num_IM_total.
			IMformat[] imFolder = new IMformat[15000]; 
	    	int NUM_IMS = 0;
	    	String[] args = new String[] { "" + missatgesIM.ID_THREAD};
	    	// The LIMIT is appended to the orderBy text, so the query returns at most the 100
	    	// newest messages of the thread.
	    	String sortOrder=String.format("%s DESC limit 100",threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM);
	    	Cursor cursor = database.query(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
		    	allColumns, threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD + "=?", args, null, null, sortOrder);
			// Walking the descending cursor from its end fills the array oldest first. For
			// example, with 250 rows in the thread, slot 0 gets the 100th newest and slot 99 the
			// newest. An empty cursor is already before first, so the loop is skipped.
			cursor.moveToLast();
			while (!cursor.isBeforeFirst()) {
				imFolder[NUM_IMS]=cursorToIMformat(cursor);
				NUM_IMS++;
				cursor.moveToPrevious();
			}
	    	cursor.close();
	    	// Both counters are set to the number loaded (at most 100), not to the thread's full
	    	// size in the table.
	    	missatgesIM.last_IM_listat=NUM_IMS;
			missatgesIM.num_IM_total=NUM_IMS;
	    	missatgesIM.llistat_IM=imFolder;
	    	return missatgesIM;
		}

	  	/**
	  	 * Decodes the row at the cursor's current position into an IMformat. Column indices follow
	  	 * allColumns, and the attachment type in column 13 decides how the two resource columns
	  	 * are turned into objects.
	  	 */
	  	private IMformat cursorToIMformat(Cursor cursor){
	  		try{if (!isOpen()) {open();}}catch(Exception e){}
	  	  	boolean llegit=true;
	  	  	boolean boolean_isGRUP=false;
	  	  	if(cursor.getInt(0)==1)boolean_isGRUP=true;
	  	  	String PIN_USER_GRUP=cursor.getString(1);
	  	 	// Only an exact 0 counts as unread, so any other stored value means the message is
	  	 	// read.
	  	 	if(cursor.getInt(4)==0) llegit=false;
	  		int tipusADJUNT=cursor.getInt(13);
	  		timestampED TIME=null;
	  		Object resource1=null;
	  		Object resource2=null;
	  		String resource_1=cursor.getString(14);
	  		int progress=cursor.getInt(15);
	  		String resource_2=cursor.getString(16);
	  		boolean bolean_forDownload=false;
	  		if(cursor.getInt(17)==1)bolean_forDownload=true;
	  		int TAMANY_FITXER=cursor.getInt(18);
	  		
	  		int IS_OPEN_GROUP=0;
	  		// These three later columns are read inside try blocks. If a read fails, they keep the
	  		// defaults 0, "null" and 0 instead of aborting the whole row.
	  		try{IS_OPEN_GROUP=cursor.getInt(19);}catch(Exception e){}
	  		String ALIAS_NAME="null";
	  		try{ALIAS_NAME=cursor.getString(20);}catch(Exception e){}
	  		
	  		int FAVORIT=0;
	  		try{FAVORIT=cursor.getInt(21);}catch(Exception e){}
	  		
	  		
	  		// For contacts, resource1 becomes a Uri if parsing succeeds, else the string "null".
	  		// resource2 keeps its stored text, "!@n!" markers included.
	  		if(tipusADJUNT==SW.FITXER_ADJUNT_CONTACTE){
	  			resource2=resource_2;
	  			resource1="null";
	  			try{resource1=Uri.parse(resource_1);}catch(Exception e){}	  			
	  		}
	  		else{ 		
		  		if(tipusADJUNT==SW.FITXER_ADJUNT_LOCALIZATZACIO){
		  			resource1=resource_1;
		  			resource2="null";
		  		}
		        else{ 		
			  		// For music, image and video, the first resource is parsed as a Uri and the
			  		// second becomes an Integer when it is numeric. For example, "42" gives
			  		// Integer 42 and "null" falls back to the raw string.
			  		if((tipusADJUNT==SW.FITXER_ADJUNT_MUSICA)||(tipusADJUNT==SW.FITXER_ADJUNT_IMATGE) || (tipusADJUNT==SW.FITXER_ADJUNT_VIDEO)){
			  			resource1= Uri.parse(resource_1);
			  			try{ resource2= Integer.parseInt(resource_2);}catch(Exception e){resource2=resource_2;}
			  		}
			  		else{ 
			  			// Every other attachment type loads both resources as the string "null",
			  			// whatever the columns hold.
			  			resource1="null";
			  			resource2="null";
			  		}
		  		}	  			
		    }
	  		// The timestampED argument is always null here; all remaining fields come straight
	  		// from their column indices.
	  		return new IMformat(TAMANY_FITXER,bolean_forDownload,boolean_isGRUP,PIN_USER_GRUP,cursor.getString(2),cursor.getInt(3),llegit,cursor.getLong(5),cursor.getInt(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getLong(10),cursor.getInt(11),cursor.getLong(12),TIME,tipusADJUNT,resource1,progress,resource2,IS_OPEN_GROUP,ALIAS_NAME,FAVORIT);
	  	}

  		/**
  		 * Walks the first braralio.currentIMTHREAD entries of braralio.missatgesIM. It uses the
  		 * database field as it stands and does not open it first. Every failure is swallowed, so a
  		 * thread that fails is simply skipped.
  		 */
  		void checkAndCleanBD(){
  			// Esborra els arxius i registres de IM que sobrepassin el seu limit
  			long TIMESTAMP_BORRAR=0;
  			long num_missatges_thread=-1;
  			String STRING_TIME;
  	    	String sortOrder;
  	    	Cursor cursor;
  	    	try{
  	    		 sortOrder=String.format("%s DESC limit 1000",threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM);
  	    		 for(int XX=0;XX<braralio.currentIMTHREAD;XX++){
  	    			try{
  	    				// Reset on every thread so that a failed count, left at -1, cannot carry
  	    				// over the previous thread's value.
  	    				num_missatges_thread=-1;
  	    	    		String[] args = new String[] { ""+braralio.missatgesIM[XX].ID_THREAD};   	
  	    	    		try{
  	    	    			num_missatges_thread=DatabaseUtils.queryNumEntries(database, threadsIM_SQLiteHelper.TABLE_IMFORMAT, threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD+"=? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT+"<1 ", args);
  	    	    		}catch(Exception e){}
  	    	    		
  	    	    		// Trimming starts only for threads whose non-favourite row count is over
  	    	    		// SW.MAX_NUM_IM_THREAD_IN_FORCE_REMOVE; favourites are excluded from both
  	    	    		// the count and every later query.
  	    	    		if(num_missatges_thread>SW.MAX_NUM_IM_THREAD_IN_FORCE_REMOVE){  	    	    			
  	    	    			Cursor cursor1b = database.query(threadsIM_SQLiteHelper.TABLE_IMFORMAT,
  	    	  	  		    	allColumns, threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD + "=? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT+"<1 ", args, null, null, sortOrder);
  	    	    			// The query returns the 1000 newest non-favourite rows, newest first,
  	    	    			// so the last one is the oldest row to keep. Its timestamp becomes the
  	    	    			// cut-off, and only rows strictly older than it are removed. For
  	    	    			// example, with 1500 such rows, the 500 older ones go, plus none tied
  	    	    			// with the cut-off. With 1000 or fewer, the cut-off is the oldest row
  	    	    			// and nothing is older.
  	    	    			cursor1b.moveToLast();
  	    	    			IMformat formatIM = cursorToIMformat(cursor1b);
  	    	        		cursor1b.close();
  	    	        		TIMESTAMP_BORRAR=formatIM.dateTimestamp;
  		  	    	  		STRING_TIME=""+TIMESTAMP_BORRAR;
  			  	    		try{
  	  			    		// No limit here, so media files are removed for every row below the
  	  			    		// cut-off, the same rows the delete further down removes.
  	  			    		cursor=database.query(threadsIM_SQLiteHelper.TABLE_IMFORMAT,allColumns,threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD+"=? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM+"<? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT+"<1 ", new String[] { ""+braralio.missatgesIM[XX].ID_THREAD, STRING_TIME }, null, null, null);
  				  		    cursor.moveToLast();
  			  				while (!cursor.isBeforeFirst()) {
  			  					try{
  			  						IMformat missatge = cursorToIMformat(cursor);
  			  						// Files are removed only for open-group rows whose attachment
  			  						// type lies in the range from music to binary file. The path
  			  						// is taken from the first resource's text.
  			  						if(missatge.IS_OPEN_GROUP==1){
  			  							if((missatge.TIPUS_ADJUNT>=SW.FITXER_ADJUNT_MUSICA)&&(missatge.TIPUS_ADJUNT<=SW.FITXER_ADJUNT_BINARY_FILE)){
  			  								if(missatge.FAVORIT==0){
  			  									SW.Debug(1091,"====tipus adjunt MEDIA:"+missatge.resource1.toString());
  			  									SW.Debug(1091,"====tipus adjunt favorit:"+missatge.FAVORIT);
  			  									boolean ESBORRATTEST=false;
  			  									File file= new File(missatge.resource1.toString());ESBORRATTEST=file.delete();SW.Debug(1091,"RESOURCE BORRADO:"+ESBORRATTEST);
  			  								}
  			  							}
  			  						}
  			  					}catch(Exception e){}	
  		  		  		    	// Exceptions for a single row are caught inside the loop, so one
  		  		  		    	// bad row or path does not stop the walk over the rest.
  		  		  		    	cursor.moveToPrevious();
  			  				}
  			  				cursor.close();
  			  	    		}catch(Exception e){}
  			  				// directament eliminem lo que hi hagi amb ThreadID=X i timestamp<Y
  			  				try{
  			  					// Runs after the file pass on purpose: the rows hold the only
  			  					// record of each file path, so deleting them first would leave
  			  					// those files behind.
  			  					database.delete(threadsIM_SQLiteHelper.TABLE_IMFORMAT,threadsIM_SQLiteHelper.COLUMN_FORM_ID_THREAD+"=? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_TIMESTAMP_IM+"<? AND "+threadsIM_SQLiteHelper.COLUMN_FORM_FAVORIT+"<1 ", new String[] { ""+braralio.missatgesIM[XX].ID_THREAD, STRING_TIME });								    		
  			  	    		    	}catch(Exception e){}
  			  	    		}
  	    		  	}catch(Exception e){num_missatges_thread=-1;}	  	    		
   	    	    }
  	    	}
  	    	catch(Exception e){{}}
  		}
	  	
}
