/*
 * Takes incoming SMS broadcasts and turns each one into stored, counted and announced messages.
 * onReceive decodes the PDUs and joins later parts from the same sender into one text. It passes
 * each assembled message to nouSMSrebut, which inserts it into the system SMS inbox, appends a
 * record to the app's inbox file, raises a notification and shows or updates the popup. Settings
 * are copied from SW statics while SW.mainAppExecuting is true; otherwise loadPreferences and
 * loadDadesSW read them from comma-separated private files, which saveDadesSW and saveIDSMSBackup
 * write back. Messages matching a server pattern yield a phone number and key, and after the loop
 * a Timer task may fetch the SMS credit count over HTTP.
 */
package com.braralio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.gsm.SmsMessage;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instance fields (textSMS, newSMS, intentPopup) hold working state for one onReceive call. The
 * statics carry settings, counters and identifiers that live across calls and are read or written
 * by other classes.
 */
public class SMSReceiver extends BroadcastReceiver
{
    /**
     * Base URI of the system SMS provider. SMS_INBOX_CONTENT_URI is built from it by appending
     * "inbox", and updateMessageAsRead builds per-message URIs on the same scheme.
     */
    public static final Uri SMS_CONTENT_URI = Uri.parse( "content://sms" );
    public static final String SMS_MIME_TYPE = "vnd.android-dir/mms-sms";
    private static boolean delayEnabled = false;
    public static final Uri SMS_INBOX_CONTENT_URI =
            Uri.withAppendedPath( SMSReceiver.SMS_CONTENT_URI, "inbox" );

    public static final Uri MMS_CONTENT_URI = Uri.parse( "content://mms" );
    public static final Uri MMS_INBOX_CONTENT_URI =
            Uri.withAppendedPath( SMSReceiver.MMS_CONTENT_URI, "inbox" );
    public static final int MESSAGE_TYPE_SMS = 1;
    public static final int MESSAGE_TYPE_MMS = 2;

    /**
     * Selection clause that getUnreadSmsCount passes to the inbox query so that only rows whose
     * read column is 0 are counted.
     */
    private static final String UNREAD_CONDITION = "read=0";
    /**
     * Column name written by updateMessageAsRead when it marks a message as read.
     */
    public static final String READ = "read";

    // Patrones de reconocimiento de los SMS del servidor
    public static final String PATRO_RECONEIXEMENT_SMS_ZUMBALEH = "This is your braralio ID";
    /**
     * onReceive treats a message as a server message in two cases. In the first, the text contains
     * this phrase and REMITENT_SERVIDOR, and the sender equals REMITENT_SERVIDOR. In the second,
     * the text contains PATRO_RECONEIXEMENT_SMS_ZUMBALEH and the sender equals
     * REMITENT_SERVIDOR_ZUMBALEH.
     */
    public static final String PATRO_RECONEIXEMENT_SMS = "This is your transaction ID";
    public static final String REMITENT_SERVIDOR_ZUMBALEH = "braralio";
    public static final String REMITENT_SERVIDOR = "n2manager";
    /**
     * Separators that split a server message. The phone number runs from after "NUM:" up to the
     * character before the next "ID". The key runs from after "ID:" to the end of the text.
     */
    public static final String CODE_SEPARATOR_NUM = "NUM:";
    public static final String CODE_SEPARATOR_FIRMA = "ID:";
    public static int posicioSignatura = 0;
    public static int numTOTALNotificationTones = 0;
    public static String signatura;
    public static boolean ActivarSignatura = false;
    public static final int READ_THREAD = 1;
    public static contacteEDLite[] agendaContactesLite;
    public static int numContactesLite = 0;
    /**
     * Capacity of the temporary array in carregarAgenda20Evolution. Storing a row past this count
     * throws, the exception is caught, and only the rows already stored are kept.
     */
    private static int MAX_CONTACTES = 10000;
    public static final String SMSMMS_ID = "_id";
    /**
     * Counts assembled messages. onReceive increments it once per message, and saveIDSMSBackup
     * persists it as "n,". When the main app runs, SW.lastIDSMS is copied in at the start of
     * onReceive and incremented alongside it.
     */
    private static long lastIDSMS = 0;
    /**
     * Holds seven comma-terminated fields in the order saveDadesSW writes and loadDadesSW reads
     * them: pending count, phone, key, credits, popup flag, mark-read flag, network flag.
     */
    public static String FITXER_DADES_SW = "DADES_INTER_1_TEMP.DAT";
    /**
     * addSMSINBOXFolder appends one record per received message to this file.
     */
    public static String FITXER_INBOX = "FOLDER_0_TEMP.DAT";
    public static String FITXER_BORRADOR = "FOLDER_1_TEMP.DAT";
    public static String FITXER_ENVIATS = "FOLDER_2_TEMP.DAT";
    public static String FITXER_FALLATS = "FOLDER_3_TEMP.DAT";
    public static String FITXER_IDSMS_BACKUP = "ID_SMS_B.DAT";
    public static String CODI_CAPÇALERA = "#p1x8c6dd#";
    /**
     * Ends the name and text fields of each inbox record instead of a comma, so commas inside a
     * message body do not split the record.
     */
    public static String CODI_INTERMEDI = "#k1ah4dc#";
    public static String FINAL_MISSATGE = "#p8b5sn2#";
    /**
     * Parsed from the last preferences field read by loadPreferences. When uriToneLoadedOK is
     * true, showNotif uses it for tone positions of 2 and above instead of
     * SW.notificationToneList.
     */
    public static Uri notificationToneUri;
    public static boolean uriToneLoadedOK = false;
    public static boolean ACTIVATE_LOG = false;
    /**
     * Values of XARXA_SMS_POPUP. saveDadesSW stores SMS_VIA_N2MANAGER as "0" and anything else as
     * "1". loadDadesSW maps "1" back to SMS_VIA_OPERADOR and any other first character to
     * SMS_VIA_N2MANAGER.
     */
    public static final int SMS_VIA_OPERADOR = 1;
    public static final int SMS_VIA_N2MANAGER = 0;
    /**
     * Patterns for SimpleDateFormat. The 24-hour pattern gives e.g. "9:05", the 12-hour pattern
     * "9:05 PM", and BACKUP_DATE_FORMAT is the date pattern used when the system setting is empty
     * or unreadable.
     */
    private static final String TIME_FORMAT_24_HOUR = "H:mm";
    private static final String TIME_FORMAT_12_HOUR = "h:mm a";
    private static final String BACKUP_DATE_FORMAT = "MM-dd-yyyy";
    /**
     * Created lazily as a daemon Timer and then reused by every onReceive, so each broadcast
     * queues its credit task on the same background thread.
     */
    public static Timer mTimerInicialitzacions;

    /**
     * Vibration patterns passed to NotificationCompat.setVibrate. Values alternate between a wait
     * and a vibration in milliseconds, starting with a wait: {100, 250} waits 100 ms and then
     * vibrates 250 ms, and the "multiples" arrays repeat that three times.
     */
    public static long[] patroVIBNormal = {100, 250};

    public static long[] patroVIBLlarga = {100, 500};

    public static long[] patroVIBmultiplesCurtes = {100, 250, 100, 250, 100, 250};

    public static long[] patroVIBmultiplesLlarga = {100, 500, 100, 500, 100, 500};

