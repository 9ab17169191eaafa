/*
 * Holds the state of one message bubble: ids, sender, date and text strings, contact image Uri,
 * attachment and image-paging values, group details and display flags. Every field is public, so
 * callers can read and write the fields directly as well as through the getters and setters. The
 * setters return true or the value just stored. The two full constructors copy their arguments one
 * to one into fields; the first always sets showData to true, and the second takes it from an
 * argument. Fields neither constructor touches, such as UNREAD_COUNT or NEED_REFRESH, keep their
 * initial values until assigned.
 */
package com.braralio;

import android.graphics.Bitmap;
import android.net.Uri;

public class itemBUBBLE {
	/**
	 * Id and threadID start at -1, and the no-argument constructor leaves them there.
	 */
	public long 	Id = -1;
	public long 	threadID = -1;
	public String  remitent = "";
	public String  dataSMS = "";
	public String  textSMS = "";
	public String 	dataThreadSMS = "";
	/**
	 * Has no initializer, so it stays null unless a constructor or caller assigns a Uri.
	 */
	public Uri 	imatgeContacteUri;
	/**
	 * Has no initializer, so the no-argument constructor leaves it false, while the first full
	 * constructor always sets it true.
	 */
	public boolean showData;
	public boolean showImatgeContacte = false;
	public int 	positionOnFolder = 0;
	public boolean ourSMS = false;
	public boolean vistaCHAT = false;
	public int		ESTAT = 0;
	public boolean currentDay = false;
	public long 	ID_UNIC = 0;
	public int		FITXER_ADJUNT = 0;
	public int		progress = 0;
	public int		INDEX_IM = 0;
	public int		OFFSET_IM = 0;
	public Bitmap 	thumbnail = null;
	/**
	 * resource1 and resource2 are stored and handed back unchanged by getResource1 and
	 * getResource2; nothing in this class inspects them.
	 */
	public Object	resource1;
	public Object	resource2;
	
	public boolean 	IS_FROM_GROUP = false;
	public String 	PIN_USER_GROUP = "";
	public int 		color_NOM = 0;
	public String 	PIN = "";
	public boolean 	FOR_DOWNLOAD = false;
	public int 		TAMANY_FITXER = 0;
	public boolean 	NEED_REFRESH = false;
	public int 		NUM_IM_ALREADY_SHOWED = 0;
	public boolean 	MUST_SHOW_LOAD_MORE_IMs_BUTTON = false;
	public int		MODE_OPEN_GROUP = 0;					// 0 => null bubble // 1 => Executar accio de obrir la imatge quan es faci click en aquesta bombolla
	public boolean 	FIRST_UNREAD_MESSAGE = false;
	public boolean 	SUPERAT_LIMIT_IMSHOW = false;			// si el user_connected controla el numero màxim d'imatges que pot veure
	public int 		UNREAD_COUNT = 0;
	
	/**
	 * Leaves every field at its initializer; callers then fill the public fields directly.
	 */
	public itemBUBBLE() {}
	
	/**
	 * Sets showData to true whatever the arguments are. MODE_OPEN_GROUP, NEED_REFRESH,
	 * NUM_IM_ALREADY_SHOWED, MUST_SHOW_LOAD_MORE_IMs_BUTTON, FIRST_UNREAD_MESSAGE,
	 * SUPERAT_LIMIT_IMSHOW and UNREAD_COUNT keep their defaults.
	 */
	public itemBUBBLE (int TAMANY, boolean download, String PIN_I, int color_NOM_I, boolean IS_FROM_GROUP_I, String PIN_USER_GROUP_I, Bitmap thumbnail_I, int INDEX_IM_I, int OFFSET_IM_I, int FITXER_ADJUNT_I, boolean isShowImageCorrect, String remitentD, long IdD, long ThreadIdD, String dataD, String textD, Uri imatgeContacteUriD, int positionD, boolean ourSMSD, boolean vistaCHATD, int ESTATD, String dataThread, boolean currentDayD, long ID_UNICD, Object resource1_I, int progress_I, Object resource2_I){
		TAMANY_FITXER = TAMANY;
		FOR_DOWNLOAD = download;
		// img group
		PIN = PIN_I;
		color_NOM = color_NOM_I;
		IS_FROM_GROUP = IS_FROM_GROUP_I;
		PIN_USER_GROUP = PIN_USER_GROUP_I;
		thumbnail = thumbnail_I;
		INDEX_IM = INDEX_IM_I;
		OFFSET_IM = OFFSET_IM_I;
		progress = progress_I;
		resource1 = resource1_I;
		resource2 = resource2_I;
		FITXER_ADJUNT = FITXER_ADJUNT_I;
		Id = IdD;
		threadID = ThreadIdD;
		remitent = remitentD;
		dataSMS = dataD;
		textSMS = textD;
		imatgeContacteUri = imatgeContacteUriD;
		showData = true;
		showImatgeContacte = isShowImageCorrect;
		positionOnFolder = positionD;
		ourSMS = ourSMSD;
		vistaCHAT = vistaCHATD;
		ESTAT = ESTATD;
		dataThreadSMS = dataThread;
		currentDay = currentDayD;
		ID_UNIC = ID_UNICD;
	}
	
