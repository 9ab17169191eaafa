/*
 * Reads a raw resource line by line, one line ahead of the caller, and saves and restores profile,
 * reward counters, preferences, PIN with secret, and MAC in the "braralio" SharedPreferences.
 * Reading takes loadFile first, then isEOF/readLineFromFile pairs, then closeFile.
 * readLineFromFile exposes each line in actualString and its whitespace tokens in strTok. Each
 * load method passes the current static value as the default, so a missing key keeps whatever was
 * set beforehand.
 */
package com.braralio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

/**
 * Line reader over a raw resource (used by CGameDialogs.loadLanguageDialogs; lines are handed on
 * as they are, with no decoding) and store of the SW / Preferences values kept between runs, in
 * the SharedPreferences file "braralio".
 */
public class CFileTool {
	public StringTokenizer strTok;
	public String actualString;
	private BufferedReader reader;
	private String nextLine;

	/**
	 * If opening fails, nextLine is left null, so isEOF is true at once and no line is handed out.
	 */
	public void loadFile(int rawId) {
		try {
			reader = new BufferedReader(new InputStreamReader(
					SW.appContext.getResources().openRawResource(rawId), Charset.forName("UTF-8")));
			// Reads the first line ahead so that isEOF is already correct before the first
			// readLineFromFile.
			advance();
		} catch (Exception e) {
			reader = null;
			nextLine = null;
		}
	}

	// Blank lines are skipped, so every line handed out has at least one token.
	private void advance() {
		try {
			do {
				nextLine = reader.readLine();
			} while (nextLine != null && nextLine.trim().length() == 0);
		} catch (Exception e) {
			// A read error ends the stream as if the end of file were reached.
			nextLine = null;
		}
	}

	public boolean isEOF() {
		return nextLine == null;
	}

	/**
	 * Returns the line read ahead and then reads the next one. At end of file, actualString is
	 * null and strTok is an empty tokenizer.
	 */
	public void readLineFromFile() {
		actualString = nextLine;
		strTok = new StringTokenizer(actualString == null ? "" : actualString);
		advance();
	}

