/*
 * Defines the schema of the local messages.db store and creates or migrates it through Android's
 * SQLiteOpenHelper. Public static strings name six tables and their columns. Instance fields
 * concatenate those names into CREATE TABLE statements each time a helper object is constructed.
 * The framework calls onCreate on first open, which runs every CREATE statement, or calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION; onUpgrade applies ALTER TABLE
 * and CREATE steps chosen by the old version. Because the names are public static, changing one
 * alters every statement built from it.
 */
package com.braralio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so the framework opens the database, checks versions and chooses
 * between onCreate and onUpgrade; this class supplies only the schema and migration SQL.
 */
public class threadsIM_SQLiteHelper   extends SQLiteOpenHelper { 

	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, passing the
	 * stored version as versionAnterior. A fresh install at this version gets onCreate alone, so
	 * every column a migration adds must also appear in the matching CREATE statement, as
	 * FAVORIT_IM does for version 16.
	 */
	private static final int DATABASE_VERSION = 16;
	/**
	 * File name handed to SQLiteOpenHelper; the database is created under this name in the app's
	 * private database directory.
	 */
	private static final String DATABASE_NAME = "messages.db";  
	/**
	 * Table names; every CREATE statement below and every ALTER in onUpgrade concatenates these
	 * values, so they are read when a helper is constructed and when a migration runs.
	 */
	public static String TABLE_IMTHREAD 			= "IM_THREADS";
	public static String TABLE_IMFORMAT 			= "IM_FORMAT_MESSAGES";
	public static String TABLE_CONTACTS_PENDENT		= "CONTACTS_PENDENT";
	public static String TABLE_CONTACTS_ACCEPT		= "CONTACTS";
	public static String TABLE_GROUPS				= "GROUPS";
	public static String TABLE_OPEN_GROUPS			= "OPEN_GROUPS";
	
	

	/**
	 * Shared by GROUPS and OPEN_GROUPS, which both begin with these four columns. IMAGE_URI and
	 * PIN have the same text as the contact image and PIN columns, which is allowed because they
	 * sit in different tables.
	 */
	public static String COLUMN_GROUP_NAME			= "GROUP_NAME";
	public static String COLUMN_GROUP_IMAGE_URI		= "IMAGE_URI";
	public static String COLUMN_GROUP_PIN			= "PIN";
	public static String COLUMN_GROUP_ELEMENTS_PIN	= "ELEMENTS_PIN";
	
