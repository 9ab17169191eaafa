/*
 * Robolectric tests of contact handling against the running server, with ContactsStoreProvider
 * serving the phone book before each test. arrencar starts the app as a new registered user and
 * waits out its start-up contacts update. registrar registers another user and switches SW.myPIN
 * to them, agenda writes phone-book rows, and fila rebuilds the contact list and looks up a PIN in
 * it. SW.myPIN decides who signs each request, so tests switch it back and forth to act as both
 * users, in the order their requests must reach the server.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.braralio.host.ContactsStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * Main activity from arrencar, or from AppRun.launch where a test restarts the app.
	 */
	braralio main;

	@Before
	public void phoneBook() {
		// Queries on ContactsContract's authority, such as Data.CONTENT_URI, reach this provider.
		Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
	}

	/** The app started by a new user; returns once the start-up contacts update has ended. */
	void arrencar() throws Exception {
		// Set to "NULL", as registrar does before registering, so the start runs as a new user.
		SW.myPIN = "NULL";
		main = AppRun.startRegistered();
		esperarAgenda();
		main.mTimerInicialitzacions.cancel(); // no background polling while the test speaks for other users too
		// A fresh lastUserED, whose PIN tests set for the profile screen to read.
		SW.lastUSER_IM = new lastUserED();
	}

	static void esperarAgenda() throws Exception {
		// After the update dialog closes, idle runs whatever its end posted.
		AppRun.until(() -> !braralio.updatingContactsDialog.isShowing());
		AppRun.idle();
	}

	static String telefon() {
		// For example, a nanoTime ending in 123456789 gives 33456789 + 10000000, that is
		// "643456789": a "6" followed by eight digits.
		return "6" + (10000000 + System.nanoTime() % 90000000);
	}

	/** Registers a user with that phone and signs the next requests as that user. */
	static String registrar(String telefon) {
		SW.myPIN = "NULL";
		// The registration reply is comma-separated, and its second field is the new PIN.
		return SW.myPIN = COMM.registerUser("NULL", telefon, "34", "null", "null").split(",")[1];
	}

	/**
	 * One Data row with the phone mimetype: the number goes in data1 and the name in display_name,
	 * keyed by contact_id.
	 */
	void agenda(long id, String nom, String numero) {
		ContentValues v = new ContentValues();
		v.put("contact_id", id);
		v.put("display_name", nom);
		v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put("data1", numero);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	static itemContacteList fila(String pin) {
		// The list is rebuilt on every call, so the row found reflects the latest stored state;
		// the result is null if no row has that PIN.
		braralio.fillContactList(SW.appContext, braralio.myACTIVITY, false, false);
		for (itemContacteList f : braralio.listContactes) if (f.PIN.equals(pin)) return f;
		return null;
	}

	@Test
	public void phoneBookNumberKnownToTheServerBecomesAnIMContactAndTheAppRestarts() throws Exception {
		String tel = telefon();
		// Bea's number is stored with the +34 prefix, while she registers with the bare number and
		// country code 34.
		agenda(1, "Bea", "+34 " + tel);
		// Carles never registers, so he stays a plain phone contact.
		agenda(2, "Carles", "699000111");
		arrencar();
		// registrar leaves myPIN as Bea's, so it is set back to the app user before the relaunch.
		String me = SW.myPIN, bea = registrar(tel);
		// Bea joins; the next start of the app finds her
		SW.myPIN = me;
		main = AppRun.launch();
		esperarAgenda();
		// The test expects the neutral button of the dialog shown after the update to finish the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppRun.idle();
		assertTrue(main.isFinishing());
		assertEquals("Bea", braralio.getContactbyPIN(bea, true).nom);
		assertTrue(braralio.getContactbyPIN(bea, true).USER_IM);
		// stored now: the next update finds nothing new and keeps one entry per phone contact
		assertEquals(1, braralio.actualitzarAGENDACONTACTES_IM(main, false, false));
		// Two phone contacts give two entries, with no duplicate for Bea.
		assertEquals(2, SW.numContactesLite);
		assertTrue(braralio.getContactbyPIN(bea, true).USER_IM);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's texts take their real size
	public void requestSentByOneUserIsAcceptedByTheOtherAndBothSeeTheContact() throws Exception {
		// Anna registers before arrencar, which then starts the app as Bernat.
		String anna = registrar(telefon());
		arrencar();
		String bernat = SW.myPIN;
		AlertDialog afegir = afegirDesDeBombolla(anna);
		View pin = afegir.findViewById(R.id.pin_user_consultat);
		Rect r = new Rect();
		assertTrue(pin.getGlobalVisibleRect(r) && r.width() == pin.getWidth()); // the card shows all of the PIN (below the photo)
		afegir.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Anna gets the request and accepts it as her phone contact "Bernat feina"
		SW.myPIN = anna;
		agenda(7, "Bernat feina", "934000000");
		// An update as Anna stores "Bernat feina" from her phone book, so the acceptance can link
		// to it.
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		tasksIM.consultarRequestPENDENTS(main, main, false);
		itemContacteList peticio = fila(bernat);
		// The screen reads the request row by its position in listContactes and by its request
		// type.
		Intent i = new Intent(main, showRequestPetition.class).putExtra(SW.PARAM_POSITION, braralio.listContactes.indexOf(peticio))
				.putExtra(SW.PARAM_TYPE_REQUEST, peticio.TYPE_REQUEST);
		showRequestPetition pantalla = Robolectric.buildActivity(showRequestPetition.class, i).setup().get();
		((RadioButton) pantalla.findViewById(R.id.radio_known)).setChecked(true);
		pantalla.findViewById(R.id.btnAcceptRequest).performClick();
		assertEquals(SW.ITEM_CONTACT_ACCEPT, fila(bernat).TIPUS_ITEM);
		// The accepted contact is linked to phone contact 7.
		assertEquals(7, fila(bernat).RAW_CONTACT_ID);
		// Bernat learns it
		SW.myPIN = bernat;
		// Bernat's check of his sent requests learns of the acceptance.
		tasksIM.consultarRequestENVIATS(main, main, false);
		assertEquals(SW.ITEM_CONTACT_ACCEPT, fila(anna).TIPUS_ITEM);
		assertEquals(SW.TYPE_NO_REQUEST, fila(anna).TYPE_REQUEST);
	}

	@Test
	public void blockingAndUnblockingReachTheServer() throws Exception {
		String bea = registrar(telefon());
		arrencar();
		String me = SW.myPIN;
		contacteEDLite k = new contacteEDLite("Bea", "null", false);
		k.PIN = bea;
		// Bea is stored as an accepted contact, and the profile reads her PIN from lastUSER_IM.
		braralio.afegirContacteACCEPTED(false, 0, -1, k);
		SW.lastUSER_IM.PIN = bea;
		showCONTACTprofile perfil = Robolectric.buildActivity(showCONTACTprofile.class).setup().get();
		// The first pass blocks (estat 1), the second unblocks (estat 0).
		for (int estat = 1; estat >= 0; estat--) {
			tocar(perfil, R.id.btn_contact_profile_block);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppRun.idle();
			assertEquals(estat, braralio.getContactbyPIN(bea, true).contacte_blocked);
			SW.myPIN = bea;
			COMM.sendSMSbyIMtokens(0, "null", bea, me, "hola");
			SW.myPIN = me;
			// When Bea is blocked, her IM is not handed to me (totals 0). After unblocking, only
			// the second IM arrives, so totals is 1, which is 1 - estat.
			assertEquals(1 - estat, COMM.consultarIMPENDENTSfull(me, false)[0].totals);
		}
	}

	static void tocar(android.app.Activity pantalla, int boto) {
		// A single ACTION_UP touch at the view's origin, stamped with the current uptime.
		pantalla.findViewById(boto).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void anIMContactIsLinkedToItsPhoneContact() throws Exception {
		agenda(5, "Bea mobil", "934111222");
		arrencar();
		contacteEDLite k = new contacteEDLite("Bea", "null", false);
		k.PIN = SW.lastUSER_IM.PIN = "BEA";
		braralio.afegirContacteACCEPTED(false, 0, -1, k);
		showCONTACTprofile perfil = Robolectric.buildActivity(showCONTACTprofile.class).setup().get();
		tocar(perfil, R.id.btn_contact_profile_link);
		// Item 0 is the only phone contact, "Bea mobil".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Linking leaves one entry, and a later update adds no second one.
		assertEquals(1, SW.numContactesLite);
		assertEquals(1, braralio.actualitzarAGENDACONTACTES_IM(main, false, false));
		assertEquals(1, SW.numContactesLite);
		assertEquals(5, braralio.getContactbyPIN("BEA", true).RAW_CONTACT_ID);
	}

	/** "Add contact" from the menu of a bubble written by pin; the add dialog, or null when refused. */
	static AlertDialog afegirDesDeBombolla(String pin) throws Exception {
		braralioListActivity xat = Robolectric.buildActivity(braralioListActivity.class).setup().get();
		itemBUBBLE bombolla = new itemBUBBLE();
		bombolla.PIN = pin;
		// Cleared first, so that a null result means this attempt showed no add dialog.
		itemBUBBLEAdapter.addContactbyPIN = null;
		// Menu choice 0 of the bubble's menu, on a bubble whose PIN is the one given.
		new itemBUBBLEAdapter.BubbleMenuChoice(new itemBUBBLEAdapter.BubbleMenuListener(new itemBUBBLEAdapter(xat), bombolla, "X", pin, 0, 0, 0)).onClick(null, 0);
		// Waits until the lookup dialog closes.
		AppRun.until(() -> !itemBUBBLEAdapter.consultDialog.isShowing());
		Thread.sleep(300); // the answer is shown 100 ms later, by a timer
		AppRun.idle();
		return itemBUBBLEAdapter.addContactbyPIN;
	}

	@Test
	public void anUnknownPinIsRefused() throws Exception {
		arrencar();
		assertNull(afegirDesDeBombolla("UNKNOWN"));
		// No pending contact was counted for the refused PIN.
		assertEquals(0, SW.numContactesLitePendent);
	}

	@Test
	public void aContactCardAddsItsUserOnceHeAccepts() throws Exception {
		String anna = registrar(telefon());
		arrencar();
		String bernat = SW.myPIN;
		new itemBUBBLEAdapter.ContactCardListener(null, anna).onClick(null); // "Añadir contacto" on the bubble of a contact card
		// contentEquals because the dialog's message is a CharSequence.
		AppRun.until(() -> ("PIN: " + anna).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Retried until the accept returns 1, since Bernat's request reaches the server
		// asynchronously.
		AppRun.until(() -> COMM.acceptREQUEST(anna, bernat) == 1); // Anna accepts it
		tasksIM.consultarRequestENVIATS(main, main, false);
		assertEquals(SW.ITEM_CONTACT_ACCEPT, fila(anna).TIPUS_ITEM);
	}

	@Test
	public void aReceivedRequestIsToldAndCountedUntilRejected() throws Exception {
		arrencar();
		// Registering Anna switches myPIN to her, so the request below goes from Anna to the app
		// user.
		String me = SW.myPIN, anna = registrar(telefon());
		COMM.sendREQUEST(anna, me);
		SW.myPIN = me;
		tasksIM.consultarRequestPENDENTS(main, main, false);
		AppRun.until(() -> (anna + " te ha enviado una petición de contacto.").equals(ShadowToast.getTextOfLatestToast()));
		String contactes = main.titolsTAB[SW.ID_TAB_MAIN_VIEW_CONTACTS];
		// The Contacts tab title carries the pending count, " (1)".
		assertEquals(contactes + " (1)", main.botonsTAB[SW.ID_TAB_MAIN_VIEW_CONTACTS].getText().toString());
		itemContacteList peticio = fila(anna);
		Intent i = new Intent(main, showRequestPetition.class).putExtra(SW.PARAM_POSITION, braralio.listContactes.indexOf(peticio))
				.putExtra(SW.PARAM_TYPE_REQUEST, peticio.TYPE_REQUEST);
		Robolectric.buildActivity(showRequestPetition.class, i).setup().get().findViewById(R.id.btnRejectRequest).performClick();
		AppRun.idle();
		// After the rejection, the title carries no count.
		assertEquals(contactes, main.botonsTAB[SW.ID_TAB_MAIN_VIEW_CONTACTS].getText().toString());
	}

	@Test
	public void aContactWithSixPhonesAndSixMailsIsReadWhole() throws Exception {
		arrencar();
		// Built next to the provider rows, so the same six phones and six mails can be read from
		// this serialized string.
		String raw = "N:::Bea";
		for (int i = 0; i < 6; i++) {
			agenda(8, "Bea", "93400000" + i);
			ContentValues v = new ContentValues();
			v.put("contact_id", 8);
			v.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
			v.put("data1", "bea" + i + "@example.org");
			RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
			raw += "!@n!NUMBER:::2:::93400000" + i + "!@n!EMAIL:::1:::bea" + i + "@example.org";
		}
		// Reads contact 8 twice: from the provider by its id, and from the string; each read must
		// hold every entry, for example ph[5] = "93400000" + 5.
		for (fullContact f : new fullContact[] { new readInfoContact().getInfoContact("8", null), new readInfoContact().getInfoContact(null, raw) }) {
			assertEquals(6, f.phcounter);
			assertEquals(6, f.emcounter);
			assertEquals("934000005", f.ph[5]);
			assertEquals("bea5@example.org", f.em[5]);
		}
	}

	@Test
	public void linkingFindsTheIMContactAfterThePhoneBookShrank() throws Exception {
		agenda(5, "Bea mobil", "934111222");
		agenda(6, "Carles", "934333444");
		arrencar();
		contacteEDLite k = new contacteEDLite("Bea", "null", false);
		k.PIN = SW.lastUSER_IM.PIN = "BEA";
		braralio.afegirContacteACCEPTED(false, 0, -1, k);
		showCONTACTprofile perfil = Robolectric.buildActivity(showCONTACTprofile.class).setup().get();
		// Carles leaves the phone book and the agenda is updated while the profile is open
		RuntimeEnvironment.getApplication().getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "contact_id = 6", null);
		// The update after the shrink changes the contacts list under the open profile.
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		tocar(perfil, R.id.btn_contact_profile_link);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, SW.numContactesLite);
		// Linking still reaches Bea's entry and links it to phone contact 5.
		assertEquals(5, braralio.getContactbyPIN("BEA", true).RAW_CONTACT_ID);
	}
}