    /**
     * Preferences file that loadPreferences parses field by field.
     */
    public static String FICHERO_PREFERENCES = "PREFERENCES_1_TEMP.DAT";
    public static boolean showNotificacions = false;
    public static boolean showPopup = false;
    public static boolean ModePrivat = false;
    /**
     * Filled by loadPreferences from fields 6, 7 and 8 of the preferences file.
     * tonePositionNotification and mediaVolume are read by showNotif, which takes its vibration
     * mode and pattern from its parameters.
     */
    public static int modeVibracio = 0;
    public static int patroVibracio = 0;
    /**
     * 0 selects the default notification tone and 1 means no sound. A value n of 2 or more picks
     * SW.notificationToneList[n - 2] unless a saved tone URI was loaded.
     */
    public static int tonePositionNotification = 0;
    public static int mediaVolume = 0;
    /**
     * Spanish until loadPreferences reads field 4. loadTexts selects strings by it, and
     * nouSMSrebut passes it to the popup.
     */
    public static int currentIdiomaID = SMSReceiver.IDIOMA_SPANISH;
    /**
     * onReceive resets this to SMS_VIA_OPERADOR on each broadcast, then takes it from SW or from
     * the last field of FITXER_DADES_SW.
     */
    public static int XARXA_SMS_POPUP = SMS_VIA_OPERADOR;
    public static CGameDialogs textNotificacions;
    public static final int IDIOMA_ARABIAN = 0;
    public static final int IDIOMA_CATALA = 1;
    public static final int IDIOMA_XINES_SIMPLIFICAT = 2;
    public static final int IDIOMA_XINES_TRADICIONAL = 3;
    public static final int IDIOMA_COREA = 4;
    public static final int IDIOMA_ENGLISH_UK = 5;
    public static final int IDIOMA_ENGLISH_USA = 6;
    public static final int IDIOMA_FRENCH = 7;
    public static final int IDIOMA_GERMAN = 8;
    public static final int IDIOMA_GREEK = 9;
    public static final int IDIOMA_HINDI = 10;
    public static final int IDIOMA_ITALIAN = 11;
    public static final int IDIOMA_JAPAN = 12;
    public static final int IDIOMA_PORTUGUESE = 13;
    public static final int IDIOMA_RUS = 14;
    public static final int IDIOMA_SPANISH = 15;
    public static final int IDIOMA_TAI = 16;
    public static final int IDIOMA_TURK = 17;
    /**
     * Localized strings that loadTexts fills from currentIdiomaID before the message loop.
     */
    static String TEXT_SMS_PRIVAT = "";
    static String MISSATGES_NOUS = "";
    static String MISSATGES_NO_LLEGITS = "";
    /**
     * Sender of the message currently being assembled. onReceive sets it from the first PDU of
     * each group and compares later PDUs against it.
     */
    static String remitent = "";
    String textSMS = "";
    boolean newSMS = false;
    Intent intentPopup;
    /**
     * Set to the current receiver instance at the start of each onReceive.
     */
    private static SMSReceiver smsReceiverContext;

    /**
     * The literal text "null", used as the placeholder for absent values. It is written into the
     * inbox file's contact field and compared against the tone field in loadPreferences.
     */
    public static final String STRING_NULL = "null";

    /**
     * Phone number, key and credit count kept for FITXER_DADES_SW. onReceive resets the first two
     * to STRING_NULL, and then loadDadesSW or a server message may set them again.
     */
    private static String N2CONNECT_TELEPHONE_SMSRECEIVER = STRING_NULL;
    private static String N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = STRING_NULL;
    private static int creditsSMS = 0;

    /**
     * Task scheduled on mTimerInicialitzacions at the end of each onReceive that carries a bundle.
     */
    public paralelInitCreditsSMSReceiver parInitCreditsSMSreceiver;

