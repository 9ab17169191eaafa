package com.braralio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Data access wrapper over one SQLite table named at construction. Every public method opens the
 * database itself when it is not open, and most return -1 or null instead of throwing.
 */
public class OPENGroupsDataSource  {
	
	// Database fields
	private SQLiteDatabase database;
	private threadsIM_SQLiteHelper dbHelper;
	
	
	//Array of fields OF THE TABLA "OPENGRUPS"
	private String[] allColumnsOpenGroup = { threadsIM_SQLiteHelper.COLUMN_GROUP_NAME,
											 threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI,
											 threadsIM_SQLiteHelper.COLUMN_GROUP_PIN,
											 threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_IS_OPENGROUP,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_TYPE,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ALIAS,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ANONYMOUS_LEVEL,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_NOTIFICATIONS,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_NUM_ELEMENTS,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_CATEGORY_ID,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_CATEGORY_NAME,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_DESCRIPTION,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ADMIN_PIN,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ADMIN_ALIAS,
											 threadsIM_SQLiteHelper.COLUMN_OPENGROUP_THREAD_ID};
	
	/**
	 * Table that every query, insert, update and delete uses. It is set only by the constructor,
	 * so one instance works on exactly one table.
	 */
	String TABLE_SELECTED = "";
	
	
	
	  /**
	   * CONSTRUCTOR de la clase
	   * @param context
	   * @param TABLE tabla con la que trabaja
	   */
	  public OPENGroupsDataSource(Context context,String TABLE) {
	    dbHelper = new threadsIM_SQLiteHelper(context);
	    this.TABLE_SELECTED = TABLE;
	  }

	  /**
	   * Opens for writing, because the same handle serves reads, inserts, updates and deletes.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /**
	    * retorna true si la base de datos está abierta o false si no
	    * @return boolean
	    */
	   public boolean isOpen()
	   {
		   boolean resposta=false;
		   try{
			   // Before open() the field is null and this throws, so the catch reports false
			   // rather than failing.
			   resposta=this.database.isOpen();
		   }catch (Exception e) { resposta=false;}
		   return resposta;
	   }
	  	  
	  /**
	   * BORRA UNO POR UNO
	   * @param contacte
	   * @return
	   */
	  public int deleteContacteBD(contacteEDLite contacte) {
		  int numFilas=-1;
		  try{	if (!isOpen())
			  		{ open();
			  		}
			  }catch (Exception e) {}
			
		  try{
			  
			  // The literal text "null" marks a group without a PIN, so no row is deleted and -1
			  // is returned. A null PIN throws here and also yields -1.
			  if(!(contacte.PIN.equals("null")))
				{
					String where = threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?";
					// The PIN is bound as a parameter, so quotes in it cannot change the WHERE
					// clause.
					String[] whereArgs = new String[] { "" + contacte.PIN };
					 numFilas= database.delete(TABLE_SELECTED, where, whereArgs);
				}
			  }catch (Exception e) {numFilas=-1;}
		
		  return numFilas;
	  }//end deleteContacteBD
	  
	  
	  
	  /**
	   * BORRA UN GRUPO POR SU PIN
	   * @param PIN
	   * @return
	   */
	  public int deleteContacteBDbyPIN(String PIN) {
		  int numFilas=-1;
		  try{	if (!isOpen())
			  		{ open();
			  		}
			  }catch (Exception e) {}
			
		  try{
					// A null argument throws inside the try and returns -1. The string "null" is
					// skipped the same way.
					if(!(PIN.equals("null")))
		        	{ String where=threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?" ;
		        	  String[] whereArgs=new String[]{""+PIN};
		        	  numFilas=database.delete(TABLE_SELECTED, where, whereArgs);
		        	}
			 }catch (Exception e) {numFilas=-1;}
		  return numFilas;
	  }//end deleteContacteBDbyPIN
	  
	  
	  ///////////////////////////////////////////////////////////////////////////////////////
	  ////METODOS DE SELECT
	  ///////////////////////////////////////////////////////////////////////////////////////
	
	  /**
	   * recupera TODOS LOS OPENGROUPS de la BBDD del SQLITE
	   * @return array1D
	   */
	  public itemGROUP[] getAllOpenGroups() {
	  	
		  itemGROUP[] llistaOPENGRUPS = null;
		  try{
		  	if (!isOpen())
		  		{ open();
		  		}
		  }catch (Exception e) {}
		  
		  try{
			  
			  // The columns come back in the order of allColumnsOpenGroup. cursorToItemGroup reads
			  // them by position, so that array and the indexes used there must change together.
			  Cursor cursor = database.query( TABLE_SELECTED,
	                                          allColumnsOpenGroup, null, null, null, null, null );
	                
	          int NUM_OPENGROUPS=cursor.getCount();
	          SW.DebugError4("X_NUM_OPENGROUPS GUARDADOS:"+NUM_OPENGROUPS);
	          // An empty table gives a zero-length array, not null. Null means the query or a row
	          // conversion threw.
	          llistaOPENGRUPS=new itemGROUP[NUM_OPENGROUPS];
	          cursor.moveToFirst();
	          int contador=0;
	          while (!cursor.isAfterLast()) {
	                                
	                        SW.DebugError4("ABAAAAAAANS cursorToItemGroup");
	                        
	                        // A row that fails to convert is still stored, with VALIDATED left
	                        // false. Callers must check that flag.
	                        llistaOPENGRUPS[contador] = cursorToItemGroup( cursor);
	                        SW.DebugError4("despres cursorToItemGroup");
	                        contador++;
	                        cursor.moveToNext();
	          }// Make sure to close the cursor
	          cursor.close();
	         } catch (Exception e) { llistaOPENGRUPS=null;
	         }
	         return llistaOPENGRUPS;
		}//END FUNCTION 
	  
