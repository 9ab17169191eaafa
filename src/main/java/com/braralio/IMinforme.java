/*
 * Holds the delivery report of one sent IM: the phone and user it went to, the sender, the message
 * ids, its state, its thread and its index in a message list.
 */
package com.braralio;

public class IMinforme {
	
	public String	telefon_IM_ENVIAT;
	
	public String	USER_IM_ENVIAT; // User from client
	
	String USER_SENDER;
	public long 	ID_IM;
	public int ESTAT;
	public boolean erased		= false;
	
	
	public long thread;
	public long ID_UNIC;
    public int INDEX_LLISTAT_IM=0;
    
	public IMinforme(	String telefon,
				
				String user_enviat,
				String user,
				long ID,
				int estat_IM,
				long ID_INF,
				long thread_INF,
				long UNIC,
				int INDEX)
	{
		telefon_IM_ENVIAT 	=telefon;
		
		USER_IM_ENVIAT		=user_enviat;
		USER_SENDER			= user;
		
		ID_IM				=ID;
		ESTAT				=estat_IM;
		erased				=false;
		ID_UNIC				=UNIC;
		
		thread				=thread_INF;
		
		INDEX_LLISTAT_IM	=INDEX;
	}
	/**
	 * The recipient user defaults to "-1" and the sender and phone to empty strings; the numbers
	 * start at zero.
	 */
	public IMinforme()
	{telefon_IM_ENVIAT 		= "";
	
	USER_IM_ENVIAT			= "-1";
	USER_SENDER				="";
	
	ID_IM					=0;
	ESTAT					=0;
	erased					=false;
	thread					=0;
	ID_UNIC					=0;
	
	INDEX_LLISTAT_IM		=0;
	}
}
