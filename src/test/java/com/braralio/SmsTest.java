/*
 * Robolectric tests of the SMS path. AppRun.receiveSMS hands a message to the receiver, which
 * files it in the phone's store, posts a notification and starts the popup activity. Tests then
 * build that popup from the started intent and drive it. Replies go either through SmsManager or
 * through the gateway at SW.IP_SERVER and SW.PORT_SERVER; a reply that fails is filed in the
 * "failed" folder. The phone's store is an SmsStoreProvider registered under the "sms" authority
 * for each test, and folder() reads its rows back. Shared static counters, flags and credits are
 * reset in setUp, because receiver, popup and tests all read and write them.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.braralio.host.SmsStoreProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	/**
	 * Two sender numbers, so tests can tell two conversations apart in the popup and the store.
	 */
	static final String ANNA = "+34600111222", BIEL = "+34600333444";
	Application app;
	/**
	 * A new store for each test, shut down after it, so no rows carry over.
	 */
	SmsStoreProvider store;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		store = Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
		SW.mainAppExecuting = false; // the receiver on its own, as with the app closed
		// Static popup, counter and credit state is set to known starting values, so the counts
		// asserted below start from zero.
		smsPopup.POPUP_LOADED = false;
		braralio.unreadCountIM = 0;
		braralio.PINS_REMINTENTS_DIFERENTS = 0;
		SW.creditsSMS = 0;
		SW.CONSULTA_CREDITS_ONLINE_CONFIRMED = false;
	}

	@After
	public void tearDown() {
		store.shutdown();
	}

	ActivityController<smsPopup> popup() {
		// getNextStartedActivity removes the intent it returns, so each call takes the next popup
		// start, and a null result means none was started.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(smsPopup.class.getName(), i.getComponent().getClassName());
		// The popup is built with the receiver's own intent, so it reads the sender and message
		// from what the receiver put there.
		return Robolectric.buildActivity(smsPopup.class, i).setup();
	}

	/** Rows of a folder of the phone's store: "address|body|read". */
	List<String> folder(String f) {
		List<String> l = new ArrayList<>();
		try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/" + f), new String[] { "address", "body", "read" }, null, null, "_id")) {
			while (c.moveToNext()) l.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
		}
		return l;
	}

	static String text(smsPopup p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	void reply(smsPopup p, String text) {
		((EditText) p.findViewById(R.id.txtMessageReplyPopup)).setText(text);
		// No idle follows the tap; tests that need posted work to finish idle or poll themselves.
		p.findViewById(R.id.btnSendSMSPopup).performClick();
	}

	Notification lastNote() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification with id 0 is read, which is the id the receiver's notifications
		// use in these tests.
		return shadowOf(nm).getNotification(0);
	}

	@Test
	public void receivedSmsIsStoredNotifiedAndShownInThePopup() {
		AppRun.receiveSMS(ANNA, "Hola, ", "que tal?"); // two parts of one message

		// The two parts are joined into one body and stored once, unread.
		assertEquals(Arrays.asList(ANNA + "|Hola, que tal?|0"), folder("inbox"));
		// One message from one sender adds exactly one to the unread count, which setUp zeroed.
		assertEquals(1, braralio.unreadCountIM);
		assertEquals(ANNA, lastNote().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hola, que tal?", lastNote().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		smsPopup p = popup().get();
		assertEquals(ANNA, text(p, R.id.TextRemitent));
		assertEquals("Hola, que tal?", text(p, R.id.textSMSPopup));
	}

	@Test
	public void theIdSmsIsTakenFromTheServerAlone() {
		// With the app marked as running, the receiver acts on the ID message instead of leaving
		// it for later.
		SW.mainAppExecuting = true;
		SW.N2CONNECT_TELEPHONE = "+34699000111";
		// The NUM field of this text holds the number that should become SW.N2CONNECT_TELEPHONE,
		// but only when the sender is the server.
		String id = "This is your braralio ID NUM:+34600111222 ID:abc123";
		AppRun.receiveSMS(ANNA, id); // anyone can text the server's words
		assertEquals("+34699000111", SW.N2CONNECT_TELEPHONE);
		AppRun.receiveSMS("braralio", id);
		// Only the message whose sender address is "braralio" changes the stored telephone.
		assertEquals("+34600111222", SW.N2CONNECT_TELEPHONE);
	}

	/** The phone's SMS store, keeping the cursors it hands out. */
	public static class StoreKeepingCursors extends SmsStoreProvider {
		/**
		 * Static, so every cursor from every query made while this provider is installed is
		 * collected for the check.
		 */
		static final List<Cursor> cursors = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(c);
			return c;
		}
	}

	@Test
	public void receivingAnSmsLeavesNoCursorOpen() {
		// The default store is shut down and replaced by the cursor-keeping one before any SMS
		// arrives.
		store.shutdown();
		store = Robolectric.setupContentProvider(StoreKeepingCursors.class, "sms");
		AppRun.receiveSMS(ANNA, "Hola");
		// Checking that some query happened keeps the loop below from passing on an empty list.
		assertTrue(StoreKeepingCursors.cursors.size() > 0);
		for (Cursor c : StoreKeepingCursors.cursors) assertTrue(c.isClosed());
	}

	@Test
	public void replyFromThePopupIsSentThroughThePhone() throws Exception {
		AppRun.receiveSMS(ANNA, "Vienes?");
		reply(popup().get(), "Voy");

		// The shadow records the last sendTextMessage call, with its address, text and sent
		// intent.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(ANNA, sent.getDestinationAddress());
		assertEquals("Voy", sent.getText());
		// Firing the sent intent with RESULT_OK stands for the radio's report, and that report is
		// what files the message as sent.
		sent.getSentIntent().send(Activity.RESULT_OK); // the phone reports it sent
		AppRun.idle();
		// The reply is stored in "sent" with read 0 only after the report has been handled.
		assertEquals(Arrays.asList(ANNA + "|Voy|0"), folder("sent"));
	}

	@Test
	public void afterAnEmptyReplyATypedReplyIsSent() {
		AppRun.receiveSMS(ANNA, "Vienes?");
		smsPopup p = popup().get();
		// An empty reply must not leave the popup unable to send the next, typed reply.
		reply(p, ""); // the phone refuses an empty SMS
		reply(p, "Voy");
		assertEquals("Voy", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void gatewaySendWithoutCreditsIsRefused() throws Exception {
		AppRun.receiveSMS(ANNA, "Vienes?");
		// Replies from the popup now go through the gateway instead of SmsManager.
		SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
		SW.N2CONNECT_TELEPHONE = "+34699000111"; // a phone the gateway holds no credits for
		smsPopup p = popup().get();

		// no credits confirmed by the gateway: refused before sending
		reply(p, "Voy");
		// Without confirmed credits the reply is refused locally; folder("") lists every folder
		// and holds only the received message, so the reply was never stored.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("insufficient SMS credits"));
		assertEquals(1, folder("").size());

		// credits the popup still believes in: the gateway refuses, the message is filed as failed
		SW.creditsSMS = 1;
		// With one credit confirmed, the popup goes on to ask the gateway, which refuses this
		// phone.
		SW.CONSULTA_CREDITS_ONLINE_CONFIRMED = true;
		reply(p, "Voy");
		AppRun.until(() -> ShadowToast.getTextOfLatestToast().contains("HA_FALLATERROR_ENVIAMENT")); // the gateway is asked off the UI thread
		// The refused reply is stored in "failed", not in "sent", and the credit count stays at 1
		// because nothing was sent.
		assertEquals(Arrays.asList(ANNA + "|Voy|0"), folder("failed"));
		assertEquals(0, folder("sent").size());
		assertEquals(1, SW.creditsSMS);
	}

	@Test
	public void aSlowGatewayLeavesTheScreenFreeAndItsErrorIsShownAsAFailure() throws Exception {
		AppRun.receiveSMS(ANNA, "Vienes?");
		SMSReceiver.XARXA_SMS_POPUP = SMSReceiver.SMS_VIA_N2MANAGER;
		SW.creditsSMS = 1;
		SW.CONSULTA_CREDITS_ONLINE_CONFIRMED = true;
		smsPopup p = popup().get();
		// The latch keeps the gateway's handler waiting until the test has checked that the tap
		// returned; the flag records whether it has answered yet.
		CountDownLatch go = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		// Port 0 lets the system choose a free port, which is read back for SW.PORT_SERVER.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // busy: answers 503 when the test lets it
		gateway.createContext("/", ex -> {
			// The five-second bound keeps the handler from blocking forever if the test fails
			// before releasing it.
			try { go.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) {}
			answered.set(true);
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		gateway.start();
		// The real server address is saved and restored in finally, because SW is static and later
		// tests would otherwise hit this gateway.
		String ip = SW.IP_SERVER;
		int port = SW.PORT_SERVER;
		SW.IP_SERVER = "127.0.0.1";
		SW.PORT_SERVER = gateway.getAddress().getPort();
		try {
			reply(p, "Voy");
			assertFalse(answered.get()); // the tap returned while the gateway still works
			go.countDown();
			// The toast is posted once the background request sees the 503, so the test polls for
			// it.
			AppRun.until(() -> ShadowToast.shownToastCount() > 0);
			// The failure toast has the form "ENVIAMENT A " plus the destination number plus the
			// error key.
			assertEquals("ENVIAMENT A " + ANNA + " HA_FALLATERROR_ENVIAMENT", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList(ANNA + "|Voy|0"), folder("failed"));
		} finally {
			SW.IP_SERVER = ip;
			SW.PORT_SERVER = port;
			gateway.stop(0);
		}
	}

	@Test
	public void popupMovesBetweenSendersDeletesAndMarksTheRestRead() {
		AppRun.receiveSMS(ANNA, "Primero");
		ActivityController<smsPopup> pc = popup();
		smsPopup p = pc.get();
		AppRun.receiveSMS(BIEL, "Segundo"); // while the popup is open: added to it
		// The second sender's message joins the open popup, so no new popup activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Two distinct senders are counted, and the notification summarizes them as two messages
		// from two conversations.
		assertEquals(2, braralio.PINS_REMINTENTS_DIFERENTS);
		assertEquals("2 mensajes nuevos de 2 conversaciones", lastNote().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The counter reads "(1/2)": the first of two senders is showing.
		assertEquals("(1/2)", text(p, R.id.ContadorSMSPopup));
		AppRun.receiveSMS(BIEL, " y tercero"); // more from the last sender while the first message is shown
		// The extra text for the second sender does not replace the message on screen.
		assertEquals("Primero", text(p, R.id.textSMSPopup));

		p.findViewById(R.id.button_options).performClick();
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // back from the options: both messages still there

		// Moving right shows the second sender, whose two messages were joined into one text.
		p.findViewById(R.id.smsRight).performClick();
		assertEquals(BIEL, text(p, R.id.TextRemitent));
		assertEquals("Segundo y tercero", text(p, R.id.textSMSPopup));
		// Deleting needs the confirmation dialog's OK; idling lets the deletion reach the store.
		p.findViewById(R.id.iconEsborrarSMS).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// After the delete, the popup falls back to the remaining sender, and only that row stays
		// in the inbox.
		assertEquals(ANNA, text(p, R.id.TextRemitent));
		assertEquals(Arrays.asList(ANNA + "|Primero|0"), folder("inbox"));

		// With mark-as-read on, destroying the popup marks the remaining message read, so its read
		// column changes from 0 to 1.
		SW.MARK_AS_READED_POPUP = true;
		pc.pause().stop().destroy();
		assertEquals(Arrays.asList(ANNA + "|Primero|1"), folder("inbox"));
	}

	@Test
	public void anSmsShowsThePopupWhileTheAppRunsAndAfterItIsClosed() {
		SW.OPTION_SHOW_POPUP = false; // as in a new process
		// A running app loads its options at launch, so the popup shows even though the flag was
		// cleared.
		AppRun.launch();
		AppRun.receiveSMS(ANNA, "Hola");
		assertEquals(ANNA, text(popup().get(), R.id.TextRemitent));

		SW.OPTION_SHOW_POPUP = false; // a new process, the app closed: the receiver loads what it saved
		SW.mainAppExecuting = false;
		smsPopup.POPUP_LOADED = false;
		AppRun.receiveSMS(BIEL, "Hola");
		assertEquals(BIEL, text(popup().get(), R.id.TextRemitent));
	}

	@Test
	public void networkChosenInTheOptionsHoldsForTheNextSmsWhileTheAppRuns() {
		// The app counts as running, so the network chosen in the popup is kept in memory for the
		// next SMS.
		SW.mainAppExecuting = true;
		SW.OPTION_SHOW_POPUP = true;
		AppRun.receiveSMS(ANNA, "Hola");
		ActivityController<smsPopup> pc = popup();
		smsPopup p = pc.get();
		p.findViewById(R.id.button_options).performClick();
		assertEquals("Opciones", text(p, R.id.titolConfiguracioPopup));
		// Choosing the gateway button in the options switches the popup's network.
		p.findViewById(R.id.rb_via_n2sms_SETTINGS).performClick();
		pc.pause().stop().destroy();

		AppRun.receiveSMS(BIEL, "Hola");
		// After the popup is closed, the next received SMS keeps the gateway as the popup's
		// network.
		assertEquals(SMSReceiver.SMS_VIA_N2MANAGER, SMSReceiver.XARXA_SMS_POPUP);
	}
}
