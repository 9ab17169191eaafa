/*
 * Declares SW, a holder of app-wide public static fields: build switches, protocol and status
 * codes, positions in server response arrays, screen-size presets, storage paths, preference and
 * parameter keys, and process-wide mutable state such as flags, counters, cached objects and
 * arrays. The static initializers run once, in declaration order, the first time SW is touched.
 * That first run computes the derived ports and sizes, allocates the fixed-length arrays, parses
 * the colors and constructs lastUSER_IM. None of the fields is guarded by synchronization, and
 * only applicationHandler is volatile. Many codes reuse the same numbers for different meanings,
 * so a number means something only together with the field family it came from. The logging
 * helpers at the end ignore their arguments and return true.
 */
package com.braralio;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * A public static final field whose initializer is a literal or another constant is a compile-time
 * constant, and javac copies its value into every class that reads it. Changing such a value here
 * reaches those classes only after they are recompiled too. Fields without final, and final ones
 * filled by a method call such as Color.parseColor, are read from SW at run time instead.
 */
public class SW {
    //GLOBAL/MODE
    public final static boolean NO_READ_SMS_INBOX=true;
    public static boolean BD_MYSQLITE=true;
    public final static boolean ACTIVATE_LOG=true; //debug
    public static boolean CUSTOM_BACKGROUND_BUBBLE_VIEW=true;
    public final static boolean NO_DUALITAT_SMS_IM=true;
    public final static boolean EXECUTE_ON_EMULATOR=true;
    public final static boolean CONTADOR_SMS_TOTAL_THREAD=false;
    public final static boolean ADMIN_MASTER_REPORT_MESSAGES=false;
    public final static String PIN_NASSER="ABCD1234";
    public final static String PIN_MIREIA="EFGH5678";
    /**
     * NO_PROGRESS is 0 and CODI_PROGRESS_ERROR is -1, so zero progress and a progress error are
     * distinct values.
     */
    public final static int NO_PROGRESS=0;
    /**
     * PIN_NULL is a sentinel string, not Java null; PIN_EMBAJADOR_TO_VERIFY starts with it.
     * Detecting it needs equals against this constant, because a null check is false for it.
     */
    public final static String PIN_NULL="PIN_NULL";
    public final static boolean IGNORE_BLOCK_SD_CARD=false;

    public static boolean showResource=false;
    /**
     * The two test addresses are plain statics that can be reassigned at run time, while the test
     * ports are constants. DESTINATION_PORT_TEST is defined as MY_PORT_TEST, so both are 15080,
     * and both streaming ports are 18081.
     */
    public static String DESTINATION_IP_TEST="192.168.0.131";
    public static String MY_IP_TEST="192.168.0.131";
    public final static int  MY_PORT_TEST=15080;
    public final static int  MY_PORT_TEST_STREAMING=18081;
    public final static int  DESTINATION_PORT_TEST=MY_PORT_TEST;
    public final static int DESTINATION_PORT_TEST_STREAMING=18081;

    public static final boolean APK_FOR_DEBUG_ART=false;

    public final static boolean BLOCK_EMAIL_CONTACTS=false;
    public final static String URL_RECOVER_PASS="https://www.app.example/#faq";
    public final static String MAIL_CONTACT="contact@app.example";
    public final static String URL_FACE_BRARALIO="https://es-es.facebook.com/app-page";
    public final static String URL_TWIT_BRARALIO="https://twitter.com/app-account";
    /**
     * Both download strings end in '=', so any value appended becomes that query parameter's value
     * as written. Nothing here URL-encodes it.
     */
    public final static String URL_DOWNLOAD_FILE="https://www.app.example/imservices/media/get?user_id=";
    public final static String URL_DOWNLOAD_THUMBAIL="https://www.app.example/imservices/media/get_thumbnail?user_id=";

    public final static boolean FORCE_NO_PAYPAL_MODE=false;

    public final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID"; //ADMOB

    public final static boolean TEST_EMULATOR_MODE=false;

    /**
     * The report types run from 2 to 5. EXPULSION (3) and BANEO_PIN (4) share their numbers with
     * BANNEJAT_PER_IMEI and BANNEJAT_PER_ANDROID_ID, so a 3 or 4 can only be read together with
     * the family it was taken from.
     */
    public final static int REPORT_TYPE_MESSAGE=2;
    public final static int REPORT_TYPE_EXPULSION=3;
    public final static int REPORT_TYPE_BANEO_PIN=4;
    public final static int REPORT_TYPE_BANEO_DEVICE=5;

    /**
     * 0 means error and 1 means success here, the same split used by the RESPOSTA_ACCEPT, SEND and
     * BLOCK pairs, USER_BLOCK_UNBLOCK_SUCCESS and CODI_OK.
     */
    public final static int RESPOSTA_GENERIC_ERROR=0;
    public final static int RESPOSTA_GENERIC_OK=1;

    public final static int USER_BLOCK_UNBLOCK_SUCCESS=1;
    //error
    public final static int ERROR_USER_NOT_FOUND=404;

    public final static int MILIS_WAITING_LOAD_TICK=100;

    //callbacks devs
    public final static int CODE_INFORM_TOTAL_PRINTS_BANNER_USER=2001;
    public final static String PROPERTY_ID_ANALYTICS="YOUR_ANALYTICS_PROPERTY_ID"; //analytics

    //bg process
    public final static int DELAY_START_RESIDENT = 1000;
    //time
    public final static int ONSTOP_PROCESS_COUNTER_RUN_TASK=5;

    /**
     * Each absolute media path is "/mnt/sdcard" followed by the matching PATH_RELATIVE_ value.
     * Every path ends in a slash, so a file name can be appended directly. They contain spaces, so
     * shell or URI use needs quoting or encoding.
     */
    public final static String PATH_MEDIA_IMAGES="/mnt/sdcard/Braralio/Media/Braralio Images/";
    public final static String PATH_MEDIA_VIDEO="/mnt/sdcard/Braralio/Media/Braralio Video/";
    public final static String PATH_MEDIA_AUDIO="/mnt/sdcard/Braralio/Media/Braralio Audio/";
    public final static String PATH_MEDIA_FILES="/mnt/sdcard/Braralio/Media/Braralio Files/";
    public final static String PATH_MEDIA_THUMBAILS="/mnt/sdcard/Braralio/Media/Braralio Thumbails/";
    /**
     * The relative forms begin with '/', so they join a storage root given without a trailing
     * slash and give a single separator. A root that already ends in '/' would give a double
     * slash.
     */
    public final static String PATH_RELATIVE_MEDIA_IMAGES="/Braralio/Media/Braralio Images/";
    public final static String PATH_RELATIVE_MEDIA_VIDEO="/Braralio/Media/Braralio Video/";
    public final static String PATH_RELATIVE_MEDIA_AUDIO="/Braralio/Media/Braralio Audio/";
    public final static String PATH_RELATIVE_MEDIA_FILES="/Braralio/Media/Braralio Files/";
    public final static String PATH_RELATIVE_MEDIA_THUMBAILS="/Braralio/Media/Braralio Thumbails/";

    public final static String FOLDER_PROFILE="_BRARALIO Profile";
    /**
     * A SimpleDateFormat pattern: two-digit month, two-digit day and year, joined by hyphens.
     * Uppercase MM is month; lowercase mm would mean minutes.
     */
    public final static String BACKUP_DATE_FORMAT="MM-dd-yyyy";

    //KEYS
    public static final String BLOCKADDS_PACKAGE_ADFREE="com.bigtincan.android.adfree";
    public static final String BLOCKADDS_NAME_ADFREE="adfree";
    public static final String BLOCKADDS_PACKAGE_ADBLOCK_PLUS="org.adblockplus.android.ProxyService";
    public static final String BLOCKADDS_NAME_ADBLOCK_PLUS="adblockplus";
    public static final String BLOCKADDS_NAME_ADAWAY="AdAway";
    /**
     * The list holds 14 entries and is neither final nor copied, so any code can replace it or
     * overwrite an element for every reader. Some entries are bare domains and others carry a www
     * prefix, so an exact host comparison and a substring test match different sets of URLs.
     */
    public static String[] LLISTA_URL_BLOCKED={"quackm.com","wowapp.com","ermail.com","cur.lv","adf.ly","goo.gl",
            "azclix.com","adiphy.com","www.uento.com","www.gifthunterclub.info","beruby.com","clixsense.com",
            "ermail.es","bc.vc"};

    /**
     * The specific ban codes count up from BANNED_PIN_ID_BASE: ADBLOCKPLUS is the base itself
     * (50), ADBLOCK_GENERICO is base+1 (51) and ESTAFA_GENERIC is base+2 (52).
     */
    public static final int BANNED_PIN_ID_BASE=50;
    public static final int BANNED_PIN_ADBLOCKPLUS=50;
    public static final int BANNED_PIN_ADBLOCK_GENERICO=51;
    public static final int BANNED_PIN_ESTAFA_GENERIC=52;
    public static final int BANNEJAT_PER_IMEI=3;
    public static final int BANNEJAT_PER_ANDROID_ID=4;

    /**
     * The Config_ fields, GCM_ACTIVATED and the ID_GCM_ fields have no access modifier, so only
     * classes in package com.braralio can read them.
     */
    static final String Config_GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    static final String Config_APP_SERVER_URL = "http://192.168.0.131:8080/GCM-Server-Device-To-Device/GCMNotification";
    static final boolean GCM_ACTIVATED = true;
    static final String Config_REGISTER_NAME = "name";
    /**
     * Config_MESSAGE_KEY has the same content, "message", as IDENTIFICADOR_MESSAGE; the two
     * strings compare equal even though they are separate constants.
     */
    static final String Config_MESSAGE_KEY = "message";
    static final String Config_TO_NAME = "toName";

    /**
     * These contact modes use 0 normal, 1 blocked and 2 banned, while the CONTACTE_ family uses -1
     * blocked, 0 waiting and 1 accepted. A 1 therefore means blocked in one family and accepted in
     * the other.
     */
    public final static int MODE_CONTACT_NORMAL=0;
    public final static int MODE_CONTACT_BLOCKED=1;
    public final static int MODE_CONTACT_BANNED=2;

