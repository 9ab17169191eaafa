/*
 * Holds a category title and integer id, plus an optional item total and a validation flag. The
 * String-id constructors use Integer.parseInt, so a non-numeric id throws NumberFormatException.
 * Descripcio and Numero just mirror the title and id.
 */
package com.braralio;

public class itemCategory {
	private String 	Titol;
	private int 	ID;
	private String 	Descripcio;
	private int 	Numero;
	/**
	 * Stays -1 when the two-argument constructor is used.
	 */
	private int     ITEMS_TOTAL = -1;
	private boolean VALIDATED = false;
	
	public itemCategory(String iTitol, int iID, int iTOTAL){
		Titol = iTitol;
		ID = iID;
		Descripcio = iTitol;
		Numero = iID;
		ITEMS_TOTAL = iTOTAL;
	}
	
	public itemCategory(String iTitol, String iID){
		Titol = iTitol;
		ID = Integer.parseInt(iID);
		Descripcio = iTitol;
		Numero = ID;
	}
	
	public itemCategory(String iTitol, String iID, int iTOTAL){
		Titol = iTitol;
		ID = Integer.parseInt(iID);
		Descripcio = iTitol;
		Numero = ID;
		ITEMS_TOTAL = iTOTAL;
	}
	
	public boolean setVALIDATED(boolean val){
		VALIDATED = val;
		return VALIDATED;
	}
	
	public boolean isVALIDATED(){
		return VALIDATED;
	}
	
	public int getItemsTotal(){
		return ITEMS_TOTAL;
	}
	
	public String getTitol(){
		return Titol;
	}
	
	public int getID(){
		return ID;
	}
}
