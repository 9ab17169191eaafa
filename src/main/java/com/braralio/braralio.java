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
	// Pestanyes: els quatre botons de R.layout.main canvien el que mostra main_list (SW.CURRENT_TAB_SELECTED).
	public android.widget.Button[] botonsTAB = new android.widget.Button[SW.NUM_TABS_MAIN_APP];
	String[] titolsTAB = new String[SW.NUM_TABS_MAIN_APP];
	public android.widget.ListView llistaMAIN;
	/** Action bar of the other screens: the home button goes back up (their android.R.id.home finishes them). */
	public void loadACTIONBAR(Activity a) {
		a.getActionBar().setDisplayHomeAsUpEnabled(true);
		a.getActionBar().setHomeButtonEnabled(true);
	}

	// Entrades del drawer (res/values/drawer.xml, mateix ordre)
	static final Class<?>[] PANTALLES_DRAWER = { showProfile.class, menuOpcions.class, showManagerView.class, showGanarSpoorisExtra.class, showCreateGroup.class, showRequestPetition.class };

	/** Each time R.layout.main is set (onCreate, and again after the registration): tab buttons, list clicks, the drawer over it (home toggles it). */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (findViewById(R.id.main_list) == null) return;
		int[] ids = { R.id.tab_news, R.id.tab_groups, R.id.tab_chats, R.id.tab_contacts };
		for (int i = 0; i < SW.NUM_TABS_MAIN_APP; i++) {
			final int tab = i;
			botonsTAB[i] = (android.widget.Button) findViewById(ids[i]);
			titolsTAB[i] = botonsTAB[i].getText().toString();
			botonsTAB[i].setOnClickListener(new android.view.View.OnClickListener() { public void onClick(android.view.View v) {
				mostrarTAB(tab);
				if (tab == SW.ID_TAB_MAIN_VIEW_GROUPS) new Thread() { public void run() { carregaOPENGROUPS(); } }.start();
			} });
		}
		llistaMAIN = (android.widget.ListView) findViewById(R.id.main_list);
		llistaMAIN.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View v, int pos, long id) { clickLLISTA(pos); }
		});
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (mNavigationDrawerFragment != null) ft.remove(mNavigationDrawerFragment);
		mNavigationDrawerFragment = new NavigationDrawerFragment();
		mNavigationDrawerFragment.setEntries(getResources().getStringArray(R.array.menu_drawer));
		ft.add(android.R.id.content, mNavigationDrawerFragment).hide(mNavigationDrawerFragment).commit();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Compartir des d'una altra app: s'obre la pestanya de contactes per triar el desti
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			SW.START_INTENT_SHARE_RESOURCE = true;
			SW.CURRENT_TAB_SELECTED = SW.NUM_TAB_DEFAULT_SHARE_INTENT;
		}
	}

	/** Back on the list: no chat shown, the notification and the badge are seen, counters and list redrawn. */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		currentPantalla = SW.pantallaBustia.LLISTAT_SMS_GENERAL;
		unreadCountIM = 0;
		PINS_REMINTENTS_DIFERENTS = 0;
		setBadge(this, 0);
		destruirNoteta();
		SW.NUM_CHATS_UNREAD = SW.TAB_CHATS_CONTADOR = getUnreadChats();
		pintaCONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, SW.TAB_CHATS_CONTADOR);
		mostrarTAB(SW.CURRENT_TAB_SELECTED);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (mNavigationDrawerFragment.isHidden()) ft.show(mNavigationDrawerFragment); else ft.hide(mNavigationDrawerFragment);
		ft.commit();
		return true;
	}

	@Override
	public void onBackPressed() {
		if (mNavigationDrawerFragment.isHidden()) super.onBackPressed();
		else getFragmentManager().beginTransaction().hide(mNavigationDrawerFragment).commit();
	}

	/** Drawer entry: its screen; "Solicitudes" opens the first pending request, or the contacts tab when there is none. */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		getFragmentManager().beginTransaction().hide(mNavigationDrawerFragment).commit();
		Intent i = new Intent(this, PANTALLES_DRAWER[position]).putExtra("StartFrom", SW.START_FROM_NAVIGATION_DRAWER);
		if (PANTALLES_DRAWER[position] == showRequestPetition.class) {
			int pos = 0;
			while (pos < listContactes.size() && listContactes.get(pos).TIPUS_ITEM != SW.ITEM_CONTACT_REQUEST) pos++;
			if (pos == listContactes.size()) { mostrarTAB(SW.ID_TAB_MAIN_VIEW_CONTACTS); return; }
			i.putExtra("ParamPosition", pos).putExtra("ParamTypeRequest", listContactes.get(pos).TYPE_REQUEST);
		}
		startActivity(i);
	}

	/** Shows a tab in main_list. */
	public void mostrarTAB(int tab) {
		SW.LAST_TAB_SELECTED = SW.CURRENT_TAB_SELECTED;
		SW.CURRENT_TAB_SELECTED = tab;
		switch (tab) {
		case SW.ID_TAB_MAIN_VIEW_NEWS:
			if (!SW.LOADED_FIRSTTIME_NEWS) showCanalNEWS.loadNews(true);
			itemNEWAdapterCurrent = new itemNEWAdapter(this, listNEW);
			llistaMAIN.setAdapter(itemNEWAdapterCurrent);
			SW.CANAL_NEWS_PENDENT_NOTIFS = SW.TAB_NEWS_CONTADOR = 0;
			pintaCONTADOR(tab, 0);
			break;
		case SW.ID_TAB_MAIN_VIEW_GROUPS:
			ArrayList<String> noms = new ArrayList<String>();
			for (int i = 0; i < numGRUPS; i++) noms.add(GROUPS_ED_XAT[i].NOM_GRUP);
			for (itemGROUP g : listGROUP_CHAT) noms.add(g.getNomOpenGroup() + " (" + g.getNomCategory() + ")");
			llistaMAIN.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noms));
			break;
		case SW.ID_TAB_MAIN_VIEW_CHATS:
			itemAdapterCURRENT = new itemSMSAdapter(this, listSMSEvolution_CHAT);
			llistaMAIN.setAdapter(itemAdapterCURRENT);
			break;
		case SW.ID_TAB_MAIN_VIEW_CONTACTS:
			if (!SW.loadedContactLIST) {
				fillContactList(this, this, false, false);
				SW.loadedContactLIST = true;
			}
			llistaMAIN.setAdapter(new itemContacteListAdapter(this, listContactes));
			break;
		}
	}

	void clickLLISTA(int pos) {
		switch (SW.CURRENT_TAB_SELECTED) {
		case SW.ID_TAB_MAIN_VIEW_CHATS: {
			itemSMS it = listSMSEvolution_CHAT.get(pos);
			itemGROUP open = cercaOPENGROUP(it.PIN);
			obrirXAT(pos, it.PIN, it.getRemitentShowed(), open != null || cercaGRUP(it.PIN) != null, open);
			break;
		}
		case SW.ID_TAB_MAIN_VIEW_GROUPS:
			if (pos < numGRUPS) obrirXAT(-1, GROUPS_ED_XAT[pos].PIN_GRUP, GROUPS_ED_XAT[pos].NOM_GRUP, true, null);
			else {
				itemGROUP g = listGROUP_CHAT.get(pos - numGRUPS);
				if (g.SUBSCRIBED) obrirXAT(-1, g.PIN, g.getNomOpenGroup(), true, g);
				else startActivity(new Intent(this, showOpenGroupProfile.class).putExtra("StartFrom", SW.START_FROM_OPENGROUP_LIST).putExtra("StartPosItem", pos - numGRUPS));
			}
			break;
		case SW.ID_TAB_MAIN_VIEW_CONTACTS:
			itemContacteList c = listContactes.get(pos);
			switch (c.TIPUS_ITEM) {
			case SW.ITEM_CONTACT_ACCEPT:
				SW.lastUSER_IM = new lastUserED();
				SW.lastUSER_IM.PIN = c.PIN;
				SW.lastUSER_IM.name = c.NOM_contacte;
				SW.lastUSER_IM.ISuserGROUP = c.USER_GROUP;
				SW.lastUSER_IM.contacte_thread_blocked = c.contacte_blocked;
				startActivity(new Intent(this, c.USER_GROUP ? showGROUPprofile.class : showCONTACTprofile.class)
						.putExtra("StartFrom", SW.START_FROM_KNOWN_CONTACT_LIST).putExtra("SW.START_ACTIVITY_PIN", c.PIN));
				break;
			case SW.ITEM_CONTACT_REQUEST:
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

	static GroupED cercaGRUP(String pin) {
		for (int i = 0; i < mainBustia.numGRUPS; i++) if (mainBustia.GROUPS_ED_XAT[i].PIN_GRUP.equals(pin)) return mainBustia.GROUPS_ED_XAT[i];
		return null;
	}

	static itemGROUP cercaOPENGROUP(String pin) {
		for (int i = 0; i < numOPENGROUPS; i++) if (OPENGROUPS_LIST[i].VALIDATED && OPENGROUPS_LIST[i].PIN.equals(pin)) return OPENGROUPS_LIST[i];
		return null;
	}

	/**
	 * Opens the chat screen on a PIN, prepared as showCreateGroup and showOpenGroupProfile prepare it:
	 * SW.lastUSER_IM and the SW.last*BuubleList / listPositionChat the chat screen reads (posXAT: row in
	 * listSMSEvolution_CHAT / missatgesCHAT, -1 = none yet). open: the open group, or null.
	 */
	void obrirXAT(int posXAT, String pin, String nom, boolean grup, itemGROUP open) {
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
		SW.lastUSER_IM.THREAD_ID = SW.lastTHREADBuubleList = it == null ? -1 : (int) it.ThreadID;
		SW.LAST_CONTACTRAW_ID = it == null ? -1L : it.RAW_CONTACT_ID;
		SW.lastPositionBuubleList = SW.listPositionChat = posXAT;
		SW.lastremitentBuubleList = nom;
		SW.lastTELEFONBuubleList = it == null || grup ? nom : it.telefon;
		SW.lastUSER_IM.contacte_thread_blocked = it == null ? 0 : it.CONTACT_BLOCKED;
		currentPantalla = SW.pantallaBustia.LLISTAT_SMS_PERSONAL;
		currentFolder = CHAT_SMS_FOLDER;
		startActivity(new Intent(this, braralioListActivity.class));
	}

	/** Open groups: the subscribed ones kept in bdOPENGROUPS (OPENGROUPS_LIST) and the server's list (listGROUP_CHAT); COMM, so off the UI thread. */
	public static void carregaOPENGROUPS() {
		OPENGROUPS_LIST = bdOPENGROUPS.getAllOpenGroups();
		numOPENGROUPS = OPENGROUPS_LIST == null ? 0 : OPENGROUPS_LIST.length;
		listGROUP_CHAT = new ArrayList<itemGROUP>(java.util.Arrays.asList(COMM.getOpenGroupsList(SW.myPIN)));
		refrescaTAB(SW.ID_TAB_MAIN_VIEW_GROUPS);
	}

	/** Redraws a tab if it is the one shown (from any thread). */
	static void refrescaTAB(final int tab) {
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
		botonsTAB[tab].setText(count > 0 ? titolsTAB[tab] + " (" + count + ")" : titolsTAB[tab]);
	}

	/** The rows of the chats tab, one per conversation of missatgesCHAT in its order (after readChatIM and ordenaVistaXAT). */
	public static void fillChatList() {
		listSMSEvolution_CHAT.clear();
		listThreadsIDPublicLOADING_CHAT.clear();
		for (int i = 0; i < currentSMSCHAT; i++) {
			SMSformat s = missatgesCHAT[i];
			itemSMS it = new itemSMS(s.RAW_CONTACT_ID, s.PIN, s.getESTAT(), s.isReaded(), s.getNomAsociat(), s.getTextDataRecepcio(), s.getTextSMS(), s.getImatgeContacteUri(), s.getUriContacte(), s.getThread());
			it.setnumSMSNOllegits(s.getLListatThread().getSMSNOllegits());
			it.setOffsetCurrentFolder(i);
			it.telefon = s.getTextTelefon();
			listSMSEvolution_CHAT.add(it);
			listThreadsIDPublicLOADING_CHAT.add(s.getLListatThread());
		}
	}

	/** Drops the conversation row pos (its last message was deleted): the rows after it move up. a, b: as SMSManager passes them (true, true). */
	public static void esborrar_conversaXAT(int pos, boolean a, boolean b, long threadID) {
		for (int j = pos; j < currentSMSCHAT - 1; j++) {
			missatgesCHAT[j] = missatgesCHAT[j + 1];
			listSMSEvolution_CHAT.get(j + 1).setOffsetCurrentFolder(j);
		}
		missatgesCHAT[--currentSMSCHAT] = null;
		listSMSEvolution_CHAT.remove(pos);
		listThreadsIDPublicLOADING_CHAT.remove(pos);
		MyFragmentCHATS.refresh();
	}

	/** A message of conversation listPos was deleted at posInThread: when it was the newest (0), the row shows the new newest IM. */
	public static void updateChat(int listPos, long idSMS, boolean b, int posInThread) {
		threadIDSMSInfo t = missatgesCHAT[listPos].getLListatThread();
		if (posInThread == 0 && t.arrayIDsSMS.get(0).XAT_IS_IM) {
			IMformat im = missatgesIM[t.arrayIDsSMS.get(0).XAT_INDEX_TABLE_IM].llistat_IM[t.arrayIDsSMS.get(0).XAT_OFFSET_IM];
			listSMSEvolution_CHAT.get(listPos).textSMS = im.getTextSMS();
			listSMSEvolution_CHAT.get(listPos).dataSMS = im.getTextDataRecepcio();
		}
		MyFragmentCHATS.refresh();
	}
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
	public static class MyFragmentCHATS {
		/** Chat list and its counter again (from any thread). */
		public static void refresh() {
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