    static final boolean FORCE_EMPTY_REGID=true;
    static final int  ID_GCM_EVENTS=1;
    static final int ID_GCM_PENDINGS=2;
    /**
     * 696969 is also the value of ACTIVITY_SELECT_IMAGE_GALLERY and
     * PROGRESS_BAR_WIDTH_DOWNLOAD_OK. These belong to different domains, so only the context a
     * number is used in tells them apart.
     */
    static final int ID_GCM_MESSAGE=696969;
    static final int ID_GCM_STATUS_MESSAGE=696989;
    /**
     * lastIDSMS starts at this value, 0.
     */
    public static final long DEFAULT_ID_MESSAGE=0;
    public static final int NUM_MESSAGES_GETLASTMESSAGES=25;
    /**
     * The error PIN is the string "-1", not the int -1, so it must be compared with equals against
     * a string.
     */
    public final static String DEFAULT_PIN_ERROR="-1";
    /**
     * These are positions in a response array. Indexes 6..8 are named in braralio (POS_SALDO_MINIM_*,
     * POS_SPOORIS_RECOMPENSA24H), 9 is unused, and the banner values sit at 10..12.
     */
    public static int POS_REGISTER_OK=0;
    public static int POS_VERSIO_APP=1;
    public static int POS_TOKENS_RETRIB=2;
    public static int POS_MODE_RETRIB=3;
    public static int POS_MODE_TOKENS_VALUE=4;
    public static int POS_MODE_EQ_CHANGE=5;
    public static int POS_MODE_TOKENS_BANNER_INTERSTATIAL=10;
    public static int POS_MODE_TOKENS_MIN_BANNER_INTERSTATIAL=11;
    public static int POS_MODE_TOKENS_DEC_BANNER_INTERSTATIAL=12;
    /**
     * This second layout is shorter than the POS_ one and shifts the indexes: tokens sit at 1
     * instead of 2, and the mode at 2 instead of 3. An index from one family read against the
     * other layout returns the wrong element.
     */
    public static int POSCHECK_REGISTER_OK=0;
    public static int POSCHECK_TOKENS_RETRIB=1;
    public static int POSCHECK_MODE_RETRIB=2;
    public static int POSCHECK_EQ_CHANGE=3;

    /**
     * The status codes run from -1 (at home) through 4 (expired). The default -69 lies outside
     * that range, and CODI_MISSATGE_ENVIAT_FALLAT, CODI_ERROR_OVERMAX_SIZE and
     * ERROR_MUST_UPDATE_APP share that number.
     */
    public static final int STATUS_MESSAGE_GCM_DEFAULT=-69;
    public static final int STATUS_MESSAGE_GCM_SERVER_AT_HOME=-1;
    public static final int STATUS_MESSAGE_GCM_SERVER_DELIVERED=0;
    public static final int STATUS_MESSAGE_GCM_SERVER_SUBMITED=1;
    public static final int STATUS_MESSAGE_GCM_SERVER_FAILED=2;
    public static final int STATUS_MESSAGE_GCM_SERVER_UNKNOWN=3;
    public static final int STATUS_MESSAGE_GCM_SERVER_EXPIRED=4;

    public static boolean NEW_LOGIN_VERSION_ACTIVATED=true;
    public static boolean LOAD_TOKENS_FROM_BD=false;

    public static int TOKENS_RETRIB_MONEY=0;
    public static long TIMESTAMP_RETRIB_FIRST=0;
    public static long TIMESTAMP_RETRIB_CURRENT=0;

    public static boolean ADD_LOADED_CORRECTLY_PORTRAIT=false;
    public static boolean ADD_LOADED_CORRECTLY_LANDSCAPE=false;

    public static boolean RETRI_BANNER_ACTIVATED=true;
    public static boolean OCULTAR_COMPRA_CREDITS=true;
    public static boolean EVENTS_WITH_PARAMS=true;
    //messages callback
    public final static int CODE_ADD_SHOWED_CORRECTLY=99;
    public final static int CODE_ADBLOCKER_NO_DETECTED_NO_ADD_SHOWED=100;
    public final static int CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_PACKAGE=101;
    public final static int CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_NAME=102;
    public final static int CODE_ADBLOCKER_DETECTED_ADFREE_PACKAGE=103;
    public final static int CODE_ADBLOCKER_DETECTED_ADFREE_NAME=104;
    public final static int CODE_ADBLOCKER_DETECTED_ADAWAY_NAME=105;

    public static int CODI_OK=1;
    /**
     * 403 and 423 are the standard HTTP status codes Forbidden and Locked.
     */
    public static final int CODI_HTTP_PIN_BANEADO=423;
    public static final int CODI_HTTP_DEVICE_BANEADO=403;
    public static final int CODI_PROGRESS_ERROR=-1;
    /**
     * DATE_TODAY starts as a single space. isEmpty() is false for it but trim().isEmpty() is true,
     * and DATE_TODAY_CREATED starts false.
     */
    public static String DATE_TODAY=" ";
    public static boolean DATE_TODAY_CREATED=false;
    public static final String REMITENT_SERVIDOR_N2="n2manager";
    public static final String REMITENT_SERVIDOR_ZUMBALEH="braralio";

    // Patro sms n2
    public final static String PATRO_RECONEIXEMENT_SMS_N2="This is your transaction ID";
    /**
     * SEPARADOR_PARAMS holds no regular-expression metacharacters, so String.split treats it as
     * literal text.
     */
    public  static final String SEPARADOR_PARAMS="9&c3";
    public final static String PATRO_RECONEIXEMENT_SMS_ZUMBALEH="This is your braralio ID";

    // Patro sms braralio
    public  static final String CODE_SEPARATOR_NUM="NUM:";
    public  static final String CODE_SEPARATOR_FIRMA="ID:";

    /**
     * Like SEPARADOR_PARAMS, this separator contains no regex metacharacters, so split matches it
     * literally.
     */
    public static final String SEPARADOR_RESOURCE2="!@n!";

    //SMS status
    public final static int CODI_MISSATGE_ERROR_CONEXIO1=-1;
    public final static int CODI_MISSATGE_ERROR_CONEXIO2=-2;
    public final static int CODI_MISSATGE_ERROR_CONEXIO3=-3;
    public final static int CODI_MISSATGE_ERROR_CONEXIO4=-4;
    public final static int CODI_MISSATGE_ENVIAT_OK=0;
    public final static int CODI_MISSATGE_ENVIAT_FALLAT=-69;

    public final static int CODI_ERROR_OVERMAX_SIZE=-69;

    /**
     * This identifier contains a non-ASCII letter, as do the FORÇ- flags further down. The source
     * must be compiled with the encoding it is saved in, or javac rejects these names.
     */
    public final static int CURRENT_PANTALLA_INI_SESSIÓ=1;
    public final static int CURRENT_PANTALLA_REGISTRE=2;
    public final static int CURRENT_PANTALLA_VERIF_MOVIL=3;
    public static int CURRENT_PANTALLA_PRE_INITONCREATE=0;
    public static boolean MUST_CHECK_AGENDA=false;
    /**
     * applicationHandler is the one volatile field, so a Handler stored from one thread is visible
     * to reads on any other. The other statics here carry no such guarantee unless their callers
     * synchronize.
     */
    public static volatile Handler applicationHandler = null;
    public static boolean JA_INFLATED=false;
    public static boolean GCM_MESSAGE_BUFFERED_LOADED=false;
    public static boolean GCM_MUST_BE_BUFFERED=true;
    /**
     * No array is created here, so BUFFER_MESSAGES_GCM stays null until assigned.
     * NUM_MAX_BUFFER_MESSAGES_GCM (100) is a separate number and not that array's length, and
     * NUM_BUFFER_MESSAGES_GCM starts at 0.
     */
    public static String[] BUFFER_MESSAGES_GCM;
    public static int NUM_BUFFER_MESSAGES_GCM=0;
    public static final int NUM_MAX_BUFFER_MESSAGES_GCM=100;
    public static final String KEY_PREF_BUFFER_GCMMESSAGE="PREF_BUFFER_GCMMESSAGE_";
    /**
     * PREFS is null until some code assigns it, and any call on it before then throws
     * NullPointerException.
     */
    public static SharedPreferences PREFS;

    public static int MAX_ACCURACY_ALLOWABLE_FOR_NO_ALERT=300;

    /**
     * These are string keys; IDENTIFICADOR_MESSAGE equals Config_MESSAGE_KEY by content.
     */
    public final static String IDENTIFICADOR_DATE="date";
    public final static String IDENTIFICADOR_STRING_DATE="stringDate";
    public final static String IDENTIFICADOR_MESSAGE="message";
    public final static String IDENTIFICADOR_PHONENUMBER="phoneNumber";
    public final static String IDENTIFICADOR_IDN2="identificadorIdn2";
    public final static String IDENTIFICADOR_THREAD_ID="thread_id";
    public final static String IDENTIFICADOR_TIMESTAMP="timestamp";
    public final static String IDENTIFICADOR_FILTER="identificador";
    //PROFILE
    public static int PROFILE_PHOTO_WITDH=256;
    public static int PROFILE_PHOTO_HEIGHT=256;
    /**
     * 60 lies within the 0 to 100 quality range that Bitmap.compress accepts.
     */
    public static int PHOTOPROFILE_COMPRESS_LEVEL=60;

    public  static String PATRO_REPLACE="AAAA";
    public static final int HEIGHT_LAYOUT_XHI_REF=136;
    public static final int SIZE_TEXT_XHI_REF=18;
    /**
     * The padding presets grow by half at each step from HI to XHI: 20 to 30 for the top padding
     * and 6 to 9 for the side padding. The side padding also grows by half from MEDIUM to HI, 4 to
     * 6.
     */
    public static final int PADDING_BUUBLE_TOP_MEDIUM=12;
    public static final int PADDING_BUUBLE_TOP_HI=20;
    public static final int PADDING_BUUBLE_TOP_XHI=30;
    public static final int PADDING_BUUBLE_MEDIUM=4;
    public static final int PADDING_BUUBLE_HI=6;
    public static final int PADDING_BUUBLE_XHI=9;
    //ICON ACTIONBAR&BUUBLE LIST
    public static final int WIDTH_ACTIONBAR_ICON_TRANSPARENT_HI=80;
    public static final int WIDTH_ACTIONBAR_ICON_TRANSPARENT_XHI=120;
    public static final int HEIGHT_ACTIONBAR_ICON_TRANSPARENT_HI=36;
    public static final int HEIGHT_ACTIONBAR_ICON_TRANSPARENT_XHI=54;
    /**
     * The working icon size starts at the XHI preset, 120 by 54. The HI preset, 80 by 36, is two
     * thirds of it in both dimensions.
     */
    public static int WIDTH_ACTIONBAR_ICON_TRANSPARENT=WIDTH_ACTIONBAR_ICON_TRANSPARENT_XHI;
    public static int HEIGHT_ACTIONBAR_ICON_TRANSPARENT=HEIGHT_ACTIONBAR_ICON_TRANSPARENT_XHI;
    //TAB MAIN VIEW
    public final static int NUM_TABS_MAIN_APP=4;
    public final static int ID_TAB_MAIN_VIEW_NEWS=0;
    public final static int ID_TAB_MAIN_VIEW_GROUPS=1;
    public final static int ID_TAB_MAIN_VIEW_CHATS=2;
    public final static int ID_TAB_MAIN_VIEW_CONTACTS=3;
    public final static int NUM_TAB_SIZE_HI=26;
    public final static int NUM_TAB_SIZE_XHI=36;
    public final static float NUM_TAB_SIZE_TEXT_HI=16F;
    public final static float NUM_TAB_SIZE_TEXT_XHI=22F;
    /**
     * The tab size and text size start at their XHI values, 36 and 22F.
     */
    public static int NUM_TAB_SIZE=NUM_TAB_SIZE_XHI;
    public static float NUM_TAB_SIZE_TEXT=NUM_TAB_SIZE_TEXT_XHI;
    /**
     * The chat default resolves to ID_TAB_MAIN_VIEW_CHATS (2), and the share-intent default to
     * ID_TAB_MAIN_VIEW_CONTACTS (3).
     */
    public final static int NUM_TAB_DEFAULT_CHAT_VIEW=ID_TAB_MAIN_VIEW_CHATS;
    public final static int NUM_TAB_DEFAULT_SHARE_INTENT=ID_TAB_MAIN_VIEW_CONTACTS;
    /**
     * At class load NUM_TAB_DEFAULT_MAIN_VIEW, LAST_TAB_SELECTED and CURRENT_TAB_SELECTED all copy
     * the value 2. Changing NUM_TAB_DEFAULT_MAIN_VIEW later does not change the other two.
     */
    public static int NUM_TAB_DEFAULT_MAIN_VIEW=SW.NUM_TAB_DEFAULT_CHAT_VIEW;
    public static int LAST_TAB_SELECTED=SW.NUM_TAB_DEFAULT_MAIN_VIEW;
    public static int CURRENT_TAB_SELECTED=SW.NUM_TAB_DEFAULT_MAIN_VIEW;
    public static int TAB_NEWS_CONTADOR=9;
    public static int TAB_GROUPS_CONTADOR=1;
    public static int TAB_CHATS_CONTADOR=2;
    public static int TAB_CONTACTS_CONTADOR=3;
    public static ImageSpan iconTAB_TRANS=null;
    public static int NUM_CHATS_UNREAD=0;
    public static boolean LIST_ACTIVITY_RUNNING=false;
    public static boolean LOADED_FIRSTTIME_NEWS=false;
    public static boolean LOADED_FIRSTTIME_CONTACTS=false;

