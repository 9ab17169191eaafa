package com.braralio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneNumberUtils;
import android.widget.TextView;

/**
 * Main activity: owns the loaded IM structures, the tab lists and the handlers the other screens
 * and the service side reach through its static slots.
 */
public class braralio extends ActionBarActivity implements NavigationDrawerCallbacks {

	// activitat, controladors
	public static braralio mainBustia;
	public static ActionBarActivity myACTIVITY;
	public static stateMachine sMachine;
	public static menuOpcions mOptions;
	public static CGameDialogs textIdiomes;
	public static Thread thread1, thread3;
	// bases de dades
	public static threadsIMDataSource bdTHREADS;
	public static formatIMDataSource bdMISSATGESIM;
	public static ContactsDataSource bdCONTACTES, bdCONTACTES_PENDENTS;
	public static GroupsDataSource bdGROUPS;
	public static OPENGroupsDataSource bdOPENGROUPS;
	// estructures IM carregades
	public static IMthread[] missatgesIM;
	/**
	 * missatgesIM holds currentIMTHREAD threads from index 0; the slots after them are null.
	 */
	public static int currentIMTHREAD = 0;
	public static SMSformat[] missatgesCHAT;
	/**
	 * Rows of missatgesCHAT in use, newest conversation first (ordenaVistaXAT,
	 * updateFolderXAT_IM).
	 */
	public static int currentSMSCHAT = 0;
	public static SMSformat[] missatgesSMS_INBOX;
	public static int currentSMSINBOX = 0;
	public static IMinforme[] imINFORMES;
	/**
	 * Reports in use in imINFORMES; consultarESTATinformes addresses them by this index.
	 */
	public static int currentIMINFORMES = 0;
	/**
	 * Read right after InformeStateUpdate runs; when set, the report just updated is marked
	 * erased.
	 */
	public static boolean esborrarINFORME = false;
	// llistes de les pestanyes i del xat
	public static ArrayList<itemSMS> listSMSEvolution_CHAT = new ArrayList<itemSMS>();
	public static itemSMSAdapter itemAdapterCURRENT;
	/**
	 * Row i here, in listSMSEvolution_CHAT and in missatgesCHAT is the same conversation:
	 * fillChatList builds the three together and esborrar_conversaXAT removes from all three.
	 */
	public static ArrayList<threadIDSMSInfo> listThreadsIDPublicLOADING_CHAT = new ArrayList<threadIDSMSInfo>();
	public static ArrayList<itemBUBBLE> listBUBBLE = new ArrayList<itemBUBBLE>();
	public static itemBUBBLEAdapter itemBUBBLEAdapterCurrent;
	public static ArrayList<itemContacteList> listContactes = new ArrayList<itemContacteList>();
	public static ArrayList<itemNEW> listNEW = new ArrayList<itemNEW>();
	public static IMformat[] listCANALEvents;
	public static ArrayList<itemGROUP> listGROUP_CHAT = new ArrayList<itemGROUP>();
	public static itemGROUP[] OPENGROUPS_LIST;
	/**
	 * Entries in use in OPENGROUPS_LIST.
	 */
	public static int numOPENGROUPS = 0;
	// estat de la pantalla de xat
	public static SW.pantallaBustia currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
	public static String CHAT_SMS_FOLDER = "CHAT_SMS_FOLDER";
	public static String INBOX_SMS_FOLDER = "content://sms/inbox";
	public static String currentFolder = CHAT_SMS_FOLDER;
	// notificacions
	public static int unreadCountIM = 0;
	public static int PINS_REMINTENTS_DIFERENTS = 0;
	public static RingtoneManager toneManager;
	public static TextView tokens_banner_retrib, tokens_banner_retrib_landscape;
	public static ProgressDialog updatingContactsDialog;

