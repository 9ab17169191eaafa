/*
 * Holds one contact link: identity strings, a photo URI, a timestamp, current and totals counters,
 * a group flag with its owner PIN, and an array of group members. The no-argument constructor sets
 * strings to empty, the photo to null and numbers to zero. It allocates SW.MAX_CONTACTS_GROUP
 * member slots, which start null, and leaves PIN_OWNER null. The full constructor stores each
 * argument as given, keeping the caller's array reference.
 */
package com.braralio;

import android.net.Uri;

public class linkContacte {
	String PIN;
	String name;
	String surname;
	String mail;
	String phone;
	String pass;
	String userName;
	Uri contacteFoto;
	long timestamp_link;
	int current;
 	int totals;
	boolean IS_GROUP;
	String PIN_OWNER;
	elementsGROUP [] contactsGROUP;
	public linkContacte() {PIN="";
	 name="";
	 surname="";
	 mail="";
	 phone="";
	 pass="";
	 userName="";
	 contacteFoto=null;
	 timestamp_link=0;
	 current=0;
 	 totals=0;
 	 IS_GROUP=false;
 	 contactsGROUP=new elementsGROUP[SW.MAX_CONTACTS_GROUP];}
	// Crea un link a partir de les dades del contacte i dels elements del grup
	
	public linkContacte(String linkPIN,String linkName,String linkSurname,String linkmail,String linkPhone,String linkPass,String linkUsername,Uri contacte,long timestamp,
    int linkcurrent, int linktotal, boolean GROUP,String string_PIN_OWNER, elementsGROUP[] elements) {
		contactsGROUP=elements;
		IS_GROUP=GROUP;
		PIN=linkPIN;
		name=linkName;
		surname=linkSurname;
		mail=linkmail;
		phone=linkPhone;
		pass=linkPass;
		userName=linkUsername;
		contacteFoto=contacte;
		timestamp_link=timestamp;
		current=linkcurrent;
		totals=linktotal;
		PIN_OWNER=string_PIN_OWNER;
	}
}