    //RESIZED ICONES CARPETES
    public static final int BITMAP_ADJUNT_WITDH_MEDIUM=70;
    public static final int BITMAP_ADJUNT_HEIGHT_MEDIUM=60;
    public static final int BITMAP_ADJUNT_WITDH_HI=130;
    public static final int BITMAP_ADJUNT_HEIGHT_HI=120;
    public static final int BITMAP_ADJUNT_WITDH_XHI=205;
    public static final int BITMAP_ADJUNT_HEIGHT_XHI=180;

    /**
     * Every width and height in the BUTTON_ADJUNT family is 0, unlike the nonzero BITMAP_ADJUNT
     * sizes above.
     */
    public static final int BUTTON_ADJUNT_WITDH_MEDIUM=0;
    public static final int BUTTON_ADJUNT_WITDH_HI=0;
    public static final int BUTTON_ADJUNT_WITDH_XHI=0;

    public static final int BUTTON_ADJUNT_HEIGHT_MEDIUM=0;
    public static final int BUTTON_ADJUNT_HEIGHT_HI=0;
    public static final int BUTTON_ADJUNT_HEIGHT_XHI=0;


    public static final int WIDTH_IMAGE_COMPRESSED=800;
    public static final int HEIGHT_IMAGE_COMPRESSED=800;
    public static final int DEVICE_TABLET=2;
    public static final int DEVICE_PHONE=1;
    /**
     * DEVICE_TYPE starts at 0, which equals NO_DEFINED_DEVICE and is neither DEVICE_PHONE (1) nor
     * DEVICE_TABLET (2).
     */
    public static int DEVICE_TYPE=0;
    public static boolean DEVICE_ROOTED=false;
    /**
     * Like many string fields here, DEVICE_ID starts as the four-letter text "null" rather than
     * Java null. A null check passes for it, while equals against STRING_NULL detects it.
     */
    public static String DEVICE_ID="null";
    public static String SERIAL_ID="null";
    public static boolean MUST_RESET_RESTART=false;
    public static boolean ZUMBALEH_SERVEI_PROCESS_MUSTKILLED=false;
    public static boolean LOADED_ALL_STRUCTURES_FROM_SERVICE=false;
    public static boolean ZUMBALEH_SERVICEALARM_STARTED_CORRECTLY=false;


    //NUMEROS DE PAISOS
    public static int CODE_TELEFON_TO_VERIFY=0;
    public static final int NUM_PAISOS_CODE_BD=221;
    public static final int ID_PAIS_DEFECTE=179;
    public static int LAST_POSITION_CANAL_NEWS=0;

    public final static int TYPE_OPEN_GROUP_OPEN_FULL=1;
    public final static int TYPE_OPEN_GROUP_PRIVATE=2;
    public final static int TYPE_OPEN_GROUP_OPEN_WITH_PASS=3;
    public final static int TYPE_OPEN_GROUP_GEOLOCALIZATED=4;

    //callback server
    public final static int CON_TYPE_PUBLISH_COMMENT=1229;
    /**
     * The media publish codes count up from CON_TYPE_PUBLISH_MEDIA (1230): image is 1231, video
     * 1232, audio 1233, location 1234 and file 1235. CON_TYPE_PUBLISH_COMMENT sits just below, at
     * 1229.
     */
    public static final int CON_TYPE_PUBLISH_MEDIA = 1230;
    public static final int CON_TYPE_PUBLISH_MEDIA_IMAGE = 1231;
    public static final int CON_TYPE_PUBLISH_MEDIA_VIDEO = 1232;
    public static final int CON_TYPE_PUBLISH_MEDIA_AUDIO = 1233;
    public static final int CON_TYPE_PUBLISH_MEDIA_LOCATION = 1234;
    public static final int CON_TYPE_PUBLISH_MEDIA_FILE = 1235;
    public static final int MESES_DESFASE_PAGO=1;
    public static final int PIN_LENGTH=8;

    /**
     * These values match the platform's Configuration.ORIENTATION_PORTRAIT (1) and
     * ORIENTATION_LANDSCAPE (2). The current orientation starts as portrait.
     */
    public final static int ORIENTATION_LANDSCAPE=2;
    public final static int ORIENTATION_PORTRAIT=1;
    public static int CURRENT_SCREEN_ORIENTATION=ORIENTATION_PORTRAIT;

    public static Location LOCATION_USER;
    /**
     * ":::" has no regex metacharacters, so split on it is literal. A coordinate text that itself
     * contains three colons would break a split into parts.
     */
    public static final String LOCATION_SEPARATION_PATTERN=":::";

    public static final int FITXA_ADD_CONTACT=1;
    public static final int FITXA_SEND_CONTACT=0;
    public static final int LIMIT_MISSATGES_ENVIAT_CANALS=5;

    //IMs
    public static final int MODE_COMM_IM=1;
    public static final int MODE_COMM_SMS=0;

    /**
     * The selected thread has no initializer, so it starts at 0 and not at ID_THREAD_NO_VALID
     * (-1). A read before any assignment yields 0.
     */
    public static int THREAD_SELECCIONAT_LLISTAT_IM;
    /**
     * This is an ARGB int whose alpha byte FF makes the color fully opaque.
     */
    public static final int COLOR_DEFAULT_OPEN_GROUP=0xFF444444;

    //comunicacio dialegs
    public static final int TYPE_MESSAGE_CONTACT=1;
    public static final int TYPE_MESSAGE_GROUP=2;
    public static final int TYPE_MESSAGE_OPEN_GROUP=3;
    public static final int MISSATGE_TIPUS_CONTACTE=0;
    public static final int MISSATGE_TIPUS_OPEN_GROUPS=1;

    public static final boolean BLOCK_OPCIO_COBRAMENT_EUROS=true;

    /**
     * The IM media types are declared out of order but together cover 31 to 36 without gaps. They
     * do not overlap the FITXER_ADJUNT codes 0 to 6.
     */
    public static final int TYPE_IM_VIDEO=32;
    public static final int TYPE_IM_IMAGE=31;
    public static final int TYPE_IM_LOCALITZACIO=34;
    public static final int TYPE_IM_CONTACTE=35;
    public static final int TYPE_IM_FILE=36;
    public static final int TYPE_IM_MUSICA=33;
    public static int MAX_CONTACTS_GROUP=30;
    public static int FILES_XARXA_MEMBRES_GROUP=8;

    // ID THREAD
    public static final int ID_THREAD_NO_VALID=-1;
    public static final int MY_THREAD_PUBLISH_NEWS=-2;
    public static final int NUM_IM_MAX_LOADED_FROM_BD_FIRST_TIME=100;
    public static final int NUM_IM_MAX_LOAD_BY_THREAD=100;
    public static final int NUM_IM_SHOW_FIRST_TIME=25;
    public static final int MAX_NUM_SMS_BOX=15000;
    public static final int MAX_NUM_IM_THREADS=1000;
    public static final int MAX_NUM_REPLACES_EMOJI_ONTEXT=500;
    /**
     * The forced-removal limit, 2000, is twice the ordinary limit on threads kept in the database.
     */
    public static final int MAX_NUM_IM_THREAD_IN_BD=1000;
    public static final int MAX_NUM_IM_THREAD_IN_FORCE_REMOVE=2000;
    // BUSTIA
    public final static int ID_BUSTIA_ENTRADA=0;
    public final static int ID_BUSTIA_BORRADOR=1;
    public final static int ID_BUSTIA_ENVIATS=2;
    public final static int ID_BUSTIA_FALLATS=3;
    public final static int CURRENT_BUSTIA_CHAT=5;
    public static int EFECTIVE_SHOW_EVENTS=0;
    public static int TOTAL_CURRENT_OFFSET_EVENTS=0; //offset de lectura
    public static final int MAX_PENDENTS_FOR_REQUEST=1000;
    public static final int MAX_EVENTS_FOR_REQUEST=1000;
    public static final int NO_DEFINED_DEVICE=0;

    public static final int MAX_IMs_PENDING=100;
    public static final int MAX_PENDENTS=1000;
    public static final int MAX_CONTACT_RECOVER=1000;
    public static final int REGISTRATION_POLLING=1;
    public static boolean FORCE_NO_REAL_VERIF_PHONE_SMS=false;

    /**
     * 24*60*60*1000 is computed in int as 86,400,000, well within int range, and then widened to
     * long. It equals MILISECONDS_1DAY.
     */
    public static final long DAY_IN_MILISECONDS=24*60*60*1000;
    public static final long MILISECONDS_1DAY=86400000L;
    public static final int DAYS_INFORME_VALIDATE=1;
    public static final int NUM_MAX_RISTRA_IDs=10;
    public static final int NUM_MAX_RISTRA_TEF=10;

    public static final int SEGONS_IN_BACKGROUND_FOR_SESSIONOUT=60;

