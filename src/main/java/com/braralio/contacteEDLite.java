/*
 * Holds one contact as a plain mutable record for the app's contact lists. It stores the name, the
 * phone number and its type, selection and already-added flags, email/SMS/IM capability flags, a
 * PIN, a block mode, group data and spare option slots. Five constructors fill different subsets
 * of fields, and any field a constructor skips keeps its declared initializer. Callers then read
 * or change state through small getters and setters. The setters for last connection and IM code
 * reject -1. All fields are public, so code elsewhere can also write them directly.
 */
package com.braralio;

import android.net.Uri;

public class contacteEDLite {
	
    public String nom =""; // nomeSQL+ cognoms
	public String telefon ="";  //telefonSQL
	public int typeInt =0; // 0 is casa .. etc... (SQLTYPE)
	public String typeString =""; // "casa", ....(SQLTYPE)
	public boolean seleccionat = false; // boolean útil en la multiselecció
	/**
	 * Every constructor sets this to false, so it only becomes true through updateIntroduced or a
	 * direct write.
	 */
	public boolean jaIntroduit=false;
	public boolean favorite = false;
	public long RAW_CONTACT_ID = 0; // RAW_CONTACT_ID

	
	public boolean USER_IM = false;
	public int CODE_USER_IM = 0;  
	public long LAST_CONNECTION = 0; //última connexió
	public String email = ""; //SQL
	public boolean USER_MAIL = false; //SQL
	public boolean USER_SMS = false; //SQL
	
	/**
	 * The default is the four-letter string "null", not a Java null reference. Only the
	 * constructor that takes PINdada assigns it.
	 */
	public String PIN = "null";
		
	/**
	 * This field has no initializer. Only the first three constructors set it, so the other two
	 * leave it at Java's default of 0.
	 */
	public int TYPE_REQUEST; // SW.TYPE_NO_REQUEST, SW.TYPE_REQUEST_SENDED, SW.TYPE_REQUEST_RECEIVED or SW.TYPE_GROUP
	public int contacte_blocked = 0; //0: user normal // 1: bloquejat el servei im&sms (veu els missatges) // 2: l'has afegit per error i no res a fer-hi
	public int COLOR_NOM = 0;
	public Uri imatge_URI_profile = null;
	
	public boolean USER_GROUP = false;
	public String PIN_OWNER_GROUP = "null"; // "null" si no és grup encara; Sinó, PIN del propietari del grup
	/**
	 * No constructor here assigns this array, so it stays null until some other code sets it.
	 */
	public elementsGROUP contactsGROUP[];
	
	public int option_int2 = 0;
	public int option_int3 = 0;
	
	public String option_str1 = "null";
	public String option_str2 = "null";
	public String option_str3 = "null";
	
	
	/**
	 * Repeats the field initializers and also sets TYPE_REQUEST to 0 explicitly. contactsGROUP is
	 * left null.
	 */
	public contacteEDLite()
		{
		COLOR_NOM = 0;
		nom = "";
		telefon = "";
		seleccionat = false;
		jaIntroduit = false;
		typeInt = 0;
		typeString = "";
		favorite = false;
		RAW_CONTACT_ID = 0;
		USER_IM = false;
		CODE_USER_IM = 0;
		LAST_CONNECTION = 0;
		email = "";
		USER_MAIL = false;
		USER_SMS = false;
		USER_GROUP = false;
		PIN_OWNER_GROUP = "null";
		imatge_URI_profile = null;
		PIN = "null";
		TYPE_REQUEST = 0;
		contacte_blocked = 0;
		option_int2 = 0;
		option_int3 = 0;
		option_str1 = "null";
		option_str2 = "null";
		option_str3 = "null";
		}
	
	/**
	 * Stores the email and the SMS/mail flags but forces USER_IM to false and CODE_USER_IM and
	 * LAST_CONNECTION to 0. PIN keeps "null". The option strings are stored as given, so passing
	 * null replaces the "null" string default.
	 */
	public contacteEDLite(final boolean is_group, final String owner_pin, final int typeRequest, String nomEntrat, String telefonEntrat, int typeIntEntrat, String typeStringEntrat, boolean seleccionatEntrat, Uri imatge_uri, boolean Favortit, long RAWID, String EMAIL, boolean USER_SMS_dada, boolean USER_MAIL_dada, final int mode_blocked, final int op2, final int op3, final String op_str1, final String op_str2, final String op_str3) //IMLOCAL
		{
		this.contacte_blocked = mode_blocked;
		this.option_int2 = op2;
		this.option_int3 = op3;
		this.option_str1 = op_str1;
		this.option_str2 = op_str2;
		this.option_str3 = op_str3;
		
    	this.imatge_URI_profile = imatge_uri;
		PIN_OWNER_GROUP = owner_pin;
		USER_GROUP = is_group;
		COLOR_NOM = 0;
		TYPE_REQUEST = typeRequest;
		nom = nomEntrat;
		telefon = telefonEntrat;
        seleccionat = seleccionatEntrat;
    	jaIntroduit = false;
    	typeInt = typeIntEntrat;
    	typeString = typeStringEntrat;
    	favorite = Favortit;
		RAW_CONTACT_ID = RAWID;
		
    	USER_IM = false;
    	CODE_USER_IM = 0;
    	LAST_CONNECTION = 0;
    	email = EMAIL; //SQL
    	USER_MAIL = USER_MAIL_dada; //SQL
    	USER_SMS = USER_SMS_dada; //SQL
		
		
		
	}
	
	
		
	
	
