/*
 * Robolectric tests that drive the chat screen end to end against the running server, each
 * starting from a registered app with a chat open to a newly registered contact. Sends go through
 * touch events on the send button. Incoming IMs arrive through tasksIM passes or a push. Results
 * are checked twice: on screen, where pantalla flattens each list row to its texts and icon
 * resource ids, and on the server, by setting SW.myPIN to the contact and fetching what waits for
 * it. The steps share static state in SW, braralio and showBustia, and AppRun.until polls until
 * asynchronous work has landed, so the order of assignments to SW fields matters.
 */
package com.braralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The chat screen against the running server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * PIN of the user registered in obrirXat: the chat partner, and, once SW.myPIN is set to it,
	 * the account whose pending IMs a test reads back.
	 */
	String contacte;
	/**
	 * Chat activity whose list view pantalla and bombolla read; one test rebuilds it after
	 * reopening the conversation.
	 */
	braralioListActivity xat;

	@Before
	public void obrirXat() throws Exception {
		braralio app = AppRun.startRegistered();
		app.mTimerInicialitzacions.cancel(); // its tasksIM would fetch the IMs too
		contacte = AppRun.newUser();
		app.obrirXAT(-1, contacte, "Berta", false, null); // the main screen opens a chat so
		// Built from the very intent obrirXAT started, so the activity receives the extras that
		// call put; setup takes it through create, start and resume.
		xat = Robolectric.buildActivity(braralioListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * Sets the reply field, then sends a DOWN and an UP touch to the send button, so the button
	 * sees a complete tap rather than a performClick.
	 */
	static void escriureIEnviar(String text) {
		showBustia.EditText_reply_message.setText(text);
		for (int accio : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			showBustia.button_send_IM_SMS.dispatchTouchEvent(MotionEvent.obtain(0, 0, accio, 0, 0, 0));
	}

	/** Text of the bubble views on screen, each with its state icon. */
	String pantalla() {
		// One line per list child currently attached, so rows scrolled off screen are not
		// included.
		String s = "";
		for (int i = 0; i < xat.getListView().getChildCount(); i++) s += textos(xat.getListView().getChildAt(i)) + "\n";
		return s;
	}

	/**
	 * Depth-first flattening: a TextView gives its text plus a space, an ImageView gives its
	 * drawable's resource id in brackets, and other views give the concatenation of their
	 * children. For example, a sent bubble gives "hola que tal [id]", where id is
	 * R.drawable.iconsended24.
	 */
	static String textos(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		if (v instanceof ImageView) return "[" + shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() + "]";
		String s = "";
		// The instanceof test sits in the loop condition, so a view that is neither a text, an
		// image nor a group adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += textos(((ViewGroup) v).getChildAt(i));
		return s;
	}

	@Test
	public void aTypedTextIsSentAndShowsAsABubbleWithItsState() throws Exception {
		escriureIEnviar("hola que tal");
		// Waits for both the text and the sent-state icon, since the bubble can show before its
		// state changes.
		AppRun.until(() -> pantalla().contains("hola que tal") && pantalla().contains("[" + R.drawable.iconsended24 + "]"));
		// The reply field is empty again after the send.
		assertEquals("", showBustia.EditText_reply_message.getText().toString());
		// From here on, requests are signed as the contact, whose first pending IM must be the
		// text just typed.
		SW.myPIN = contacte;
		assertEquals("hola que tal", COMM.consultarIMPENDENTSfull(contacte, false)[0].missatge);
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		escriureIEnviar("");
		AppRun.idle();
		assertEquals(0, braralio.listBUBBLE.size());
		// No thread is found for the contact either, so nothing was stored locally.
		assertEquals(-1, braralio.cercaTHREAD_ID(contacte, null));
	}

	@Test
	public void aBurstOfWaitingIMsArrivesThroughTasksIMInTheOpenChat() throws Exception {
		for (String t : new String[] { "estas?", "hola", "ei" }) COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, t);
		new tasksIM().run(); // the server's events, a fetch each
		AppRun.until(() -> pantalla().contains("ei") && braralio.listBUBBLE.size() == 3);
		// listBUBBLE keeps arrival order: the first IM sent is element 0.
		assertEquals("estas?", braralio.listBUBBLE.get(0).getTextSMS());
		assertEquals("Berta", showBustia.titol_contact.getText().toString());
	}

	@Test
	public void aReplyWithSeveralIMsShowsThemAllInTheOpenChat() throws Exception { // the host has no notification tone, as a phone whose tone is gone
		for (String t : new String[] { "estas?", "hola" }) COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, t);
		// Two fetches of the app user's pending IMs, each taking the next one, since a fetched IM
		// is not handed out again; the array holds both IMs in send order.
		missatgeIMrebut[] resposta = { COMM.consultarIMPENDENTSfull(SW.myPIN, false)[0], COMM.consultarIMPENDENTSfull(SW.myPIN, false)[0] };
		resposta[0].totals = 2; // one reply with both, as the server may send them
		// The prebuilt reply is handed in directly, with the open chat and the main activity as
		// the views to update.
		tasksIM.consultarIMpendentsServer(true, resposta, xat, braralio.myACTIVITY, false, false, -1);
		AppRun.until(() -> pantalla().contains("hola") && braralio.listBUBBLE.size() == 2);
	}

	@Test
	public void aPushBringsTheWaitingIM() throws Exception {
		AppRun.until(() -> SW.GCM_MESSAGE_BUFFERED_LOADED && SW.threadInit1Carregat); // else the push is buffered
		COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, "per push");
		// The push carries the server's pending-IMs event code as its "message" extra.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "" + SW.SERVER_EVENT_IM_PENDENTS);
		// Cleared so that the next started service is the one the receiver starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		new GcmBroadcastReceiver().onReceive(xat, push);
		Intent servei = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service the receiver asked for is built, and its handler is called directly on the
		// test thread.
		Robolectric.buildIntentService(GcmIntentService.class, servei).create().get().onHandleIntent(servei);
		AppRun.until(() -> pantalla().contains("per push"));
	}

	@Test
	public void aFailedSendIsQueuedAndResent() throws Exception {
		int port = SW.PORT_SERVER;
		// Port 0 makes the OS choose a free port; closing the socket at the end of the try leaves
		// nothing listening there, so the send below cannot connect.
		try (ServerSocket tancat = new ServerSocket(0)) {
			SW.PORT_SERVER = tancat.getLocalPort();
		}
		escriureIEnviar("quan puguis");
		// The failed send is counted as one pending IM.
		AppRun.until(() -> SW.CURRENT_IMs_PENDINGS == 1);
		SW.PORT_SERVER = port;
		// The resend token is raised to its maximum before the tasksIM pass, which the test then
		// expects to resend the queued IM.
		SW.TOKEN_REENVIAR_IMPENDIGS = SW.MAX_TOKEN_IMPENDIGS;
		new tasksIM().run();
		// Shows the sent icon only once the queued IM has gone through.
		AppRun.until(() -> pantalla().contains("quan puguis") && pantalla().contains("[" + R.drawable.iconsended24 + "]"));
		assertEquals(0, SW.CURRENT_IMs_PENDINGS);
		SW.myPIN = contacte;
		assertEquals("quan puguis", COMM.consultarIMPENDENTSfull(contacte, false)[0].missatge);
	}

	/** The bubble of row i on screen (after its day line, if any). */
	ViewGroup bombolla(int i) {
		// A row holds an optional day line followed by the bubble, so the bubble is always the
		// row's last child.
		ViewGroup fila = (ViewGroup) xat.getListView().getChildAt(i);
		return (ViewGroup) fila.getChildAt(fila.getChildCount() - 1);
	}

	void rebre() {
		// One fetch-and-show pass of the pending IMs into the open chat.
		tasksIM.consultarIMpendentsServer(false, null, xat, braralio.myACTIVITY, false, false, -1);
	}

	/** The first bubble, deleted as a user does: its menu's "Borrar mensaje", confirmed. */
	void esborrarPrimera() {
		// A click on the bubble opens its menu; the confirm dialog is then read from the static
		// field where itemBUBBLEAdapter keeps it.
		bombolla(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Borrar mensaje"
		itemBUBBLEAdapter.eraseSMSDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aBubbleIsDeletedAfterItsConversationMovedRow() throws Exception {
		COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, "esborra'm");
		rebre();
		COMM.sendSMSbyIMtokens(0, "null", AppRun.newUser(), SW.myPIN, "d'un altre");
		rebre();
		// Reopened from the main activity with position 1, the row Berta's conversation holds
		// after the second sender's IM.
		braralio.mainBustia.obrirXAT(1, contacte, "Berta", false, null); // row 1 of Chats, as clickLLISTA opens it
		// The chat now in use is the one this reopening started.
		xat = Robolectric.buildActivity(braralioListActivity.class, shadowOf(braralio.mainBustia).getNextStartedActivity()).setup().get();
		COMM.sendSMSbyIMtokens(0, "null", contacte, SW.myPIN, "i ara");
		rebre(); // Berta's conversation moves to row 0
		AppRun.until(() -> pantalla().contains("i ara"));
		// Deletes the oldest bubble, "esborra'm", after the conversation has moved from row 1 to
		// row 0.
		esborrarPrimera();
		AppRun.until(() -> !pantalla().contains("esborra'm"));
		// Only that bubble goes: the newer one stays on screen.
		assertTrue(pantalla().contains("i ara"));
	}

	@Test
	public void aBubbleOfANewConversationIsDeleted() throws Exception { // obrirXat opened it with no Chats row
		// The chat opened by obrirXat has no Chats row, so deletion must find the conversation
		// some other way.
		escriureIEnviar("primer");
		escriureIEnviar("segon");
		AppRun.until(() -> pantalla().contains("segon"));
		esborrarPrimera();
		AppRun.until(() -> !pantalla().contains("primer"));
		// The second message survives the deletion of the first.
		assertTrue(pantalla().contains("segon"));
	}

	@Test
	public void aRecordedAudioIsPlayedBackAndSent() throws Exception {
		showBustia.button_adjunt_portrait.performClick();
		shadowOf(showBustia.fitxerAdjuntDialog).clickOnItem(2); // audio
		shadowOf(showBustia.audioDialog).clickOnItem(0); // recorder
		// Confirms the first recording dialog, which starts the recorder.
		showBustia.recordingDialog1.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		Files.write(Paths.get(SW.NOM_FOTO_ACTIVITY_SELECT_AUDIO), new byte[] { 35, 33, 65, 77, 82, 10 }); // the microphone's recording (the host's recorder writes none)
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // stop
		AppRun.idle();
		showBustia.recordingDialog3.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // play
		AppRun.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // stop the playback
		AppRun.idle();
		// Stopping playback leaves the dialog open, so the recording can still be sent.
		assertTrue(showBustia.recordingDialog3.isShowing());
		showBustia.recordingDialog3.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // send
		// Waits for a bubble labelled as audio, with no retry label left on screen.
		AppRun.until(() -> !pantalla().contains(xat.getString(R.string.reintentar)) && pantalla().contains(xat.getString(R.string.audio)));
		SW.myPIN = contacte;
		// The type is checked on the contact's side of the server.
		assertEquals(33, COMM.consultarIMPENDENTSfull(contacte, false)[0].TYPE);
	}

	@Test
	public void theMusicListShowsEveryTrack() throws Exception {
		for (String t : new String[] { "primera", "segona" }) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.MediaColumns.DATA, "/sdcard/Music/" + t + ".mp3");
			v.put(MediaStore.MediaColumns.DISPLAY_NAME, t + ".mp3");
			v.put(MediaStore.MediaColumns.TITLE, t);
			// Two tracks are put into the content resolver's audio table, where the music picker
			// looks for them.
			xat.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		}
		showBustia.button_adjunt_portrait.performClick();
		shadowOf(showBustia.fitxerAdjuntDialog).clickOnItem(2); // audio
		shadowOf(showBustia.audioDialog).clickOnItem(1); // music
		assertEquals(2, showBustia.musicListDialog.getListView().getAdapter().getCount());
		// The title the list shows is the DISPLAY_NAME, with its extension, not the TITLE column.
		assertEquals("primera.mp3", ((itemAudio) showBustia.musicListDialog.getListView().getAdapter().getItem(0)).getTitol());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a phone: BitmapFactory reads the file's descriptor (surefire's argLine opens java.io for it)
	public void aPictureSentToMeShowsInItsBubble() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 64 by 48 PNG, held in memory.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		String jo = SW.myPIN;
		SW.myPIN = contacte; // Berta sends it, as COMM.sendfitxerADJUNT does
		String id = COMM.pujarMEDIA(png.toByteArray(), "foto.png");
		// A name, value list of the request's form fields; the text refers to the upload by its
		// id.
		COMM.peticioText("/im/send", "pin", contacte, "dest", jo, "type", "31", "size", "" + png.size(), "mode", "0", "alias", "null", "text", "file_id=" + id);
		// Requests are signed as the app's user again before the fetch.
		SW.myPIN = jo;
		rebre();
		AppRun.until(() -> xat.getListView().getChildCount() == 1);
		ImageView foto = (ImageView) bombolla(0).getChildAt(0);
		assertEquals(16, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth()); // the picture at a quarter of its size, not the placeholder
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPictureReachesTheContactAndShowsInItsBubble() throws Exception {
		File f = File.createTempFile("foto", ".png");
		// The same 64 by 48 picture, this time as a file on disk for the gallery entry.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, f.getPath());
		Uri foto = xat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v); // what a phone's gallery answers
		showBustia.button_adjunt_portrait.performClick();
		shadowOf(showBustia.fitxerAdjuntDialog).clickOnItem(0); // images
		shadowOf(showBustia.imatgesDialog).clickOnItem(1); // gallery
		// Answers the activity's pending request with the gallery Uri, as the picker would.
		shadowOf(xat).receiveResult(shadowOf(xat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(foto));
		AppRun.until(() -> xat.getListView().getChildCount() == 1);
		// The bubble draws the decoded picture, 16 pixels wide.
		assertEquals(16, ((BitmapDrawable) ((ImageView) bombolla(0).getChildAt(0)).getDrawable()).getBitmap().getWidth());
		SW.myPIN = contacte;
		missatgeIMrebut[] m = new missatgeIMrebut[1];
		// Polls the contact's first pending IM until it carries a file reference; the array lets
		// the lambda hand the IM back.
		AppRun.until(() -> (m[0] = COMM.consultarIMPENDENTSfull(contacte, false)[0]).missatge.startsWith("file_id="));
		// The size sent matches the file's length on disk.
		assertEquals(f.length(), m[0].TAMANY);
	}
}