    //IDIOMES
    public final static int IDIOMA_ARABIAN=0;
    public final static int IDIOMA_CATALA=1;
    public final static int IDIOMA_COREA=4;
    public final static int IDIOMA_ENGLISH_UK=5;
    public final static int IDIOMA_ENGLISH_USA=6;
    public final static int IDIOMA_FRENCH=7;
    public final static int IDIOMA_GERMAN=8;
    public final static int IDIOMA_GREEK=9;
    public final static int IDIOMA_HINDI=10;
    public final static int IDIOMA_ITALIAN=11;
    public final static int IDIOMA_JAPAN=12;
    public final static int IDIOMA_PORTUGUESE=13;
    public final static int IDIOMA_RUS=14;
    public final static int IDIOMA_SPANISH=15;
    public final static int IDIOMA_TAI=16;
    public final static int IDIOMA_TURK=17;
    public static final int IDIOMA_XINES_SIMPLIFICAT = 2;
    public static final int IDIOMA_XINES_TRADICIONAL = 3;
    public final static int IDIOMA_EUSKERA=18;
    /**
     * IDIOMES_DISPONIBLES is 18, the highest id, while llistatIdiomes holds 19 names. A loop
     * running while the index is below 18 stops before Euskera; one running up to and including 18
     * reaches it.
     */
    public final static int IDIOMES_DISPONIBLES=18;
    /**
     * Both locale fields start as "XXX", which is not a two-letter language or country code.
     */
    public static String LOCALE_SIM_USER_COUNTRY="XXX";
    public static String LOCALE_LANGUAGE_DEFAULT="XXX";
    /**
     * ID_MENU_OPCIONS and ID_MENU_BOTO_0 are both 0.
     */
    public final static int ID_MENU_OPCIONS=0;
    public final static int ID_MENU_BOTO_0=0;
    public final static int ID_MENU_BOTO_1=1;
    public final static int ID_MENU_BOTO_2=2;
    /**
     * The start-origin codes run from 0 to 6, and START_ACTIVITY_PIN continues the sequence at 7.
     */
    public final static int START_FROM_UNKNOWN=0;
    public final static int START_FROM_CHAT_LIST=1;
    public final static int START_FROM_KNOWN_CONTACT_LIST=2;
    public final static int START_FROM_UNKNOWN_CONTACT_LIST=3;
    public final static int START_FROM_NAVIGATION_DRAWER=4;
    public final static int START_FROM_CHAT_BUBBLE_CONVERSATION=5;
    public final static int START_FROM_OPENGROUP_LIST=6;
    public final static int START_ACTIVITY_PIN=7;
    public final static String START_ACTIVITY_FROM="StartFrom";
    public final static String START_ACTIVITY_POSITEM="StartPosItem";
    public final static String START_SHARE_INTENT_MODE="StartShareIntent";
    public final static int START_SHARE_INTENT_MODE_NO=0;
    public final static int START_SHARE_INTENT_MODE_YES=1;

    public final static int SEARCH_BY_PIN=0;
    public final static int SEARCH_BY_FULLNAME=1;
    public final static int SEARCH_BY_PHONE=2;

    public final static String PARAM_PIN_POSITION="ParamPositionPin";
    public final static String PARAM_POSITION="ParamPosition";
    public final static String PARAM_NUM_UNREADS="ParamNumUnreads";
    public final static String PARAM_TYPE_REQUEST="ParamTypeRequest";
    public static final int TYPE_NO_REQUEST=0;
    public static final int TYPE_REQUEST_SENDED=1;
    public static final int TYPE_REQUEST_RECEIVED=2;
    public static final int TYPE_GROUP=3;
    public static final int TYPE_REQUEST_CREATE_GROUP=69;
    public static final int TYPE_REQUEST_RECOMMEND_BRARALIO=70;
    /**
     * Each title item is its entry item plus 2: ACCEPT 1 goes with TITLE 3, and REQUEST 2 with
     * TITLE 4.
     */
    public static final int ITEM_CONTACT_ACCEPT=1;
    public static final int ITEM_CONTACT_REQUEST=2;
    public static final int ITEM_TITLE_CONTACT_ACCEPT=3;
    public static final int ITEM_TITLE_CONTACT_REQUEST=4;
    public static final int ITEM_CREATE_GROUP=5;
    public static final int ITEM_RECOMMEND_BRARALIO=6;
    /**
     * 69 and 70 are also TYPE_REQUEST_CREATE_GROUP and TYPE_REQUEST_RECOMMEND_BRARALIO. They are
     * used in different domains.
     */
    public final static int IDMENU_BOTO_ADDPIN=69;
    public final static int IDMENU_BOTO_SHOWPROFILE=70;
    public final static int IDMENU_BOTO_PROFILE_GROUP=71;
    public final static int IDMENU_BOTO_SILENCI=72;
    public final static int IDMENU_BOTO_SILENCI_OFF=73;

    public static final int MODE_THREAD_SILENCI_OFF=0;
    public static final int MODE_THREAD_SILENCI_ON=1;
    public static final int MODE_THREAD_NOTIF_BLOCKED_OFF=0;
    public static final int MODE_THREAD_NOTIF_BLOCKED_ON=1;

    public static final String STRING_NOT_REFERRED="NOT REFERRED";
    /**
     * Several string fields in SW hold this text instead of Java null, among them PIN_REFERRED,
     * myPIN, the REGISTER_NOU_ fields and the N2CONNECT_ keys. Testing them needs
     * STRING_NULL.equals, because a null check is false for them.
     */
    public static final String STRING_NULL="null";
    public static String PIN_REFERRED="null";
    public static int CODE_TIP_OF_THE_DAY=0;
    public static int MINIM_LENGTH_MAIL_VALID=6;
    public static boolean MY_ONDESTROY_CALLED=true;

    public static boolean LOGGED_IM_SERVER=false;
    public static int MAX_SOCKET_TIMEOUT=5000;
    public static final int REQUESTS_TOKENS_READY_TO_CONSULT=10;

    public static final int REPEAT_TOKENS_FOR_CHECK_AGENDA=250;
    /**
     * MG is KB*KB, 1024*1024 = 1,048,576.
     */
    public static final int KB=1024;
    public static final int MG=1048576;
    /**
     * Taken as kilobytes, 100 gives 100*KB = 102,400 bytes.
     */
    public static final int KBYTES_BUFFER_UPLOAD_FILE=100;
    /**
     * BYTES_RAFAGA_BUFFER is 10*1024 = 10,240 bytes, and TAMANY_BUFFER_STRING_EVENT (2048) is
     * 2*KB.
     */
    public static final int BYTES_RAFAGA_BUFFER=10*KB;
    public static final int TAMANY_BUFFER_STRING_EVENT=2048;
    public static final int MAX_CAR_TITLE_GROUP=30;

    //REQUEST
    public static final String REQUEST_METHOD_GET="GET";
    public static final String REQUEST_METHOD_POST="POST";
    /**
     * REQUEST_METHOD starts with the same content as REQUEST_METHOD_GET. Both are interned
     * literals, so == holds between them only until a computed string is assigned; equals compares
     * content in every case.
     */
    public static String REQUEST_METHOD="GET";
    public static final int MODE_IM_POLLING=2;
    public static final int MODE_IM_C2DM=1;
    /**
     * MODE_IM_CONNECTING starts at 0, matching neither MODE_IM_C2DM (1) nor MODE_IM_POLLING (2).
     */
    public static int MODE_IM_CONNECTING=0;
    /**
     * Six megabytes is 6*MG = 6,291,456 bytes, which fits in an int.
     */
    public static final int MAX_MEGAS_UPLOAD_FILE=6;
    public static final int DOWNLOAD_FILE_OK=1;

    /**
     * The agenda check uses three separate numbers: 5 for TOKENS_FOR_CHECK_AGENDA, a counter
     * CURRENT_TOKENS_FOR_CHECK_AGENDA starting at 0, and 250 for REPEAT_TOKENS_FOR_CHECK_AGENDA.
     */
    public static final int TOKENS_FOR_CHECK_AGENDA=5;
    public static boolean RESIDENT_CHECKED_AGENDA_CORRECTLY=false;
    public static int CURRENT_TOKENS_FOR_CHECK_AGENDA=0;
    public static final int CHECK_AGENDA_FAIL=0;

    public static boolean PRIORITZEM_NOM_PERFIL_A_NOM_CONTACTE=true;
    public static boolean PRIORITZEM_IMATGE_PERFIL_A_IMATGE_CONTACTE=false;
    public static int MAX_IM_FROM_SAME_CONTACTE=5;

    //NOTIFS
    public static int CANAL_NEWS_PENDENT_NOTIFS=0;
    public static int CANAL_MESSAGES_PENDENT_NOTIFS=0;
    public static int CANAL_CONTACTS_PENDENT_NOTIFS=0;
    public static int CANAL_HOME_PENDENT_NOTIFS=0;

    //CONTACTES
    public static boolean loadedContactLIST = false;
    public static boolean RESTRINGED_ONLY_CONTACTS_PHONENUMBER=true;
    public static boolean RECOGNIZE_MAIL=false;
    public static boolean RECOGNIZE_PHOTO=true;
    public static boolean semCREATE = false;
    public static boolean BLOCK_ACTUALITZAR_AGENDA=false;
    public static boolean BLOCK_ADD_NEW_PHONE_CONTACTS=false;
    public static boolean MUST_RECOVER_CONTACTS=false;
    public static boolean MUST_CHECK_CONTACTS_FIRSTTIME=true;
    public static final int CONTACTE_WAITING=0;
    public static final int CONTACTE_ACCEPTED=1;
    public static final int CONTACTE_BLOCKED=-1;
    public static final int CAS_UPDATE_NEW_IM_CONTACT=1;
    public static final int CAS_UPDATE_OLD_IM_CONTACT_PIN_UPDATED=2;
    public static final int CAS_UPDATE_CUSTOM_TEXT=3;
    public static boolean extraContactInfoLOADED=false;
    public static int numContactesPIN=0;
    /**
     * LAST_CONTACTRAW_ID starts equal to NULL_RAW_ID, -1L.
     */
    public static long LAST_CONTACTRAW_ID=-1L;
    /**
     * CURRENT_SDK_VERSION stays 0 until assigned, so any test that it is at least some API level
     * is false before then.
     */
    public static int CURRENT_SDK_VERSION=0;
    public static long MAX_DESFASE_TIMESTAMP_CURRENT_ENLINEA=60000L;
    public  static long TIMESTAMP_CONSULTA=0L;
    //BAR PROGRESO
    public final static int ESTAT_ADJUNT_NO_MOSTRAR_RES=-1;
    public final static int ESTAT_ADJUNT_BARRA_PROGRESS=0;
    public final static int ESTAT_ADJUNT_REPRODUIR_VER=1;
    public final static int ESTAT_ADJUNT_REINTENTAR=2;
    public static final int PROGRESS_BAR_WIDTH_MEDIUM=140;
    public static final int PROGRESS_BAR_HEIGHT_MEDIUM=26;
    public static final int PROGRESS_BAR_WIDTH_HI=180;
    public static final int PROGRESS_BAR_HEIGHT_HI=36;
    public static final int PROGRESS_BAR_WIDTH_XHI=330;
    /**
     * HEIGHT_HI*3/2 is evaluated left to right in int as 36*3 = 108, then 108/2 = 54. Multiplying
     * first keeps the result exact; writing 3/2 first would give 1.
     */
    public static final int PROGRESS_BAR_HEIGHT_XHI=PROGRESS_BAR_HEIGHT_HI*3/2;
    /**
     * 696969 is far beyond the largest real bar width here (330), so it cannot be confused with an
     * actual size.
     */
    public static final int PROGRESS_BAR_WIDTH_DOWNLOAD_OK=696969;


