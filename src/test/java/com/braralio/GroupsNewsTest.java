package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Private groups, channels and the news feed of a registered user (the app) with other users on the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GroupsNewsTest {
	braralio app;

	@Before
	public void start() throws Exception {
		app = AppRun.startRegistered();
		// The start-up contacts update must end first, or its work would mix with the test's.
		AppRun.until(() -> !braralio.updatingContactsDialog.isShowing());
	}

	/** pin becomes an IM contact of the app's user, named nom. */
	static void contacte(String pin, String nom) {
		contacteEDLite k = new contacteEDLite(nom, "null", false);
		k.PIN = pin;
		braralio.afegirContacteACCEPTED(false, 0, 0, k);
		// Refreshes the contacts list so later screens see the new contact.
		braralio.refreshFRAGMENTCONTACTS(true);
	}

	/** The IM with that text that reaches pin on the server (waits for it; the others read on the way are dropped). */
	static missatgeIMrebut rebut(String pin, String text) throws InterruptedException {
		missatgeIMrebut[] m = new missatgeIMrebut[1];
		AppRun.until(() -> {
			// Each read consumes what it returns, so IMs with other texts are lost to later calls.
			for (missatgeIMrebut r : COMM.consultarIMPENDENTSfull(pin, false)) if (text.equals(r.missatge)) m[0] = r;
			return m[0] != null;
		});
		return m[0];
	}

	static void clic(View v) {
		v.performClick();
		AppRun.idle();
	}

	static AlertDialog dialeg() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static boolean teText(String pin, String text) {
		int t = braralio.indexTHREAD(-1, pin);
		// t < 0 (no thread for pin) gives false without touching missatgesIM.
		for (int i = 0; t >= 0 && i < braralio.missatgesIM[t].num_IM_total; i++) if (braralio.missatgesIM[t].llistat_IM[i].textIM.contains(text)) return true;
		return false;
	}

	/** The app's user creates "Amics" with b and c on the create-group screen, they accept it; its PIN. */
	String grupAmb(String b, String c) throws Exception {
		contacte(b, "Berta");
		contacte(c, "Carles");
		showCreateGroup s = Robolectric.buildActivity(showCreateGroup.class).setup().get();
		((EditText) s.findViewById(R.id.editext_groupname)).setText("Amics");
		clic(s.findViewById(R.id.btnAddContactes));
		// The two picker entries are the two contacts added above, Berta and Carles.
		shadowOf(dialeg().getListView()).performItemClick(0);
		shadowOf(dialeg().getListView()).performItemClick(1);
		clic(dialeg().getButton(DialogInterface.BUTTON_POSITIVE));
		clic(s.findViewById(R.id.btnCreateGroup));
		// The group is created asynchronously, so the test waits until it is stored.
		AppRun.until(() -> app.numGRUPS == 1);
		String pin = app.GROUPS_ED_XAT[0].PIN_GRUP;
		// The invitation reaches b as a pending link named after the group.
		assertEquals("Amics", COMM.consultarLINKSpendents(b)[0].userName);
		COMM.acceptREQUESTgroup(b, pin);
		COMM.acceptREQUESTgroup(c, pin);
		AppRun.until(() -> app.GROUPS_ED_XAT[0].NUM_ELEMENTS == 3); // the joins reach the app as server events
		return pin;
	}

	@Test
	public void aGroupReachesItsMembersAndAMessageToItFansOut() throws Exception {
		String b = AppRun.newUser(), c = AppRun.newUser(), pin = grupAmb(b, c);
		assertTrue(teText(pin, "Welcome to Amics!"));
		writeMessage.enviarCurrentMissatge(0, "null", -1, true, pin, false, 1, "hola a tots", "Amics", null, false);
		// Each member gets the message from the group's PIN, with its author in PIN_USER_GROUP.
		for (String membre : new String[] { b, c }) {
			missatgeIMrebut m = rebut(membre, "hola a tots");
			assertEquals(pin, m.code_sender);
			assertEquals(SW.myPIN, m.PIN_USER_GROUP);
		}
	}

	@Test
	public void removingAMemberUpdatesTheOthers() throws Exception {
		String b = AppRun.newUser(), c = AppRun.newUser(), pin = grupAmb(b, c);
		// b removes c, and the server must answer CODI_OK.
		assertEquals(SW.CODI_OK, COMM.removeUSERtoGroupONserver(b, pin, c));
		AppRun.until(() -> app.GROUPS_ED_XAT[0].NUM_ELEMENTS == 2);
		// c is no longer found among the group's members.
		assertFalse(braralio.getInfoContactGrup(-1, c, pin).trobat);
		assertTrue(teText(pin, "Carles ha sido quitado del grupo"));
	}

	@Test
	public void subscribingToAChannelBringsItsHistoryAndABlockedURLIsRefused() throws Exception {
		String x = AppRun.newUser(), canal = "C0000002"; // aliases are unique in a channel
		// x subscribes and posts first, so the channel has a message for the app to receive on
		// subscribing.
		COMM.subscribeOpenGroup(x, canal, "xavi" + x, 0, 2, "Ocio");
		COMM.sendSMSbyIMtokens(1, "xavi" + x, x, canal, "receta del dia");
		// Loads the channel list, whose positions the profile screen takes as StartPosItem.
		braralio.carregaOPENGROUPS();
		int pos = 0;
		while (!braralio.listGROUP_CHAT.get(pos).PIN.equals(canal)) pos++;
		showOpenGroupProfile p = Robolectric.buildActivity(showOpenGroupProfile.class, new Intent().putExtra("StartFrom", SW.START_FROM_OPENGROUP_LIST).putExtra("StartPosItem", pos)).setup().get();
		clic(p.findViewById(R.id.btn_subscribe_openGroup));
		((EditText) dialeg().findViewById(R.id.editText_alias)).setText("ana" + SW.myPIN);
		clic(dialeg().getButton(DialogInterface.BUTTON_POSITIVE));
		// A second dialog, the channel's rules, must be accepted before the subscription goes
		// ahead.
		clic(dialeg().getButton(DialogInterface.BUTTON_POSITIVE)); // the rules
		AppRun.until(() -> teText(canal, "receta del dia"));
		assertEquals(canal, braralio.OPENGROUPS_LIST[0].PIN);

		Robolectric.buildActivity(braralioListActivity.class).setup();
		ChatTest.escriureIEnviar("mira goo.gl/abc");
		ChatTest.escriureIEnviar("hola");
		// "hola", sent after the link, reaching x shows that sending kept working while the link
		// was refused.
		rebut(x, "hola");
		assertFalse(teText(canal, "goo.gl"));
	}

	/** Sender shown by the news item with that text, or null. */
	static String noticia(String text) {
		// Returns the first matching item's sender.
		for (itemNEW n : braralio.listNEW) if (n.getTextSMS().equals(text)) return n.getRemitent();
		return null;
	}

	@Test
	public void aTextAndAnImagePublishedFromTheNewsTabReachAContact() throws Exception {
		String b = AppRun.newUser();
		contacte(b, "Berta");
		clic(app.findViewById(R.id.tab_news));
		clic(app.findViewById(R.id.btn_news_comment));
		((EditText) showCanalNEWS.postYourCOMMENT.findViewById(R.id.dades_ref_contact)).setText("bon dia");
		clic(showCanalNEWS.postYourCOMMENT.getButton(DialogInterface.BUTTON_POSITIVE));
		AppRun.until(() -> noticia("bon dia") != null);
		assertEquals(SW.myPIN, rebut(b, "bon dia").code_sender);

		clic(app.findViewById(R.id.btn_news_media));
		shadowOf(showCanalNEWS.postYourMEDIA).clickOnItem(0); // images
		// Item 1 of the image dialog opens the gallery, which the test answers below.
		shadowOf(showBustia.imatgesDialog).clickOnItem(1); // gallery
		File foto = png();
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, foto.getPath());
		// The DATA column gives the MediaStore row the PNG's path, so the Uri leads to the file.
		Uri galeria = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v); // what a phone's gallery answers
		// Delivers the gallery's answer to the activity that was started for a result.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(galeria));
		missatgeIMrebut[] m = new missatgeIMrebut[1];
		// Polls until the first pending IM is the upload's reference; "bon dia" was consumed by
		// rebut.
		AppRun.until(() -> (m[0] = COMM.consultarIMPENDENTSfull(b, false)[0]).missatge.startsWith("file_id="));
		assertEquals(SW.myPIN, m[0].code_sender);
		assertEquals(1231, m[0].TYPE); // a news image, not a chat attachment
		// The size sent is the PNG's byte length.
		assertEquals(foto.length(), m[0].TAMANY);
		AppRun.until(() -> imatgeDibuixada() != null);
	}

	static File png() throws Exception {
		File f = File.createTempFile("foto", ".png");
		// A small, valid PNG: 64x48 RGB.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** The picture that the feed's first image row draws; null if it draws none. */
	Bitmap imatgeDibuixada() {
		ListView l = app.findViewById(R.id.main_list);
		for (int i = 0; i < l.getCount(); i++)
			if (((itemNEW) l.getItemAtPosition(i)).getAdjunt() == SW.FITXER_ADJUNT_IMATGE)
				return ((BitmapDrawable) ((itemNEWAdapterView) l.getAdapter().getView(i, null, l)).ImageNEW.getBackground()).getBitmap();
		return null;
	}

	@Test
	public void aPicturePublishedByAContactShowsInMyFeed() throws Exception {
		app.mTimerInicialitzacions.cancel(); // the pass below is the app's
		String b = AppRun.newUser(), jo = SW.myPIN;
		contacte(b, "Berta");
		clic(app.findViewById(R.id.tab_news));
		// Requests are signed as Berta until myPIN is set back to jo.
		SW.myPIN = b; // what Berta's app publishes (COMM.publishMEDIA)
		byte[] foto = Files.readAllBytes(png().toPath());
		// Uploads the bytes, then publishes to jo a type 1231 item whose text is the upload's file
		// id.
		COMM.peticioText("/news/publish", "pin", b, "dests", jo, "type", "1231", "size", "" + foto.length, "text", "file_id=" + COMM.pujarMEDIA(foto, "foto.png"));
		SW.myPIN = jo;
		// One poll pass on the test's thread, then the main looper draws the result.
		tasksIM.consultarIMpendentsServer(false, null, app, app, false, false, 0);
		AppRun.idle();
		assertNotNull(imatgeDibuixada());
	}

	@Test
	public void newsArrivingOnTheOpenTabShowThere() throws Exception {
		app.mTimerInicialitzacions.cancel(); // the pass below runs on a thread of its own, as on the app's timer
		String b = AppRun.newUser();
		contacte(b, "Berta");
		clic(app.findViewById(R.id.tab_news));
		COMM.publish(b, SW.myPIN, "hola a tots"); // what Berta's app sends
		Thread t = new Thread(() -> tasksIM.consultarIMpendentsServer(false, null, app, app, false, false, 0));
		t.start();
		t.join();
		assertNull(noticia("hola a tots")); // the list is rebuilt on the main thread, which draws it
		AppRun.idle();
		itemNEW n = (itemNEW) ((ListView) app.findViewById(R.id.main_list)).getItemAtPosition(0);
		assertEquals("hola a tots", n.getTextSMS());
		assertEquals("Berta", n.getRemitent());
	}

	@Test
	public void theNewsFeedPagesToTheOldestEventAndBack() throws Exception {
		app.mTimerInicialitzacions.cancel(); // the polls below are the app's
		String b = AppRun.newUser();
		contacte(b, "Berta");
		// Fifty items, n0 to n49, published oldest first.
		for (int i = 0; i < 50; i++) COMM.publish(b, SW.myPIN, "n" + i);
		clic(app.findViewById(R.id.tab_news));
		// Bounded to 50 passes, since each shows at most one item.
		for (int i = 0; i < 50 && noticia("n49") == null; i++) { // one news item a pass, shown by the news handler
			tasksIM.consultarIMpendentsServer(false, null, app, app, false, false, 0);
			AppRun.idle();
		}
		ListView l = app.findViewById(R.id.main_list);
		for (int i = 0; i < 3; i++) { // each page of 20 older events loads on reaching the end, the row reached stays in view
			l.setSelection(l.getCount() - 1);
			AppRun.idle(); // the layout loads the page
			AppRun.idle(); // the news handler's
		}
		assertEquals("n0", ((itemNEW) l.getItemAtPosition(l.getLastVisiblePosition())).getTextSMS());
		for (int i = 0; i < 2; i++) {
			// Back to the top twice to reach the newest item, n49, again.
			l.setSelection(0);
			AppRun.idle();
			AppRun.idle();
		}
		assertEquals("n49", ((itemNEW) l.getItemAtPosition(0)).getTextSMS());
		for (int i = 0; i < 3; i++) { // and down again, with no event twice
			l.setSelection(l.getCount() - 1);
			AppRun.idle();
			AppRun.idle();
			for (int j = 1; j < l.getCount(); j++) // newest first, one after the other
				assertEquals("n" + (Integer.parseInt(((itemNEW) l.getItemAtPosition(j - 1)).getTextSMS().substring(1)) - 1), ((itemNEW) l.getItemAtPosition(j)).getTextSMS());
		}
		assertEquals("n0", ((itemNEW) l.getItemAtPosition(l.getLastVisiblePosition())).getTextSMS());
	}

	@Test
	public void aGroupWithFreeSlotsIsStoredOnceUnderItsOwnPIN() {
		GroupED g = new GroupED(); // llista_users has room for SW.MAX_CONTACTS_GROUP
		g.PIN_GRUP = "G" + SW.myPIN;
		g.NOM_GRUP = "Colla";
		g.llista_users[0] = new elementsGROUP(SW.myPIN, "Jo");
		g.llista_users[1] = new elementsGROUP("B" + SW.myPIN, "Berta");
		g.NUM_ELEMENTS = 2;
		braralio.bdGROUPS.updateGroupED(g);
		// A second save must update the stored row, not insert another.
		braralio.bdGROUPS.updateGroupED(g); // saved again: the same row
		int files = 0;
		for (contacteEDLite c : braralio.bdGROUPS.getContacte()) if (c.PIN.equals(g.PIN_GRUP)) files++;
		assertEquals(1, files);
		// The second member is read back from the stored group.
		assertEquals("Berta", braralio.grupBD(g.PIN_GRUP).contactsGROUP[1].NOM_CONTACT);
	}

	@Test
	public void aRecycledMemberTileShowsAndActsOnItsOwnMember() {
		elementsGROUP[] m = { new elementsGROUP("B1", "Berta"), new elementsGROUP("C1", "Carles") };
		memberGridAdapter a = new memberGridAdapter(app, m, true, "G1", "Colla");
		// The view for position 0 is recycled as convertView for position 1. The tile must show
		// and act on Carles, not Berta.
		View tile = a.getView(1, a.getView(0, null, null), null);
		assertEquals("Carles", ((TextView) tile.findViewById(R.id.text_elm_group)).getText().toString());
		clic(tile);
		// The member dialog is titled with that member's name.
		assertEquals("Carles", shadowOf(dialeg()).getTitle().toString());
	}

	@Test
	public void theRemovalDialogClosesWhenTheMemberIsAlreadyGoneHere() throws Exception {
		String b = AppRun.newUser(), c = AppRun.newUser(), pin = grupAmb(b, c);
		memberGridAdapter a = new memberGridAdapter(app, app.GROUPS_ED_XAT[0].llista_users, true, pin, "Amics");
		braralio.removeElementGROUP(pin, c); // the server's removal event was handled first
		a.removeMember(pin, new elementsGROUP(c, "Carles"));
		clic(dialeg().getButton(DialogInterface.BUTTON_POSITIVE));
		// The test ends only once the removal's progress dialog has been shown and closed.
		AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
	}
}
