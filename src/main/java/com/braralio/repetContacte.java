package com.braralio;

/**
 * Pairs a contact with its total SMS count.
 */
public class repetContacte
{
	public String contacte;
	public int numSMSTotal;
	
	/**
	 * Constructor de l'objecte
	 */
	public repetContacte()
	{
		contacte = "";
		numSMSTotal = 0;
	}
	
	/**
	 * Constructor de l'objecte
	 * @param contactePARAM String
	 * @param numSMSTotalPARAM int
	 */
	public repetContacte(String contactePARAM, int numSMSTotalPARAM)
	{
		contacte = contactePARAM;
		numSMSTotal = numSMSTotalPARAM;
	}
}