    public static final int BUTTON_ADJUNT_PLAY_WIDTH_MEDIUM=140;
    public static final int BUTTON_ADJUNT_PLAY_HEIGHT_MEDIUM=40;
    public static final int BUTTON_ADJUNT_PLAY_WIDTH_HI=180;
    public static final int BUTTON_ADJUNT_PLAY_HEIGHT_HI=60;
    public static final int BUTTON_ADJUNT_PLAY_WIDTH_XHI=330;
    /**
     * 60*3 = 180, then 180/2 = 90, so the XHI play button is 90 high.
     */
    public static final int BUTTON_ADJUNT_PLAY_HEIGHT_XHI=BUTTON_ADJUNT_PLAY_HEIGHT_HI*3/2;



    /**
     * The IM states are declared out of numeric order: waiting 0, sent 1, delivered 2, failed 3.
     */
    public static final int ESTAT_SENDED_IM=1;
    public static final int ESTAT_DELIVERED_IM=2;
    public static final int ESTAT_FAILED_IM=3;
    public static final int ESTAT_WAITING_INFO_IM=0;

    public static final int ESTAT_SMS_INBOX=0;
    public static final int ESTAT_SMS_DELIVERED=1;
    public static final int ESTAT_SMS_BORRADOR=2;
    public static final int ESTAT_SMS_FAILED=3;
    public static final int ESTAT_SMS_WAITING_INFO=4;
    public static final int ESTAT_SMS_OUTBOX=5;
    public static final int ESTAT_SMS_BORRADOR2=6;
    public static final int ESTAT_SMS_SENDED=7;
    /**
     * The notification codes 100 to 105 carry the same numbers as FITXER_ADJUNT_NOFIFICACIONS
     * through CANVIAT_NOM and as SERVER_EVENT_GROUP_NOFIF_AFEGIT onward. Only the FITXER_ADJUNT
     * and SERVER_EVENT families also define 106.
     */
    public static final int ESTAT_SMS_NOTIF=100;
    public static final int ESTAT_SMS_NOFIF_AFEGIT=101;
    public static final int ESTAT_SMS_NOFIF_ELIMINAT=102;
    public static final int ESTAT_SMS_NOFIF_HASORTIT=103;
    public static final int ESTAT_SMS_CANVIAT_ICONE=104;
    public static final int ESTAT_SMS_CANVIAT_NOM=105;

    public static float MULTIPLICADOR_DENSITY_XHI=1.0F;
    public static int MAX_TOKEN_IMPENDIGS=10;
    /**
     * The array is mutable and holds the codes 0 to 5, so it omits FITXER_ADJUNT_BINARY_FILE (6).
     */
    public static int TIPUS_FITXER_ADJUNT[]={0,1,2,3,4,5};
    public static boolean MULTIPOPUP_SHOW=false;

    /**
     * VIA_OPERADOR is declared further down, but it is a compile-time constant reached through its
     * qualified name. The initializer therefore gets its value 1 and not the default 0.
     */
    public static int XARXA_SMS_POPUP=SW.VIA_OPERADOR;
    public static boolean OPTION_SHOW_POPUP=false;
    public static boolean MARK_AS_READED_POPUP=false;
    public static boolean POPUP_SHOWING=false;
    /**
     * These popup keys are non-final strings containing spaces, so they can be reassigned at run
     * time.
     */
    public static String ID_IDIOMA_POPUP="idioma POPUP";
    public static String ID_REMITENT_POPUP="remitent POPUP";
    public static String ID_DATA_SMS_POPUP="data POPUP";
    public static String ID_TEXT_SMS_POPUP="popUP POPUP";
    public static String ID_BITMAP_POPUP="BitmapImage";
    public static String ID_TELEPHONE_POPUP="telephone POPUP";
    public static String ID_IDSMS_POPUP="idsms POPUP";
    public static final int BUSTIA_INBOX_SMS=1;
    public static final int BUSTIA_ENVIATS_SMS=2;
    public static final int BUSTIA_FAILED1_SMS=3;
    public static final int BUSTIA_BORRADOR_SMS=4;
    public static final int BUSTIA_FAILED2_SMS=5;
    public static final int BUSTIA_BORRADOR2_SMS=6;


    public static final int FITXER_ADJUNT_NO=0;
    public static final int FITXER_ADJUNT_CONTACTE=1;
    public static final int FITXER_ADJUNT_LOCALIZATZACIO=2;
    public static final int FITXER_ADJUNT_MUSICA=3;
    public static final int FITXER_ADJUNT_VIDEO=4;
    public static final int FITXER_ADJUNT_IMATGE=5;
    public static final int FITXER_ADJUNT_BINARY_FILE=6;
    //notificacions
    public static final int FITXER_ADJUNT_NOFIFICACIONS=100;
    public static final int FITXER_ADJUNT_NOFIF_AFEGIT=101;
    public static final int FITXER_ADJUNT_NOFIF_ELIMINAT=102;
    public static final int FITXER_ADJUNT_NOFIF_HASORTIT=103;
    public static final int FITXER_ADJUNT_CANVIAT_ICONE=104;
    public static final int FITXER_ADJUNT_CANVIAT_NOM=105;
    public static final int FITXER_ADJUNT_CANVIAT_DESCRIP=106;

    public static final String URL_STORE_ZUMBALEH="market://details?id=com.braralio";
    /**
     * VIA_N2SMS and VIA_OPERADOR have the same values as SMS_VIA_N2MANAGER (0) and
     * SMS_VIA_OPERADOR (1).
     */
    public static final int VIA_N2SMS=0;
    public static final int VIA_OPERADOR=1;
    public static final int RESPOSTA_ACCEPT_REQUEST_ERROR=0;
    public static final int RESPOSTA_ACCEPT_REQUEST_OK=1;
    public static final int RESPOSTA_SEND_REQUEST_ERROR=0;
    public static final int RESPOSTA_SEND_REQUEST_OK=1;
    public static final int RESPOSTA_BLOCK_REQUEST_ERROR=0;
    public static final int RESPOSTA_BLOCK_REQUEST_OK=1;

    /**
     * The display metrics start at zero; the fields without initializers also default to 0.
     * Dividing a float by them before they are set gives Infinity or NaN, and dividing by the int
     * pixel counts throws ArithmeticException.
     */
    public static float DISPLAY_YDPY=0;
    public static float DISPLAY_XDPY=0;
    public static float DISPLAY_DENSITY;
    public static float DISPLAY_SCALED_DENSITY;
    public static int DISPLAY_HEIGHT_PIXELS;
    public static int DISPLAY_WIDTH_PIXELS;
    public static int OFFSET_IM=0;

    /**
     * The resolution codes do not follow size order: LOW is 2, MEDIUM 0 and HIGH 1. Comparing them
     * with less-than or greater-than does not rank resolutions. VIDEO_MODE_RES starts at MEDIUM.
     */
    public static final int HIGH_RESOLUTION=1;
    public static final int LOW_RESOLUTION=2;
    public static final int MEDIUM_RESOLUTION=0;
    public static final int MHIGH_RESOLUTION=3;
    public static final int XHIGH_RESOLUTION=4;
    public static final int XLHIGH_RESOLUTION=5;
    public static int VIDEO_MODE_RES=SW.MEDIUM_RESOLUTION;
    public static final int THUMBAIL_SMALL=0;
    public static final int THUMBAIL_NORMAL=1;
    public static final int THUMBAIL_BIG=2;

    //NOTIFICACIONS SMS entre estats d'enviament
    public static final int POSIBLES_ESTATS_ENVIAMENTS=3;
    public static final int ID_STATE_SENT=1;
    public static final int ID_STATE_ERROR=2;
    public static final int ID_STATE_DELIVERED=0;
    /**
     * StringStatesEnviament has no array until assigned.
     */
    public static String[] StringStatesEnviament;

    public static int MAX_INICIALS_AGENDA=30;

    /**
     * MAX_INICIALS_AGENDA (30) and the "#" wildcard are non-final, so either can change at run
     * time.
     */
    public static String COMODIN_MAX_LAST_INITIAL ="#";

    public static int NUM_MISSATGES_MAX_LOADING_CHAT=100;
    public static boolean BLOCK_SWITCH_SMS_IM_BUTTON=false;
    public static boolean BLOCK_ADD_PIN_EXIST_USER=false;
    public static final int MAX_INTENTS_REENVIAMENT=10;

    public static final int MODE_ANONYMOUS_FOR_DEFAULT=1;
    public static final long NULL_RAW_ID=-1L;
    public static final int ERROR_CONEXIO=-1;
    public static boolean FORCE_NO_ROTATE_SCREEN=false;
    public static final int MODE_SMS=0;
    public static final int MODE_IM=1;
    /**
     * The two version scales disagree: in VERSIO_ 1 means not valid but may continue, while in
     * VERSIO_APP_ 1 means OK.
     */
    public static final int VERSIO_VALIDA=0;
    public static final int VERSIO_NO_VALIDA_PERO_POT_CONTINUAR=1;
    public static final int VERSIO_NO_VALIDA=2;
    public static final int VERSIO_APP_OK=1;
    public static final int VERSIO_APP_VIEJA=2;
    public static final int VERSIO_APP_CADUCADA=3;
    /**
     * The received codes are even (0 and 2) and the sent codes odd (1 and 3), so value % 2
     * separates the directions. Adding 2 turns a plain code into its contact variant.
     */
    public static final int IM_REBUT=0;
    public static final int IM_ENVIAT=1;
    public static final int IM_REBUT_CONTACT=2;
    public static final int IM_ENVIAT_CONTACT=3;
    public static final int INDEX_NULL=-1;
    /**
     * 160 characters is the single-SMS limit of the GSM 7-bit alphabet.
     */
    public static final int SIZE_MAX_SMS_STANDARD=160;

    public static int REQUESTS_TOKENS=0;

    public static boolean CONSULTAR_REQUESTS_PENDENTS=false;
    public static boolean CONSULTAR_REQUEST_ENVIATS=false;
    /**
     * These two query codes are ints, while the two CONSULTAR_REQUEST flags just above are
     * booleans.
     */
    public static final int CONSULTAR_ESTAT_USUARI=2;
    public static final int CONSULTAR_IM_PENDENTS=3;

    public static boolean FORÇAR_ENVIAR_IM_A_TU_MATEIX=false;

    public static int MAX_PHONES_BY_CONTACT=10;
    public static final String OLD_USER_BLOCKADS_NOW_SHOW_ADDS="old_user_blockads_now_show_adds";
    public static final int NUM_MINIM_DIGITS_VERIF_TELF=6;

    public static String TELEFON_TO_VERIFY;	//telèfon introduit al demanar SMS per verificar
    public static String PIN_EMBAJADOR_TO_VERIFY=PIN_NULL;

    public static final int AFEGIT=1; //store adapter
    public static final int NO_AFEGIT=0; //store adapter
    public static final int AFEGIT_NEED_REFRESH_LIST_EVOLUTION=2;
    /**
     * The agenda results are declared out of numeric order: FAIL 0, SUCCESS 1, FORCE_RESTART 2 and
     * REFRESH_FRAGMENT_CONTACTS 3.
     */
    public static final int CHECK_AGENDA_SUCCESS=1;
    public static final int CHECK_AGENDA_SUCCESS_REFRESH_FRAGMENT_CONTACTS=3;
    public static final int CHECK_AGENDA_SUCCESS_AND_FORCE_RESTART=2;
    public static boolean JA_LOADED_ONSTART=false;

