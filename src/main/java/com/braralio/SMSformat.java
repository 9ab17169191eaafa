/*
 * Holds one displayed message, SMS or IM: provider id, thread, phone, text, received-date text,
 * contact name and uris, timestamp, status ESTAT, a unique id and the thread list it belongs to.
 * It offers a copy constructor, an empty one and a full one. Every setter returns true. SMSManager
 * reads getID and erased, and hides entries with setErased rather than removing them.
 */
package com.braralio;

import android.net.Uri;

public class SMSformat
{
	private boolean erased = false;
	private boolean read = false;
	private long Id = -1;
	private long ID_UNIC = 0;
	private long threadID = -1;
	private String textTelefon = "";
	private String textSMS = "";
	private String textDataRecepcio = "";
	private String NomAsociat = "";
	private long dateTimestamp = 0;
	private int ESTAT = 4;
	public String dataThread = "";
	public boolean smsIM = false;
	public String PIN = "-1";

	public long RAW_CONTACT_ID = -1;
	private Uri imatgeContacteUri = null;
	private Uri uriContacte = null;
	private threadIDSMSInfo llistaThread;
	public timestampED timeED;
	
	
	/**
	 * Copies each field by reference, so llistaThread, timeED and the Uris are shared with the
	 * source. smsIM is reset to false rather than copied.
	 */
	public SMSformat( SMSformat sms )
	{
		RAW_CONTACT_ID = sms.RAW_CONTACT_ID;
		PIN = sms.PIN;
		read = sms.read;
		erased = sms.erased;
		Id = sms.Id;
		threadID = sms.threadID;
		textTelefon = sms.textTelefon;
		textSMS = sms.textSMS;
		textDataRecepcio = sms.textDataRecepcio;
		NomAsociat = sms.NomAsociat;
		imatgeContacteUri = sms.imatgeContacteUri;
		uriContacte = sms.uriContacte;
		dateTimestamp = sms.dateTimestamp;
		llistaThread = sms.llistaThread;
		ESTAT = sms.ESTAT;
		ID_UNIC = sms.ID_UNIC;
		dataThread = sms.dataThread;
		timeED = sms.timeED;
		smsIM=false;
	}
	
	/**
	 * Unlike the field initializer, read starts true here.
	 */
	public SMSformat()
	{
		RAW_CONTACT_ID = -1;
		PIN = "-1";
		read = true;
		erased = false;
		Id = -1;
		threadID = -1;
		textTelefon = "";
		textSMS = "";
		textDataRecepcio = "";
		NomAsociat = "";
		imatgeContacteUri = null;
		uriContacte = null;
		dateTimestamp = 0;
		llistaThread = null;
		ESTAT = 4;
		ID_UNIC = 0;
		dataThread = "";
		timeED=null;
		smsIM=false;
	}
	
	/**
	 * Builds a non-erased, non-IM message. dataThread comes from time.getDateThread(); if time is
	 * null or the call throws, it stays "".
	 */
	public SMSformat( long raw_id, String formatPIN, boolean llegit, long ID, long thread, String textTelf, String textSMS, String textDataRecepcio, String NomAsociat, Uri imatgeContacteUri, Uri uri, long timestamp, threadIDSMSInfo llista, int estatSMS, long UNIC, timestampED time )
	{
		RAW_CONTACT_ID = raw_id;
		PIN = formatPIN;
		read = llegit;
		erased = false;
		Id = ID;
		threadID = thread;
		textTelefon = textTelf;
		this.textSMS = textSMS;
		this.textDataRecepcio = textDataRecepcio;
		this.NomAsociat = NomAsociat;
		this.imatgeContacteUri = imatgeContacteUri;
		uriContacte = uri;
		dateTimestamp = timestamp;
		llistaThread = llista;
		ESTAT = estatSMS;
		ID_UNIC = UNIC;
		timeED = time;
		smsIM=false;
		try
		{
			dataThread = time.getDateThread();
		}
		catch ( Exception e )
		{
		}
	}
	
