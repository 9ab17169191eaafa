package com.braralio;

/**
 * Holds a server reply text and its return code; by default the reply is an empty string and the
 * code is zero.
 */
public class respServidorSMS 
{
	public String resposta;
	public int codiRetorn;
	
	/**
	 * Constructor de l'objecte
	 */
	public respServidorSMS()
	{
		resposta = "";
		codiRetorn = 0;
	}
	
	/**
	 * Constructor de l'objecte
	 * @param codiRetornPARAM int codi de retorn del servidor
	 * @param respostaPARAM String resposta rebuda del servidor
	 */
	public respServidorSMS(int codiRetornPARAM, String respostaPARAM)
	{
		resposta = respostaPARAM;
		codiRetorn = codiRetornPARAM;
	}
	

}