    /**
     * Counting up one at a time from -10000, the codes stay negative for the first 10000 values,
     * -10000 through -1, and reach 0 after that.
     */
    public final static int BASE_INFORMES_GSM=-10000;
    /**
     * The code the next SMS sent through the operator takes (smsPopup counts it up from BASE_INFORMES_GSM).
     */
    public static int OFFSET_BASE_INFORMES_GSM=BASE_INFORMES_GSM;
    public final static int DESFASE_CODIFICACIO=9;
    /**
     * The running shift that CGameDialogs adds to DESFASE_CODIFICACIO; its loaders set it to 0
     * first. DESFASE_CODIFICACIO_MAX is 19.
     */
    public static int DESFASE_CODIFICACIO_OFFSET=9;
    public static int DESFASE_CODIFICACIO_MAX=19;

    public static int DEFAULT_TIME_MAX_CONNECTION=7000;
    public static int DEFAULT_TIME_MAX_CONNECTION_SENDING_IM=5000;

    /**
     * Each Color.parseColor call runs during SW's class initialization and returns an opaque color
     * from the six-digit string. If that call fails, the first use of SW throws
     * ExceptionInInitializerError. COLOR_CLICK_BUTTON, a literal, equals COLOR_CCCCCC by value.
     */
    public static final int COLOR_EEEEEE=Color.parseColor("#EEEEEE");
    public static final int COLOR_CCCCCC=Color.parseColor("#CCCCCC");
    public static final int COLOR_FFFFFF=Color.parseColor("#FFFFFF");
    public static final int COLOR_GENERAL_BACKGROUND=Color.parseColor("#F6F6F6");
    public static final int COLOR_CLICK_BUTTON=0xFFCCCCCC;
    public static final int BUTTON_COLOR_ENABLED=Color.parseColor("#51AB45");
    public static final int BUTTON_COLOR_DISABLED=COLOR_CCCCCC;
    public static final int COLOR_CLICK_BACKLIGHT=Color.parseColor("#80CDE8");
    public static final int COLOR_CLICK_DARK_BACKLIGHT=Color.parseColor("#3288A4");
    public static final int COLOR_BACKGROUND_SUPERIOR=Color.parseColor("#3E3E3E");
    public static final int COLOR_BACKGROUND_DDDDDD=Color.parseColor("#DDDDDD");
    /**
     * Color.rgb gives an opaque color, so COLOR_FONS, 62,62,62, is the same int as
     * COLOR_BACKGROUND_SUPERIOR.
     */
    public static final int COLOR_FONS=Color.rgb(62,62,62);
    public static final int COLOR_CLICK=Color.rgb(236,158,24);

    public static boolean SHOW_NOTIF_NEW_CONTACT=true;
    public static boolean SHOW_NOTIF_NEW_GROUP=true;
    public static boolean SHOW_NOTIF_NEW_REQUEST=true;

    public static String ONG_DEL_MES="ANESVAD";
    public static int ID_ONG_DEL_MES=-1;

    /**
     * MAX_CONTACTES and MAX_NUM_CONTACTES both hold 10000.
     */
    public static final int MAX_CONTACTES=10000;
    public static final int MAX_TYPE_EVENTS_CUA_SERVER=100;

    public static int APP_CURRENT_VERSION=0;
    public static final int MODE_ACTIVE_TAB=1;
    public static final int MODE_INACTIVE_TAB=0;

    public static boolean PIN_EMBAJADOR_FOR_CHECK =false;

    public static boolean START_INTENT_SHARE_RESOURCE=false;

    public final static int MAX_NUM_CONTACTES=10000;

    public static boolean PROCESS_LOGIN_RUNNING=false;

    public static boolean NO_CONSULTAR_VERSIONS = true;
    public static boolean NO_CONSULTAR_CREDITS= true;

    public static boolean CANDIDATE_BUUBLE_SCREEN=false;

    //params onstop/start
    public static int ONSTOP_PROCESS_COUNTER=0;
    public static long lastTIMEexecSERVICE=0;

    //paises pagos~>donacions y pagos en online
    public static int CURRENT_COUNTRY_ID=196;
    public static int CURRENT_CURRENCY_ID=1;
    public static int SALDO_MINIM_BESCANVI_DONATIONS=-1;
    public static int SALDO_MINIM_BESCANVI_PAYMENTS=-1;

    public static boolean TOKENS_MONEY_CALCULATED=false;
    public static float TOKENS_MONEY=0;
    public static int RETRIB_EQ_CANJE=1;

    public final static String PIN_USER_BRARALIO="Braralio";

    public static float MONEY_FOR_ONG_DONATION=1.0F;
    public static int SPOORIS_BASE_REF_BANNER=1000;
    public static final int PAYMENT_PAYPAL=1;
    public static final int PAYMENT_TRANSFER=2;
    /**
     * The payment and sending errors cluster at -70, -69, -68 and -67. ERROR_NO_RESOLVE_URL is
     * defined as ERROR_MUST_UPDATE_APP, so those two cannot be told apart by value.
     * ERROR_MUST_VALIDATE_NUMBER (101) is the only positive one.
     */
    public static final int ERROR_PAYMENT_PARAMETERS=-70;
    public static final int ERROR_MUST_UPDATE_APP=-69; //mateix valor que CODI_MISSATGE_ENVIAT_FALLAT
    public static final int ERROR_NO_RESOLVE_URL=ERROR_MUST_UPDATE_APP;
    public static final int ERROR_SERVEROK_BUT_NOT_PROCESSOK=-67;
    public static final int ERROR_GENERIC_ENVIAMENT=-68;
    public static final int ERROR_MUST_VALIDATE_NUMBER=101;
    /**
     * The working banner values start equal to their DEFAULT_ counterparts: 80, 5 and 30. Only
     * DEFAULT_SPOORIS_FOR_FULLSCREEN_BANNER is final; the other two defaults can also be
     * reassigned.
     */
    public static int SPOORIS_FOR_FULLSCREEN_BANNER =80;
    public static final int DEFAULT_SPOORIS_FOR_FULLSCREEN_BANNER =80;
    public static int SPOORIS_DEC_FULLSCREEN_BANNER =5;
    public static int SPOORIS_MIN_FULLSCREEN_BANNER =30;
    public static int DEFAULT_SPOORIS_DEC_FULLSCREEN_BANNER =5;
    public static int DEFAULT_SPOORIS_MIN_FULLSCREEN_BANNER =30;
    public static int TOTAL_NUM_PRINTS_BANNER=0;
    public static int RELATIVE_PRINTS_BANNER=0;
    public static int INFORM_PRINT_BANNERS_EVERY_TIMES=100;
    public static boolean USER_BLOCKER_ADDS=false;
    public static boolean SHOWING_BANNED_DIALOG=false;
    public static boolean SHOWING_BANNED_PIN_DIALOG=false;
    public static boolean MUST_REFRESH_TIMESTAMP_LASTSESSION_TOKENS=false;
    public static long TIMESTAMP_SERVER=0L;
    public static int NUM_SPOORIS_INC_RECOMPENSA24H=0;
    public static long TIMESTAMP_LAST_SESSION=0L;
    public static long TIMESTAMP_LAST_SESSION_SERVER=0L;
    public static int TOKENS_LAST_24HOURS=0;

    public static int CURRENT_SPOORIS_SESION=0;
    public static boolean CREATE_GROUP_IMAGE_ICON=false;
    public static Uri CREATE_GROUP_IMAGE_URI_ICON=null;

    public static Object CREATE_GROUP_OBJECT_FILEPATH=null;
    public static boolean FORZAR_SOLO_1ELEMENTO_USERLINK_PENDING_GROUP=true;
    public static boolean FORÇEM_PARAMS_EXTRA_PENDINGS_CANALS=false;
    public static boolean GRUPOS_DOWNLOAD_AND_LIST=false;
    /**
     * The service interval, 30000L, is six times the foreground one, 5000L.
     */
    public static final long FREQ_COMUNICACIO_SERVER=5000L;
    public static final long FREQ_COMUNICACIO_SERVICE_SERVER=30000L;
    public static boolean OCULTAR_REPLY_CANAL_NEWS=false;
    public static boolean NO_REFRESHED_EVENTS_SERVICE=false;
    public static boolean SIMULAR_IM_CONTACTE_NOU=false;

    public static boolean BLOCK_NEW_SMS=false;
    public static boolean MAC_LOADED=false;
    public static String myMAC="null";
    public static boolean MUST_SAVE_MAC=false;
    public static boolean PHONE_VEFIFIED_ON_SERVER=false;
    public static int DEFAULT_OPTIONS_THREAD=0;
    //CONTACTES
    public static contacteEDLite[] agendaContactesLite;
    public static contacteEDLite[] contactesMYSQLITE_PENDENTS;
    public static boolean[] checksAgendaLite;
    public static String[] comboAgendaLite;
    public static boolean[] llistat_grups_boolean;

    //paises contactos js
    public static int[] listCODEPaisos=new int[SW.NUM_PAISOS_CODE_BD];
    public static int[] listIDPaisos=new int[SW.NUM_PAISOS_CODE_BD];

    public static int NUM_CONTACTSPHONE_READED=0;
    public static int OLD_CONTACTSPHONE_READED=0;

    public static boolean MUST_REFRESH_AGENDA_IM=false;
    public static boolean update_LLISTAT_PENDINGS=false;
    public static int TOKEN_REENVIAR_IMPENDIGS=0;
    /**
     * The pending array is created with MAX_IMs_PENDING (100) slots, all null until filled.
     * CURRENT_IMs_PENDINGS starts at 0.
     */
    public static im_pending[] llistat_IMs_PENDINGS=new im_pending[SW.MAX_IMs_PENDING];
    public static int CURRENT_IMs_PENDINGS=0;
    public static boolean INTERNET_CONNECTED=false;
    public static boolean SEMAFOR_ENVIAR_PENDINGS=false;
    public final static int SMS_VIA_N2MANAGER=0;
    public final static int SMS_VIA_OPERADOR=1;
    public static boolean MUST_RESET_COLA_EVENTS=false;
    public static boolean MUST_REALOCATED_LIST_EVENTS=false;
    public static int TOTAL_CURRENT_EVENTS=0;
    public static int COLA_LIST_EVENTS=0;
    public static int CURRENT_INDEX_EVENT=0;
    public static int EVENTS_OFFSET_INI=0;
    public static int EVENTS_OFFSET_FI=0;

    public static boolean BLOCK_SCORE_COMMENTS=true;

    public static boolean MUST_FORCED_BOTTOM_LIST=false;
    public static int SEPARADOR_NUM_EVENTS=20;
    /**
     * The server event codes use 1 to 4 for messages and requests, 101 to 106 for group changes,
     * and 107 for channel removal after inactivity.
     */
    public final static int SERVER_EVENT_IM_PENDENTS=1;
    public final static int SERVER_EVENT_REMOVE_CHANNEL_INACTIVITY=107;
    public final static int SERVER_EVENT_IM_ESTAT_ENVIATS=2;
    public final static int SERVER_EVENT_REQUEST_RECEIVED=3;
    public final static int SERVER_EVENT_REQUEST_SENDEND=4;

