/*
 * Describes one initial letter in an indexed list: the letter, its position, a total count and an
 * on flag. The two-argument constructor leaves initialON at Java's default of false. Every
 * constructor except the four-argument one sets posinList to 0.
 */
package com.braralio;

public class initialED {
	
	public int posinList;
	public String initial;
    public int numInitialsTotal;
    public boolean initialON;
    
	
	public initialED ()
		{
		posinList=0;
    	initial = "";
    	numInitialsTotal = 0;
    	initialON = false;
		}
	
	public initialED (String INITIAL, int numTotal){
    	initial = INITIAL;
    	numInitialsTotal = numTotal;
    	posinList = 0;
    	}
	
	public initialED (String INITIAL, boolean INITIALon, int numTotal){
    	initial = INITIAL;
    	numInitialsTotal = numTotal;
    	initialON = INITIALon;
    	posinList= 0;
    	}
	
	public initialED (String INITIAL, boolean INITIALon, int numTotal, int posinListdata){
    	posinList = posinListdata;
    	initial = INITIAL;
    	numInitialsTotal = numTotal;
    	initialON = INITIALon;
    	}
	
	public int getPosinList(){
    	return posinList;
    	}
	public String getInitial(){
    	return initial;
    	}
	
	

}
