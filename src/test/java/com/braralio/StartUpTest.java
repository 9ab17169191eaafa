/*
 * Robolectric tests of the app's start-up. They cover a launch with a saved PIN, delivery while
 * the app is closed, the licence dialog, and registration that succeeds or is refused. Tests use
 * COMM against the server replacement to create users, messages and reports, and seed the local
 * databases through their data sources before launching. Results are read from static fields of
 * braralio and SW and from Robolectric shadows of the started services, alarms, notifications and
 * dialogs. A launch shows the licence dialog first, so most tests call acceptEula before asserting
 * on the main screen.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	static String register(String mac) {
		// The server answers with comma-separated fields, and the second field is taken as the new
		// PIN.
		return COMM.registerUser("null", "null", "null", "null", mac).split(",")[1];
	}

	@Test
	public void registeredUserStartReachesMainScreenWithBackgroundWork() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// A time-based device id makes each run register a user the server has not seen.
		SW.myPIN = register("mac-" + System.nanoTime());
		// The PIN is saved where start-up looks for it, so the launch takes the registered path
		// instead of the intro.
		CFileTool.savePINkey(c);
		String pin = SW.myPIN;
		// Starting logged out means the final wait proves the background task logged in.
		SW.LOGGED_IM_SERVER = false;
		new threadsIMDataSource(c).createIMThread("600000002", "BBERNAT2", pin, 22, 1000, "Bernat", null, null, 0, 0, 0, 0, "null", "null", "null");
		new threadsIMDataSource(c).createIMThread("600000001", "BANNA001", pin, 11, 1000, "Anna", null, null, 0, 0, 0, 0, "null", "null", "null");
		// The received message, at time 2000, is unread.
		new formatIMDataSource(c).createIMformat(0, false, false, "null", "BANNA001", SW.IM_REBUT, false, 5, 11, "600000001", "hola", "", 2000, 0, 2000, null, 0, null, 0, null, 0, "null", 0);
		// The sent message, at time 3000, is newer and still awaits its delivery report.
		new formatIMDataSource(c).createIMformat(0, false, false, "null", "BBERNAT2", SW.IM_ENVIAT, true, 6, 22, "600000002", "adeu", "", 3000, SW.ESTAT_SENDED_IM, 3000, null, 0, null, 0, null, 0, "null", 0);

		braralio app = AppRun.launch();
		AppRun.acceptEula();

		assertNotNull(app.findViewById(R.id.main_list));
		assertNull(app.findViewById(R.id.register_button));
		assertEquals(pin, SW.myPIN);
		assertEquals(2, braralio.currentSMSCHAT); // conversations, newest first; Anna's is unread; the IM sent to Bernat awaits its report
		// The thread with the later time (3000) comes first in the list.
		assertEquals("BBERNAT2", braralio.missatgesCHAT[0].PIN);
		assertEquals(1, SW.NUM_CHATS_UNREAD);
		assertEquals(1, braralio.currentIMINFORMES);
		assertEquals(6, braralio.imINFORMES[0].ID_IM);
		// Start-up starts the background service, and the alarm repeats at the service's
		// communication interval.
		assertEquals(braralioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		assertEquals(SW.FREQ_COMUNICACIO_SERVICE_SERVER, shadowOf(am).getNextScheduledAlarm().getIntervalMs());
		// Joining the first start-up thread makes the flags it sets safe to read.
		braralio.thread1.join();
		assertTrue(SW.threadInit1Carregat && SW.GCM_MESSAGE_BUFFERED_LOADED);
		AppRun.until(() -> SW.LOGGED_IM_SERVER); // tasksIM's first tick logs in
	}

	@Test
	public void anIMSentWhileTheAppIsClosedIsNotifiedWhenTheServiceRunsAndShownWhenItOpens() throws Exception {
		braralio app = AppRun.startRegistered();
		app.onDestroy(); // Back
		// A newly registered user sends an IM to this user's PIN while the app is down.
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "mentre dormies");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // the alarm's next run, out of the 7.5 s window
		// Creating the service runs its server check, which posts one notification for the waiting
		// IM.
		Robolectric.buildService(braralioService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());

		// Opening the app again loads the waiting IM into the newest conversation.
		ProfileSettingsTest.restart();
		assertEquals("mentre dormies", braralio.missatgesCHAT[0].getTextSMS());
	}

	@Test
	public void licenceDialogShowsTheLicenceText() {
		braralio app = AppRun.launch();
		ShadowAlertDialog eula = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("EULA", eula.getTitle().toString());
		// The dialog's message is the app's licence string itself.
		assertEquals(app.getString(R.string.eula_text), eula.getMessage().toString());
	}

	@Test
	public void newUserRegistersGetsPinAndVerifiesPhone() throws Exception {
		// Cleared first, so the last assertion shows phone verification happened during this
		// start.
		SW.PHONE_VEFIFIED_ON_SERVER = false;
		braralio app = AppRun.startRegistered();

		// A PIN is "B" followed by seven characters from A–Z and 2–9.
		assertTrue(SW.myPIN.matches("B[A-Z2-9]{7}"));
		// The PIN is saved on the device, validated and logged in.
		assertTrue(CFileTool.loadPINkey(app) && SW.PIN_VALIDATED && SW.LOGGED_IM_SERVER);
		assertNotNull(app.findViewById(R.id.main_list));
		assertTrue(SW.PHONE_VEFIFIED_ON_SERVER);
	}

	@Test
	public void registrationRefusedByServerShowsItsError() throws Exception {
		// This device registers once, and its PIN is the one that will be reported.
		String mac = "mac-" + System.nanoTime(), banned = register(mac);
		for (int i = 0; i < 3; i++) COMM.reportMessage(register("r" + mac + i), banned, 1, 1); // three reports ban the user and his device
		CFileTool.prefs(RuntimeEnvironment.getApplication()).edit().putString("MAC", mac).commit(); // this phone is that device

		braralio app = AppRun.launch();
		AppRun.acceptEula();
		assertEquals(app.getString(R.string.slide0_tit), ((TextView) app.findViewById(android.R.id.text1)).getText().toString()); // first intro page
		((EditText) app.findViewById(R.id.register_phone)).setText("600123456");
		// Registration is tried with a phone number from the banned device; idling lets the
		// server's answer arrive.
		app.findViewById(R.id.register_button).performClick();
		AppRun.idle();

		// The server's refusal is shown as the blocked-device message, the register button stays,
		// and the PIN is not validated.
		assertEquals(app.getString(R.string.registro_dispositivo_bloqueado), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(app.findViewById(R.id.register_button));
		assertFalse(SW.PIN_VALIDATED);
	}
}