    public final static int SERVER_EVENT_GROUP_NOFIF_AFEGIT=101;
    public final static int SERVER_EVENT_GROUP_NOFIF_ELIMINAT=102;
    public final static int SERVER_EVENT_GROUP_NOFIF_HASORTIT=103;
    public final static int SERVER_EVENT_GROUP_CANVIAT_ICONE=104;
    public final static int SERVER_EVENT_GROUP_CANVIAT_NOM=105;
    public final static int SERVER_EVENT_GROUP_CANVIAT_DESCRIP=106;
    /**
     * Each SERVER_CODETYPE value is one less than the TYPE_MESSAGE value with the same name part:
     * contact 0 to 1, group 1 to 2, open group 2 to 3.
     */
    public final static int SERVER_CODETYPE_CONTACT=0;
    public final static int SERVER_CODETYPE_GROUP=1;
    public final static int SERVER_CODETYPE_OPENGROUP=2;

    /**
     * Every storage field here lacks final, including the ones named like states.
     * STORAGE_EXTERNAL_STATE starts at 0, the same as STORAGE_EXTERNAL_STATE_FULL.
     */
    public static int STORAGE_EXTERNAL_STATE=0;
    public static int STORAGE_EXTERNAL_STATE_FULL=0;
    public static int STORAGE_EXTERNAL_STATE_ONLY_READ=1;
    public static int STORAGE_EXTERNAL_STATE_ERROR=-1;

    public static String USERNAME_RETRIEVE_PIN="null";
    public static int RETRIEVE_TYPE_CHOOSED=0;
    public static String PASSWORD_RETRIEVE_PIN="null";
    public static final int RETRIEVE_TYPE_PIN=0;
    public static final int RETRIEVE_TYPE_MAIL=1;
    public static final int RETRIEVE_TYPE_PHONE=2;

    public static final int SAVE_TYPE_OPTIONS=1;
    public static final int SAVE_TYPE_CONTACT_BLOCKED=2;
    public static final int SAVE_TYPE_OPTIONS2=3;

    public static boolean CHAPUZA_PARA_FORZAR_DELIVERED_SI_UPDATE_SERVER_OK =true;
    public static Uri image_before_crop=null;

    public static final String URL_STRING_BITMAP_UNKNOWN="android.resource://com.braralio/2130837749";
    public final static int MAX_NUMBER_GROUP=200;
    public static final int MAX_NUMBER_OPEN_GROUP=200;
    public static int CODE_ERROR_USER_MAIL_ALREADY_EXIST=61;
    public static int CODE_GENERIC=404;
    public static final int TYPE_CONTACTUS_GENERIC=1;
    public static final int TYPE_CONTACTUS_BANEO_PIN=2;
    public static boolean FORCE_UPDATE_MANUALLY_MAIL_PASSWORD=false;
    public static boolean FORCE_INSTALL_FIRST_TIME=false;

    // dades de registre --> Configuracio
    public static String REGISTER_NOU_MAIL="null";
    public static String REGISTER_NOU_PASS="null";
    public static String REGISTER_NOU_PASS_CONF="null";
    public static boolean REGISTRE_GCM_SERVER_TODO=false;

    //MENU LATERAL
    public static boolean DADES_PROFILE_LOADED=false;
    public static Uri PROFILE_URI_IMAGE_CONTACT=null;
    public static int PROFILE_ID_IMAGE_CONTACT=-1;
    public static Bitmap PROFILE_BITMAP_IMAGE_CONTACT=null;
    public static boolean PROFILE_IMAGE_CONTACT_OK=false;
    public static boolean PROFILE_BITMAP_IMAGE_CONTACT_OK=false;
    /**
     * PROFILE_MAIL and the other profile fields copy this reference once, at class load.
     * Reassigning PROFILE_NOT_SPECIFIED later leaves them holding the old text, so an equals test
     * against the new value fails for them.
     */
    public static String PROFILE_NOT_SPECIFIED="not specified";
    public static String PROFILE_MAIL=SW.PROFILE_NOT_SPECIFIED;
    public static String PROFILE_PHONE=SW.PROFILE_NOT_SPECIFIED;
    public static String PROFILE_PASSWORD=SW.PROFILE_NOT_SPECIFIED;
    public static int PROFILE_MODE_ANONYMOUS=MODE_ANONYMOUS_FOR_DEFAULT;
    public static String myPIN="null";
    public static boolean MAI_SALVAT=false;

    public static boolean PIN_VALIDATED=false;
    public static String PROFILE_SURNAME=SW.PROFILE_NOT_SPECIFIED;
    public static String PROFILE_NAME=SW.PROFILE_NOT_SPECIFIED;
    public static Uri bitmap_iconunknown=null;
    public static Uri bitmap_GROUP_iconunknown=null;
    public static Uri bitmap_iconunknown_prohibited=null;

    public static boolean showingContactsDialog=false;
    public static boolean showingListSMSBubble=false;
    /**
     * Both codes end with an underscore.
     */
    public static final String CODE_DELIVERED= "SMS_DELIVERED_";
    public static final String CODE_SENT= "SMS_SENT_";


    //SERVER
    public static final int ENVIAR_IM=4;
    // dels sockets de particio
    public static int DESFASE_PORT_SEND_IM=100;
    public static int DESFASE_PORT_CONSUTLA_IM_REBRE=200;
    public static int DESFASE_PORT_CONSUTLA_ESTAT=300;
    public static int DESFASE_PORT_CONSULTA_ENVIAT=400;

    public final static String NOM_APP="BRARALIO";

    //MENU OPCIONS
    public static boolean menuOptionsLoadedOneTimeMinimum = false;
    public static boolean showBustiaLoadedOneTimeMinimum = false;
    public static boolean writeMessageLoadedOneTimeMinimum = false;

    public static boolean DialogLlistatsBustiaCreats=false;

    /**
     * Of the twelve option flags, only the first two start true.
     */
    public static boolean PRINCIPAL_OPTION_ACTIVATED_1=true;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_2=true;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_3=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_4=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_5=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_6=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_7=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_8=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_9=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_10=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_11=false;
    public static boolean PRINCIPAL_OPTION_ACTIVATED_12=false;

    //TRIPLE CHECK
    public static boolean USER_N2CONNECT_CONFIRMED=false;
    public static boolean USER_N2CONNECT =false;
    public static boolean CONSULTA_CREDITS_ONLINE_CONFIRMED=false;

    public static String ZUMBALEH_USER_SECRET_KEY ="null";
    public static String N2CONNECT_TELEPHONE ="null";
    public static String N2CONNECT_TELEPHONE_FOLDER ="null";
    public static String N2CONNECT_USER_SECRET_KEY ="null";

    public static String N2CONNECT_TELEPHONE_SMS ="null";
    public static String N2CONNECT_USER_SECRET_KEY_SMS ="null";
    public static String N2CONNECT_USER_SECRET_KEY_FOLDER="null";

    public static boolean BLOCK_IM_MODE=false; //bloquea los IM
    public static boolean N2MANAGER_SERVICE_RUNNING=false;
    public static boolean MODULE_IM_ACTIVATED=true;

    /**
     * flags d'execució
     */
    public static boolean showingDIALOG=false;
    public static int currentItemsMenu=-1;
    public static String text1="";
    public static String ID_INTENT="";


    public static boolean LOAD_ALL_STRUCTURES=true;

    public  static braralio appContext=null;
    public static braralioListActivity chatContext=null;

    public static int creditsSMS=0;

    public static boolean IM_INDEX_LOADED_OK=false;
    public static String FITXER_INDEX_IM="t_005_INDEX_IM.DAT";

    public static String urlPortalAplicacio="www.portal.example";
    public static boolean loadingArrancated=false;
    public static boolean moduleOptionsInitsLoaded=false;
    public static boolean missatgesCarpetaEnviatsLoaded=false;
    public static boolean missatgesCarpetaEnviatsSortida=false;
    public static boolean missatgesCarpetaEnviatsBorrador=false;
    public static boolean llistatRingtonesLoaded=false;
    public static boolean needUpdateAdapterFolderINBOX=false;
    public static boolean taskInformesAndmTimerCreats=false;

    public static boolean iniciemProcessApagada=false;

    public static boolean thread1CarregatCorrectament=false;

    public static boolean thread3CarregatCorrectament=false;
    public static boolean threadInit1Carregat=false;
    public static boolean threadInit3Carregat=false;
    public static String phoneNumberIMEI="null";
    public static String phoneNumberANDROID_ID="null";
    public static String APP_VERSION="1.0.0";
    public static boolean APP_BANNEJAT_PER_IMEI=false;
    public static boolean APP_BANNEJAT_PER_ANDROID_ID=false;
    public static boolean APP_VERSION_NO_VALID=false;
    public static boolean consulta_VERSION_NO_VALID_realitzada_OK=false;
    //informe de movimiento
    public final static int VALOR_PARAM_NO_UTILITZAT=-1;

    public static typeNotificationTone[] notificationToneList;
    public static int numTOTALNotificationTones=0;
    public static String[] llistatIdiomes={"Arabian","Catal\u00e0","Simplified Chinese","Traditional Chinese",
            "Korean","English (UK)","English (USA)","French","German","Greek","Hindi","Italian","Japanese",
            "Portuguese","Russian","Spanish","Tai","Turkish","Euskera"};
    /**
     * The default language text equals llistatIdiomes[IDIOMA_CATALA], index 1, by content.
     */
    public static String currentIdioma="Catal\u00e0";
    public static String TEXT_MENSAJES_NO_LEIDOS="MENSAJES NO LE\u00cdDOS";

    public static boolean need_show_ALERT_VERSION_DIALOG=false;
    public static boolean need_show_NO_VALID_VERSION_DIALOG=false;
    public static boolean showing_ALERT_VERSION_DIALOG=false;
    public static boolean showing_NO_VALID_VERSION_DIALOG=false;
    public static boolean miPrimeraVez=false;
    /**
     * ordinal() follows declaration order, so MODULE_NONE is 0 and MODULE_PROFILE_OPEN_GROUP,
     * declared after MODULE_FINISH, is 27. Inserting or moving a constant shifts the ordinals of
     * those after it, which matters wherever ordinals are stored or compared.
     */
    public enum moduleNames{
        MODULE_NONE,
        MODULE_EULA,
        MODULE_SHOW_BUSTIA,
        MODULE_WRITE_MESSAGE,
        MODULE_MENU_OPCIONS,
        MODULE_MENU_PRINCIPAL,
        MODULE_CREDITS,
        MODULE_LOADING,
        MODULE_CONTACT_LIST,
        MODULE_SHOW_REQUEST,
        MODULE_EDIT_PROFILE,
        MODULE_CONTACT_SEARCH,
        MODULE_ASK_US,
        MODULE_CREATE_NEWGROUP,
        MODULE_PROFILE_CONTACT,
        MODULE_CANAL_NEWS,
        MODULE_PROFILE_GROUP,
        MODULE_MANAGER_VIEW,
        MODULE_MANAGER_DONACIO_LIST,
        MODULE_PROCESS_DONACIO,
        MODULE_PROCESS_COBRAMENT,
        MODULE_MANAGER_COBRAMENT_CHOOSE_VIEW,
        MODULE_MANAGER_COBRAMENT_LIST_PAYPAL,
        MODULE_MANAGER_COBRAMENT_LIST_TRANSFER,
        MODULE_MORE_INFO_DONATION,
        MODULE_VERIF_PHONE_PIN_EMBAJADORES,
        MODULE_FINISH,
        MODULE_PROFILE_OPEN_GROUP
    }
    /* flags d'acció i execució de cada modul*/
    public static int currentIndexInformeToKill=-1;

