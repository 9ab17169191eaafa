package com.braralio;

import android.graphics.Color;
import android.net.Uri;

/**
 * One member of a group, held in contacteEDLite.contactsGROUP.
 */
public class elementsGROUP { //Del group
	
	
	String PIN_CONTACT = "";
	String NOM_CONTACT = "";
	
	/**
	 * Default greys: text at rgb(100,100,100) drawn on a lighter rgb(200,200,200) background.
	 */
	int COLOR_TEXT = Color.rgb(100,100,100);
	int COLOR_TEXT_BACKGROUND = Color.rgb(200,200,200);
	
	Uri imatgePerfil = null;
	
	boolean adminGROUP = false;
	boolean is_OWN_CONTACT = false;
	/**
	 * Reset to false by both constructors, so every new member starts as not found.
	 */
	boolean trobat = false; //compte que això va canviant durant el procés....
	
	
	/**
	 * This short form marks the member as the user's own contact, is_OWN_CONTACT = true, with no
	 * admin rights.
	 */
	public elementsGROUP (String PIN, String NOM)
	{
		PIN_CONTACT = PIN;
		NOM_CONTACT = NOM;
		imatgePerfil = null;
		adminGROUP = false;
		is_OWN_CONTACT = true;
		trobat = false;
	}
	
	
	public elementsGROUP (String PIN, String NOM, Uri imatgeURI, boolean admin, boolean is_own)
	{
		PIN_CONTACT = PIN;
		NOM_CONTACT = NOM;
		imatgePerfil = imatgeURI;
		adminGROUP = admin;
		is_OWN_CONTACT = is_own;
		trobat = false;
	}
	
	
	
}