    /**
     * Steps run in this order: reset the per-broadcast statics, load settings, load localized
     * texts, deliver each assembled message, then schedule the credit fetch and persist the
     * counters. loadTexts depends on currentIdiomaID, which loadPreferences sets, so the load must
     * come first.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final Bundle bundle = intent.getExtras();

        // These statics are reset on every broadcast so values from an earlier broadcast do not
        // leak into this one. Because SW.USER_N2CONNECT starts false, the credit task does nothing
        // unless a server message in this broadcast sets it, which happens only while the main app
        // runs.
        newSMS = false;
        delayEnabled = false;
        uriToneLoadedOK = false;

        lastIDSMS = 0;

        smsReceiverContext = this;
        N2CONNECT_TELEPHONE_SMSRECEIVER = STRING_NULL;
        N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = STRING_NULL;
        SW.USER_N2CONNECT = false;

        XARXA_SMS_POPUP = SMS_VIA_OPERADOR;

        if (bundle != null)
        {
            // The "pdus" extra holds one byte array per PDU, and a long message arrives as several
            // PDUs. timeStampSMS is indexed by PDU position.
            final Object[] pdus = (Object[]) bundle.get("pdus");
            final SmsMessage[] msgs = new SmsMessage[pdus.length];
            long timeStampSMS[] = new long[msgs.length];


            try
            {
                // With the main app stopped, settings come from the two files. With it running,
                // the network choice and message counter are copied from SW. Any exception while
                // checking or copying falls back to loading the files.
                if (SW.mainAppExecuting == false)
                {
                    loadPreferences(context);
                    loadDadesSW(context);

                } else
                {
                    XARXA_SMS_POPUP = SW.XARXA_SMS_POPUP;
                    lastIDSMS = SW.lastIDSMS;
                }
            } catch (Exception e)
            {
                loadPreferences(context);
                loadDadesSW(context);
            }

            // Must run after loadPreferences, since the strings it picks depend on
            // currentIdiomaID.
            loadTexts();

            for (int i = 0; i < msgs.length; i++)
            {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                SMSReceiver.remitent = msgs[i].getOriginatingAddress();
                textSMS = msgs[i].getMessageBody().toString();
                newSMS = true;

                // Counts how many later PDUs were merged into this message, so the outer loop can
                // skip them.
                int auments = 0;
                SmsMessage[] msgs2 = new SmsMessage[pdus.length];

                // Join the following parts sent by the same sender
                for (int j = i + 1; j < msgs.length; j++)
                {
                    try
                    {
                        msgs2[j] = SmsMessage.createFromPdu((byte[]) pdus[j]);

                        // A later PDU is appended only when its originating address matches the
                        // current sender. A PDU that fails to decode or has no body is skipped
                        // without stopping the scan.
                        if (SMSReceiver.remitent.equals(msgs2[j].getOriginatingAddress()) == true)
                        {
                            try
                            {
                                textSMS = textSMS + msgs2[j].getMessageBody().toString();
                            } catch (Exception e)
                            {
                            }
                            auments++;
                        }
                    } catch (Exception e)
                    {
                    }
                }
                // Skips past the merged parts. With PDUs A1, A2, B1: at i = 0, A2 is merged
                // (auments = 1), i becomes 1, and the loop increment moves to 2, which is B1.
                i = i + auments;

                // One increment per assembled message. While the main app runs, SW's copy is kept
                // in step; otherwise both files are written at once, so the counter survives even
                // if a later step fails.
                lastIDSMS++;

                if (SW.mainAppExecuting == true)
                {
                    SW.lastIDSMS++;
                } else
                {
                    saveDadesSW(context);
                    saveIDSMSBackup(context);
                }

                if (lastIDSMS != 0)
                {
                }

                // i2 is the index of the first part of this message, whose timestamp is used. The
                // value is stored at index i, the last merged part.
                int i2 = i - auments;
                String remitent = SMSReceiver.remitent;
                String text = textSMS;

                timeStampSMS[i] = msgs[i2].getTimestampMillis();

                String stringDate = formatTimestamp(context, timeStampSMS[i]);

                String dataRecepcio2;

                // The formatted date gets two trailing spaces before it goes into the inbox
                // record, the notification path and the popup.
                dataRecepcio2 = stringDate + "  ";
                long currentTimestamp = timeStampSMS[i];

                try
                {
                    // && binds tighter than ||, so this reads as (server phrase and server name in
                    // the text and sender REMITENT_SERVIDOR) or (second phrase in the text and
                    // sender REMITENT_SERVIDOR_ZUMBALEH).
                    if (text.contains(PATRO_RECONEIXEMENT_SMS) == true && text
                            .contains(SMSReceiver.REMITENT_SERVIDOR) == true && SMSReceiver.REMITENT_SERVIDOR.equals(remitent) || text
                            .contains(PATRO_RECONEIXEMENT_SMS_ZUMBALEH) && SMSReceiver.REMITENT_SERVIDOR_ZUMBALEH.equals(remitent))
                    {
                        // Example: a body ending in "NUM:600123456 ID:abc123" is cut to "600123456
                        // ID:abc123". The number is everything before the space that precedes
                        // "ID", "600123456", and the key is "abc123". Only textSMS is cut; text
                        // keeps the full body for delivery, and any parse exception is caught
                        // below, so the message is still delivered.
                        textSMS = textSMS.substring(
                                textSMS.indexOf(SMSReceiver.CODE_SEPARATOR_NUM) + SMSReceiver.CODE_SEPARATOR_NUM
                                        .length(), textSMS.length());

                        String numTelefon = textSMS
                                .substring(0, textSMS.indexOf("ID") - 1);
                        String firmaUsuari = textSMS.substring(
                                textSMS.indexOf(SMSReceiver.CODE_SEPARATOR_FIRMA) + SMSReceiver.CODE_SEPARATOR_FIRMA
                                        .length(), textSMS.length());

                        // Both parts must be longer than 2 characters before they are accepted.
                        if (numTelefon.length() > 2 && firmaUsuari.length() > 2)
                        {
                            // Comprobar con el servidor que esta firma corresponde al numero de telefono =numTelefon
                            N2CONNECT_TELEPHONE_SMSRECEIVER = numTelefon;
                            N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = firmaUsuari;

                            // The server check runs only while the main app is running. Otherwise
                            // the values stay in the statics and are written by saveDadesSW after
                            // the loop.
                            if (SW.mainAppExecuting == true)
                            {
                                SW.USER_N2CONNECT = true;
                                SW.N2CONNECT_TELEPHONE = N2CONNECT_TELEPHONE_SMSRECEIVER;
                                SW.N2CONNECT_USER_SECRET_KEY = N2CONNECT_USER_SECRET_KEY_SMSRECEIVER;
                                SW.PHONE_VEFIFIED_ON_SERVER = COMM.validationPHONEonSERVER(SW.N2CONNECT_TELEPHONE, SW.N2CONNECT_USER_SECRET_KEY);

                            }

                        }

                    }
                } catch (Exception e)
                {
                }
                // Delivered with the original full text and the sender and date computed above,
                // whether or not it was a server message.
                nouSMSrebut(context, remitent, text, dataRecepcio2, currentTimestamp);
            }
            // The credit fetch runs on the Timer's daemon thread with no delay, after every
            // message has been delivered. onReceive itself runs on the main thread, where Android
            // rejects network calls.
            parInitCreditsSMSreceiver = new paralelInitCreditsSMSReceiver();
            if (mTimerInicialitzacions == null) mTimerInicialitzacions = new Timer(true);
            mTimerInicialitzacions.schedule(parInitCreditsSMSreceiver, 0);
            // Written once more after the loop so the files hold the latest counter and any number
            // and key taken from a server message.
            saveDadesSW(context);
            saveIDSMSBackup(context);

            textNotificacions = null;
            System.gc();
        }

    }

    /** A received SMS: into the phone's inbox and the app's inbox folder, counted, notified, and shown in the popup. */
    private void nouSMSrebut(Context context, String telf, String text, String date, long timestamp)
    {
        // Inserts the message into the system inbox. The returned ID and THREAD go into the app's
        // own inbox record and the popup, which ties the two stores together.
        idsmsthreadED id = SMSManager.addMessageToUri(context.getContentResolver(), SMS_INBOX_CONTENT_URI, telf, text, "", timestamp, false, false, -1);
        // The contact field is stored as STRING_NULL, and the sender's number also fills the
        // associated-name field.
        addSMSINBOXFolder(context, "" + id.ID, "" + id.THREAD, telf, text, date, STRING_NULL, telf, timestamp);
        // Incremented before showNotif so that its single or multiple message branch and the badge
        // already count this message.
        braralio.unreadCountIM++;
        // The first argument is true when the main app is not running. mateixRemitent comes from
        // incANDcheckNOUremitent for this sender and chooses the same-sender summary in showNotif.
        showNotif(!SW.mainAppExecuting, SW.OPTION_SHOW_POPUP, Preferences.ModePrivat, context, telf, text, true, Preferences.modeVibracio, Preferences.patroVibracio, braralio.incANDcheckNOUremitent(telf), false);
        if (SW.OPTION_SHOW_POPUP == false) return;
        // An already loaded popup is updated in place, so a second popup activity is not started
        // for the new message.
        if (smsPopup.POPUP_LOADED)
        {
            smsPopup.updatePOPUP(telf, date, text, null, telf, "" + id.ID);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context, which
        // is not an activity.
        intentPopup = new Intent(context, smsPopup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentPopup.putExtra(SW.ID_IDIOMA_POPUP, currentIdiomaID).putExtra(SW.ID_REMITENT_POPUP, telf).putExtra(SW.ID_DATA_SMS_POPUP, date)
                .putExtra(SW.ID_TEXT_SMS_POPUP, text).putExtra(SW.ID_TELEPHONE_POPUP, telf).putExtra(SW.ID_IDSMS_POPUP, "" + id.ID);
        context.startActivity(intentPopup);
    }

    public static boolean updateMessageAsRead(ContentResolver resolver, String IDsms)
    {

        Uri uri = Uri.parse("content://sms/" + IDsms);
        ContentValues values = new ContentValues(1);
        values.put(READ, Boolean.valueOf(true));

        return resolver.update(uri, values, null, null) == 1;
    }

    /**
     * Sets the three static strings from currentIdiomaID, using English for any unlisted ID.
     * Always returns true.
     */
    private boolean loadTexts()
    {
        boolean carregatsCorrectament = true;

        if (currentIdiomaID == IDIOMA_SPANISH)
        {
            TEXT_SMS_PRIVAT = "Ha recibido un nuevo mensaje de texto";
            MISSATGES_NOUS = "Mensajes nuevos";
            MISSATGES_NO_LLEGITS = "mensajes no leidos";
        } else if (currentIdiomaID == IDIOMA_CATALA)
        {
            TEXT_SMS_PRIVAT = "Ha rebut un nou missatge de text";
            MISSATGES_NOUS = "Missatges nous";
            MISSATGES_NO_LLEGITS = "missatges no llegits";
        } else if (currentIdiomaID == IDIOMA_ENGLISH_UK || currentIdiomaID == IDIOMA_ENGLISH_USA)
        {
            TEXT_SMS_PRIVAT = "You have received a new text message";
            MISSATGES_NOUS = "New messages";
            MISSATGES_NO_LLEGITS = "unread messages";
        } else if (currentIdiomaID == IDIOMA_ITALIAN)
        {
            TEXT_SMS_PRIVAT = "È stato ricevuto un nuovo messaggio di testo";
            MISSATGES_NOUS = "Nuovi posti";
            MISSATGES_NO_LLEGITS = "messaggi non letti";
        } else if (currentIdiomaID == IDIOMA_XINES_SIMPLIFICAT)
        {
            TEXT_SMS_PRIVAT = "您已收到一个新的文本信息";
            MISSATGES_NOUS = "新邮件";
            MISSATGES_NO_LLEGITS = "未读邮件";
        } else if (currentIdiomaID == IDIOMA_XINES_TRADICIONAL)
        {
            TEXT_SMS_PRIVAT = "您已收到一個新的文本信息";
            MISSATGES_NOUS = "新郵件";
            MISSATGES_NO_LLEGITS = "未讀郵件";
        } else if (currentIdiomaID == IDIOMA_COREA)
        {
            TEXT_SMS_PRIVAT = "당신은새 텍스트 메시지를 받았습니다";
            MISSATGES_NOUS = "새 메일";
            MISSATGES_NO_LLEGITS = "읽지 않은 메시지";
        } else if (currentIdiomaID == IDIOMA_GERMAN)
        {
            TEXT_SMS_PRIVAT = "Er erhält eine neue Textnachricht";
            MISSATGES_NOUS = "Neue Stellen";
            MISSATGES_NO_LLEGITS = "ungelesene Nachrichten";
        } else if (currentIdiomaID == IDIOMA_PORTUGUESE)
        {
            TEXT_SMS_PRIVAT = "Tenha um nou Missatge Rebut do texto";
            MISSATGES_NOUS = "Novas mensagens";
            MISSATGES_NO_LLEGITS = "mensagens não lidas";
        } else if (currentIdiomaID == IDIOMA_RUS)
        {
            TEXT_SMS_PRIVAT = "Вы получили новое текстовое сообщение";
            MISSATGES_NOUS = "Новые сообщения";
            MISSATGES_NO_LLEGITS = "непрочитанных сообщений";
        } else if (currentIdiomaID == IDIOMA_FRENCH)
        {
            TEXT_SMS_PRIVAT = "Vous avez reçu un nouveau message texte";
            MISSATGES_NOUS = "Nouveaux messages";
            MISSATGES_NO_LLEGITS = "messages non lus";
        } else if (currentIdiomaID == IDIOMA_GREEK)
        {
            TEXT_SMS_PRIVAT = "Έχετε λάβει ένα νέο μήνυμα κειμένου";
            MISSATGES_NOUS = "Νέα μηνύματα";
            MISSATGES_NO_LLEGITS = "αναγνωσμένα μηνύματα";
        } else if (currentIdiomaID == IDIOMA_JAPAN)
        {
            TEXT_SMS_PRIVAT = "あなたは新しいテキストメッセージを受信した";
            MISSATGES_NOUS = "新規メッセージ";
            MISSATGES_NO_LLEGITS = "未読メッセージ";
        } else if (currentIdiomaID == IDIOMA_TAI)
        {
            TEXT_SMS_PRIVAT = "คุณได้รับข้อความใหม่";
            MISSATGES_NOUS = "ข้อความใหม่";
            MISSATGES_NO_LLEGITS = "ข้อความที่ยังไม่ได้อ่าน";
        } else if (currentIdiomaID == IDIOMA_ARABIAN)
        {
            TEXT_SMS_PRIVAT = "لقد تلقيت رسالة نصية جديدة";
            MISSATGES_NOUS = "رسالة جديدة";
            MISSATGES_NO_LLEGITS = "الرسائل غير المقروءة";
        } else if (currentIdiomaID == IDIOMA_HINDI)
        {
            TEXT_SMS_PRIVAT = "आप एक नया पाठ संदेश प्राप्त किया है";
            MISSATGES_NOUS = "नया संदेश";
            MISSATGES_NO_LLEGITS = "अपठित संदेश";
        } else if (currentIdiomaID == IDIOMA_TURK)
        {
            TEXT_SMS_PRIVAT = "Yeni bir metin mesajı aldınız";
            MISSATGES_NOUS = "Yeni mesajlar";
            MISSATGES_NO_LLEGITS = "Okunmamış mesajları";
        } else
        {
            TEXT_SMS_PRIVAT = "You have received a new text message";
            MISSATGES_NOUS = "New messages";
            MISSATGES_NO_LLEGITS = "unread messages";
        }

        return carregatsCorrectament;
    }


    /**
     * Never assigned, so it stays 0. Every showNotif call therefore posts under the same ID and
     * replaces the previous notification instead of adding one.
     */
    private static int NOTIFICATION_ID;

    /**
     * Builds and posts one notification for the current unread total, then updates the badge.
     * Returns false when notifications are turned off and true once one has been posted. The text
     * depends on modePrivat, braralio.unreadCountIM and mateixRemitent; the sound on ringTone and
     * tonePositionNotification; the vibration on vibration, typeVibration, mediaVolume and
     * mutemodeON.
     */
    public static boolean showNotif(boolean runONservice, boolean popup, boolean modePrivat, Context context,
                                    String remitente, String texto_mensaje, boolean ringTone, int vibration,
                                    int typeVibration, boolean mateixRemitent, boolean mutemodeON)
    {
        boolean resultado = false;

        // With notifications off, only the launcher badge is updated, and only when at least one
        // message is unread.
        if (Preferences.showNotificacions == false)
        {
            try
            {
                if (braralio.unreadCountIM >= 1)
                {
                    try
                    {
                        braralio.setBadge(context, braralio.unreadCountIM);
                    } catch (Exception e)
                    {
                    }
                }
            } catch (Exception e)
            {

            }
            return resultado;
        }

        // These locals shadow the static strings set by loadTexts. They take their values from
        // string resources and keep the Spanish literals only if the resource lookup throws.
        String CONVERSES_NOVES = "";
        String TEXT_SMS_PRIVAT = "Ha recibido un nuevo mensaje de texto";
        String MISSATGES_NOUS = "Mensajes nuevos";

        try
        {
            TEXT_SMS_PRIVAT = context.getResources().getString(R.string.text_im_privat);
            MISSATGES_NOUS = context.getResources().getString(R.string.text_missatges_nous);

        } catch (Exception e)
        {
        }

        NotificationCompat.Builder NEWnotif = new NotificationCompat.Builder(context);
        NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent;

        // Tapping the notification does nothing when the app is in the foreground, brings its
        // activity to the front when it is paused, and launches the braralio activity when it is
        // not running.
        if (SW.mainAppExecuting == true)
        {
            if (SW.mainAppONPause == false)
            {
                Intent intentNothing = new Intent();
                contentIntent = PendingIntent
                        .getActivity(context, 0, intentNothing, 0);
            } else
            {
                contentIntent = PendingIntent.getActivity(context, 0, new Intent(SW.appContext.myACTIVITY.getIntent()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                        0);

            }
        } else
        {
            Intent intentNoteWindow = new Intent(context, braralio.class);
            contentIntent = PendingIntent
                    .getActivity(context, 0, intentNoteWindow, 0);
        }

        // Private mode never shows sender or text. With one unread message it shows
        // TEXT_SMS_PRIVAT; with more it shows the count, e.g. "3 " followed by MISSATGES_NOUS.
        if (modePrivat == true)
        {
            if (braralio.unreadCountIM <= 1)
            {

                NEWnotif.setContentTitle("");
                NEWnotif.setContentText(TEXT_SMS_PRIVAT);
                NEWnotif.setSmallIcon(R.drawable.sobreverd);
                NEWnotif.setContentIntent(contentIntent);
                NEWnotif.setAutoCancel(true);

            } else
            {
                NEWnotif.setContentTitle("braralio");
                NEWnotif.setContentText(braralio.unreadCountIM + " " + MISSATGES_NOUS);
                NEWnotif.setSmallIcon(R.drawable.sobreverd);
                NEWnotif.setContentIntent(contentIntent);
                NEWnotif.setAutoCancel(true);
            }

        } else
        {
            // With one unread message, the sender and body are shown directly. With more, a
            // summary is shown, whose form depends on whether mateixRemitent says the messages
            // share a sender.
            if (braralio.unreadCountIM <= 1)
            {
                NEWnotif.setContentTitle(remitente);
                NEWnotif.setContentText(texto_mensaje);
                NEWnotif.setSmallIcon(R.drawable.sobreverd);
                NEWnotif.setContentIntent(contentIntent);
                NEWnotif.setAutoCancel(true);

            } else
            {
                if (mateixRemitent == false)
                {
                    try
                    {
                        CONVERSES_NOVES = context.getResources().getString(R.string.text_converses_nous);
                        // The resource template has placeholders. With unreadCountIM 5 and
                        // PINS_REMINTENTS_DIFERENTS 2, every "AA" becomes "5" and every "BB"
                        // becomes "2".
                        CONVERSES_NOVES = CONVERSES_NOVES.replace("AA", braralio.unreadCountIM + "");
                        CONVERSES_NOVES = CONVERSES_NOVES
                                .replace("BB", braralio.PINS_REMINTENTS_DIFERENTS + "");

                        NEWnotif.setContentTitle("braralio");
                        NEWnotif.setContentText(CONVERSES_NOVES);
                        NEWnotif.setSmallIcon(R.drawable.sobreverd);
                        NEWnotif.setContentIntent(contentIntent);
                        NEWnotif.setAutoCancel(true);

                    } catch (Exception e)
                    {

                        try
                        {
                            // Falls back to the plain count text when the template cannot be
                            // loaded or filled.
                            NEWnotif.setContentTitle("braralio");
                            NEWnotif.setContentText(braralio.unreadCountIM + " " + MISSATGES_NOUS);
                            NEWnotif.setSmallIcon(R.drawable.sobreverd);
                            NEWnotif.setContentIntent(contentIntent);
                            NEWnotif.setAutoCancel(true);
                        } catch (Exception e1)
                        {
                        }
                    }
                } else
                {
                    try
                    {
                        NEWnotif.setContentTitle(remitente);
                        NEWnotif.setContentText(braralio.unreadCountIM + " " + MISSATGES_NOUS);
                        NEWnotif.setSmallIcon(R.drawable.sobreverd);
                        NEWnotif.setContentIntent(contentIntent);
                        NEWnotif.setAutoCancel(true);
                    } catch (Exception e)
                    {
                    }
                }
            }
        }

        // Example: tonePositionNotification 4 with no saved URI plays SW.notificationToneList[2].
        // If that lookup throws, for instance because the list is shorter, the default
        // notification sound is used instead.
        if (ringTone == true)
        {
            switch (tonePositionNotification)
            {
                case 0:
                    Uri defaultRingtoneUri = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NEWnotif.setSound(defaultRingtoneUri);
                    break;

                case 1: // Sin sonido
                    break;

                default:

                    if (tonePositionNotification > 0)
                    {
                        try
                        {
                            if (uriToneLoadedOK == false)
                            {
                                NEWnotif.setSound(SW.notificationToneList[tonePositionNotification - 2].uriNotification);
                            } else
                            {
                                NEWnotif.setSound(notificationToneUri);
                            }
                        } catch (Exception e)
                        {
                            defaultRingtoneUri = RingtoneManager
                                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NEWnotif.setSound(defaultRingtoneUri);
                        }
                    } else
                    {
                        defaultRingtoneUri = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NEWnotif.setSound(defaultRingtoneUri);

                    }
                    break;
            }

        }

        // Mode 0 always vibrates. Mode 2 vibrates only when mediaVolume is nonzero and mute mode
        // is off. Any other mode, or a typeVibration outside 0 to 3, sets no pattern.
        switch (vibration)
        {
            case 0:
                switch (typeVibration)
                {
                    case 0:
                        NEWnotif.setVibrate(patroVIBNormal);
                        break;
                    case 1:
                        NEWnotif.setVibrate(patroVIBLlarga);
                        break;
                    case 2:
                        NEWnotif.setVibrate(patroVIBmultiplesCurtes);
                        break;
                    case 3:
                        NEWnotif.setVibrate(patroVIBmultiplesLlarga);
                        break;
                }

                break;

            case 2:
                if ((mediaVolume != 0) && (mutemodeON == false))
                {
                    switch (typeVibration)
                    {
                        case 0:
                            NEWnotif.setVibrate(patroVIBNormal);
                            break;
                        case 1:
                            NEWnotif.setVibrate(patroVIBLlarga);
                            break;
                        case 2:
                            NEWnotif.setVibrate(patroVIBmultiplesCurtes);
                            break;
                        case 3:
                            NEWnotif.setVibrate(patroVIBmultiplesLlarga);
                            break;
                    }
                }
                break;
        }

        // Green LED, 300 ms on and 2000 ms off. setDefaults(0) keeps the system defaults from
        // replacing the sound, vibration and lights set explicitly above.
        NEWnotif.setLights(0xff00ff00, 300, 2000);
        NEWnotif.setPriority(NotificationCompat.PRIORITY_HIGH);
        NEWnotif.setDefaults(0);

        manger.notify(NOTIFICATION_ID, NEWnotif.build());

        try
        {
            braralio.setBadge(context, braralio.unreadCountIM);
        } catch (Exception e)
        {

        }


        return true;
    }

    /**
     * Queries unread inbox rows newest first. firstTime is never cleared, so the first branch
     * runs: the newest unread sender replaces remitentTemp and count becomes the row count plus
     * one, which the final decrement takes back. Example: 3 unread gives 4, then 3; 0 unread
     * leaves 0. remiRepetit stays true. A null cursor returns remitentTemp with a count of 0.
     */
    private mateixRemitentNollegits getUnreadSmsCount(Context context, String remitentTemp)
    {
        final String[] projection = new String[]{ SMSMMS_ID, "address" };
        int count = 0;

        String remitentTemporal = remitentTemp;
        boolean firstTime = true;
        boolean remiRepetit = true;
        final Cursor cursor = context.getContentResolver().query(SMS_INBOX_CONTENT_URI, projection, UNREAD_CONDITION,
                null, "date DESC");

        if (cursor != null)
        {
            try
            {
                count = cursor.getCount();

                if (count > 0)
                {
                    // sender of the most recent unread message
                    if (cursor.moveToFirst())
                    {
                        if (firstTime == true)
                        {
                            remitentTemporal = cursor.getString(cursor.getColumnIndex("address"));
                            count++;
                        } else
                        {
                            if (remitentTemporal.equals(cursor.getString(
                                    cursor.getColumnIndex("address"))) == false)
                            {
                                remiRepetit = false;
                                count++;
                            } else
                            {
                                count++;
                            }
                        }

                    }

                }
            } finally
            {
                cursor.close();
            }
        }
        if (count > 1)
        {
            count--;
        }

        return new mateixRemitentNollegits(remiRepetit, remitentTemporal,
                count);
    }


    /**
     * Reads FITXER_DADES_SW in one read sized by available() and peels off one comma-terminated
     * field at a time. Example: "3,600123456,abc,12,1,0,1," sets phone 600123456, key abc, credits
     * 12, popup on, mark-read off, operator network. Returns true only when a non-empty file was
     * fully handled; an empty file returns false and changes nothing.
     */
    public boolean loadDadesSW(Context context)
    {
        boolean resultat = false;
        try
        {
            FileInputStream fis = context.openFileInput(FITXER_DADES_SW);
            int tam = fis.available();

            if (tam != 0)
            {

                byte bufferBytes[] = new byte[tam];
                fis.read(bufferBytes);

                String buffer = new String(bufferBytes);
                String buffer2 = new String("");

                // The pending count in the first field is applied only when SW.LOAD_ALL_STRUCTURES
                // is true and SW.NO_REFRESHED_EVENTS_SERVICE is false; otherwise it is skipped.
                if (SW.LOAD_ALL_STRUCTURES == true && SW.NO_REFRESHED_EVENTS_SERVICE == false)
                {
                    SW.CANAL_NEWS_PENDENT_NOTIFS = Integer
                            .valueOf(buffer.substring(0, buffer.indexOf(",")));
                }

                buffer2 = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
                N2CONNECT_TELEPHONE_SMSRECEIVER = buffer2.substring(0, buffer2.indexOf(","));

                buffer2 = buffer2.substring(buffer2.indexOf(",") + 1, buffer2.length());
                N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = buffer2.substring(0, buffer2.indexOf(","));

                buffer2 = buffer2.substring(buffer2.indexOf(",") + 1, buffer2.length());
                creditsSMS = Integer.parseInt(buffer2.substring(0, buffer2.indexOf(",")));

                // The two popup flags have their own fallback: if they cannot be read, popup stays
                // on and mark-read off, and the earlier fields are kept. Only the first character
                // of each field is tested against "1".
                try
                {
                    buffer2 = buffer2.substring(buffer2.indexOf(",") + 1, buffer2.length());
                    if (buffer2.substring(0, 1).equals("1"))
                    {
                        SW.OPTION_SHOW_POPUP = true;
                    } else
                        SW.OPTION_SHOW_POPUP = false;

                    buffer2 = buffer2.substring(buffer2.indexOf(",") + 1, buffer2.length());
                    if (buffer2.substring(0, 1).equals("1"))
                    {
                        SW.MARK_AS_READED_POPUP = true;
                    } else
                        SW.MARK_AS_READED_POPUP = false;

                } catch (Exception e)
                {
                    SW.OPTION_SHOW_POPUP = true;
                    SW.MARK_AS_READED_POPUP = false;

                }

                // A missing or unreadable network field falls back to SMS_VIA_OPERADOR without
                // affecting the other fields.
                try
                {
                    buffer2 = buffer2.substring(buffer2.indexOf(",") + 1, buffer2.length());

                    if (buffer2.substring(0, 1).equals("1"))
                    {
                        XARXA_SMS_POPUP = SMS_VIA_OPERADOR;
                    } else
                    {
                        XARXA_SMS_POPUP = SMS_VIA_N2MANAGER;
                    }

                } catch (Exception e)
                {
                    XARXA_SMS_POPUP = SMS_VIA_OPERADOR;
                }

                fis.close();
                resultat = true;
            }
        } catch (IOException e)
        {
            // A missing file or a failure while reading the first four fields resets phone and key
            // to STRING_NULL, turns popup on and mark-read off, and sets SW.miPrimeraVez.
            N2CONNECT_TELEPHONE_SMSRECEIVER = STRING_NULL;
            N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = STRING_NULL;
            SW.OPTION_SHOW_POPUP = true;
            SW.MARK_AS_READED_POPUP = false;
            SW.miPrimeraVez = true;


        } catch (Exception e)
        {
            N2CONNECT_TELEPHONE_SMSRECEIVER = STRING_NULL;
            N2CONNECT_USER_SECRET_KEY_SMSRECEIVER = STRING_NULL;
            SW.OPTION_SHOW_POPUP = true;
            SW.MARK_AS_READED_POPUP = false;
            SW.miPrimeraVez = true;
        }
        return resultat;
    }


    /**
     * Overwrites ID_SMS_B.DAT with the counter followed by a comma, e.g. 42 is written as "42,".
     * Returns false if the write fails.
     */
    public boolean saveIDSMSBackup(Context context)
    {
        boolean guardado = false;
        try
        {
            FileOutputStream fos = context.openFileOutput(FITXER_IDSMS_BACKUP, Context.MODE_PRIVATE);
            fos.write((lastIDSMS + ",").getBytes());
            fos.flush();

            fos.close();
            guardado = true;

        } catch (Exception e)
        {
            writeLog(false, "SALVAR idbackupReceiver", "Error en la escritura DELS PREFERENCES" + e);
        }
        return guardado;
    }

    /**
     * Writes the same seven fields in the same order that loadDadesSW reads them, each followed by
     * a comma, replacing the file's contents. Any failure is swallowed and gives false. The file
     * may then hold only the fields written before the error.
     */
    public static boolean saveDadesSW(Context context)
    {
        boolean guardado = false;
        try
        {
            FileOutputStream fos = context.openFileOutput(FITXER_DADES_SW, Context.MODE_PRIVATE);
            fos.write((Integer.toString(SW.CANAL_NEWS_PENDENT_NOTIFS) + ",").getBytes());
            fos.flush();

            fos.write((N2CONNECT_TELEPHONE_SMSRECEIVER + ",").getBytes());
            fos.flush();

            fos.write((N2CONNECT_USER_SECRET_KEY_SMSRECEIVER + ",").getBytes());
            fos.flush();

            fos.write((Integer.toString(creditsSMS) + ",").getBytes());
            fos.flush();

            if (SW.OPTION_SHOW_POPUP == true) fos.write(("1,").getBytes());
            else fos.write(("0,").getBytes());
            fos.flush();

            if (SW.MARK_AS_READED_POPUP == true) fos.write(("1,").getBytes());
            else fos.write(("0,").getBytes());
            fos.flush();

            if (XARXA_SMS_POPUP == SMS_VIA_N2MANAGER)
            {
                fos.write(("0,").getBytes());
            } else
            {
                fos.write(("1,").getBytes());
            }
            fos.flush();

            fos.close();
            guardado = true;

        } catch (IOException e)
        {
        } catch (Exception e)
        {
        }
        return guardado;
    }

    /**
     * Parses PREFERENCES_1_TEMP.DAT by position. It skips fields 1 to 3, reads language, tone
     * position, vibration mode, vibration pattern and media volume from fields 4 to 8, and skips
     * fields 9 to 15. Field 16 is the notifications flag, field 17 private mode and field 18 the
     * tone URI. Fields are assigned as they are read, so a failure midway keeps the earlier ones
     * and returns false.
     */
    public boolean loadPreferences(Context context)
    {
        boolean resultat = false;

        try
        {
            FileInputStream fis = context.openFileInput(FICHERO_PREFERENCES);
            int tam = fis.available();

            if (tam != 0)
            {

                byte bufferBytes[] = new byte[tam];
                fis.read(bufferBytes);

                String buffer = new String(bufferBytes);

                String buffer1 = null;

                try
                {
                    buffer1 = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
                } catch (Exception e)
                {
                    return resultat;
                }

                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());

                currentIdiomaID = Integer.valueOf(buffer1.substring(0, buffer1.indexOf(",")));
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                tonePositionNotification = Integer.valueOf(buffer1.substring(0, buffer1.indexOf(",")));
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                modeVibracio = Integer.valueOf(buffer1.substring(0, buffer1.indexOf(",")));
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                patroVibracio = Integer.valueOf(buffer1.substring(0, buffer1.indexOf(",")));
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                mediaVolume = Integer.valueOf(buffer1.substring(0, buffer1.indexOf(",")));
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());

                // Only the first character of the field matters: "1" turns the option on, anything
                // else off.
                if (buffer1.substring(0, 1).equals("1"))
                {
                    showNotificacions = true;
                } else {
                    showNotificacions = false;
                }

                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());
                if (buffer1.substring(0, 1).equals("1"))
                {
                    ModePrivat = true;
                } else
                {
                    ModePrivat = false;
                }

                buffer1 = buffer1.substring(buffer1.indexOf(",") + 1, buffer1.length());

                String recuperado = buffer1.substring(0, buffer1.indexOf(","));

                // The tone URI is taken only when the field is not the STRING_NULL placeholder.
                // Otherwise uriToneLoadedOK keeps the false value set at the start of onReceive.
                if (recuperado.equals(STRING_NULL) == false)
                {
                    try
                    {
                        notificationToneUri = Uri.parse(recuperado);
                        uriToneLoadedOK = true;
                    } catch (Exception e)
                    {
                        uriToneLoadedOK = false;
                    }
                }
                fis.close();
                resultat = true;
            }
        } catch (IOException e)
        {
        } catch (Exception e)
        {
        }
        return resultat;
    }


