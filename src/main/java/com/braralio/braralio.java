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
		public void handleMessage(Message msg) { if (itemNEWAdapterCurrent != null) itemNEWAdapterCurrent.notifyDataSetChanged(); }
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


	// Diners: tokens * canvi / 10000 (showManagerView); la donacio a l'ONG es SW.MONEY_FOR_ONG_DONATION.
	static float tokensMoney() { return SW.TOKENS_RETRIB_MONEY * SW.RETRIB_EQ_CANJE / 10000f; }
	static String money(float m) { return String.format(Locale.US, "%.2f", m); }
	public static String tokensCURRENTtoMoney() { return money(tokensMoney()); }
	public static String tokensCURRENTtoMoneyDONATION() { return money(Math.min(SW.MONEY_FOR_ONG_DONATION, tokensMoney())); }
	public String tokensCURRENTtoMoneyWITHOUT_DONATION() { return money(tokensMoney() - Math.min(SW.MONEY_FOR_ONG_DONATION, tokensMoney())); }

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
	public static void EXECUTE_GCMmessagesbuffered(Context c, ActionBarActivity a, boolean onService) { throw new UnsupportedOperationException("issue 4"); }
	public static boolean readChatIM(Context c, ActionBarActivity a, boolean x, boolean y) { throw new UnsupportedOperationException("issue 4"); }
	public static void generaInformesIM(boolean b) { throw new UnsupportedOperationException("issue 4"); }
	public static void ordenaVistaXAT(Context c, ActionBarActivity a, boolean x, boolean y) { throw new UnsupportedOperationException("issue 4"); }
	public static void process_resposta_server(int[] r) { throw new UnsupportedOperationException("issue 4"); }
	public void initOnCreate() { throw new UnsupportedOperationException("issue 4"); }
	public int[] registerONSERVERextendedFULL(String pin) { throw new UnsupportedOperationException("issue 4"); }
	public void createPHONEVERIFATOR_OK(boolean b, Activity a) { throw new UnsupportedOperationException("issue 4"); }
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
	// Estats d'un IM (IMformat.ESTAT, itemBUBBLE.ESTAT): 0 rebut, 1 enviat (al servidor), 2 entregat, 3 fallat, 4 pendent d'enviar.
	// El fil d'un IM es diu per index a missatgesIM (idsmsthreadED.THREAD) o per ID_THREAD (idsmsthreadED.ID, SW.lastTHREADBuubleList).

	/** Index in missatgesIM of the thread with that ID_THREAD (thread != -1) or with that contact PIN; -1 if none. */
	static int indexTHREAD(long thread, String pin) {
		for (int i = 0; missatgesIM != null && i < currentIMTHREAD; i++)
			if ((thread != -1 && missatgesIM[i].ID_THREAD == thread) || missatgesIM[i].USER_FORANI.equalsIgnoreCase(pin)) return i;
		return -1;
	}

	/** Name of a PIN in the phone-book copy, else the given label (when it is one), else the PIN. */
	static String nomContacte(String pin, String etiqueta) {
		for (int i = 0; i < SW.numContactesLite; i++)
			if (SW.agendaContactesLite[i] != null && pin.equalsIgnoreCase(SW.agendaContactesLite[i].PIN)) return SW.agendaContactesLite[i].nom;
		return etiqueta == null || etiqueta.equals("null") || etiqueta.equals("none") || etiqueta.length() == 0 ? pin : etiqueta;
	}

	/** Payload of a push (GcmIntentService's "message" extra, or buffered): "<SW.SERVER_EVENT_*>" then optional SEPARADOR_PARAMS and params. */
	public static void processGCMmessage(String msg, Context c, ActionBarActivity a, boolean onService) {
		String[] p = msg.split(java.util.regex.Pattern.quote(SW.SEPARADOR_PARAMS), 2);
		int event;
		try { event = Integer.parseInt(p[0].trim()); } catch (NumberFormatException e) { return; } // "Empty Bundle"
		switch (event) {
			case SW.SERVER_EVENT_IM_PENDENTS: tasksIM.consultarIMpendentsServer(false, null, c, a, onService, false, -1); break;
			case SW.SERVER_EVENT_IM_ESTAT_ENVIATS: tasksIM.consultarIMenviatsESTATServer(c, a, onService); break;
			case SW.SERVER_EVENT_REQUEST_RECEIVED: tasksIM.consultarRequestPENDENTS(c, a, onService); break;
			case SW.SERVER_EVENT_REQUEST_SENDEND: tasksIM.consultarRequestENVIATS(c, a, onService); break;
			default: if (event > 100) tasksIM.consultarGROUP_NOTIF(c, a, onService, new eventServer(event, p.length > 1 ? p[1] : ""));
		}
	}

	public static missatgeIMrebut[] processPENDINGmessage(String reply, boolean b) { return COMM.parseIMreply(reply); }

	/** Queues an IM whose send failed (ESTAT 4); enviarIMsPENDINGS resends it. threadID is its ID_THREAD. */
	public static void managerIMsPENDINGS(int nConn, long idUnic, int threadID, boolean isGroup) {
		for (int i = 0; i < SW.CURRENT_IMs_PENDINGS; i++)
			if (SW.llistat_IMs_PENDINGS[i].ID_UNIC == idUnic) return;
		if (SW.CURRENT_IMs_PENDINGS < SW.MAX_IMs_PENDING) SW.llistat_IMs_PENDINGS[SW.CURRENT_IMs_PENDINGS++] = new im_pending(idUnic, threadID, isGroup);
	}

	/** Resends the queued IMs; those the server takes become sent (ESTAT 1) and leave the queue. */
	public static void enviarIMsPENDINGS() {
		if (SW.SEMAFOR_ENVIAR_PENDINGS) return;
		SW.SEMAFOR_ENVIAR_PENDINGS = true;
		int queden = 0;
		for (int p = 0; p < SW.CURRENT_IMs_PENDINGS; p++) {
			im_pending pendent = SW.llistat_IMs_PENDINGS[p];
			int index = indexTHREAD(pendent.THREAD, null), offset = -1;
			for (int j = 0; index >= 0 && j < missatgesIM[index].num_IM_total; j++)
				if (missatgesIM[index].llistat_IM[j].ID_UNIC == pendent.ID_UNIC) offset = j;
			if (offset < 0) continue; // esborrat
			IMformat im = missatgesIM[index].llistat_IM[offset];
			int id = im.TIPUS_ADJUNT == SW.FITXER_ADJUNT_NO ? COMM.sendSMSbyIMtokens(im.IS_OPEN_GROUP, im.ALIAS_NAME, SW.myPIN, im.PIN, im.textIM)
					: COMM.sendfitxerADJUNT(im.IS_OPEN_GROUP, im.ALIAS_NAME, false, im.PIN, true, im.ID_UNIC, index, offset, im.TIPUS_ADJUNT, im.resource1, im.resource2);
			if (id <= 0) { SW.llistat_IMs_PENDINGS[queden++] = pendent; continue; }
			updateEstatbyThreadfromSERVICE(im.ID_UNIC, SW.ESTAT_SMS_SENDED, im.PIN, id, pendent.THREAD);
			if (!pendent.is_IM_GRUP) afegirInformeIMNOU(im.textTelefon, im.PIN, SW.myPIN, id, SW.ESTAT_SMS_SENDED, id, pendent.THREAD, im.ID_UNIC, index);
		}
		SW.CURRENT_IMs_PENDINGS = queden;
		SW.SEMAFOR_ENVIAR_PENDINGS = false;
		if (mainBustia != null) mainBustia.carregaItemBUBBLEHandler.sendEmptyMessage(0);
	}

	public static int cercaTHREAD_ID(String pin, String phone) {
		int index = indexTHREAD(-1, pin);
		return index < 0 ? -1 : missatgesIM[index].ID_THREAD;
	}

	/** Stores an IM in its thread (a new thread for a new PIN or thread id), in memory and in bdMISSATGESIM/bdTHREADS. */
	public static idsmsthreadED afegirIMNOU(int tamany, boolean forDownload, boolean isFromGroup, String pinUserGroup, int tipusIM, String phone, String myPin, String pin, int thread, long timestamp, boolean read, long idIM, String text, String date, int estat, long idUnic, timestampED time, int tipusAdjunt, Object res1, int progress, Object res2, int isOpenGroup, String alias, int optionsThread, int x, int favorit) {
		int index = indexTHREAD(thread, pin);
		if (index < 0) {
			index = currentIMTHREAD;
			missatgesIM[currentIMTHREAD++] = new IMthread(phone, pin, myPin, thread, timestamp, nomContacte(pin, phone), null, null, Math.max(optionsThread, 0), 0, 0, 0, "null", "null", "null");
		}
		IMthread t = missatgesIM[index];
		t.afegirIM(tamany, forDownload, isFromGroup, pinUserGroup, tipusIM, read, idIM, t.ID_THREAD, phone, text, date, timestamp, estat, idUnic, time, tipusAdjunt, res1, progress, res2, isOpenGroup, alias, favorit);
		bdMISSATGESIM.updateIMformat(t.llistat_IM[t.num_IM_total - 1]);
		bdTHREADS.updateIMThread(t);
		idsmsthreadED result = new idsmsthreadED(t.ID_THREAD, index);
		result.MODE_OPTIONS = t.MODE_SILENCE;
		return result;
	}

	/** Puts the conversation of thread threadIndex at the top of the chat list with this IM as its last one; returns the IM's offset in its thread. */
	public static int updateFolderXAT_IM(String pin, Context c, ActionBarActivity a, int tipusIM, int threadBubble, boolean read, long timestamp, int threadIndex, int x, String phone, String text, long idUnic, String date, int estat, boolean b1, boolean b2, int tipusAdjunt, Object res1, Object res2, int optionsThread, int y) {
		IMthread t = missatgesIM[threadIndex];
		int offset = t.num_IM_total - 1, pos = 0;
		while (pos < currentSMSCHAT && missatgesCHAT[pos].getThread() != t.ID_THREAD) pos++;
		SMSformat fila;
		itemSMS item;
		if (pos < currentSMSCHAT) {
			fila = missatgesCHAT[pos];
			item = listSMSEvolution_CHAT.remove(pos);
		} else {
			fila = new SMSformat(-1, t.USER_FORANI, true, idUnic, t.ID_THREAD, t.telefon_IM, text, date, t.NomAsociat, null, null, timestamp,
					new threadIDSMSInfo(false, t.USER_FORANI, t.telefon_IM, t.ID_THREAD, 0, 0, -1, 0, 0, threadIndex, offset, true, timestamp, false), estat, idUnic, null);
			fila.setIM(true);
			item = new itemSMS(-1, t.USER_FORANI, estat, true, t.NomAsociat, date, text, null, null, t.ID_THREAD);
			currentSMSCHAT++;
		}
		System.arraycopy(missatgesCHAT, 0, missatgesCHAT, 1, pos);
		missatgesCHAT[0] = fila;
		listSMSEvolution_CHAT.add(0, item);
		fila.setTextSMS(text); fila.setDataRecepcio(date); fila.setTimestamp(timestamp); fila.setEstat(estat); fila.setID_UNIC(idUnic);
		fila.getLListatThread().incIDsSMS(idUnic, 0, offset, false, threadIndex, offset, true, idUnic, false);
		if (read) fila.getLListatThread().incSMSllegits(); else { fila.getLListatThread().incSMSNOllegits(); item.incnumSMSNOllegits(); }
		fila.setRead(fila.getLListatThread().getSMSNOllegits() == 0);
		item.textSMS = text; item.dataSMS = date; item.ESTAT = estat; item.read = fila.isReaded();
		return offset;
	}

	/** New delivery state of a sent IM, given as SW.ESTAT_SMS_* (7 sent, 1 delivered, 3 failed, else waiting): stored and shown on its bubble. */
	public static void updateEstatbyThreadfromSERVICE(long idUnic, int estat, String pin, long idIM, long thread) {
		int estatIM = estat == SW.ESTAT_SMS_SENDED ? SW.ESTAT_SENDED_IM : estat == SW.ESTAT_SMS_DELIVERED ? SW.ESTAT_DELIVERED_IM : estat == SW.ESTAT_SMS_FAILED ? SW.ESTAT_FAILED_IM : 4;
		int index = indexTHREAD(thread, null);
		for (int j = 0; index >= 0 && j < missatgesIM[index].num_IM_total; j++) {
			IMformat im = missatgesIM[index].llistat_IM[j];
			if (im.ID_UNIC != idUnic) continue;
			im.ESTAT = estatIM;
			if (idIM > 0) im.Id = idIM;
			bdMISSATGESIM.updateIMformat(im);
		}
		for (int i = 0; i < listBUBBLE.size(); i++)
			if (listBUBBLE.get(i).ID_UNIC == idUnic) listBUBBLE.get(i).ESTAT = estatIM;
	}

	public void updateEstatMessagebyThread(String folder, long idUnic, boolean b, int estat, String phone, boolean b2, long idIM, long thread) {
		updateEstatbyThreadfromSERVICE(idUnic, estat, phone, idIM, thread);
		carregaItemBUBBLEHandler.sendEmptyMessage(0);
	}

	/** Report of a sent IM whose state tasksIM.consultarIMenviatsESTATServer asks the server for; thread is its ID_THREAD, index its place in missatgesIM. */
	public static void afegirInformeIMNOU(String phone, String pinDest, String myPin, int idIM, int estat, int idInf, int thread, long idUnic, int index) {
		if (imINFORMES == null) imINFORMES = new IMinforme[100];
		if (currentIMINFORMES == imINFORMES.length) imINFORMES = java.util.Arrays.copyOf(imINFORMES, 2 * currentIMINFORMES);
		imINFORMES[currentIMINFORMES++] = new IMinforme(phone, pinDest, myPin, idIM, estat, idInf, thread, idUnic, index);
	}

	/** Appends missatgesIM[index].llistat_IM[offset] to listBUBBLE; the day line shows only when its day differs from the bubble before. */
	static void afegirBombolla(Context c, int index, int offset) {
		IMformat im = missatgesIM[index].llistat_IM[offset];
		java.util.Date d = new java.util.Date(im.dateTimestamp);
		String dia = android.text.format.DateFormat.getDateFormat(c).format(d);
		itemBUBBLE anterior = listBUBBLE.isEmpty() ? null : listBUBBLE.get(listBUBBLE.size() - 1);
		String autor = im.tipusIM == 1 ? SW.myPIN : !im.IS_FROM_GROUP ? missatgesIM[index].NomAsociat : "null".equals(im.ALIAS_NAME) ? nomContacte(im.PIN_USER_GROUP, null) : im.ALIAS_NAME;
		itemBUBBLE b = new itemBUBBLE(im.TAMANY_FITXER, im.FOR_DOWNLOAD, im.PIN, 0xFF000000 | (autor.hashCode() & 0x7F7F7F), im.IS_FROM_GROUP, im.PIN_USER_GROUP, null, index, offset,
				im.TIPUS_ADJUNT, false, autor, im.Id, im.threadID, dia, im.textIM, null, anterior == null || !dia.equals(anterior.dataSMS), offset, im.tipusIM == 1, true, im.ESTAT,
				android.text.format.DateFormat.getTimeFormat(c).format(d), false, im.ID_UNIC, im.resource1, im.progress, im.resource2);
		b.NUM_IM_ALREADY_SHOWED = anterior == null ? 1 : anterior.NUM_IM_ALREADY_SHOWED + 1;
		listBUBBLE.add(b);
	}

	/** Adds the IM as a bubble of the open conversation (on the UI thread; tasksIM calls it from its own). */
	public void updateBUBBLEListIM(final int thread, final int offset, final String remitent, long timestamp, int tipusAdjunt, Object res1, Object res2, boolean forDownload) {
		SW.lastTHREADBuubleList = missatgesIM[thread].ID_THREAD;
		runOnUiThread(() -> afegirBombolla(this, thread, offset));
	}

	/** Card of a PIN looked up on the server; mode SW.FITXA_ADD_CONTACT offers to send it a contact request. */
	public void showFitxaContact(Object o, final int mode, final String pin) {
		final Context c = braralioListActivity.ListActivity != null ? braralioListActivity.ListActivity : this;
		new Thread(() -> {
			final user_profile u = COMM.consultarEXIST_USER(SW.myPIN, pin, 0);
			runOnUiThread(() -> {
				if (u.codi_existencia == 0) {
					android.widget.Toast.makeText(c, R.string.messageNoValid, android.widget.Toast.LENGTH_LONG).show();
					return;
				}
				android.app.AlertDialog.Builder fitxa = new android.app.AlertDialog.Builder(c).setTitle(u.NOM).setMessage("PIN: " + u.PIN).setNegativeButton(R.string.cancelar, null);
				if (mode == SW.FITXA_ADD_CONTACT && !u.PIN.equalsIgnoreCase(SW.myPIN))
					fitxa.setPositiveButton(R.string.add_contact, (dialog, which) -> {
						new Thread(() -> COMM.sendREQUEST(SW.myPIN, u.PIN)).start();
						android.widget.Toast.makeText(c, R.string.request_waiting, android.widget.Toast.LENGTH_LONG).show();
					});
				fitxa.show();
			});
		}).start();
	}

	/** Empties the thread of that PIN (an open group left) and drops its conversation row; the number of IMs deleted, negative on failure. */
	public static int deleteALLIMfromThreadXATandUpdateErased(String pin, boolean b) {
		int index = indexTHREAD(-1, pin);
		if (index < 0) return 0;
		IMthread t = missatgesIM[index];
		int n = t.num_IM_total;
		for (int i = 0; i < n; i++) {
			t.llistat_IM[i].setErased(true);
			if (bdMISSATGESIM.deleteIMformat(t.llistat_IM[i]) < 0) return -1;
		}
		t.num_IM_total = 0;
		t.last_IM_listat = 0;
		bdTHREADS.updateIMThread(t);
		for (int pos = 0; pos < currentSMSCHAT; pos++)
			if (missatgesCHAT[pos].getThread() == t.ID_THREAD) {
				System.arraycopy(missatgesCHAT, pos + 1, missatgesCHAT, pos, --currentSMSCHAT - pos);
				listSMSEvolution_CHAT.remove(pos);
				break;
			}
		return n;
	}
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
	public static boolean afegirNotifGroup(Context c, ActionBarActivity a, boolean onService, String name, int event, boolean b, String pinGroup, String pinContact, int thread) { throw new UnsupportedOperationException("issue 8"); }
	public static boolean ADDElementGROUP(String pinGroup, elementsGROUP member) { throw new UnsupportedOperationException("issue 8"); }
	public static boolean removeElementGROUP(String pinGroup, String pinContact) { throw new UnsupportedOperationException("issue 8"); }
	public static elementsGROUP getInfoContactGrup(int thread, String pinContact, String pinGroup) { throw new UnsupportedOperationException("issue 8"); }
	public static void afegirGrupNOU(String name, String pinGroup, elementsGROUP[] members, String pinAdmin, boolean hasIcon, Uri icon) { throw new UnsupportedOperationException("issue 8"); }
	public static boolean afegirOpenGroupNOU(boolean b, itemGROUP g) { throw new UnsupportedOperationException("issue 8"); }
	public void creaSORTIRdelgrupDialog(Activity a) { throw new UnsupportedOperationException("issue 8"); }
	// ---- end of issue 8 ----

	// ---- issue 10: tokens, ads, donations ----
	public static void updateTOKEN_RETRIB(boolean count, boolean refresh, int n) { throw new UnsupportedOperationException("issue 10"); }
	public static void process_ShowedADD() { throw new UnsupportedOperationException("issue 10"); }
	public static void process_AddFailedToLoad(int errorCode, Activity a) { throw new UnsupportedOperationException("issue 10"); }
	public static void checkANDshowFULLSCREENbanner() { throw new UnsupportedOperationException("issue 10"); }
	public void showBannedPINDialog(int code) { throw new UnsupportedOperationException("issue 10"); }
	public void showDialogDeviceBanneado() { throw new UnsupportedOperationException("issue 10"); }
	// ---- end of issue 10 ----

	// ---- issue 11: profile, settings ----
	public void inicialitzaLListatdeRingtones() { throw new UnsupportedOperationException("issue 11"); }
	public boolean changeIdiomas(int idioma) { throw new UnsupportedOperationException("issue 11"); }
	public void activityResultImageCamera(int req, int res, Intent data) { throw new UnsupportedOperationException("issue 11"); }
	public void activityResultImageGallery(int req, int res, Intent data) { throw new UnsupportedOperationException("issue 11"); }
	public void activityResultPictureCrop(int req, int res, Intent data) { throw new UnsupportedOperationException("issue 11"); }
	// ---- end of issue 11 ----

	// 2.4 -- pestanyes
	public static class MyFragmentCHATS extends android.app.Fragment {
		public static void refresh() { throw new UnsupportedOperationException("issue 5"); }
	}
	public static class MyFragmentCONTACTS extends android.app.Fragment {
		public static void refreshThreadUI(boolean b) { throw new UnsupportedOperationException("issue 5"); }
	}
}
