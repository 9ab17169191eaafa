/*
 * Holds one message or event entry for a list: sender, date, text, thread and message IDs, send
 * state, attachment kind, transfer progress, thumbnail, group data and two untyped resources. Most
 * fields are public and also have getters, and some have setters that just store the value. The
 * two long constructors copy their arguments one for one and differ only in how showData is set.
 * itemNEWAdapter relies on ID_UNIC and needREFRESH to decide when the row view it has cached for
 * an entry must be rebuilt.
 */
package com.braralio;

import android.graphics.Bitmap;
import android.net.Uri;


public class itemNEW {

    public boolean NEW_EVENT;
    public boolean REPLY_EVENT;
    /**
     * When true, itemNEWAdapter builds a new view for this entry on its next getView call and then
     * sets the flag back to false; both constructors start it at false.
     */
    public boolean needREFRESH;
    /**
     * Taken from the TAMANY parameter and never read or changed by any method here.
     */
    public int TAMANY_FITXER;
    public boolean FOR_DOWNLOAD;
    public String PIN = "";
    public int color_NOM;
    public boolean IS_FROM_GROUP = false;
    public String PIN_USER_GROUP = "";

    public long Id = -1; //id sms
    public long threadID = -1; //id thread sms
    public boolean showImatgeContacte;
    public Uri imatgeContacteUri;
    public String remitent = "";
    public String dataSMS = "";
    public String textSMS = "";
    public String dataThreadSMS = "";
    public boolean showData;
    public int positionOnFolder = 0;
    public boolean ourSMS = false;
    public boolean vistaCHAT = false;  //false --> ve de Fragment
    public int ESTAT = 0; //sending=0; failed=1; sent=2; waiting=3; inbox=4;
    public boolean currentDay = false;
    /**
     * itemNEWAdapter compares this value with the ID_UNIC of the view it has cached at the same
     * index, and a mismatch makes it build a new view.
     */
    public long ID_UNIC = 0;  //ID_EVENT es married Thread + ID_SMS
    /**
     * Attachment kind, one of SW.FITXER_ADJUNT_*: 0 none, 1 contact, 2 location, 3 audio, 4 video, 5 image, 6 file.
     */
    public int FITXER_ADJUNT = 0;

    /**
     * No range is enforced; setProgress stores any int it is given.
     */
    public int progress = 0;
    public int INDEX_IM = 0;
    public int OFFSET_IM = 0;
    public Bitmap thumbnail = null;



    /**
     * Stored and returned as plain Objects, so callers must cast them to whatever type they put
     * in.
     */
    public Object resource1;
    public Object resource2;


    /**
     * Leaves every field at its declared default: Id and threadID -1, strings empty, ESTAT and
     * FITXER_ADJUNT 0, and showData false.
     */
    public itemNEW(){}


    /**
     * The parameter order does not follow the field order: tipus_bubble goes to FITXER_ADJUNT,
     * textthumbnailSMS to textSMS and dataUserThreadSMS1 to dataThreadSMS. showData is always set
     * to true. The two overloads differ in parameter count, 29 here and 30 in the other, so a call
     * chooses between them by how many arguments it passes.
     */
    public itemNEW(boolean newEVENT, boolean replyEVENT, int TAMANY, boolean FOR_DOWN, String PINSMS, int COLOR_NOM, boolean IS_FROM_GROUPx, String PIN_USER_GROUPx, Bitmap img_THUMB, int INDEX_IMx, int OFFSET_IMx, int tipus_bubble, boolean showImageContacte, String remitentSMS, long idSMS, long idThread, String dataUserSMS, String textthumbnailSMS, Uri imatgeContacte, int positionOnFolderx, boolean ourSMSx, boolean vistaCHATx, int ESTATx, String dataUserThreadSMS1, boolean currentFDay, long ID_UNICx, Object resource1x, int progressx, Object resource2x) {
        this.NEW_EVENT = newEVENT;
        this.REPLY_EVENT = replyEVENT;
        this.needREFRESH = false;
        this.TAMANY_FITXER = TAMANY;
        this.FOR_DOWNLOAD = FOR_DOWN;
        this.PIN = PINSMS;
        this.color_NOM = COLOR_NOM;
        this.IS_FROM_GROUP = IS_FROM_GROUPx;
        this.PIN_USER_GROUP = PIN_USER_GROUPx;

        this.thumbnail = img_THUMB;
        this.INDEX_IM = INDEX_IMx;
        this.OFFSET_IM = OFFSET_IMx;

        this.progress = progressx;
        this.resource1 = resource1x;
        this.resource2 = resource2x;

        this.FITXER_ADJUNT = tipus_bubble;

        this.Id = idSMS;
        this.threadID = idThread;
        this.remitent = remitentSMS;
        this.dataSMS = dataUserSMS;
        this.textSMS = textthumbnailSMS;
        this.imatgeContacteUri = imatgeContacte;
        this.showData = true;
        this.showImatgeContacte = showImageContacte;
        this.positionOnFolder = positionOnFolderx;
        this.ourSMS = ourSMSx;
        this.vistaCHAT = vistaCHATx;
        this.ESTAT = ESTATx;
        this.dataThreadSMS = dataUserThreadSMS1;
        this.currentDay = currentFDay;
        this.ID_UNIC = ID_UNICx;
    }


