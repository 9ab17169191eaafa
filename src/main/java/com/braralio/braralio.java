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

	// 2.1 -- activitat, controladors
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
	public static int currentIMTHREAD = 0;
	public static SMSformat[] missatgesCHAT;
	public static int currentSMSCHAT = 0;
	public static SMSformat[] missatgesSMS_INBOX;
	public static int currentSMSINBOX = 0;
	public static IMinforme[] imINFORMES;
	public static int currentIMINFORMES = 0;
	public static boolean esborrarINFORME = false;
	// llistes de les pestanyes i del xat
	public static ArrayList<itemSMS> listSMSEvolution_CHAT = new ArrayList<itemSMS>();
	public static itemSMSAdapter itemAdapterCURRENT;
	public static ArrayList<threadIDSMSInfo> listThreadsIDPublicLOADING = new ArrayList<threadIDSMSInfo>(), listThreadsIDPublicLOADING_CHAT = new ArrayList<threadIDSMSInfo>();
	public static ArrayList<itemBUBBLE> listBUBBLE = new ArrayList<itemBUBBLE>();
	public static itemBUBBLEAdapter itemBUBBLEAdapterCurrent;
	public static ArrayList<itemContacteList> listContactes = new ArrayList<itemContacteList>();
	public static ArrayList<itemNEW> listNEW = new ArrayList<itemNEW>();
	public static IMformat[] listCANALEvents;
	public static ArrayList<itemGROUP> listGROUP_CHAT = new ArrayList<itemGROUP>();
	public static itemGROUP[] OPENGROUPS_LIST;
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

	// 2.3 -- membres d'instancia
	public Handler carregaItemBUBBLEHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) { if (itemBUBBLEAdapterCurrent != null) itemBUBBLEAdapterCurrent.notifyDataSetChanged(); }
	};
	public Handler carregaItemBUBBLEHandlerFORCEREFRESH = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Forced: the list view takes the adapter again, so every bubble is rebuilt.
			if (itemBUBBLEAdapterCurrent != null && braralioListActivity.ListActivity != null) braralioListActivity.ListActivity.setListAdapter(itemBUBBLEAdapterCurrent);
		}
	};
	public Handler handlerCANALNEWS_REFRESH = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) { refrescaNEWS(); }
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
		sMachine.myViewUpdateHandlerXXXNosutilitza.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		SW.mainAppExecuting = false;
		mTimerInicialitzacions.cancel();
		super.onDestroy();
	}

	// 2.2 -- estatics
	public static void comprovarSDKversion() { SW.CURRENT_SDK_VERSION = Build.VERSION.SDK_INT; }

	/** Conversations with at least one unread message. */
	public static int getUnreadChats() {
		int n = 0;
		for (int i = 0; i < currentSMSCHAT; i++)
			if (missatgesCHAT[i] != null && missatgesCHAT[i].getLListatThread() != null && missatgesCHAT[i].getLListatThread().getSMSNOllegits() > 0) n++;
		return n;
	}

	/** Drops what is loaded, so the next run (service or activity) loads everything again. */
	public static void reset_LOAD_ALL_STRUCTURES() {
		currentIMTHREAD = 0; currentSMSCHAT = 0; currentIMINFORMES = 0;
		missatgesIM = null; missatgesCHAT = null; imINFORMES = null;
		SW.IM_INDEX_LOADED_OK = false;
		SW.LOADED_ALL_STRUCTURES_FROM_SERVICE = false;
	}

	/** The stock launcher shows no icon badge: the count is kept in the preferences for whoever shows it. */
	public static void setBadge(Context c, int count) {
		c.getSharedPreferences("braralio", Context.MODE_PRIVATE).edit().putInt("badge", count).apply();
	}

	/** date: the time for today, else the date (SMSReceiver format); completa: date and time always. */
	public static timestampED formatTimestamp(Context c, long millis, boolean completa) {
		if (millis < 10000000000L) millis *= 1000; // en segons
		Calendar ara = Calendar.getInstance(), t = Calendar.getInstance();
		t.setTimeInMillis(millis);
		boolean avui = ara.get(Calendar.YEAR) == t.get(Calendar.YEAR) && ara.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR);
		String date = SMSReceiver.formatTimestamp(c, millis);
		if (completa && !avui) date += " " + android.text.format.DateFormat.getTimeFormat(c).format(t.getTime());
		return new timestampED(millis, date, date, avui);
	}

	/** Same number, compared the loose way the phone app does (formatting and prefixes ignored). */
	public static boolean check_telefons(String a, String b) { return a != null && b != null && PhoneNumberUtils.compare(a, b); }


	/** Analytics is an outside service: the screen view is only logged. */
	public static void sendSCREENAnalytics(String screen) { SW.Debug(1, "screen " + screen + " (" + SW.PROPERTY_ID_ANALYTICS + ")"); }


	// Diners: tokens * canvi / 10000 (showManagerView); un cobrament dona la meitat a l'ONG del mes (titol_text50cobrament / titol_text50donacio).
	static float tokensMoney() { return SW.TOKENS_RETRIB_MONEY * SW.RETRIB_EQ_CANJE / 10000f; }
	static String money(float m) { return String.format(Locale.US, "%.2f", m); }
	public static String tokensCURRENTtoMoney() { return money(tokensMoney()); }
	public static String tokensCURRENTtoMoneyDONATION() { return money(Math.round(tokensMoney() * 100) / 2 / 100f); }
	public String tokensCURRENTtoMoneyWITHOUT_DONATION() { return money((Math.round(tokensMoney() * 100) + 1) / 2 / 100f); }

	// 2.3 -- instancia

	/** "lat:::lng" of the last known GPS or network fix, or "null". */
	public String getMyLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location l = null;
		try {
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException | IllegalArgumentException e) {}
		return l == null ? "null" : l.getLatitude() + ":::" + l.getLongitude();
	}

	/** Clears the status-bar note: SMSReceiver.showNotif and notificationManager post it under id 0 (their id field is never set). */
	public void destruirNoteta() { ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0); }

	// ---- issue 4: start-up ----
	int paginaINTRO = 0; // pagina de la intro (ScreenSlidePageFragment 0..4) que es veu al registre

	/** Main start-up, ordered by stateMachine's handler after CEula.show: loads what was saved, opens the data sources and fills the IM structures as braralioService does; then the registration (first run) or the background work. */
	public void initOnCreate() {
		android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
		SW.DISPLAY_WIDTH_PIXELS = dm.widthPixels; SW.DISPLAY_HEIGHT_PIXELS = dm.heightPixels;
		SW.DISPLAY_DENSITY = dm.density; SW.DISPLAY_SCALED_DENSITY = dm.scaledDensity; SW.DISPLAY_XDPY = dm.xdpi; SW.DISPLAY_YDPY = dm.ydpi;
		SW.VIDEO_MODE_RES = dm.densityDpi >= 320 ? SW.XHIGH_RESOLUTION : dm.densityDpi >= 240 ? SW.HIGH_RESOLUTION : dm.densityDpi < 160 ? SW.LOW_RESOLUTION : SW.MEDIUM_RESOLUTION;
		SW.MULTIPLICADOR_DENSITY_XHI = Math.max(1f, dm.densityDpi / 320f);
		SW.DEVICE_TYPE = ((android.telephony.TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() != android.telephony.TelephonyManager.PHONE_TYPE_NONE ? SW.DEVICE_PHONE : SW.DEVICE_TABLET;
		comprovarSDKversion();
		CFileTool.loadDadesSW(this, true);
		CFileTool.loadPreferences(this, true);
		SW.PIN_VALIDATED = CFileTool.loadPINkey(this);
		SW.MAC_LOADED = CFileTool.loadMAC(this);
		SW.DADES_PROFILE_LOADED = CFileTool.loadProfile(this);
		if (SW.MUST_SAVE_MAC) { // identificador d'aquesta instal.lacio, el que el servidor pot bannejar
			SW.myMAC = java.util.UUID.randomUUID().toString();
			CFileTool.prefs(this).edit().putString("MAC", SW.myMAC).commit();
		}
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
		reset_LOAD_ALL_STRUCTURES();
		IMthread[] threads = bdTHREADS.getIMThread();
		missatgesIM = new IMthread[1000];
		currentIMTHREAD = threads.length;
		for (int i = 0; i < threads.length; i++) missatgesIM[i] = bdMISSATGESIM.fillIMformatbyThread(threads[i]);
		SW.IM_INDEX_LOADED_OK = readChatIM(this, this, false, false);
		generaInformesIM(false);
		ordenaVistaXAT(this, this, false, false);
		carregaGRUPS();
		SW.NUM_CHATS_UNREAD = getUnreadChats();
		if (SW.PIN_VALIDATED) iniciarTasquesFons();
		else mostrarREGISTRE();
	}

	/** First run: the intro pages above the phone number, prefix and ambassador PIN. */
	void mostrarREGISTRE() {
		setContentView(R.layout.register);
		SW.phoneText = (android.widget.EditText) findViewById(R.id.register_phone);
		SW.prefixText = (android.widget.EditText) findViewById(R.id.register_prefix);
		SW.pinEmbajador = (android.widget.EditText) findViewById(R.id.register_embajador);
		SW.pinEmbajador.setText(getSharedPreferences(ReferrerReceiver.PREFERENCES_REFERRER, 0).getString(ReferrerReceiver.PREFERENCES_REFERRER + "." + ReferrerReceiver.PREFERENCES_REFERRER_PIN, ""));
		mostrarPaginaINTRO(0);
		findViewById(R.id.intro_next).setOnClickListener(v -> mostrarPaginaINTRO((paginaINTRO + 1) % 5));
		findViewById(R.id.register_button).setOnClickListener(v -> registrar());
	}

	void mostrarPaginaINTRO(int pagina) {
		paginaINTRO = pagina;
		getFragmentManager().beginTransaction().replace(R.id.intro_page, ScreenSlidePageFragment.create(pagina)).commit();
	}

	/** The register button: a new PIN from the server, then the main screen, the background work and the phone verification. */
	void registrar() {
		SW.TELEFON_TO_VERIFY = SW.prefixText.getText().toString().trim() + SW.phoneText.getText().toString().trim();
		if (SW.phoneText.getText().toString().trim().length() < SW.NUM_MINIM_DIGITS_VERIF_TELF) {
			mostrarERROR(R.string.messageNoValid);
			return;
		}
		int[] r = registerONSERVERextendedFULL("null");
		process_resposta_server(r);
		if (r[SW.POS_REGISTER_OK] != 1) {
			mostrarERROR(r[SW.POS_REGISTER_OK] == SW.CODI_HTTP_PIN_BANEADO ? R.string.registro_pin_bloqueado
					: r[SW.POS_REGISTER_OK] == SW.CODI_HTTP_DEVICE_BANEADO ? R.string.registro_dispositivo_bloqueado : R.string.registro_sin_conexion);
			return;
		}
		SW.PIN_VALIDATED = true;
		setContentView(R.layout.main);
		iniciarTasquesFons();
		createPHONEVERIFATOR_OK(false, this);
	}

	void mostrarERROR(int text) {
		new android.app.AlertDialog.Builder(this).setTitle(R.string.error).setMessage(text).setPositiveButton(R.string.ok, null).show();
	}

	static String text(android.widget.EditText e) { return e == null ? "null" : e.getText().toString().trim(); }

	/** Login, or registration of a new user when pin is "null": the server's values at the SW.POS_* indexes; [POS_REGISTER_OK] is 1, or 423/403 when refused, 0 when unreachable. */
	public int[] registerONSERVERextendedFULL(String pin) {
		int[] r = new int[SW.POS_MODE_TOKENS_DEC_BANNER_INTERSTATIAL + 1];
		String resposta = COMM.registerUser(pin, text(SW.phoneText), text(SW.prefixText), text(SW.pinEmbajador), SW.myMAC);
		if (!resposta.startsWith("OK,")) {
			r[SW.POS_REGISTER_OK] = resposta.equals("ERROR423") ? SW.CODI_HTTP_PIN_BANEADO : resposta.equals("ERROR403") ? SW.CODI_HTTP_DEVICE_BANEADO : 0;
			return r;
		}
		String[] camps = resposta.substring(3).split(",");
		SW.myPIN = camps[0];
		CFileTool.savePINkey(this);
		for (int i = 0; i < r.length; i++) r[i] = Integer.parseInt(camps[i + 1]);
		return r;
	}

	/** Applies a login/registration reply. A refused one (423 banned PIN, 403 banned device) leaves the user logged out; its dialogs are issue 10's. */
	public static void process_resposta_server(int[] r) {
		SW.lOGED_IM_SERVER = r[SW.POS_REGISTER_OK] == 1;
		process_resposta_TOKENS(r);
		if (!SW.lOGED_IM_SERVER) return;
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
					android.widget.Toast.makeText(a, COMM.requestPhoneValidation(SW.myPIN, SW.TELEFON_TO_VERIFY) == 1 ? R.string.sms_verificacion_enviado : R.string.registro_sin_conexion, android.widget.Toast.LENGTH_SHORT).show();
				});
		if (cancelable) b.setNegativeButton(R.string.cancelar, null);
		b.show();
	}

	/** Background work of a registered user: tasksIM, the report states, braralioService and its alarm, the contacts update, the buffered push messages. */
	void iniciarTasquesFons() {
		mTimerInicialitzacions.schedule(new tasksIM(), 0, SW.FREQ_COMUNICACIO_SERVER);
		SW.taskIMcreat = true;
		mTimerInicialitzacions.schedule(new java.util.TimerTask() { public void run() { consultarESTATinformes(); } }, SW.FREQ_COMUNICACIO_SERVER, SW.FREQ_COMUNICACIO_SERVER);
		SW.taskEstatIMcreat = true;
		Intent servei = new Intent(this, braralioService.class);
		startService(servei);
		((android.app.AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
				android.os.SystemClock.elapsedRealtime() + SW.FREQ_COMUNICACIO_SERVICE_SERVER, SW.FREQ_COMUNICACIO_SERVICE_SERVER,
				android.app.PendingIntent.getService(this, 0, servei, android.app.PendingIntent.FLAG_IMMUTABLE));
		updatingContactsDialog = ProgressDialog.show(this, null, getString(R.string.actualizando_agenda));
		mTimerInicialitzacions.schedule(new ContactsUpdateTask(this), 0);
		thread1 = new Thread() {
			public void run() {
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
		for (int i = 0; i < currentIMINFORMES; i++)
			if (!imINFORMES[i].erased && imINFORMES[i].ESTAT != SW.ESTAT_DELIVERED_IM)
				req[n++] = new pin_id_state(imINFORMES[i].USER_IM_ENVIAT, i, imINFORMES[i].ID_IM, imINFORMES[i].ESTAT, imINFORMES[i].ESTAT);
		if (n == 0) return;
		req[0].NUM_ELEMENTS = n;
		req = COMM.consultarESTAT_RISTRA_IM(req, SW.myPIN, false);
		for (int k = 0; k < req[0].NUM_ELEMENTS; k++) {
			final int estat = req[k].STATE_STATUS, i = req[k].OFFSET_ARRAY;
			if (estat < 0 || estat == req[k].STATE) continue;
			imINFORMES[i].ESTAT = estat;
			IMthread th = missatgesIM[imINFORMES[i].INDEX_LLISTAT_IM];
			for (int x = 0; x < th.num_IM_total; x++)
				if (th.llistat_IM[x].Id == imINFORMES[i].ID_IM) { th.llistat_IM[x].ESTAT = estat; bdMISSATGESIM.updateIMformat(th.llistat_IM[x]); }
			runOnUiThread(() -> { new InformeStateUpdate(estat, i).run(); if (esborrarINFORME) imINFORMES[i].erased = true; });
		}
	}

	/** Replays the push messages GcmIntentService buffered while nothing was loaded, then empties the buffer. */
	public static void EXECUTE_GCMmessagesbuffered(Context c, ActionBarActivity a, boolean onService) {
		android.content.SharedPreferences p = c.getSharedPreferences("braralio", Context.MODE_PRIVATE);
		int n = p.getInt("NUM_BUFFER_MESSAGES_GCM", 0);
		for (int i = 0; i < n; i++) {
			String msg = p.getString("PREF_BUFFER_GCMMESSAGE_" + i, null);
			if (msg != null) processGCMmessage(msg, c, a, onService);
		}
		android.content.SharedPreferences.Editor ed = p.edit();
		for (int i = 0; i < n; i++) ed.remove("PREF_BUFFER_GCMMESSAGE_" + i);
		ed.putInt("NUM_BUFFER_MESSAGES_GCM", 0).commit();
	}

	/** One conversation row per IM thread with messages, as tasksIM/SMSManager read them: the last message, and a threadIDSMSInfo whose entries point at missatgesIM[thread].llistat_IM[offset] (timestamp = ID_UNIC). */
	public static boolean readChatIM(Context c, ActionBarActivity a, boolean x, boolean y) {
		missatgesCHAT = new SMSformat[15000];
		currentSMSCHAT = 0;
		for (int t = 0; t < currentIMTHREAD; t++) {
			IMthread th = missatgesIM[t];
			threadIDSMSInfo info = new threadIDSMSInfo(false, th.USER_FORANI, th.telefon_IM, th.ID_THREAD, 0, 0, -1, 0, -1, t, -1, true, 0, false);
			IMformat last = null;
			for (int k = 0; k < th.num_IM_total; k++) {
				IMformat m = th.llistat_IM[k];
				if (m.erased) continue;
				info.incIDsSMS(m.Id, 0, -1, false, t, k, true, m.ID_UNIC, false);
				if (m.read) info.incSMSllegits(); else info.incSMSNOllegits();
				last = m;
			}
			if (last == null) continue;
			SMSformat row = new SMSformat(-1, th.USER_FORANI, last.read, last.Id, th.ID_THREAD, th.telefon_IM, last.textIM, last.textDataRecepcio,
					th.NomAsociat, th.imatgeContacteUri, th.uriContacte, last.dateTimestamp, info, last.ESTAT, last.ID_UNIC, last.timeED);
			row.setIM(true);
			missatgesCHAT[currentSMSCHAT++] = row;
		}
		return true;
	}

	/** Reports of the sent IMs the server has not delivered yet (state SW.ESTAT_SENDED_IM). */
	public static void generaInformesIM(boolean b) {
		imINFORMES = new IMinforme[15000];
		currentIMINFORMES = 0;
		for (int t = 0; t < currentIMTHREAD; t++)
			for (int k = 0; k < missatgesIM[t].num_IM_total; k++) {
				IMformat m = missatgesIM[t].llistat_IM[k];
				if (m.tipusIM == SW.IM_ENVIAT && m.ESTAT == SW.ESTAT_SENDED_IM && !m.IS_FROM_GROUP && !m.erased)
					imINFORMES[currentIMINFORMES++] = new IMinforme(missatgesIM[t].telefon_IM, missatgesIM[t].USER_FORANI, SW.myPIN, m.Id, m.ESTAT, m.Id, missatgesIM[t].ID_THREAD, m.ID_UNIC, t);
			}
	}

	/** Conversations newest first (date of their last message). */
	public static void ordenaVistaXAT(Context c, ActionBarActivity a, boolean x, boolean y) {
		java.util.Arrays.sort(missatgesCHAT, 0, currentSMSCHAT, (p, q) -> Long.compare(q.getTimestamp(), p.getTimestamp()));
	}

	@Override
	protected void onPause() { SW.mainAppONPause = true; super.onPause(); }

	@Override
	protected void onResume() { super.onResume(); SW.mainAppONPause = false; }
	// ---- end of issue 4 ----

	// ---- issue 5: main screen ----
	public static void refreshFRAGMENTCONTACTS(boolean b) { throw new UnsupportedOperationException("issue 5"); }
	public void refreshTAB_CONTADOR(int tab, int count) { throw new UnsupportedOperationException("issue 5"); }
	public static void esborrar_conversaXAT(int pos, boolean a, boolean b, long threadID) { throw new UnsupportedOperationException("issue 5"); }
	public static void updateChat(int listPos, long idSMS, boolean b, int posInThread) { throw new UnsupportedOperationException("issue 5"); }
	/** Action bar of the other screens: the home button goes back up (their android.R.id.home finishes them). */
	public void loadACTIONBAR(Activity a) {
		a.getActionBar().setDisplayHomeAsUpEnabled(true);
		a.getActionBar().setHomeButtonEnabled(true);
	}
	@Override
	public void onNavigationDrawerItemSelected(int position) { throw new UnsupportedOperationException("issue 5"); }
	// ---- end of issue 5 ----

	// ---- issue 6: chat, IMs, push ----
	public static void processGCMmessage(String msg, Context c, ActionBarActivity a, boolean onService) { throw new UnsupportedOperationException("issue 6"); }
	public static void managerIMsPENDINGS(int nConn, long idUnic, int threadID, boolean isGroup) { throw new UnsupportedOperationException("issue 6"); }
	public static void enviarIMsPENDINGS() { throw new UnsupportedOperationException("issue 6"); }
	public static int cercaTHREAD_ID(String pin, String phone) { throw new UnsupportedOperationException("issue 6"); }
	public static idsmsthreadED afegirIMNOU(int tamany, boolean forDownload, boolean isFromGroup, String pinUserGroup, int tipusIM, String phone, String myPin, String pin, int thread, long timestamp, boolean read, long idIM, String text, String date, int estat, long idUnic, timestampED time, int tipusAdjunt, Object res1, int progress, Object res2, int isOpenGroup, String alias, int optionsThread, int x, int favorit) { throw new UnsupportedOperationException("issue 6"); }
	public static int updateFolderXAT_IM(String pin, Context c, ActionBarActivity a, int tipusIM, int threadBubble, boolean read, long timestamp, int threadIndex, int x, String phone, String text, long idUnic, String date, int estat, boolean b1, boolean b2, int tipusAdjunt, Object res1, Object res2, int optionsThread, int y) { throw new UnsupportedOperationException("issue 6"); }
	public static void updateEstatbyThreadfromSERVICE(long idUnic, int estat, String pin, long idIM, long thread) { throw new UnsupportedOperationException("issue 6"); }
	public static int deleteALLIMfromThreadXATandUpdateErased(String pin, boolean b) { throw new UnsupportedOperationException("issue 6"); }
	public static missatgeIMrebut[] processPENDINGmessage(String reply, boolean b) { throw new UnsupportedOperationException("issue 6"); }
	public void updateEstatMessagebyThread(String folder, long idUnic, boolean b, int estat, String phone, boolean b2, long idIM, long thread) { throw new UnsupportedOperationException("issue 6"); }
	public void afegirInformeIMNOU(String phone, String pinDest, String myPin, int idIM, int estat, int idInf, int thread, long idUnic, int index) { throw new UnsupportedOperationException("issue 6"); }
	public void updateBUBBLEListIM(int thread, int offset, String remitent, long timestamp, int tipusAdjunt, Object res1, Object res2, boolean forDownload) { throw new UnsupportedOperationException("issue 6"); }
	public void showFitxaContact(Object o, int mode, String pin) { throw new UnsupportedOperationException("issue 6"); }
	// ---- end of issue 6 ----

	// ---- issue 7: contacts ----
	public static int actualitzarAGENDACONTACTES_IM(Context c, boolean onService, boolean b) { throw new UnsupportedOperationException("issue 7"); }
	public static boolean incANDcheckNOUremitent(String pin) { throw new UnsupportedOperationException("issue 7"); }
	public static void addNewEVENTCONTACT(int type, Context c, boolean onService, String pin, String phone, String name, String text) { throw new UnsupportedOperationException("issue 7"); }
	public static boolean afegirContacteACCEPTED(boolean onService, int mode, int index, contacteEDLite c) { throw new UnsupportedOperationException("issue 7"); }
	public static contacteEDLite getContactbyPIN(String pin, boolean b) { throw new UnsupportedOperationException("issue 7"); }
	public static int blockUnblockContact(int newState) { throw new UnsupportedOperationException("issue 7"); }
	public static void removeXATandDeleteContact(Activity a, boolean b, String name) { throw new UnsupportedOperationException("issue 7"); }
	public static void updateagendaContacteWITHpin(boolean b, contacteEDLite c) { throw new UnsupportedOperationException("issue 7"); }
	public static boolean updateLastUserIMbyPIN(String pin) { throw new UnsupportedOperationException("issue 7"); }
	public static void fillContactList(Context c, ActionBarActivity a, boolean x, boolean y) { throw new UnsupportedOperationException("issue 7"); }
	public boolean acceptRequest(itemContacteList c) { throw new UnsupportedOperationException("issue 7"); }
	public boolean acceptRequestGROUP(itemContacteList c, elementsGROUP[] members) { throw new UnsupportedOperationException("issue 7"); }
	public boolean deleteRequest(itemContacteList c) { throw new UnsupportedOperationException("issue 7"); }
	public int transtaleAbsolutePosContactsLite(int spinnerPos, String name, boolean b) { throw new UnsupportedOperationException("issue 7"); }
	// ---- end of issue 7 ----

	// ---- issue 8: groups, open groups, news ----
	static final Uri URI_GRUP_DEFAULT = Uri.parse("android.resource://com.braralio/" + R.drawable.icon_group_ok);

	/** Adds the system line of a group event (R.array.notif_group: 100 created, 101 joined, 102 removed, 103 left, 104-106 changed) to the group's thread; b: it comes from the server (unread). */
	public static boolean afegirNotifGroup(Context c, ActionBarActivity a, boolean onService, String name, int event, boolean b, String pinGroup, String pinContact, int thread) {
		String[] textos = c.getResources().getStringArray(R.array.notif_group);
		if (event < 100 || event - 100 >= textos.length) return false;
		contacteEDLite g = grupBD(pinGroup);
		String nomGrup = g == null ? pinGroup : g.nom, text = name + " " + textos[event - 100];
		long ara = System.currentTimeMillis();
		String date = formatTimestamp(c, ara, false).getDate() + "  ";
		idsmsthreadED t = afegirIMNOU(0, false, true, pinContact, 0, nomGrup, SW.myPIN, pinGroup, thread, ara, !b, ara, text, date, 0, ara, null, 0, null, 0, null, 0, "null", -1, -1, 0);
		int offset = updateFolderXAT_IM(pinGroup, c, a, 0, (int) t.ID, !b, ara, (int) t.THREAD, -1, nomGrup, text, ara, date, 0, true, false, 0, null, null, -1, -1);
		if (!onService && currentPantalla == SW.pantallaBustia.LLISTAT_SMS_PERSONAL && SW.lastTHREADBuubleList == (int) t.ID) {
			mainBustia.updateBUBBLEListIM((int) t.THREAD, offset, name, ara, 0, null, null, false);
			mainBustia.carregaItemBUBBLEHandler.sendEmptyMessage(0);
		}
		return true;
	}

	public static boolean ADDElementGROUP(String pinGroup, elementsGROUP member) {
		contacteEDLite g = grupBD(pinGroup);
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
		return m.size() < g.contactsGROUP.length && desaMembres(g, m.toArray(new elementsGROUP[0]));
	}

	/** The member as the group's row keeps it (trobat), or one named by its PIN. */
	public static elementsGROUP getInfoContactGrup(int thread, String pinContact, String pinGroup) {
		contacteEDLite g = grupBD(pinGroup);
		for (int i = 0; g != null && i < g.contactsGROUP.length; i++)
			if (g.contactsGROUP[i].PIN_CONTACT.equals(pinContact)) { g.contactsGROUP[i].trobat = true; return g.contactsGROUP[i]; }
		return new elementsGROUP(pinContact, pinContact);
	}

	/** A group I created or joined: as a contact (bdCONTACTES, agenda) with its admin, its members (bdGROUPS), GROUPS_ED_XAT, and its thread, opened by the "created" line. */
	public static void afegirGrupNOU(String name, String pinGroup, elementsGROUP[] members, String pinAdmin, boolean hasIcon, Uri icon) {
		contacteEDLite c = new contacteEDLite();
		c.USER_GROUP = true; c.USER_IM = true; c.PIN = pinGroup; c.PIN_OWNER_GROUP = pinAdmin; c.nom = name;
		c.imatge_URI_profile = hasIcon && icon != null ? icon : URI_GRUP_DEFAULT;
		c.contactsGROUP = members;
		bdGROUPS.updateContacte(c);
		bdCONTACTES.updateContacte(c, false, pinGroup);
		if (SW.agendaContactesLite == null) SW.agendaContactesLite = new contacteEDLite[SW.MAX_CONTACTES];
		int a = agendaGRUP(pinGroup);
		SW.agendaContactesLite[a >= 0 ? a : SW.numContactesLite++] = c;
		afegirGRUPcarregat(c, pinAdmin);
		afegirNotifGroup(SW.appContext, myACTIVITY, false, getInfoContactGrup(-1, pinAdmin, pinGroup).NOM_CONTACT, 100, false, pinGroup, pinAdmin, cercaTHREAD_ID(pinGroup, pinGroup));
		GroupED g = grupED(pinGroup);
		if (g != null) g.THREAD_ID = cercaTHREAD_ID(pinGroup, pinGroup);
	}

	/** A channel I subscribed to, as the server answered: bdOPENGROUPS, OPENGROUPS_LIST and its row in listGROUP_CHAT. */
	public static boolean afegirOpenGroupNOU(boolean b, itemGROUP g) {
		g.SUBSCRIBED = true;
		if (g.imatgeContacteUri == null) g.imatgeContacteUri = URI_GRUP_DEFAULT;
		if (bdOPENGROUPS.updateOpenGroupED(g) < 1) return false;
		int i = 0;
		while (i < numOPENGROUPS && !OPENGROUPS_LIST[i].PIN.equals(g.PIN)) i++;
		if (i == numOPENGROUPS) OPENGROUPS_LIST = java.util.Arrays.copyOf(OPENGROUPS_LIST == null ? new itemGROUP[0] : OPENGROUPS_LIST, ++numOPENGROUPS);
		OPENGROUPS_LIST[i] = g;
		for (itemGROUP l : listGROUP_CHAT) if (l.PIN.equals(g.PIN)) { l.SUBSCRIBED = true; l.MY_ALIAS = g.MY_ALIAS; }
		return true;
	}

	/** Leave the group that showGROUPprofile shows: on the server, then its local copy and conversation; closes a. */
	public void creaSORTIRdelgrupDialog(final Activity a) {
		final String pin = showGROUPprofile.OFFSET_GROUPED < 0 ? SW.lastUSER_IM.PIN : GROUPS_ED_XAT[showGROUPprofile.OFFSET_GROUPED].PIN_GRUP;
		new android.app.AlertDialog.Builder(a).setMessage(getResources().getString(R.string.salir_grupo_q))
		.setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface d, int w) {
				SW.showingDIALOG = false;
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
		SW.showingDIALOG = true;
	}

	/** Loads the private groups into GROUPS_ED_XAT: members from bdGROUPS, admin from their contact in bdCONTACTES; after missatgesIM (their threads). */
	public static void carregaGRUPS() {
		contacteEDLite[] g = bdGROUPS.getContacte(), k = bdCONTACTES.getContacte();
		mainBustia.numGRUPS = 0;
		for (int i = 0; g != null && i < g.length; i++) {
			String admin = "null";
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

	static int agendaGRUP(String pinGroup) {
		for (int i = 0; SW.agendaContactesLite != null && i < SW.numContactesLite; i++) if (SW.agendaContactesLite[i].USER_GROUP && SW.agendaContactesLite[i].PIN.equals(pinGroup)) return i;
		return -1;
	}

	/** New member list of a group: its row and its GroupED. */
	static boolean desaMembres(contacteEDLite g, elementsGROUP[] m) {
		g.contactsGROUP = m;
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
		for (int i = 0; i < mainBustia.numGRUPS; i++)
			if (mainBustia.GROUPS_ED_XAT[i].PIN_GRUP.equals(pinGroup)) System.arraycopy(mainBustia.GROUPS_ED_XAT, i + 1, mainBustia.GROUPS_ED_XAT, i, --mainBustia.numGRUPS - i);
		int a = agendaGRUP(pinGroup);
		if (a >= 0) System.arraycopy(SW.agendaContactesLite, a + 1, SW.agendaContactesLite, a, --SW.numContactesLite - a);
	}

	// News tab: showCanalNEWS makes listNEW anew and itemNEWAdapter sizes its view cache once, so the
	// adapter is made again whenever the list is another one or has grown.
	public android.widget.ListView llistaNEWS;
	ArrayList<itemNEW> dadesNEWS;
	int midaNEWS;

	/** The News tab shows its list through this. */
	public void mostraNEWS(android.widget.ListView lv) {
		llistaNEWS = lv;
		itemNEWAdapterCurrent = null;
		refrescaNEWS();
	}

	/** What handlerCANALNEWS_REFRESH does. */
	void refrescaNEWS() {
		if (itemNEWAdapterCurrent != null && dadesNEWS == listNEW && midaNEWS == listNEW.size()) {
			itemNEWAdapterCurrent.notifyDataSetChanged();
			return;
		}
		itemNEWAdapterCurrent = new itemNEWAdapter(this, listNEW);
		dadesNEWS = listNEW;
		midaNEWS = listNEW.size();
		if (llistaNEWS != null) llistaNEWS.setAdapter(itemNEWAdapterCurrent);
	}
	// ---- end of issue 8 ----

	// ---- issue 10: tokens, ads, donations ----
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
		if (SW.TIMESTAMP_LAST_SESSION_SERVER == 0) SW.TIMESTAMP_LAST_SESSION_SERVER = SW.appContext.getSharedPreferences("session", 0).getLong("session.lastlogin", 0);
		SW.appContext.fileTool.saveRETRIBbd(false);
	}

	/** count: an IM was sent, it earns TOKENS_X_IM + n spooris; refresh: redraw the token banners. */
	public static void updateTOKEN_RETRIB(boolean count, boolean refresh, int n) {
		if (count) {
			SW.TOKENS_RETRIB_MONEY += TOKENS_X_IM + n;
			SW.CURRENT_SPOORIS_SESION += TOKENS_X_IM + n;
			SW.TIMESTAMP_RETRIB_CURRENT = System.currentTimeMillis();
			SW.appContext.fileTool.saveRETRIBbd(false);
		}
		if (refresh) {
			String text = SW.TOKENS_RETRIB_MONEY + " SPOORIS = " + tokensCURRENTtoMoney() + " euros";
			if (tokens_banner_retrib != null) tokens_banner_retrib.setText(text);
			if (tokens_banner_retrib_landscape != null) tokens_banner_retrib_landscape.setText(text);
		}
	}

	public static void process_ShowedADD() {
		if (SW.CURRENT_SCREEN_ORIENTATION == android.content.res.Configuration.ORIENTATION_LANDSCAPE) SW.ADD_LOADED_CORRECTLY_LANDSCAPE = true;
		else SW.ADD_LOADED_CORRECTLY_PORTRAIT = true;
		SW.TOTAL_NUM_PRINTS_BANNER++;
		SW.RELATIVE_PRINTS_BANNER++;
	}

	/** An ad did not load: an installed ad blocker is refused with the banned-PIN dialog. */
	public static void process_AddFailedToLoad(int errorCode, Activity a) {
		int codi = adBlocker(a);
		if (codi == SW.CODE_ADBLOCKER_NO_DETECTED_NO_ADD_SHOWED) return;
		SW.USER_BLOCKER_ADDS = true;
		SW.appContext.showBannedPINDialog(codi <= SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_NAME ? SW.BANNED_PIN_ADBLOCKPLUS : SW.BANNED_PIN_ADBLOCK_GENERICO);
	}

	static int adBlocker(Context c) {
		for (android.content.pm.ApplicationInfo ai : c.getPackageManager().getInstalledApplications(0)) {
			String p = ai.packageName, n = p.toLowerCase(Locale.US);
			if (p.equals(SW.BLOCKADDS_PACKAGE_ADFREE)) return SW.CODE_ADBLOCKER_DETECTED_ADFREE_PACKAGE;
			if (SW.BLOCKADDS_PACKAGE_ADBLOCK_PLUS.startsWith(p + ".")) return SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_PACKAGE;
			if (n.contains(SW.BLOCKADDS_NAME_ADBLOCK_PLUS)) return SW.CODE_ADBLOCKER_DETECTED_ADBLOCKPLUS_NAME;
			if (n.contains(SW.BLOCKADDS_NAME_ADFREE)) return SW.CODE_ADBLOCKER_DETECTED_ADFREE_NAME;
			if (n.contains(SW.BLOCKADDS_NAME_ADAWAY.toLowerCase(Locale.US))) return SW.CODE_ADBLOCKER_DETECTED_ADAWAY_NAME;
		}
		return SW.CODE_ADBLOCKER_NO_DETECTED_NO_ADD_SHOWED;
	}

	/** After a send: every SPOORIS_FOR_FULLSCREEN_BANNER spooris of this session a full-screen ad, each time sooner down to the minimum. */
	public static void checkANDshowFULLSCREENbanner() {
		if (SW.CURRENT_SPOORIS_SESION < SW.SPOORIS_FOR_FULLSCREEN_BANNER) return;
		SW.CURRENT_SPOORIS_SESION = 0;
		SW.SPOORIS_FOR_FULLSCREEN_BANNER = Math.max(SW.SPOORIS_MIN_FULLSCREEN_BANNER, SW.SPOORIS_FOR_FULLSCREEN_BANNER - SW.SPOORIS_DEC_FULLSCREEN_BANNER);
		SW.appContext.runOnUiThread(() -> {
			final com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(SW.appContext);
			ad.setAdUnitId("ADMOB_AD_UNIT_ID");
			ad.setAdListener(new com.google.android.gms.ads.AdListener() {
				public void onAdLoaded() { if (ad.isLoaded()) ad.show(); }
				public void onAdFailedToLoad(int errorCode) { process_AddFailedToLoad(errorCode, SW.appContext); }
			});
			ad.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		});
	}

	/** code: SW.BANNED_PIN_* (50, 51 ad blocker; 52 PIN banned by the server). */
	public void showBannedPINDialog(int code) {
		if (SW.SHOWING_BANNED_PIN_DIALOG) return;
		SW.SHOWING_BANNED_PIN_DIALOG = true;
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
	// ---- end of issue 10 ----

	// ---- issue 11: profile, settings ----
	/** Notification tones of the device; position is the row of toneManager's cursor (menuOpcions plays getRingtone(position)). */
	public void inicialitzaLListatdeRingtones() {
		toneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		android.database.Cursor c = toneManager.getCursor();
		SW.notificationToneList = new typeNotificationTone[c.getCount()];
		for (SW.numTOTALNotificationTones = 0; c.moveToNext(); SW.numTOTALNotificationTones++)
			SW.notificationToneList[SW.numTOTALNotificationTones] = new typeNotificationTone(c.getString(RingtoneManager.TITLE_COLUMN_INDEX), toneManager.getRingtoneUri(c.getPosition()), c.getPosition());
	}

	/** Stores the language (SW.IDIOMA_*); its texts are hidden files the app does not ship, so none is loaded. */
	public boolean changeIdiomas(int idioma) {
		Preferences.currentIdiomaID = SMSReceiver.currentIdiomaID = idioma;
		SW.currentIdioma = SW.llistatIdiomes[idioma];
		CFileTool.savePreferences(this);
		return true;
	}

	// Camera (696990) and gallery (696969) pictures go to the crop (SW.ACTIVITY_PIC_CROP); its result is stored.
	public void activityResultImageCamera(int req, int res, Intent data) {
		if (res == RESULT_OK) iniciaCrop(data != null && data.getData() != null ? data.getData() : Uri.fromFile(new java.io.File("/sdcard/Braralio/Media/Braralio Images/" + SW.NOM_FOTO_ACTIVITY_SELECT_IMAGE_CAMERA + ".jpg")));
	}
	public void activityResultImageGallery(int req, int res, Intent data) {
		if (res == RESULT_OK && data != null) iniciaCrop(data.getData());
	}
	public void activityResultPictureCrop(int req, int res, Intent data) {
		if (res == RESULT_OK && data != null) desaImatge(data.getData(), (android.graphics.Bitmap) data.getParcelableExtra("data"));
	}

	static boolean perGrup() { return SW.currentModule == SW.moduleNames.MODULE_CREATE_NEWGROUP; }

	/** Started from the screen that asked, so the result comes back to it (showProfile / showCreateGroup forward 693456 here). */
	void iniciaCrop(Uri foto) {
		Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(foto, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 256).putExtra("outputY", 256).putExtra("return-data", true);
		try {
			(perGrup() ? showCreateGroup.myACTIVITY : showProfile.myACTIVITY).startActivityForResult(crop, SW.ACTIVITY_PIC_CROP);
		} catch (android.content.ActivityNotFoundException e) {
			desaImatge(foto, null); // no crop app: the picture as it is
		}
	}

	/** Keeps the picture in a file of the app: the new group's icon (uploaded when the group is made), or my photo, saved and uploaded. */
	void desaImatge(Uri foto, android.graphics.Bitmap b) {
		try {
			if (b == null) b = android.graphics.BitmapFactory.decodeStream(getContentResolver().openInputStream(foto));
			java.io.File f = new java.io.File(getFilesDir(), (perGrup() ? "grup_" : "perfil_") + System.currentTimeMillis() + ".jpg");
			java.io.FileOutputStream out = new java.io.FileOutputStream(f);
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, SW.PHOTOPROFILE_COMPRESS_LEVEL, out);
			out.close();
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
	// ---- end of issue 11 ----

	// 2.4 -- pestanyes
	public static class MyFragmentCHATS extends android.app.Fragment {
		public static void refresh() { throw new UnsupportedOperationException("issue 5"); }
	}
	public static class MyFragmentCONTACTS extends android.app.Fragment {
		public static void refreshThreadUI(boolean b) { throw new UnsupportedOperationException("issue 5"); }
	}
}
