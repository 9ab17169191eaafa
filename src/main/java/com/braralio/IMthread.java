/*
 * Holds one conversation thread with a peer: its phone, both users, id, start timestamp, display
 * name and image, option fields, and a fixed array of messages. When the full constructor is given
 * -1 as the id, it derives one from the clock, and it names the thread's file from that final id.
 * afegirIM then appends IMformat objects one at a time and passes USER_FORANI as each message's
 * PIN.
 */
package com.braralio;

import android.net.Uri;

public class IMthread {
	
	public String	telefon_IM;
	public int		MODE_SILENCE		= 0;

	public int	contacte_thread_blocked	= 0;
	public int	option_int2				= 0;
    public int	option_int3				= 0;
    
    public String	option_str1			= "null";
    public String	option_str2			= "null";
    public String	option_str3			= "null";
    
    
	String USER_FORANI; // User from client
	String USER_PROPI;
	public int ID_THREAD;
	
	public long TIMESTAMP_INICIAL;
	
	/**
	 * A 15000-slot array filled from index 0. num_IM_total counts the filled slots and is also the
	 * next free index.
	 */
	public IMformat[]	llistat_IM;
	public  int	num_IM_total;
	public int 			last_IM_listat;
	
	public String		NomAsociat		= "";
	public Uri			imatgeContacteUri;
	public Uri 			uriContacte;
	
	public String		nom_fitxer	= "";
	public boolean		erased		= false;

	
	public IMthread()
	{
		telefon_IM			= "";
		USER_FORANI			= "-1";
		USER_PROPI			= "";
		ID_THREAD			= 0;
		TIMESTAMP_INICIAL	= 0;
		// The same 15000-slot array as the full constructor, but nom_fitxer is left empty here.
		llistat_IM			= new IMformat[15000];
		num_IM_total		= 0;
		last_IM_listat		= 0;
		NomAsociat			= "NomAsociat";
		imatgeContacteUri	= null;
		uriContacte			= null;
		nom_fitxer			= "";
		erased				= false;
		MODE_SILENCE		= 0;
		contacte_thread_blocked	= 0;
		option_int2			= 0;
		option_int3			= 0;
		option_str1			= "null";
		option_str2			= "null";
		option_str3			= "null";
	}
	
	public IMthread(	String telefon,
				String userFor,
				String user, 
				int thread,
				long timestamp,
				String nom, 
				Uri ImatgeEnviar, 
				Uri contacte,
				int options,
				int contacte_blocked,
				int options2,
			    int options3,
			    
			    String str1,
				String str2,
				String str3)
	{
		///////////////////////////////////////////////
		contacte_thread_blocked	= contacte_blocked;
		option_int2				= options2;
	    option_int3				= options3;
	    
		option_str1 			= str1;
	    option_str2				= str2;
	    option_str3				= str3;
			
		
		SW.Debug(3,	"CREEEEEEEEEEEEEEM THREAD AMB USERFOR:"	+ userFor);
		SW.Debug(3,	"CREEEEEEens donen THREAD AMB ID_THREAD:"	+ thread);
		///////////////////////////////////////////////
		if(thread==-1)
		{	// No thread id given: derive one from the current time
			// A thread of -1 means no id was given. The clock's milliseconds are cast to int,
			// which keeps only the low 32 bits, and a negative result is negated; for example, a
			// cast giving -5 yields 5.
			int derivedThread = (int) (System.currentTimeMillis());
			long CurrentLong=System.currentTimeMillis();
			SW.Debug(	3,	"CREEEEEEEEEEEEEEM THREAD AMB ID_THREAD CURRENT LONG:"	+ CurrentLong);
			
			SW.Debug(	3,	"CREEEEEEEEPETIT   THREAD AMB ID_THREAD CURRENT LONG:"	+ CurrentLong);
			 
			derivedThread=(int) CurrentLong;
			if(derivedThread<0)derivedThread=-derivedThread;
			thread = derivedThread;
		}
				
		MODE_SILENCE=options;
		telefon_IM	= telefon;
		
		USER_FORANI	= userFor;
		USER_PROPI	= user;
		ID_THREAD	= thread;
		SW.Debug(	3,	"CREEEEEEEEEEEEEEM THREAD AMB ID_THREAD:"	+ thread);
		
		
		TIMESTAMP_INICIAL	= timestamp;
		llistat_IM			= new IMformat[15000];
		num_IM_total		= 0;
		last_IM_listat		= 0;
		
		NomAsociat	= nom;
		imatgeContacteUri	= ImatgeEnviar;
		uriContacte			= contacte;
		
		erased			= false;
		
		// The file name is the SW.FITXER_INDEX_IM prefix plus "t" plus the final id, so id 42
		// gives prefix + "t42". When -1 was passed, the derived id is used.
		nom_fitxer	= SW.FITXER_INDEX_IM + "t" + thread;

	}

	public int getID_Thread(){return ID_THREAD;}
		
	public int afegirIM(int tamany,
			boolean download,
			boolean IS_GRUP,
			String PIN_USER_GRUP,
			int tipus,
			boolean llegit, 
			long ID, 
			int thread, 
			String telefon, 
			String textSMS, 
			String textDataRecepcio, 
			long timestamp, 
			int estatSMS,
			long id_UNIC,
			timestampED time,
			int TIPUS_ADJUNT,
			Object resource1,
	    	int progress,
	    	Object resource2,
	    	int mode_missatge,
	    	String alias_name,
	    	int favorit){
			// Stays 0 unless the message is stored.
			int result=0;
	    						
		// Stores only while num_IM_total+1 is below 15000, so the last slot is never used and at
		// most 14999 messages fit. A full thread stores nothing and returns 0.
		if((num_IM_total+1)<15000)

		{llistat_IM[num_IM_total]=	new IMformat(	tamany,
													download,
													IS_GRUP,
													PIN_USER_GRUP,
													USER_FORANI,
													tipus,
													llegit, 
													ID,
													thread, 
													telefon, 
													textSMS, 
													textDataRecepcio, 
													timestamp, 
													estatSMS, 
													id_UNIC,
													time,
													TIPUS_ADJUNT,
													resource1,
													progress,
													resource2,
													mode_missatge,
													alias_name,
													favorit);
		// The count rises after the store, so the returned value is the new message's index plus
		// one.
		num_IM_total++;
		result=num_IM_total;
		}

		return result;
	}

}