    /**
     * Same as the previous constructor, except that showDatax sets showData.
     */
    public itemNEW(boolean newEVENT, boolean replyEVENT, int TAMANY, boolean FOR_DOWN, String PINSMS, int COLOR_NOM, boolean IS_FROM_GROUPx, String PIN_USER_GROUPx, Bitmap img_THUMB, int INDEX_IMx, int OFFSET_IMx, int tipus_bubble, boolean showImageContacte, String remitentSMS, long idSMS, long idThread, String dataUserSMS, String textthumbnailSMS, Uri imatgeContacte, boolean showDatax, int positionOnFolderx, boolean ourSMSx, boolean vistaCHATx, int ESTATx, String dataUserThreadSMS1, boolean currentFDay, long ID_UNICx, Object resource1x, int progressx, Object resource2x) {
        // The body mirrors the first constructor line for line, so a field added to one should be
        // added to the other.
        this.NEW_EVENT = newEVENT;
        this.REPLY_EVENT = replyEVENT;
        this.needREFRESH = false;
        this.TAMANY_FITXER = TAMANY;
        this.FOR_DOWNLOAD = FOR_DOWN;
        this.PIN = PINSMS;
        this.color_NOM = COLOR_NOM;
        this.IS_FROM_GROUP = IS_FROM_GROUPx;
        this.PIN_USER_GROUP = PIN_USER_GROUPx;

        this.thumbnail = img_THUMB;
        this.INDEX_IM = INDEX_IMx;
        this.OFFSET_IM = OFFSET_IMx;

        this.progress = progressx;
        this.resource1 = resource1x;
        this.resource2 = resource2x;

        this.FITXER_ADJUNT = tipus_bubble;

        this.Id = idSMS;
        this.threadID = idThread;
        this.remitent = remitentSMS;
        this.dataSMS = dataUserSMS;
        this.textSMS = textthumbnailSMS;
        this.imatgeContacteUri = imatgeContacte;
        this.showData = showDatax;
        this.showImatgeContacte = showImageContacte;
        this.positionOnFolder = positionOnFolderx;
        this.ourSMS = ourSMSx;
        this.vistaCHAT = vistaCHATx;
        this.ESTAT = ESTATx;
        this.dataThreadSMS = dataUserThreadSMS1;
        this.currentDay = currentFDay;
        this.ID_UNIC = ID_UNICx;
    }



    public Bitmap getThumbnail(){
        return thumbnail;
    }
    /**
     * Always returns true; the return value carries no success information.
     */
    public boolean setThumbnail(Bitmap thumb){
        this.thumbnail = thumb;
        return true;
    }

    public int getINDEX_IM(){
        return INDEX_IM;
    }
    public int getOFFSET_IM(){
        return OFFSET_IM;
    }


    /**
     * Returns the value just stored, so a caller can set and read it in one expression.
     */
    public int setProgress(int progressx){
        this.progress = progressx;
        return this.progress;
    }
    public int getProgress(){
        return this.progress;
    }
    public Object getResource1(){
        return this.resource1;
    }
    public Object getResource2(){
        return this.resource2;
    }


    public int getAdjunt(){
        return this.FITXER_ADJUNT;
    }
    /**
     * Stores any int without checking it against the SW.FITXER_ADJUNT_* kinds, and returns the
     * stored value.
     */
    public int setAdjunt(int FITXER){
        this.FITXER_ADJUNT = FITXER;
        return this.FITXER_ADJUNT;
    }

    public long getID_UNIC(){
        return this.ID_UNIC;
    }
    public boolean isCurrentDay(){
        return this.currentDay;
    }
    /**
     * Always returns true after replacing dataThreadSMS.
     */
    public boolean setDataThread(String dataUserThreadSMS){
        this.dataThreadSMS = dataUserThreadSMS;
        return true;
    }
    public String getDataThread(){
        return this.dataThreadSMS;
    }
    public boolean itemFromVistaChat(){
        return this.vistaCHAT;
    }
    public boolean isOurSMS(){
        return this.ourSMS;
    }
    public int getEstat(){
        return this.ESTAT;
    }
    /**
     * Always returns true; the value is not checked against the states listed on ESTAT.
     */
    public boolean setEstat(int ESTATx){
        this.ESTAT = ESTATx;
        return true;
    }
    public boolean getShowImatge(){
        return this.showImatgeContacte;
    }
    public boolean setShowImageContacte(boolean show){
        this.showImatgeContacte = show;
        return true;
    }
    /**
     * Shares its name with the showData field and returns that field.
     */
    public boolean showData(){
        return this.showData;
    }
    public long getID(){
        return this.Id;
    }
    public long getThread(){
        return this.threadID;
    }
    public String getRemitent(){
        return this.remitent;
    }
    public String getDataSMS(){
        return this.dataSMS;
    }
    public String getTextSMS(){
        return this.textSMS;
    }
    public Uri getImatgeContacteUri(){
        return imatgeContacteUri;
    }
    public int getPositionOnFolder(){
        return this.positionOnFolder;
    }


}