	public contacteEDLite(final boolean is_group, final String owner_pin, final int typeRequest, String nomEntrat, String telefonEntrat, int typeIntEntrat, String typeStringEntrat, boolean seleccionatEntrat, Uri imatge_uri, boolean Favortit, long RAWID, String EMAIL, boolean USER_SMS_dada, boolean USER_MAIL_dada, final int CODE_USER_IM_dada, final String PINdada, final long LastConnection, final boolean IMUSER, final int mode_blocked, final int op2, final int op3, final String op_str1, final String op_str2, final String op_str3 ) //IMINTERNET
	{
		this.contacte_blocked = mode_blocked;
		this.option_int2 = op2;
		this.option_int3 = op3;
		this.option_str1 = op_str1;
		this.option_str2 = op_str2;
		this.option_str3 = op_str3;
		
		this.imatge_URI_profile = imatge_uri;
		PIN_OWNER_GROUP = owner_pin;
		USER_GROUP = is_group;
		COLOR_NOM = 0;
		TYPE_REQUEST = typeRequest;
		nom = nomEntrat;
		telefon = telefonEntrat;
		seleccionat = seleccionatEntrat;
		jaIntroduit = false;
		typeInt = typeIntEntrat;
		typeString = typeStringEntrat;
		favorite = Favortit;
		RAW_CONTACT_ID = RAWID;
		
		USER_IM = false;
		CODE_USER_IM = 0;
		LAST_CONNECTION = 0;
		email = EMAIL; //SQL
		USER_MAIL = USER_MAIL_dada; //SQL
		USER_SMS = USER_SMS_dada; //SQL
		// These three assignments must stay after the resets above. If the order were swapped, the
		// passed IM code, last connection and IM flag would be wiped back to 0/false.
		CODE_USER_IM = CODE_USER_IM_dada;
		LAST_CONNECTION = LastConnection;
		USER_IM = IMUSER;
		
		
		PIN = PINdada;
	}
	
	/**
	 * Takes IM data but no email, mail/SMS flags or PIN, so those keep their initializer defaults.
	 */
	public contacteEDLite(final boolean is_group, final String owner_pin, String nomEntrat, String telefonEntrat, int typeIntEntrat, String typeStringEntrat, boolean seleccionatEntrat, Uri imatge_uri, boolean Favortit, long RAWID, boolean IMUSER, int CODE_USER_IM_dada, long LastConnection, final int mode_blocked, final int op2, final int op3, final String op_str1, final String op_str2, final String op_str3)
	{
		this.contacte_blocked = mode_blocked;
		this.option_int2 = op2;
		this.option_int3 = op3;
		this.option_str1 = op_str1;
		this.option_str2 = op_str2;
		this.option_str3 = op_str3;
		
		this.imatge_URI_profile = imatge_uri;
		PIN_OWNER_GROUP = owner_pin;
		USER_GROUP = is_group;
		COLOR_NOM = 0;
		nom = nomEntrat;
		telefon = telefonEntrat;
		seleccionat = seleccionatEntrat;
		jaIntroduit = false;
		typeInt = typeIntEntrat;
		typeString = typeStringEntrat;
		favorite = Favortit;
		RAW_CONTACT_ID = RAWID;
		USER_IM = IMUSER;
		CODE_USER_IM = CODE_USER_IM_dada;
		LAST_CONNECTION = LastConnection;
	}
    
    /**
     * Sets only name, phone and selection. Every other field keeps its initializer, and
     * TYPE_REQUEST stays 0.
     */
    public contacteEDLite(String nomEntrat, String telefonEntrat, boolean seleccionatEntrat)
    	{
    	nom = nomEntrat;
    	telefon = telefonEntrat;
        seleccionat = seleccionatEntrat;
    	jaIntroduit = false;
    	
    	}
   
    /**
     * Treats -1 as "no value": it returns false and keeps the previous time, so set(500) then
     * set(-1) still leaves 500. Any other value, including 0 or other negatives, is stored and
     * returns true.
     */
    public boolean setLAST_CONNECTION(long LAST_CO_dada)
	{
    	if (LAST_CO_dada == -1)
    		return false;
    	else
    		{
    		LAST_CONNECTION = LAST_CO_dada;
    		return true;
    		}
	}
	
    public long getLAST_CONNECTION()
    {
    	return LAST_CONNECTION;
    	
    }
    
    /**
     * Same rule as setLAST_CONNECTION: -1 is refused with false and the old code is kept. Any
     * other int is stored.
     */
    public boolean setCODE_IM(int USER_CODE_IM_DADA)
	{
    	if (USER_CODE_IM_DADA == -1)
    		return false;
    	else
    		{
    		CODE_USER_IM = USER_CODE_IM_DADA;
    		return true;
    		}
	}
	
    public int getCODE_IM()
    {
    	return CODE_USER_IM;
    	
    }
    
    /**
     * Unlike the two setters above, this accepts both values and always returns true.
     */
    public boolean setUSER_IM(boolean USER_IM_DADA)
	{
    	USER_IM = USER_IM_DADA;
    	return true;
	}
    
    public boolean isUSER_IM()
    {
    	return USER_IM;
    	
    }
    
    public long getRAWID()
    {
    	return RAW_CONTACT_ID;
    	
    }
    
    public boolean isFavorite()
    {
    	return favorite;
    	
    }
    
    public int getTypeInt()
    {
    	return typeInt;
    	
    }
    
    public String getStringType()
    {
    	return typeString;
    	
    }

    
    public String getNom(){
    	return nom;
    	}
    public String getTelefon(){
    	return telefon;
    	}
    public boolean isSeleccionated()
    	{
    	return seleccionat;
    	}
    
    public boolean isIntroduced()
	{
    	return jaIntroduit;
	}
    
    public void updateSelection(boolean seleccio)
    	{
    	seleccionat = seleccio;
    	}
    public void updateIntroduced(boolean intro)
	{
    	jaIntroduit = intro;
	}
	
    
    
}