	/**
	 * Columns found only in OPEN_GROUPS, placed after the four shared group columns.
	 */
	public static String COLUMN_OPENGROUP_IS_OPENGROUP 		= "OPENGROUP_IS_OPENGROUP";
	public static String COLUMN_OPENGROUP_TYPE				= "OPENGROUP_TYPE";
	public static String COLUMN_OPENGROUP_ALIAS 			= "OPENGROUP_ALIAS";
	public static String COLUMN_OPENGROUP_ANONYMOUS_LEVEL	= "OPENGROUP_ANONYMOUS_LEVEL";
	public static String COLUMN_OPENGROUP_NOTIFICATIONS		= "OPENGROUP_NOTIFICATIONS";
	public static String COLUMN_OPENGROUP_NUM_ELEMENTS		= "OPENGROUP_NUMELEMENTS";
	public static String COLUMN_OPENGROUP_CATEGORY_ID		= "OPENGROUP_CATEGORY_ID";
	public static String COLUMN_OPENGROUP_CATEGORY_NAME		= "OPENGROUP_CATEGORY_NAME";
	public static String COLUMN_OPENGROUP_DESCRIPTION		= "OPENGROUP_DESCRIPTION";
	public static String COLUMN_OPENGROUP_ADMIN_PIN			= "OPENGROUP_ADMIN_PIN";
	public static String COLUMN_OPENGROUP_ADMIN_ALIAS		= "OPENGROUP_ADMIN_ALIAS";
	public static String COLUMN_OPENGROUP_THREAD_ID			= "OPENGROUP_THREAD_ID";

	

	
	/**
	 * Columns used identically by CONTACTS and CONTACTS_PENDENT, so the two tables share one
	 * layout.
	 */
	public static String COLUMN_CONTACT_NAME 				= "CONTACT_NAME";
	public static String COLUMN_CONTACT_TELEFON  			= "TELEFON";
	public static String COLUMN_CONTACT_TELEFON_TYPE  		= "TELEFON_TYPE";
	public static String COLUMN_CONTACT_IMAGE_URI  			= "IMAGE_URI";
	public static String COLUMN_CONTACT_FAVORITE  			= "FAVORITE";
	public static String COLUMN_CONTACT_RAW_ID  			= "RAW_ID";
	public static String COLUMN_CONTACT_CODE_USER_IM  		= "CODE_USER_IM";
	public static String COLUMN_CONTACT_PIN					= "PIN";
	public static String COLUMN_CONTACT_LAST_CONNECTION		= "LAST_CONNECTION";
	public static String COLUMN_CONTACT_EMAIL  				= "EMAIL";
	public static String COLUMN_CONTACT_USER_MAIL  			= "USER_EMAIL";
	public static String COLUMN_CONTACT_USER_SMS  			= "USER_SMS";
	public static String COLUMN_CONTACT_USER_IM  			= "USER_IM";
	public static String COLUMN_CONTACT_TYPE_REQUEST  		= "REQUEST";
	public static String COLUMN_CONTACT_USER_GROUP			= "USER_GROUP";
	public static String COLUMN_CONTACT_PIN_OWNER_GROUP		= "PIN_OWNER_GROUP";
	
	
	
	/**
	 * These hold the same text as the thread COLUMN_OPTIONS_* names, which is why onUpgrade can
	 * add the contact option columns using the thread constants and still match the contact CREATE
	 * statements.
	 */
	public static String COLUMN_CONTACT_OPTIONS_INT1				= "OPTIONS_INT1";
	public static String COLUMN_CONTACT_OPTIONS_INT2				= "OPTIONS_INT2";
	public static String COLUMN_CONTACT_OPTIONS_INT3				= "OPTIONS_INT3";
	public static String COLUMN_CONTACT_OPTIONS_STR1				= "OPTIONS_STR1";
	public static String COLUMN_CONTACT_OPTIONS_STR2				= "OPTIONS_STR2";
	public static String COLUMN_CONTACT_OPTIONS_STR3				= "OPTIONS_STR3";

	
	
	/**
	 * Columns of IM_THREADS. TIMESTAMP_INICIAL, NUM_IM_TOTAL and LAST_IM_LISTAT use NUMERIC
	 * affinity, while ID_THREAD and THREAD_OPCIONS use INTEGER; SQLite stores whole numbers as
	 * integers under both.
	 */
	public static String COLUMN_TELEFON_IM  				= "TELEFON_IM";
	public static String COLUMN_USER_FORANI  				= "USER_FORANI";
	public static String COLUMN_USER_PROPI  				= "USER_PROPI";
	public static String COLUMN_ID_THREAD  					= "ID_THREAD";
	public static String COLUMN_TIMESTAMP_INICIAL  			= "TIMESTAMP_INICIAL";
	public static String COLUMN_NUM_IM_TOTAL  				= "NUM_IM_TOTAL";
	public static String COLUMN_LAST_IM_LISTAT  			= "LAST_IM_LISTAT";
	public static String COLUMN_NOM_ASOCIAT  				= "NOM_ASOCIAT";
	public static String COLUMN_URI_CONTACTE  				= "URI_CONTACTE";
	public static String COLUMN_OPCIONS  					= "THREAD_OPCIONS";
	
	
	/**
	 * Generic option slots for IM_THREADS: three integer and three text columns. The version-4
	 * migration adds them to older databases with defaults of 0 and null.
	 */
	public static String COLUMN_OPTIONS_INT1	  			= "OPTIONS_INT1";
	public static String COLUMN_OPTIONS_INT2	  			= "OPTIONS_INT2";
	public static String COLUMN_OPTIONS_INT3	  			= "OPTIONS_INT3";
	public static String COLUMN_OPTIONS_STR1	  			= "OPTIONS_STR1";
	public static String COLUMN_OPTIONS_STR2	  			= "OPTIONS_STR2";
	public static String COLUMN_OPTIONS_STR3	  			= "OPTIONS_STR3";
	
	
	
