/*
 * Holds one event's id and parameter string. NUM_EVENTS_TOTAL is never set here.
 */
package com.braralio;

public class eventServer {
	public int ID_EVENT;
	public String PARAMS;
	public int NUM_EVENTS_TOTAL;
	
	public eventServer()
	{
		PARAMS="";
	}
	
	public eventServer(int id_event, String params)
	{
		ID_EVENT = id_event;
		PARAMS = params;
	}
}