    /**
     * Startup begins with MODULE_LOADING and then MODULE_SHOW_BUSTIA, while the last and current
     * modules start at MODULE_NONE.
     */
    public static moduleNames firstModuleLoading=moduleNames.MODULE_LOADING;
    public static moduleNames firstModule=moduleNames.MODULE_SHOW_BUSTIA;
    public static moduleNames lastModule=moduleNames.MODULE_NONE;
    public static moduleNames currentModule=moduleNames.MODULE_NONE;
    public static int currentBustia=0;
    public static long currentSMSCandidatetoKill=-1L;
    public static long currentMessageIDUNIC=-1L;
    /**
     * currentSMStoResponse is null until assigned, and the flag beside it starts false.
     */
    public static SMSformat currentSMStoResponse;
    public static boolean currentSMStoResponseExits=false;
    public static String lastremitentBuubleList="none";
    public static boolean LAST_USER_IN_ENLINEA=false;
    public static String lastTELEFONBuubleList="none";
    public static int lastTHREADBuubleList=-1;
    public static boolean lastUSER_IS_IM_BuubleList=false;
    public static int lastPositionBuubleList=-1;
    /**
     * This object is constructed during SW's static initialization, so its constructor runs the
     * first time any field of SW is used. An exception there makes SW unusable for the rest of the
     * process.
     */
    public static lastUserED lastUSER_IM=new lastUserED();
    public static int listPositionChat=-1;
    public static boolean forcedFinishApp=false;
    public static int numContactesLite=0;
    public static int numContactesLitePendent=0;
    public static int numContactesLiteSQLaccept=0;
    /**
     * dateTimestamp1 is a boxed Long that starts null, so unboxing it into a long before it is
     * assigned throws NullPointerException.
     */
    public static Long dateTimestamp1;
    public static ImageView iconDelivered;
    public static EditText phoneText;
    public static EditText pinEmbajador;
    public static EditText prefixText;

    public static String IP_SERVER="192.168.0.128";
    public static int PORT_SERVER=1040;
    /**
     * The ports are computed once, in declaration order, from PORT_SERVER 1040: send IM 1040+100 =
     * 1140, receive 1240, user state 1340 and sent state 1440. Later changes to PORT_SERVER or to
     * the DESFASE_ offsets do not update these four.
     */
    public static int PORT_SERVER_SEND_IM=SW.PORT_SERVER+SW.DESFASE_PORT_SEND_IM;
    public static int PORT_SERVER_CONSULTA_IM_REBRE=SW.PORT_SERVER+SW.DESFASE_PORT_CONSUTLA_IM_REBRE;
    public static int PORT_SERVER_CONSULTA_ESTAT_USUARI=SW.PORT_SERVER+SW.DESFASE_PORT_CONSUTLA_ESTAT;
    public static int PORT_SERVER_CONSULTA_ESTAT_IM_ENVIAT=SW.PORT_SERVER+SW.DESFASE_PORT_CONSULTA_ENVIAT;
    public static boolean taskIMcreat=false;
    public static boolean taskEstatIMcreat=false;
    /**
     * The labels line up with the state ids: index 0 with ID_STATE_DELIVERED, 1 with ID_STATE_SENT
     * and 2 with ID_STATE_ERROR.
     */
    public static String[] etiquestesDialogEnviament={
            "ENTREGAT",
            "ENVIAT",
            "ERROR",
    };
    /**
     * TYPE_MOBILE and TYPE_WORK hold the same text as TIPUS_TELF[1] and TIPUS_TELF[2].
     */
    public static final String TYPE_MOBILE="TYPE_MOBILE";
    public static final String TYPE_WORK="TYPE_WORK";
    /**
     * The names follow the platform's phone type codes 1 to 20 in order, without TYPE_CUSTOM (0).
     * The element for platform code n is at index n-1.
     */
    public static String[] TIPUS_TELF ={
            "TYPE_HOME",
            "TYPE_MOBILE",
            "TYPE_WORK",
            "TYPE_FAX_WORK",
            "TYPE_FAX_HOME",
            "TYPE_PAGER",
            "TYPE_OTHER",
            "TYPE_CALLBACK",
            "TYPE_CAR",
            "TYPE_COMPANY_MAIN",
            "TYPE_ISDN",
            "TYPE_MAIN",
            "TYPE_OTHER_FAX",
            "TYPE_RADIO",
            "TYPE_TELEX",
            "TYPE_TTY_TDD",
            "TYPE_WORK_MOBILE",
            "TYPE_WORK_PAGER",
            "TYPE_ASSISTANT",
            "TYPE_MMS"
    };

    /**
     * Unlike TIPUS_TELF, this list starts with TYPE_CUSTOM, so each index equals the platform's
     * email type code from 0 to 4.
     */
    public static String[] TIPUS_MAIL ={
            "TYPE_CUSTOM",
            "TYPE_HOME",
            "TYPE_WORK",
            "TYPE_OTHER",
            "TYPE_MOBILE"
    };
    public static String NOM_FOTO_ACTIVITY_SELECT_IMAGE_GALLERY="0";
    public static String NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA="0";
    public static String NOM_FOTO_ACTIVITY_SELECT_VIDEO_CAMERA="0";
    public static String NOM_FOTO_ACTIVITY_SELECT_AUDIO="0";

    public static long lastIDSMS = SW.DEFAULT_ID_MESSAGE;
    public static boolean mainAppExecuting=false;
    public static boolean mainAppONPause=false;
    /**
     * The selection codes step up from 696900 to 696990. IMAGE_GALLERY's 696969 is also used by
     * ID_GCM_MESSAGE and PROGRESS_BAR_WIDTH_DOWNLOAD_OK.
     */
    static final public int ACTIVITY_SELECT_VIDEO_CAMERA=696900;
    public static final int ACTIVITY_SELECT_AUDIO_GALLERY=696910;
    public static final int ACTIVITY_SELECT_IMAGE_GALLERY=696969;
    public static final int ACTIVITY_SELECT_VIDEO_GALLERY=696980;
    public static final int ACTIVITY_SELECT_IMAGE_CAMERA=696990;
    public static final int AUDIO_ICON_WIDTH=96;
    public static final int AUDIO_ICON_HEIGHT=96;

    public static final int ACTIVITY_PIC_CROP=693456; // identificador per retorn de crop
    public static boolean newActivity=false;

    public static final int ACTIVITY_SELECT_CONTACT=70707070;
    public static boolean CARREGA_PARCIAL_INBOX_FINALITZADA=false;
    public static boolean CARREGA_PARCIAL_SENT_FINALITZADA=false;
    public static boolean CARREGA_PARCIAL_CHAT_FINALITZADA=false;
    public static boolean CARREGA_PARCIAL_FAILED_FINALITZADA=false;
    public static boolean CARREGA_PARCIAL_BORRADOR_FINALITZADA=false;
    public enum pantallaBustia{
        LLISTAT_SMS_GENERAL,
        LLISTAT_SMS_PERSONAL,
        LLISTAT_CONTACTES
    }
    public static boolean LLISTAT_GRUPS_SELECCIONATS=false;
    public static int NUM_GRUPS_LLEGITS_LLISTAT=0;

    public static boolean actualitzarLListatINBOX=false;
    public static boolean enviantMissatge=false;

    public static int MAX_CARACTERS_PREVIEW_SMS=27;
    public static boolean ESPERANT_CARREGA_BUSTIA=false;
    /**
     * CARREGA_PARCIAL_INBOX_ACTIVADA and CARREGA_PARCIAL_ACTIVADA_INBOX are separate flags, so
     * setting one leaves the other unchanged.
     */
    public static boolean CARREGA_PARCIAL_INBOX_ACTIVADA=true;
    public static boolean CARREGA_PARCIAL_ACTIVADA_INBOX=true;
    public static boolean CARREGA_PARCIAL_ACTIVADA_SENT=true;
    public static boolean CARREGA_PARCIAL_ACTIVADA_CHAT=true;


    public static int NUM_MISSATGES_MAX_LOADING=75;
    /**
     * In the platform vibration format, even indexes are pauses and odd indexes are on-times in
     * milliseconds, so {100, 250} waits 100 ms and then vibrates for 250 ms. final fixes only the
     * array reference, so any code can overwrite an element for every caller.
     */
    public static final long[] patroVIBNormal ={ 100, 250};
    public static final long[] patroVIBLlarga ={ 100, 500};
    public static final long[] patroVIBmultiplesCurtes={100,250,100,250,100,250};
    public static final long[] patroVIBmultiplesLlarga ={100,500,100,500,100,500};
    public static Menu menuEmergentApp;
    public static boolean NEED_SHOW_EULA=false;
    public static boolean SHOWING_EULA=false;
    public static boolean EULA_REFUSED=false;


    public static final boolean MODE_LOG_DEBUG = true;
    public static boolean need_KNOW_lastIDSMS =false;
    public static boolean agendaContactesCarregada=false;
    public static boolean dialogContactesCarregat=false;


    /**
     * The enum has a single constant, so values() returns an array of length one.
     */
    public enum currentBustiaShowed
    {
        BUSTIA_CHAT
    }

    /**
     * Returns true and ignores message, with no other effect; the numbered variants below do the
     * same.
     */
    public static boolean DebugError(String message) {
        return true;
    }

    public static boolean DebugError3(String message) {
        return true;
    }

    public static boolean DebugError4(String message) {
        return true;
    }

    public static boolean DebugError5(String message) {
        return true;
    }
    public static boolean DebugError7(String message) {
        return true;
    }

    public static boolean DebugError12(String message) {
        return true;
    }

    public static boolean DebugError13(String message) {
        return true;
    }
    /**
     * The variants with an old suffix share the same body: they discard the message and return
     * true.
     */
    public static boolean DebugError15old(String message) {
        return true;
    }
    public static boolean DebugError16old(String message) {
        return true;
    }
    public static boolean DebugError14old(String message) {
        return true;
    }
    public static boolean DebugError17old(String message) {
        return true;
    }
    public static boolean DebugError19(String message) {
        return true;
    }
    public static boolean DebugError20old(String message) {
        return true;
    }
    public static boolean DebugError22OLD(String message) {
        return true;
    }
    public static boolean DebugError24OLD(String message) {
        return true;
    }

    public static boolean DebugError26(String message) {
        return true;
    }

    public static boolean DebugError27OLD(String message) {
        return true;
    }
    /**
     * Ignores both posicioBlock and cadena and always returns true.
     */
    public static boolean Debug(int posicioBlock, String cadena)
    {
        return true;
    }


}
