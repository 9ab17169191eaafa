/*
 * Holds one moment as a numeric timestamp with two caller-supplied date strings and a current-day
 * flag; the no-argument constructor leaves the strings null and the flag false.
 */
package com.braralio;

public class timestampED {

	public long timeStamp;
	public String date;
	public String dateThread;
	public boolean currentDay;
	//----
	public String getDateThread(){return dateThread;};
	public String getDate(){return date;};
	
	public timestampED(){
	}
	
	public timestampED(long time, String dateNormal, String dateT, boolean current){
		timeStamp = time;
		date = dateNormal;
		dateThread = dateT;
		currentDay = current;
	}
	
	public boolean isCurrentDay(){return currentDay;};
	
	public long getTimestamp(){return timeStamp;};
}
