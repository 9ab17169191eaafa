/*
 * Holds one SMS conversation entry for a list: the raw contact ID, a PIN, the sender and the name
 * shown for it, date, text, read flag, send state, thread ID, contact URIs and counters for read,
 * unread and same-thread messages. Several public int fields act as flags for an options menu. The
 * two constructors differ only in smsLLegits, which the first sets to 0 and the second takes from
 * its argument. The display name starts equal to the sender and can be changed separately.
 * Counters change through set, inc and add methods with no bounds.
 */
package com.braralio;

import android.net.Uri;

public class itemSMS {

    /**
     * The field defaults are -1 and the string "-1", but both constructors overwrite them with
     * their arguments.
     */
    public long RAW_CONTACT_ID = -1;
    public String PIN = "-1";
    public String remitent = ""; //remitent from SMS
    public String remitentShowed = ""; //name per to show. Posible amb telefon
    public String dataSMS = "";
    public String textSMS = "";
    public boolean read= true;

    public int smsLLegits;     //num sms llegits
    /**
     * Both constructors start this at 0, and it changes only through the set, inc and add methods
     * below.
     */
    public int numSMSNOllegits = 0; //sms No llegits de conversa amb botó notificació.

    public Uri imatgeContacteUri = null;
    public boolean showImatgeContacte = false;

    /**
     * Both constructors set this to false; jaenllistat turns it true, and no method here turns it
     * back.
     */
    public boolean enLLista = false;
    /**
     * Both constructors set this to -1, which marks it as not yet set.
     */
    public int offsetFolder;// offset respecte is efa fragment; --> total size = firstVisibleItem + visibleItemCount + totalItemCount - offsetFolder ==> ha de ser igual al size de la list.
    /**
     * Both constructors overwrite the default 4 with their estat argument.
     */
    public int ESTAT = 4; //sending=0; failed=1; sent=2; waiting=3;
    public int numSMSsameThreadID;
    public long ThreadID;  //id thread sms
    public Uri uriContacte;

    public int ITEM_OPEN_GROUP = 0; //per savolguer del menú options;
    public int MODE_OPTIONS2 = 0; //per evitar mostrar les mateixes opcions al fer performClick a al itemList (asíncrones).

    /**
     * The default is the four-character text "null", not a null reference, so a test against null
     * does not match it.
     */
    public String telefon = "null";
    public boolean USER_SMS = false; //per savolguer del menú options;
    public boolean CONVERSA_ERASED = false; //per savolguer del menú options;
    public boolean MODE_SILENCE = false; ///per savolguer del menú options;
    public int CONTACT_BLOCKED = 0; ///per savolguer del menú options;


    /**
     * remitentShowed is copied from remitent, and imatgeContacteUri and uriContacte are kept as
     * two separate fields.
     */
    public itemSMS(long rawContactId, String contact_ID, int estat, boolean read, String remitent, String dataSMS, String textSMS, Uri imatgeContacteUri, Uri uriContacte, long ThreadIDx){
        RAW_CONTACT_ID = rawContactId;
        PIN = contact_ID;
        ESTAT = estat;
        this.remitent = remitent;
        this.dataSMS = dataSMS;
        this.textSMS = textSMS;
        this.imatgeContacteUri = imatgeContacteUri;
        this.remitentShowed = remitent;
        this.read = read;
        offsetFolder = -1;
        showImatgeContacte = false;
        this.uriContacte = uriContacte;

        ThreadID = ThreadIDx;
        numSMSsameThreadID = 0;

        enLLista = false;

        smsLLegits = 0;
        numSMSNOllegits = 0;
    }

    /**
     * Same as the first constructor, except that the read count comes from the smsLLegits argument
     * instead of 0.
     */
    public itemSMS(long rawContactId, String contact_ID, int estat, boolean read, String remitent, String dataSMS, String textSMS, Uri imatgeContacteUri, Uri uriContacte, long ThreadIDx, int smsLLegits){
        RAW_CONTACT_ID = rawContactId;
        PIN = contact_ID;
        ESTAT = estat;
        this.remitent = remitent;
        this.dataSMS = dataSMS;
        this.textSMS = textSMS;
        this.imatgeContacteUri = imatgeContacteUri;
        this.remitentShowed = remitent;
        this.read = read;
        offsetFolder = -1;
        showImatgeContacte = false;
        this.uriContacte = uriContacte;

        ThreadID = ThreadIDx;
        numSMSsameThreadID = 0;

        enLLista = false;

        this.smsLLegits = smsLLegits;
        numSMSNOllegits = 0;
    }


