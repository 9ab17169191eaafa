package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen against the running server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	String contacte;
	braralioListActivity xat;

	@Before
	public void obrirXat() throws Exception {
		braralio app = AppRun.startRegistered();
		app.mTimerInicialitzacions.cancel(); // its tasksIM would fetch the IMs too
		contacte = AppRun.newUser();
		app.obrirXAT(-1, contacte, "Berta", false, null); // the main screen opens a chat so
		xat = Robolectric.buildActivity(braralioListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	static void escriureIEnviar(String text) {
		showBustia.EditText_reply_message.setText(text);
		for (int accio : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			showBustia.button_send_IM_SMS.dispatchTouchEvent(MotionEvent.obtain(0, 0, accio, 0, 0, 0));
	}

	/** Text of the bubble views on screen, each with its state icon. */
	String pantalla() {
		String s = "";
		for (int i = 0; i < xat.getListView().getChildCount(); i++) s += textos(xat.getListView().getChildAt(i)) + "\n";
		return s;
	}

	static String textos(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		if (v instanceof ImageView) return "[" + shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() + "]";
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += textos(((ViewGroup) v).getChildAt(i));
		return s;
	}

	@Test
	public void aTypedTextIsSentAndShowsAsABubbleWithItsState() throws Exception {
		escriureIEnviar("hola que tal");
		AppRun.until(() -> pantalla().contains("hola que tal") && pantalla().contains("[" + R.drawable.iconsended24 + "]"));
		assertEquals("", showBustia.EditText_reply_message.getText().toString());
		SW.myPIN = contacte;
		assertEquals("hola que tal", COMM.consultarIMPENDENTSfull(contacte, false)[0].missatge);
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		escriureIEnviar("");
		AppRun.idle();
		assertEquals(0, braralio.listBUBBLE.size());
		assertEquals(-1, braralio.cercaTHREAD_ID(contacte, null));
	}

	@Test
	public void aBurstOfWaitingIMsArrivesThroughTasksIMInTheOpenChat() throws Exception {
		for (String t : new String[] { "estas?", "hola", "ei" }) COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, t);
		new tasksIM().run(); // the server's events, a fetch each
		AppRun.until(() -> pantalla().contains("ei") && braralio.listBUBBLE.size() == 3);
		assertEquals("estas?", braralio.listBUBBLE.get(0).getTextSMS());
		assertEquals("Berta", showBustia.titol_contact.getText().toString());
	}

	@Test
	public void aPushBringsTheWaitingIM() throws Exception {
		AppRun.until(() -> SW.GCM_MESSAGE_BUFFERED_LOADED && SW.threadInit1Carregat); // else the push is buffered
		COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, "per push");
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "" + SW.SERVER_EVENT_IM_PENDENTS);
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		new GcmBroadcastReceiver().onReceive(xat, push);
		Intent servei = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GcmIntentService.class, servei).create().get().onHandleIntent(servei);
		AppRun.until(() -> pantalla().contains("per push"));
	}

	@Test
	public void aFailedSendIsQueuedAndResent() throws Exception {
		int port = SW.PORT_SERVER;
		try (ServerSocket tancat = new ServerSocket(0)) {
			SW.PORT_SERVER = tancat.getLocalPort();
		}
		escriureIEnviar("quan puguis");
		AppRun.until(() -> SW.CURRENT_IMs_PENDINGS == 1);
		SW.PORT_SERVER = port;
		SW.TOKEN_REENVIAR_IMPENDIGS = SW.MAX_TOKEN_IMPENDIGS;
		new tasksIM().run();
		AppRun.until(() -> pantalla().contains("quan puguis") && pantalla().contains("[" + R.drawable.iconsended24 + "]"));
		assertEquals(0, SW.CURRENT_IMs_PENDINGS);
		SW.myPIN = contacte;
		assertEquals("quan puguis", COMM.consultarIMPENDENTSfull(contacte, false)[0].missatge);
	}
}
