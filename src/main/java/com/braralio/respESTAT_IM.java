package com.braralio;

/**
 * Holds a user code, an IM status value and a timestamp; the no-argument constructor sets all
 * three to zero.
 */
public class respESTAT_IM 
{
	public int codiUSER;
	public int estat_IM;
	public long timestamp;
	
	/**
	 * Constructor de la classe
	 */
	public respESTAT_IM()
	{
		codiUSER = 0;
		estat_IM = 0;
		timestamp = 0;
	}
	
	/**
	 * Constructor de la classe
	 * @param codiUSERParam int
	 * @param estat_IMParam int
	 * @param timestampPARAM long
	 */
	public respESTAT_IM(int codiUSERParam, int estat_IMParam, long timestampPARAM)
	{
		codiUSER = codiUSERParam;
		estat_IM = estat_IMParam;
		timestamp = timestampPARAM;
	}
}