	/**
	 * Columns of IM_FORMAT_MESSAGES, in the order the CREATE statement lists them.
	 */
	public static String COLUMN_FORM_IS_GROUP				= "FORM_IS_GROUP";
	public static String COLUMN_FORM_PIN_GROUP				= "FORM_PIN_GROUP";

	public static String COLUMN_FORM_PIN_IM					= "FORM_PIN_IM";
	public static String COLUMN_FORM_TIPUS_IM				= "FORM_TIPUS_IM";
	public static String COLUMN_FORM_LLEGIT_IM				= "FORM_LLEGIT_IM";
	public static String COLUMN_FORM_ID_IM					= "FORM_ID_IM";
	public static String COLUMN_FORM_ID_THREAD				= "FORM_ID_THREAD";
	public static String COLUMN_FORM_TELEFON_IM				= "FORM_TELEFON_IM";
	public static String COLUMN_FORM_TEXT_IM				= "FORM_TEXT_IM";
	public static String COLUMN_FORM_TEXT_DATARECEPCIO		= "FORM_TEXT_DATARECEPCIO";
	public static String COLUMN_FORM_TIMESTAMP_IM			= "FORM_TIMESTAMP_IM";
	public static String COLUMN_FORM_ESTAT_IM				= "FORM_ESTAT_IM";
	public static String COLUMN_FORM_ID_UNIC_IM				= "FORM_ID_UNIC_IM";
	public static String COLUMN_FORM_TIPUS_ADJUNT			= "FORM_TIPUS_ADJUNT";
	public static String COLUMN_FORM_OBJECT_RESOURCE1		= "FORM_OBJECT_RESOURCE1";
	public static String COLUMN_FORM_PROGRESS				= "FORM_PROGRESS";
	public static String COLUMN_FORM_OBJECT_RESOURCE2		= "FORM_OBJECT_RESOURCE2";
	public static String COLUMN_FORM_DOWNLOAD				= "FORM_DOWNLOAD";
	public static String COLUMN_FORM_TAMANY_FITXER			= "FORM_TAMANY_FITXER";
	/**
	 * Unlike the other message columns, these three have no FORM_ prefix. onUpgrade adds the first
	 * two to databases older than version 9 and FAVORIT_IM to those older than version 16.
	 */
	public static String COLUMN_FORM_IS_OPEN_GROUP 			= "IS_OPEN_GROUP";
	public static String COLUMN_FORM_ALIAS_NAME 			= "ALIAS_NAME";
	public static String COLUMN_FORM_FAVORIT 				= "FAVORIT_IM";
	
	
	/**
	 * Passes a null CursorFactory, so queries return the framework's default cursor. Nothing is
	 * opened here; onCreate or onUpgrade runs later, on the first getReadableDatabase or
	 * getWritableDatabase call. Instance field initialisers run after super and before this body,
	 * so the CREATE strings are ready by then.
	 */
	public threadsIM_SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	}

	/**
	 * Built from the static names when the helper is constructed. The open-group fields that are
	 * not text use NUMERIC. No primary key is declared, so each row has only SQLite's implicit
	 * rowid.
	 */
	String DATABASE_CREATE_OPEN_GROUPS = "CREATE TABLE " + TABLE_OPEN_GROUPS + " (" +
			COLUMN_GROUP_NAME 					+ " TEXT," +
			COLUMN_GROUP_IMAGE_URI 				+ " TEXT," +
			COLUMN_GROUP_PIN 					+ " TEXT," +
			COLUMN_GROUP_ELEMENTS_PIN 			+ " TEXT," +	
			COLUMN_OPENGROUP_IS_OPENGROUP		+ " NUMERIC," +
			COLUMN_OPENGROUP_TYPE 				+ " NUMERIC," +
			COLUMN_OPENGROUP_ALIAS 				+ " TEXT," +
			COLUMN_OPENGROUP_ANONYMOUS_LEVEL	+ " NUMERIC," +
			COLUMN_OPENGROUP_NOTIFICATIONS 		+ " NUMERIC," +
			COLUMN_OPENGROUP_NUM_ELEMENTS		+ " NUMERIC," +
			COLUMN_OPENGROUP_CATEGORY_ID 		+ " NUMERIC," +
			COLUMN_OPENGROUP_CATEGORY_NAME 		+ " TEXT," +
			COLUMN_OPENGROUP_DESCRIPTION 		+ " TEXT," +
			COLUMN_OPENGROUP_ADMIN_PIN 			+ " TEXT," +
			COLUMN_OPENGROUP_ADMIN_ALIAS 		+ " TEXT," +
			COLUMN_OPENGROUP_THREAD_ID 			 + " NUMERIC" + ");";
	
	/**
	 * Same four leading columns as OPEN_GROUPS, without the open-group fields.
	 */
	String DATABASE_CREATE_GROUPS = "CREATE TABLE " + TABLE_GROUPS + " (" +
			COLUMN_GROUP_NAME 					+ " TEXT," +
			COLUMN_GROUP_IMAGE_URI 				+ " TEXT," +
			COLUMN_GROUP_PIN 					+ " TEXT," +
			COLUMN_GROUP_ELEMENTS_PIN 			+ " TEXT" + ");";

	
	
	public String nom = "";
	public String telefon = "";
	public int typeInt = 0;
	public String typeString = "";
	public boolean seleccionat = false;
	public boolean jaIntroduit = false;
	public boolean favorite = false;
	public long RAW_CONTACT_ID = 0;
	public int CODE_USER_IM = 0;
	public long LAST_CONNECTION = 0;
	public String email = "";

	public boolean USER_MAIL = false;
	public boolean USER_SMS = false;
	public boolean USER_IM = false;
	
	
	
	/**
	 * The two contact tables are built from identical column lists. A column added to one
	 * statement must be added to the other, and to an ALTER step in onUpgrade so older databases
	 * receive it too.
	 */
	String DATABASE_CREATE_CONTACTS_ACCEPT = "CREATE TABLE " + TABLE_CONTACTS_ACCEPT + " (" + 
			COLUMN_CONTACT_TYPE_REQUEST + " NUMERIC," +
			COLUMN_CONTACT_NAME + " TEXT," +
			COLUMN_CONTACT_TELEFON + " TEXT," +
			COLUMN_CONTACT_TELEFON_TYPE + " NUMERIC," +
			COLUMN_CONTACT_IMAGE_URI + " TEXT," + 
			COLUMN_CONTACT_FAVORITE + " NUMERIC," + 
			COLUMN_CONTACT_RAW_ID + " NUMERIC," + 
			COLUMN_CONTACT_CODE_USER_IM + " TEXT," + 
			COLUMN_CONTACT_PIN + " TEXT," + 
			COLUMN_CONTACT_LAST_CONNECTION + " NUMERIC," + 
			COLUMN_CONTACT_EMAIL  + " TEXT," + 
			COLUMN_CONTACT_USER_MAIL  + " NUMERIC," + 
			COLUMN_CONTACT_USER_SMS + " NUMERIC," +
			COLUMN_CONTACT_USER_IM	+ " NUMERIC," +
			COLUMN_CONTACT_USER_GROUP  + " NUMERIC," + 
			COLUMN_CONTACT_PIN_OWNER_GROUP + " TEXT," +
			COLUMN_CONTACT_OPTIONS_INT1 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_INT2 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_INT3 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_STR1 + " TEXT," +
			COLUMN_CONTACT_OPTIONS_STR2 + " TEXT," +
			COLUMN_CONTACT_OPTIONS_STR3 + " TEXT" + ");";
	
	
	/**
	 * Same column list as CONTACTS; only the table name differs.
	 */
	String DATABASE_CREATE_CONTACTS_PENDENT = "CREATE TABLE " + TABLE_CONTACTS_PENDENT + " (" + 
			COLUMN_CONTACT_TYPE_REQUEST + " NUMERIC," +
			COLUMN_CONTACT_NAME + " TEXT," +
			COLUMN_CONTACT_TELEFON + " TEXT," +
			COLUMN_CONTACT_TELEFON_TYPE + " NUMERIC," +
			COLUMN_CONTACT_IMAGE_URI + " TEXT," + 
			COLUMN_CONTACT_FAVORITE + " NUMERIC," + 
			COLUMN_CONTACT_RAW_ID + " NUMERIC," + 
			COLUMN_CONTACT_CODE_USER_IM + " TEXT," + 
			COLUMN_CONTACT_PIN + " TEXT," + 
			COLUMN_CONTACT_LAST_CONNECTION + " NUMERIC," + 
			COLUMN_CONTACT_EMAIL  + " TEXT," + 
			COLUMN_CONTACT_USER_MAIL  + " NUMERIC," + 
			COLUMN_CONTACT_USER_SMS + " NUMERIC," +
			COLUMN_CONTACT_USER_IM	+ " NUMERIC," +
			COLUMN_CONTACT_USER_GROUP 	+ " NUMERIC," +
			COLUMN_CONTACT_PIN_OWNER_GROUP + " TEXT," +
			COLUMN_CONTACT_OPTIONS_INT1 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_INT2 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_INT3 + " INTEGER," +
			COLUMN_CONTACT_OPTIONS_STR1 + " TEXT," +
			COLUMN_CONTACT_OPTIONS_STR2 + " TEXT," +
			COLUMN_CONTACT_OPTIONS_STR3 + " TEXT" + ");";
	
	
	
	
	/**
	 * Created with the six OPTIONS columns already present, so a fresh install has the same
	 * columns as a database brought up from below version 4. In that migration, ALTER TABLE
	 * appends them as INTEGER DEFAULT 0 and TEXT DEFAULT null.
	 */
	String DATABASE_CREATE_THREADS = "CREATE TABLE " + TABLE_IMTHREAD + " (" + 
			COLUMN_TELEFON_IM  			+ " TEXT," +
			COLUMN_USER_FORANI 			+ " TEXT," +
			COLUMN_USER_PROPI 			+ " TEXT," +
			COLUMN_ID_THREAD 			+ " INTEGER," +
			COLUMN_TIMESTAMP_INICIAL 	+ " NUMERIC," + 
			COLUMN_NUM_IM_TOTAL 		+ " NUMERIC," + 
			COLUMN_LAST_IM_LISTAT 		+ " NUMERIC," +
			COLUMN_NOM_ASOCIAT 			+ " TEXT,"	  +
			COLUMN_URI_CONTACTE			+ " TEXT,"	  + 
			COLUMN_OPCIONS			    + " INTEGER," + 
			COLUMN_OPTIONS_INT1 		+ " INTEGER,"+
			COLUMN_OPTIONS_INT2 		+ " INTEGER,"+
			COLUMN_OPTIONS_INT3 		+ " INTEGER,"+
			COLUMN_OPTIONS_STR1 		+ " TEXT,"	 +
			COLUMN_OPTIONS_STR2 		+ " TEXT,"  +
			COLUMN_OPTIONS_STR3 		+ " TEXT" + ");"; 
	
	/**
	 * Ends with IS_OPEN_GROUP, ALIAS_NAME and FAVORIT_IM, so a fresh install has every column
	 * onUpgrade appends. On a database migrated from below version 9, the version-16 block runs
	 * first and FAVORIT_IM lands before the other two, so read these columns by name rather than
	 * by position.
	 */
	String DATABASE_CREATE_IMFORMAT = "CREATE TABLE " + TABLE_IMFORMAT + " (" + 
			COLUMN_FORM_IS_GROUP		+ " INTEGER," +
			COLUMN_FORM_PIN_GROUP		+ " TEXT," +
			COLUMN_FORM_PIN_IM			+ " TEXT," +
			COLUMN_FORM_TIPUS_IM 		+ " INTEGER," +
			COLUMN_FORM_LLEGIT_IM 		+ " INTEGER," +
			COLUMN_FORM_ID_IM 			+ " INTEGER," + 
			COLUMN_FORM_ID_THREAD 		+ " INTEGER," +  
			COLUMN_FORM_TELEFON_IM 		+ " TEXT," + 
			COLUMN_FORM_TEXT_IM 		+ " TEXT," +
			COLUMN_FORM_TEXT_DATARECEPCIO 		+ " TEXT," +
			COLUMN_FORM_TIMESTAMP_IM 	+ " INTEGER," +
			COLUMN_FORM_ESTAT_IM 		+ " INTEGER," + 
			COLUMN_FORM_ID_UNIC_IM 		+ " INTEGER," + 
			COLUMN_FORM_TIPUS_ADJUNT 			+ " INTEGER," + 
			COLUMN_FORM_OBJECT_RESOURCE1 		+ " TEXT," +  
			COLUMN_FORM_PROGRESS				+ " INTEGER," +
			COLUMN_FORM_OBJECT_RESOURCE2 		+ " TEXT," +  
			COLUMN_FORM_DOWNLOAD 				+ " INTEGER," + 
			COLUMN_FORM_TAMANY_FITXER 			+ " INTEGER," +
			COLUMN_FORM_IS_OPEN_GROUP 			+ " INTEGER," +
			COLUMN_FORM_ALIAS_NAME 			    + " TEXT," + 
			COLUMN_FORM_FAVORIT 			    + " INTEGER" + ");"; 
	
	
	
	
	
	
	
	/**
	 * Runs only when messages.db does not exist yet and creates all six tables in one pass. The
	 * framework wraps this call in a transaction, so a failing statement leaves no partial schema
	 * and no stored version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_THREADS);
		db.execSQL(DATABASE_CREATE_IMFORMAT);
		db.execSQL(DATABASE_CREATE_CONTACTS_ACCEPT);
		db.execSQL(DATABASE_CREATE_CONTACTS_PENDENT);
		db.execSQL(DATABASE_CREATE_GROUPS);
		db.execSQL(DATABASE_CREATE_OPEN_GROUPS);
	}
	
	/**
	 * The framework calls this with the stored and new versions whenever the stored one is lower.
	 * Each block tests versionAnterior alone, so several blocks can run in one call. From version
	 * 3 all four blocks run. From 8 only the version-16 and version-9 blocks run, adding
	 * FAVORIT_IM, IS_OPEN_GROUP and ALIAS_NAME. From 15 only FAVORIT_IM is added.
	 */
	@Override  
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		SW.Debug(1091,"0000000000ABAAAANS ACTUALITZAR: va:"+versionAnterior+" | " + versionNueva);
		SW.Debug(1091,"0000000000ABAAAANS ACTUALITZAR: va:"+versionAnterior+" | " + versionNueva);
		SW.Debug(1091,"0000000000ABAAAANS ACTUALITZAR: va:"+versionAnterior+" | " + versionNueva);
		SW.Debug(1091,"0000000000ABAAAANS ACTUALITZAR: va:"+versionAnterior+" | " + versionNueva);
		SW.Debug(1091,"versionNueva:"+versionNueva+" ||||versionAnterior:"+versionAnterior);
		if (versionNueva>versionAnterior){
			
			// The blocks are not in ascending version order, but each touches different tables or
			// columns, so the final set of columns is the same; only column positions in
			// IM_FORMAT_MESSAGES depend on this order.
			if (versionAnterior < 16){
				SW.Debug(1091,"ABANS ACTUALTZAR COLUMNS Imformat FAVORIT");
				try{
					// ADD COLUMN fills existing rows with the DEFAULT, so older messages read
					// FAVORIT_IM as 0. The catch means the framework's transaction still commits
					// and stores the new version, so a step that throws here is not attempted
					// again on a later open.
					db.execSQL( "ALTER TABLE "+TABLE_IMFORMAT+" ADD COLUMN "+ COLUMN_FORM_FAVORIT+ " INTEGER DEFAULT 0" );
				}catch(Exception e4){
					SW.Debug(1091,"PETADA UPDATE BD:" + e4);
				}
			}
			
			// Creates OPEN_GROUPS for databases older than version 8, using the same statement as
			// onCreate so the table gets the full current column list. If the table already
			// exists, CREATE TABLE without IF NOT EXISTS throws and the catch below handles it.
			if (versionAnterior < 8){
				SW.DebugError5("ABANS ACTUALITZAR CREAR TAULA OPEN GROUPS");
				try{
					db.execSQL(DATABASE_CREATE_OPEN_GROUPS); 
				}catch(Exception e4){
					SW.DebugError5("PETADA UPDATE BD:" + e4);
				}
				SW.DebugError5("DESPRES ACTUALITZAR CREAR TAULA OPEN GROUPS");
				
			}
			
			// Both ALTERs share one try, so if the first throws, the second is skipped in that
			// call.
			if (versionAnterior < 9){
				SW.DebugError5("ABANS ACTUALTZAR COLUMNS Imformat OPEN GROUPS");
				try{
					db.execSQL( "ALTER TABLE "+TABLE_IMFORMAT+" ADD COLUMN "+ COLUMN_FORM_IS_OPEN_GROUP+ " INTEGER DEFAULT 0" );
					db.execSQL( "ALTER TABLE "+TABLE_IMFORMAT+" ADD COLUMN "+ COLUMN_FORM_ALIAS_NAME+ " TEXT DEFAULT null" );
				}catch(Exception e4){
					SW.DebugError5("PETADA UPDATE BD:" + e4);
				}
				SW.DebugError5("DESPRES ACTUALTZAR COLUMNS Imformat OPEN GROUPS");
				
			}
			
			
			
			
			// All eighteen ALTERs share one try: a failure on any statement skips the rest, which
			// can leave some of the three tables with the option columns and others without. The
			// contact tables use the COLUMN_OPTIONS_* thread constants, whose text equals the
			// COLUMN_CONTACT_OPTIONS_* names in their CREATE statements.
			if (versionAnterior < 4){
			
				SW.DebugError5("ABAAAAAAAAAAAAAAAANS ACTUALITZAR");
				
				try{
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_INT1+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_INT2+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_INT3+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_STR1+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_STR2+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_IMTHREAD+" ADD COLUMN "+ COLUMN_OPTIONS_STR3+ " TEXT DEFAULT null" );
				
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_INT1+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_INT2+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_INT3+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_STR1+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_STR2+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_ACCEPT+" ADD COLUMN "+ COLUMN_OPTIONS_STR3+ " TEXT DEFAULT null" );
				
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_INT1+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_INT2+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_INT3+ " INTEGER DEFAULT 0" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_STR1+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_STR2+ " TEXT DEFAULT null" );
				db.execSQL( "ALTER TABLE "+TABLE_CONTACTS_PENDENT+" ADD COLUMN "+ COLUMN_OPTIONS_STR3+ " TEXT DEFAULT null" );
				}catch(Exception e4){
					SW.DebugError5("PETADA UPDATE BD:" + e4);
				}
			}
			
			
			
			
	    	// Reached after every applicable block, whether or not any of them threw.
	    	SW.DebugError5("DESPRES ACTUALITZAR");
		}else{
			SW.DebugError5("paso actualizar !!!!!!!!!!!!!!!!!");
		}
	}
	
	
}
