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
