/*
 * A titled group with an id and a fixed capacity numELEMENTS_teoric, whose position and id arrays
 * are sized to that capacity. insertElementPos appends positions while the real count stays below
 * capacity.
 */
package com.braralio;

public class contactEDgroup
{
	public String TITLE = "";
	public String ID = "" ;
	public int numELEMENTS_teoric = 0;
	public int numELEMENTS_real = 0;
	public int arrayPOSElements [];
	public int arrayIDElements [];
	
	/**
	 * Leaves both arrays null; capacity is 0, so insertElementPos returns false without touching
	 * them.
	 */
	public contactEDgroup( )
	{
		TITLE="";
		ID="";
		numELEMENTS_teoric=0;
		numELEMENTS_real=0;
	}
	
	public contactEDgroup( String TITLEgroup, String IDgroup, int num )
	{
		TITLE=TITLEgroup;
		ID=IDgroup;
		numELEMENTS_teoric=num;
		numELEMENTS_real=0;
		arrayIDElements=new int [ num ];
		arrayPOSElements=new int [ num ];
	}
	
	/**
	 * Allocates new empty arrays of size num, the same as the three-argument constructor;
	 * setArrayPos and setArrayID replace them.
	 */
	public contactEDgroup( String TITLEgroup, String IDgroup, int num, int arrayPOS[], int arrayID[] )
	{
		TITLE=TITLEgroup;
		ID=IDgroup;
		numELEMENTS_teoric=num;
		numELEMENTS_real=0;
		arrayIDElements=new int [ num ];
		arrayPOSElements=new int [ num ];
	}

	
	public boolean insertElementPos( int pos )
	{
		// With capacity 2, the first two calls fill slots 0 and 1 and return true, and a third
		// returns false.
		if ( numELEMENTS_real < numELEMENTS_teoric )
		{
			arrayPOSElements[numELEMENTS_real]=pos;
			numELEMENTS_real++;
			return(true);
		}
		return(false);
	}

	/**
	 * Stores the given array itself and leaves both counters unchanged, so capacity and array
	 * length can differ afterwards.
	 */
	public boolean setArrayPos( int array[] )
	{
		arrayPOSElements=array;
		return(true);
	}

	public boolean setArrayID( int array[] )
	{
		arrayIDElements=array;
		return(true);
	}

	public String getTitle ( )
	{
		return (TITLE);
	}

	public String getIDgroup ( )
	{
		return (ID);
	}
	
	public int getNumElementsTeorics ( )
	{
		return (numELEMENTS_teoric);
	}
	
	public int getNumElementsReal ( )
	{
		return (numELEMENTS_real);
	}
	

	public int[] getarrayPOS ( )
	{
		return (arrayPOSElements);
	}
	
	public int[] getarrayID ( )
	{
		return (arrayIDElements);
	}
	
	
}