		 private itemGROUP cursorToItemGroup(Cursor cursor) {
	         
			 itemGROUP itemInfoGROUP = new itemGROUP();
			 itemInfoGROUP.VALIDATED=false;
			 
			 try{
				 	if (!isOpen())
				 	{ open();
				 	}
			 }catch (Exception e) {}
		
			 try{
					//SI LA IMATGEURI NO ES NULL
					Uri imatgeContacteARXIUS = Uri.parse("android.resource://com.braralio/"+R.drawable.icon_group_ok);
					
					try{
							String path_imatge=cursor.getString(1);
							// A null column makes contains() throw, and the catch keeps the
							// default image.
							if(!(path_imatge.contains("android.resource")))
							{imatgeContacteARXIUS = Uri.parse(cursor.getString(1));
							}
					}catch(Exception e){}
					
					//Needed for build the itemGroup
					itemInfoGROUP = new itemGROUP( cursor.getString(0), //1 groupName
					           					   imatgeContacteARXIUS, //2 UriImatgePath
					           					   cursor.getString(2), //3 pin
					           					   cursor.getInt(5), //4 openGroupType
					           					   cursor.getString(6), //5 myAlias
					           					   cursor.getInt(7), //6 AnonymousLevel
					           					   cursor.getInt(8),//7 notifications
					           					   cursor.getInt(9), // 8 num_elements
					           					   cursor.getInt(10), //9 Category_id
					           					   cursor.getString(11),//10 category_name
					           					   cursor.getString(12), //11 description
					           					   cursor.getString(13), //12 admin_pin
					           					   cursor.getString(14),//13 admin_alias
					           					   cursor.getInt(15)); //14 threadId
					
					itemInfoGROUP.VALIDATED=true;
			 
			 } catch (Exception e) { }
			 
			 return itemInfoGROUP;
		}//END PRIVATE FUNCTION CURSOR
	  
	  ///////////////////////////////////////////////////////////////////////////////////
	  //////EXECUTION OF INSERTS
	  ///////////////////////////////////////////////////////////////////////////////////
	
	  /**
	   * CREA UN OPENGROUP NOU EN LA BDS CON LOS PARAMETROS PROPORCIONADOS
	   * @param itemOpenGroup
	   * @return
	   */
	    public long createOpenGroupBD(itemGROUP itemOpenGroup) {
	    	long insertId=-1;
	    	try{	if (!isOpen())
			  		{ open();
			  		}
			  }catch (Exception e) {}
			
	    	try{
	 		        
	    			//CREAMOS LOS CONTENT_VALUES PARA CARGAR EL ROW EN LA BD
		 	        ContentValues insertValues=this.insertOpenGroupsValues(itemOpenGroup);
		 	       
	    			//insertamos LOS CONTENT_VALUES LA TABLA DE LA BBDD
	    			if(insertValues!=null)
	    				{ insertId = database.insert(TABLE_SELECTED, null, insertValues);
	    				}
	    	
	           } catch (Exception e) { }
	        
	    	return insertId;
	    }//END
	    		    	
	    
	    
	    
	    
	    /**
	     * Maps a group onto a row. It is shared by insert and update, so both write the same
	     * sixteen columns.
	     */
	    public ContentValues insertOpenGroupsValues(itemGROUP itemOpenGroup) {
	    
	    		ContentValues insertValues= new ContentValues();
	    		
	    		try{
		    		//1 NOM DEL GRUP
		    	 	insertValues.put(threadsIM_SQLiteHelper.COLUMN_GROUP_NAME, itemOpenGroup.NomOpenGroup);
		    		
		    	 	try{
		    	 			//2 insertar URI DE LA FOTO
		    	 			if(itemOpenGroup.imatgeContacteUri!=null)
			    	 			{
		    	 				  // When the URI is null the column is left out. An insert then
		    	 				  // gets the table default, and an update keeps the old value.
		    	 				  insertValues.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, itemOpenGroup.imatgeContacteUri.toString());
			    	 			}
		    	 			}catch(Exception e){insertValues.put(threadsIM_SQLiteHelper.COLUMN_GROUP_IMAGE_URI, "null");}
		    	 		
		    	 			//3 PIN DEL OPEN GROUP
		    	 			insertValues.put(threadsIM_SQLiteHelper.COLUMN_GROUP_PIN, itemOpenGroup.PIN);  // pin del grup
			    	    	
			    	 		// 4 PIN DELELEMENTOS DEL OPEN GROUP
			    			insertValues.put(threadsIM_SQLiteHelper.COLUMN_GROUP_ELEMENTS_PIN, "null"); // pin de los elementos
		    	 	        
			    			// 5 BOOLEANO PARA RECONOCER QUE ES UN OPENGROUP
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_IS_OPENGROUP, 1);
		    	 			