    public boolean setnumSMSNOllegits(int nollegits){
        this.numSMSNOllegits = nollegits;
        return true;
    }

    public int getnumSMSNOllegits(){
        return numSMSNOllegits;
    }
    /**
     * Returns the count after incrementing it; for example, 2 becomes 3 and 3 is returned.
     */
    public int incnumSMSNOllegits(){
        this.numSMSNOllegits = this.numSMSNOllegits + 1;
        return numSMSNOllegits;
    }

    /**
     * A negative add lowers the count, and nothing keeps it at 0 or above: 3 plus -5 gives -2.
     */
    public int addSMSNOllegits(int add){
        this.numSMSNOllegits = numSMSNOllegits + add;
        return numSMSNOllegits;
    }


    public boolean setEstat(int ESTAT){
        this.ESTAT = ESTAT;
        return true;
    }

    public int getestat(){
        return ESTAT;
    }

    public boolean setnumSMSllegits(int numSMSLLegits){
        this.smsLLegits = numSMSLLegits;
        return true;
    }
    public int getnumSMSllegits(){
        return this.smsLLegits;
    }

    /**
     * The count starts at 0 in both constructors, so the first call returns 1.
     */
    public int incnumSMSThreadID(){
        numSMSsameThreadID = numSMSsameThreadID + 1;
        return numSMSsameThreadID;
    }

    public boolean setnumSMSThreadID(int numSMS){
        numSMSsameThreadID = numSMS;
        return true;
    }



    public int getnumSMSThreadID(){
        return numSMSsameThreadID;
    }


    /**
     * The parameter is an int and is widened into the long ThreadID, so a thread ID outside the
     * int range cannot be passed in here.
     */
    public boolean setThreadID(int Id){
        ThreadID = Id;
        return true;
    }

    public long getThreadID(){
        return ThreadID;
    }


    /**
     * Stores a Uri in imatgeContacteUri, the same field that getBitmapContacteUri and
     * getImatgeContacteUri return.
     */
    public boolean setBitmapContacte(Uri bitContacte){
        imatgeContacteUri = bitContacte;
        return true;
    }

    public Uri getBitmapContacteUri(){
        return imatgeContacteUri;
    }


    public Uri getContacteUri(){
        return uriContacte;
    }

    public boolean setContacteUri(Uri uriContacte){
        this.uriContacte = uriContacte;
        return true;
    }



    public boolean getShowImatge(){
        return showImatgeContacte;
    }
    public boolean setShowImageContacte(boolean show){
        showImatgeContacte = show;
        return true;
    }

    public int getOffsetCurrentFolder(){
        return offsetFolder;
    }

    public boolean setOffsetCurrentFolder(int offset){
        offsetFolder = offset;
        return true;
    }


    public boolean isRead() {
        return read;
    }


    /**
     * Always returns true after storing the flag.
     */
    public boolean setRead(boolean b_read){
        read = b_read;
        return true;
    }


    public String getRemitent(){
        return remitent;
    }

    public String getRemitentShowed(){
        return remitentShowed;
    }


    public boolean setRemitent(String remitentX){
        remitent = remitentX;
        return true;
    }


    public boolean setRemitentShowed(String remitentShowedX){
        remitentShowed = remitentShowedX;
        return true;
    }

    public String getDataSMS() {
        return dataSMS;
    }

    public String getTextSMS() {
        return textSMS;
    }


    public boolean setDataSMS(String dataSMSX){
        dataSMS = dataSMSX;
        return true;
    }

    public boolean setTextSMS(String textSMSX){
        textSMS = textSMSX;
        return true;
    }


    public Uri getImatgeContacteUri(){ return imatgeContacteUri; }

    /**
     * Marks the entry as listed and always returns true; ISjaenllistat reads the flag back.
     */
    public boolean jaenllistat(){
        enLLista = true;
        return true;
    }


    public boolean ISjaenllistat(){
        return enLLista;
    }


}
