package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

/** The main screen: action bar of the other screens, drawer, tabs and their counters. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	braralio app;

	@Before
	public void start() throws Exception {
		// A new user has no photo, and an earlier test class leaves its photo in this static.
		SW.PROFILE_URI_IMAGE_CONTACT = null; // a new user has no photo (an earlier test class leaves its one in this static)
		app = AppRun.startRegistered();
	}

	Intent clickRow(int pos) {
		// No view; the position doubles as the row id.
		app.llistaMAIN.performItemClick(null, pos, pos);
		// Returns null if the row started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	String tabText(int tab) {
		return app.botonsTAB[tab].getText().toString();
	}

	/** A conversation with Berta stored in the data sources (thread 4242), the app started again on it. */
	void conversationStored(String... texts) {
		long now = System.currentTimeMillis();
		// Thread 4242 with Berta, PIN "PINB", belonging to the app's user. The texts below are
		// stored in it.
		braralio.bdTHREADS.createIMThread("600123123", "PINB", SW.myPIN, 4242, now, "Berta", null, null, 0, 0, 0, 0, "null", "null", "null");
		for (int i = 0; i < texts.length; i++)
			braralio.bdMISSATGESIM.createIMformat(0, false, false, "null", "PINB", SW.IM_REBUT, false, 77 + i, 4242, "600123123", texts[i], "12:0" + i, now + i, 0, now + i, null, 0, null, 0, null, 0, "null", 0);
		// The restart makes the app load the conversation from its data sources.
		app = ProfileSettingsTest.restart();
		app.findViewById(R.id.tab_chats).performClick();
	}

	itemSMS row(int pos) {
		return (itemSMS) app.llistaMAIN.getAdapter().getItem(pos);
	}

	@Test
	public void storedConversationIsListedWithItsCounterAndItsRowOpensThatChatAsRead() {
		conversationStored("hola Anna");
		assertEquals("Chats (1)", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
		assertEquals("Berta", row(0).getRemitentShowed());
		assertEquals("hola Anna", row(0).getTextSMS());

		assertEquals(braralioListActivity.class.getName(), clickRow(0).getComponent().getClassName());
		assertEquals("PINB", SW.lastUSER_IM.PIN);
		assertEquals(4242, SW.lastTHREADBuubleList);
		assertEquals(SW.pantallaBustia.LLISTAT_SMS_PERSONAL, braralio.currentPantalla);
		// The counter is still gone after a restart, so the read state was stored, not only held
		// in memory.
		app = ProfileSettingsTest.restart(); // read, and stored so
		assertEquals("Chats", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
	}

	@Test
	public void deletingTheNewestMessageShowsThePreviousOne() {
		conversationStored("primer", "segon");
		assertEquals("segon", row(0).getTextSMS());
		// as the delete dialog of a bubble does (itemBUBBLEAdapter.DeleteConfirmListener)
		braralio.updateChat(0, 78, true, SMSManager.deletefromThreadXATandUpdateErased(78, 0, -1));
		AppRun.idle();
		assertEquals("primer", row(0).getTextSMS());
	}

	@Test
	public void anArrivingIMAddsARowWithItsCounterAndDeletingItDropsTheRow() throws Exception {
		app.findViewById(R.id.tab_chats).performClick();
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "ja soc aqui");
		tasksIM.consultarIMpendentsServer(false, null, app, braralio.myACTIVITY, false, false, -1);
		AppRun.idle();
		assertEquals("Chats (1)", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
		assertEquals("ja soc aqui", row(0).getTextSMS());
		long id = braralio.missatgesCHAT[0].getID_UNIC();
		// Deletes the only message by its unique id. The row must vanish and the counter clear.
		SMSManager.deletefromThreadXATandUpdateErased(id, 0, id);
		AppRun.idle();
		assertEquals(0, app.llistaMAIN.getAdapter().getCount());
		assertEquals("Chats", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
	}

	@Test
	public void aBurstOfIMsArrivingOnTheNewsTabAllReachTheChatList() throws Exception {
		app.mTimerInicialitzacions.cancel(); // the poll below is the app's
		app.findViewById(R.id.tab_news).performClick();
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "primer");
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "segon");
		// One run of the poll task. The news tab is open, yet both IMs must reach the chat list.
		new tasksIM().run();
		app.findViewById(R.id.tab_chats).performClick();
		assertEquals(2, app.llistaMAIN.getAdapter().getCount());
	}

	@Test
	public void aReplyWithSeveralIMsAndANewsItemOnTheChatsTabStoresThemAll() throws Exception {
		app.mTimerInicialitzacions.cancel(); // the pass below is the app's
		app.findViewById(R.id.tab_chats).performClick();
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "primer");
		COMM.publish(AppRun.newUser(), SW.myPIN, "noticia");
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "segon");
		missatgeIMrebut[] resposta = new missatgeIMrebut[3];
		// Three fetches of one IM each. The first is then marked with totals 3, so the pass reads
		// all three from one array.
		for (int i = 0; i < 3; i++) resposta[i] = COMM.consultarIMPENDENTSfull(SW.myPIN, false)[0];
		resposta[0].totals = 3; // one reply with all three, as the server may send them
		int noticies = SW.CANAL_NEWS_PENDENT_NOTIFS;
		tasksIM.consultarIMpendentsServer(true, resposta, app, braralio.myACTIVITY, false, false, -1);
		AppRun.idle();
		assertEquals(2, app.llistaMAIN.getAdapter().getCount());
		// The news item is counted as a pending news notification, not as a chat row.
		assertEquals(noticies + 1, SW.CANAL_NEWS_PENDENT_NOTIFS);
	}

	@Test
	public void profileOpensWithHomeAsUpThatClosesIt() {
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		assertTrue((p.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(p.isFinishing());
	}

	@Test
	public void homeShowsTheDrawerWhoseEntriesOpenTheirScreens() {
		while (shadowOf(app).getNextStartedActivity() != null); // the verification SMS's popup, when none was open
		app.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		AppRun.idle();
		assertFalse(app.mNavigationDrawerFragment.isHidden());
		// Child 3 of the drawer view is its entries list. This index depends on the drawer's
		// layout.
		ListView entries = (ListView) ((ViewGroup) app.mNavigationDrawerFragment.getView()).getChildAt(3);
		// In the order of drawer positions 0 to 4.
		Class<?>[] screens = { showProfile.class, menuOpcions.class, showManagerView.class, showGanarSpoorisExtra.class, showCreateGroup.class };
		for (int i = 0; i < screens.length; i++) {
			entries.performItemClick(null, i, i);
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(SW.START_FROM_NAVIGATION_DRAWER, started.getIntExtra("StartFrom", -1));
		}
		entries.performItemClick(null, 5, 5); // "Solicitudes" with none pending: the contacts tab
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals(SW.ID_TAB_MAIN_VIEW_CONTACTS, SW.CURRENT_TAB_SELECTED);
		AppRun.idle();
		assertTrue(app.mNavigationDrawerFragment.isHidden());
	}

	@Test
	public void contactsTabShowsARequestAndAContactThatOpenTheirScreens() throws Exception {
		String me = SW.myPIN, anna = AppRun.newUser();
		// The request is signed as Anna.
		SW.myPIN = anna;
		COMM.sendREQUEST(anna, me);
		SW.myPIN = me;
		contacteEDLite bea = new contacteEDLite("Bea", "null", false);
		bea.PIN = "BEA";
		braralio.afegirContacteACCEPTED(false, 0, -1, bea);
		app.findViewById(R.id.tab_contacts).performClick();
		tasksIM.consultarRequestPENDENTS(app, app, false);
		AppRun.idle();
		assertEquals("Contactos (1)", tabText(SW.ID_TAB_MAIN_VIEW_CONTACTS));
		int peticio = -1, contacte = -1;
		for (int i = 0; i < app.llistaMAIN.getAdapter().getCount(); i++) {
			// The index in listContactes is taken as the adapter position.
			if (braralio.listContactes.get(i).PIN.equals(anna)) peticio = i;
			if (braralio.listContactes.get(i).PIN.equals("BEA")) contacte = i;
		}
		Intent request = clickRow(peticio);
		assertEquals(showRequestPetition.class.getName(), request.getComponent().getClassName());
		assertEquals(peticio, request.getIntExtra("ParamPosition", -1));
		Intent profile = clickRow(contacte);
		assertEquals(showCONTACTprofile.class.getName(), profile.getComponent().getClassName());
		assertEquals(SW.START_FROM_KNOWN_CONTACT_LIST, profile.getIntExtra("StartFrom", -1));
		assertEquals("BEA", profile.getStringExtra("SW.START_ACTIVITY_PIN"));
		// With a request pending, position 5 opens the request instead of switching tabs.
		app.onNavigationDrawerItemSelected(5); // "Solicitudes" opens the pending one
		assertEquals(peticio, shadowOf(app).getNextStartedActivity().getIntExtra("ParamPosition", -1));
	}

	/** Another app shares into braralio: the contacts tab; the contact picked gets the share in his chat, and it ends. */
	braralioListActivity compartir(Intent share, String pin) {
		// Stops the first activity's polling before a second main activity is started with the
		// share.
		app.mTimerInicialitzacions.cancel();
		app = Robolectric.buildActivity(braralio.class, share).setup().get();
		assertEquals(SW.ID_TAB_MAIN_VIEW_CONTACTS, SW.CURRENT_TAB_SELECTED);
		int pos = 0;
		while (!braralio.listContactes.get(pos).PIN.equals(pin)) pos++;
		braralioListActivity xat = Robolectric.buildActivity(braralioListActivity.class, clickRow(pos)).setup().get();
		assertEquals(pin, SW.lastUSER_IM.PIN);
		// The share flag is cleared once the picked contact's chat opens.
		assertFalse(SW.START_INTENT_SHARE_RESOURCE);
		return xat;
	}

	@Test
	public void sharedTextAndImageReachTheChatOfTheContactPicked() throws Exception {
		String berta = AppRun.newUser();
		contacteEDLite c = new contacteEDLite("Berta", "null", false);
		c.PIN = berta;
		braralio.afegirContacteACCEPTED(false, 0, -1, c);
		assertTrue(app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("video/mp4"), 0).isEmpty()); // a video is not offered to braralio
		compartir(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "mira aixo"), berta);
		assertEquals("mira aixo", showBustia.EditText_reply_message.getText().toString());

		File foto = File.createTempFile("foto", ".jpg");
		// Three bytes, which the received IM must report as TAMANY.
		Files.write(foto.toPath(), new byte[] { 1, 2, 3 });
		compartir(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(foto)), berta);
		assertEquals(SW.FITXER_ADJUNT_IMATGE, braralio.listBUBBLE.get(braralio.listBUBBLE.size() - 1).FITXER_ADJUNT);
		// The fetch is signed as Berta, the recipient.
		SW.myPIN = berta;
		missatgeIMrebut im = COMM.consultarIMPENDENTSfull(berta, false)[0];
		assertEquals(COMM.tipusIM(SW.FITXER_ADJUNT_IMATGE), im.TYPE);
		assertEquals(3, im.TAMANY);
	}

	@Test
	public void groupsTabOpensAChannelProfileOrTheChatOfASubscribedOne() throws Exception {
		// After subscribing, the groups tab shows a row that opens the channel's profile (0) and a
		// row that opens the subscribed chat (1).
		COMM.subscribeOpenGroup(SW.myPIN, "C0000002", "anna" + SW.myPIN, 0, 2, "Ocio");
		app.findViewById(R.id.tab_groups).performClick();
		AppRun.until(() -> app.llistaMAIN.getAdapter().getCount() > 0);
		Intent profile = clickRow(0);
		assertEquals(showOpenGroupProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(SW.START_FROM_OPENGROUP_LIST, profile.getIntExtra("StartFrom", -1));
		assertEquals(0, profile.getIntExtra("StartPosItem", -1));
		assertEquals(braralioListActivity.class.getName(), clickRow(1).getComponent().getClassName());
		assertEquals("C0000002", SW.lastUSER_IM.PIN);
		assertEquals(1, SW.lastUSER_IM.IS_OPEN_GROUP);
		// The alias given at subscription is the one the chat sends with.
		assertEquals("anna" + SW.myPIN, SW.lastUSER_IM.ALIAS_USER);
	}

	@Test
	public void tabCounterSetFromAWorkerThreadIsClearedWhenTheScreenIsBackAndNothingIsUnread() throws Exception {
		// The counter is set from a worker thread. The tab shows it only after the main looper
		// runs.
		Thread t = new Thread() { public void run() { SW.appContext.refreshTAB_CONTADOR(SW.ID_TAB_MAIN_VIEW_CHATS, 2); } };
		t.start();
		t.join();
		AppRun.idle();
		assertEquals("Chats (2)", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
		// Even with this static at 4, onPostResume is expected to clear the counter and store a
		// badge of 0.
		braralio.unreadCountIM = 4;
		// onPostResume is protected, so it is called by reflection.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(app, "onPostResume"); // back from another screen
		assertEquals("Chats", tabText(SW.ID_TAB_MAIN_VIEW_CHATS));
		// The default of -1 tells a missing "badge" key apart from a stored 0.
		assertEquals(0, app.getSharedPreferences("braralio", 0).getInt("badge", -1));
	}
}
