/*
 * Shows incoming SMS in a popup activity that pages between senders and can delete a message, call
 * the sender, send a reply and edit options. Messages collect in the static table taulaSMS: the
 * first comes from the launch intent through recuperarParametres, and later ones arrive through
 * the static updatePOPUP, which merges into the last entry or appends one and redraws through
 * updateEDPopup on the UI thread. Those static entry points reach the activity through
 * smsPopupContext, so onCreate must run before them. Replies go to an HTTP server on a worker
 * thread or through SmsManager, chosen by SMSReceiver.XARXA_SMS_POPUP.
 */
package com.braralio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.gsm.SmsManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class smsPopup extends Activity {

	/**
	 * Language ids that select which branch of loadTexts fills the static UI texts.
	 * recuperarParametres reads the id from the launch intent. The switch in loadTexts has a case
	 * for every value from 0 to 18, so only ids outside that range reach its English default
	 * branch.
	 */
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
	public static final int IDIOMA_JAPAN= 12;
	public static final int IDIOMA_PORTUGUESE = 13;
	public static final int IDIOMA_RUS = 14;
	public static final int IDIOMA_SPANISH = 15;
	public static final int IDIOMA_TAI = 16;
	public static final int IDIOMA_TURK = 17;
	public static final int IDIOMA_EUSKERA = 18;

	/**
	 * Screen classes stored in VIDEO_MODE. onCreate sets MEDIUM_RESOLUTION and switches to
	 * HIGH_RESOLUTION when the display is at least 800 pixels high. LOW_RESOLUTION is never
	 * assigned in this class.
	 */
	public static final int MEDIUM_RESOLUTION = 0;
	public static final int HIGH_RESOLUTION = 1;
	public static final int LOW_RESOLUTION = 2;
	public static int VIDEO_MODE = 0;
	public static int DISPLAY_HEIGHT_PIXELS;


	/**
	 * Localised UI texts start as a single space and are overwritten by loadTexts. crearDialogs
	 * and inicialitzacions_settingsScreen copy them into widgets when they run, so loadTexts has
	 * to run before both, or the dialogs and labels keep the placeholder space.
	 */
	private static String ESBORRAR_MISSATGE = " ";
	private static String ESBORRAR_MISSATGE_TEXT = " ";

	private static String TITOL_XARXA_SMS = " ";
	private static String TITOL_POPUP =  " ";
	private static String FINESTRA_EMERGENT = " ";
	private static String FINESTRA_EMERGENT_EXPLICACIO = " ";
	private static String MARK_AS_READED = " ";
	private static String MARK_AS_READED_EXPLICACIO = " ";
	private static String TITOL_OPTIONS = " ";
	private static String VIA_SMS = " ";
	private static String VIA_SMS_EXPLICACIO = " ";
	private static String VIA_OPERADOR = " ";
	private static String VIA_OPERADOR_EXPLICACIO = " ";


	/**
	 * Starting value only. recuperarParametres overwrites it with the intent's language id, or
	 * with IDIOMA_ENGLISH_USA when the intent has no extras.
	 */
	public static int currentIdiomaID = IDIOMA_SPANISH;

	private Button button_options; 
	private Button button_phone;
	private Button button_delete_sms;

	/**
	 * The live instance, assigned in onCreate. Every static method here uses it for runOnUiThread,
	 * findViewById, the content resolver and for creating inner popupED objects. Until the first
	 * onCreate it is null, and the static updaters then fail.
	 */
	public static smsPopup smsPopupContext;

	/**
	 * Static handles for the paging arrows. inicialitzacions declares locals with the same names
	 * and attaches the click listeners through those locals. These static fields only receive
	 * values when updateEDPopup looks the buttons up again on the UI thread.
	 */
	private static Button icon_SMSleft;
	private static Button icon_SMSRight;

	private static Context context;

	/**
	 * False while onCreate is still running and again from the start of onDestroy. It becomes true
	 * only after inicialitzacions has bound every view, so it marks when the popup's views and
	 * table can be used.
	 */
	public static boolean POPUP_LOADED = false;

	/**
	 * A 1-based position of the entry currently on screen, so the entry is
	 * taulaSMS[NUM_SHOWING_SMS-1]. It ranges from 1 to NUM_CURRENT_SMS.
	 */
	public static int NUM_SHOWING_SMS = 1;

	/**
	 * The sender name of the newest entry. updatePOPUP compares an incoming sender name against it
	 * to decide between merging and appending. Names are compared, not phone numbers.
	 */
	public static String LAST_REMITENT = "";

	/**
	 * Content URIs of the platform SMS folders. The send paths pass the sent and failed folders to
	 * SMSManager.addMessageToUri to file each outgoing part.
	 */
	public static String INBOX_SMS_FOLDER = "content://sms/inbox";
	public static String BORRADOR_SMS_FOLDER = "content://sms/outbox";
	public static String SENT_SMS_FOLDER = "content://sms/sent";
	public static String FAILED_SMS_FOLDER = "content://sms/failed";

	/**
	 * Set to true when the shown entry has a phone number longer than one character. It controls
	 * whether the call button gets a listener and whether the send button will try to send.
	 */
	private static boolean WE_CAN_PHONE = false;

	/**
	 * The number of the entry last put on screen. Replies and calls are sent to it.
	 */
	private static String telephone = "";

	private AlertDialog deleteSMSDialog; 
	private AlertDialog phoneDialog; 

	private AlertDialog signaturaDialog_SETTINGS; 
	private AlertDialog posicioSigDialog_SETTINGS; 

	private int posicioSig_SETTINGS;

	/**
	 * These flags guard the send button. enviantMissatge is set to true when a send starts. It is
	 * cleared immediately on a rejected or failed attempt, or two seconds later by
	 * taskButtonSendPopup, so quick repeated clicks cannot start overlapping sends.
	 */
	private boolean enviantMissatge = false;
	private boolean missatgeNouJaEnviat = true;
	private boolean abortarProcesEnviament = false;


	/**
	 * NUM_CURRENT_SMS counts the table slots in use, erased ones included, and is the upper bound
	 * for paging. NUM_VISIBLE_CURRENT_SMS leaves out erased entries: it is lowered on delete and
	 * is the denominator of the "(n/m)" counter. current_num_sms_popup starts at 1 and rises by
	 * one for each message merged into an existing entry.
	 */
	public static int NUM_CURRENT_SMS = 0;
	public static int NUM_VISIBLE_CURRENT_SMS = 0;
	public static int current_num_sms_popup;
	public static popupED[] taulaSMS;

	TextView TextViewDummy;

	/**
	 * Binds the main views and attaches their listeners. onCreate calls it with firstTime true, so
	 * entry 0 is built from the launch intent and the texts are loaded. dispatchKeyEvent calls it
	 * with firstTime false when leaving the options view, so the current table entry is redrawn
	 * instead. Each call rebuilds the dialogs and listeners and resets the send flags.
	 */
	private boolean inicialitzacions(Bundle bundle, boolean firstTime) {

		WE_CAN_PHONE = false;
		enviantMissatge = false;
		missatgeNouJaEnviat = true;
		abortarProcesEnviament = false;

		Button icon_SMSleft = (Button)findViewById(R.id.smsLeft);
		Button icon_SMSRight = (Button)findViewById(R.id.smsRight);


		buttonClosePopup = (Button) findViewById(R.id.ClosePopup);
		button_delete_sms = (Button)findViewById(R.id.iconEsborrarSMS);
		button_options = (Button) findViewById(R.id.button_options);
		button_phone = (Button) findViewById(R.id.button_phone);
		
		remitentPopup = (TextView) findViewById(R.id.TextRemitent);
		dataPopup = (TextView) findViewById(R.id.dataSMSpopup);
		textsmsPopup = (TextView) findViewById(R.id.textSMSPopup);
		missatge_box_smsPopup = (TextView) findViewById(R.id.missatge_box_smsPopup); 
		txtMessageReplyPopup = (EditText) findViewById(R.id.txtMessageReplyPopup);  

		fotoContactePopup = (ImageView)findViewById(R.id.fotoContactePopup); 
		contadorSMSPopup = (TextView) findViewById(R.id.ContadorSMSPopup);

		textsmsPopup.setFocusableInTouchMode(true);
		textsmsPopup.setFocusable(true);
		
		
		// The arrows start hidden. On the first-time path nothing shows them until updateEDPopup
		// runs, which happens when updatePOPUP appends a second sender.
		icon_SMSleft.setVisibility(View.GONE);
		icon_SMSRight.setVisibility(View.GONE);

		updateTextosLayout();

		// Steps left one entry at a time, skipping erased entries, and stops at the first one that
		// is not erased. For example, with NUM_SHOWING_SMS at 4, entry 3 erased and entry 2 not,
		// it passes 3, stops on 2 and redraws. The loop never goes below position 1.
		icon_SMSleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean trobat = false;
				while (!trobat) {
					if (NUM_SHOWING_SMS > 1) NUM_SHOWING_SMS--;
					else trobat = true;

					if (!trobat) {
						if (!taulaSMS[NUM_SHOWING_SMS-1].erased) {
							trobat = true;
							updateEDPopup(true, false);
						}
					}
				}
			}
		});
		// The mirror of the left arrow. It steps right over erased entries and is bounded by
		// NUM_CURRENT_SMS, the last slot in use.
		icon_SMSRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean trobat = false;
				while (!trobat) {
					if (NUM_SHOWING_SMS < NUM_CURRENT_SMS) NUM_SHOWING_SMS++;
					else trobat = true;
					if (!trobat) {
						if (!taulaSMS[NUM_SHOWING_SMS-1].erased) {
							trobat = true;
							updateEDPopup(true, false);
						}
					}
				}
			}
		});

		// Closing clears SW.showingContactsDialog and finishes the activity. onDestroy then marks
		// the messages read and saves settings as required.
		buttonClosePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				SW.showingContactsDialog = false;
				smsPopup.this.finish();  
			}
		});

		// The first run fills entry 0 from the intent and then picks the language, because
		// recuperarParametres sets currentIdiomaID before loadTexts reads it. Later runs only
		// redraw the entry on screen.
		if (firstTime) {
			recuperarParametres(bundle, true, true);
			loadTexts();
		} else {
			updateEDPopup(true, false);
		}

		// Both run after loadTexts on the first pass, because crearDialogs copies
		// ESBORRAR_MISSATGE and its text into the delete dialog when it is built.
		iniBotoEnviarSMS();
		crearDialogs();

		// Fills the options view and records OPTIONS_SCREEN, so that the next BACK release in
		// dispatchKeyEvent returns to the main setup.
		button_options.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				inicialitzacions_settingsScreen();
				CURRENT_SCREEN = OPTIONS_SCREEN;
			}

		});	

		button_delete_sms.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				deleteSMSDialog.show();
			}

		});	
		button_delete_sms.setFocusable(true);
		// Swaps the delete icon between pressed and normal artwork. It returns false so the button
		// still handles the touch and its click listener opens the confirmation dialog.
		button_delete_sms.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
   				if (event.getAction() == MotionEvent.ACTION_DOWN) {
   					button_delete_sms.setBackgroundResource(R.drawable.icon_delete_sms_click);  
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					button_delete_sms.setBackgroundResource(R.drawable.icon_delete_sms); 
				 }
				return false;
			}
		});

		// The call listener is attached only when a number was known during this setup.
		// crearDialogPhone fixes the current telephone value into the dialog's call action now. At
		// each click only the question text is refreshed from the sender field.
		if (WE_CAN_PHONE) {
			crearDialogPhone(telephone);
			 
			button_phone.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					phoneDialog.setMessage("Call " + remitentPopup.getText() + "?");
					phoneDialog.show();
				}

			});	
			
		}
		
		// Prefills the reply with the signature. With position 1 the text is a space followed by
		// the signature, with the cursor at index 1, so what the user types goes between that
		// space and the signature. With position 0 the box holds only the signature.
		if (Preferences.ActivarSignatura && Preferences.signatura.length() > 0) {
			if (Preferences.posicioSignatura == 1) {
				txtMessageReplyPopup.setText(" "+Preferences.signatura);
				txtMessageReplyPopup.setSelection(1);
			} else if (Preferences.posicioSignatura == 0) {
				txtMessageReplyPopup.setText("" +Preferences.signatura);
			}
		}
		
		return true;
	}

	/**
	 * The starting capacity of taulaSMS and of each entry's IDSMS array. Both grow by doubling
	 * when more slots are needed, so it is not a hard limit.
	 */
	public static final int MAX_NUM_MAX_SMS_POPUP = 50;

	/**
	 * One table slot per run of consecutive messages from one sender. IDSMS[0] is the first
	 * message's row id, and IDSMS[1..numSUBsms] are the ids of messages merged in later, whose
	 * text is appended to textSMS. erased is set once the user deletes the entry. As a non-static
	 * inner class, every instance needs an smsPopup, which explains smsPopupContext.new popupED().
	 */
	public class popupED {

		public String nomAsociat = "";
		public String stringDate = "";
		public String textSMS = "";
		public String telf = "";
		public String[] IDSMS = new String[MAX_NUM_MAX_SMS_POPUP];
		public int numSUBsms = 0;
		public boolean erased = false;
		public Uri BitmapContacteUri;

		/**
		 * Builds an empty slot. Its IDSMS entries stay null and numSUBsms stays 0 until
		 * updatePOPUP fills the slot.
		 */
		public popupED() {
			nomAsociat = "";
			stringDate = "";
			textSMS = "";
			BitmapContacteUri = null;
			telf = "";
			erased = false;
		}

		/**
		 * Used for the entry built from the launch intent. new String(IDSMSX) throws
		 * NullPointerException when the id is null, so callers pass "none" when there is no id.
		 */
		public popupED(String nomAsociatX, String stringDateX,
				String textSMSX, Uri BitmapContacteX, String telfX, String IDSMSX) {

			nomAsociat = nomAsociatX;
			stringDate = stringDateX;
			textSMS = textSMSX;
			BitmapContacteUri = BitmapContacteX;
			telf = telfX;
			IDSMS[0] = new String(IDSMSX);
			numSUBsms = 0;
			erased = false;
		}

	}

	/**
	 * Static so that the static updaters can write to the views from any thread through
	 * runOnUiThread. inicialitzacions assigns them each time it runs.
	 */
	private static TextView dataPopup;
	private static TextView remitentPopup;
	private static TextView textsmsPopup;
	private static TextView contadorSMSPopup;
	private static TextView missatge_box_smsPopup;
	private static ImageView fotoContactePopup;
	private static EditText txtMessageReplyPopup ;   

	private static CheckBox checkShowPopup_SETTINGS; 
	private static CheckBox checkPopupReaded_SETTINGS; 
	private static CheckBox checkSignatura_SETTINGS; 

	private static LinearLayout lviaSMS_SETTINGS;
	private static LinearLayout lviaOperator_SETTINGS;
	private static LinearLayout linearShowPopup_SETTINGS;
	private static LinearLayout linearPopupReaded_SETTINGS;
	private static LinearLayout linearSignatura_SETTINGS;
	private static LinearLayout linearsubSignatura_SETTINGS;
	private static LinearLayout linearPosicioSignatura_SETTINGS;
	private static LinearLayout linearEditarSignatura_SETTINGS;
	
	private EditText mEdittextSignatura_SETTINGS;

	private static RadioButton rbutton_viaSMS_SETTINGS;
	private static RadioButton rbutton_viaOperador_SETTINGS;
	public Button buttonEnviarSMSPopup;
	private Button buttonClosePopup;
 
	/**
	 * Labels for the single-choice dialog that picks where the signature goes. Index 0 and index 1
	 * are the values stored in Preferences.posicioSignatura.
	 */
	String[] modesPosicioSignatura_SETTINGS;

	private Timer timerDelayPopup; 
	/**
	 * Patterns used by formatTimestamp when the timestamp falls on today's date. The system
	 * time_12_24 setting chooses between them.
	 */
	private static final String TIME_FORMAT_12_HOUR = "h:mm a";

	private static final String TIME_FORMAT_24_HOUR = "H:mm";

	/**
	 * Set only when the sending network is changed on the options view. onDestroy then calls
	 * SMSReceiver.saveDadesSW. The checkbox options write their static fields without setting this
	 * flag.
	 */
	private static boolean NEED_SAVE_DADESSW = false;

	/**
	 * Track which network row the options handlers last selected, so that tapping an already
	 * selected row does nothing. Both start false and are not read from the current setting, so
	 * the first tap on either row always applies.
	 */
	private static boolean viaSMS_enabled_SETTINGS = false;
	private static boolean viaOperator_enabled_SETTINGS = false;

	/**
	 * A public static handler whose handleMessage only calls the base Handler, so messages posted
	 * to it have no effect here.
	 */
	public static Handler carregaSMSINBOXHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * The onCreate bundle, kept so that dispatchKeyEvent can pass it back into inicialitzacions.
	 * With firstTime false that call does not read it.
	 */
	private Bundle bundlePOPUP;

	/**
	 * A first BACK press is consumed before the base class sees it. On release, if the options
	 * view is showing, the main setup runs again with firstTime false and the screen state goes
	 * back to MAIN_SCREEN, and the release is then handed on to the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{ 
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			{
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (CURRENT_SCREEN == OPTIONS_SCREEN) {
					inicialitzacions(bundlePOPUP, false);
					CURRENT_SCREEN = MAIN_SCREEN;	
				}
			}
			return super.dispatchKeyEvent(event);  
		}	 	    
		return super.dispatchKeyEvent(event); 
	}

	/**
	 * Sets every static UI string for currentIdiomaID in one switch. The UK and USA ids share a
	 * branch, and ids outside 0 to 18 get the English default. It always returns true. The new
	 * texts only show up in widgets built afterwards.
	 */
	private boolean loadTexts() {

		boolean carregatsCorrectament = true;

		switch(currentIdiomaID) {
		case IDIOMA_CATALA:

			ESBORRAR_MISSATGE = "Esborrar missatge";
			ESBORRAR_MISSATGE_TEXT = "Est\u00e0s segur de que dessitges esborrar aquest missatge?";
			TITOL_OPTIONS =  "Opcions";
			TITOL_XARXA_SMS = "Xarxa SMS";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "v\u00eda n2manager";
			VIA_SMS_EXPLICACIO = "Enviar el missatge a trav\u00e9s de la xarxa de n2manager (utilitzan't cr\u00e8dits de n2manager)";
			VIA_OPERADOR = "v\u00eda operador m\u00f2bil";
			VIA_OPERADOR_EXPLICACIO = "Enviar el missatge a trav\u00e9s del teu operador m\u00f2bil";
			FINESTRA_EMERGENT = "Finestra emergent";
			FINESTRA_EMERGENT_EXPLICACIO = "Activar una finestra emergent quan es rebi un SMS";
			MARK_AS_READED = "Marcar com llegit";
			MARK_AS_READED_EXPLICACIO = "Els SMS es guardaran com a llegits una vegada es tanqui la finestra emergent";

			break;
		case IDIOMA_SPANISH:
			ESBORRAR_MISSATGE = "Borrar mensaje";
			ESBORRAR_MISSATGE_TEXT = "\u00BFEst\u00E1 seguro de que desea borrar este mensaje?";
			TITOL_OPTIONS =  "Opciones";
			TITOL_XARXA_SMS = "Red SMS";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "v\u00EDa n2manager";
			VIA_SMS_EXPLICACIO = "Enviar el mensaje a trav\u00E9s de la red de n2manager (utilizando cr\u00E9ditos de n2manager)";
			VIA_OPERADOR = "v\u00EDa operador m\u00F3vil";
			VIA_OPERADOR_EXPLICACIO = "Enviar el mensaje a trav\u00E9s de tu operador m\u00F3vil";
			FINESTRA_EMERGENT = "Ventana emergente";
			FINESTRA_EMERGENT_EXPLICACIO = "Activar una ventana emergente cuando se reciba un SMS";
			MARK_AS_READED = "Marcar como le\u00EDdo";
			MARK_AS_READED_EXPLICACIO = "Los mensajes se guardar\u00E1n como leidos una vez se cierre la ventana emergente";

			break;
		case IDIOMA_ENGLISH_UK:
		case IDIOMA_ENGLISH_USA:
			ESBORRAR_MISSATGE = "Delete message";
			ESBORRAR_MISSATGE_TEXT = "Are you sure you want to delete this message?";
			TITOL_OPTIONS =  "Options";
			TITOL_XARXA_SMS = "SMS Network";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "via n2manager";
			VIA_SMS_EXPLICACIO = "Send a message via n2manager network (using n2manager credits)";
			VIA_OPERADOR = "via mobile operator";
			VIA_OPERADOR_EXPLICACIO = "Send a message by your mobile operator";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Enable a popup when you receive an SMS";
			MARK_AS_READED = "Mark as readed";
			MARK_AS_READED_EXPLICACIO = "Messages  are  saved  as  read  once users close the pop-up";

			break;
		case IDIOMA_GERMAN:
			ESBORRAR_MISSATGE = "L\u00F6schen Bericht";
			ESBORRAR_MISSATGE_TEXT = "Sind Sie sicher, dass Sie diesen Bericht l\u00F6schen?";
			TITOL_OPTIONS =  "Optionen";
			TITOL_XARXA_SMS = "SMS-Netzwerk";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "von n2manager";
			VIA_SMS_EXPLICACIO = "Sende eine Nachricht via n2manager Netzwerk (mit n2manager credits)";
			VIA_OPERADOR = "durch Mobilfunkbetreiber";
			VIA_OPERADOR_EXPLICACIO = "Senden Sie eine Nachricht von Ihrem Mobilfunkanbieter";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Freigabe ein Popup, wenn Sie eine SMS erhalten";
			MARK_AS_READED = "Als gelesen markieren";
			MARK_AS_READED_EXPLICACIO = "Nachrichten werden gespeichert als gelesen, sobald der Benutzer in der N\u00E4he der Pop-up ";

			break;
		case IDIOMA_FRENCH:
			ESBORRAR_MISSATGE = "Supprimer le message";
			ESBORRAR_MISSATGE_TEXT = "Etes-vous s\u00FBr de vouloir supprimer ce message?";
			TITOL_OPTIONS =  "Options";
			TITOL_XARXA_SMS = "r\u00E9seau SMS";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "par n2manager";
			VIA_SMS_EXPLICACIO = "Envoyer un message via le r\u00E9seau n2manager (en utilisant les cr\u00E9dits n2manager)";
			VIA_OPERADOR = "par l'op\u00E9rateur mobile";
			VIA_OPERADOR_EXPLICACIO = "Envoyer un message par votre op\u00E9rateur de t\u00E9l\u00E9phonie mobile ";
			FINESTRA_EMERGENT = "Fen\u00EAtre popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Ouvrir une fen\u00EAtre pop-up au moment de recevoir un SMS";
			MARK_AS_READED = "Marquer comme lu";
			MARK_AS_READED_EXPLICACIO = "Les SMS sont sauvegard\u00E9s comme lus une fois le POPUP a \u00E9t\u00E9 ferm\u00E9.";
			break;
		case IDIOMA_ARABIAN:
			ESBORRAR_MISSATGE = "\u062d\u0630\u0641 \u0631\u0633\u0627\u0644\u0629 ";
			ESBORRAR_MISSATGE_TEXT = "\u0647\u0644 \u0623\u0646\u062a \u0645\u062a\u0623\u0643\u062f \u0623\u0646\u0643 \u062a\u0631\u064a\u062f \u062d\u0630\u0641 \u0647\u0630\u0647 \u0627\u0644\u0631\u0633\u0627\u0644\u0629\u061f ";
			TITOL_OPTIONS =  "\u062e\u064a\u0627\u0631\u0627\u062a ";
			TITOL_XARXA_SMS = "\u0634\u0628\u0643\u0629 \u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0642\u0635\u064a\u0631\u0629  ";
			TITOL_POPUP = " ";
			VIA_SMS = "n2manager \u0639\u0628\u0631 ";
			VIA_SMS_EXPLICACIO = "n2manager\u0625\u0631\u0633\u0627\u0644 \u0631\u0633\u0627\u0644\u0629 \u0639\u0628\u0631 \u0634\u0628\u0643\u0629 n2manager (\u0628\u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u0627\u0644\u0627\u0639\u062a\u0645\u0627\u062f\u0627\u062a ";
			VIA_OPERADOR = "\u0645\u0646 \u062e\u0644\u0627\u0644 \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0647\u0627\u062a\u0641 \u0627\u0644\u0645\u062d\u0645\u0648\u0644";
			VIA_OPERADOR_EXPLICACIO = "\u0625\u0631\u0633\u0627\u0644 \u0631\u0633\u0627\u0644\u0629 \u0645\u0646 \u0642\u0628\u0644 \u0645\u0634\u063a\u0644 \u0647\u0627\u062a\u0641\u0643 \u0627\u0644\u0646\u0642\u0627\u0644";
			FINESTRA_EMERGENT = "\u0627\u0644\u0628\u0648\u0628\u200b\u200b";
			FINESTRA_EMERGENT_EXPLICACIO = "\u062a\u0645\u0643\u064a\u0646 \u0645\u0646\u0628\u062b\u0642\u0629 \u0639\u0646\u062f\u0645\u0627  \u062a\u062a\u0644\u0642\u0649  \u0631\u0633\u0627\u0644\u0629 \u0646\u0635\u064a\u0629 \u0642\u0635\u064a\u0631\u0629";
			MARK_AS_READED = "\u0645\u0627\u0631\u0643 \u0627\u0644\u0646\u062d\u0648";
			MARK_AS_READED_EXPLICACIO = "\u064a\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0646\u062d\u0648  \u0628\u0645\u062c\u0631\u062f  \u0625\u063a\u0644\u0627\u0642  \u0646\u0627\u0641\u0630\u0629 \u0645\u0646\u0628\u062b\u0642\u0629";
			break;
		case IDIOMA_XINES_SIMPLIFICAT:
			ESBORRAR_MISSATGE = "\u5220\u9664\u4fe1\u606f";
			ESBORRAR_MISSATGE_TEXT = "\u4f60\u786e\u5b9a\u8981\u5220\u9664\u6b64\u90ae\u4ef6\u5417\uff1f";
			TITOL_OPTIONS =  "\u9009\u9879";
			TITOL_XARXA_SMS = "SMS\u7f51\u7edc";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "\u901a\u8fc7 n2manager";
			VIA_SMS_EXPLICACIO = "\u901a\u8fc7\u7f51\u7edc\u53d1\u9001n2manager\u4f7f\u7528 n2manager\u5b66\u5206\uff08\u6d88\u606f\uff09";
			VIA_OPERADOR = "\u901a\u8fc7\u79fb\u52a8\u8fd0\u8425\u5546";
			VIA_OPERADOR_EXPLICACIO = "\u53d1\u9001\u6d88\u606f\u7531\u60a8\u7684\u79fb\u52a8\u8fd0\u8425\u5546 ";
			FINESTRA_EMERGENT = "\u6d41\u884c";
			FINESTRA_EMERGENT_EXPLICACIO = "\u542f\u7528\u5f39\u51fa\u7a97\u53e3\uff0c\u5f53\u60a8\u6536\u5230\u7684\u77ed\u4fe1";
			MARK_AS_READED = "\u6807\u8bb0\u4e3a\u5df2\u8bfb";
			MARK_AS_READED_EXPLICACIO = "\u90ae\u4ef6\u4fdd\u5b58\u4e3a\u8bfb\u53d6\u4e00\u6b21\u5173\u95ed\u5f39\u51fa\u7684\u7a97\u53e3";
			break;
		case IDIOMA_XINES_TRADICIONAL:
			ESBORRAR_MISSATGE = "\u522a\u9664\u4fe1\u606f";
			ESBORRAR_MISSATGE_TEXT = "\u4f60\u78ba\u5b9a\u8981\u522a\u9664\u6b64\u90f5\u4ef6\u55ce\uff1f";
			TITOL_OPTIONS =  "\u9078\u9805";
			TITOL_XARXA_SMS = "SMS\u7db2\u7d61";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "\u901a\u904e n2manager";
			VIA_SMS_EXPLICACIO = "\u901a\u904e n2manager\u767c\u9001\u6d88\u606f\u7db2\u7d61\uff08\u4f7f\u7528n2manager\u5b78\u5206\uff09";
			VIA_OPERADOR = "\u901a\u904e\u79fb\u52d5\u904b\u71df\u5546";
			VIA_OPERADOR_EXPLICACIO = "\u767c\u9001\u6d88\u606f\u7531\u60a8\u7684\u79fb\u52d5\u904b\u71df\u5546 ";
			FINESTRA_EMERGENT = "\u6d41\u884c";
			FINESTRA_EMERGENT_EXPLICACIO = "\u555f\u7528\u5f48\u51fa\u7a97\u53e3\uff0c\u7576\u60a8\u6536\u5230\u7684\u77ed\u4fe1";
			MARK_AS_READED = "\u6a19\u8a18\u70ba\u5df2\u8b80";
			MARK_AS_READED_EXPLICACIO = "\u90f5\u4ef6\u4fdd\u5b58\u70ba\u8b80\u53d6\u4e00\u6b21\u95dc\u9589\u5f48\u51fa\u7684\u7a97\u53e3";
			break;
		case IDIOMA_HINDI:
			ESBORRAR_MISSATGE = "\u0938\u0902\u0926\u0947\u0936 \u0939\u091f\u093e\u090f\u0901";
			ESBORRAR_MISSATGE_TEXT = "\u0915\u094d\u092f\u093e \u0906\u092a \u0907\u0938 \u0938\u0902\u0926\u0947\u0936 \u0915\u094b \u0939\u091f\u093e\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?";
			TITOL_OPTIONS =  "\u0935\u093f\u0915\u0932\u094d\u092a";
			TITOL_XARXA_SMS = "\u090f\u0938\u090f\u092e\u090f\u0938 \u0928\u0947\u091f\u0935\u0930\u094d\u0915 ";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "n2manager \u0915\u0947 \u092e\u093e\u0927\u094d\u092f\u092e \u0938\u0947";
			VIA_SMS_EXPLICACIO = "n2manager (\u0928\u0947\u091f\u0935\u0930\u094d\u0915 n2manager \u0915\u094d\u0930\u0947\u0921\u093f\u091f \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0915\u0947 \u092e\u093e\u0927\u094d\u092f\u092e \u0938\u0947 \u090f\u0915 \u0938\u0902\u0926\u0947\u0936 \u092d\u0947\u091c\u0947\u0902)";
			VIA_OPERADOR = "\u092e\u094b\u092c\u093e\u0907\u0932 \u0911\u092a\u0930\u0947\u091f\u0930 \u0915\u0947 \u092e\u093e\u0927\u094d\u092f\u092e \u0938\u0947";
			VIA_OPERADOR_EXPLICACIO = "\u0905\u092a\u0928\u0947 \u092e\u094b\u092c\u093e\u0907\u0932 \u0911\u092a\u0930\u0947\u091f\u0930 \u0926\u094d\u0935\u093e\u0930\u093e \u090f\u0915 \u0938\u0902\u0926\u0947\u0936 \u092d\u0947\u091c\u0947\u0902";
			FINESTRA_EMERGENT = "\u092a\u0949\u092a";
			FINESTRA_EMERGENT_EXPLICACIO = "\u090f\u0915 \u092a\u0949\u092a\u0905\u092a \u0938\u0915\u094d\u0937\u092e \u0939\u0948 \u091c\u092c \u0906\u092a \u090f\u0915 \u090f\u0938\u090f\u092e\u090f\u0938 \u092a\u094d\u0930\u093e\u092a\u094d\u0924";
			MARK_AS_READED = "\u0930\u0942\u092a \u092e\u0947\u0902 \u091a\u093f\u0939\u094d\u0928\u093f\u0924 \u0915\u0930\u0947\u0902";
			MARK_AS_READED_EXPLICACIO = "\u0938\u0902\u0926\u0947\u0936 \u0915\u0947 \u0930\u0942\u092a \u092e\u0947\u0902 \u090f\u0915 \u092c\u093e\u0930 \u092a\u0922\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0906\u092a \u092a\u0949\u092a\u0905\u092a \u0935\u093f\u0902\u0921\u094b \u0915\u094b \u092c\u0902\u0926 \u092c\u091a \u0930\u0939\u0947 \u0939\u0948\u0902 ";
			break;
		case IDIOMA_ITALIAN:    					
			ESBORRAR_MISSATGE = "Elimina messaggio";
			ESBORRAR_MISSATGE_TEXT = "Sei sicuro di voler cancellare questo messaggio?";
			TITOL_OPTIONS =  "Opzioni";
			TITOL_XARXA_SMS = "SMS Rete";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "da n2manager";
			VIA_SMS_EXPLICACIO = "Invia un messaggio tramite rete n2manager (utilizzando i crediti n2manager)";
			VIA_OPERADOR = "da operatore mobile";
			VIA_OPERADOR_EXPLICACIO = "Invia un messaggio dal vostro operatore di telefonia mobile ";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Attiva un popup quando si riceve un SMS";
			MARK_AS_READED = "Segna come letto";
			MARK_AS_READED_EXPLICACIO = "I messaggi  vengono  salvati  come  leggere  una volta che l'utente chiude il pop-up";
			break;
		case IDIOMA_JAPAN:
			ESBORRAR_MISSATGE = "\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u524a\u9664 ";
			ESBORRAR_MISSATGE_TEXT = "\u4f60\u786e\u5b9a\u8981\u5220\u9664\u6b64\u90ae\u4ef6\u5417\uff1f";
			TITOL_OPTIONS =  "\u30aa\u30d7\u30b7\u30e7\u30f3";
			TITOL_XARXA_SMS = "SMS\u30cd\u30c3\u30c8\u30ef\u30fc\u30af";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "n2manager\u3092\u4ecb\u3057\u3066";
			VIA_SMS_EXPLICACIO = "\u9001\u4fe1n2manager\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\uff08n2manager\u30af\u30ec\u30b8\u30c3\u30c8\u3092\u4f7f\u7528\u3057\u3066\u304b\u3089\u30e1\u30c3\u30bb\u30fc\u30b8\uff09";
			VIA_OPERADOR = "\u643a\u5e2f\u96fb\u8a71\u4e8b\u696d\u8005\u3092\u4ecb\u3057\u3066";
			VIA_OPERADOR_EXPLICACIO = "\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u9001\u308b\u3042\u306a\u305f\u306e\u643a\u5e2f\u96fb\u8a71\u4e8b\u696d\u8005\u306b\u3088\u308b";
			FINESTRA_EMERGENT = "\u30dd\u30c3\u30d7";
			FINESTRA_EMERGENT_EXPLICACIO = "\u306f\u3001SMS\u3092\u53d7\u4fe1\u3057\u305f\u3068\u304d\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7\u3092\u6709\u52b9\u306b\u3059\u308b";
			MARK_AS_READED = "\u65e2\u8aad\u306b\u3059\u308b";
			MARK_AS_READED_EXPLICACIO = "\u30e1\u30c3\u30bb\u30fc\u30b8\u306f\u3001\u3042\u306a\u305f\u304c\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7\u30a6\u30a3\u30f3\u30c9\u30a6\u3092\u9589\u3058\u3066\u4e00\u5ea6\u8aad\u3093\u3067\u4fdd\u5b58\u3055\u308c\u3066\u3044\u308b";
			break;
		case IDIOMA_PORTUGUESE:
			ESBORRAR_MISSATGE = "Apagar mensagem";
			ESBORRAR_MISSATGE_TEXT = "Tem certeza que quer apagar esta mensagem?";
			TITOL_OPTIONS =  "Op\u00e7\u00f5es";
			TITOL_XARXA_SMS = "rede SMS";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "por n2manager";
			VIA_SMS_EXPLICACIO = "Enviar uma mensagem via rede n2manager (utiliza\u00e7\u00e3o de cr\u00e9ditos n2manager)";
			VIA_OPERADOR = "pela operadora de telefonia m\u00f3vel";
			VIA_OPERADOR_EXPLICACIO = "Enviar uma mensagem pelo seu operador m\u00f3vel";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Activar uma janela popup quando receber uma SMS";
			MARK_AS_READED = "Marcar como lida";
			MARK_AS_READED_EXPLICACIO = "As mensagens s\u00e3o salvas como li uma vez os usu\u00e1rios fechem a janela pop-up";
			break;
		case IDIOMA_GREEK:
			ESBORRAR_MISSATGE = "\u0394\u03b9\u03b1\u03b3\u03c1\u03b1\u03c6\u03ae \u03bc\u03b7\u03bd\u03cd\u03bc\u03b1\u03c4\u03bf\u03c2";
			ESBORRAR_MISSATGE_TEXT = "\u0395\u03af\u03c3\u03c4\u03b5 \u03c3\u03af\u03b3\u03bf\u03c5\u03c1\u03bf\u03b9 \u03cc\u03c4\u03b9 \u03b8\u03ad\u03bb\u03b5\u03c4\u03b5 \u03bd\u03b1 \u03b4\u03b9\u03b1\u03b3\u03c1\u03ac\u03c8\u03b5\u03c4\u03b5 \u03c4\u03bf \u03bc\u03ae\u03bd\u03c5\u03bc\u03b1;";
			TITOL_OPTIONS =  "\u0395\u03c0\u03b9\u03bb\u03bf\u03b3\u03ad\u03c2"; 
			TITOL_XARXA_SMS = "SMS Network";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "\u03bc\u03ad\u03c3\u03c9 n2manager";
			VIA_SMS_EXPLICACIO = "\u0391\u03c0\u03bf\u03c3\u03c4\u03bf\u03bb\u03ae \u03bc\u03b7\u03bd\u03cd\u03bc\u03b1\u03c4\u03bf\u03c2 \u03bc\u03ad\u03c3\u03c9 n2manager \u03b4\u03b9\u03ba\u03c4\u03cd\u03bf\u03c5 (\u03c7\u03c1\u03b7\u03c3\u03b9\u03bc\u03bf\u03c0\u03bf\u03b9\u03ce\u03bd\u03c4\u03b1\u03c2 n2manager credits)";
			VIA_OPERADOR = "\u03bc\u03ad\u03c3\u03c9 \u03c4\u03b7\u03c2 \u03ba\u03b9\u03bd\u03b7\u03c4\u03ae\u03c2 \u03c4\u03b7\u03bb\u03b5\u03c6\u03c9\u03bd\u03af\u03b1\u03c2";
			VIA_OPERADOR_EXPLICACIO = "\u03a3\u03c4\u03b5\u03af\u03bb\u03c9 \u03ad\u03bd\u03b1 \u03bc\u03ae\u03bd\u03c5\u03bc\u03b1 \u03bc\u03b5 \u03c4\u03b7\u03bd \u03b5\u03c4\u03b1\u03b9\u03c1\u03b5\u03af\u03b1 \u03ba\u03b9\u03bd\u03b7\u03c4\u03ae\u03c2 \u03c4\u03b7\u03bb\u03b5\u03c6\u03c9\u03bd\u03af\u03b1\u03c2";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "\u0395\u03bd\u03b5\u03c1\u03b3\u03bf\u03c0\u03bf\u03af\u03b7\u03c3\u03b7 \u03ad\u03bd\u03b1 \u03b1\u03bd\u03b1\u03b4\u03c5\u03cc\u03bc\u03b5\u03bd\u03bf \u03cc\u03c4\u03b1\u03bd \u03bb\u03b1\u03bc\u03b2\u03ac\u03bd\u03b5\u03c4\u03b5 \u03ad\u03bd\u03b1 SMS";
			MARK_AS_READED = "\u03a3\u03ae\u03bc\u03b1\u03bd\u03c3\u03b7 \u03c9\u03c2 \u03b1\u03bd\u03b1\u03b3\u03bd\u03c9\u03c3\u03bc\u03ad\u03bd\u03b1";
			MARK_AS_READED_EXPLICACIO = "\u03a4\u03b1 \u03bc\u03b7\u03bd\u03cd\u03bc\u03b1\u03c4\u03b1 \u03b1\u03c0\u03bf\u03b8\u03b7\u03ba\u03b5\u03cd\u03bf\u03bd\u03c4\u03b1\u03b9 \u03c9\u03c2 \u03b4\u03b9\u03b1\u03b2\u03ac\u03c3\u03b5\u03b9 \u03c4\u03b7 \u03c3\u03c4\u03b9\u03b3\u03bc\u03ae \u03c0\u03bf\u03c5 \u03b8\u03b1 \u03ba\u03bb\u03b5\u03af\u03c3\u03b5\u03b9 \u03c4\u03bf Popup Window";
			break;
		case IDIOMA_TAI:
			ESBORRAR_MISSATGE = "\u0e25\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21 ";
			ESBORRAR_MISSATGE_TEXT = "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e2b\u0e23\u0e37\u0e2d\u0e27\u0e48\u0e32\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e25\u0e1a \u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e19\u0e35\u0e49";
			TITOL_OPTIONS =  "\u0e15\u0e31\u0e27\u0e40\u0e25\u0e37\u0e2d\u0e01";
			TITOL_XARXA_SMS = "SMS \u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22 ";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "\u0e1c\u0e48\u0e32\u0e19 n2manager";
			VIA_SMS_EXPLICACIO = "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e1c\u0e48\u0e32\u0e19\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22 n2manager (\u0e43\u0e0a\u0e49\u0e2a\u0e34\u0e19\u0e40\u0e0a\u0e37\u0e48\u0e2d n2manager)";
			VIA_OPERADOR = "\u0e1c\u0e48\u0e32\u0e19\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e21\u0e37\u0e2d\u0e16\u0e37\u0e2d ";
			VIA_OPERADOR_EXPLICACIO = "\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e17\u0e32\u0e07\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c \u0e40\u0e04\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e17\u0e35\u0e48\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13";
			FINESTRA_EMERGENT = "\u0e1b\u0e4a\u0e2d\u0e1b";
			FINESTRA_EMERGENT_EXPLICACIO = "\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49 \u0e07\u0e32\u0e19\u0e1b\u0e4a\u0e2d\u0e1b\u0e2d\u0e31\u0e1e\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a SMS";
			MARK_AS_READED = "\u0e17\u0e33 \u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e27\u0e48\u0e32\u0e2d\u0e48\u0e32\u0e19";
			MARK_AS_READED_EXPLICACIO = "\u0e02\u0e49\u0e2d \u0e04\u0e27\u0e32\u0e21\u0e08\u0e30\u0e16\u0e39\u0e01\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e27\u0e48\u0e32\u0e2d\u0e48\u0e32\u0e19\u0e41\u0e25\u0e49\u0e27\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e1b\u0e34\u0e14\u0e2b\u0e19\u0e49\u0e32\u0e15\u0e48\u0e32\u0e07\u0e1b\u0e4a\u0e2d\u0e1b\u0e2d\u0e31\u0e1e";
			break;
		case IDIOMA_TURK:
			ESBORRAR_MISSATGE = "Sil mesaj\u0131";
			ESBORRAR_MISSATGE_TEXT = "Sen Bu mesaj\u0131 silmek istedi\u011finizden emin misiniz? ";
			TITOL_OPTIONS =  "Se\u00e7enekler";
			TITOL_XARXA_SMS = "SMS Network";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "n2manager \u00fczerinden";
			VIA_SMS_EXPLICACIO = "G\u00f6ndermek n2manager a\u011f\u0131 (n2manager kredi kullanan yolu ile mesaj)";
			VIA_OPERADOR = "mobil operat\u00f6r \u00fczerinden";
			VIA_OPERADOR_EXPLICACIO = "Send a message mobil operat\u00f6r\u00fc taraf\u0131ndan";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Bir SMS ald\u0131\u011f\u0131n\u0131zda bir pop-up etkinle\u015ftir";
			MARK_AS_READED = "Okundu olarak i\u015faretle";
			MARK_AS_READED_EXPLICACIO = "Mesajlar olarak A\u00e7\u0131lan Pencere yak\u0131n bir kez okumak kaydedilir";
			break;

		case IDIOMA_RUS:
			ESBORRAR_MISSATGE = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435";
			ESBORRAR_MISSATGE_TEXT = "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u044d\u0442\u043e \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435?";
			TITOL_OPTIONS =  "\u041e\u043f\u0446\u0438\u0438";
			TITOL_XARXA_SMS = "SMS Network";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "\u0447\u0435\u0440\u0435\u0437 n2manager";
			VIA_SMS_EXPLICACIO = "\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 n2manager \u0441\u0435\u0442\u0438 (\u0441 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435\u043c n2manager \u043a\u0440\u0435\u0434\u0438\u0442\u043e\u0432)";
			VIA_OPERADOR = "\u0441 \u043f\u043e\u043c\u043e\u0449\u044c\u044e \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0433\u043e \u043e\u043f\u0435\u0440\u0430\u0442\u043e\u0440\u0430";
			VIA_OPERADOR_EXPLICACIO = "\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u043f\u0435\u0440\u0430\u0442\u043e\u0440\u043e\u043c \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0439 \u0441\u0432\u044f\u0437\u0438";
			FINESTRA_EMERGENT = "\u043f\u043e\u043f-\u043c\u0443\u0437\u044b\u043a\u0438 ";
			FINESTRA_EMERGENT_EXPLICACIO = "\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435, \u043a\u043e\u0433\u0434\u0430 \u0432\u044b \u043f\u043e\u043b\u0443\u0447\u0430\u0435\u0442\u0435 SMS";
			MARK_AS_READED = "\u041e\u0442\u043c\u0435\u0442\u0438\u0442\u044c \u043a\u0430\u043a \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u043d\u043d\u043e\u0435";
			MARK_AS_READED_EXPLICACIO = "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u044e\u0442\u0441\u044f \u043a\u0430\u043a \u0447\u0438\u0442\u0430\u0442\u044c, \u043a\u043e\u0433\u0434\u0430 \u0432\u044b \u0437\u0430\u043a\u0440\u044b\u0432\u0430\u0435\u0442\u0435 \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0435\u0433\u043e \u043e\u043a\u043d\u0430";
			break;

		case IDIOMA_COREA:
			ESBORRAR_MISSATGE = "\uba54\uc2dc\uc9c0 \uc0ad\uc81c";
			ESBORRAR_MISSATGE_TEXT = "\ub2f9\uc2e0\uc740 \ub2f9\uc2e0\uc774 \uba54\uc2dc\uc9c0\ub97c \uc0ad\uc81c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
			TITOL_OPTIONS =  "\uc635\uc158";
			TITOL_XARXA_SMS = "SMS\ub294 \ub124\ud2b8\uc6cc\ud06c";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "n2manager\ub97c \ud1b5\ud574";
			VIA_SMS_EXPLICACIO = "\ubcf4\ub0b4\uae30 n2manager \ub124\ud2b8\uc6cc\ud06c (n2manager \ud06c\ub808\ub527\uc744 \uc0ac\uc6a9\ud558\uc5ec \uba54\uc2dc\uc9c0\ub97c \ud1b5\ud574)";
			VIA_OPERADOR = "\ubaa8\ubc14\uc77c \uc5c5\uccb4\ub97c \ud1b5\ud574";
			VIA_OPERADOR_EXPLICACIO = "\uba54\uc2dc\uc9c0\ub97c \ubcf4\ub0b4 \uadc0\ud558\uc758 \ubaa8\ubc14\uc77c \uc6b4\uc601 \uc5c5\uccb4";
			FINESTRA_EMERGENT = "\ud31d\uc5c5";
			FINESTRA_EMERGENT_EXPLICACIO = "\ub2f9\uc2e0\uc740 SMS\ub97c\ubc1b\uc744 \ub54c \ud31d\uc5c5\uc744 \uc0ac\uc6a9";
			MARK_AS_READED = "\uc77d\uc740 \uc0c1\ud0dc\ub85c \ud45c\uc2dc";
			MARK_AS_READED_EXPLICACIO = "\uba54\uc2dc\uc9c0\ub294 \ub2f9\uc2e0\uc774 \ud31d\uc5c5 \ucc3d\uc744 \ub2eb \uc73c \ud55c\ubc88 \uc77d\uc5b4 \uc800\uc7a5\ub429\ub2c8\ub2e4";
			break;
		case IDIOMA_EUSKERA:
			ESBORRAR_MISSATGE = "Mezua ezabatu";
			ESBORRAR_MISSATGE_TEXT = "Ziur zaude TXOSTEN hau ezabatu nahi duzula?";
			TITOL_OPTIONS =  "Aukerak";
			TITOL_XARXA_SMS = "SMS Sarea";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "n2manager bidea";
			VIA_SMS_EXPLICACIO = "Bidali mezu bat n2manager sarearen (n2manager kredituak erabiliz) bidez ";
			VIA_OPERADOR = "Operadore mugikor baten bidez";
			VIA_OPERADOR_EXPLICACIO = "Mezu bat bidale zure operadore mugikorraren bidez";
			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Gaitu laster bat SMS bat jasoko duzu";
			MARK_AS_READED = "Markatu irakurritako gisa ";
			MARK_AS_READED_EXPLICACIO = "Mezuak gordetzen dira irakurrita gisa zarenean itxi Popup leihoa";
			break;
		default:
			ESBORRAR_MISSATGE = "Delete message";
			ESBORRAR_MISSATGE_TEXT = "Are you sure you want to delete this message?";
			TITOL_OPTIONS =  "Options";
			TITOL_XARXA_SMS = "SMS Network";
			TITOL_POPUP = "POPUP";
			VIA_SMS = "via n2manager";
			VIA_SMS_EXPLICACIO = "Send a message via n2manager network (using n2manager credits)";
			VIA_OPERADOR = "via mobile operator";
			VIA_OPERADOR_EXPLICACIO = "Send a message by your mobile operator";

			FINESTRA_EMERGENT = "Popup";
			FINESTRA_EMERGENT_EXPLICACIO = "Enable a popup when you receive an SMS";
			MARK_AS_READED = "Mark as readed";
			MARK_AS_READED_EXPLICACIO = "Messages  are  saved  as  read  once users close the pop-up";
		}

		return carregatsCorrectament;
	}


	/**
	 * Called by updatePOPUP after the merged text has already been appended to the last entry's
	 * textSMS. When another entry is on screen the view is left alone, and updateEDPopup shows the
	 * merged text later when the user pages back. It returns true before the runnable has run.
	 */
	public static boolean updatePOPUPSameRemitent(String textSMS) {

		smsPopupContext.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// only while the popup shows that sender's message, the last one
		    	if (NUM_SHOWING_SMS == NUM_CURRENT_SMS) textsmsPopup.setText(textsmsPopup.getText() + textSMS);
		    }
		});



		return true;

	}


	/**
	 * The entry point for each new message after launch. A sender equal to LAST_REMITENT is merged
	 * into the last entry; any other sender gets a new slot. For example, messages from A, A and B
	 * give entry 1 with numSUBsms 1 and both texts joined, and entry 2 for B. The merge path
	 * expects NUM_CURRENT_SMS to be at least 1, which recuperarParametres sets.
	 */
	public static boolean updatePOPUP(String nomAsociat, String stringDate,
			String textSMS, Uri BitmapContacteUri, String telf, String IDSMS) {

		if (LAST_REMITENT.equals(nomAsociat)) {
			// If the last entry was deleted and the same sender writes again, the slot is reused.
			// Its text restarts empty, and IDSMS[0] becomes "none", which deleteSMSbyID skips, so
			// only the new id in the next slot refers to a live row.
			if (taulaSMS[NUM_CURRENT_SMS-1].erased) {

				taulaSMS[NUM_CURRENT_SMS-1].textSMS = "";
				taulaSMS[NUM_CURRENT_SMS-1].IDSMS[0] = "none"; 
				taulaSMS[NUM_CURRENT_SMS-1].erased = false;

			}

			popupED actual = taulaSMS[NUM_CURRENT_SMS-1];
			// Doubles the id array before the index would overflow. With length 50 and numSUBsms
			// 49 the check 50 >= 50 grows the array to 100, so the increment to 50 writes a valid
			// slot. Without this check, index 50 would throw.
			if (actual.numSUBsms + 1 >= actual.IDSMS.length) {
				actual.IDSMS = Arrays.copyOf(actual.IDSMS, actual.IDSMS.length * 2);
			}
			taulaSMS[NUM_CURRENT_SMS-1].numSUBsms++;
			taulaSMS[NUM_CURRENT_SMS-1].IDSMS[taulaSMS[NUM_CURRENT_SMS-1].numSUBsms] = new String(IDSMS); 
			taulaSMS[NUM_CURRENT_SMS-1].textSMS += textSMS;

			// Failures are swallowed, for example when runOnUiThread is reached without a live
			// activity. The table entry is already updated, so the text appears on the next
			// redraw.
			try {
				updatePOPUPSameRemitent(textSMS);
			} catch (Exception e) {}

			try {
				current_num_sms_popup +=1;
			} catch (Exception e){} 

		} else {

			// A new sender first makes sure the table has room for one more slot, then raises both
			// counters and fills the slot. updateEDPopup(false, false) then refreshes only the
			// counter and arrows. For example, while showing 1 of 1, a new sender makes the
			// counter "(1/2)" and shows the right arrow, and the first message stays on screen.
			LAST_REMITENT = nomAsociat;
			ampliarTaulaSMS(NUM_CURRENT_SMS + 1);
			NUM_CURRENT_SMS++;
			NUM_VISIBLE_CURRENT_SMS++;
			taulaSMS[NUM_CURRENT_SMS-1].nomAsociat = nomAsociat;
			taulaSMS[NUM_CURRENT_SMS-1].stringDate = stringDate;
			taulaSMS[NUM_CURRENT_SMS-1].textSMS = textSMS;
			taulaSMS[NUM_CURRENT_SMS-1].BitmapContacteUri = BitmapContacteUri;
			taulaSMS[NUM_CURRENT_SMS-1].telf = telf;
			taulaSMS[NUM_CURRENT_SMS-1].IDSMS[0] = new String(IDSMS);
			taulaSMS[NUM_CURRENT_SMS-1].numSUBsms = 0;

			updateEDPopup(false, false);

		}

		return true;

	}


	/**
	 * Grows the table to the larger of the requested size and double the old length, and fills
	 * every new slot with an empty popupED, so indexes below the new length are never null. For
	 * example, a 50-slot table asked for 51 becomes 100 slots, with slots 50 to 99 fresh.
	 */
	private static void ampliarTaulaSMS(int mida) {
		if (mida > taulaSMS.length) {
			int midaAnterior = taulaSMS.length;
			popupED[] nova = Arrays.copyOf(taulaSMS, Math.max(mida, midaAnterior * 2));
			for (int i = midaAnterior; i < nova.length; i++) {
				nova[i] = smsPopupContext.new popupED();
			}
			taulaSMS = nova;
		}
	}

	/**
	 * Redraws on the UI thread and returns true before the runnable runs. With POPUPenBLANC it
	 * clears the texts, hides the photo and arrows and turns off calling. Otherwise it recomputes
	 * the counter and the arrows from the erased flags. When updatePopup is true it also copies
	 * the shown entry into the views and picks up its phone number.
	 */
	private static boolean updateEDPopup(boolean updatePopup, boolean POPUPenBLANC) {

		smsPopupContext.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {

		    	if (POPUPenBLANC) {

		    		icon_SMSleft = (Button)smsPopupContext.findViewById(R.id.smsLeft);
		    		icon_SMSleft.setVisibility(View.GONE);

		    		icon_SMSRight = (Button)smsPopupContext.findViewById(R.id.smsRight);
		    		icon_SMSRight.setVisibility(View.GONE);

		    		remitentPopup.setText(" ");
		    		dataPopup.setText(" ");
		    		textsmsPopup.setText(" ");
		            try { fotoContactePopup.setVisibility(View.INVISIBLE); } catch (Exception e){}

		    		WE_CAN_PHONE = false;

		    	} else { 

		    		icon_SMSleft = (Button)smsPopupContext.findViewById(R.id.smsLeft);
		    		icon_SMSRight = (Button)smsPopupContext.findViewById(R.id.smsRight);

		    		// The position counts the non-erased entries before the current one, plus one.
		    		// For example, with NUM_SHOWING_SMS 4 and slots 0, 1 and 2 of which slot 1 is
		    		// erased, slots 2 and 0 count, so num is 3. With three visible entries the
		    		// counter reads "(3/3)".
		    		int num = 1;
		    		if (NUM_SHOWING_SMS > 1) {
		    			for (int i=NUM_SHOWING_SMS; i>1; i--) {
		    				try {
		    					if (!taulaSMS[i-1-1].erased) num++;
		    				} catch (Exception e){} 
		    			}	
		    		}

		    		// With one visible entry or none, the counter shows a blank.
		    		if (NUM_VISIBLE_CURRENT_SMS > 1) {
		    			contadorSMSPopup.setText(    "(" + num+"/"+NUM_VISIBLE_CURRENT_SMS + ")");
		    		} else contadorSMSPopup.setText(" ");


		    		// The left arrow appears only if some entry before the current one is not
		    		// erased. This is the same scan as the counter, so the arrow and the counter
		    		// always agree.
		    		boolean mesSMSesquerra = false;
		    		if (NUM_SHOWING_SMS > 1) {
		    			for (int i=NUM_SHOWING_SMS; i>1; i--) {
		    				try {
		    					if (!taulaSMS[i-1-1].erased) mesSMSesquerra = true;
		    				} catch (Exception e){} 
		    			}	
		    		}
		    		if (mesSMSesquerra) icon_SMSleft.setVisibility(View.VISIBLE);
		    		else icon_SMSleft.setVisibility(View.GONE);


		    		// Slots NUM_SHOWING_SMS to NUM_CURRENT_SMS-1 are the 0-based indexes after the
		    		// current entry. Any of them that is not erased makes the right arrow visible.
		    		boolean mesSMSdreta = false;
		    		if (NUM_SHOWING_SMS < NUM_CURRENT_SMS) {
		    			for (int i=NUM_SHOWING_SMS; i<NUM_CURRENT_SMS; i++) {
		    				try {
		    					if (!taulaSMS[i].erased) mesSMSdreta = true;
		    				} catch (Exception e){} 
		    			}	
		    		}
		    		if (mesSMSdreta) icon_SMSRight.setVisibility(View.VISIBLE);
		    		else icon_SMSRight.setVisibility(View.GONE);


		    		if (updatePopup) {

		    			remitentPopup.setText(taulaSMS[NUM_SHOWING_SMS-1].nomAsociat);
		    			dataPopup.setText(taulaSMS[NUM_SHOWING_SMS-1].stringDate);

		    			textsmsPopup.setText(taulaSMS[NUM_SHOWING_SMS-1].textSMS);
		    			// Falls back to the unknown-contact icon when the entry has no photo URI
		    			// or the URI fails to load.
		    			try {
		    				if (taulaSMS[NUM_SHOWING_SMS-1].BitmapContacteUri != null) {
		    					fotoContactePopup.setImageURI(taulaSMS[NUM_SHOWING_SMS-1].BitmapContacteUri);
		    				} else fotoContactePopup.setImageResource(R.drawable.icon_unknown);
		    			} catch (Exception e){
		    				fotoContactePopup.setImageResource(R.drawable.icon_unknown);
		    			} 


		    			// The send and call paths use the number of the entry on screen. This
		    			// branch only ever sets WE_CAN_PHONE to true and never clears it.
		    			try {
		    				telephone = taulaSMS[NUM_SHOWING_SMS-1].telf;
		    				if (telephone.length()>1) WE_CAN_PHONE = true;
		    			} catch (Exception e){} 


		    		}
		    	}

		    }
		});

		return true;

	}

	/**
	 * Called after a delete to move off the erased entry. It searches right first. If that finds
	 * nothing, it searches left from where the right search stopped. For example, with 3 entries,
	 * entry 2 just deleted and 3 erased earlier, the right search stops at 3 and the left search
	 * lands on 1. If every entry is erased, the popup is blanked and the method returns false.
	 */
	public static boolean updatePOPUPAfterDeleting() {

		boolean trobatSMS = false;
		boolean block = false;

		while (!block && !trobatSMS) {
			if (NUM_SHOWING_SMS < NUM_CURRENT_SMS) NUM_SHOWING_SMS++; else block = true;
			if (!block) {if (!taulaSMS[NUM_SHOWING_SMS-1].erased) {trobatSMS = true; updateEDPopup(true, false); } } 
		}

		if (!trobatSMS) {
			block = false;
			while (!block && !trobatSMS) { 
				if (NUM_SHOWING_SMS > 1) NUM_SHOWING_SMS--; else block = true;
				if (!block)  {if (!taulaSMS[NUM_SHOWING_SMS-1].erased) {trobatSMS = true; updateEDPopup(true, false); } }
			}
		}

		if (!trobatSMS) {
			updateEDPopup(true, true); return false;
		}

		return true;	

	}

	/**
	 * Copies the radio buttons into SMSReceiver.XARXA_SMS_POPUP and SW.XARXA_SMS_POPUP and flags
	 * the settings for saving. If neither button is checked, the value stays as it was, but the
	 * save flag is still set.
	 */
	public boolean updatePreferencesXarxaSMS_SETTINGS() {
		if (rbutton_viaSMS_SETTINGS.isChecked()) SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
		else if (rbutton_viaOperador_SETTINGS.isChecked()) SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_OPERADOR;
		SW.XARXA_SMS_POPUP = SMSReceiver.XARXA_SMS_POPUP;
		NEED_SAVE_DADESSW = true;
		return true;
	}

	/**
	 * Turns the position and edit signature rows on or off together. Enabled rows get black titles
	 * with grey descriptions, and disabled rows are drawn in light grey.
	 */
	public boolean activateOptionsSignatura_SETTINGS(boolean activate) {
		linearPosicioSignatura_SETTINGS.setFocusable(activate);
		linearPosicioSignatura_SETTINGS.setEnabled(activate);
		linearPosicioSignatura_SETTINGS.setClickable(activate);
		linearEditarSignatura_SETTINGS.setFocusable(activate);
		linearEditarSignatura_SETTINGS.setEnabled(activate);
		linearEditarSignatura_SETTINGS.setClickable(activate);

		if (activate) {
			((TextView) smsPopupContext.findViewById(R.id.posicioSignatura_SETTINGS)).setTextColor(Color.rgb(0, 0, 0));
			((TextView) smsPopupContext.findViewById(R.id.posicioSignaturaText_SETTINGS)).setTextColor(Color.rgb(102, 102, 102));
			((TextView) smsPopupContext.findViewById(R.id.editarSignatura_SETTINGS)).setTextColor(Color.rgb(0, 0, 0));
			((TextView) smsPopupContext.findViewById(R.id.editarSignaturaText_SETTINGS)).setTextColor(Color.rgb(102, 102, 102));
		} else {
			((TextView) smsPopupContext.findViewById(R.id.posicioSignatura_SETTINGS)).setTextColor(Color.rgb(200, 200, 200));
			((TextView) smsPopupContext.findViewById(R.id.posicioSignaturaText_SETTINGS)).setTextColor(Color.rgb(190, 190, 190));
			((TextView) smsPopupContext.findViewById(R.id.editarSignatura_SETTINGS)).setTextColor(Color.rgb(200, 200, 200));
			((TextView) smsPopupContext.findViewById(R.id.editarSignaturaText_SETTINGS)).setTextColor(Color.rgb(190, 190, 190));
		}
		return true;
	}

	/**
	 * Ties the mark-as-read row to the show-popup option. When the popup is switched off, the row
	 * and its checkbox stop taking focus or clicks and are greyed out.
	 */
	public boolean activateReadedPopup_SETTINGS(boolean activate) {
		linearPopupReaded_SETTINGS.setFocusable(activate);
		linearPopupReaded_SETTINGS.setEnabled(activate);
		linearPopupReaded_SETTINGS.setClickable(activate);
		checkPopupReaded_SETTINGS.setEnabled(activate);
		checkPopupReaded_SETTINGS.setFocusable(activate);

		if (activate) {
			((TextView) smsPopupContext.findViewById(R.id.titolPopupReaded_SETTINGS)).setTextColor(Color.rgb(0, 0, 0));
			((TextView) smsPopupContext.findViewById(R.id.textPopupReaded_SETTINGS)).setTextColor(Color.rgb(102, 102, 102));
		} else {
			((TextView) smsPopupContext.findViewById(R.id.titolPopupReaded_SETTINGS)).setTextColor(Color.rgb(200, 200, 200));
			((TextView) smsPopupContext.findViewById(R.id.textPopupReaded_SETTINGS)).setTextColor(Color.rgb(190, 190, 190));
		}
		return true;
	}

	/**
	 * Builds the options view. It copies the static texts into the labels, so loadTexts must have
	 * run, and sets the radios and checkboxes from the current static settings. Then it attaches
	 * touch, focus and click handlers. Each change is written straight into SMSReceiver, SW or
	 * Preferences fields, and only network changes mark the data for saving.
	 */
	private boolean inicialitzacions_settingsScreen() {

		TextView text_dummy = (TextView) smsPopupContext.findViewById(R.id.titolConfiguracioPopup);
		text_dummy.setText(TITOL_OPTIONS);
		TextView text_dummy1 = (TextView) smsPopupContext.findViewById(R.id.titolXarxaSMS_SETTINGS);
		text_dummy1.setText("  " + TITOL_XARXA_SMS);
		TextView text_dummy2 = (TextView) smsPopupContext.findViewById(R.id.titolPOPUP_SETTINGS);
		text_dummy2.setText("  " + TITOL_POPUP);
		TextView text_dummy3 = (TextView) smsPopupContext.findViewById(R.id.titolViaSMS_SETTINGS);
		text_dummy3.setText(VIA_SMS);
		TextView text_dummy4 = (TextView) smsPopupContext.findViewById(R.id.explicacioViaSMS_SETTINGS);
		text_dummy4.setText(VIA_SMS_EXPLICACIO);
		TextView text_dummy5 = (TextView) smsPopupContext.findViewById(R.id.titol_operadorMobil_SETTINGS);
		text_dummy5.setText(VIA_OPERADOR);
		TextView text_dummy6 = (TextView) smsPopupContext.findViewById(R.id.text_via_operador_SETTINGS);
		text_dummy6.setText(VIA_OPERADOR_EXPLICACIO);
		TextView text_dummy7 = (TextView) smsPopupContext.findViewById(R.id.titolActivarPopup_SETTINGS);
		text_dummy7.setText(FINESTRA_EMERGENT);
		TextView text_dummy8 = (TextView) smsPopupContext.findViewById(R.id.textActivarPopup_SETTINGS);
		text_dummy8.setText(FINESTRA_EMERGENT_EXPLICACIO);
		TextView text_dummy9 = (TextView) smsPopupContext.findViewById(R.id.titolPopupReaded_SETTINGS);
		text_dummy9.setText(MARK_AS_READED);
		TextView text_dummy10 = (TextView) smsPopupContext.findViewById(R.id.textPopupReaded_SETTINGS);
		text_dummy10.setText(MARK_AS_READED_EXPLICACIO);

		rbutton_viaSMS_SETTINGS = (RadioButton) smsPopupContext.findViewById(R.id.rb_via_n2sms_SETTINGS);
		rbutton_viaOperador_SETTINGS = (RadioButton) smsPopupContext.findViewById(R.id.rb_via_operador_SETTINGS);

		// Any network value other than SMS_VIA_N2MANAGER shows the operator option as checked.
		if (SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_N2MANAGER) {
			rbutton_viaSMS_SETTINGS.setChecked(true);
			rbutton_viaOperador_SETTINGS.setChecked(false);
		} else {
			rbutton_viaOperador_SETTINGS.setChecked(true);
			rbutton_viaSMS_SETTINGS.setChecked(false);
		}

		checkShowPopup_SETTINGS = (CheckBox) smsPopupContext.findViewById(R.id.checkActivarPopup_SETTINGS);
		checkShowPopup_SETTINGS.setChecked(SW.OPTION_SHOW_POPUP);
		checkShowPopup_SETTINGS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SW.OPTION_SHOW_POPUP = checkShowPopup_SETTINGS.isChecked();
				activateReadedPopup_SETTINGS(SW.OPTION_SHOW_POPUP);
			}
		});

		checkPopupReaded_SETTINGS = (CheckBox) smsPopupContext.findViewById(R.id.checkPopupReaded_SETTINGS);
		checkPopupReaded_SETTINGS.setChecked(SW.MARK_AS_READED_POPUP);
		checkPopupReaded_SETTINGS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SW.MARK_AS_READED_POPUP = checkPopupReaded_SETTINGS.isChecked();
			}
		});

		checkSignatura_SETTINGS = (CheckBox) smsPopupContext.findViewById(R.id.checkSignatura_SETTINGS);
		checkSignatura_SETTINGS.setChecked(Preferences.ActivarSignatura);
		checkSignatura_SETTINGS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Preferences.ActivarSignatura = checkSignatura_SETTINGS.isChecked();
				activateOptionsSignatura_SETTINGS(Preferences.ActivarSignatura);
			}
		});

		lviaSMS_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linear_viaSMS_SETTINGS);
		lviaOperator_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linear_viaOperator_SETTINGS);

		linearShowPopup_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearPopupGran_SETTINGS);
		linearShowPopup_SETTINGS.setFocusable(true);
		linearPopupReaded_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearPopupReaded1_SETTINGS);
		linearPopupReaded_SETTINGS.setFocusable(true);
		linearSignatura_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearSignatura_SETTINGS);
		linearSignatura_SETTINGS.setFocusable(true);
		linearsubSignatura_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearsubSignatura_SETTINGS);
		linearsubSignatura_SETTINGS.setFocusable(true);
		linearPosicioSignatura_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearPosicioSignatura_SETTINGS);
		linearPosicioSignatura_SETTINGS.setFocusable(true);
		linearEditarSignatura_SETTINGS = (LinearLayout) smsPopupContext.findViewById(R.id.linearEditarSignatura_SETTINGS);
		linearEditarSignatura_SETTINGS.setFocusable(true);

		// The touch handlers on the rows return true and so consume the touch. Touches therefore
		// never reach the rows' click listeners set further down, which serve key or trackball
		// activation instead. On release the row colour is restored and the network is applied.
		lviaSMS_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lviaSMS_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					lviaSMS_SETTINGS.setBackgroundColor(Color.WHITE);
					// Applies the server choice only when it is not already selected, so repeated
					// taps do not set the save flag again.
					if (!viaSMS_enabled_SETTINGS) {
						viaSMS_enabled_SETTINGS = true;
						viaOperator_enabled_SETTINGS = false;
						SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
						NEED_SAVE_DADESSW = true;
						rbutton_viaSMS_SETTINGS.setChecked(viaSMS_enabled_SETTINGS);
						rbutton_viaOperador_SETTINGS.setChecked(viaOperator_enabled_SETTINGS);
						updatePreferencesXarxaSMS_SETTINGS();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					lviaSMS_SETTINGS.setBackgroundColor(Color.WHITE);
				}
				return true;
			}
		});

		lviaOperator_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lviaOperator_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					lviaOperator_SETTINGS.setBackgroundColor(Color.WHITE);
					if (!viaOperator_enabled_SETTINGS) {
						viaSMS_enabled_SETTINGS = false;
						viaOperator_enabled_SETTINGS = true;
						SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_OPERADOR;
						NEED_SAVE_DADESSW = true;
						rbutton_viaSMS_SETTINGS.setChecked(viaSMS_enabled_SETTINGS);
						rbutton_viaOperador_SETTINGS.setChecked(viaOperator_enabled_SETTINGS);
						updatePreferencesXarxaSMS_SETTINGS();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					lviaOperator_SETTINGS.setBackgroundColor(Color.WHITE);
				}
				return true;
			}
		});

		// Toggles the show-popup checkbox on release and greys the mark-as-read row out or in to
		// match. A cancelled gesture only restores the colour.
		linearShowPopup_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linearShowPopup_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					linearShowPopup_SETTINGS.setBackgroundColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					linearShowPopup_SETTINGS.setBackgroundColor(Color.WHITE);
					checkShowPopup_SETTINGS.setChecked(!checkShowPopup_SETTINGS.isChecked());
					SW.OPTION_SHOW_POPUP = checkShowPopup_SETTINGS.isChecked();
					activateReadedPopup_SETTINGS(SW.OPTION_SHOW_POPUP);
				}
				return true;
			}
		});

		linearPopupReaded_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linearPopupReaded_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					linearPopupReaded_SETTINGS.setBackgroundColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					linearPopupReaded_SETTINGS.setBackgroundColor(Color.WHITE);
					checkPopupReaded_SETTINGS.setChecked(!checkPopupReaded_SETTINGS.isChecked());
					SW.MARK_AS_READED_POPUP = checkPopupReaded_SETTINGS.isChecked();
				}
				return true;
			}
		});

		// One listener is shared by the signature row and its sub-row, so pressing either one
		// highlights both and toggles the same option.
		View.OnTouchListener onTouchSignatura = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linearSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
					linearsubSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					linearSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					linearsubSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					linearSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					linearsubSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					checkSignatura_SETTINGS.setChecked(!checkSignatura_SETTINGS.isChecked());
					Preferences.ActivarSignatura = checkSignatura_SETTINGS.isChecked();
					activateOptionsSignatura_SETTINGS(Preferences.ActivarSignatura);
				}
				return true;
			}
		};
		linearSignatura_SETTINGS.setOnTouchListener(onTouchSignatura);
		linearsubSignatura_SETTINGS.setOnTouchListener(onTouchSignatura);

		// Opens the position dialog on release and raises SW.showingDIALOG. The dialog was built
		// by crearDialogs, so it shows the value stored when it was built.
		linearPosicioSignatura_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linearPosicioSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					linearPosicioSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					linearPosicioSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					posicioSigDialog_SETTINGS.show();
					SW.showingDIALOG = true;
				}
				return true;
			}
		});

		linearEditarSignatura_SETTINGS.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					linearEditarSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					linearEditarSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					linearEditarSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					signaturaDialog_SETTINGS.show();
					SW.showingDIALOG = true;
				}
				return true;
			}
		});

		// The focus listeners mirror the pressed colours for key navigation. A row and its
		// checkbox share a listener, so focusing either one highlights the row.
		View.OnFocusChangeListener onFocusListenerShowPopup = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) linearShowPopup_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else linearShowPopup_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		linearShowPopup_SETTINGS.setOnFocusChangeListener(onFocusListenerShowPopup);
		checkShowPopup_SETTINGS.setOnFocusChangeListener(onFocusListenerShowPopup);

		View.OnFocusChangeListener onFocusListenerPopupReaded = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) linearPopupReaded_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else linearPopupReaded_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		linearPopupReaded_SETTINGS.setOnFocusChangeListener(onFocusListenerPopupReaded);
		checkPopupReaded_SETTINGS.setOnFocusChangeListener(onFocusListenerPopupReaded);

		View.OnFocusChangeListener onFocusListenerSignatura = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					linearSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
					linearsubSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				} else {
					linearSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
					linearsubSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
				}
			}
		};
		linearSignatura_SETTINGS.setOnFocusChangeListener(onFocusListenerSignatura);
		checkSignatura_SETTINGS.setOnFocusChangeListener(onFocusListenerSignatura);
		linearsubSignatura_SETTINGS.setOnFocusChangeListener(onFocusListenerSignatura);

		View.OnFocusChangeListener onFocusListenerPosicioSignatura = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) linearPosicioSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else linearPosicioSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		linearPosicioSignatura_SETTINGS.setOnFocusChangeListener(onFocusListenerPosicioSignatura);

		View.OnFocusChangeListener onFocusListenereditarSignatura = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) linearEditarSignatura_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else linearEditarSignatura_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		linearEditarSignatura_SETTINGS.setOnFocusChangeListener(onFocusListenereditarSignatura);

		View.OnFocusChangeListener onFocusListenerSMS = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) lviaSMS_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else lviaSMS_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		rbutton_viaSMS_SETTINGS.setOnFocusChangeListener(onFocusListenerSMS);
		lviaSMS_SETTINGS.setOnFocusChangeListener(onFocusListenerSMS);

		View.OnFocusChangeListener onFocusListenerOperator = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) lviaOperator_SETTINGS.setBackgroundColor(Color.LTGRAY);
				else lviaOperator_SETTINGS.setBackgroundColor(Color.WHITE);
			}
		};
		rbutton_viaOperador_SETTINGS.setOnFocusChangeListener(onFocusListenerOperator);
		lviaOperator_SETTINGS.setOnFocusChangeListener(onFocusListenerOperator);

		// Unlike the touch path, this writes the server choice before the guard, so the value is
		// set even when the row is already selected. The save flag and radios change only inside
		// the guard.
		View.OnClickListener onClickListenerSMS = new View.OnClickListener() {
			public void onClick(View v) {
				SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
				if (!viaSMS_enabled_SETTINGS) {
					viaSMS_enabled_SETTINGS = true;
					viaOperator_enabled_SETTINGS = false;
					SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
					NEED_SAVE_DADESSW = true;
					rbutton_viaSMS_SETTINGS.setChecked(viaSMS_enabled_SETTINGS);
					rbutton_viaOperador_SETTINGS.setChecked(viaOperator_enabled_SETTINGS);
					updatePreferencesXarxaSMS_SETTINGS();
				}
			}
		};
		rbutton_viaSMS_SETTINGS.setOnClickListener(onClickListenerSMS);
		lviaSMS_SETTINGS.setOnClickListener(onClickListenerSMS);

		// Writes Preferences.XARXA_SMS before the guard and SMSReceiver.XARXA_SMS_POPUP only
		// inside it. Clicking while the operator option is already selected therefore changes only
		// the Preferences field.
		View.OnClickListener onClickListenerOperator = new View.OnClickListener() {
			public void onClick(View v) {
				Preferences.XARXA_SMS = SMSReceiver.SMS_VIA_OPERADOR;
				if (!viaOperator_enabled_SETTINGS) {
					viaSMS_enabled_SETTINGS = false;
					viaOperator_enabled_SETTINGS = true;
					SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_OPERADOR;
					NEED_SAVE_DADESSW = true;
					rbutton_viaSMS_SETTINGS.setChecked(viaSMS_enabled_SETTINGS);
					rbutton_viaOperador_SETTINGS.setChecked(viaOperator_enabled_SETTINGS);
					updatePreferencesXarxaSMS_SETTINGS();
				}
			}
		};
		rbutton_viaOperador_SETTINGS.setOnClickListener(onClickListenerOperator);
		lviaOperator_SETTINGS.setOnClickListener(onClickListenerOperator);

		View.OnClickListener onClickShowPopup = new View.OnClickListener() {
			public void onClick(View v) {
				checkShowPopup_SETTINGS.setChecked(!checkShowPopup_SETTINGS.isChecked());
				SW.OPTION_SHOW_POPUP = checkShowPopup_SETTINGS.isChecked();
				activateReadedPopup_SETTINGS(SW.OPTION_SHOW_POPUP);
			}
		};
		linearShowPopup_SETTINGS.setOnClickListener(onClickShowPopup);

		View.OnClickListener onClickPopupReaded = new View.OnClickListener() {
			public void onClick(View v) {
				checkPopupReaded_SETTINGS.setChecked(!checkPopupReaded_SETTINGS.isChecked());
				SW.MARK_AS_READED_POPUP = checkPopupReaded_SETTINGS.isChecked();
			}
		};
		linearPopupReaded_SETTINGS.setOnClickListener(onClickPopupReaded);

		View.OnClickListener onClickSignatura = new View.OnClickListener() {
			public void onClick(View v) {
				checkSignatura_SETTINGS.setChecked(!checkSignatura_SETTINGS.isChecked());
				Preferences.ActivarSignatura = checkSignatura_SETTINGS.isChecked();
				activateOptionsSignatura_SETTINGS(Preferences.ActivarSignatura);
			}
		};
		linearSignatura_SETTINGS.setOnClickListener(onClickSignatura);
		linearsubSignatura_SETTINGS.setOnClickListener(onClickSignatura);

		View.OnClickListener onClickPosicioSignatura = new View.OnClickListener() {
			public void onClick(View v) {
				posicioSigDialog_SETTINGS.show();
				SW.showingDIALOG = true;
			}
		};
		linearPosicioSignatura_SETTINGS.setOnClickListener(onClickPosicioSignatura);

		// Shows the signature editor and then the position chooser, one right after the other.
		View.OnClickListener onClickEditarSignatura = new View.OnClickListener() {
			public void onClick(View v) {
				signaturaDialog_SETTINGS.show();
				posicioSigDialog_SETTINGS.show();
				SW.showingDIALOG = true;
			}
		};
		linearEditarSignatura_SETTINGS.setOnClickListener(onClickEditarSignatura);

		return true;
	}


	public static boolean deleteSMSbyID(String ID) {
		if (ID.equals("none")) return false;
		else {
			try {
				smsPopupContext.getContentResolver().delete(Uri.parse("content://sms/"  + ID), null, null);
			} catch (Exception e) {}  
			return true;
		}
	}

	/**
	 * Builds the position chooser, the signature editor and the delete confirmation. An exception
	 * returns false and leaves any dialog not yet built null. The delete dialog keeps the title
	 * and message that were current when it was built.
	 */
	private boolean crearDialogs() {
		try {
			// options screen: where the signature goes, and its text
			modesPosicioSignatura_SETTINGS = new String[] { getString(R.string.AL_COMENCAMENT), getString(R.string.AL_FINAL) };
			// Preselects the stored position. A choice stores index 0 or 1 and closes the dialog.
			// The reply box prefill reads the new value only the next time inicialitzacions runs.
			posicioSigDialog_SETTINGS = new AlertDialog.Builder(this).setSingleChoiceItems(modesPosicioSignatura_SETTINGS, Preferences.posicioSignatura,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { Preferences.posicioSignatura = which; dialog.dismiss(); }
			}).create();
			// The editor is seeded once per build. OK stores its text as the signature. CANCEL
			// stores nothing, but the same EditText keeps the typed text for the next time the
			// dialog is shown.
			mEdittextSignatura_SETTINGS = new EditText(this);
			mEdittextSignatura_SETTINGS.setText(Preferences.signatura);
			signaturaDialog_SETTINGS = new AlertDialog.Builder(this).setView(mEdittextSignatura_SETTINGS)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) { Preferences.signatura = mEdittextSignatura_SETTINGS.getText().toString(); }
			}).setNegativeButton("CANCEL", null).create();
			deleteSMSDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(ESBORRAR_MISSATGE)
					.setMessage(ESBORRAR_MISSATGE_TEXT)
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener()                   {
						public void onClick(DialogInterface dialog, int whichButton) {

							// The row for IDSMS[0] is deleted first. erased and the visible count
							// change only if that step did not throw, and the redraw below depends
							// on that. Merged ids are then deleted one by one: with numSUBsms 2,
							// IDSMS[1] and IDSMS[2] are removed.
							boolean esborrat = false;
							try {
								deleteSMSbyID(taulaSMS[NUM_SHOWING_SMS-1].IDSMS[0]);
								esborrat = true;     
								taulaSMS[NUM_SHOWING_SMS-1].erased = true;
								NUM_VISIBLE_CURRENT_SMS--;
							} catch (Exception e){} 

							if (taulaSMS[NUM_SHOWING_SMS-1].numSUBsms > 0) {
								for (int i=0; i<taulaSMS[NUM_SHOWING_SMS-1].numSUBsms; i++) {
									try {
										deleteSMSbyID(taulaSMS[NUM_SHOWING_SMS-1].IDSMS[i+1]);
									} catch (Exception e){} 
								}
							}

							if (esborrat) updatePOPUPAfterDeleting();

						}
					}
					)

					.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener()  		{
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}

					)
					.create();  
		} catch (Exception e) {return false;}        

		return true;
	}



	/**
	 * The YES button starts an ACTION_CALL to the number given when the dialog was built, as a
	 * tel: URI in a new task. Any failure starting the call is swallowed.
	 */
	private boolean crearDialogPhone(final String telefon) {
		try {
			phoneDialog = new AlertDialog.Builder(this)
			.setPositiveButton("YES",
					new DialogInterface.OnClickListener()                   {
				public void onClick(DialogInterface dialog, int whichButton) {            		  
					try {

						Intent call = new Intent(Intent.ACTION_CALL);
						call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						call.setData(Uri.parse("tel:" + telefon));
						startActivity(call);

					} catch (Exception e) {}
				}
			}
			)

			.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener()  		{
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}

			)
			.create();  
		} catch (Exception e) {return false;}        

		return true;
	}


	/**
	 * Which view of the activity is active. The options button sets it, and dispatchKeyEvent reads
	 * it to decide whether BACK returns to the main view.
	 */
	private int CURRENT_SCREEN;
	private final int MAIN_SCREEN = 0;
	private final int OPTIONS_SCREEN = 1;

	/**
	 * Each creation resets all static state and allocates a fresh table of MAX_NUM_MAX_SMS_POPUP
	 * empty entries, so entries from an earlier instance are dropped. The statics are assigned
	 * before setContentView and inicialitzacions, and POPUP_LOADED turns true only after setup has
	 * finished.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle); 
		POPUP_LOADED = false;

		NUM_CURRENT_SMS = 0;
		NUM_VISIBLE_CURRENT_SMS = 0;
		current_num_sms_popup = 1;
		taulaSMS = new popupED[MAX_NUM_MAX_SMS_POPUP];
		for (int i=0; i<MAX_NUM_MAX_SMS_POPUP; i++) {
			taulaSMS[i] = new popupED();
		}

		CURRENT_SCREEN = MAIN_SCREEN;
		bundlePOPUP = bundle;

		context = this;
		smsPopupContext = this;

		NEED_SAVE_DADESSW = false;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_popup);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		VIDEO_MODE = MEDIUM_RESOLUTION;

		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		DISPLAY_HEIGHT_PIXELS = dm.heightPixels  ;

		// The height threshold picks the mode. A display 800 pixels high or more gets
		// HIGH_RESOLUTION, for example 800 gives HIGH and 480 leaves MEDIUM.
		if (DISPLAY_HEIGHT_PIXELS < 800)  {
		} else VIDEO_MODE = HIGH_RESOLUTION;

		inicialitzacions(bundlePOPUP, true);

		POPUP_LOADED = true;


	}

	/**
	 * setIntent only changes what getIntent returns. Nothing reads the intent again, because
	 * recuperarParametres runs only during the first-time setup.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() { 
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() { 
		super.onStop();
	}

	/**
	 * If the mark-as-read option is on, each entry that is not erased has its first id and every
	 * merged id marked read. The inner try keeps a failing entry from stopping the rest. Settings
	 * are then saved only if a network choice changed.
	 */
	@Override
	protected void onDestroy() { 
		POPUP_LOADED = false;
		if (SW.MARK_AS_READED_POPUP) {

			try {
				for (int i=0; i<NUM_CURRENT_SMS; i++) { 
					try {
						if (!taulaSMS[i].erased) {
							SMSReceiver.updateMessageAsRead(smsPopupContext.getContentResolver(), taulaSMS[i].IDSMS[0]);
							if (taulaSMS[i].numSUBsms > 0) {
								for (int j=0; j<taulaSMS[i].numSUBsms; j++) {
									SMSReceiver.updateMessageAsRead(smsPopupContext.getContentResolver(), taulaSMS[i].IDSMS[j+1]);
								}
							}
						}
					} catch (Exception e) {} 
				}	
			} catch (Exception e) {}  
		}

		if (NEED_SAVE_DADESSW)
			try {
				SMSReceiver.saveDadesSW(smsPopupContext);
			} catch (Exception e) {} 
		super.onDestroy();
	}

	/**
	 * A click disables the button and runs the checks at once, because runOnUiThread runs
	 * immediately on the UI thread. Server mode needs positive credits and a confirmed online
	 * check, and both modes need a number. A rejected or failed attempt re-enables the button at
	 * once. A started send re-enables it through a timer two seconds later.
	 */
	private boolean iniBotoEnviarSMS() {
		buttonEnviarSMSPopup = (Button) findViewById(R.id.btnSendSMSPopup);

		buttonEnviarSMSPopup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				buttonEnviarSMSPopup.setEnabled(false);

				smsPopup.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						try {
							if (!enviantMissatge) {

								enviantMissatge = true;
								missatgeNouJaEnviat = true;
								abortarProcesEnviament = false;

								// For example, with the server network selected and SW.creditsSMS
								// at 0, this shows the credits error and nothing is sent.
								if ((SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_N2MANAGER) && (
										(SW.creditsSMS <= 0) || 
										!SW.CONSULTA_CREDITS_ONLINE_CONFIRMED)) {     
									Toast.makeText(context, "ERROR: insufficient SMS credits or conflict in verification of user identity", Toast.LENGTH_LONG).show();
									enviantMissatge = false;
									buttonEnviarSMSPopup.setEnabled(true);

								} else if (!WE_CAN_PHONE || (telephone.length() == 0)) {
									Toast.makeText(context, "DESTINATION ERROR", Toast.LENGTH_SHORT).show();
									enviantMissatge = false;
									buttonEnviarSMSPopup.setEnabled(true);
								} else {

									Runnable enviament = new Runnable() {
										public void run() {
											enviarCurrentMissatgePopup();

											// re-enable the send button after a short delay
											taskSendPopup = new taskButtonSendPopup();
											timerDelayPopup = new Timer();
											timerDelayPopup.schedule(taskSendPopup, 2000);
										}
									};
									// the n2manager network is a server call: on a thread of its own, not the UI thread
									if (SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_N2MANAGER) new Thread(enviament).start();
									else enviament.run();

								}

							}


						} catch (Exception e) {

							enviantMissatge = false;
							buttonEnviarSMSPopup.setEnabled(true);

						}

					}

				});

			}
		});
		return true;
	}

	private taskButtonSendPopup taskSendPopup;

	/**
	 * Runs on the Timer's thread, so it hands the flag reset and button re-enable back to the UI
	 * thread. If that hand-off fails, it sets SW.enviantMissatge instead.
	 */
	public class taskButtonSendPopup extends TimerTask {
		@Override
		public void run() { 
			try {
				smsPopup.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							enviantMissatge = false;                            
							buttonEnviarSMSPopup.setEnabled(true);
						} catch (Exception e) {SW.enviantMissatge = false;}
					} 
				});
			} catch (Exception e) {SW.enviantMissatge = false;} 
		}
	}

	/**
	 * Sends the reply text to the current number in parts. Server mode sends each part over HTTP,
	 * files it in the sent or failed folder and shows a toast for each part. Operator mode hands
	 * each part to sendSMSbyGSM, whose broadcast receiver files the result. codiEnviamentTotal and
	 * the message text carry over across parts, so after one part fails, the toasts for later
	 * parts also report failure.
	 */
	private boolean enviarCurrentMissatgePopup() { 


		long dateTimestamp = System.currentTimeMillis();
		String missatgesToShow = "ENVIAMENT A";
		int codiEnviamentTotal = 0;
		boolean errorConnexioTotal = false;

		String destinataris;

		destinataris = telephone;
		String messageText = txtMessageReplyPopup.getText().toString();

		String[] message;
		int numCurrentSMS_X, numCurrentCarIni;
		int totalsizeCurrentSMS_X = messageText.length();

		// split the text into parts of at most 160 characters
		numCurrentSMS_X = ( (totalsizeCurrentSMS_X-1)/SW.SIZE_MAX_SMS_STANDARD ) + 1;
		// The part count is (length-1)/limit + 1. With a limit of 160, a 350-character text gives
		// 3 parts of 160, 160 and 30 characters. Empty text gives (-1)/160 + 1 = 1, one empty
		// part, because integer division truncates toward zero.
		if (numCurrentSMS_X <= 1) {
			message = new String[1];
			numCurrentSMS_X = 1;
			message[0] = messageText;
		} else {
			message = new String[numCurrentSMS_X];
			numCurrentCarIni = 0;
			for (int contadorX=0; contadorX < numCurrentSMS_X; contadorX++) {
				if (contadorX+1 < numCurrentSMS_X) {
					message[contadorX] = new String(messageText.substring(numCurrentCarIni, numCurrentCarIni+SW.SIZE_MAX_SMS_STANDARD));
					numCurrentCarIni += SW.SIZE_MAX_SMS_STANDARD;
				} else {
					message[contadorX] = new String(messageText.substring(numCurrentCarIni, messageText.length()));
				}
			}
		}

		for (int iMessage=0; iMessage < numCurrentSMS_X; iMessage++) {

			int[] codisSMS = new int[1]; 
			if (SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_N2MANAGER) {
				for (int ixz=0; ixz < 1; ixz++) {

					respServidorSMS resp =  sendSMSbyINET(destinataris, message[iMessage], SW.N2CONNECT_TELEPHONE);

					// The connection error codes have no break, so after marking the part failed
					// they fall into the failed case, which adds the destination to the report
					// once. Any other code parses the third comma-separated field of the reply. A
					// reply with fewer than three fields, such as "null" after a non-OK status,
					// counts as failed.
					switch (resp.codiRetorn) {

					case SW.CODI_MISSATGE_ERROR_CONEXIO4:
					case SW.CODI_MISSATGE_ERROR_CONEXIO3:
					case SW.CODI_MISSATGE_ERROR_CONEXIO2:
					case SW.CODI_MISSATGE_ERROR_CONEXIO1:
						codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;
						errorConnexioTotal = true;

					case SW.CODI_MISSATGE_ENVIAT_FALLAT:
						codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;
						if (codiEnviamentTotal == 0) { missatgesToShow += " " + destinataris; codiEnviamentTotal = SW.CODI_MISSATGE_ENVIAT_FALLAT; } 
						else missatgesToShow += ", " + destinataris;
						break;                    						

					default:
						String[] ss = resp.resposta.split(",");
						try { codisSMS[ixz] = Integer.parseInt(ss[2].trim()); } catch (Exception e){codisSMS[ixz] = SW.CODI_MISSATGE_ENVIAT_FALLAT;} 
						break;
					} 

				}



				Long date = Calendar.getInstance().getTime().getTime();
				Long thread_id = 123456789L;
				String stringDate = formatTimestamp(context, dateTimestamp);
				stringDate += "  ";

				// Each failed part is filed in the failed folder. Each other part uses up one
				// credit, updates the credits label on the UI thread and is filed as sent. The
				// thread id passed is a fixed base plus the part's slot.
				for (int gh = 0; gh < codisSMS.length; gh++) {
					switch (codisSMS[gh]) {
					case SW.CODI_MISSATGE_ENVIAT_FALLAT:
						if (codiEnviamentTotal == 0) { missatgesToShow += " " + destinataris; codiEnviamentTotal = SW.CODI_MISSATGE_ENVIAT_FALLAT; }
						SMSManager.addMessageToUri(getContentResolver(), Uri.parse(FAILED_SMS_FOLDER), destinataris, message[iMessage], "", date, false, false, thread_id + gh);

						break;                                         
					default:
						SW.creditsSMS--;
						final String textCredits = SW.creditsSMS + " CREDITS_SMS";
						runOnUiThread(new Runnable() { public void run() { missatge_box_smsPopup.setText(textCredits); } });
						SMSManager.addMessageToUri(getContentResolver(), Uri.parse(SENT_SMS_FOLDER), destinataris, message[iMessage], "", date, false, false, thread_id + gh);
						break;                    							

					}
				}

				// With no failure the report is the success text. Otherwise the suffix depends on
				// errorConnexioTotal, so a connection failure in any part selects the connection
				// wording for the rest.
				if (codiEnviamentTotal == 0) missatgesToShow = "ENVIAMENT_CORRECTAMENT"; 
				else {
					if (errorConnexioTotal) missatgesToShow += " HA_FALLAT ERROR_CONNEXIO";  
					else missatgesToShow += " HA_FALLATERROR_ENVIAMENT";
				}

				final String textToast = missatgesToShow;
				runOnUiThread(new Runnable() { public void run() { Toast.makeText(context, textToast, Toast.LENGTH_LONG).show(); } });

			} else if (SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_OPERADOR) {
				sendSMSbyGSM(destinataris, message[iMessage]);
			} 

		}

		return true;
	}


	/**
	 * Builds a GET URL with from, to and a UTF-8 URL-encoded text. from and to are appended
	 * without encoding. The relative path with its query and the method go to an authorisation
	 * call whose two results become the Date and Authorizations headers. If the status line is not
	 * OK, the code stays 0 and the reply stays "null". Exceptions map to four distinct connection
	 * error codes.
	 */
	public static respServidorSMS sendSMSbyINET(String telefon, String message, String origin) { 
		String requestURL = COMM.serverURL() + "/messages/send?";  
		String resposta = "null";
		String URI = "/messages/send?";
		int codiRetorn = 0;

		try {

			requestURL = requestURL.concat("from=" + origin); 
			URI = URI.concat("from=" + origin);

			requestURL = requestURL.concat("&to=" + telefon);     
			URI = URI.concat("&to=" + telefon);  

			String s = URLEncoder.encode(message, "UTF-8");

			requestURL = requestURL.concat("&text=" + s);

			URI = URI.concat("&text=" + s);

			String[] codis =  hsbc.initAuthoritationProcess(URI, "GET");

			URL connectURL = new URL(requestURL);

			HttpURLConnection conn = (HttpURLConnection)connectURL.openConnection();
			conn.setConnectTimeout(SW.DEFAULT_TIME_MAX_CONNECTION);

			conn.setDoInput(true);
			conn.setDoOutput(false); // a GET: with output on, the connection would send it as a POST
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Date", codis[0]);
			conn.setRequestProperty("Authorizations", codis[1]);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");   

			conn.connect();

			String respostaPeticio = conn.getResponseMessage();
			respostaPeticio.trim();
			// When the status is OK and the body contains "OK", the first three characters are cut
			// off and the rest is returned for the caller to split on commas. A body without "OK"
			// marks the send as failed.
			if (respostaPeticio.equals("OK")) {
				resposta = getResponseOrig(conn);
				if (resposta.contains("OK")) {

					resposta = resposta.substring(3, resposta.length());
					codiRetorn = SW.CODI_MISSATGE_ENVIAT_OK;

				} else codiRetorn = SW.CODI_MISSATGE_ENVIAT_FALLAT;
			}

			conn.disconnect();    

		} catch (SocketTimeoutException ste) {
			codiRetorn = SW.CODI_MISSATGE_ERROR_CONEXIO4; resposta = "NULL";
		} catch (MalformedURLException mue){
			codiRetorn = SW.CODI_MISSATGE_ERROR_CONEXIO1;    resposta = "NULL";
		}catch (IOException ioe){
			codiRetorn = SW.CODI_MISSATGE_ERROR_CONEXIO2;    resposta = "NULL";
		} catch (Exception e){   
			codiRetorn = SW.CODI_MISSATGE_ERROR_CONEXIO3;resposta = "NULL";
		}

		return new respServidorSMS (codiRetorn, resposta);

	}

	/**
	 * Reads the body one byte at a time and turns each byte into a char, so a character encoded in
	 * several bytes comes out as several chars. Any read error gives an empty string, and the
	 * stream is always closed.
	 */
	private static String getResponseOrig(HttpURLConnection conn) {
		String s = "";
		InputStream is = null;
		try {
			is = conn.getInputStream(); 
			StringBuffer sb = new StringBuffer();
			int ch;
			while ((ch = is.read()) != -1) sb.append((char) ch);
			s = sb.toString();
		} catch (Exception e) {s = "";}
		finally {
			if (is != null) 
				try {is.close(); } catch (Exception e) {}
		}
		return s;
	}



	/**
	 * Sends one part through SmsManager. The action names are built from the current time and the
	 * number, so each send gets its own PendingIntent and its own receiver. The sent intent
	 * carries the date, thread id, message and number that the receiver needs to file the result.
	 * The receiver is registered before sendTextMessage so the result broadcast cannot arrive
	 * before it.
	 */
	public boolean sendSMSbyGSM(String phoneNumber, String message) { 



		long currentTimestamp = System.currentTimeMillis();

		String ID_INTENT = "_" + currentTimestamp + "_" + phoneNumber;
		String SMS_CODE_SENT = "SMS_SENT_" + ID_INTENT;
		String SMS_CODE_DELIVERED = "SMS_DELIVERED_" + ID_INTENT;

		Intent send = new Intent(SMS_CODE_SENT);  
		send.putExtra("identificador", ID_INTENT);


		int identificadorIdn2 = SW.OFFSET_BASE_INFORMES_GSM;
		SW.OFFSET_BASE_INFORMES_GSM++;


		Long date = Calendar.getInstance().getTime().getTime(); 
		Long thread_id = 123456789L;
		String stringDate = formatTimestamp(context, currentTimestamp);


		send.putExtra("timestamp", currentTimestamp);
		send.putExtra("message", message);     
		send.putExtra("phoneNumber", phoneNumber);
		send.putExtra("identificador", ID_INTENT);
		send.putExtra("identificadorIdn2", identificadorIdn2); 

		send.putExtra("date", date);     
		send.putExtra("thread_id", thread_id);
		send.putExtra("stringDate", stringDate);

		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, send, 0);

		Intent delivered = new Intent(SMS_CODE_DELIVERED);
		delivered.putExtra("identificador", ID_INTENT);
		delivered.putExtra("identificadorIdn2", identificadorIdn2);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, delivered, 0);

		activateRegisterReceiverGSM(ID_INTENT);

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

		return true;
	}



	/**
	 * Formats a timestamp as a time of day when it falls on today and as a date otherwise. The
	 * date pattern comes from the system date_format setting, or MM-dd-yyyy when that is empty or
	 * fails. For example, 5,000,000,000 is below the limit and becomes 5,000,000,000,000
	 * milliseconds.
	 */
	public static String formatTimestamp(Context context, long timestamp) {

		final String HOURS_24 = "24";  

		// timestamps below this limit are taken as seconds
		Long limitTimestampSenseLimits = 10000000000L;
		if (timestamp < limitTimestampSenseLimits) {

			timestamp *= 1000L;

		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat mSDF = new SimpleDateFormat();

		try { 
			final String FORMAT_STRING = "date_format";
			String savedDate = Settings.System.getString(context.getContentResolver(), FORMAT_STRING);
			if ((savedDate == null) || savedDate.equals("")) {
				String DEFAULT_DATE_FORMAT = "MM-dd-yyyy";
				mSDF.applyLocalizedPattern(DEFAULT_DATE_FORMAT);
				// The result is discarded, but format sets the formatter's calendar to the
				// timestamp, and the same-day check below reads that calendar.
				mSDF.format(new Date(timestamp));
			} else {
				mSDF.applyLocalizedPattern(savedDate);
				mSDF.format(new Date(timestamp));
			}
		} catch (Exception e) {
			String DEFAULT_DATE_FORMAT = "MM-dd-yyyy";
			mSDF.applyLocalizedPattern(DEFAULT_DATE_FORMAT);
			mSDF.format(new Date(timestamp));
		}

		// Compares year, month and day of the current time with the calendar that format has just
		// set. A match rebuilds the formatter with the 12-hour or 24-hour pattern, where "24" in
		// time_12_24 selects 24 hours.
		if (c.get(Calendar.YEAR) == mSDF.getCalendar().get(Calendar.YEAR)
				&& c.get(Calendar.MONTH) == mSDF.getCalendar().get(
						Calendar.MONTH)
						&& c.get(Calendar.DAY_OF_MONTH) == mSDF.getCalendar().get(
								Calendar.DAY_OF_MONTH)) {

			final String TIME_12_24 = "time_12_24";

			String format = Settings.System.getString(context.getContentResolver(), TIME_12_24);

			mSDF =  new SimpleDateFormat();

			if (HOURS_24.equals(format)) {
				mSDF.applyLocalizedPattern(TIME_FORMAT_24_HOUR);
			} else {
				mSDF.applyLocalizedPattern(TIME_FORMAT_12_HOUR);
			}

			return  mSDF.format(new Date(timestamp));


		} else {
			return  mSDF.format(new Date(timestamp));
		}
	}

	/**
	 * Registers a receiver for this send's unique sent action. When the radio reports back,
	 * RESULT_OK shows the success toast and files the part as sent. Every other result code shows
	 * the failure text with the number and files the part as failed, using the extras placed by
	 * sendSMSbyGSM.
	 */
	public boolean activateRegisterReceiverGSM(final String id_intent) {

		String SMS_CODE_SENT = "SMS_SENT_" + id_intent;

		registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context receiverContext, Intent intent) {

				final Long date = intent.getExtras().getLong("date");        
				final Long threadId = intent.getExtras().getLong("thread_id");      

				final String message = intent.getExtras().getString("message");
				final String destinatari = intent.getExtras().getString("phoneNumber");

				String missatgesToShow = "ENVIAMENT_CORRECTAMENT";

				switch (getResultCode()) {
				case Activity.RESULT_OK:  
					missatgesToShow = "ENVIAMENT_CORRECTAMENT";
					Toast.makeText(context, missatgesToShow, Toast.LENGTH_LONG).show();        

					SMSManager.addMessageToUri(getContentResolver(), Uri.parse(SENT_SMS_FOLDER), destinatari, message, "", date, false, false, threadId);
					break;
				default:
					String missatgesToShowError = "ENVIAMENT_A";
					missatgesToShowError += " " + destinatari; 
					missatgesToShowError += " HA_FALLAT ERROR_ENVIAMENT";

					Toast.makeText(context, missatgesToShowError, Toast.LENGTH_LONG).show();        

					SMSManager.addMessageToUri(getContentResolver(), Uri.parse(FAILED_SMS_FOLDER), destinatari, message, "", date, false, false, threadId);
				}

			}
		}, new IntentFilter(SMS_CODE_SENT));   

		return true;

	}

	/**
	 * The credits line is shown only for the server network. With SW.USER_N2CONNECT set and
	 * credits at -1 it shows the unavailable text instead of a number. The operator network hides
	 * the line and empties it.
	 */
	private boolean updateTextosLayout() {

		if (SMSReceiver.XARXA_SMS_POPUP == SMSReceiver.SMS_VIA_N2MANAGER) {
			if (SW.USER_N2CONNECT && (SW.creditsSMS == -1)) missatge_box_smsPopup.setText("CREDITS_SMS_NO_DISPONIBLE");
			else missatge_box_smsPopup.setText(SW.creditsSMS + " CREDITS_SMS");
			missatge_box_smsPopup.setVisibility(View.VISIBLE);
		} else {
			missatge_box_smsPopup.setText("");
			missatge_box_smsPopup.setVisibility(View.INVISIBLE);
		}

		return true;
	}


	/**
	 * Reads the launch extras into the views and builds entry 0 from them. With no extras the
	 * texts become "nothing returned", the language becomes English USA and the id becomes "none".
	 * Bundle.getInt returns 0 for a missing key, and 0 is IDIOMA_ARABIAN. Any exception returns
	 * false. The bundle and primeraVegada parameters are not read.
	 */
	private boolean recuperarParametres(Bundle bundle, boolean firstExecute, boolean primeraVegada) {


		Bundle bundleIntent = getIntent().getExtras();
		boolean ret = false;

		try {

			try {
				currentIdiomaID = bundleIntent != null ? bundleIntent.getInt(SW.ID_IDIOMA_POPUP) : IDIOMA_ENGLISH_USA; 
			} catch (Exception e) {}
			remitentPopup.setText(bundleIntent != null ? bundleIntent.getString(SW.ID_REMITENT_POPUP) : "nothing returned");

			dataPopup.setText(bundleIntent != null ? bundleIntent.getString(SW.ID_DATA_SMS_POPUP) : "nothing returned");
			textsmsPopup.setText(bundleIntent != null ? bundleIntent.getString(SW.ID_TEXT_SMS_POPUP) : "nothing returned");

			// Sets the sender name that updatePOPUP compares against, so the next message from
			// this sender merges into entry 0.
			if (firstExecute) LAST_REMITENT = (String) remitentPopup.getText();

			try {
				fotoContactePopup.setImageURI( getIntent().getParcelableExtra ( SW.ID_BITMAP_POPUP ) );
			} catch (Exception e){ fotoContactePopup.setImageResource(R.drawable.icon_unknown); } 
			try {

				telephone = bundleIntent != null ? bundleIntent.getString(SW.ID_TELEPHONE_POPUP) : "" ;
				if (telephone.length() > 1) WE_CAN_PHONE = true;

			} catch (Exception e) {}          

			Uri bitpopup = null;
			try { bitpopup = getIntent().getParcelableExtra ( SW.ID_BITMAP_POPUP ); } catch (Exception e){} 

			// Resets the table to a single entry at index 0, both shown and counted visible,
			// before the entry is built.
			NUM_CURRENT_SMS    = 1;
			NUM_SHOWING_SMS    = NUM_CURRENT_SMS;

			NUM_VISIBLE_CURRENT_SMS    = NUM_CURRENT_SMS;

			taulaSMS[NUM_CURRENT_SMS-1] 
					= new popupED (remitentPopup.getText().toString(), dataPopup.getText().toString(),
							textsmsPopup.getText().toString(), bitpopup, telephone.toString(),
							new String( bundleIntent != null ? bundleIntent.getString(SW.ID_IDSMS_POPUP) : "none" )
							);

			ret = true;

		} catch (Exception e) {ret = false;}

		return ret;

	}


}
