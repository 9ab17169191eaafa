package com.braralio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class GroupsDataSource {

	  // Database fields
	  private SQLiteDatabase database;	// BASE DE DATOS
	  String TABLE_SELECTED="";			// NOMBRE DE LA TABLA
	  private threadsIM_SQLiteHelper dbHelper;
	  /**
	   * cursorToContacte reads these columns by position (0 name, 1 image URI, 2 PIN, 3 element
	   * list), so reordering this array shifts every field it reads.
	   */
	  private String[] allColumns = { threadsIM_SQLiteHelper.COLUMN_GROUP_NAME,	// DEVELOPER ADVICE!!!!!!
																				// ADD NEW FIELDS ALWAYS TO THE END!!!!!
		  							  threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI,
		  							  threadsIM_SQLiteHelper.COLUMN_GROUP_PIN,
		  							  threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN
  		  };

	  /**
	   * TABLE names the table every query, insert, update and delete in this instance runs
	   * against.
	   */
	  public GroupsDataSource(Context context, String TABLE) {
		dbHelper = new threadsIM_SQLiteHelper(context);
	    TABLE_SELECTED=TABLE;
	  }

	  public void open() throws SQLException {			// OPEN SOBRE ROM
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {								// CLOSE ROM DATABASE
	    dbHelper.close();
	  }

	  /**
	   * Returns false rather than throwing when open() has not run yet and database is still null.
	   */
	  public boolean isOpen()
	  { boolean IS_DATABASE_OPEN=false;
	  
	    try{IS_DATABASE_OPEN=database.isOpen();}catch(Exception e){}
	    
	  	return IS_DATABASE_OPEN;
	  }
	  
	  // This method populate all the 
	  //  DB fields with phone info ready to save the contact in ROM table
	  public long createContacteBD(android.net.Uri image_profile, String nom, String PIN, String elements_PIN) {
		 
	    // Stays -1 when the insert fails or throws; otherwise it holds the new row id from
	    // SQLiteDatabase.insert.
	    long insertId=-1;
	    	
	    try{if(isOpen()==false)open();}catch(Exception e){}

	    try{
	    ContentValues values = new ContentValues();
	    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_NAME, nom);				// Adding NOME
	    // With a null image the image column is left out of the insert entirely, not written as
	    // "null".
	    if(image_profile!=null){
		    try{	values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, image_profile.toString());
		    }catch(Exception e){
		    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, "null");
		    }
	    }
	    			    
	    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_PIN, PIN);		// Adding PIN
	    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN, elements_PIN);		// Adding PIN 
	    	    
	    insertId = database.insert(TABLE_SELECTED, null,
	        values);			// Inserting into ROM contact saved
	    
	    }catch(Exception e) {insertId=-1;}
	    return insertId;
	  }
	  
	  // Delete the contact saved into ROM
	  public int deleteContacteBD(contacteEDLite contacte) {
	  // Stays -1 when the PIN is the literal string "null" or the delete throws; otherwise it is
	  // the number of rows deleted.
	  int result = -1;
	  
		try{if(isOpen()==false)open();}catch(Exception e){}
	  try{
		    // The literal string "null" marks a contact without a PIN, so nothing is deleted for
		    // it.
		    if(!contacte.PIN.equals("null"))
		    {
		    	String whereClause = threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?";
		    	String[] whereArgs = { "" + contacte.PIN };
		    	result=database.delete(TABLE_SELECTED , whereClause, whereArgs);
		    }
	  }catch(Exception e){}
	  
	  return result;
	  }

	  // Delete the contact saved into ROM
	  public int deleteContacteBDbyPIN(String PIN) {
	  // Stays -1 for the "null" PIN or on error, as in deleteContacteBD.
	  int result = -1;
		 
		try{if(isOpen()==false)open();}catch(Exception e){}
		 
	  try{
		    if(!PIN.equals("null"))
		    {
		    	String whereClause = threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?";
		    	String[] whereArgs = { "" + PIN };
		    	result=database.delete(TABLE_SELECTED , whereClause, whereArgs);
		    }
	  }catch(Exception e){}
	  
	  return result;
	  }

	  
	  // Actualiza los datos actuales del contacto en ROM
	  public void updateContacte(contacteEDLite contacte) {
		// Stays -1 when the PIN is "null", so control falls through to the insert below.
		int numRowsAffected=-1;
		try{if(isOpen()==false)open();}catch(Exception e){}
	      
		// Elaborating string for elements in the group
	      String llistat_ELEMENTS_group="";
	      int z=0;
	      
	      // Builds "PIN,name" pairs joined by commas, e.g. two members give "p1,n1,p2,n2".
	      // contactsGROUP must hold at least one element: an empty array makes the index below -1
	      // and throws out of this method.
	      for(z=0; z<contacte.contactsGROUP.length-1; z++){
	      llistat_ELEMENTS_group+=contacte.contactsGROUP[z].PIN_CONTACT+","+contacte.contactsGROUP[z].NOM_CONTACT+",";
	      }
	      
	      llistat_ELEMENTS_group+=contacte.contactsGROUP[contacte.contactsGROUP.length-1].PIN_CONTACT+","+
	    		  				  contacte.contactsGROUP[contacte.contactsGROUP.length-1].NOM_CONTACT;
	      
	      // Elaborating the rest info from contact object
	      
		    ContentValues values = new ContentValues();
		    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_NAME, contacte.nom);		// Nom del Contacte
		    
		    boolean CALafegirFoto=true;
		    // Kept as Uri "null" so the fallback insert gets a non-null URI and writes its text.
		    Uri FOTO_CONTACTE_URI = Uri.parse("null");
		    
		    try{
		    	if(contacte.imatge_URI_profile!=null)
		    	{values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, contacte.imatge_URI_profile.toString());
		    	FOTO_CONTACTE_URI=contacte.imatge_URI_profile;
		    	CALafegirFoto=false;	
		    	}
		    }catch(Exception e){}
		    
		    if(CALafegirFoto)
		    {values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, "null");
		    }
		    
		    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_PIN,contacte.PIN);
		    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN,llistat_ELEMENTS_group);
		    
		    try{if(!contacte.PIN.equals("null")){
		    String strFilter =threadsIM_SQLiteHelper.COLUMN_GROUP_PIN+ "=?";
		    String whereArgs[]={contacte.PIN};
		    numRowsAffected=database.update(TABLE_SELECTED, values, strFilter, whereArgs);
		    }}catch(Exception e){}
		    
		    // No row matched the PIN, so the same data is inserted as a new row instead.
		    if(numRowsAffected<1)			// Contact is NOT in ROM	
		    {numRowsAffected=(int) createContacteBD(FOTO_CONTACTE_URI, contacte.nom, contacte.PIN, llistat_ELEMENTS_group);
		    }
	  }
	  
	  // Obtain PIN contact list from ROM directory
	  public contacteEDLite[] getContacte() {					// DEVUELVE TODOS LOS CONTACTOS
		contacteEDLite[] contacte_ED=null;
				  	  							
		try{if(isOpen()==false)open();}catch(Exception e){}

		try{
		int ii=0;
		// Fixed buffer: a table with more than 10000 rows overflows it, and the catch below then
		// returns null.
		contacteEDLite[] contactesTemp=new contacteEDLite[SW.MAX_CONTACTES];
		
		    Cursor cursor = database.query(TABLE_SELECTED,		// obtenim totes les dades de la taula  
		        allColumns, null, null, null, null, null);		// de rom
		    
		    cursor.moveToFirst();
		    
		    
		    while (!cursor.isAfterLast()) {						// Fins que no arribi a l'últim element
		      contactesTemp[ii] = cursorToContacte(cursor);				// Creem un objecte de contacte en aquesta entrada
		      ii++;												// Incrementem el punter i la variable num_contactes
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    
		    // Returning tupla with end of arrays
		    contacte_ED=new contacteEDLite[ii];
		    // Copies in reverse, so the last row read from the cursor comes first in the result.
		    for(int i=0; i<ii; i++)
		    {
		    	contacte_ED[i]=contactesTemp[ii-i-1];
		    }
		    
		    
		 	
		}catch(Exception e){contacte_ED=null;}
		
		// Null after any failure; an empty table gives an empty array.
		return contacte_ED;
		
	  }

	  // Change Cursor to contact
	  private contacteEDLite cursorToContacte(Cursor cursor) {
		  
		    contacteEDLite contacte;

			try{if(isOpen()==false)open();}catch(Exception e){}
		  
			// Default image, used when the stored value contains "android.resource" or cannot be
			// read.
			Uri imatgeContacte=Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
			try{if(!cursor.getString(1).contains("android.resource"))
			{imatgeContacte=Uri.parse(cursor.getString(1));}
			}catch(Exception e){}
			
			contacte = new contacteEDLite(	true ,															// USER_GROUP
											cursor.getString(2),											// PIN OWNER GROUP
											SW.TYPE_GROUP,																// TYPE_REQUEST
											cursor.getString(0),											// NOM
											"null",															// telefon
											0,																// typeInt
											"phone",														// typeString
											false,															// seleccionat
											imatgeContacte,													// IMATGE_URI_profile
											false,															// FAVORITE
											-1L, 															// RAW_CONTACT_ID
											"null",															// EMAIL
											false, 															// USER_SMS
											false, 															// USER_MAIL
											-1,																// CODE_USER_IM
											cursor.getString(2),											// PIN
											0L,																// LAST_CONNECTION
											true,															// USER_IM
											0,																// contacte_blocked
											0,																// option_int2
											0,																// option_int3
											"null",															// option_str1
											"null",															// option_str2
											"null"															// option_str3
		);
		    
		    try{
		    contacte.imatge_URI_profile=imatgeContacte;

		    }catch(Exception e){
		    	
		    }
		    
		    
        	  String llistat_ELEMENTS_group="";
        	  String[] llistat;
        	  		llistat_ELEMENTS_group=cursor.getString(3);
        	  		// The list is split as alternating PIN and name, so a comma inside a name
        	  		// misaligns every later pair.
        	  		llistat=llistat_ELEMENTS_group.split(",");
        	  		
        	  // Integer division drops a trailing unpaired entry, e.g. 5 items give 2 members.
        	  contacte.contactsGROUP = new elementsGROUP[llistat.length/2];
        	  
        	  for(int z=0; z<(llistat.length/2); z++){
        		  contacte.contactsGROUP[z]=new elementsGROUP(	llistat[z*2],
        				  										llistat[z*2+1]);

        	  }

		    
		    return contacte;
	  }

	  // Here we update all runtime data info about the group
		public int updateGroupED(GroupED group) {
			
			// Ends as rows updated, or as the new row id (cast to int, -1 on failure) when the
			// insert path runs.
			int numRowsAffected=-1;
			
			try{if(isOpen()==false)open();}catch(Exception e){}
		      
			// Elaborating string for elements in the group
		      String llistat_ELEMENTS_group="";
		      int z=0;
		      
		      // Same "PIN,name,..." format as updateContacte, over the NUM_ELEMENTS filled slots of
		      // llista_users; NUM_ELEMENTS must not be 0.
		      for(z=0; z<group.NUM_ELEMENTS-1; z++){
		      llistat_ELEMENTS_group+=group.llista_users[z].PIN_CONTACT+","+group.llista_users[z].NOM_CONTACT+",";
		      }
		      
		      llistat_ELEMENTS_group+=group.llista_users[group.NUM_ELEMENTS-1].PIN_CONTACT+","+
		    		  				  group.llista_users[group.NUM_ELEMENTS-1].NOM_CONTACT;
		      
		      // Elaborating the rest info from contact object
		      
			    ContentValues values = new ContentValues();
			    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_NAME, group.NOM_GRUP);		// Nom del Contacte

			    boolean CALafegirFoto = true;
			    Uri FOTO_CONTACTE_URI = Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
			    
			    try{
			    	if(group.imatge_URI_profile!=null)
			    	{values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, group.imatge_URI_profile.toString());
			    	FOTO_CONTACTE_URI = group.imatge_URI_profile;
			    	CALafegirFoto=false;}
			    }catch(Exception e){}
			    
			    // With no image the default resource URI is stored, unlike updateContacte, which
			    // writes "null".
			    if(CALafegirFoto)
			    {FOTO_CONTACTE_URI = Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
			    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, FOTO_CONTACTE_URI.toString());
			    }
			    
			    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_PIN,group.PIN_GRUP);
			    values.put(threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN,llistat_ELEMENTS_group);
			    
			    try{if(!group.PIN_GRUP.equals("null")){
			    String strFilter =threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?";
			    String whereArgs[]={group.PIN_GRUP};
			    numRowsAffected=database.update(TABLE_SELECTED, values, strFilter, whereArgs);
			    }}catch(Exception e){}
			    
			    // No row matched PIN_GRUP, so a new row is inserted.
			    if(numRowsAffected<1)			// Contact is NOT in ROM	
			    {numRowsAffected=(int) createContacteBD(FOTO_CONTACTE_URI, group.NOM_GRUP, group.PIN_GRUP, llistat_ELEMENTS_group);
			    }
			    return numRowsAffected;
		  }	  

}
