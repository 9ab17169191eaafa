/*
 * Holds one instant message between users: its text, phone, ids, read and erased flags, state,
 * timestamps, attachment type and objects, download progress and group origin. There are three
 * constructors: an empty one with defaults, one that takes every value, and a copy constructor.
 * The getters and setters each touch a single field, and every setter returns either true or the
 * value it stored.
 */
package com.braralio;

// The information format of any IM between users
public class IMformat {
	
	public boolean read		= false; 
	public boolean erased	= false;
    public long Id = -1;
    public long ID_UNIC	= 0;
	public int threadID	= -1;
	public String textIM= "";
	public String textDataRecepcio	= "";
	public String textTelefon		= "";
	public long dateTimestamp		= 0;
	/**
	 * The state code starts at 4, both in the field initializer and in the empty constructor.
	 */
	public int ESTAT				= 4;
	public timestampED timeED;			// Date and Time
	public int tipusIM		= 0;
	
    int TIPUS_ADJUNT	=0;			// Amb quin tipus d'adjunt va el SMS
    /**
     * These are untyped attachment objects, stored exactly as passed and shared by reference in
     * the copy constructor.
     */
    Object resource1;
    Object resource2;
    public int progress = 0;
    
    public String PIN = "-1";
    
    public boolean IS_FROM_GROUP=false;
    public String PIN_USER_GROUP="";	// IF IS FROM GROUP, WHO WOTE THIS IM?
    public boolean FOR_DOWNLOAD=false;
    public int TAMANY_FITXER=0;
    
    /**
     * Set from the constructor's mode_missatge argument; it is package-private like ALIAS_NAME.
     */
    int IS_OPEN_GROUP=0;
    String ALIAS_NAME="null";
    
    public int FAVORIT=0;
    
	/**
	 * Resets every field to a default. Here read ends up true even though its initializer is
	 * false, so a message built this way counts as already read.
	 */
	public IMformat(){
		
		IS_OPEN_GROUP=0;
		ALIAS_NAME="null";
		
	    FOR_DOWNLOAD=false;
	    TAMANY_FITXER=0;

	    PIN = "-1";
	    
		read		= true;
		erased		= false;
		Id 			= -1;
		threadID	= -1;
		textTelefon	= "";
		textIM 		= "";
		textDataRecepcio	="";
	    dateTimestamp=0;
	    ESTAT=4;
	    ID_UNIC=0;
		timeED=null;
	    
		tipusIM		= 0;
	    
	    TIPUS_ADJUNT=0;
	    resource1=null;
	    resource2=null;
	    progress=0;
	    
	    IS_FROM_GROUP=false;
	    PIN_USER_GROUP="";
	    
	    FAVORIT=0;
	    
		}
	
	/**
	 * Fills every field from the arguments except erased, which always starts false. PIN_IM is
	 * stored as PIN and PIN_USER as PIN_USER_GROUP.
	 */
	public IMformat(	int tamany,
				boolean download,
				boolean is_grup,
				String PIN_USER,
				String PIN_IM,
				int tipus, 
				boolean llegit, 
				long ID, 
				int thread, 
				String tef, 
				String textSMS, 
				String textDataRecepcio, 
				long timestamp, 
				int estatSMS,
				long UNIC,
				timestampED time,
				int TIPUS_AD,
				Object res1,
				int prog,
				Object res2,
				int mode_missatge,
				String alias_name,
				int favoritIM)
	{
		IS_OPEN_GROUP=mode_missatge;
		ALIAS_NAME=alias_name;
		///////////////////////////
		
		FOR_DOWNLOAD=download;
		TAMANY_FITXER=tamany;
		///////////////////////////
		
		IS_FROM_GROUP=is_grup;
	    PIN_USER_GROUP=PIN_USER;
		
	    PIN = PIN_IM;
	    
	    progress=prog;
	    
	    TIPUS_ADJUNT=TIPUS_AD;
	    resource1=res1;
	    resource2=res2;
	    
		tipusIM		= tipus;
		read		= llegit;
		erased		= false;
		Id 			= ID;
		threadID	= thread;
		textTelefon	= tef;
		textIM 		= textSMS;
		
		this.textDataRecepcio=textDataRecepcio;
		dateTimestamp=timestamp;
		ESTAT=estatSMS;
		ID_UNIC=UNIC;
		
		timeED=time;
		
		FAVORIT=favoritIM;
		}
	