	// membres d'instancia
	public Handler carregaItemBUBBLEHandler = new Handler(Looper.getMainLooper()) {
		// Main-looper handlers, so a message sent from a timer or service thread runs on the UI
		// thread.
		public void handleMessage(Message msg) { if (itemBUBBLEAdapterCurrent != null) itemBUBBLEAdapterCurrent.notifyDataSetChanged(); }
	};
	public Handler carregaItemBUBBLEHandlerFORCEREFRESH = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Forced: the list view takes the adapter again, so every bubble is rebuilt.
			if (itemBUBBLEAdapterCurrent != null && braralioListActivity.ListActivity != null) braralioListActivity.ListActivity.setListAdapter(itemBUBBLEAdapterCurrent);
		}
	};
	public Handler handlerCANALNEWS_REFRESH = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 1) showCanalNEWS.resetNEWS(); // asked by showCanalNEWS from other threads: the lists are rebuilt here, where they are drawn
			refrescaTAB(SW.ID_TAB_MAIN_VIEW_NEWS);
			// a page loaded while scrolling (itemNEWAdapter): the row that asked for it stays in view
			if (listNEW.indexOf(msg.obj) >= 0) llistaMAIN.setSelection(listNEW.indexOf(msg.obj));
		}
	};
	public itemNEWAdapter itemNEWAdapterCurrent;
	public Timer mTimerInicialitzacions;
	public CFileTool fileTool;
	public writeMessage wM;
	public NavigationDrawerFragment mNavigationDrawerFragment;
	public SW.currentBustiaShowed currentBustia = SW.currentBustiaShowed.BUSTIA_CHAT;
	public GroupED[] GROUPS_ED_XAT;
	public int numGRUPS = 0;
	public ArrayList<itemManager> listManager = new ArrayList<itemManager>();
	public itemManagerAdapter itemManagerListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static slots are set first: the other screens, the services and the start-up
		// handler reach the activity through them.
		SW.appContext = this;
		stateMachine.mainActivity = this;
		mainBustia = this;
		myACTIVITY = this;
		braralioService.ACTIVIDAD = this;
		GcmIntentService.ACTIVIDAD = this;
		SW.mainAppExecuting = true;
		textIdiomes = new CGameDialogs();
		toneManager = new RingtoneManager(this);
		fileTool = new CFileTool();
		mTimerInicialitzacions = new Timer();
		setContentView(R.layout.main);
		// as stateMachine.changeModuleDEPRECATEDNOSUITLITZA builds them
		sMachine = new stateMachine(this);
		sMachine.sB = new showBustia(false);
		sMachine.sCanalNEWS = new showCanalNEWS();
		wM = new writeMessage();
		// Posted last, so the start-up handler finds the machine and its screens already built.
		sMachine.startUpHandler.sendEmptyMessage(0);
	}

	/** Media picked to publish from the News tab (showBustia's dialogs, built on this screen there). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		braralioListActivity.adjunt(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Cleared first, and the timer cancelled, so tasksIM and the report polling stop with the
		// activity.
		SW.mainAppExecuting = false;
		mTimerInicialitzacions.cancel();
		super.onDestroy();
	}

	// estatics
	public static void comprovarSDKversion() { SW.CURRENT_SDK_VERSION = Build.VERSION.SDK_INT; }

	/** Conversations with at least one unread message. */
	public static int getUnreadChats() {
		int n = 0;
		// Only the rows in use are counted; a row without thread info counts as read.
		for (int i = 0; i < currentSMSCHAT; i++)
			if (missatgesCHAT[i] != null && missatgesCHAT[i].getLListatThread() != null && missatgesCHAT[i].getLListatThread().getSMSNOllegits() > 0) n++;
		return n;
	}

	/** Drops what is loaded, so the next run (service or activity) loads everything again. */
	public static void reset_LOAD_ALL_STRUCTURES() {
		// Counters and arrays are dropped together, so no loop pairs an old count with a null
		// array.
		currentIMTHREAD = 0; currentSMSCHAT = 0; currentIMINFORMES = 0;
		missatgesIM = null; missatgesCHAT = null; imINFORMES = null;
		SW.IM_INDEX_LOADED_OK = false;
		SW.LOADED_ALL_STRUCTURES_FROM_SERVICE = false;
	}

	/** The stock launcher shows no icon badge: the count is kept in the preferences for whoever shows it. */
	public static void setBadge(Context c, int count) {
		// apply() writes in the background, so the call never waits for the disk.
		c.getSharedPreferences("braralio", Context.MODE_PRIVATE).edit().putInt("badge", count).apply();
	}

	/** date: the time for today, else the date (SMSReceiver format); completa: date and time always. */
	public static timestampED formatTimestamp(Context c, long millis, boolean completa) {
		// A value under 10^10 is taken as seconds: 1,700,000,000 s becomes 1,700,000,000,000 ms.
		// As milliseconds it would fall in the first months of 1970.
		if (millis < 10000000000L) millis *= 1000; // en segons
		Calendar ara = Calendar.getInstance(), t = Calendar.getInstance();
		t.setTimeInMillis(millis);
		// Same year and day of year, in the device's time zone.
		boolean avui = ara.get(Calendar.YEAR) == t.get(Calendar.YEAR) && ara.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR);
		String date = SMSReceiver.formatTimestamp(c, millis);
		// For another day the time is appended after a space, in the device's format; today's
		// string stays as SMSReceiver made it.
		if (completa && !avui) date += " " + android.text.format.DateFormat.getTimeFormat(c).format(t.getTime());
		// Both text slots of the result get the same string.
		return new timestampED(millis, date, date, avui);
	}

	/** Same number, compared the loose way the phone app does (formatting and prefixes ignored). */
	public static boolean check_telefons(String a, String b) { return a != null && b != null && PhoneNumberUtils.compare(a, b); }


	/** Analytics is an outside service: the screen view is only logged. */
	public static void sendSCREENAnalytics(String screen) { SW.Debug(1, "screen " + screen + " (" + SW.PROPERTY_ID_ANALYTICS + ")"); }


	// Diners: tokens * canvi / 10000 (showManagerView); un cobrament dona la meitat a l'ONG del mes (titol_text50cobrament / titol_text50donacio).
	static float tokensMoney() { return SW.TOKENS_RETRIB_MONEY * SW.RETRIB_EQ_CANJE / 10000f; }
	/**
	 * Locale.US keeps the decimal point a dot in every locale, e.g. 6.00.
	 */
	static String money(float m) { return String.format(Locale.US, "%.2f", m); }
	/**
	 * tokensMoney is spooris times the exchange over 10000: 1500 spooris at 40 give 6.00.
	 */
	public static String tokensCURRENTtoMoney() { return money(tokensMoney()); }
	/**
	 * Half of the amount in cents, rounded down: 3.45 gives 345 / 2 = 172, so 1.72.
	 */
	public static String tokensCURRENTtoMoneyDONATION() { return money(Math.round(tokensMoney() * 100) / 2 / 100f); }
	/**
	 * The other half, rounded up: 3.45 gives 346 / 2 = 173, so 1.73; with the donation the two add
	 * back to 3.45.
	 */
	public String tokensCURRENTtoMoneyWITHOUT_DONATION() { return money((Math.round(tokensMoney() * 100) + 1) / 2 / 100f); }

	// instancia

	/** "lat:::lng" of the last known GPS or network fix, or "null". */
	public String getMyLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location l = null;
		// GPS first, then network; a missing location permission or an unknown provider also
		// yields "null".
		try {
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException | IllegalArgumentException e) {}
		return l == null ? "null" : l.getLatitude() + ":::" + l.getLongitude();
	}

	/** Clears the status-bar note: SMSReceiver.showNotif and notificationManager post it under id 0 (their id field is never set). */
	public void destruirNoteta() { ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0); }

	// ---- start-up ----
	int paginaINTRO = 0; // pagina de la intro (ScreenSlidePageFragment 0..4) que es veu al registre

	/** Main start-up, ordered by stateMachine's handler after CEula.show: loads what was saved, opens the data sources and fills the IM structures as braralioService does; then the registration (first run) or the background work. */
	public void initOnCreate() {
		android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
		SW.DISPLAY_WIDTH_PIXELS = dm.widthPixels; SW.DISPLAY_HEIGHT_PIXELS = dm.heightPixels;
		SW.DISPLAY_DENSITY = dm.density; SW.DISPLAY_SCALED_DENSITY = dm.scaledDensity; SW.DISPLAY_XDPY = dm.xdpi; SW.DISPLAY_YDPY = dm.ydpi;
		// Buckets by densityDpi: 320 and over XHIGH, 240 and over HIGH, under 160 LOW, anything
		// between MEDIUM (213 dpi is MEDIUM).
		SW.VIDEO_MODE_RES = dm.densityDpi >= android.util.DisplayMetrics.DENSITY_XHIGH ? SW.XHIGH_RESOLUTION : dm.densityDpi >= android.util.DisplayMetrics.DENSITY_HIGH ? SW.HIGH_RESOLUTION : dm.densityDpi < android.util.DisplayMetrics.DENSITY_MEDIUM ? SW.LOW_RESOLUTION : SW.MEDIUM_RESOLUTION;
		// 1 up to 320 dpi, then in proportion: 480 dpi gives 1.5.
		SW.MULTIPLICADOR_DENSITY_XHI = Math.max(1f, dm.densityDpi / 320f);
		// A device with no telephony radio counts as a tablet.
		SW.DEVICE_TYPE = ((android.telephony.TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() != android.telephony.TelephonyManager.PHONE_TYPE_NONE ? SW.DEVICE_PHONE : SW.DEVICE_TABLET;
		comprovarSDKversion();
		CFileTool.loadDadesSW(this, true);
		new SMSReceiver().loadDadesSW(this); // the receiver's SMS settings: while the app runs it reads the popup and network from SW
		SW.XARXA_SMS_POPUP = SMSReceiver.XARXA_SMS_POPUP;
		CFileTool.loadPreferences(this, true);
		SW.PIN_VALIDATED = CFileTool.loadPINkey(this);
		SW.MAC_LOADED = CFileTool.loadMAC(this);
		SW.DADES_PROFILE_LOADED = CFileTool.loadProfile(this);
		if (SW.MUST_SAVE_MAC) { // identificador d'aquesta instal.lacio, el que el servidor pot bannejar
			// commit() writes at once, so the id is on disk before registration sends it.
			SW.myMAC = java.util.UUID.randomUUID().toString();
			CFileTool.prefs(this).edit().putString("MAC", SW.myMAC).commit();
		}
		// All data sources are open before the loads below, which read them.
		bdTHREADS = new threadsIMDataSource(this);
		bdTHREADS.open();
		bdMISSATGESIM = new formatIMDataSource(this);
		bdMISSATGESIM.open();
		bdCONTACTES = new ContactsDataSource(this, threadsIM_SQLiteHelper.TABLE_CONTACTS_ACCEPT);
		bdCONTACTES.open();
		bdCONTACTES_PENDENTS = new ContactsDataSource(this, threadsIM_SQLiteHelper.TABLE_CONTACTS_PENDENT);
		bdCONTACTES_PENDENTS.open();
		bdGROUPS = new GroupsDataSource(this, threadsIM_SQLiteHelper.TABLE_GROUPS);
		bdGROUPS.open();
		bdOPENGROUPS = new OPENGroupsDataSource(this, threadsIM_SQLiteHelper.TABLE_OPEN_GROUPS);
		bdOPENGROUPS.open();
		// Starts from zero counters, so the loads below fill the arrays from index 0.
		reset_LOAD_ALL_STRUCTURES();
		IMthread[] threads = bdTHREADS.getIMThread();
		// Fixed capacity: afegirIMNOU appends at currentIMTHREAD and never grows this array.
		missatgesIM = new IMthread[SW.MAX_NUM_IM_THREADS];
		currentIMTHREAD = threads.length;
		for (int i = 0; i < threads.length; i++) missatgesIM[i] = bdMISSATGESIM.fillIMformatbyThread(threads[i]);
		// Order matters: readChatIM and generaInformesIM read missatgesIM, ordenaVistaXAT sorts
		// the rows readChatIM made, and carregaGRUPS looks up the group threads.
		SW.IM_INDEX_LOADED_OK = readChatIM(this, this, false, false);
		generaInformesIM(false);
		ordenaVistaXAT(this, this, false, false);
		carregaGRUPS();
		MyFragmentCHATS.refresh();
		// A stored PIN goes straight to the background work; without one the registration screen
		// replaces main.
		if (SW.PIN_VALIDATED) iniciarTasquesFons();
		else mostrarREGISTRE();
	}

	/** First run: the intro pages above the phone number, prefix and ambassador PIN. */
	void mostrarREGISTRE() {
		setContentView(R.layout.register);
		SW.phoneText = (android.widget.EditText) findViewById(R.id.register_phone);
		SW.prefixText = (android.widget.EditText) findViewById(R.id.register_prefix);
		SW.pinEmbajador = (android.widget.EditText) findViewById(R.id.register_embajador);
		// Prefilled with the PIN kept by ReferrerReceiver, empty when none was kept.
		SW.pinEmbajador.setText(getSharedPreferences(ReferrerReceiver.PREFERENCES_REFERRER, Context.MODE_PRIVATE).getString(ReferrerReceiver.PREFERENCES_REFERRER + "." + ReferrerReceiver.PREFERENCES_REFERRER_PIN, ""));
		mostrarPaginaINTRO(0);
		// Pages cycle 0 to 4: after 4 comes 0.
		findViewById(R.id.intro_next).setOnClickListener(v -> mostrarPaginaINTRO((paginaINTRO + 1) % 5));
		findViewById(R.id.register_button).setOnClickListener(v -> registrar());
	}

	void mostrarPaginaINTRO(int pagina) {
		paginaINTRO = pagina;
		getFragmentManager().beginTransaction().replace(R.id.intro_page, ScreenSlidePageFragment.create(pagina)).commit();
	}

	/** The register button: a new PIN from the server, then the main screen, the background work and the phone verification. */
	void registrar() {
		// Prefix and number joined with nothing between; this is the number later offered for
		// verification.
		SW.TELEFON_TO_VERIFY = SW.prefixText.getText().toString().trim() + SW.phoneText.getText().toString().trim();
		// Only the number is counted; the prefix does not help reach the minimum.
		if (SW.phoneText.getText().toString().trim().length() < SW.NUM_MINIM_DIGITS_VERIF_TELF) {
			mostrarERROR(R.string.messageNoValid);
			return;
		}
		// "null" asks the server for a new user and PIN.
		int[] r = registerONSERVERextendedFULL("null");
		// Applied before the check, so a refusal still sets LOGGED_IM_SERVER false.
		process_resposta_server(r);
		if (r[SW.POS_REGISTER_OK] != 1) {
			// 423 and 403 have their own messages; any other failure reads as no connection.
			mostrarERROR(r[SW.POS_REGISTER_OK] == SW.CODI_HTTP_PIN_BANEADO ? R.string.registro_pin_bloqueado
					: r[SW.POS_REGISTER_OK] == SW.CODI_HTTP_DEVICE_BANEADO ? R.string.registro_dispositivo_bloqueado : R.string.registro_sin_conexion);
			return;
		}
		SW.PIN_VALIDATED = true;
		// Setting main again runs onContentChanged, which binds the tab buttons, the list and a
		// new drawer.
		setContentView(R.layout.main);
		iniciarTasquesFons();
		createPHONEVERIFATOR_OK(false, this);
	}

	void mostrarERROR(int text) {
		new android.app.AlertDialog.Builder(this).setTitle(R.string.error).setMessage(text).setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * A field not on screen is sent as the text "null"; values are trimmed.
	 */
	static String text(android.widget.EditText e) { return e == null ? "null" : e.getText().toString().trim(); }

	/** Login, or registration of a new user when pin is "null": the server's values at the SW.POS_* indexes; [POS_REGISTER_OK] is 1, or 423/403 when refused, 0 when unreachable. */
	public int[] registerONSERVERextendedFULL(String pin) {
		// One slot for each index up to the last SW.POS_* read; on failure all but POS_REGISTER_OK
		// stay 0.
		int[] r = new int[SW.POS_MODE_TOKENS_DEC_BANNER_INTERSTATIAL + 1];
		String resposta = COMM.registerUser(pin, text(SW.phoneText), text(SW.prefixText), text(SW.pinEmbajador), SW.myMAC);
		if (!resposta.startsWith("OK,")) {
			r[SW.POS_REGISTER_OK] = resposta.equals("ERROR423") ? SW.CODI_HTTP_PIN_BANEADO : resposta.equals("ERROR403") ? SW.CODI_HTTP_DEVICE_BANEADO : 0;
			return r;
		}
		// Reply "OK,<pin>,<v0>,<v1>,...": "OK,P,1,5" sets myPIN to P, r[0] to 1 and r[1] to 5.
		String[] camps = resposta.substring(3).split(",");
		SW.myPIN = camps[0];
		// The PIN is stored before the values are parsed, so it stays stored even if parsing
		// throws.
		CFileTool.savePINkey(this);
		// Fewer values than slots throw ArrayIndexOutOfBoundsException; a non-number throws
		// NumberFormatException.
		for (int i = 0; i < r.length; i++) r[i] = Integer.parseInt(camps[i + 1]);
		return r;
	}

	/** Applies a login/registration reply. A refused one (423 banned PIN, 403 banned device) leaves the user logged out; showBannedPINDialog and showDialogDeviceBanneado show its dialogs. */
	public static void process_resposta_server(int[] r) {
		// Only code 1 logs in.
		SW.LOGGED_IM_SERVER = r[SW.POS_REGISTER_OK] == 1;
		// Runs for refusals too: it shows the ban dialogs to a registered user.
		process_resposta_TOKENS(r);
		if (!SW.LOGGED_IM_SERVER) return;
		// Version flags are read only from an accepted reply.
		SW.need_show_ALERT_VERSION_DIALOG = r[SW.POS_VERSIO_APP] == SW.VERSIO_APP_VIEJA;
		SW.APP_VERSION_NO_VALID = SW.need_show_NO_VALID_VERSION_DIALOG = r[SW.POS_VERSIO_APP] == SW.VERSIO_APP_CADUCADA;
		SW.consulta_VERSION_NO_VALID_realitzada_OK = true;
	}

	/** Phone verification: the number to verify; OK makes the server send the SMS that SMSReceiver checks. cancelable: the user may leave it for later. */
	public void createPHONEVERIFATOR_OK(boolean cancelable, Activity a) {
		final android.widget.EditText telf = new android.widget.EditText(a);
		telf.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		telf.setText(SW.TELEFON_TO_VERIFY);
		android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(a).setTitle(R.string.verificar_telefono)
				.setMessage(R.string.verificar_telefono_text).setView(telf).setCancelable(cancelable)
				.setPositiveButton(R.string.ok, (d, w) -> {
					SW.TELEFON_TO_VERIFY = telf.getText().toString().trim();
					// 1 means the SMS is on its way; any other answer shows the no-connection
					// text.
					android.widget.Toast.makeText(a, COMM.requestPhoneValidation(SW.myPIN, SW.TELEFON_TO_VERIFY) == 1 ? R.string.sms_verificacion_enviado : R.string.registro_sin_conexion, android.widget.Toast.LENGTH_SHORT).show();
				});
		// Without a Cancel button the dialog can only be left with OK.
		if (cancelable) b.setNegativeButton(R.string.cancelar, null);
		b.show();
	}

	/** Background work of a registered user: tasksIM, the report states, braralioService and its alarm, the contacts update, the buffered push messages. */
	void iniciarTasquesFons() {
		// tasksIM starts now; report polling starts one period later, both on the same timer
		// thread.
		mTimerInicialitzacions.schedule(new tasksIM(), 0, SW.FREQ_COMUNICACIO_SERVER);
		SW.taskIMcreat = true;
		mTimerInicialitzacions.schedule(new java.util.TimerTask() { public void run() { consultarESTATinformes(); } }, SW.FREQ_COMUNICACIO_SERVER, SW.FREQ_COMUNICACIO_SERVER);
		SW.taskEstatIMcreat = true;
		Intent servei = new Intent(this, braralioService.class);
		// The service starts now and then from the repeating wake-up alarm, first one service
		// period from now; recent Android requires the mutability flag on the PendingIntent.
		startService(servei);
		((android.app.AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
				android.os.SystemClock.elapsedRealtime() + SW.FREQ_COMUNICACIO_SERVICE_SERVER, SW.FREQ_COMUNICACIO_SERVICE_SERVER,
				android.app.PendingIntent.getService(this, 0, servei, android.app.PendingIntent.FLAG_IMMUTABLE));
		// Shown while ContactsUpdateTask runs on the timer thread.
		updatingContactsDialog = ProgressDialog.show(this, null, getString(R.string.actualizando_agenda));
		mTimerInicialitzacions.schedule(new ContactsUpdateTask(this), 0);
		thread1 = new Thread() {
			public void run() {
				// Off the UI thread; the flags are set only after the whole replay.
				EXECUTE_GCMmessagesbuffered(braralio.this, braralio.this, false);
				SW.GCM_MESSAGE_BUFFERED_LOADED = true;
				SW.threadInit1Carregat = true;
			}
		};
		thread1.start();
	}

	/** Server state of the sent IMs with an open report: a change is stored and shown (InformeStateUpdate, on the UI thread); a delivered one closes its report. */
	void consultarESTATinformes() {
		pin_id_state[] req = new pin_id_state[Math.max(1, currentIMINFORMES)];
		int n = 0;
		// Only open reports go out: not erased and not yet delivered.
		for (int i = 0; i < currentIMINFORMES; i++)
			if (!imINFORMES[i].erased && imINFORMES[i].ESTAT != SW.ESTAT_DELIVERED_IM)
				req[n++] = new pin_id_state(imINFORMES[i].USER_IM_ENVIAT, i, imINFORMES[i].ID_IM, imINFORMES[i].ESTAT, imINFORMES[i].ESTAT);
		// Nothing open: no request is sent.
		if (n == 0) return;
		// The count travels in the first element; the reply carries its own count there too.
		req[0].NUM_ELEMENTS = n;
		req = COMM.consultarESTAT_RISTRA_IM(req, SW.myPIN, false);
		for (int k = 0; k < req[0].NUM_ELEMENTS; k++) {
			// OFFSET_ARRAY is the report's index in imINFORMES, given when the request was built.
			final int estat = req[k].STATE_STATUS, i = req[k].OFFSET_ARRAY;
			// A negative state means no answer; an unchanged one needs no update.
			if (estat < 0 || estat == req[k].STATE) continue;
			imINFORMES[i].ESTAT = estat;
			// INDEX_LLISTAT_IM is the thread's index in missatgesIM.
			IMthread th = missatgesIM[imINFORMES[i].INDEX_LLISTAT_IM];
			for (int x = 0; x < th.num_IM_total; x++)
				if (th.llistat_IM[x].Id == imINFORMES[i].ID_IM) { th.llistat_IM[x].ESTAT = estat; bdMISSATGESIM.updateIMformat(th.llistat_IM[x]); }
			// estat and i are final copies, so each posted runnable keeps its own report.
			runOnUiThread(() -> { new InformeStateUpdate(estat, i).run(); if (esborrarINFORME) imINFORMES[i].erased = true; });
		}
	}

	/** Replays the push messages GcmIntentService buffered while nothing was loaded, then empties the buffer. */
	public static void EXECUTE_GCMmessagesbuffered(Context c, ActionBarActivity a, boolean onService) {
		android.content.SharedPreferences p = c.getSharedPreferences("braralio", Context.MODE_PRIVATE);
		// Buffer layout: the count, then PREF_BUFFER_GCMMESSAGE_0 to _n-1; missing entries are
		// skipped.
		int n = p.getInt("NUM_BUFFER_MESSAGES_GCM", 0);
		for (int i = 0; i < n; i++) {
			String msg = p.getString("PREF_BUFFER_GCMMESSAGE_" + i, null);
			if (msg != null) processGCMmessage(msg, c, a, onService);
		}
		android.content.SharedPreferences.Editor ed = p.edit();
		// Emptied only after the whole replay, so each buffered message runs once.
		for (int i = 0; i < n; i++) ed.remove("PREF_BUFFER_GCMMESSAGE_" + i);
		ed.putInt("NUM_BUFFER_MESSAGES_GCM", 0).commit();
	}

	/** One conversation row per IM thread with messages, as tasksIM/SMSManager read them: the last message, and a threadIDSMSInfo whose entries point at missatgesIM[thread].llistat_IM[offset] (timestamp = ID_UNIC). */
	public static boolean readChatIM(Context c, ActionBarActivity a, boolean x, boolean y) {
		// Rebuilt from scratch on each call, up to SW.MAX_NUM_SMS_BOX rows.
		missatgesCHAT = new SMSformat[SW.MAX_NUM_SMS_BOX];
		currentSMSCHAT = 0;
		for (int t = 0; t < currentIMTHREAD; t++) {
			IMthread th = missatgesIM[t];
			// t is stored in the info, so each entry points back at missatgesIM[t].
			threadIDSMSInfo info = new threadIDSMSInfo(false, th.USER_FORANI, th.telefon_IM, th.ID_THREAD, 0, 0, -1, 0, -1, t, -1, true, 0, false);
			IMformat last = null;
			for (int k = 0; k < th.num_IM_total; k++) {
				IMformat m = th.llistat_IM[k];
				// Erased IMs are neither counted nor taken as the last one.
				if (m.erased) continue;
				info.incIDsSMS(m.Id, 0, -1, false, t, k, true, m.ID_UNIC, false);
				if (m.read) info.incSMSllegits(); else info.incSMSNOllegits();
				last = m;
			}
			// A thread with no visible IM gets no row.
			if (last == null) continue;
			SMSformat row = new SMSformat(-1, th.USER_FORANI, last.read, last.Id, th.ID_THREAD, th.telefon_IM, last.textIM, last.textDataRecepcio,
					th.NomAsociat, th.imatgeContacteUri, th.uriContacte, last.dateTimestamp, info, last.ESTAT, last.ID_UNIC, last.timeED);
			row.setIM(true);
			// Rows come in thread order here; ordenaVistaXAT sorts them.
			missatgesCHAT[currentSMSCHAT++] = row;
		}
		return true;
	}

	/** Reports of the sent IMs the server has not delivered yet (state SW.ESTAT_SENDED_IM). */
	public static void generaInformesIM(boolean b) {
		// Fixed 15000 slots; only afegirInformeIMNOU grows the array.
		imINFORMES = new IMinforme[15000];
		currentIMINFORMES = 0;
		for (int t = 0; t < currentIMTHREAD; t++)
			for (int k = 0; k < missatgesIM[t].num_IM_total; k++) {
				IMformat m = missatgesIM[t].llistat_IM[k];
				// Only direct IMs sent and not yet delivered; group IMs get no report.
				if (m.tipusIM == SW.IM_ENVIAT && m.ESTAT == SW.ESTAT_SENDED_IM && !m.IS_FROM_GROUP && !m.erased)
					imINFORMES[currentIMINFORMES++] = new IMinforme(missatgesIM[t].telefon_IM, missatgesIM[t].USER_FORANI, SW.myPIN, m.Id, m.ESTAT, m.Id, missatgesIM[t].ID_THREAD, m.ID_UNIC, t);
			}
	}

	/** Conversations newest first (date of their last message). */
	public static void ordenaVistaXAT(Context c, ActionBarActivity a, boolean x, boolean y) {
		// Only the rows in use, larger timestamps first; fillChatList then rebuilds the tab rows
		// in this order.
		java.util.Arrays.sort(missatgesCHAT, 0, currentSMSCHAT, (p, q) -> Long.compare(q.getTimestamp(), p.getTimestamp()));
		fillChatList();
	}

	@Override
	protected void onPause() { SW.mainAppONPause = true; super.onPause(); }

	@Override
	protected void onResume() { super.onResume(); SW.mainAppONPause = false; }

	// ---- main screen ----
	// Pestanyes: els quatre botons de R.layout.main canvien el que mostra main_list (SW.CURRENT_TAB_SELECTED).
	public android.widget.Button[] botonsTAB = new android.widget.Button[SW.NUM_TABS_MAIN_APP];
	/**
	 * The plain titles, so pintaCONTADOR can add and drop the counter.
	 */
	String[] titolsTAB = new String[SW.NUM_TABS_MAIN_APP];
	public android.widget.ListView llistaMAIN;
	/** Action bar of the other screens: the home button goes back up (their android.R.id.home finishes them). */
	public void loadACTIONBAR(Activity a) {
		a.getActionBar().setDisplayHomeAsUpEnabled(true);
		a.getActionBar().setHomeButtonEnabled(true);
	}

	// Entrades del drawer (res/values/drawer.xml, mateix ordre)
	static final Class<?>[] PANTALLES_DRAWER = { showProfile.class, menuOpcions.class, showManagerView.class, showGanarSpoorisExtra.class, showCreateGroup.class, showRequestPetition.class };

	/** Each time R.layout.main is set (onCreate, and again after the registration): tab buttons, list clicks, the drawer (home toggles it). */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Also called for the registration layout, which has no main_list.
		if (findViewById(R.id.main_list) == null) return;
		// Indexed by tab id: this order must follow the SW.ID_TAB_* values, since botonsTAB[tab]
		// and pintaCONTADOR rely on it.
		int[] ids = { R.id.tab_news, R.id.tab_groups, R.id.tab_chats, R.id.tab_contacts };
		for (int i = 0; i < SW.NUM_TABS_MAIN_APP; i++) {
			final int tab = i;
			botonsTAB[i] = (android.widget.Button) findViewById(ids[i]);
			// Read from the layout before any counter is drawn on the button.
			titolsTAB[i] = botonsTAB[i].getText().toString();
			botonsTAB[i].setOnClickListener(new android.view.View.OnClickListener() { public void onClick(android.view.View v) {
				mostrarTAB(tab);
				// On its own thread, since carregaOPENGROUPS asks the server.
				if (tab == SW.ID_TAB_MAIN_VIEW_GROUPS) new Thread() { public void run() { carregaOPENGROUPS(); } }.start();
			} });
		}
		findViewById(R.id.btn_news_comment).setOnClickListener(new android.view.View.OnClickListener() { public void onClick(android.view.View v) { showCanalNEWS.postYourCOMMENT.show(); } });
		findViewById(R.id.btn_news_media).setOnClickListener(new android.view.View.OnClickListener() { public void onClick(android.view.View v) { sMachine.sB.creaDialogs(); showCanalNEWS.postYourMEDIA.show(); } });
		llistaMAIN = (android.widget.ListView) findViewById(R.id.main_list);
		llistaMAIN.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View v, int pos, long id) { clickLLISTA(pos); }
		});
		// the drawer goes over the content the first time home is pressed (the old one went with the old content)
		if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) getFragmentManager().beginTransaction().remove(mNavigationDrawerFragment).commit();
		mNavigationDrawerFragment = new NavigationDrawerFragment();
		// Set before the fragment's view is made, which is when its list takes them; a position
		// indexes PANTALLES_DRAWER directly, so both must keep the same order and length.
		mNavigationDrawerFragment.setEntries(getResources().getStringArray(R.array.menu_drawer));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Compartir des d'una altra app: s'obre la pestanya de contactes per triar el desti
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			// The share selects the default share tab; obrirXAT later carries the shared intent to
			// the chosen chat.
			SW.START_INTENT_SHARE_RESOURCE = true;
			SW.CURRENT_TAB_SELECTED = SW.NUM_TAB_DEFAULT_SHARE_INTENT;
		}
	}

	/** Back on the list: no chat shown, the notification and the badge are seen, counters and list redrawn. */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Back on the main screen no chat is open; the unread count and the sender list start
		// over.
		currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
		unreadCountIM = 0;
		PINS_REMINTENTS_DIFERENTS = 0;
		setBadge(this, 0);
		destruirNoteta();
		// Counted again from the rows, since chats read elsewhere change it.
		SW.NUM_CHATS_UNREAD = SW.TAB_CHATS_CONTADOR = getUnreadChats();
		pintaCONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, SW.TAB_CHATS_CONTADOR);
		// mostrarTAB also rebuilds the list shown.
		mostrarTAB(SW.CURRENT_TAB_SELECTED);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The first press adds the drawer over the content; later presses show or hide it.
		if (!mNavigationDrawerFragment.isAdded()) ft.add(android.R.id.content, mNavigationDrawerFragment);
		else if (mNavigationDrawerFragment.isHidden()) ft.show(mNavigationDrawerFragment);
		else ft.hide(mNavigationDrawerFragment);
		ft.commit();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back hides an open drawer before it leaves the activity.
		if (!mNavigationDrawerFragment.isAdded() || mNavigationDrawerFragment.isHidden()) super.onBackPressed();
		else getFragmentManager().beginTransaction().hide(mNavigationDrawerFragment).commit();
	}

	/** Drawer entry: its screen; "Solicitudes" opens the first pending request, or the contacts tab when there is none. */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Hidden before the screen starts, so it is closed on return.
		getFragmentManager().beginTransaction().hide(mNavigationDrawerFragment).commit();
		Intent i = new Intent(this, PANTALLES_DRAWER[position]).putExtra("StartFrom", SW.START_FROM_NAVIGATION_DRAWER);
		if (PANTALLES_DRAWER[position] == showRequestPetition.class) {
			// Rebuilt so positions match what showRequestPetition reads.
			fillContactList(this, this, false, false);
			// The first request row; its position is the row in listContactes, as from
			// clickLLISTA.
			int pos = 0;
			while (pos < listContactes.size() && listContactes.get(pos).TIPUS_ITEM != SW.ITEM_CONTACT_REQUEST) pos++;
			// With no request the contacts tab is shown instead.
			if (pos == listContactes.size()) { mostrarTAB(SW.ID_TAB_MAIN_VIEW_CONTACTS); return; }
			i.putExtra("ParamPosition", pos).putExtra("ParamTypeRequest", listContactes.get(pos).TYPE_REQUEST);
		}
		startActivity(i);
	}

	/** Shows a tab in main_list. */
	public void mostrarTAB(int tab) {
		// The previous tab is kept before the new one is set.
		SW.LAST_TAB_SELECTED = SW.CURRENT_TAB_SELECTED;
		SW.CURRENT_TAB_SELECTED = tab;
		SW.currentModule = tab == SW.ID_TAB_MAIN_VIEW_NEWS ? SW.moduleNames.MODULE_CANAL_NEWS : SW.moduleNames.MODULE_SHOW_BUSTIA;
		findViewById(R.id.news_publish).setVisibility(tab == SW.ID_TAB_MAIN_VIEW_NEWS ? android.view.View.VISIBLE : android.view.View.GONE);
		switch (tab) {
		case SW.ID_TAB_MAIN_VIEW_NEWS:
			// News loads on the first visit, or when notifications are pending.
			if (!SW.LOADED_FIRSTTIME_NEWS || SW.CANAL_NEWS_PENDENT_NOTIFS > 0) showCanalNEWS.loadNews(true);
			itemNEWAdapterCurrent = new itemNEWAdapter(this, new ArrayList<itemNEW>(listNEW)); // a copy: its getView loads pages into listNEW during the layout
			llistaMAIN.setAdapter(itemNEWAdapterCurrent);
			SW.CANAL_NEWS_PENDENT_NOTIFS = SW.TAB_NEWS_CONTADOR = 0;
			pintaCONTADOR(tab, 0);
			break;
		case SW.ID_TAB_MAIN_VIEW_GROUPS:
			ArrayList<String> noms = new ArrayList<String>();
			// Private groups first, then open groups: clickLLISTA maps positions below numGRUPS to
			// GROUPS_ED_XAT and the rest to listGROUP_CHAT.
			for (int i = 0; i < numGRUPS; i++) noms.add(GROUPS_ED_XAT[i].NOM_GRUP);
			// An open group reads "name (category)".
			for (itemGROUP g : listGROUP_CHAT) noms.add(g.getNomOpenGroup() + " (" + g.getNomCategory() + ")");
			llistaMAIN.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noms));
			break;
		case SW.ID_TAB_MAIN_VIEW_CHATS:
			// The adapter holds the list itself; fillChatList makes a new list, so a later
			// mostrarTAB is needed to show it.
			itemAdapterCURRENT = new itemSMSAdapter(this, listSMSEvolution_CHAT);
			llistaMAIN.setAdapter(itemAdapterCURRENT);
			break;
		case SW.ID_TAB_MAIN_VIEW_CONTACTS:
			fillContactList(this, this, false, false); // every time: tasksIM stores new requests without marking SW.loadedContactLIST
			llistaMAIN.setAdapter(new itemContacteListAdapter(this, listContactes));
			break;
		}
	}

	void clickLLISTA(int pos) {
		switch (SW.CURRENT_TAB_SELECTED) {
		case SW.ID_TAB_MAIN_VIEW_CHATS: {
			// pos is the row in listSMSEvolution_CHAT, the same index as in missatgesCHAT.
			itemSMS it = listSMSEvolution_CHAT.get(pos);
			itemGROUP open = cercaOPENGROUP(it.PIN);
			// A group when the PIN is a validated open group or a private group.
			obrirXAT(pos, it.PIN, it.getRemitentShowed(), open != null || grupED(it.PIN) != null, open);
			break;
		}
		case SW.ID_TAB_MAIN_VIEW_GROUPS:
			if (pos < numGRUPS) obrirXAT(-1, GROUPS_ED_XAT[pos].PIN_GRUP, GROUPS_ED_XAT[pos].NOM_GRUP, true, null);
			else {
				itemGROUP g = listGROUP_CHAT.get(pos - numGRUPS);
				// An unsubscribed open group opens its profile; StartPosItem is its index in
				// listGROUP_CHAT.
				if (g.SUBSCRIBED) obrirXAT(-1, g.PIN, g.getNomOpenGroup(), true, g);
				else startActivity(new Intent(this, showOpenGroupProfile.class).putExtra("StartFrom", SW.START_FROM_OPENGROUP_LIST).putExtra("StartPosItem", pos - numGRUPS));
			}
			break;
		case SW.ID_TAB_MAIN_VIEW_CONTACTS:
			itemContacteList c = listContactes.get(pos);
			switch (c.TIPUS_ITEM) {
			case SW.ITEM_CONTACT_ACCEPT:
				if (SW.START_INTENT_SHARE_RESOURCE) { // a share is pending: his chat takes it
					obrirXAT(-1, c.PIN, c.NOM_contacte, c.USER_GROUP, null);
					break;
				}
				SW.lastUSER_IM = new lastUserED();
				SW.lastUSER_IM.PIN = c.PIN;
				SW.lastUSER_IM.name = c.NOM_contacte;
				SW.lastUSER_IM.ISuserGROUP = c.USER_GROUP;
				SW.lastUSER_IM.contacte_thread_blocked = c.contacte_blocked;
				startActivity(new Intent(this, c.USER_GROUP ? showGROUPprofile.class : showCONTACTprofile.class)
						.putExtra("StartFrom", SW.START_FROM_KNOWN_CONTACT_LIST).putExtra("SW.START_ACTIVITY_PIN", c.PIN));
				break;
			case SW.ITEM_CONTACT_REQUEST:
				// ParamPosition is the row in listContactes.
				startActivity(new Intent(this, showRequestPetition.class).putExtra("ParamPosition", pos).putExtra("ParamTypeRequest", c.TYPE_REQUEST));
				break;
			case SW.ITEM_CREATE_GROUP:
				startActivity(new Intent(this, showCreateGroup.class).putExtra("StartFrom", SW.START_FROM_KNOWN_CONTACT_LIST));
				break;
			case SW.ITEM_RECOMMEND_BRARALIO:
				startActivity(new Intent(this, showGanarSpoorisExtra.class));
				break;
			}
			break;
		}
	}

	static itemGROUP cercaOPENGROUP(String pin) {
		// Only validated subscriptions match.
		for (int i = 0; i < numOPENGROUPS; i++) if (OPENGROUPS_LIST[i].VALIDATED && OPENGROUPS_LIST[i].PIN.equals(pin)) return OPENGROUPS_LIST[i];
		return null;
	}

	/**
	 * Opens the chat screen on a PIN, prepared as showCreateGroup and showOpenGroupProfile prepare it:
	 * SW.lastUSER_IM and the SW.last*BuubleList / listPositionChat the chat screen reads (posXAT: row in
	 * listSMSEvolution_CHAT / missatgesCHAT, -1 = none yet). open: the open group, or null.
	 */
	void obrirXAT(int posXAT, String pin, String nom, boolean grup, itemGROUP open) {
		// With no row given, the first conversation row with this PIN is used; none leaves -1.
		for (int i = 0; posXAT < 0 && i < listSMSEvolution_CHAT.size(); i++) if (listSMSEvolution_CHAT.get(i).PIN.equals(pin)) posXAT = i;
		itemSMS it = posXAT < 0 ? null : listSMSEvolution_CHAT.get(posXAT);
		SW.lastUSER_IM = new lastUserED();
		SW.lastUSER_IM.PIN = pin;
		SW.lastUSER_IM.name = nom;
		SW.lastUSER_IM.ISuserGROUP = grup;
		if (open != null) {
			SW.lastUSER_IM.IS_OPEN_GROUP = 1;
			SW.lastUSER_IM.ALIAS_USER = open.MY_ALIAS;
		}
		// -1 when the conversation has no row yet.
		SW.lastUSER_IM.THREAD_ID = SW.lastTHREADBuubleList = it == null ? -1 : (int) it.ThreadID;
		SW.LAST_CONTACTRAW_ID = it == null ? -1L : it.RAW_CONTACT_ID;
		SW.lastPositionBuubleList = SW.listPositionChat = posXAT;
		SW.lastremitentBuubleList = nom;
		// Groups, and chats with no row, carry the name where the phone goes.
		SW.lastTELEFONBuubleList = it == null || grup ? nom : it.telefon;
		SW.lastUSER_IM.contacte_thread_blocked = it == null ? 0 : it.CONTACT_BLOCKED;
		currentPantalla = SW.pantallaBustia.LLISTAT_SMS_PERSONAL;
		currentFolder = CHAT_SMS_FOLDER;
		// Only an existing row is marked read.
		if (it != null) llegit(posXAT);
		Intent xat = new Intent(this, braralioListActivity.class);
		if (SW.START_INTENT_SHARE_RESOURCE) xat.putExtras(getIntent()).putExtra(SW.START_SHARE_INTENT_MODE, SW.START_SHARE_INTENT_MODE_YES); // the shared text or image goes with it
		startActivity(xat);
	}

	/** The conversation of row pos is opened: its IMs are read, and stored so; the chats counter is drawn again when the main screen is back. */
	static void llegit(int pos) {
		// Counters, row flags and stored IMs all change, so the tab count and the thread agree.
		missatgesCHAT[pos].getLListatThread().resetSMSNOllegits();
		missatgesCHAT[pos].setRead(true);
		listSMSEvolution_CHAT.get(pos).setnumSMSNOllegits(0);
		listSMSEvolution_CHAT.get(pos).read = true;
		// pin null: only the thread id matches, as equalsIgnoreCase(null) is false.
		int t = indexTHREAD(missatgesCHAT[pos].getThread(), null);
		for (int k = 0; t >= 0 && k < missatgesIM[t].num_IM_total; k++)
			if (!missatgesIM[t].llistat_IM[k].read) {
				missatgesIM[t].llistat_IM[k].read = true;
				bdMISSATGESIM.updateIMformat(missatgesIM[t].llistat_IM[k]);
			}
	}

	/** Open groups: the subscribed ones kept in bdOPENGROUPS (OPENGROUPS_LIST) and the server's list (listGROUP_CHAT); COMM, so off the UI thread. */
	public static void carregaOPENGROUPS() {
		OPENGROUPS_LIST = bdOPENGROUPS.getAllOpenGroups();
		// No stored subscriptions count as zero.
		numOPENGROUPS = OPENGROUPS_LIST == null ? 0 : OPENGROUPS_LIST.length;
		// A network call: callers run this off the UI thread, as onContentChanged does.
		listGROUP_CHAT = new ArrayList<itemGROUP>(java.util.Arrays.asList(COMM.getOpenGroupsList(SW.myPIN)));
		refrescaTAB(SW.ID_TAB_MAIN_VIEW_GROUPS);
	}

	/** Redraws a tab if it is the one shown (from any thread). */
	static void refrescaTAB(final int tab) {
		// Nothing when the activity is gone; the tab is checked when the runnable runs, not when
		// it is posted.
		if (mainBustia != null) mainBustia.runOnUiThread(new Runnable() {
			public void run() { if (SW.CURRENT_TAB_SELECTED == tab) mainBustia.mostrarTAB(tab); }
		});
	}

	/** b: build listContactes again from the data sources first. */
	public static void refreshFRAGMENTCONTACTS(boolean b) {
		if (b) fillContactList(SW.appContext, myACTIVITY, false, false);
		refrescaTAB(SW.ID_TAB_MAIN_VIEW_CONTACTS);
	}

	/** Tab title with its counter, and the tab's list if it is the one shown; tasksIM calls it from its timer thread. */
	public void refreshTAB_CONTADOR(final int tab, final int count) {
		runOnUiThread(new Runnable() {
			public void run() {
				pintaCONTADOR(tab, count);
				if (SW.CURRENT_TAB_SELECTED == tab) mostrarTAB(tab);
			}
		});
	}

	void pintaCONTADOR(int tab, int count) {
		// E.g. "Chats (3)"; a zero count shows the title alone.
		botonsTAB[tab].setText(count > 0 ? titolsTAB[tab] + " (" + count + ")" : titolsTAB[tab]);
	}

	/** The rows of the chats tab, one per conversation of missatgesCHAT in its order (after readChatIM and ordenaVistaXAT). */
	public static void fillChatList() {
		listSMSEvolution_CHAT = new ArrayList<itemSMS>(); // new lists: the list view keeps the old one until it is redrawn
		listThreadsIDPublicLOADING_CHAT = new ArrayList<threadIDSMSInfo>();
		for (int i = 0; i < currentSMSCHAT; i++) {
			SMSformat s = missatgesCHAT[i];
			itemSMS it = new itemSMS(s.RAW_CONTACT_ID, s.PIN, s.getESTAT(), s.isReaded(), s.getNomAsociat(), s.getTextDataRecepcio(), s.getTextSMS(), s.getImatgeContacteUri(), s.getUriContacte(), s.getThread());
			it.setnumSMSNOllegits(s.getLListatThread().getSMSNOllegits());
			// The row's index in missatgesCHAT.
			it.setOffsetCurrentFolder(i);
			it.telefon = s.getTextTelefon();
			listSMSEvolution_CHAT.add(it);
			listThreadsIDPublicLOADING_CHAT.add(s.getLListatThread());
		}
	}

	/** Drops the conversation row pos (its last message was deleted): the rows after it move up. a, b: as SMSManager passes them (true, true). */
	public static void esborrar_conversaXAT(int pos, boolean a, boolean b, long threadID) {
		// Each later row moves up one and its item's offset follows: row 4 becomes 3.
		for (int j = pos; j < currentSMSCHAT - 1; j++) {
			missatgesCHAT[j] = missatgesCHAT[j + 1];
			listSMSEvolution_CHAT.get(j + 1).setOffsetCurrentFolder(j);
		}
		// The freed last slot is cleared and the count drops.
		missatgesCHAT[--currentSMSCHAT] = null;
		listSMSEvolution_CHAT.remove(pos);
		listThreadsIDPublicLOADING_CHAT.remove(pos);
		MyFragmentCHATS.refresh();
	}

	/** A message of conversation listPos was deleted at posInThread: when it was the newest (the last one), the row shows the one before. */
	public static void updateChat(int listPos, long idSMS, boolean b, int posInThread) {
		ArrayList<threadIDSMSInfo.smsChat> llista = missatgesCHAT[listPos].getLListatThread().arrayIDsSMS;
		// posInThread equal to the entry count means the deleted IM was the last; the entry before
		// it is now the newest, and only an IM one is shown.
		if (posInThread == llista.size() && llista.get(posInThread - 1).XAT_IS_IM) {
			threadIDSMSInfo.smsChat darrer = llista.get(posInThread - 1);
			IMformat im = missatgesIM[darrer.XAT_INDEX_TABLE_IM].llistat_IM[darrer.XAT_OFFSET_IM];
			listSMSEvolution_CHAT.get(listPos).textSMS = im.getTextSMS();
			listSMSEvolution_CHAT.get(listPos).dataSMS = im.getTextDataRecepcio();
		}
		MyFragmentCHATS.refresh();
	}

	// ---- chat, IMs, push ----
	// Estats d'un IM (IMformat.ESTAT, itemBUBBLE.ESTAT): 0 rebut, 1 enviat (al servidor), 2 entregat, 3 fallat, 4 pendent d'enviar.
	// El fil d'un IM es diu per index a missatgesIM (idsmsthreadED.THREAD) o per ID_THREAD (idsmsthreadED.ID, SW.lastTHREADBuubleList).

	/** Index in missatgesIM of the thread with that ID_THREAD (thread != -1) or with that contact PIN; -1 if none. */
	static int indexTHREAD(long thread, String pin) {
		// thread -1 matches by PIN only; otherwise either the ID_THREAD or the PIN (ignoring case)
		// matches.
		for (int i = 0; missatgesIM != null && i < currentIMTHREAD; i++)
			if ((thread != -1 && missatgesIM[i].ID_THREAD == thread) || missatgesIM[i].USER_FORANI.equalsIgnoreCase(pin)) return i;
		// Also -1 when nothing is loaded.
		return -1;
	}

	/** Name of a PIN in the phone-book copy, else the given label (when it is one), else the PIN. */
	static String nomContacte(String pin, String etiqueta) {
		for (int i = 0; i < SW.numContactesLite; i++)
			if (SW.agendaContactesLite[i] != null && pin.equalsIgnoreCase(SW.agendaContactesLite[i].PIN)) return SW.agendaContactesLite[i].nom;
		// "null", "none" and "" count as no label, so the PIN is returned.
		return etiqueta == null || etiqueta.equals("null") || etiqueta.equals("none") || etiqueta.length() == 0 ? pin : etiqueta;
	}

	/** Payload of a push (GcmIntentService's "message" extra, or buffered): "<SW.SERVER_EVENT_*>" then optional SEPARADOR_PARAMS and params. */
	public static void processGCMmessage(String msg, Context c, ActionBarActivity a, boolean onService) {
		// Split at the first separator only (limit 2), so params may contain it; Pattern.quote
		// takes it literally.
		String[] p = msg.split(java.util.regex.Pattern.quote(SW.SEPARADOR_PARAMS), 2);
		int event;
		try { event = Integer.parseInt(p[0].trim()); } catch (NumberFormatException e) { return; } // "Empty Bundle"
		switch (event) {
			case SW.SERVER_EVENT_IM_PENDENTS: tasksIM.consultarIMpendentsServer(false, null, c, a, onService, false, -1); break;
			case SW.SERVER_EVENT_IM_ESTAT_ENVIATS: tasksIM.consultarIMenviatsESTATServer(c, a, onService); break;
			case SW.SERVER_EVENT_REQUEST_RECEIVED: tasksIM.consultarRequestPENDENTS(c, a, onService); break;
			case SW.SERVER_EVENT_REQUEST_SENDEND: tasksIM.consultarRequestENVIATS(c, a, onService); break;
			// Codes over 100 are group events, with their params or "".
			default: if (event > 100) tasksIM.consultarGROUP_NOTIF(c, a, onService, new eventServer(event, p.length > 1 ? p[1] : ""));
		}
	}

	public static missatgeIMrebut[] processPENDINGmessage(String reply, boolean b) { return COMM.parseIMreply(reply); }

	/** Queues an IM whose send failed (ESTAT 4); enviarIMsPENDINGS resends it. threadID is its ID_THREAD. */
	public static void managerIMsPENDINGS(int nConn, long idUnic, int threadID, boolean isGroup) {
		// An IM already queued (same ID_UNIC) is not queued twice.
		for (int i = 0; i < SW.CURRENT_IMs_PENDINGS; i++)
			if (SW.llistat_IMs_PENDINGS[i].ID_UNIC == idUnic) return;
		// When the queue is full the IM is not queued.
		if (SW.CURRENT_IMs_PENDINGS < SW.MAX_IMs_PENDING) SW.llistat_IMs_PENDINGS[SW.CURRENT_IMs_PENDINGS++] = new im_pending(idUnic, threadID, isGroup);
	}

	/** Resends the queued IMs; those the server takes become sent (ESTAT 1) and leave the queue. */
	public static void enviarIMsPENDINGS() {
		// While a run is going, a new call returns at once.
		if (SW.SEMAFOR_ENVIAR_PENDINGS) return;
		SW.SEMAFOR_ENVIAR_PENDINGS = true;
		// Kept entries are copied to the front; queden is their count.
		int queden = 0;
		for (int p = 0; p < SW.CURRENT_IMs_PENDINGS; p++) {
			im_pending pendent = SW.llistat_IMs_PENDINGS[p];
			int index = indexTHREAD(pendent.THREAD, null), offset = -1;
			for (int j = 0; index >= 0 && j < missatgesIM[index].num_IM_total; j++)
				if (missatgesIM[index].llistat_IM[j].ID_UNIC == pendent.ID_UNIC) offset = j;
			// It also leaves the queue, since it is not copied back.
			if (offset < 0) continue; // esborrat
			IMformat im = missatgesIM[index].llistat_IM[offset];
			// Text goes by sendSMSbyIMtokens, an attachment by sendfitxerADJUNT; both give the
			// server id.
			int id = im.TIPUS_ADJUNT == SW.FITXER_ADJUNT_NO ? COMM.sendSMSbyIMtokens(im.IS_OPEN_GROUP, im.ALIAS_NAME, SW.myPIN, im.PIN, im.textIM)
					: COMM.sendfitxerADJUNT(im.IS_OPEN_GROUP, im.ALIAS_NAME, false, im.PIN, true, im.ID_UNIC, index, offset, im.TIPUS_ADJUNT, im.resource1, im.resource2);
			// No id (0 or less): it stays queued for the next run.
			if (id <= 0) { SW.llistat_IMs_PENDINGS[queden++] = pendent; continue; }
			updateEstatbyThreadfromSERVICE(im.ID_UNIC, SW.ESTAT_SMS_SENDED, im.PIN, id, pendent.THREAD);
			// Group IMs get no report.
			if (!pendent.is_IM_GRUP) afegirInformeIMNOU(im.textTelefon, im.PIN, SW.myPIN, id, SW.ESTAT_SMS_SENDED, id, pendent.THREAD, im.ID_UNIC, index);
		}
		// Entries after queden are left behind and ignored.
		SW.CURRENT_IMs_PENDINGS = queden;
		SW.SEMAFOR_ENVIAR_PENDINGS = false;
		// Bubbles are redrawn with the new states.
		if (mainBustia != null) mainBustia.carregaItemBUBBLEHandler.sendEmptyMessage(0);
	}

	public static int cercaTHREAD_ID(String pin, String phone) {
		int index = indexTHREAD(-1, pin);
		// -1 when the PIN has no thread.
		return index < 0 ? -1 : missatgesIM[index].ID_THREAD;
	}

	/** Stores an IM in its thread (a new thread for a new PIN or thread id), in memory and in bdMISSATGESIM/bdTHREADS. */
	public static idsmsthreadED afegirIMNOU(int tamany, boolean forDownload, boolean isFromGroup, String pinUserGroup, int tipusIM, String phone, String myPin, String pin, int thread, long timestamp, boolean read, long idIM, String text, String date, int estat, long idUnic, timestampED time, int tipusAdjunt, Object res1, int progress, Object res2, int isOpenGroup, String alias, int optionsThread, int x, int favorit) {
		// A new thread goes at currentIMTHREAD, within the capacity set in initOnCreate.
		int index = indexTHREAD(thread, pin);
		if (index < 0) {
			index = currentIMTHREAD;
			// Named from the agenda, else the phone label, else the PIN.
			missatgesIM[currentIMTHREAD++] = new IMthread(phone, pin, myPin, thread, timestamp, nomContacte(pin, phone), null, null, Math.max(optionsThread, 0), 0, 0, 0, "null", "null", "null");
		}
		IMthread t = missatgesIM[index];
		t.afegirIM(tamany, forDownload, isFromGroup, pinUserGroup, tipusIM, read, idIM, t.ID_THREAD, phone, text, date, timestamp, estat, idUnic, time, tipusAdjunt, res1, progress, res2, isOpenGroup, alias, favorit);
		// afegirIM appends, so the new IM is the last one.
		bdMISSATGESIM.updateIMformat(t.llistat_IM[t.num_IM_total - 1]);
		bdTHREADS.updateIMThread(t);
		// ID is the thread's ID_THREAD and THREAD its index in missatgesIM.
		idsmsthreadED result = new idsmsthreadED(t.ID_THREAD, index);
		result.MODE_OPTIONS = t.MODE_SILENCE;
		return result;
	}

	/** Puts the conversation of thread threadIndex at the top of missatgesCHAT with this IM as its last one (the chats tab rows follow); returns the IM's offset in its thread. */
	public static int updateFolderXAT_IM(String pin, Context c, ActionBarActivity a, int tipusIM, int threadBubble, boolean read, long timestamp, int threadIndex, int x, String phone, String text, long idUnic, String date, int estat, boolean b1, boolean b2, int tipusAdjunt, Object res1, Object res2, int optionsThread, int y) {
		IMthread t = missatgesIM[threadIndex];
		// offset is the IM just added; pos becomes the conversation's row, or currentSMSCHAT when
		// it has none.
		int offset = t.num_IM_total - 1, pos = 0;
		while (pos < currentSMSCHAT && missatgesCHAT[pos].getThread() != t.ID_THREAD) pos++;
		SMSformat fila = pos < currentSMSCHAT ? missatgesCHAT[pos] : new SMSformat(-1, t.USER_FORANI, read, idUnic, t.ID_THREAD, t.telefon_IM, text, date, t.NomAsociat, null, null, timestamp,
				new threadIDSMSInfo(false, t.USER_FORANI, t.telefon_IM, t.ID_THREAD, 0, 0, -1, 0, -1, threadIndex, -1, true, 0, false), estat, idUnic, null);
		boolean nova = pos == currentSMSCHAT; // a new row: the open conversation's when its chat was opened with none (obrirXAT -1)
		// A new row takes one more slot, so missatgesCHAT must have room for it.
		if (nova) currentSMSCHAT++;
		// Rows 0 to pos-1 move down one, over the row's old slot (or the free slot for a new row),
		// and row 0 takes it.
		System.arraycopy(missatgesCHAT, 0, missatgesCHAT, 1, pos);
		missatgesCHAT[0] = fila;
		// Open row after the move: at pos it becomes 0; at 2 with pos 5 it becomes 3; at 7 with
		// pos 5 it stays 7.
		int obert = SW.listPositionChat == pos || nova && SW.listPositionChat < 0 && t.USER_FORANI.equals(SW.lastUSER_IM.PIN) ? 0 : SW.listPositionChat >= 0 && SW.listPositionChat < pos ? SW.listPositionChat + 1 : SW.listPositionChat; // the open conversation's row
		// The bubble list position follows only when it named the same row.
		if (SW.lastPositionBuubleList == SW.listPositionChat) SW.lastPositionBuubleList = obert;
		SW.listPositionChat = obert;
		fila.setIM(true); fila.setTextSMS(text); fila.setDataRecepcio(date); fila.setTimestamp(timestamp); fila.setEstat(estat); fila.setID_UNIC(idUnic);
		fila.getLListatThread().incIDsSMS(t.llistat_IM[offset].Id, 0, -1, false, threadIndex, offset, true, idUnic, false);
		if (read) fila.getLListatThread().incSMSllegits(); else fila.getLListatThread().incSMSNOllegits();
		// Read only when no unread IM is left in the conversation.
		fila.setRead(fila.getLListatThread().getSMSNOllegits() == 0);
		// The tab rows are rebuilt in the new order.
		fillChatList();
		return offset;
	}

	/** New delivery state of a sent IM, given as SW.ESTAT_SMS_* (7 sent, 1 delivered, 3 failed, else waiting): stored and shown on its bubble. */
	public static void updateEstatbyThreadfromSERVICE(long idUnic, int estat, String pin, long idIM, long thread) {
		// Any other state becomes 4, pending.
		int estatIM = estat == SW.ESTAT_SMS_SENDED ? SW.ESTAT_SENDED_IM : estat == SW.ESTAT_SMS_DELIVERED ? SW.ESTAT_DELIVERED_IM : estat == SW.ESTAT_SMS_FAILED ? SW.ESTAT_FAILED_IM : 4;
		int index = indexTHREAD(thread, null);
		for (int j = 0; index >= 0 && j < missatgesIM[index].num_IM_total; j++) {
			IMformat im = missatgesIM[index].llistat_IM[j];
			if (im.ID_UNIC != idUnic) continue;
			im.ESTAT = estatIM;
			// The server's id replaces the local one only when positive.
			if (idIM > 0) im.Id = idIM;
			bdMISSATGESIM.updateIMformat(im);
		}
		// Bubbles already built change too; the handler redraws them.
		for (int i = 0; i < listBUBBLE.size(); i++)
			if (listBUBBLE.get(i).ID_UNIC == idUnic) listBUBBLE.get(i).ESTAT = estatIM;
	}

	public void updateEstatMessagebyThread(String folder, long idUnic, boolean b, int estat, String phone, boolean b2, long idIM, long thread) {
		updateEstatbyThreadfromSERVICE(idUnic, estat, phone, idIM, thread);
		carregaItemBUBBLEHandler.sendEmptyMessage(0);
	}

	/** Report of a sent IM whose state tasksIM.consultarIMenviatsESTATServer asks the server for; thread is its ID_THREAD, index its place in missatgesIM. */
	public static void afegirInformeIMNOU(String phone, String pinDest, String myPin, int idIM, int estat, int idInf, int thread, long idUnic, int index) {
		// Starts at 100 slots and doubles when full: 100, 200, 400.
		if (imINFORMES == null) imINFORMES = new IMinforme[100];
		if (currentIMINFORMES == imINFORMES.length) imINFORMES = java.util.Arrays.copyOf(imINFORMES, 2 * currentIMINFORMES);
		imINFORMES[currentIMINFORMES++] = new IMinforme(phone, pinDest, myPin, idIM, estat, idInf, thread, idUnic, index);
	}

	/** Appends missatgesIM[index].llistat_IM[offset] to listBUBBLE; the day line shows only when its day differs from the bubble before. */
	static void afegirBombolla(Context c, int index, int offset) {
		IMformat im = missatgesIM[index].llistat_IM[offset];
		java.util.Date d = new java.util.Date(im.dateTimestamp);
		String dia = android.text.format.DateFormat.getDateFormat(c).format(d);
		// The day line depends on the bubble before this one.
		itemBUBBLE anterior = listBUBBLE.isEmpty() ? null : listBUBBLE.get(listBUBBLE.size() - 1);
		// Sent: my PIN; direct: the thread's name; group: the alias, or the agenda name when there
		// is none.
		String autor = im.tipusIM == SW.IM_ENVIAT ? SW.myPIN : !im.IS_FROM_GROUP ? missatgesIM[index].NomAsociat : "null".equals(im.ALIAS_NAME) ? nomContacte(im.PIN_USER_GROUP, null) : im.ALIAS_NAME;
		// Color from the author's hash, each channel at most 0x7F and fully opaque: hash
		// 0x12ABCDEF gives 0xFF2B4D6F.
		itemBUBBLE b = new itemBUBBLE(im.TAMANY_FITXER, im.FOR_DOWNLOAD, im.PIN, 0xFF000000 | (autor.hashCode() & 0x7F7F7F), im.IS_FROM_GROUP, im.PIN_USER_GROUP, null, index, offset,
				im.TIPUS_ADJUNT, false, autor, im.Id, im.threadID, dia, im.textIM, null, anterior == null || !dia.equals(anterior.dataSMS), offset, im.tipusIM == SW.IM_ENVIAT, true, im.ESTAT,
				android.text.format.DateFormat.getTimeFormat(c).format(d), false, im.ID_UNIC, im.resource1, im.progress, im.resource2);
		// Count of bubbles shown so far, 1 for the first.
		b.NUM_IM_ALREADY_SHOWED = anterior == null ? 1 : anterior.NUM_IM_ALREADY_SHOWED + 1;
		listBUBBLE.add(b);
	}

	/** Adds the IM as a bubble of the open conversation (on the UI thread; tasksIM calls it from its own). */
	public void updateBUBBLEListIM(final int thread, final int offset, final String remitent, long timestamp, int tipusAdjunt, Object res1, Object res2, boolean forDownload) {
		// Set now, before the bubble is added on the UI thread.
		SW.lastTHREADBuubleList = missatgesIM[thread].ID_THREAD;
		runOnUiThread(() -> afegirBombolla(this, thread, offset));
	}

	/** Card of a PIN looked up on the server; mode SW.FITXA_ADD_CONTACT offers to send it a contact request. */
	public void showFitxaContact(Object o, final int mode, final String pin) {
		// The chat screen when it exists, so the dialog shows over it.
		final Context c = braralioListActivity.ListActivity != null ? braralioListActivity.ListActivity : this;
		new Thread(() -> {
			// Server lookup off the UI thread; the dialog is built back on it.
			final user_profile u = COMM.consultarEXIST_USER(SW.myPIN, pin, 0);
			runOnUiThread(() -> {
				// 0 means no such user.
				if (u.codi_existencia == 0) {
					android.widget.Toast.makeText(c, R.string.messageNoValid, android.widget.Toast.LENGTH_LONG).show();
					return;
				}
				android.app.AlertDialog.Builder fitxa = new android.app.AlertDialog.Builder(c).setTitle(u.NOM).setMessage("PIN: " + u.PIN).setNegativeButton(R.string.cancelar, null);
				// No add button for my own PIN.
				if (mode == SW.FITXA_ADD_CONTACT && !u.PIN.equalsIgnoreCase(SW.myPIN))
					fitxa.setPositiveButton(R.string.add_contact, (dialog, which) -> {
						new Thread(() -> COMM.sendREQUEST(SW.myPIN, u.PIN)).start();
						android.widget.Toast.makeText(c, R.string.request_waiting, android.widget.Toast.LENGTH_LONG).show();
						// a pending request, as the bubble menu records it (itemBUBBLEAdapter.AddContactSendListener): consultarRequestENVIATS looks for its acceptance
						contacteEDLite k = new contacteEDLite(false, "null", 1, u.NOM, "null", -1, "null", false, SW.bitmap_iconunknown, false, -1L, "null", false, false, -1, u.PIN, 0L, true, 0, 0, 0, "null", "null", "null");
						bdCONTACTES_PENDENTS.updateContacte(k, true, k.PIN);
						// Appended after the last pending request; actualitzarAGENDACONTACTES_IM
						// keeps the array at least SW.MAX_CONTACTES long.
						SW.contactesMYSQLITE_PENDENTS[SW.numContactesLitePendent++] = k;
						refreshFRAGMENTCONTACTS(true);
					});
				fitxa.show();
			});
		}).start();
	}

	/** Empties the thread of that PIN (an open group left) and drops its conversation row; the number of IMs deleted, negative on failure. */
	public static int deleteALLIMfromThreadXATandUpdateErased(String pin, boolean b) {
		int index = indexTHREAD(-1, pin);
		// No thread: nothing deleted.
		if (index < 0) return 0;
		IMthread t = missatgesIM[index];
		int n = t.num_IM_total;
		for (int i = 0; i < n; i++) {
			t.llistat_IM[i].setErased(true);
			// A failed delete returns -1 at once; the IMs before it are gone and the thread's
			// counters are unchanged.
			if (bdMISSATGESIM.deleteIMformat(t.llistat_IM[i]) < 0) return -1;
		}
		// The thread itself stays, empty.
		t.num_IM_total = 0;
		t.last_IM_listat = 0;
		bdTHREADS.updateIMThread(t);
		for (int pos = 0; pos < currentSMSCHAT; pos++)
			if (missatgesCHAT[pos].getThread() == t.ID_THREAD) esborrar_conversaXAT(pos, true, true, t.ID_THREAD);
		return n;
	}

	// ---- contacts ----
	static ArrayList<String> remitentsNOUS = new ArrayList<String>();

	/**
	 * Phone book (Phone rows) merged with the accepted contacts and groups of bdCONTACTES into SW.agendaContactesLite,
	 * requests of bdCONTACTES_PENDENTS into SW.contactesMYSQLITE_PENDENTS, and the numbers matched to PINs on the server.
	 * 2 = a phone contact got a PIN (new IM contact or new PIN): the app restarts; 1 = nothing new; 0 = server not reached.
	 */
	public static int actualitzarAGENDACONTACTES_IM(Context c, boolean onService, boolean b) {
		ArrayList<contacteEDLite> agenda = new ArrayList<contacteEDLite>();
		String[] cols = { android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID, android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, android.provider.ContactsContract.CommonDataKinds.Phone.TYPE };
		// One entry per Phone row, by name: a contact with two numbers gives two entries.
		android.database.Cursor cu = c.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols, null, null, cols[1] + " ASC");
		while (cu != null && cu.moveToNext()) {
			contacteEDLite k = new contacteEDLite(cu.getString(1), cu.getString(2), false);
			k.RAW_CONTACT_ID = cu.getLong(0);
			k.typeInt = cu.getInt(3);
			k.USER_SMS = true;
			agenda.add(k);
		}
		if (cu != null) cu.close();
		SW.NUM_CONTACTSPHONE_READED = agenda.size();
		// un contacte desat ocupa el lloc del seu contacte del telefon (RAW id); els altres (IM, grups) s'afegeixen
		for (contacteEDLite s : bdCONTACTES.getContacte()) {
			// Replaces the first entry of the same raw contact that has no PIN; otherwise it is
			// appended.
			int p = posRAW(agenda, s.RAW_CONTACT_ID);
			if (p < 0) agenda.add(s);
			else {
				// A stored contact without a number takes the phone book's.
				if ("null".equals(s.telefon)) s.telefon = agenda.get(p).telefon;
				agenda.set(p, s);
			}
		}
		String telefons = "";
		// Numbers joined with SEPARADOR_PARAMS; groups are left out.
		for (contacteEDLite k : agenda) if (!k.USER_GROUP) telefons += (telefons.length() == 0 ? "" : SW.SEPARADOR_PARAMS) + k.telefon;
		String[] parells = COMM.camps(COMM.matchPhones(SW.myPIN, telefons));
		// A null reply means the server was not reached.
		int resultat = parells == null ? SW.CHECK_AGENDA_FAIL : SW.CHECK_AGENDA_SUCCESS;
		for (int i = 0; parells != null && i < parells.length; i++) {
			// f[0] is the number (read by COMM.dec), f[1] its PIN.
			String[] f = COMM.sub(parells[i]);
			String pin = f[1];
			for (int j = 0; j < agenda.size(); j++) {
				contacteEDLite k = agenda.get(j), im;
				// Skipped: groups, entries that already have this PIN, and other numbers.
				if (k.USER_GROUP || k.PIN.equals(pin) || !check_telefons(k.telefon, COMM.dec(f[0]))) continue;
				int cas = SW.CAS_UPDATE_NEW_IM_CONTACT;
				if (k.USER_IM) { // el contacte te un PIN nou
					bdCONTACTES.updateContactPIN(k.PIN, pin);
					bdTHREADS.updateThreadPIN(k.PIN, pin);
					bdMISSATGESIM.updateIMPIN(k.PIN, pin);
					k.PIN = pin;
					cas = SW.CAS_UPDATE_OLD_IM_CONTACT_PIN_UPDATED;
				} else if ((im = perPIN(agenda, pin)) != null) { // ja era contacte IM: s'enllaça amb el del telefon
					im.RAW_CONTACT_ID = k.RAW_CONTACT_ID;
					im.telefon = k.telefon;
					bdCONTACTES.updateContacte(im, false, pin);
					// j-- so the entry moved into j is not skipped.
					agenda.remove(j--);
					continue;
				} else {
					k.PIN = pin;
					k.USER_IM = true;
					bdCONTACTES.updateContacte(k, false, "null");
				}
				addNewEVENTCONTACT(cas, c, onService, pin, k.telefon, k.nom, "");
				// Any match asks for a restart.
				resultat = SW.CHECK_AGENDA_SUCCESS_AND_FORCE_RESTART;
			}
		}
		contacteEDLite[] pendents = bdCONTACTES_PENDENTS.getContacte();
		// At least SW.MAX_CONTACTES long, so new requests can be appended in place.
		SW.contactesMYSQLITE_PENDENTS = java.util.Arrays.copyOf(pendents, Math.max(SW.MAX_CONTACTES, pendents.length));
		SW.numContactesLitePendent = pendents.length;
		// When the agenda fits, this MAX_CONTACTES array is used, with null after the last entry;
		// otherwise toArray makes one of exact size.
		SW.agendaContactesLite = agenda.toArray(new contacteEDLite[SW.MAX_CONTACTES]);
		SW.numContactesLite = agenda.size();
		// false so listContactes is rebuilt where it is read.
		SW.loadedContactLIST = false;
		return resultat;
	}

	/** Index of the first phone-book entry (no PIN yet) of that raw contact, or -1. */
	static int posRAW(ArrayList<contacteEDLite> agenda, long raw) {
		// A raw id of 0 or less never matches; only entries without a PIN do.
		for (int i = 0; raw > 0 && i < agenda.size(); i++) if (agenda.get(i).RAW_CONTACT_ID == raw && !agenda.get(i).USER_IM) return i;
		return -1;
	}

	static contacteEDLite perPIN(ArrayList<contacteEDLite> agenda, String pin) {
		for (contacteEDLite k : agenda) if (k.PIN.equalsIgnoreCase(pin)) return k;
		return null;
	}

	static int posAgenda(String pin) {
		for (int i = 0; i < SW.numContactesLite; i++) if (SW.agendaContactesLite[i].PIN.equalsIgnoreCase(pin)) return i;
		return -1;
	}

	static int posPendent(String pin) {
		for (int i = 0; i < SW.numContactesLitePendent; i++) if (SW.contactesMYSQLITE_PENDENTS[i].PIN.equalsIgnoreCase(pin)) return i;
		return -1;
	}

	static void treurePendent(int i) {
		bdCONTACTES_PENDENTS.deleteContacteBDbyPIN(SW.contactesMYSQLITE_PENDENTS[i].PIN);
		// Later entries move up one.
		System.arraycopy(SW.contactesMYSQLITE_PENDENTS, i + 1, SW.contactesMYSQLITE_PENDENTS, i, SW.numContactesLitePendent - i - 1);
		SW.numContactesLitePendent--;
		SW.loadedContactLIST = false;
		// The contacts counter is the number of pending requests.
		if (mainBustia != null) mainBustia.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CONTACTS, SW.TAB_CONTACTS_CONTADOR = SW.numContactesLitePendent);
	}

	/** Records the sender of a new unread message; true = every unread message comes from one sender. */
	public static boolean incANDcheckNOUremitent(String pin) {
		// At most one unread starts a new round with the list cleared; after A, another message
		// from B gives false.
		if (unreadCountIM <= 1) remitentsNOUS.clear();
		if (!remitentsNOUS.contains(pin)) remitentsNOUS.add(pin);
		PINS_REMINTENTS_DIFERENTS = remitentsNOUS.size();
		return PINS_REMINTENTS_DIFERENTS == 1;
	}

	/** System event ("Braralio" sender) in the news channel: type SW.CAS_UPDATE_* (new IM contact, new PIN, custom text). */
	public static void addNewEVENTCONTACT(int type, Context c, boolean onService, String pin, String phone, String name, String text) {
		// AA and BB in the text become the name and the PIN.
		if (type != SW.CAS_UPDATE_CUSTOM_TEXT)
			text = c.getString(type == SW.CAS_UPDATE_NEW_IM_CONTACT ? R.string.contacto_nuevo_im : R.string.contacto_nuevo_pin).replace("AA", name).replace("BB", pin);
		long ara = System.currentTimeMillis();
		sMachine.sCanalNEWS.addEvent(true, onService, 0, false, false, SW.myPIN, "Braralio", 0, false, ara, -2, phone, text,
				formatTimestamp(c, ara, false).getDate(), ara, 0, ara, null, 0, null, 0, null);
	}

	/** Moves SW.contactesMYSQLITE_PENDENTS[index] (or c, when given) to the accepted contacts: agenda and bdCONTACTES. */
	public static boolean afegirContacteACCEPTED(boolean onService, int mode, int index, contacteEDLite c) {
		if (c == null) {
			// Taken before treurePendent shifts the array.
			c = SW.contactesMYSQLITE_PENDENTS[index];
			treurePendent(index);
		}
		c.TYPE_REQUEST = SW.TYPE_NO_REQUEST;
		c.USER_IM = true;
		int p = posAgenda(c.PIN);
		// Else an entry of the same raw contact is replaced; with none found it is appended.
		for (int i = 0; p < 0 && c.RAW_CONTACT_ID > 0 && i < SW.numContactesLite; i++)
			if (SW.agendaContactesLite[i].RAW_CONTACT_ID == c.RAW_CONTACT_ID) p = i;
		SW.agendaContactesLite[p < 0 ? SW.numContactesLite++ : p] = c;
		bdCONTACTES.updateContacte(c, false, c.PIN);
		SW.loadedContactLIST = false; // listContactes is built again where it is read
		return true;
	}

	/** Contact (or group) of the agenda with that PIN, or null. */
	public static contacteEDLite getContactbyPIN(String pin, boolean b) {
		int p = posAgenda(pin);
		return p < 0 ? null : SW.agendaContactesLite[p];
	}

	/** Stores the block state of SW.lastUSER_IM in its contact and its threads; number of rows changed. */
	public static int blockUnblockContact(int newState) {
		int n = 0;
		contacteEDLite k = getContactbyPIN(SW.lastUSER_IM.PIN, true);
		if (k != null) {
			k.contacte_blocked = newState;
			bdCONTACTES.updateContacte(k, false, k.PIN);
			n++;
		}
		// Every loaded thread with this PIN is marked, not only the first.
		for (int i = 0; i < currentIMTHREAD; i++)
			if (missatgesIM[i] != null && SW.lastUSER_IM.PIN.equals(missatgesIM[i].USER_FORANI)) {
				missatgesIM[i].contacte_thread_blocked = newState;
				bdTHREADS.updateIMThread(missatgesIM[i]);
				n++;
			}
		return n;
	}

	/** After confirmation deletes the chat of SW.lastUSER_IM and, when b, the contact too (and closes a). */
	public static void removeXATandDeleteContact(final Activity a, final boolean b, String name) {
		// The PIN is taken now, so a later change of SW.lastUSER_IM does not reach the dialog.
		final String pin = SW.lastUSER_IM.PIN;
		new android.app.AlertDialog.Builder(a).setMessage(b ? a.getString(R.string.borrar_contacto_q) : a.getString(R.string.borrar_chat_q).replace("AA", name))
				.setNegativeButton(R.string.cancelar, (d, w) -> SW.showingDIALOG = false)
				.setPositiveButton(R.string.ok, (d, w) -> {
					SW.showingDIALOG = false;
					deleteALLIMfromThreadXATandUpdateErased(pin, true);
					int p = posAgenda(pin);
					// The contact goes only when b and it is in the agenda; only then does a
					// close.
					if (b && p >= 0) {
						bdCONTACTES.deleteContacteBDbyPIN(pin);
						System.arraycopy(SW.agendaContactesLite, p + 1, SW.agendaContactesLite, p, SW.numContactesLite - p - 1);
						SW.numContactesLite--;
						fillContactList(a, myACTIVITY, false, false);
						a.finish();
					}
				}).show();
	}

	/** Writes the PIN of c into its phone-book entries (same raw contact) of SW.agendaContactesLite. */
	public static void updateagendaContacteWITHpin(boolean b, contacteEDLite c) {
		for (int i = 0; i < SW.numContactesLite; i++) {
			contacteEDLite k = SW.agendaContactesLite[i];
			// c itself, and entries without a raw id, are left alone.
			if (k != c && c.RAW_CONTACT_ID > 0 && k.RAW_CONTACT_ID == c.RAW_CONTACT_ID) {
				k.PIN = c.PIN;
				k.USER_IM = true;
			}
		}
	}

	/** Fills SW.lastUSER_IM from the agenda entry of that PIN; false = none. */
	public static boolean updateLastUserIMbyPIN(String pin) {
		int p = posAgenda(pin);
		if (p < 0) return false;
		contacteEDLite k = SW.agendaContactesLite[p];
		lastUserED u = SW.lastUSER_IM;
		u.PIN = k.PIN;
		u.offsetAgendaContactesLite = p;
		u.name = k.nom;
		u.mail = k.email;
		u.phone = k.telefon;
		u.usuariIM_OK = k.USER_IM;
		u.ISuserGROUP = k.USER_GROUP;
		u.usuariMAIL = k.USER_MAIL;
		u.contacte_thread_blocked = k.contacte_blocked;
		return true;
	}

	/** Rebuilds listContactes: the requests (TYPE_REQUEST 1 sent, 2 received) under their title, then the agenda (contacts, groups). */
	public static void fillContactList(Context c, ActionBarActivity a, boolean x, boolean y) {
		ArrayList<itemContacteList> l = new ArrayList<itemContacteList>();
		// The requests title shows only when there are requests; the contacts title always.
		if (SW.numContactesLitePendent > 0) l.add(itemContacte(new contacteEDLite(), SW.ITEM_TITLE_CONTACT_REQUEST));
		for (int i = 0; i < SW.numContactesLitePendent; i++) l.add(itemContacte(SW.contactesMYSQLITE_PENDENTS[i], SW.ITEM_CONTACT_REQUEST));
		l.add(itemContacte(new contacteEDLite(), SW.ITEM_TITLE_CONTACT_ACCEPT));
		for (int i = 0; i < SW.numContactesLite; i++) l.add(itemContacte(SW.agendaContactesLite[i], SW.ITEM_CONTACT_ACCEPT));
		listContactes = l;
	}

	static itemContacteList itemContacte(contacteEDLite k, int tipus) {
		return new itemContacteList(k.USER_GROUP, k.PIN, k.PIN_OWNER_GROUP, k.TYPE_REQUEST, k.nom, k.telefon, k.email, k.typeInt, k.typeString,
				k.imatge_URI_profile, k.RAW_CONTACT_ID, k.USER_IM, k.CODE_USER_IM, k.LAST_CONNECTION, -1, k.USER_SMS, k.USER_MAIL, tipus,
				k.contacte_blocked, k.option_int2, k.option_int3, k.option_str1, k.option_str2, k.option_str3);
	}

	/** Accepts a received contact request locally (the server was told by the caller). */
	public boolean acceptRequest(itemContacteList c) {
		int i = posPendent(c.PIN);
		// false when no pending request has this PIN.
		return i >= 0 && afegirContacteACCEPTED(false, 0, i, null);
	}

	/** Accepts a group invitation locally: the group is stored (afegirGrupNOU) with the members the server gave. */
	public boolean acceptRequestGROUP(itemContacteList c, elementsGROUP[] members) {
		int i = posPendent(c.PIN);
		// Without members nothing is accepted and the request stays.
		if (i < 0 || members.length == 0) return false;
		treurePendent(i);
		// An icon from a file counts as the group's own icon.
		afegirGrupNOU(c.NOM_contacte, c.PIN, members, c.PIN_OWNER, "file".equals(c.imatgeContacte.getScheme()), c.imatgeContacte);
		return true;
	}

	public boolean deleteRequest(itemContacteList c) {
		int i = posPendent(c.PIN);
		if (i >= 0) treurePendent(i);
		return i >= 0;
	}

	/** Row of the request screen spinner (phone contacts without PIN, in agenda order) to its index in SW.agendaContactesLite. */
	public int translateAbsolutePosContactsLite(int spinnerPos, String name, boolean b) {
		// Spinner rows count only entries without IM, and the name must match too, else -1. Agenda
		// [IM, A, IM, B]: row 1 gives 3.
		for (int i = 0, n = -1; i < SW.numContactesLite; i++)
			if (!SW.agendaContactesLite[i].isUSER_IM() && ++n == spinnerPos) return SW.agendaContactesLite[i].nom.equals(name) ? i : -1;
		return -1;
	}

	// ---- groups, open groups, news ----
	static final Uri URI_GRUP_DEFAULT = Uri.parse("android.resource://com.braralio/" + R.drawable.icon_group_ok);

	/** Adds the system line of a group event (R.array.notif_group: 100 created, 101 joined, 102 removed, 103 left, 104-106 changed) to the group's thread; b: it comes from the server (unread). */
	public static boolean afegirNotifGroup(Context c, ActionBarActivity a, boolean onService, String name, int event, boolean b, String pinGroup, String pinContact, int thread) {
		String[] textos = c.getResources().getStringArray(R.array.notif_group);
		// 100 maps to the first text, 101 to the second; codes beyond the array are refused.
		if (event < 100 || event - 100 >= textos.length) return false;
		contacteEDLite g = grupBD(pinGroup);
		// The group's name, or its PIN when it is not stored.
		String nomGrup = g == null ? pinGroup : g.nom, text = name + " " + textos[event - 100];
		long ara = System.currentTimeMillis();
		String date = formatTimestamp(c, ara, false).getDate() + "  ";
		// Stored as a group IM from pinContact; read unless it comes from the server.
		idsmsthreadED t = afegirIMNOU(0, false, true, pinContact, 0, nomGrup, SW.myPIN, pinGroup, thread, ara, !b, ara, text, date, 0, ara, null, 0, null, 0, null, 0, "null", -1, -1, 0);
		int offset = updateFolderXAT_IM(pinGroup, c, a, 0, (int) t.ID, !b, ara, (int) t.THREAD, -1, nomGrup, text, ara, date, 0, true, false, 0, null, null, -1, -1);
		// A bubble only when that group's chat is open in the app, never from the service.
		if (!onService && currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL && SW.lastTHREADBuubleList == (int) t.ID) {
			mainBustia.updateBUBBLEListIM((int) t.THREAD, offset, name, ara, 0, null, null, false);
			mainBustia.carregaItemBUBBLEHandler.sendEmptyMessage(0);
		}
		return true;
	}

	public static boolean ADDElementGROUP(String pinGroup, elementsGROUP member) {
		contacteEDLite g = grupBD(pinGroup);
		// false with no group, or when the member is already in it.
		if (g == null || getInfoContactGrup(-1, member.PIN_CONTACT, pinGroup).trobat) return false;
		elementsGROUP[] m = java.util.Arrays.copyOf(g.contactsGROUP, g.contactsGROUP.length + 1);
		m[m.length - 1] = member;
		return desaMembres(g, m);
	}

	public static boolean removeElementGROUP(String pinGroup, String pinContact) {
		contacteEDLite g = grupBD(pinGroup);
		if (g == null) return false;
		ArrayList<elementsGROUP> m = new ArrayList<elementsGROUP>(java.util.Arrays.asList(g.contactsGROUP));
		for (int i = m.size() - 1; i >= 0; i--) if (m.get(i).PIN_CONTACT.equals(pinContact)) m.remove(i);
		// false when nobody was removed.
		return m.size() < g.contactsGROUP.length && desaMembres(g, m.toArray(new elementsGROUP[0]));
	}

	/** The member as the group's row keeps it (trobat), or one named by its PIN. */
	public static elementsGROUP getInfoContactGrup(int thread, String pinContact, String pinGroup) {
		contacteEDLite g = grupBD(pinGroup);
		// The stored member is marked trobat; an unknown PIN gets a new member with the PIN as
		// both values.
		for (int i = 0; g != null && i < g.contactsGROUP.length; i++)
			if (g.contactsGROUP[i].PIN_CONTACT.equals(pinContact)) { g.contactsGROUP[i].trobat = true; return g.contactsGROUP[i]; }
		return new elementsGROUP(pinContact, pinContact);
	}

	/** A group I created or joined: as a contact (bdCONTACTES, agenda) with its admin, its members (bdGROUPS), GROUPS_ED_XAT, and its thread, opened by the "created" line. */
	public static void afegirGrupNOU(String name, String pinGroup, elementsGROUP[] members, String pinAdmin, boolean hasIcon, Uri icon) {
		contacteEDLite c = new contacteEDLite();
		c.USER_GROUP = true; c.USER_IM = true; c.PIN = pinGroup; c.PIN_OWNER_GROUP = pinAdmin; c.nom = name;
		// Own icon only when hasIcon and one is given; else the default group icon.
		c.imatge_URI_profile = hasIcon && icon != null ? icon : URI_GRUP_DEFAULT;
		c.contactsGROUP = members;
		bdGROUPS.updateContacte(c);
		// c is given, so index 0 is not used.
		afegirContacteACCEPTED(false, 0, 0, c);
		afegirGRUPcarregat(c, pinAdmin);
		// The admin's name comes from the member list; the "created" line makes the thread when
		// there is none.
		afegirNotifGroup(SW.appContext, myACTIVITY, false, getInfoContactGrup(-1, pinAdmin, pinGroup).NOM_CONTACT, 100, false, pinGroup, pinAdmin, cercaTHREAD_ID(pinGroup, pinGroup));
		GroupED g = grupED(pinGroup);
		// The thread id is set after the line above made the thread.
		if (g != null) g.THREAD_ID = cercaTHREAD_ID(pinGroup, pinGroup);
	}

	/** A channel I subscribed to, as the server answered: bdOPENGROUPS, OPENGROUPS_LIST and its row in listGROUP_CHAT. */
	public static boolean afegirOpenGroupNOU(boolean b, itemGROUP g) {
		g.SUBSCRIBED = true;
		if (g.imatgeContacteUri == null) g.imatgeContacteUri = URI_GRUP_DEFAULT;
		// No row written: false, and memory is left as it was.
		if (bdOPENGROUPS.updateOpenGroupED(g) < 1) return false;
		int i = 0;
		while (i < numOPENGROUPS && !OPENGROUPS_LIST[i].PIN.equals(g.PIN)) i++;
		// A new PIN grows the array by one; a known one is replaced.
		if (i == numOPENGROUPS) OPENGROUPS_LIST = java.util.Arrays.copyOf(OPENGROUPS_LIST == null ? new itemGROUP[0] : OPENGROUPS_LIST, ++numOPENGROUPS);
		OPENGROUPS_LIST[i] = g;
		for (itemGROUP l : listGROUP_CHAT) if (l.PIN.equals(g.PIN)) { l.SUBSCRIBED = true; l.MY_ALIAS = g.MY_ALIAS; }
		return true;
	}

	/** Leave the group that showGROUPprofile shows: on the server, then its local copy and conversation; closes a. */
	public void creaSORTIRdelgrupDialog(final Activity a) {
		// Without a GroupED offset the group is SW.lastUSER_IM's.
		final String pin = showGROUPprofile.OFFSET_GROUPED < 0 ? SW.lastUSER_IM.PIN : GROUPS_ED_XAT[showGROUPprofile.OFFSET_GROUPED].PIN_GRUP;
		new android.app.AlertDialog.Builder(a).setMessage(getResources().getString(R.string.salir_grupo_q))
		.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface d, int w) {
				SW.showingDIALOG = false;
				// The server is asked first; a refusal keeps the local group.
				if (COMM.leaveGroup(SW.myPIN, pin) != SW.CODI_OK) {
					android.widget.Toast.makeText(a, getResources().getString(R.string.error_salir_grupo), android.widget.Toast.LENGTH_LONG).show();
					return;
				}
				esborraGRUP(pin);
				deleteALLIMfromThreadXATandUpdateErased(pin, true);
				a.finish();
			}
		}).setNegativeButton(getResources().getString(R.string.cancelar), new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface d, int w) { SW.showingDIALOG = false; }
		}).show();
		// Set once the dialog shows; both buttons clear it.
		SW.showingDIALOG = true;
	}

	/** Loads the private groups into GROUPS_ED_XAT: members from bdGROUPS, admin from their contact in bdCONTACTES; after missatgesIM (their threads). */
	public static void carregaGRUPS() {
		contacteEDLite[] g = bdGROUPS.getContacte(), k = bdCONTACTES.getContacte();
		// Count reset; the array is reused and overwritten.
		mainBustia.numGRUPS = 0;
		for (int i = 0; g != null && i < g.length; i++) {
			String admin = "null";
			// Admin from the contact row with the same PIN; "null" without one.
			for (int j = 0; j < k.length; j++) if (k[j].PIN.equals(g[i].PIN)) admin = k[j].PIN_OWNER_GROUP;
			afegirGRUPcarregat(g[i], admin);
		}
	}

	static contacteEDLite grupBD(String pinGroup) {
		contacteEDLite[] g = bdGROUPS.getContacte();
		for (int i = 0; g != null && i < g.length; i++) if (g[i].PIN.equals(pinGroup)) return g[i];
		return null;
	}

	static GroupED grupED(String pinGroup) {
		for (int i = 0; mainBustia != null && i < mainBustia.numGRUPS; i++) if (mainBustia.GROUPS_ED_XAT[i].PIN_GRUP.equals(pinGroup)) return mainBustia.GROUPS_ED_XAT[i];
		return null;
	}

	/** New member list of a group: its row and its GroupED. */
	static boolean desaMembres(contacteEDLite g, elementsGROUP[] m) {
		g.contactsGROUP = m;
		// An empty list is not written; it only changes in memory.
		if (m.length > 0) bdGROUPS.updateContacte(g);
		GroupED ed = grupED(g.PIN);
		if (ed != null) { ed.llista_users = m; ed.NUM_ELEMENTS = m.length; }
		return true;
	}

	/** Puts (or replaces) a group in GROUPS_ED_XAT, when the activity runs. */
	static void afegirGRUPcarregat(contacteEDLite c, String pinAdmin) {
		if (mainBustia == null) return;
		GroupED g = grupED(c.PIN);
		if (g == null) {
			// Grows by 10 slots when full.
			if (mainBustia.GROUPS_ED_XAT == null || mainBustia.numGRUPS == mainBustia.GROUPS_ED_XAT.length) mainBustia.GROUPS_ED_XAT = java.util.Arrays.copyOf(mainBustia.GROUPS_ED_XAT == null ? new GroupED[0] : mainBustia.GROUPS_ED_XAT, mainBustia.numGRUPS + 10);
			g = mainBustia.GROUPS_ED_XAT[mainBustia.numGRUPS++] = new GroupED();
		}
		g.NOM_GRUP = c.nom; g.PIN_GRUP = c.PIN; g.PIN_ADMIN = pinAdmin; g.imatge_URI_profile = c.imatge_URI_profile;
		g.llista_users = c.contactsGROUP; g.NUM_ELEMENTS = c.contactsGROUP.length;
		g.THREAD_ID = cercaTHREAD_ID(c.PIN, c.PIN);
	}

	/** Drops a group I left: its rows, its GroupED and its agenda entry. */
	static void esborraGRUP(String pinGroup) {
		bdGROUPS.deleteContacteBDbyPIN(pinGroup);
		bdCONTACTES.deleteContacteBDbyPIN(pinGroup);
		// --numGRUPS runs before the length is computed, so the tail after i moves up one.
		for (int i = 0; i < mainBustia.numGRUPS; i++)
			if (mainBustia.GROUPS_ED_XAT[i].PIN_GRUP.equals(pinGroup)) System.arraycopy(mainBustia.GROUPS_ED_XAT, i + 1, mainBustia.GROUPS_ED_XAT, i, --mainBustia.numGRUPS - i);
		int a = posAgenda(pinGroup);
		// Same shift for the agenda entry.
		if (a >= 0) System.arraycopy(SW.agendaContactesLite, a + 1, SW.agendaContactesLite, a, --SW.numContactesLite - a);
	}

	// ---- tokens, ads, donations ----
	// Posicions de la resposta del registre que SW.POS_* no nomena: saldos minims (euros) i recompensa de 24 h.
	static final int POS_SALDO_MINIM_DONATIONS = 6, POS_SALDO_MINIM_PAYMENTS = 7, POS_SPOORIS_RECOMPENSA24H = 8;
	/** Spooris de cada IM enviat (SW.POS_MODE_TOKENS_VALUE). */
	public static int TOKENS_X_IM = 1;

	/** The part of the register reply about tokens, ads and bans (called by process_resposta_server). */
	static void process_resposta_TOKENS(int[] r) {
		int codi = r[SW.POS_REGISTER_OK];
		// login of a registered user refused (the registration screen shows its own message)
		if (SW.PIN_VALIDATED && (codi == SW.CODI_HTTP_PIN_BANEADO || codi == SW.CODI_HTTP_DEVICE_BANEADO))
			SW.appContext.runOnUiThread(() -> {
				if (codi == SW.CODI_HTTP_PIN_BANEADO) SW.appContext.showBannedPINDialog(SW.BANNED_PIN_ESTAFA_GENERIC);
				else SW.appContext.showDialogDeviceBanneado();
			});
		// The values below come only from an accepted reply.
		if (codi != 1) return;
		SW.TOKENS_RETRIB_MONEY = r[SW.POS_TOKENS_RETRIB];
		SW.RETRI_BANNER_ACTIVATED = r[SW.POS_MODE_RETRIB] > 0;
		TOKENS_X_IM = r[SW.POS_MODE_TOKENS_VALUE];
		SW.RETRIB_EQ_CANJE = r[SW.POS_MODE_EQ_CHANGE];
		SW.SALDO_MINIM_BESCANVI_DONATIONS = r[POS_SALDO_MINIM_DONATIONS];
		SW.SALDO_MINIM_BESCANVI_PAYMENTS = r[POS_SALDO_MINIM_PAYMENTS];
		SW.NUM_SPOORIS_INC_RECOMPENSA24H = r[POS_SPOORIS_RECOMPENSA24H];
		SW.SPOORIS_FOR_FULLSCREEN_BANNER = r[SW.POS_MODE_TOKENS_BANNER_INTERSTATIAL];
		SW.SPOORIS_MIN_FULLSCREEN_BANNER = r[SW.POS_MODE_TOKENS_MIN_BANNER_INTERSTATIAL];
		SW.SPOORIS_DEC_FULLSCREEN_BANNER = r[SW.POS_MODE_TOKENS_DEC_BANNER_INTERSTATIAL];
		// the 24-hour reward of tasksIM counts from the last session kept by an earlier run
		if (SW.TIMESTAMP_LAST_SESSION_SERVER == 0) SW.TIMESTAMP_LAST_SESSION_SERVER = SW.appContext.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("session.lastlogin", 0);
		// Saved after all values are set.
		SW.appContext.fileTool.saveRETRIBbd(false);
	}

	/** count: an IM was sent, it earns TOKENS_X_IM + n spooris; refresh: redraw the token banners. */
	public static void updateTOKEN_RETRIB(boolean count, boolean refresh, int n) {
		if (count) {
			// E.g. TOKENS_X_IM 1 and n 2 add 3 to the balance and to this session's count.
			SW.TOKENS_RETRIB_MONEY += TOKENS_X_IM + n;
			SW.CURRENT_SPOORIS_SESION += TOKENS_X_IM + n;
			SW.TIMESTAMP_RETRIB_CURRENT = System.currentTimeMillis();
			SW.appContext.fileTool.saveRETRIBbd(false);
		}
		if (refresh) {
			// E.g. "1500 SPOORIS = 6.00 euros".
			String text = SW.TOKENS_RETRIB_MONEY + " SPOORIS = " + tokensCURRENTtoMoney() + " euros";
			if (tokens_banner_retrib != null) tokens_banner_retrib.setText(text);
			if (tokens_banner_retrib_landscape != null) tokens_banner_retrib_landscape.setText(text);
		}
	}

	public static void process_ShowedADD() {
		// One flag per orientation.
		if (SW.CURRENT_SCREEN_ORIENTATION == android.content.res.Configuration.ORIENTATION_LANDSCAPE) SW.ADD_LOADED_CORRECTLY_LANDSCAPE = true;
		else SW.ADD_LOADED_CORRECTLY_PORTRAIT = true;
		SW.TOTAL_NUM_PRINTS_BANNER++;
		SW.RELATIVE_PRINTS_BANNER++;
	}

	/** An ad did not load: an installed ad blocker is refused with the banned-PIN dialog. */
	public static void process_AddFailedToLoad(int errorCode, Activity a) {
		int codi = adBlocker(a);
		// No blocker found: nothing happens.
		if (codi == SW.CODE_ADBLOCKER_NO_DETECTED_NO_ADD_SHOWED) return;
		SW.USER_BLOCKER_ADDS = true;
		// Relies on the SW.CODE_ADBLOCKER_* order: codes up to ADBLOCKPLUS_NAME get the first
		// ad-blocker message.
		SW.appContext.showBannedPINDialog(codi <= SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_NAME ? SW.BANNED_PIN_ADBLOCKPLUS : SW.BANNED_PIN_ADBLOCK_GENERICO);
	}

	static int adBlocker(Context c) {
		for (android.content.pm.ApplicationInfo ai : c.getPackageManager().getInstalledApplications(0)) {
			// p is compared as is for packages, n lowercased for names.
			String p = ai.packageName, n = p.toLowerCase(Locale.US);
			if (p.equals(SW.BLOCKADDS_PACKAGE_ADFREE)) return SW.CODE_ADBLOCKER_DETECTED_ADFREE_PACKAGE;
			// Matches when the installed name plus a dot starts the constant: "a.b" matches a
			// constant "a.b.c".
			if (SW.BLOCKADDS_PACKAGE_ADBLOCK_PLUS.startsWith(p + ".")) return SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_PACKAGE;
			if (n.contains(SW.BLOCKADDS_NAME_ADBLOCK_PLUS)) return SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_NAME;
			if (n.contains(SW.BLOCKADDS_NAME_ADFREE)) return SW.CODE_ADBLOCKER_DETECTED_ADFREE_NAME;
			if (n.contains(SW.BLOCKADDS_NAME_ADAWAY.toLowerCase(Locale.US))) return SW.CODE_ADBLOCKER_DETECTED_ADAWAY_NAME;
		}
		return SW.CODE_ADBLOCKER_NO_DETECTED_NO_ADD_SHOWED;
	}

	/** After a send: every SPOORIS_FOR_FULLSCREEN_BANNER spooris of this session a full-screen ad, each time sooner down to the minimum. */
	public static void checkANDshowFULLSCREENbanner() {
		// E.g. threshold 30, step 5, minimum 10: ads at 30, 25, 20, 15, then every 10.
		if (SW.CURRENT_SPOORIS_SESION < SW.SPOORIS_FOR_FULLSCREEN_BANNER) return;
		SW.CURRENT_SPOORIS_SESION = 0;
		SW.SPOORIS_FOR_FULLSCREEN_BANNER = Math.max(SW.SPOORIS_MIN_FULLSCREEN_BANNER, SW.SPOORIS_FOR_FULLSCREEN_BANNER - SW.SPOORIS_DEC_FULLSCREEN_BANNER);
		SW.appContext.runOnUiThread(() -> {
			final com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(SW.appContext);
			ad.setAdUnitId("ADMOB_AD_UNIT_ID");
			ad.setAdListener(new com.google.android.gms.ads.AdListener() {
				// Shown as soon as it loads.
				public void onAdLoaded() { if (ad.isLoaded()) ad.show(); }
				public void onAdFailedToLoad(int errorCode) { process_AddFailedToLoad(errorCode, SW.appContext); }
			});
			ad.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		});
	}

	/** code: SW.BANNED_PIN_* (50, 51 ad blocker; 52 PIN banned by the server). */
	public void showBannedPINDialog(int code) {
		// One such dialog at a time.
		if (SW.SHOWING_BANNED_PIN_DIALOG) return;
		SW.SHOWING_BANNED_PIN_DIALOG = true;
		// Only a server ban closes the activity on OK.
		boolean adblock = code != SW.BANNED_PIN_ESTAFA_GENERIC;
		new android.app.AlertDialog.Builder(this).setTitle(R.string.error).setCancelable(false)
				.setMessage(adblock ? R.string.PIN_banneado_adblock : R.string.PIN_banneado)
				.setPositiveButton(R.string.ok, (d, w) -> { SW.SHOWING_BANNED_PIN_DIALOG = false; SW.showingDIALOG = false; if (!adblock) finish(); })
				.show();
	}

	public void showDialogDeviceBanneado() {
		if (SW.SHOWING_BANNED_DIALOG) return;
		SW.SHOWING_BANNED_DIALOG = true;
		new android.app.AlertDialog.Builder(this).setTitle(R.string.error).setCancelable(false).setMessage(R.string.device_banneado)
				.setPositiveButton(R.string.ok, (d, w) -> { SW.SHOWING_BANNED_DIALOG = false; SW.showingDIALOG = false; finish(); })
				.show();
	}

	// ---- profile, settings ----
	/** Notification tones of the device; position is the row of toneManager's cursor (menuOpcions plays getRingtone(position)). */
	public void inicialitzaLListatdeRingtones() {
		toneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		android.database.Cursor c = toneManager.getCursor();
		// One slot per cursor row; the count grows with each row read.
		SW.notificationToneList = new typeNotificationTone[c.getCount()];
		for (SW.numTOTALNotificationTones = 0; c.moveToNext(); SW.numTOTALNotificationTones++)
			SW.notificationToneList[SW.numTOTALNotificationTones] = new typeNotificationTone(c.getString(RingtoneManager.TITLE_COLUMN_INDEX), toneManager.getRingtoneUri(c.getPosition()), c.getPosition());
	}

	/** Stores the language (SW.IDIOMA_*); its texts are hidden files the app does not ship, so none is loaded. */
	public boolean changeIdiomas(int idioma) {
		// Both classes get the same id.
		Preferences.currentIdiomaID = SMSReceiver.currentIdiomaID = idioma;
		SW.currentIdioma = SW.llistatIdiomes[idioma];
		CFileTool.savePreferences(this);
		return true;
	}

	// Camera (696990) and gallery (696969) pictures go to the crop (SW.ACTIVITY_PIC_CROP); its result is stored.
	public void activityResultImageCamera(int req, int res, Intent data) {
		// Without data the camera wrote the fixed file named by
		// SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA.
		if (res == RESULT_OK) iniciaCrop(data != null && data.getData() != null ? data.getData() : Uri.fromFile(new java.io.File("/sdcard/Braralio/Media/Braralio Images/" + SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA + ".jpg")));
	}
	public void activityResultImageGallery(int req, int res, Intent data) {
		if (res == RESULT_OK && data != null) iniciaCrop(data.getData());
	}
	public void activityResultPictureCrop(int req, int res, Intent data) {
		if (res == RESULT_OK && data != null) desaImatge(data.getData(), data.getParcelableExtra("data"));
	}

	static boolean perGrup() { return SW.currentModule == SW.moduleNames.MODULE_CREATE_NEWGROUP; }

	/** Started from the screen that asked, so the result comes back to it (showProfile / showCreateGroup forward 693456 here). */
	void iniciaCrop(Uri foto) {
		// A square crop of the profile-photo size, returned as a bitmap in the "data" extra.
		Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(foto, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", SW.PROFILE_PHOTO_WITDH).putExtra("outputY", SW.PROFILE_PHOTO_HEIGHT).putExtra("return-data", true);
		// The asking screen starts it, so the result comes back there.
		try {
			(perGrup() ? showCreateGroup.myACTIVITY : showProfile.myACTIVITY).startActivityForResult(crop, SW.ACTIVITY_PIC_CROP);
		} catch (android.content.ActivityNotFoundException e) {
			desaImatge(foto, null); // no crop app: the picture as it is
		}
	}

	/** Keeps the picture in a file of the app: the new group's icon (uploaded when the group is made), or my photo, saved and uploaded. */
	void desaImatge(Uri foto, android.graphics.Bitmap b) {
		try {
			// Decoded from the URI when no bitmap came back.
			if (b == null) b = android.graphics.BitmapFactory.decodeStream(getContentResolver().openInputStream(foto));
			// A new name each time, so earlier pictures are not overwritten.
			java.io.File f = new java.io.File(getFilesDir(), (perGrup() ? "grup_" : "perfil_") + System.currentTimeMillis() + ".jpg");
			java.io.FileOutputStream out = new java.io.FileOutputStream(f);
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, SW.PHOTOPROFILE_COMPRESS_LEVEL, out);
			out.close();
			// A group icon is not uploaded here.
			if (perGrup()) {
				SW.CREATE_GROUP_IMAGE_ICON = true;
				SW.CREATE_GROUP_IMAGE_URI_ICON = Uri.fromFile(f);
				SW.CREATE_GROUP_OBJECT_FILEPATH = f.getPath();
				showCreateGroup.imatgeIconGroup.setImageBitmap(b);
				return;
			}
			SW.PROFILE_URI_IMAGE_CONTACT = Uri.fromFile(f);
			SW.PROFILE_BITMAP_IMAGE_CONTACT = b;
			SW.PROFILE_IMAGE_CONTACT_OK = SW.PROFILE_BITMAP_IMAGE_CONTACT_OK = true;
			fileTool.saveProfile();
			COMM.uploadProfileImage(f.getPath(), SW.myPIN);
			showProfile.imatgeProfile.setImageBitmap(b);
			if (mNavigationDrawerFragment != null) mNavigationDrawerFragment.updateUserData(SW.PROFILE_NAME, SW.myPIN, SW.PROFILE_URI_IMAGE_CONTACT);
		} catch (Exception e) {
			SW.Debug(3, "picture " + foto + ": " + e);
		}
	}

	// pestanyes
	public static class MyFragmentCHATS {
		/** Chat list and its counter again (from any thread). */
		public static void refresh() {
			// refreshTAB_CONTADOR posts to the UI thread, so callers may be on any thread.
			SW.NUM_CHATS_UNREAD = SW.TAB_CHATS_CONTADOR = getUnreadChats();
			mainBustia.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, SW.TAB_CHATS_CONTADOR);
		}
	}
	public static class MyFragmentCONTACTS {
		/** May come from a worker thread (ContactsUpdateResult): the list is rebuilt and drawn on the UI thread. */
		public static void refreshThreadUI(final boolean b) {
			mainBustia.runOnUiThread(new Runnable() { public void run() { refreshFRAGMENTCONTACTS(b); } });
		}
	}
}