	/**
	 * After a failed loadFile, the reader is null and the exception from close is swallowed. In
	 * every case isEOF is true afterwards.
	 */
	public void closeFile() {
		try {
			reader.close();
		} catch (Exception e) {
		}
		reader = null;
		nextLine = null;
	}

	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("braralio", Context.MODE_PRIVATE);
	}

	public void saveProfile() {
		SharedPreferences.Editor ed = prefs(SW.appContext).edit();
		ed.putString("PROFILE_NAME", SW.PROFILE_NAME);
		ed.putString("PROFILE_SURNAME", SW.PROFILE_SURNAME);
		ed.putString("PROFILE_MAIL", SW.PROFILE_MAIL);
		ed.putString("PROFILE_PHONE", SW.PROFILE_PHONE);
		ed.putString("PROFILE_PASSWORD", SW.PROFILE_PASSWORD);
		ed.putInt("PROFILE_MODE_ANONYMOUS", SW.PROFILE_MODE_ANONYMOUS);
		ed.putString("PROFILE_URI_IMAGE_CONTACT",
				SW.PROFILE_URI_IMAGE_CONTACT == null ? null : SW.PROFILE_URI_IMAGE_CONTACT.toString());
		ed.commit();
	}

	public static boolean loadProfile(Context c) {
		SharedPreferences p = prefs(c);
		// PROFILE_NAME marks a saved profile. Without it no field is touched and false is
		// returned.
		if (!p.contains("PROFILE_NAME"))
			return false;
		SW.PROFILE_NAME = p.getString("PROFILE_NAME", SW.PROFILE_NAME);
		SW.PROFILE_SURNAME = p.getString("PROFILE_SURNAME", SW.PROFILE_SURNAME);
		SW.PROFILE_MAIL = p.getString("PROFILE_MAIL", SW.PROFILE_MAIL);
		SW.PROFILE_PHONE = p.getString("PROFILE_PHONE", SW.PROFILE_PHONE);
		SW.PROFILE_PASSWORD = p.getString("PROFILE_PASSWORD", SW.PROFILE_PASSWORD);
		SW.PROFILE_MODE_ANONYMOUS = p.getInt("PROFILE_MODE_ANONYMOUS", SW.PROFILE_MODE_ANONYMOUS);
		String uri = p.getString("PROFILE_URI_IMAGE_CONTACT", null);
		SW.PROFILE_URI_IMAGE_CONTACT = uri == null ? null : Uri.parse(uri);
		// The image flag depends only on whether a Uri string was stored, so a null Uri saved by
		// saveProfile gives false.
		SW.PROFILE_IMAGE_CONTACT_OK = uri != null;
		return true;
	}

	// b: write at once (commit) rather than in the background (apply).
	public void saveRETRIBbd(boolean b) {
		SharedPreferences.Editor ed = prefs(SW.appContext).edit();
		ed.putInt("TOKENS_RETRIB_MONEY", SW.TOKENS_RETRIB_MONEY);
		ed.putLong("TIMESTAMP_RETRIB_FIRST", SW.TIMESTAMP_RETRIB_FIRST);
		ed.putLong("TIMESTAMP_RETRIB_CURRENT", SW.TIMESTAMP_RETRIB_CURRENT);
		if (b) ed.commit(); else ed.apply();
	}

	public static void loadDadesSW(Context c, boolean b) {
		SharedPreferences p = prefs(c);
		SW.TOKENS_RETRIB_MONEY = p.getInt("TOKENS_RETRIB_MONEY", SW.TOKENS_RETRIB_MONEY);
		SW.TIMESTAMP_RETRIB_FIRST = p.getLong("TIMESTAMP_RETRIB_FIRST", SW.TIMESTAMP_RETRIB_FIRST);
		SW.TIMESTAMP_RETRIB_CURRENT = p.getLong("TIMESTAMP_RETRIB_CURRENT", SW.TIMESTAMP_RETRIB_CURRENT);
	}

	public static void savePreferences(Context c) {
		SharedPreferences.Editor ed = prefs(c).edit();
		// A null Uri is stored as a null string, which loadPreferences then treats as absent,
		// keeping the current Uri.
		ed.putString("uriNotification", Preferences.uriNotification == null ? null : Preferences.uriNotification.toString());
		ed.putInt("tonePositionNotification", Preferences.tonePositionNotification);
		ed.putInt("modeVibracio", Preferences.modeVibracio);
		ed.putInt("patroVibracio", Preferences.patroVibracio);
		ed.putInt("mediaVolume", Preferences.mediaVolume);
		ed.putInt("currentIdiomaID", Preferences.currentIdiomaID);
		ed.putBoolean("showNotificacions", Preferences.showNotificacions);
		ed.putBoolean("ModePrivat", Preferences.ModePrivat);
		ed.putBoolean("ActivarSignatura", Preferences.ActivarSignatura);
		ed.putString("signatura", Preferences.signatura);
		ed.putInt("posicioSignatura", Preferences.posicioSignatura);
		ed.putBoolean("SHOW_NOTIF_NEW_CONTACT", SW.SHOW_NOTIF_NEW_CONTACT);
		ed.putBoolean("SHOW_NOTIF_NEW_GROUP", SW.SHOW_NOTIF_NEW_GROUP);
		ed.putBoolean("SHOW_NOTIF_NEW_REQUEST", SW.SHOW_NOTIF_NEW_REQUEST);
		ed.commit();
	}

	public static void loadPreferences(Context c, boolean b) {
		SharedPreferences p = prefs(c);
		String uri = p.getString("uriNotification", null);
		if (uri != null) Preferences.uriNotification = Uri.parse(uri);
		Preferences.tonePositionNotification = p.getInt("tonePositionNotification", Preferences.tonePositionNotification);
		Preferences.modeVibracio = p.getInt("modeVibracio", Preferences.modeVibracio);
		Preferences.patroVibracio = p.getInt("patroVibracio", Preferences.patroVibracio);
		Preferences.mediaVolume = p.getInt("mediaVolume", Preferences.mediaVolume);
		Preferences.currentIdiomaID = p.getInt("currentIdiomaID", Preferences.currentIdiomaID);
		Preferences.showNotificacions = p.getBoolean("showNotificacions", Preferences.showNotificacions);
		Preferences.ModePrivat = p.getBoolean("ModePrivat", Preferences.ModePrivat);
		Preferences.ActivarSignatura = p.getBoolean("ActivarSignatura", Preferences.ActivarSignatura);
		Preferences.signatura = p.getString("signatura", Preferences.signatura);
		Preferences.posicioSignatura = p.getInt("posicioSignatura", Preferences.posicioSignatura);
		SW.SHOW_NOTIF_NEW_CONTACT = p.getBoolean("SHOW_NOTIF_NEW_CONTACT", SW.SHOW_NOTIF_NEW_CONTACT);
		SW.SHOW_NOTIF_NEW_GROUP = p.getBoolean("SHOW_NOTIF_NEW_GROUP", SW.SHOW_NOTIF_NEW_GROUP);
		SW.SHOW_NOTIF_NEW_REQUEST = p.getBoolean("SHOW_NOTIF_NEW_REQUEST", SW.SHOW_NOTIF_NEW_REQUEST);
		// A negative id keeps SW.currentIdioma. Otherwise the id is also copied to
		// SMSReceiver.currentIdiomaID and indexes SW.llistatIdiomes, so id 2 selects
		// llistatIdiomes[2].
		if (Preferences.currentIdiomaID >= 0) SW.currentIdioma = SW.llistatIdiomes[SMSReceiver.currentIdiomaID = Preferences.currentIdiomaID];
		// SMSReceiver.showNotif reads its own copies of these (menuOpcions sets them on every change)
		SMSReceiver.tonePositionNotification = Preferences.tonePositionNotification;
		SMSReceiver.notificationToneUri = Preferences.uriNotification;
		// This is true only when the tone Uri came from the stored file, not from the earlier
		// static value.
		SMSReceiver.uriToneLoadedOK = uri != null;
		SMSReceiver.mediaVolume = Preferences.mediaVolume;
	}

	// The user secret signs every request of this PIN (hsbcZumbaleh), so both are kept together.
	public static void savePINkey(Context c) {
		prefs(c).edit().putString("PIN", SW.myPIN)
				.putString("USER_SECRET_KEY", SW.ZUMBALEH_USER_SECRET_KEY).commit();
	}

	public static boolean loadPINkey(Context c) {
		SharedPreferences p = prefs(c);
		// An absent PIN and the stored text "null" both count as no PIN. Then false is returned
		// and SW.myPIN and the secret stay unchanged.
		String pin = p.getString("PIN", "");
		if (pin.length() == 0 || pin.equals("null"))
			return false;
		SW.myPIN = pin;
		SW.ZUMBALEH_USER_SECRET_KEY = p.getString("USER_SECRET_KEY", SW.ZUMBALEH_USER_SECRET_KEY);
		return true;
	}

	public static boolean loadMAC(Context c) {
		String mac = prefs(c).getString("MAC", "null");
		// The text "null" is both the stored marker and the default for a missing key.
		// MUST_SAVE_MAC tells the caller that no MAC is saved yet.
		SW.MUST_SAVE_MAC = mac.equals("null");
		if (SW.MUST_SAVE_MAC)
			return false;
		SW.myMAC = mac;
		return true;
	}
}
