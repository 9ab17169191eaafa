/*
 * Builds one contact record as a fullContact, either by parsing a delimited text string or by
 * querying the Android contacts provider for a contact id. Both paths fill the same fullContact
 * held in an instance field, so each getInfoContact call overwrites and returns that one object,
 * and a caller holding an earlier result sees it change. The static constants map short names to
 * the provider column names and content URIs that the queries use.
 */
package com.braralio;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class readInfoContact  
{
    public static String NOM_CONTACTE = "";
	
    // Identificadors contactes

    private static final String ID = ContactsContract.Contacts._ID;
    private static final String DNAME = ContactsContract.Contacts.DISPLAY_NAME;
    private static final String HPN = ContactsContract.Contacts.HAS_PHONE_NUMBER;
    private static final String PNUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private static final String PHONETYPE = ContactsContract.CommonDataKinds.Phone.TYPE;
    private static final String EMAIL = ContactsContract.CommonDataKinds.Email.DATA;
    private static final String LOOKUP_KEY = ContactsContract.Contacts.LOOKUP_KEY;
    private static final String CID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    private static final String EID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
    private static final String AID = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID;

    private static final String STREET = ContactsContract.CommonDataKinds.StructuredPostal.STREET;	//Adreça
    private static final String CITY =  ContactsContract.CommonDataKinds.StructuredPostal.CITY;		//Ciutat
    private static final String STATE = ContactsContract.CommonDataKinds.StructuredPostal.REGION;	//Provincia
    private static final String POSTCODE = ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE;
    private static final String COUNTRY = ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY;

    private static final String EMAILTYPE = ContactsContract.CommonDataKinds.Email.TYPE;

    private static final String URI_COMPARE_ID = ContactsContract.Contacts._ID;
    private static final Uri URI = ContactsContract.Contacts.CONTENT_URI;
    private static final Uri PURI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private static final Uri EURI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    private static final Uri AURI = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;


    /**
     * One fullContact per readInfoContact instance, reused by every getInfoContact call. Arrays
     * and counters are replaced or reset inside the call, but any field that a path does not
     * assign keeps its value from an earlier call.
     */
    fullContact ContactFULL=  new fullContact();

    
    /**
     * Recupera la informació d'un determinat contacte mitjançant el ID de contacte o les dades del contacte en brut
     * @param contact_ID String
     * @param DadesContactRaw String
     * @return fullContact
     */
    public fullContact getInfoContact(String contact_ID, String DadesContactRaw)
    {
    	// Five phones and five emails to start with; each path below sizes the arrays again to
    	// the entries it reads, so a sixth one fits.
    	ContactFULL.em=new String[5];
    	ContactFULL.emType=new String[5];
    	ContactFULL.ph=new String[5];
    	ContactFULL.phType=new String[5];
    	
    	// A non-null raw string takes priority. In that case contact_ID is ignored and no provider
    	// query runs.
    	if (DadesContactRaw!=null)
    	{
            
    		ContactFULL.phcounter=0;
            ContactFULL.emcounter=0;

    		// Records are separated by !@n! and fields by :::. For example,
    		// x:::Anna!@n!NUMBER:::2:::555!@n!EMAIL:::1:::a@b gives three records, so each array
    		// has length 3. The loop then sets name to Anna, ph[0] to 555 with phType[0] as 2, and
    		// em[0] to a@b with emType[0] as 1.
    		String []DADES_CONTACTE=DadesContactRaw.split("!@n!");
    		// Sizing each array to the record count keeps phcounter and emcounter in range. Record
    		// 0 is always the name, so at most length minus one records can be numbers or emails.
    		ContactFULL.em=new String[DADES_CONTACTE.length];
    		ContactFULL.emType=new String[DADES_CONTACTE.length];
    		ContactFULL.ph=new String[DADES_CONTACTE.length];
    		ContactFULL.phType=new String[DADES_CONTACTE.length];
    		String []DUPLE_DADES;
    		String []ArrayNom;
    		    		
    		for (int i=0;i<DADES_CONTACTE.length; i++)
   			{

    			if (i==0)
    			{
    				// The first record must hold at least two fields. Its second field is stored
    				// as both nom_contacte and name, and its first field is not read.
    				ArrayNom=DADES_CONTACTE[i].split(":::");
    				ContactFULL.nom_contacte=ArrayNom[1];
    				ContactFULL.name=ArrayNom[1];
    				SW.Debug(10, "ContactFULL.name:" + ContactFULL.nom_contacte);
    			}
    			else
	    		{
	    			DUPLE_DADES=DADES_CONTACTE[i].split(":::");
	    			
	    			// Later records need three fields: a kind marker first, the type second and
	    			// the value third. The type string is stored exactly as given, not translated.
	    			if (DUPLE_DADES[0].equals("NUMBER"))
	    			{
	    				ContactFULL.phType[ContactFULL.phcounter]=DUPLE_DADES[1];
	    				ContactFULL.ph[ContactFULL.phcounter]=DUPLE_DADES[2];
	    				ContactFULL.phcounter++;
	    			}
	    			else if (DUPLE_DADES[0].equals("EMAIL"))
	    			{
	    				ContactFULL.emType[ContactFULL.emcounter]=DUPLE_DADES[1];
	    				ContactFULL.em[ContactFULL.emcounter]=DUPLE_DADES[2];
	    				ContactFULL.emcounter++;
	    			}
	    			else if (DUPLE_DADES[1].equals(EMAIL))
	    			{
	    				ContactFULL.Company=DUPLE_DADES[2];
	    			}
	    			else if (DUPLE_DADES[1].equals(STREET))
	    			{
	    				ContactFULL.Title=DUPLE_DADES[2];
	    			}
	    		}
   			}
    	}
    	else
    	{
	        try
	        {
	            ContentResolver cr = SW.appContext.getContentResolver();
	            // The selection uses a ? placeholder, so contact_ID is passed as a query argument
	            // rather than spliced into the selection text.
	            Cursor cu = cr.query(URI, null, ID + " = ?", new String[]{contact_ID}, null);
	
	            Cursor pCur; Cursor emailCur;
	
	            // When no contact matches, the method returns ContactFULL with the five-slot
	            // arrays set at the top, and every other field is left from before.
	            if ( cu.getCount() > 0 )
	            {
	                while ( cu.moveToNext() )
	                {
	                	// Address fields are cleared for each contact row because the address loop
	                	// below only assigns them when address rows exist.
	                	ContactFULL.street = "";
	                	ContactFULL.city = "";
	                	ContactFULL.state = "";
	                	ContactFULL.postcode = "";
	                	ContactFULL.country = "";
	                	
	                	ContactFULL.id = cu.getString(cu.getColumnIndex(ID));
	                    ContactFULL.name = cu.getString(cu.getColumnIndex(DNAME));
	                    ContactFULL.lookupKey = cu.getString(cu.getColumnIndex(LOOKUP_KEY));
	
	                	
	                	ContactFULL.phcounter=0;
	                    // HAS_PHONE_NUMBER is read as a string and parsed as an integer. When it
	                    // is 0, no phone query runs, ph keeps its five empty slots and phcounter
	                    // stays at 0.
	                    if ( Integer.parseInt(cu.getString(cu.getColumnIndex(HPN))) > 0)
	                    {
	                        pCur = cr.query(PURI, null, CID + " = ?", new String[]{ContactFULL.id}, null);
	                        // Both arrays are sized to the cursor's row count, so the counter ends
	                        // at exactly that count after the loop.
	                        ContactFULL.ph=new String[pCur.getCount()];
	                        ContactFULL.phType=new String[pCur.getCount()];
	                        while ( pCur.moveToNext() )
	                        {
	                        	ContactFULL.ph[ContactFULL.phcounter]=pCur.getString(pCur.getColumnIndex(PNUM));
	                        	ContactFULL.phType[ContactFULL.phcounter]=pCur.getString(pCur.getColumnIndex(PHONETYPE));
	                        	ContactFULL.phcounter++;
	                        }
	                        pCur.close();
	                    }
	
	                    ContactFULL.emcounter=0;
	                    emailCur = cr.query(EURI, null, EID + " = ?", new String[]{ContactFULL.id}, null);
	                    ContactFULL.em=new String[emailCur.getCount()];
	                    ContactFULL.emType=new String[emailCur.getCount()];
	                    while ( emailCur.moveToNext() )
	                    {
	                        ContactFULL.em[ContactFULL.emcounter]=emailCur.getString(emailCur.getColumnIndex(EMAIL));
	                        ContactFULL.emType[ContactFULL.emcounter]=emailCur.getString(emailCur.getColumnIndex(EMAILTYPE));
	                        ContactFULL.emcounter++;
	                    }
	                    emailCur.close();
	
	                    ContactFULL.addcounter = 0;
	                    // The emailCur variable is reused here for the postal-address cursor.
	                    // Every row overwrites the same five address fields, so only the last
	                    // address survives, while addcounter counts all rows.
	                    emailCur = cr.query(AURI, null, AID + " = ?", new String[]{ContactFULL.id}, null);
	                    while ( emailCur.moveToNext() )
	                    {
	                    	ContactFULL.street = emailCur.getString(emailCur.getColumnIndex(STREET));
	                    	ContactFULL.city = emailCur.getString(emailCur.getColumnIndex(CITY));
	                    	ContactFULL.state = emailCur.getString(emailCur.getColumnIndex(STATE));
	                    	ContactFULL.postcode = emailCur.getString(emailCur.getColumnIndex(POSTCODE));
	                    	ContactFULL.country = emailCur.getString(emailCur.getColumnIndex(COUNTRY));
	                    	ContactFULL.addcounter ++ ;
	                    }
	                    emailCur.close();
	                                    

	                    
	                }
	            }
	            cu.close();
	        }
	        catch (Exception e)
	        {
	            // Any failure, including a query that returns a null cursor, is printed and
	            // swallowed. The caller then gets whatever fields were filled before the failure.
	            e.printStackTrace();
	        }
    	}
    	return ContactFULL;
    }    
        
    /**
     * Retorna el tipus de número de telèfon
     * @param index String Índex del mòbil: 1 - Home, 2 - Mobile, 3 - Work, 7 - Other, per altres valors retorna "?".
     * @return String
     */
    private String getPhoneType( String index )
    {
        return
            (index.trim().equals("1"))
                ? "home"
                : (index.trim().equals("2"))
                ? "mobile"
                : (index.trim().equals("3"))
                ? "work" 
                : (index.trim().equals("7"))
                ? "other" : "?";
    }
    
    /**
     * Retorna el tipus d'Email
     * @param index String Índex del Email: 1 - Home, 2 - Work, 3 - Other, 4 - Mobile, per altres valors retorna "?".
     * @return String
     */
    private String getEmailType(String index)
    {    
        return
                (index.trim().equals("1"))
                        ? "home"
                        : (index.trim().equals("2"))
                        ? "work"
                        : (index.trim().equals("3"))
                        ? "other"
                        : (index.trim().equals("4"))
                        ? "mobile" : "?";
    }
}
