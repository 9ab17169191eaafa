package com.braralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import com.braralio.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app started like a user does: launcher intent, licence accepted, a new phone registered on the running server replacement, verified by its SMS.
 * Use: {@code braralio app = AppRun.startRegistered();} in a Robolectric test (server running, README); then SW.myPIN is the new user's PIN.
 */
public class AppRun {

	static braralio startRegistered() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY); // as the start command has it
		braralio app = launch();
		acceptEula();
		// A 9-digit number starting with 6: 10000000 plus nextInt(89999999) spans 10000000 to
		// 99999998, for example 610000000.
		String phone = "6" + (10000000 + new Random().nextInt(89999999));
		((EditText) app.findViewById(R.id.register_phone)).setText(phone);
		app.findViewById(R.id.register_button).performClick();
		idle();
		if (!SW.PIN_VALIDATED) throw new AssertionError("not registered (is the server replacement running?)");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // verify the phone
		idle();
		receiveSMS("braralio", lastSMSto(phone)); // the server's sender name
		return app;
	}

	/** Another user, registered on the server with a new phone; his PIN. */
	static String newUser() {
		// The registration reply is comma-separated and its second field is the PIN.
		return COMM.registerUser("NULL", "6" + System.nanoTime() % 100000000, "34", "null", "null").split(",")[1];
	}

	/** The launcher activity, created and shown (a previous run's timers stopped). */
	static braralio launch() {
		// mainBustia is static and outlives a test, so a previous run's timers are stopped before
		// a new activity starts.
		if (braralio.mainBustia != null) braralio.mainBustia.mTimerInicialitzacions.cancel();
		Context c = RuntimeEnvironment.getApplication();
		braralio app = Robolectric.buildActivity(braralio.class, c.getPackageManager().getLaunchIntentForPackage(c.getPackageName())).setup().get();
		idle();
		return app;
	}

	static void acceptEula() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && "EULA".contentEquals(((ShadowAlertDialog) Shadow.extract(d)).getTitle()))
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's threads have made done true; fails after 10 s. */
	static void until(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// 200 rounds of 50 ms make the 10 s limit; the main looper is drained each round.
		for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
			idle();
			Thread.sleep(50);
		}
		if (!ok) throw new AssertionError("not reached in 10 s");
	}

	/** Text of the last SMS the server sent to that phone (the gateway's record). */
	static String lastSMSto(String phone) throws Exception {
		byte[] b = new URL(COMM.serverURL() + "/sms/sent?to=" + phone).openStream().readAllBytes();
		String[] sms = new String(b, "UTF-8").split(",");
		// The last comma-separated record is the newest SMS; its fourth field, split by
		// SW.SEPARADOR_PARAMS, is the URL-encoded text.
		return URLDecoder.decode(sms[sms.length - 1].split(SW.SEPARADOR_PARAMS)[3], "UTF-8");
	}

	/** The SMS arrives at the phone from that number (+ and digits) or name (letters): an SMS_RECEIVED broadcast, one GSM deliver PDU (UCS-2 text) a part. */
	static void receiveSMS(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int p = 0; p < parts.length; p++) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			String d = from.substring(1);
			if (from.startsWith("+")) {
				b.writeBytes(new byte[] { 0, 0x04, (byte) d.length(), (byte) 0x91 }); // no service centre, SMS-DELIVER, international number
				// Digits go in swapped pairs, with F padding an odd count: d "34612" gives 0x43,
				// 0x16, 0xF2.
				for (int i = 0; i < d.length(); i += 2)
					b.write((i + 1 < d.length() ? d.charAt(i + 1) - '0' : 15) << 4 | d.charAt(i) - '0');
			} else { // alphanumeric sender: its letters in GSM 7-bit, packed
				// n septets need ceil(7n/8) bytes: "braralio", 8 letters, packs into 7.
				byte[] a = new byte[(from.length() * 7 + 7) / 8];
				for (int i = 0, bit = 0; i < from.length(); i++, bit += 7) {
					// The compound |= keeps only the low byte; bits past the byte end spill into
					// the next byte below.
					a[bit / 8] |= from.charAt(i) << bit % 8;
					if (bit % 8 > 1) a[bit / 8 + 1] |= from.charAt(i) >> 8 - bit % 8;
				}
				// The address length counts semi-octets, ceil(7n/4): 8 letters give 14.
				b.writeBytes(new byte[] { 0, 0x04, (byte) ((from.length() * 7 + 3) / 4), (byte) 0xD0 });
				b.writeBytes(a);
			}
			b.writeBytes(new byte[] { 0, 0x08, 0x52, 0x10, 0x51, 0x01, 0x03, 0, 0 }); // protocol, UCS-2, 2025-01-15 10:30:00
			byte[] t = parts[p].getBytes(StandardCharsets.UTF_16BE);
			// UCS-2 length is in octets, two per character: "hola" gives 8. A part must stay
			// within 70 characters so its 140 octets fit one PDU.
			b.write(t.length);
			b.writeBytes(t);
			pdus[p] = b.toByteArray();
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		idle();
	}
}
