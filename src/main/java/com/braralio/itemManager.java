package com.braralio;

/**
 * One NGO row of the donation / cash-out lists (read by itemManagerAdapter).
 */
public class itemManager {
	public int ID_item;
	public String titol_item;
	public String descripcio_item;

	/**
	 * Keeps ID, title and description as given, with no checks.
	 */
	public itemManager(int ID, boolean selectedI, String titol, String descripcio) {
		ID_item = ID;
		titol_item = titol;
		descripcio_item = descripcio;
	}
}