    /**
     * Appends one record to FOLDER_0_TEMP.DAT. The record holds two "0," flags, then ID, thread,
     * number, date, contact URI and timestamp, each ending in a comma, then the name and the text,
     * each ending in CODI_INTERMEDI. The write order differs from the parameter order. Returns
     * false if any write fails, which can leave a partial record at the end of the file.
     */
    public boolean addSMSINBOXFolder(Context context, String IdSMS, String threadSMS, String telf, String text,
                                     String date, String uriContacte, String nomAsociat, long timestamp)
    {
        boolean guardado = false;
        String fitxerFolderSMS = FITXER_INBOX;

        try
        {
            FileOutputStream fos = context
                    .openFileOutput(fitxerFolderSMS, Context.MODE_PRIVATE | Context.MODE_APPEND);

            writeLog(false, "add smsFOLDER:", "Salvem la carpeta:" + fitxerFolderSMS);

            fos.write(("0,").getBytes());
            writeLog(false, "add smsFOLDER:", "Nou missatge erased NO");
            fos.flush();
            fos.write(("0,").getBytes());
            writeLog(false, "add smsFOLDER:", "Nou missatge erased NO");
            fos.flush();
            fos.write((IdSMS + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "ID:" + IdSMS);
            fos.write((threadSMS + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "Thread:" + threadSMS);
            fos.write((telf + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "TTextTelefon:" + text);
            fos.write((date + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "TextDataRecepcio:" + date);
            fos.write((uriContacte + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "uriContacte:" + uriContacte);
            fos.write((timestamp + ",").getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "timestamp:" + timestamp);
            fos.write((nomAsociat + CODI_INTERMEDI).getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "NomAsociat:" + nomAsociat);
            fos.write((text + CODI_INTERMEDI).getBytes());
            fos.flush();
            writeLog(false, "SAVE smsFOLDER:", "NomAsociat:" + text);

            fos.close();
            writeLog(false, "addSMS SMS FOLDER", "folder SMS salvada correctament!");
            guardado = true;
        } catch (IOException e)
        {
            writeLog(false, "SALVAR SMS FOLDER", "Error en la escritura DELS sms folders" + e);
            guardado = false;
        } catch (Exception e)
        {
            writeLog(false, "SALVAR SMS FOLDER", "Error en la escritura DELS sms folders" + e);
            guardado = false;
        }

        return guardado;
    }

    /**
     * Returns only the time when the timestamp falls on the current calendar day, formatted per
     * the system 12/24-hour setting, and otherwise the date in the system date format or
     * MM-dd-yyyy. Example: 1700000000 is below the limit, so it is treated as seconds and becomes
     * 1700000000000 ms.
     */
    public static String formatTimestamp(Context context, long timestamp)
    {
        Long limitTimestampSenseLimits = 10000000000L;

        // Timestamps given in seconds are converted to milliseconds
        if (timestamp < limitTimestampSenseLimits)
        {
            timestamp *= 1000;
        }

        Calendar c = Calendar.getInstance();
        SimpleDateFormat mSDF = new SimpleDateFormat();
        String timeFORMAT = null;
        String dateFORMAT = null;


        try
        {
            // format() is called here for its side effect: it sets mSDF's calendar to the
            // timestamp, and the day comparison below reads that calendar.
            dateFORMAT = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            if (dateFORMAT == null || dateFORMAT.equals(""))
            {
                dateFORMAT = BACKUP_DATE_FORMAT;
                mSDF.applyLocalizedPattern(dateFORMAT);
                mSDF.format(new Date(timestamp));
            } else
            {
                mSDF.applyLocalizedPattern(dateFORMAT);
                mSDF.format(new Date(timestamp));
            }

        } catch (Exception e)
        {
            dateFORMAT = BACKUP_DATE_FORMAT;
            mSDF.applyLocalizedPattern(dateFORMAT);
            mSDF.format(new Date(timestamp));
        }

        String stringDate;
        if (c.get(Calendar.YEAR) == mSDF.getCalendar().get(Calendar.YEAR) && c
                .get(Calendar.MONTH) == mSDF.getCalendar().get(Calendar.MONTH) && c
                .get(Calendar.DAY_OF_MONTH) == mSDF.getCalendar().get(Calendar.DAY_OF_MONTH))
        {
            // Only the value "24" selects the 24-hour pattern. A null or any other setting gives
            // the 12-hour pattern.
            timeFORMAT = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
            mSDF = new SimpleDateFormat();
            String HOURS_24 = "24";

            if (HOURS_24.equals(timeFORMAT))
            {
                mSDF.applyLocalizedPattern(TIME_FORMAT_24_HOUR);
            } else
            {
                mSDF.applyLocalizedPattern(TIME_FORMAT_12_HOUR);
            }

            stringDate = mSDF.format(new Date(timestamp));

        } else
        {
            stringDate = mSDF.format(new Date(timestamp));
        }
        return stringDate;
    }


    /**
     * Finds a contact's display name and photo URIs for a number. It first tries an exact match on
     * the stored number. If that fails and the number has 8 or more characters, it looks for a
     * contact whose last 8 characters match and queries again with that stored number. If nothing
     * matches, it returns an item holding only the raw number.
     */
    private itemSMS completaDadesSMSReceiverNOUTILITZAT(Context context, String numTelefon)
    {
        Cursor cursorX;
        String[] projection = new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.CONTACT_ID };
        native2UriContacte foto;
        String idContacte;

        String nameToFindX = numTelefon;
        itemSMS itemret;

        cursorX = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{ nameToFindX },
                ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC");

        try
        {
            try
            {
                if (cursorX.moveToFirst())
                {
                    idContacte = cursorX.getString(cursorX.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID));
                    foto = introduirFotoAndroid20(context, idContacte);

                    itemret = new itemSMS(-1, "-1", 0, true,
                            cursorX.getString(cursorX.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)),
                            "date",
                            "text", foto.imatgeContacte,
                            foto.nativeUri, 0);
                    cursorX.close();
                    return itemret;
                } else
                {
                    cursorX.close();
                }
            } catch (Exception e)
            {
            }

            // Example: the incoming "+34600123456" and the stored "600123456" share the last 8
            // characters "00123456", so the query below is repeated with "600123456". Stored
            // numbers shorter than 9 characters are not compared.
            if (numTelefon.length() >= 8)
            {
                carregarAgenda20Evolution(context);
                String scomp;
                int scompLength;
                int i = 0;

                // Look for a contact whose number ends with the same last 8 digits
                try
                {
                    for (; i < numContactesLite; i++)
                    {
                        scomp = agendaContactesLite[i].getTelefon();
                        scompLength = scomp.length();
                        if (scompLength >= 9)
                            if (scomp.substring(scompLength - 8, scompLength)
                                    .equals(numTelefon.substring(numTelefon.length() - 8, numTelefon.length())))
                            {
                                nameToFindX = scomp;
                                // Setting i to the count ends the loop at the first match.
                                i = numContactesLite;
                            }
                    }
                } catch (Exception e)
                {
                }

                cursorX = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{ nameToFindX },
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC");

                if (cursorX.moveToFirst())
                {
                    idContacte = cursorX.getString(cursorX.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID));
                    foto = introduirFotoAndroid20(context, idContacte);

                    itemret = new itemSMS(-1, "-1", 0, true,
                            cursorX.getString(cursorX.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)),
                            "dateSMS",
                            "textSMS", foto.imatgeContacte,
                            foto.nativeUri, 0);
                    cursorX.close();
                    return itemret;
                } else
                {
                    itemret = new itemSMS(-1, "-1", 0, true, numTelefon, "date", "textSMS", null,
                            null, 0);
                    cursorX.close();
                    return itemret;
                }

            } else
            {
                itemret = new itemSMS(-1, "-1", 0, true, numTelefon, "date", "textSMS", null, null, 0);
            }

        } catch (Exception e)
        {
            itemret = new itemSMS(-1, "-1", 0, true, numTelefon, "date", "textSMS", null, null, 0);
        }
        return itemret;
    }

