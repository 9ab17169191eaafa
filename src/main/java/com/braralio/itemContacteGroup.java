/*
 * Pairs a contact name, raw id and list position with a mutable selection flag and PIN. toString
 * returns the name, so anything rendering it through toString shows nom.
 */
package com.braralio;

public class itemContacteGroup {
	 public final int posONlist;
	 public final String nom;
	 public final long rawID;
	 public boolean selected;
	 public String PIN = "null"; 

	 public itemContacteGroup (int pos, String text, long raw_ID, boolean sel, String PIN_user) {
		 posONlist = pos;
		 nom = text;
		 rawID = raw_ID;
		 selected = sel;
		 PIN = PIN_user;
	 }

	 @Override
	 public String toString() {
		 return nom;
	 }
}
