/*
 * Exercises the app's token balance through its own screens and tasks. start() gives a registered
 * app with its initialization timer cancelled, so each test drives the IM task itself through
 * login(). sendIMs() sends and counts messages, and ok() confirms the latest dialog. Each test
 * then checks the local SW.TOKENS_RETRIB_MONEY against the value at SW.POS_TOKENS_RETRIB of what
 * registerONSERVERextendedFULL returns, or checks the dialog or screen text the app shows.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tokens (spooris): earning, the daily reward, bans, donation and cash-out. */
@RunWith(RobolectricTestRunner.class)
public class TokensTest {

	/** A registered user whose background timer is stopped (the tests run tasksIM themselves). */
	static braralio start() throws Exception {
		braralio app = AppRun.startRegistered();
		// Cancelled so that the timer's runs do not overlap the tasksIM runs the tests start by
		// hand.
		app.mTimerInicialitzacions.cancel();
		return app;
	}

	/** Sends n IMs to a new user, counted as writeMessage does after each one sent. */
	static void sendIMs(int n) {
		String to = AppRun.newUser();
		for (int i = 0; i < n; i++) {
			// A result above zero counts as a sent IM, and the assertion stops the test at the
			// first send that fails.
			assertTrue(COMM.sendSMSbyIMtokens(0, "null", SW.myPIN, to, "hola") > 0);
			braralio.updateTOKEN_RETRIB(true, false, 0);
			braralio.updateTOKEN_RETRIB(false, true, 0);
		}
	}

	static void ok() {
		// Presses the positive button of the most recently created alert dialog, so a dialog must
		// already be showing when this is called.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void login() {
		// Clearing the flag makes the next tasksIM run attempt a login again, and AppRun.idle() is
		// called before the caller checks the outcome.
		SW.LOGGED_IM_SERVER = false;
		new tasksIM().run();
		AppRun.idle();
	}

	@Test
	public void sendingIMsEarnsWhatTheServerCounts() throws Exception {
		braralio app = start();
		sendIMs(3);
		assertTrue(SW.TOKENS_RETRIB_MONEY > 0);
		assertEquals(app.registerONSERVERextendedFULL(SW.myPIN)[SW.POS_TOKENS_RETRIB], SW.TOKENS_RETRIB_MONEY);
	}

	@Test
	public void rewardAfter24HoursAddsTheServersAmount() throws Exception {
		braralio app = start();
		// Puts the stored last login 25 hours back (90,000,000 ms), one hour past a day, and the
		// next line zeroes the server session time, so both stored times are older than a day.
		app.getSharedPreferences("session", 0).edit().putLong("session.lastlogin", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		SW.TIMESTAMP_LAST_SESSION_SERVER = 0;
		int before = SW.TOKENS_RETRIB_MONEY;
		login();
		ok(); // collect: the interstitial is shown and closed
		AppRun.idle();
		assertTrue(SW.NUM_SPOORIS_INC_RECOMPENSA24H > 0);
		// The balance must rise by exactly the reward, and the server must hold the same total, so
		// a reward counted twice or only locally fails here.
		assertEquals(before + SW.NUM_SPOORIS_INC_RECOMPENSA24H, SW.TOKENS_RETRIB_MONEY);
		assertEquals(SW.TOKENS_RETRIB_MONEY, app.registerONSERVERextendedFULL(SW.myPIN)[SW.POS_TOKENS_RETRIB]);
	}

	@Test
	public void aBannedUserIsToldAndStaysLoggedOut() throws Exception {
		braralio app = start();
		String me = SW.myPIN;
		// Each of the three reports against this PIN comes from a different new user.
		for (int i = 0; i < 3; i++) COMM.reportMessage(AppRun.newUser(), me, 1, 2);
		login();
		assertFalse(SW.LOGGED_IM_SERVER);
		assertEquals(app.getString(R.string.PIN_banneado), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aRecommendationSharesMyPinAndTheInstallItBringsRewardsIt() throws Exception {
		String friend = AppRun.newUser();
		// The referrer is percent-encoded, so once decoded it reads utm_source=share&pin= followed
		// by the friend's PIN.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage("com.braralio").putExtra("referrer", "utm_source=share%26pin%3D" + friend));
		start(); // registers naming the friend
		// Reads the field two places past SW.POS_TOKENS_RETRIB in the friend's comma-split
		// registration reply; more than zero tokens there shows the install was credited to the
		// friend.
		assertTrue(Integer.parseInt(COMM.registerUser(friend, "null", "34", "null", "null").split(",")[2 + SW.POS_TOKENS_RETRIB]) > 0);

		showGanarSpoorisExtra g = Robolectric.buildActivity(showGanarSpoorisExtra.class).setup().get();
		g.recomendar_braralio(null);
		// The started activity wraps the share intent, which is read back from its EXTRA_INTENT
		// extra.
		Intent share = shadowOf(SW.appContext).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(SW.myPIN));
	}

	@Test
	public void donationToTheChosenNgoZeroesTheBalanceAndShowsTheCode() throws Exception {
		braralio app = start();
		sendIMs(2);
		showManagerView mv = Robolectric.buildActivity(showManagerView.class).setup().get();
		mv.findViewById(R.id.btn_canjeseguent).performClick(); // donation is the default choice
		Intent next = shadowOf(mv).getNextStartedActivity();
		showManagerDonacioList d = Robolectric.buildActivity(showManagerDonacioList.class, next).setup().get();
		ListView lv = d.findViewById(R.id.list_item_view);
		AppRun.until(() -> lv.getAdapter() != null); // the NGO list is loaded after 250 ms
		// A ListView builds no child rows until it is measured and laid out, so it is given a 480
		// by 800 layout before its second row is clicked.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		lv.getChildAt(1).performClick();
		String ngo = "" + ((TextView) lv.getChildAt(1).findViewById(R.id.ong_nom)).getText();
		d.findViewById(R.id.btn_realitzar_donacio).performClick();
		ok();
		AppRun.until(() -> SW.TOKENS_RETRIB_MONEY == 0);
		assertTrue(((TextView) d.findViewById(R.id.text_processant_donacio)).getText().toString().contains(ngo));
		assertTrue(((TextView) d.findViewById(R.id.text_codi_donacio)).getText().length() > 3);
		assertEquals(0, app.registerONSERVERextendedFULL(SW.myPIN)[SW.POS_TOKENS_RETRIB]);
	}

	@Test
	public void cashOutBelowTheMinimumOrWithEmptyAccountIsRefused() throws Exception {
		braralio app = start();
		sendIMs(1);
		showManagerView mv = Robolectric.buildActivity(showManagerView.class).setup().get();
		mv.findViewById(R.id.radio_op_cobro).performClick();
		// The test expects the single token from one IM to be below the cash-out minimum, so the
		// next button must stay disabled.
		assertFalse(mv.findViewById(R.id.btn_canjeseguent).isEnabled());

		showManagerCobramentList c = Robolectric.buildActivity(showManagerCobramentList.class).setup().get();
		c.findViewById(R.id.btn_realitzar_cobrament).performClick();
		assertEquals(c.getString(R.string.error_omplir_dades_paypal), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The server balance must still be the one token earned, so the refused cash-out spent
		// nothing.
		assertEquals(1, app.registerONSERVERextendedFULL(SW.myPIN)[SW.POS_TOKENS_RETRIB]);
	}
}
