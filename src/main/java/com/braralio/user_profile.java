/*
 * Plain holder of a user's name, PIN, mail and existence code, plus a profile image Uri that both
 * constructors leave null; the second constructor takes the PIN before the name.
 */
package com.braralio;

import android.net.Uri;

public class user_profile {
	public int codi_existencia = 0;
	public String NOM ="";
	public String PIN ="";
	public String MAIL ="";
	public Uri imageProfile = null;
	
	
	public user_profile(){
		codi_existencia = 0;
		NOM = "";
		PIN = "";
		MAIL = "";
		imageProfile = null;
	}
	

	public user_profile(int code, String pin_user, String nom_user, String mail){
		codi_existencia = code;
		NOM = nom_user;
		PIN = pin_user;
		MAIL = mail;
		imageProfile = null;
	}
}