	/**
	 * Copies each field from im, erased included. timeED, resource1 and resource2 are object
	 * references, so the copy and the original share those objects afterwards.
	 */
	public IMformat(IMformat im)
	{
		IS_OPEN_GROUP=im.IS_OPEN_GROUP;
		ALIAS_NAME=im.ALIAS_NAME;
		
		FOR_DOWNLOAD=im.FOR_DOWNLOAD;
		TAMANY_FITXER=im.TAMANY_FITXER;
		IS_FROM_GROUP=im.IS_FROM_GROUP;
	    PIN_USER_GROUP=im.PIN_USER_GROUP;
		
	    PIN = im.PIN;
	    
	    progress=im.progress;
	    
	    resource1=im.resource1;
	    resource2=im.resource2;
	    TIPUS_ADJUNT=im.TIPUS_ADJUNT;
	    
		tipusIM		= im.tipusIM;
		read		= im.read;
		erased		= im.erased;
		Id 			= im.Id;
		threadID	= im.threadID;
		textTelefon	= im.textTelefon;
		textIM 		= im.textIM;
		
		textDataRecepcio	=im.textDataRecepcio;
		dateTimestamp=im.dateTimestamp;
		ESTAT		=im.ESTAT;
		ID_UNIC		=im.ID_UNIC;
		timeED		=im.timeED;
		
		FAVORIT=im.FAVORIT;
		
	}
	
	
	/**
	 * Stores prog with no range check and returns it.
	 */
	public int setProgress(int prog)
	{
	    progress=prog;
	    
	    return progress;
	}
	
	public int getProgress(){return progress;}
	
	/**
	 * Like every setter here, this one always returns true, so its result carries no information.
	 */
	public boolean setTimeED(timestampED time)
	{
		timeED=time;
	
		return true;
	}
	
	public timestampED getTimeED(){return timeED;}
	public boolean setID_UNIC(long id)
	{
		ID_UNIC=id;
	
		return true;
	}
	
	public long getID_UNIC(){return ID_UNIC;}
	
	public boolean setEstat(int estat)
	{	
		ESTAT=estat;
		
		return true;
	}
	
	public int getESTAT(){return ESTAT;}
	public boolean setTimestamp(long time)
	{	
		dateTimestamp=time;
		
		return true;
	}
	
	public long getTimestamp(){return dateTimestamp;}
	
	public boolean 	isReaded(){return read;}
	public boolean 	erased(){return erased;}
	public long	getID(){return Id;}
	/**
	 * Returns the int threadID widened to long.
	 */
	public long	getThread(){return threadID;}
	public String 	getTextTelefon(){return textTelefon;}
	public String 	getTextSMS(){return textIM;}
	public String 	getTextDataRecepcio(){return textDataRecepcio;}
	
	public boolean setRead(boolean llegit)
	{	
		read=llegit;
	
		return true;
	}
	
	public boolean setErased(boolean er)
	{	
		erased=er;
	
		return true;
	}
	
	public boolean setID(long id)
	{	
		Id=id;
	
		return true;
	}
	
	public boolean setThreadID(int thread)
	{	
		threadID=thread;
	
		return true;
	}

	public boolean setTextTelefon(String t)
	{	
		textTelefon=t;
	
		return true;
	}
	
	public boolean setTextSMS(String t)
	{	
		textIM=t;
	
		return true;
	}
	
	public boolean setDataRecepcio(String t)
	{	
		textDataRecepcio=t;
	
		return true;
	}
}
