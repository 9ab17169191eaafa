/*
 * Plain holder for a GCM message ID, a status code and a sender code; the no-argument constructor
 * keeps -69 and "PIN_NULL" defaults.
 */
package com.braralio;

public class status_message {
	
	public long ID_MESSAGE_GCM=-69;
	public int	STATUS=-69;
	public String CODE_SENDER="PIN_NULL";
	
	public status_message(){
		ID_MESSAGE_GCM=-69;
		STATUS=-69;
		CODE_SENDER="PIN_NULL";		
	}
	
	public status_message(long _ID_MESSAGE_GCM, int _STATUS, String _CODE_SENDER){
		ID_MESSAGE_GCM=_ID_MESSAGE_GCM;
		STATUS=_STATUS;
		CODE_SENDER=_CODE_SENDER;		
	}
	
}
