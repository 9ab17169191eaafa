/*
 * Holds a recipient PIN together with an array offset, message ID, two state codes, an element
 * count and a query-success flag. "null", -1 and false mark values not yet known.
 */
package com.braralio;

public class pin_id_state {
	public String pinDESTINATARI = "null";
	
	public int OFFSET_ARRAY = -1;
	public long ID = -1;
	public int STATE = -1;
	public int STATE_STATUS = -1;
	public int NUM_ELEMENTS = 0;
	public boolean CONSULTA_OK = false;
	
	public pin_id_state() {
		pinDESTINATARI = "null";
		OFFSET_ARRAY = -1;
		ID = -1;
		STATE = -1;
		STATE_STATUS = -1;
		NUM_ELEMENTS = 0;
		CONSULTA_OK = false;
	}
	
	/**
	 * NUM_ELEMENTS keeps its initializer 0 and CONSULTA_OK starts false, whatever the arguments.
	 */
	public pin_id_state(String pin, int offset, long id_im, int state_im, int state_status) {
		pinDESTINATARI = pin;
		OFFSET_ARRAY = offset;
		ID = id_im;
		STATE = state_im;
		STATE_STATUS = state_status;
		CONSULTA_OK = false;
	}
}
