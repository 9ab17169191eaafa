/*
 * Bundles two boolean results and an int response code so that one call can return all three; the
 * default constructor gives false, 0, false.
 */
package com.braralio;

public class boolean_int_boolean
{
	boolean resultado1 = false;
	int code_resposta = 0;
	boolean resultado2 = false;
	
	public boolean_int_boolean( ) 
	{
		this.resultado1 = false;
		this.code_resposta = 0;
		this.resultado2 = false;
	}	
	
	//constructor
	public boolean_int_boolean( boolean result1, int code,boolean result2 ) 
	{
		this.resultado1 = result1;
		this.code_resposta = code;
		this.resultado2 = result2;
	}
	
}