	/**
	 * Differs from the previous constructor only by the boolean after imatgeContacteUriD. The
	 * argument named showImatgeD sets showData, while isShowImageCorrect sets showImatgeContacte.
	 */
	public itemBUBBLE (int TAMANY, boolean download, String PIN_B, int color_NOM_I, boolean IS_FROM_GROUP_I, String PIN_USER_GROUP_I, Bitmap thumbnail_I, int INDEX_IM_I, int OFFSET_IM_I, int FITXER_ADJUNT_I, boolean isShowImageCorrect, String remitentD, long IdD, long ThreadIdD, String dataD, String textD, Uri imatgeContacteUriD, boolean showImatgeD, int positionD, boolean ourSMSD, boolean vistaCHATD, int ESTATD, String dataThread, boolean currentDayD, long ID_UNICD, Object resource1_I, int progress_I, Object resource2_I){
		TAMANY_FITXER = TAMANY;
		FOR_DOWNLOAD = download;
		PIN = PIN_B;
		color_NOM = color_NOM_I;
		IS_FROM_GROUP = IS_FROM_GROUP_I;
		PIN_USER_GROUP = PIN_USER_GROUP_I;
		thumbnail = thumbnail_I;
		INDEX_IM = INDEX_IM_I;
		OFFSET_IM = OFFSET_IM_I;
		progress = progress_I;
		resource1 = resource1_I;
		resource2 = resource2_I;
		FITXER_ADJUNT = FITXER_ADJUNT_I;
		Id = IdD;
		threadID = ThreadIdD;
		remitent = remitentD;
		dataSMS = dataD;
		textSMS = textD;
		imatgeContacteUri = imatgeContacteUriD;
		showData = showImatgeD;
		showImatgeContacte = isShowImageCorrect;
		positionOnFolder = positionD;
		ourSMS = ourSMSD;
		vistaCHAT = vistaCHATD;
		ESTAT = ESTATD;
		dataThreadSMS = dataThread;
		currentDay = currentDayD;
		ID_UNIC = ID_UNICD;
	}
	
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	/**
	 * Always returns true, so the result carries no success information.
	 */
	public boolean setThumbnail(Bitmap thumbnailA) {
		thumbnail = thumbnailA;
		return true;
	}

	public int getINDEX_IM() {
		return INDEX_IM;
	}
	
	public int getOFFSET_IM() {
		return OFFSET_IM;
	}
	
	/**
	 * Returns the value just stored, with no range check; the same holds for setAdjunt.
	 */
	public int setProgress(int progs) {
		progress = progs;
		return progress;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public Object getResource1() {
		return resource1;
	}
	
	public Object getResource2() {
		return resource2;
	}
	
	public int getAdjunt() {
		return FITXER_ADJUNT;
	}
	
	public int setAdjunt(int fitxer) {
		FITXER_ADJUNT = fitxer;
		return FITXER_ADJUNT;
	}
	
	public long getID_UNIC() {
		return ID_UNIC;
	}

	public boolean isCurrentDay() {
		return currentDay;
	}
	
	public boolean setDataThread(String data) {
		dataThreadSMS = data;
		return true;
	}
	
	public String getDataThread(){
		return dataThreadSMS;
	}
	
	public boolean itemFromVistaChat() {
		return vistaCHAT;
	}
	
	public boolean isOurSMS(){
		return ourSMS;
	}
	
	public int getEstat() {
		return ESTAT;
	}
	/**
	 * Stores any int without checking it and always returns true.
	 */
	public boolean setEstat(int estat) {
		ESTAT = estat;
		return true;
	}
	
	/**
	 * Reads showImatgeContacte, not showData.
	 */
	public boolean getShowImatge(){
		return showImatgeContacte;
	}
	
	public boolean setShowImageContacte(boolean show) {
		showImatgeContacte = show;
		
		return true;
	}
	
	/**
	 * Reads showData, the flag the second full constructor takes from its showImatgeD argument.
	 */
	public boolean showData(){
		return showData;
	}
	
	public long getID(){
		return Id;
	}
	
	public long getThread(){
		return threadID;
	}
	
	public String getRemitent() {
		return remitent;
	}
	
	public String getDataSMS() {
		return dataSMS;
	}
	
	public String getTextSMS(){
		return textSMS;
	}
	
	public Uri getImatgeContacteUri(){
		return imatgeContacteUri;
	}
	
	public int getPositionOnFolder(){
		return positionOnFolder;
	}
}