    /**
     * Builds the contact URI from the ID and appends the photo subdirectory. If building fails,
     * for example on a non-numeric ID, both fields are set to SW.bitmap_iconunknown.
     */
    private native2UriContacte introduirFotoAndroid20(Context context, String idContacte)
    {
        native2UriContacte foto;
        try
        {
            Uri peopleURI = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(idContacte));
            Uri u = Uri.withAppendedPath(peopleURI, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

            Uri bitmapFoto;

            if (u != null)
            {
                bitmapFoto = u;
            } else
            {
                bitmapFoto = null;
            }

            foto = new native2UriContacte(bitmapFoto, peopleURI);
        } catch (Exception e)
        {
            foto = new native2UriContacte(SW.bitmap_iconunknown, SW.bitmap_iconunknown);
        }

        return foto;
    }

    /**
     * Loads every phone row, sorted by display name, into agendaContactesLite as name and number
     * pairs. A contact with several numbers yields one entry per number. numContactesLite is set
     * to the rows read, even when reading stopped early on an exception. Always returns true.
     */
    public boolean carregarAgenda20Evolution(Context context)
    {
        Cursor phones;
        String nomContacte;
        String phoneNumber;

        contacteEDLite[] agendaTEMP = new contacteEDLite[MAX_CONTACTES];
        contacteEDLite contactetemp;
        int iX = 0;
        int i;

        try
        {
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                    null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (phones.moveToNext())
            {
                nomContacte = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                contactetemp = new contacteEDLite(nomContacte, phoneNumber, false);
                agendaTEMP[iX] = contactetemp;
                iX++;
            }
            phones.close();
        } catch (Exception e)
        {
        }
        try
        {
            // Copy into an array sized to the number of contacts read
            numContactesLite = iX;
            agendaContactesLite = new contacteEDLite[numContactesLite];

            for (i = 0; i < numContactesLite; i++)
            {
                agendaContactesLite[i] = agendaTEMP[i];
                agendaTEMP[i] = null;
            }

            agendaTEMP = null;
            System.gc();

        } catch (Exception e)
        {
            agendaTEMP = null;
            System.gc();

        }

        return true;
    }