		    	 	        // 6 TIPO DE OPENGROUP
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_TYPE, itemOpenGroup.OPENGROUP_TYPE); 
		    	 	        
		    	 	        //7 alias
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ALIAS, itemOpenGroup.MY_ALIAS);
		    	 	       
		    	 	        //8 anonymous level
		    	 	       insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ANONYMOUS_LEVEL, itemOpenGroup.MY_ANONYMOUS_LEVEL);
		    	 			
		    	 	       //9 notifications options
			    	 		insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_NOTIFICATIONS, itemOpenGroup.MODE_NOTIFICATIONS);
			    	 	   
			    	 		//10 num_elements open group
			    	 		insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_NUM_ELEMENTS, itemOpenGroup.NUM_ELEMENTS);
			    	 	    
			    	    	//11 category id
			    	 	    insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_CATEGORY_ID,   itemOpenGroup.CATEGORY_ID);
		    	 	    
			    	 	    //12 category name
			    	 	    insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_CATEGORY_NAME, itemOpenGroup.CATEGORY_NAME);
			    	    	
		    	 	    	//13 DESCRIPTION
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_DESCRIPTION, itemOpenGroup.DESCRIPTION);
		    	 	    
		    	 	        //14 admin_pin
		    	 	    	insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ADMIN_PIN, itemOpenGroup.ADMIN_PIN);
	    	    	
		    	 	    	//15 ADMIN ALIAS
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_ADMIN_ALIAS, itemOpenGroup.ADMIN_ALIAS);
	        
		    	 	        //16 thread id
		    	 	        insertValues.put(threadsIM_SQLiteHelper.COLUMN_OPENGROUP_THREAD_ID, itemOpenGroup.ThreadID);
	        	} catch (Exception e) { insertValues=null;}
	    	 	        
	    return insertValues;
	}
	 ///////////////////////////////////////////////////////////////////////////////////////
	 ////EXECUTION OF UPDATES
	 ///////////////////////////////////////////////////////////////////////////////////////
	 
	 public int updateOpenGroupED(itemGROUP itemOpenGroup) {
	    	
		 try{	if (!isOpen())
			  		{ open();
			  		}
			  }catch (Exception e) {}
	    	
	 	        
	    	//CREAMOS LOS CONTENT_VALUES PARA CARGAR EL ROW EN LA BD
		 	ContentValues updateValues=this.insertOpenGroupsValues(itemOpenGroup);
		
	 		int numfilas=-1;
	 		
	       	// Upsert: update by PIN, and insert when no row matched or the update failed.
	       	if(updateValues!=null)
	       		{
	       			try{
		       				// With a PIN of "null" no update is tried, so a new row is always
		       				// inserted and duplicates can build up.
		       				if(!(itemOpenGroup.PIN.equals("null")))
		       					{ 
		       						String strFilter = threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?";
		       						String[] whereArgs = new String[] { itemOpenGroup.PIN };
		       						numfilas = database.update(TABLE_SELECTED, updateValues, strFilter, whereArgs);
		       					}
	            	}catch (Exception e) {numfilas=-1; }
	    				
	       			/////SI NO SE MODIFICA NINGÚN ROW POR QUE TODAVÍA NO EXISTE LO CREAMOS 
	       			if (numfilas<1)
	    	    		{
	    	   				// Returns the new row id cast to int, or -1 if the insert failed. So a
	    	   				// positive result may be either a row count or a row id.
	    	   				numfilas=(int) createOpenGroupBD(itemOpenGroup);
	    	   			}
	       	}
	       
	       return numfilas;
	 }//END FUNCTION updateOpenGroupED
	 

	 
	  /**
	   * BORRA UN OPENGROUP
	   * @param itemOpenGroup
	   * @return
	   */
	  public int deleteOpenGroupBD(itemGROUP itemOpenGroup) {
		  int numFilas=-1;
		  
		  // -2 marks a null argument, which is kept apart from -1 (no PIN or SQL failure).
		  if(itemOpenGroup==null)
		  {numFilas=-2; return numFilas;}
		   
		   try{
			   	if (!isOpen())
			   	{ open();
			   	}
			 }catch (Exception e) {}
		
		 try{
				if(!(itemOpenGroup.PIN.equals("null")))
	        	{ String where=threadsIM_SQLiteHelper.COLUMN_GROUP_PIN + "=?" ;
	        	  String[] whereArgs=new String[]{""+itemOpenGroup.PIN };
	        	  numFilas=database.delete(TABLE_SELECTED, where, whereArgs);
	        	} else {numFilas=-1;}
		 }catch (Exception e) {numFilas=-1;}
		  
		return numFilas;
	  }//end deleteOpenGroupBD
	  
	  
}//FIN DE LA CLASE
