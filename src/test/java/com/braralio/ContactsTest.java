package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;

import com.braralio.host.ContactsStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	braralio main;

	@Before
	public void start() {
		Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
		main = Robolectric.buildActivity(braralio.class).setup().get();
		braralio.bdTHREADS = new threadsIMDataSource(main);
		braralio.bdMISSATGESIM = new formatIMDataSource(main);
		braralio.bdCONTACTES = new ContactsDataSource(main, threadsIM_SQLiteHelper.TABLE_CONTACTS_ACCEPT);
		braralio.bdCONTACTES_PENDENTS = new ContactsDataSource(main, threadsIM_SQLiteHelper.TABLE_CONTACTS_PENDENT);
		SW.lastUSER_IM = new lastUserED();
	}

	static String telefon() {
		return "6" + (10000000 + System.nanoTime() % 90000000);
	}

	/** Registers a user with that phone and signs the next requests as that user. */
	static String registrar(String telefon) {
		SW.myPIN = "NULL";
		return SW.myPIN = COMM.registerUser("NULL", telefon, "34", "null", "null").split(",")[1];
	}

	void agenda(long id, String nom, String numero) {
		ContentValues v = new ContentValues();
		v.put("contact_id", id);
		v.put("display_name", nom);
		v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put("data1", numero);
		main.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	static itemContacteList fila(String pin) {
		braralio.fillContactList(SW.appContext, braralio.myACTIVITY, false, false);
		for (itemContacteList f : braralio.listContactes) if (f.PIN.equals(pin)) return f;
		return null;
	}

	@Test
	public void phoneBookNumberKnownToTheServerBecomesAnIMContactAndTheAppRestarts() {
		String tel = telefon(), bea = registrar(tel);
		registrar(telefon());
		agenda(1, "Bea", "+34 " + tel);
		agenda(2, "Carles", "699000111");
		braralio.updatingContactsDialog = ProgressDialog.show(main, "", "");
		new ContactsUpdateThread(new ContactsUpdateTask(main)).run();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals("Bea", braralio.getContactbyPIN(bea, true).nom);
		assertTrue(braralio.getContactbyPIN(bea, true).USER_IM);
		// stored now: the next update finds nothing new and keeps one entry per phone contact
		assertEquals(1, braralio.actualitzarAGENDACONTACTES_IM(main, false, false));
		assertEquals(2, SW.numContactesLite);
		assertTrue(braralio.getContactbyPIN(bea, true).USER_IM);
	}

	@Test
	public void requestSentByOneUserIsAcceptedByTheOtherAndBothSeeTheContact() {
		String anna = registrar(telefon()), bernat = registrar(telefon());
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		// Bernat asks Anna
		COMM.sendREQUEST(bernat, anna);
		braralio.bdCONTACTES_PENDENTS.updateContacte(new contacteEDLite(false, "null", 1, "Anna", "null", -1, "null", false, null, false, -1, "null",
				false, false, -1, anna, 0L, true, 0, 0, 0, "null", "null", "null"), true, anna);
		// Anna gets the request and accepts it
		SW.myPIN = anna;
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		tasksIM.consultarRequestPENDENTS(main, main, false);
		itemContacteList peticio = fila(bernat);
		assertEquals(SW.TYPE_REQUEST_RECEIVED, peticio.TYPE_REQUEST);
		assertEquals(1, COMM.acceptREQUEST(anna, bernat));
		assertTrue(main.acceptRequest(peticio));
		assertEquals(SW.ITEM_CONTACT_ACCEPT, fila(bernat).TIPUS_ITEM);
		// Bernat learns it
		SW.myPIN = bernat;
		tasksIM.consultarRequestENVIATS(main, main, false);
		assertEquals(SW.ITEM_CONTACT_ACCEPT, fila(anna).TIPUS_ITEM);
		assertEquals(SW.TYPE_NO_REQUEST, fila(anna).TYPE_REQUEST);
	}

	@Test
	public void blockingAndUnblockingReachTheServer() {
		String bea = registrar(telefon()), me = registrar(telefon());
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		contacteEDLite k = new contacteEDLite("Bea", "null", false);
		k.PIN = bea;
		braralio.afegirContacteACCEPTED(false, 0, -1, k);
		SW.lastUSER_IM.PIN = bea;
		showCONTACTprofile perfil = Robolectric.buildActivity(showCONTACTprofile.class).setup().get();
		for (int estat = 1; estat >= 0; estat--) {
			perfil.findViewById(R.id.btn_contact_profile_block).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(estat, braralio.getContactbyPIN(bea, true).contacte_blocked);
			SW.myPIN = bea;
			COMM.sendSMSbyIMtokens(0, "null", bea, me, "hola");
			SW.myPIN = me;
			assertEquals(1 - estat, COMM.consultarIMPENDENTSfull(me, false)[0].totals);
		}
	}

	@Test
	public void anUnknownPinIsRefused() throws Exception {
		registrar(telefon());
		braralio.actualitzarAGENDACONTACTES_IM(main, false, false);
		braralioListActivity xat = Robolectric.buildActivity(braralioListActivity.class).setup().get();
		itemBUBBLE bombolla = new itemBUBBLE();
		bombolla.PIN = SW.myPIN;
		itemBUBBLEAdapter.addContactbyPIN = null;
		new itemBUBBLEAdapter$7$1(new itemBUBBLEAdapter$7(new itemBUBBLEAdapter(xat), bombolla, "X", "UNKNOWN", 0, 0, 0)).onClick(null, 0);
		for (int i = 0; i < 50 && itemBUBBLEAdapter.consultDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!itemBUBBLEAdapter.consultDialog.isShowing());
		assertNull(itemBUBBLEAdapter.addContactbyPIN);
		assertEquals(0, SW.numContactesLitePendent);
	}
}
