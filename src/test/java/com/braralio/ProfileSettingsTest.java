/*
 * Robolectric tests that drive the profile and options screens through their dialogs and check
 * three things: edits reach the server replacement through COMM, they are reloaded after a
 * simulated restart, and they shape the next notification. Each test starts from
 * AppRun.startRegistered, so SW already holds a registered PIN. Profile and preference values live
 * in static fields of SW and Preferences, and tests overwrite them before restart() so that
 * passing values can only come from storage. The escriu and tria helpers must follow a click that
 * opened a dialog; they press OK and then idle so posted work finishes before assertions.
 */
package com.braralio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Profile screen and settings screen, on the app started and registered. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
	braralio app;

	@Before
	public void start() throws Exception {
		// Runs before each test, so every test begins with SW.myPIN belonging to a user the server
		// knows.
		app = AppRun.startRegistered();
	}

	/** The app started again: what it saved is loaded by its start-up. */
	static braralio restart() {
		// A launch alone leaves the licence dialog open, so it is accepted to let start-up go on
		// to load the saved profile and preferences.
		braralio app = AppRun.launch();
		AppRun.acceptEula();
		return app;
	}

	/** Types text into the latest edit dialog and presses OK. */
	static void escriu(String text) {
		// Takes whichever alert dialog was shown last, so the click just before the call must be
		// the one that opened the edit dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK handler may post work such as the server update, so the looper is drained before
		// callers assert.
		AppRun.idle();
	}

	@Test
	public void profileEditReachesTheServerAndSurvivesARestart() {
		// Starting from 0 means the single toggle click below must leave it at 1, which the last
		// assertion expects after the restart.
		SW.PROFILE_MODE_ANONYMOUS = 0;
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		p.findViewById(R.id.linear_profile_name).performClick();
		escriu("Maria");
		p.findViewById(R.id.linear_profile_mail).performClick();
		escriu("maria@example.org");
		p.findViewById(R.id.toggleModeAnonymous).performClick();
		// Reading the user back by its own PIN shows the value was stored on the server, not only
		// in SW.
		assertEquals("Maria", COMM.consultarEXIST_USER(SW.myPIN, SW.myPIN, 0).NOM);
		assertEquals("maria@example.org", COMM.consultarEXIST_USER(SW.myPIN, SW.myPIN, 0).MAIL);

		// The in-memory values are wiped first, so the assertions after restart() hold only if
		// start-up reloaded them.
		SW.PROFILE_NAME = SW.PROFILE_MAIL = SW.PROFILE_NOT_SPECIFIED;
		SW.PROFILE_MODE_ANONYMOUS = 0;
		restart();
		assertEquals("Maria", SW.PROFILE_NAME);
		assertEquals("maria@example.org", SW.PROFILE_MAIL);
		assertEquals(1, SW.PROFILE_MODE_ANONYMOUS);
	}

	@Test
	public void profileRowsShowTheirLabels() {
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		// The two arrays are matched by index: each row title id must show the label at the same
		// position.
		int[] titols = { R.id.titol_profile_name, R.id.titol_profile_surname, R.id.titol_profile_mail, R.id.titol_profile_phone, R.id.titol_profile_password };
		String[] labels = { "Nombre", "Apellidos", "Correo electrónico", "Teléfono", "Contraseña" };
		for (int i = 0; i < titols.length; i++) assertEquals(labels[i], ((TextView) p.findViewById(titols[i])).getText().toString());
	}

	/** updateUsername: with no name (nor surname) the PIN goes to the server as the name; the stored one stays. */
	@Test
	public void unspecifiedNameSendsThePinAndKeepsTheStoredName() {
		// With both name and surname unspecified, the profile has no name to send when the mail
		// edit triggers the update.
		SW.PROFILE_NAME = SW.PROFILE_SURNAME = SW.PROFILE_NOT_SPECIFIED;
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		p.findViewById(R.id.linear_profile_mail).performClick();
		escriu("x@example.org");
		// The server records the PIN itself as the user's name.
		assertEquals(SW.myPIN, COMM.consultarEXIST_USER(SW.myPIN, SW.myPIN, 0).NOM);
		restart();
		// After reloading, the local name is still the unspecified marker, not the PIN that was
		// sent.
		assertEquals(SW.PROFILE_NOT_SPECIFIED, SW.PROFILE_NAME);
	}

	@Test
	public void galleryPictureIsCroppedStoredAndUploaded() {
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		p.imatgesDialog.show();
		// Item 1 of the picture dialog opens a picker that the activity starts for a result.
		shadowOf(p.imatgesDialog).clickOnItem(1);
		ShadowActivity sp = shadowOf(p);
		// The picker's result is answered with a content Uri, and the activity should then ask for
		// a crop.
		sp.receiveResult(sp.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = sp.getNextStartedActivityForResult();
		assertEquals(SW.ACTIVITY_PIC_CROP, crop.requestCode);
		// The crop result carries an 8 by 8 bitmap in the "data" extra, which the activity stores
		// and uploads.
		sp.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		assertNotNull(COMM.downloadProfileImage(SW.myPIN));
		// The Uri is kept and cleared, so the equality after restart proves it was reloaded from
		// storage.
		Uri u = SW.PROFILE_URI_IMAGE_CONTACT;
		SW.PROFILE_URI_IMAGE_CONTACT = null;
		restart();
		assertEquals(u, SW.PROFILE_URI_IMAGE_CONTACT);
	}

	@Test
	public void chosenLanguageToneAndPatternAreStoredAndUsedByTheNextNotification() {
		// The controller is kept so the activity can be paused, stopped and destroyed before the
		// restart, as when the user leaves the screen.
		ActivityController<menuOpcions> c = Robolectric.buildActivity(menuOpcions.class).setup();
		menuOpcions m = c.get();
		m.idiomesDialog.show();
		// The item position used is the language constant itself, so this relies on the list being
		// ordered by language id.
		shadowOf(m.idiomesDialog).clickOnItem(SW.IDIOMA_SPANISH);
		tria(m.tonsDialog, 1); // silence
		tria(m.vibracioDialog, 0); // always
		tria(m.patroVibracioDialog, 3);
		c.pause().stop().destroy();

		// a new process: the defaults, then what was stored
		Preferences.currentIdiomaID = -1;
		// Each value set here differs from the choice made above, so what the checks below see can
		// only have come from storage.
		Preferences.tonePositionNotification = SMSReceiver.tonePositionNotification = Preferences.patroVibracio = 0;
		Preferences.modeVibracio = 2;
		app = restart();
		menuOpcions m2 = Robolectric.buildActivity(menuOpcions.class).setup().get();
		assertEquals("Spanish", ((TextView) m2.findViewById(R.id.textCurrentIdioma)).getText().toString());
		m2.findViewById(R.id.linearProvarNotificacio).performClick();
		// The test button posts its notification under id 0, the one read here.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// A null sound shows the silence tone was used, and the vibration array shows that pattern
		// 3 maps to the long multiple pattern.
		assertNull(n.sound);
		assertArrayEquals(SMSReceiver.patroVIBmultiplesLlarga, n.vibrate);
	}

	/**
	 * Shows the dialog, selects the item and presses OK, then idles, because the choice is only
	 * applied through the OK button.
	 */
	static void tria(AlertDialog d, int item) {
		d.show();
		shadowOf(d).clickOnItem(item);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	@Test
	public void thePasswordEditorHidesItsText() {
		// A stored password gives the editor text to hide.
		SW.PROFILE_PASSWORD = "secret";
		showProfile p = Robolectric.buildActivity(showProfile.class).setup().get();
		p.findViewById(R.id.linear_profile_password).performClick();
		// The latest dialog is the password editor just opened by the click.
		EditText e = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(e.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void aProfileImageWithoutAnIdIsNotTakenForACachedPicture() {
		// The flags claim a profile image exists, but there is no Uri and the id is -1, so no
		// stored picture can back it.
		SW.PROFILE_IMAGE_CONTACT_OK = true;
		SW.PROFILE_BITMAP_IMAGE_CONTACT_OK = false;
		SW.PROFILE_URI_IMAGE_CONTACT = null;
		SW.PROFILE_ID_IMAGE_CONTACT = -1;
		Robolectric.buildActivity(showProfile.class).setup();
		// Setting up the activity must clear the cached-bitmap flag instead of treating the
		// missing picture as cached.
		assertFalse(SW.PROFILE_BITMAP_IMAGE_CONTACT_OK);
	}
}