    public void writeLog(boolean alwaysPermited, String tag, String message)
    {
    }


    /**
     * Reads the response body one byte at a time, appending each byte as a char. Returns "" on any
     * error and always closes the stream it opened.
     */
    private static String getResponseOrigSMSReceiver( HttpURLConnection conn )
    {
        InputStream is = null;
        try
        {
            is = conn.getInputStream();
            StringBuffer sb = new StringBuffer();
            int ch;
            while( ( ch = is.read() ) != -1 )
            {
                sb.append( (char) ch );
            }
            return sb.toString();
        }
        catch( Exception e )
        {
            return "";
        }
        finally
        {
            if( is != null )
            {
                try
                {
                    is.close();
                }
                catch( Exception e )
                {
                }
            }
        }
    }

    /**
     * Sends GET serverURL/users/<telefonUser>, with the Date and Authorizations headers taken from
     * initAuthoritationProcess. The status message must be "OK" and the body must contain "OK";
     * the credits are then the digits after the first comma, so "OK,25" gives 25. Returns -1 on a
     * rejected or unparsable reply or any other error, and -4 on a socket timeout.
     */
    public static Integer getCreditsUserSMSReceiver( String telefonUser )
    {
        Integer resultat;
        String requestURL;
        try
        {
            int numCredits = -1;
            requestURL = COMM.serverURL() + "/users/" + telefonUser;
            String[] codis = hsbc.initAuthoritationProcess( "/users/" + telefonUser, "GET" );
            URL connectURL = new URL( requestURL );
            HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
            conn.setConnectTimeout( SW.DEFAULT_TIME_MAX_CONNECTION );
            conn.setDoInput( true );
            conn.setDoOutput( false ); // a GET: with output on, the connection would send it as a POST
            conn.setUseCaches( false );
            conn.setRequestMethod( "GET" );
            conn.setRequestProperty( "Date", codis[0] );
            conn.setRequestProperty( "Authorizations", codis[1] );
            conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
            conn.connect();

            String respostaPeticio = conn.getResponseMessage();
            respostaPeticio.trim();
            String resposta = getResponseOrigSMSReceiver( conn );

            if( respostaPeticio.equals( "OK" ) && resposta.contains( "OK" ) )
            {
                try
                {
                    String credits = resposta.substring( resposta.indexOf( "," ) + 1, resposta.length() );
                    numCredits = Integer.parseInt( credits );
                }
                catch (Exception e)
                {
                }
            }
            conn.disconnect();
            resultat = numCredits;
        }
        catch (SocketTimeoutException e)
        {
            resultat = -4;
        }
        catch (Exception e)
        {
            resultat = -1;
        }
        return resultat;
    }

    /**
     * Runs on the Timer thread. It fetches credits only when SW.USER_N2CONNECT was set during this
     * broadcast, and stores the result in SW.creditsSMS only when it is 0 or more. Negative error
     * codes leave the previous value.
     */
    public class paralelInitCreditsSMSReceiver extends TimerTask
    {
        @Override
        public void run()
        {
            if( SW.USER_N2CONNECT == true )
            {
                try
                {
                    int creditTemp = getCreditsUserSMSReceiver( SW.N2CONNECT_TELEPHONE );
                    if( creditTemp >= 0 )
                    {
                        SW.CONSULTA_CREDITS_ONLINE_CONFIRMED = true;
                        SW.creditsSMS = creditTemp;
                    }
                }
                catch( Exception e )
                {
                    // Any exception during the fetch marks the online credit check as not
                    // confirmed.
                    SW.CONSULTA_CREDITS_ONLINE_CONFIRMED = false;
                }
            }
        }
    }


}
