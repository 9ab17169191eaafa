package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {

	/** The register reply as int[] by SW.POS_* (until start-up lands). */
	static int[] register(String pin) {
		String[] c = COMM.registerUser(pin, "null", "34", "null", "null").split(",");
		int[] r = new int[c.length - 2];
		for (int i = 0; i < r.length; i++) r[i] = Integer.parseInt(c[i + 2]);
		SW.myPIN = c[1];
		return r;
	}

	static braralio start() {
		braralio app = Robolectric.buildActivity(braralio.class).create().get();
		SW.myPIN = "NULL";
		braralio.process_resposta_TOKENS(register("NULL"));
		return app;
	}

	/** Sends n IMs to a new user as writeMessage does after each one; returns my PIN. */
	static String sendIMs(int n) {
		String me = SW.myPIN;
		register("NULL");
		String to = SW.myPIN;
		SW.myPIN = me;
		for (int i = 0; i < n; i++) {
			assertTrue(COMM.sendSMSbyIMtokens(0, "null", me, to, "hola") > 0);
			braralio.updateTOKEN_RETRIB(true, false, 0);
			braralio.updateTOKEN_RETRIB(false, true, 0);
		}
		return me;
	}

	static void idle(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) {}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void ok() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sendingIMsEarnsWhatTheServerCounts() {
		start();
		String me = sendIMs(3);
		int local = SW.TOKENS_RETRIB_MONEY;
		assertTrue(local > 0);
		assertEquals(register(me)[SW.POS_TOKENS_RETRIB], local);
	}

	@Test
	public void donationToTheChosenNgoZeroesTheBalanceAndShowsTheCode() {
		start();
		String me = sendIMs(2);
		showManagerView mv = Robolectric.buildActivity(showManagerView.class).setup().get();
		mv.findViewById(R.id.btn_canjeseguent).performClick(); // donation is the default choice
		Intent next = shadowOf(mv).getNextStartedActivity();
		showManagerDonacioList d = Robolectric.buildActivity(showManagerDonacioList.class, next).setup().get();
		idle(500); // the NGO list is loaded after 250 ms
		ListView lv = d.findViewById(R.id.list_item_view);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		lv.getChildAt(1).performClick();
		d.findViewById(R.id.btn_realitzar_donacio).performClick();
		ok();
		idle(400);
		assertEquals(0, SW.TOKENS_RETRIB_MONEY);
		assertTrue(((TextView) d.findViewById(R.id.text_codi_donacio)).getText().length() > 3);
		assertEquals(0, register(me)[SW.POS_TOKENS_RETRIB]);
	}

	@Test
	public void cashOutBelowTheMinimumOrWithEmptyAccountIsRefused() {
		start();
		String me = sendIMs(1);
		showManagerView mv = Robolectric.buildActivity(showManagerView.class).setup().get();
		mv.findViewById(R.id.radio_op_cobro).performClick();
		assertFalse(mv.findViewById(R.id.btn_canjeseguent).isEnabled());

		showManagerCobramentList c = Robolectric.buildActivity(showManagerCobramentList.class).setup().get();
		c.findViewById(R.id.btn_realitzar_cobrament).performClick();
		assertEquals(c.getString(R.string.error_omplir_dades_paypal), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, register(me)[SW.POS_TOKENS_RETRIB]);
	}
}
