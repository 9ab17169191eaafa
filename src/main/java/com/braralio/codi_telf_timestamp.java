/*
 * Links a user PIN to a phone number, a timestamp and an IM-user flag; the empty constructor gives
 * "", "", 0 and false.
 */
package com.braralio;

public class codi_telf_timestamp
{
	int NUM_USERS_ARRAY = 0;
	public String pinUSER = "";
	public String telf = "";
	public long timestamp = 0;
	
	public boolean usuariIM=false;
	public codi_telf_timestamp( String pinCode, String telefon, long last,boolean usuari) 
	{
		pinUSER=pinCode;
		timestamp=last;
		telf=telefon;
		usuariIM=usuari;
	}	
	
	public codi_telf_timestamp( ) 
	{
		pinUSER="";
		telf="";
		timestamp=0;
		usuariIM=false;
	}	
}
