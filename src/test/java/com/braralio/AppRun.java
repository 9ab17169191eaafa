package com.braralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Random;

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
		braralio app = launch();
		acceptEula();
		String phone = "6" + (10000000 + new Random().nextInt(89999999));
		((EditText) app.findViewById(R.id.register_phone)).setText(phone);
		app.findViewById(R.id.register_button).performClick();
		idle();
		if (!SW.PIN_VALIDATED) throw new AssertionError("not registered (is the server replacement running?)");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // verify the phone
		idle();
		receiveSMS(lastSMSto(phone));
		return app;
	}

	/** The launcher activity, created and shown (a previous run's timers stopped). */
	static braralio launch() {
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

	/** Text of the last SMS the server sent to that phone (the gateway's record). */
	static String lastSMSto(String phone) throws Exception {
		byte[] b = new URL(COMM.serverURL() + "/sms/sent?to=" + phone).openStream().readAllBytes();
		String[] sms = new String(b, "UTF-8").split(",");
		return URLDecoder.decode(sms[sms.length - 1].split(SW.SEPARADOR_PARAMS)[3], "UTF-8");
	}

	/** The SMS arrives at the phone: an SMS_RECEIVED broadcast with one GSM deliver PDU (UCS-2 text). */
	static void receiveSMS(String text) throws Exception {
		byte[] ud = text.getBytes("UTF-16BE");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0, 4, 6, (byte) 0x81, 0x21, 0x43, 0x65, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length });
		pdu.write(ud);
		Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		idle();
	}
}
