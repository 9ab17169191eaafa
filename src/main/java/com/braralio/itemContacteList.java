package com.braralio;

import android.net.Uri;

/**
 * Row model for the contact list; TIPUS_ITEM picks the rendering branch in
 * itemContacteListAdapter.getView.
 */
public class itemContacteList {
	public int 		TIPUS_ITEM = 0;
	public String 	NOM_contacte = "";
	public String 	TELEFON_contacte = "";
	public String 	DESCRIPCIO_contacte = "";
	public int 		typeInt = 0;
	public String 	typeString = "";
	public Uri		imatgeContacte;
	public boolean 	seleccionat = false;
	public boolean 	jaIntroduit = false;
	public int		offsetFolder;
	public boolean  favorite = false;
	public long		RAW_CONTACT_ID = 0;
	public boolean  USER_IM = false;
	public int 		CODE_USER_IM = 0;
	public long		LAST_CONNECTION = 0;
	public int 		ThreadID;
	public boolean 	USER_GROUP = false;
	public boolean 	USER_SMS = false;
	public boolean 	USER_MAIL = false;
	public int 		TYPE_REQUEST = 0;	// 0 => usuari normal, 1 => han reqistrat correu, encara no ha respost, 2 => nosaltres hem rebut un email de L'altre usuari i encara no hem respost, 3 => sol·licitud acceptada i estable=validada, 4 => registrada i blocked
	public String 	PIN = "";
	/**
	 * The string "null" is used as the empty marker here and in option_str1 to option_str3, not a
	 * Java null.
	 */
	public String 	PIN_OWNER = "null";
	public Uri uriContacte;
	public int 		contacte_blocked = 0;	// estat del contacte (0=> unknown, 1=> blocked)
	public int		option_int2 = 0;
	public int		option_int3 = 0;
	public String   option_str1 = "null";
	public String   option_str2 = "null";		// aqui desem el namebest corresponent a de la coincidencia amb el contacte
	public String   option_str3 = "null";
	
	/**
	 * Takes every field in one call; no argument is validated or copied.
	 */
	public itemContacteList(boolean uGroup, String PINcontact, String PINowner, int typeRequest, String nom, String telefon, String descripcio, int typePhone, String typePhoneString, Uri urifoto, long RAW_DATA_ID, boolean im, int code, long last_con, int threadOnPeticio, boolean hphone, boolean hmail, int tipus, int mode_blocked, int option2, int option3, String option_s1, String option_s2, String option_s3){
		contacte_blocked = mode_blocked;
		option_int2 = option2;
		option_int3 = option3;
		option_str1 = option_s1;
		option_str2 = option_s2;
		option_str3 = option_s3;
		USER_GROUP = uGroup;
		PIN = PINcontact;
		PIN_OWNER = PINowner;
		TYPE_REQUEST = typeRequest;
		NOM_contacte = nom;
		TELEFON_contacte = telefon;
		DESCRIPCIO_contacte = descripcio;
		typeInt = typePhone;
		typeString = typePhoneString;
		imatgeContacte = urifoto;
		RAW_CONTACT_ID = RAW_DATA_ID;
		this.USER_IM = im;
		this.CODE_USER_IM = code;
		this.LAST_CONNECTION = last_con;
		ThreadID = threadOnPeticio;
		USER_SMS = hphone;
		USER_MAIL = hmail;
		TIPUS_ITEM = tipus;
	}
}