	public boolean setPIN( String p )
	{
		PIN = p;
		return ( true );
	}
	
	public String getPIN( )
	{
		return (PIN);
	}	

	/**
	 * Returns the value just stored.
	 */
	public boolean setIM( boolean im )
	{
		smsIM=im;
		return ( smsIM );
	}
	
	public boolean isIM( )
	{
		return ( smsIM );
	}	
	
	public boolean setTimeED( timestampED time )
	{
		timeED = time;
		return ( true );
	}
	
	public timestampED getTimeED( )
	{
		return (timeED);
	}	
	
	public String getDataThread( )
	{
		return (dataThread);
	}	
	
	/**
	 * Also logs the new value through SW.Debug.
	 */
	public boolean setID_UNIC( long id )
	{
		ID_UNIC = id;
		SW.Debug( 340, "guardo el ID_UNIC:"+ID_UNIC );
		return ( true );
	}
	
	public long getID_UNIC( )
	{
		return (ID_UNIC);
	}	
	
	public boolean setEstat( int estat )
	{
		ESTAT = estat;
		return ( true );
	}
	
	public int getESTAT( )
	{
		return (ESTAT);
	}

	public boolean setLListatThread( threadIDSMSInfo llista )
	{
		llistaThread = llista;
		return ( true );
	}
	
	public threadIDSMSInfo getLListatThread( )
	{
		return (llistaThread);
	}

	public boolean setTimestamp( long time )
	{
		dateTimestamp = time;
		return ( true );
	}
	
	public long getTimestamp( )
	{
		return (dateTimestamp);
	}

	/**
	 * Writes the same field as setImatgeContacteUri; getBitmapContacteUri and getImatgeContacteUri
	 * both read it.
	 */
	public boolean setBitmapContacteUri( Uri BitContacte )
	{
		imatgeContacteUri = BitContacte;
		return ( true );
	}
	
	public Uri getBitmapContacteUri( )
	{
		return (imatgeContacteUri);
	}
	
	public Uri getUriContacte( )
	{
		return (uriContacte);
	}
	public boolean setUriContacte( Uri contacte )
	{
		uriContacte = contacte;
		return ( true );
	}
	
	public boolean isReaded( )
	{
		return (this.read);
	}
	public boolean erased( )
	{
		return (this.erased);
	}
	public long getID( )
	{
		return (this.Id);
	}

	public long getThread( )
	{
		return (this.threadID);
	}	
	
	public String getTextTelefon( )
	{
		return (this.textTelefon);
	}

	public String getTextSMS( )
	{
		return (this.textSMS);
	}

	public String getTextDataRecepcio( )
	{
		return (this.textDataRecepcio);
	}

	public String getNomAsociat( )
	{
		return (this.NomAsociat);
	}	

	public Uri getImatgeContacteUri( )
	{
		return (this.imatgeContacteUri);
	}

	public boolean setRead( boolean llegit )
	{
		this.read = llegit;
		return ( true );
	}
	public boolean setErased( boolean er )
	{
		this.erased = er;
		return ( true );
	}
	
	public boolean setID( long id )
	{
		this.Id = id;
		return ( true );
	}
	
	public boolean setThreadID( long thread )
	{
		this.threadID = thread;
		return ( true );
	}
	
	public boolean setTextTelefon( String t )
	{
		this.textTelefon = t;
		return ( true );
	}

	public boolean setTextSMS( String t )
	{
		this.textSMS = t;
		return ( true );
	}

	public boolean setDataRecepcio( String t )
	{
		this.textDataRecepcio = t;
		return ( true );
	}

	public boolean setNomAsociat( String t )
	{
		this.NomAsociat = t;
		return ( true );
	}	

	public boolean setImatgeContacteUri( Uri t )
	{
		this.imatgeContacteUri = t;
		return ( true );
	}

	
}
