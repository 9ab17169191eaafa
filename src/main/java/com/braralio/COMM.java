package com.braralio;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Static client of the IM server. Every call is a plain HTTP request to serverURL() signed with
 * hsbcZumbaleh (the SMS gateway calls with hsbc), headers Date and Authorizations as the gateway
 * calls of SMSReceiver/smsPopup send them. Replies are text: "OK," then fields separated by ",",
 * sub-fields by SW.SEPARADOR_PARAMS, free text URL-encoded; or a sentinel ("null", "ERROR403",
 * "ERROR423", "ERROR404", "-69", "-70", "101"). Calls made on the UI thread run on a worker
 * thread that is joined, so callers get the result at once.
 */
public class COMM {

	public enum moduleConexions { MODULE_SMS_INET, MODULE_SMS_GSM }

	/**
	 * Starts on the internet connection module.
	 */
	public static moduleConexions modeConexioCURRENT = moduleConexions.MODULE_SMS_INET;

	// progress of an attachment that is loaded (any PROGRESS_BAR_WIDTH is smaller)
	public static final int PROGRESS_COMPLET = SW.PROGRESS_BAR_WIDTH_DOWNLOAD_OK;
	static final String SEP = SW.SEPARADOR_PARAMS;

	static Context contextCOMM = null;

	/** Keeps the Context used to save files, and points the client at the server that the setting R.string.server_address (host:port) names. */
	public static void configure(Context c) {
		contextCOMM = c;
		String s = c.getString(R.string.server_address);
		SW.IP_SERVER = s.substring(0, s.lastIndexOf(':'));
		SW.PORT_SERVER = Integer.parseInt(s.substring(s.lastIndexOf(':') + 1).trim());
	}

	public static String serverURL() {
		return "http://" + SW.IP_SERVER + ":" + SW.PORT_SERVER;
	}

	//////////////////////////////// transport

	static byte[] connexio(String method, boolean gateway, String path, byte[] body, String[] params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(params[i]).append("=").append(URLEncoder.encode(params[i + 1] == null ? "null" : params[i + 1], "UTF-8"));
		}
		String URI = path + query;
		// The signature covers this exact path and query, so the same string must be the one
		// requested below.
		String[] codis = gateway ? hsbc.initAuthoritationProcess(URI, method) : hsbcZumbaleh.initAuthoritationProcess(URI, method);
		HttpURLConnection conn = (HttpURLConnection) new URL(serverURL() + URI).openConnection();
		try {
			conn.setConnectTimeout(SW.MAX_SOCKET_TIMEOUT);
			// A request with a body gets four times the read timeout, since uploads take longer.
			conn.setReadTimeout(body == null ? SW.MAX_SOCKET_TIMEOUT : 4 * SW.MAX_SOCKET_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Date", codis[0]);
			conn.setRequestProperty("Authorizations", codis[1]);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any status other than 200 returns null instead of throwing; callers treat it like an
			// unreachable server.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return llegir(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	static byte[] peticio(final String method, final boolean gateway, final String path, final byte[] body, final String... params) throws Exception {
		// Off the main thread, including threads with no Looper, the request runs directly on the
		// caller's thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return connexio(method, gateway, path, body, params);
		}
		// UI thread: no network here, the request runs on a worker that is joined
		final Object[] res = new Object[1];
		Thread t = new Thread() {
			public void run() {
				try {
					res[0] = connexio(method, gateway, path, body, params);
				} catch (Exception e) {
					res[0] = e;
				}
			}
		};
		t.start();
		// This blocks the UI thread until the request ends or times out. An interrupt during the
		// wait throws InterruptedException to the caller.
		t.join();
		// The worker's exception is thrown again on the caller, so both paths fail the same way.
		if (res[0] instanceof Exception) {
			throw (Exception) res[0];
		}
		return (byte[]) res[0];
	}

	/** GET returning the reply text, or "null" when the server can't be reached. */
	static String peticioText(String path, String... params) {
		try {
			byte[] b = peticio(SW.REQUEST_METHOD_GET, false, path, null, params);
			return b == null ? "null" : new String(b, "UTF-8");
		} catch (Exception e) {
			SW.Debug(3, "COMM " + path + ":" + e);
			return "null";
		}
	}

	/** Fields of an "OK,..." reply, or null for any other reply. */
	static String[] camps(String resposta) {
		// Fields start after "OK,". "OK" alone gives an empty array, and "OK,a,,b" gives a, "", b;
		// limit -1 keeps trailing empty fields.
		if (resposta == null || !resposta.startsWith("OK")) {
			return null;
		}
		return resposta.length() < 3 ? new String[0] : resposta.substring(3).split(",", -1);
	}

	/**
	 * Gives -1 for any non-OK reply, an "OK" with no fields or a first field that is not a number.
	 */
	static int enter(String resposta) {
		String[] c = camps(resposta);
		try {
			return Integer.parseInt(c[0].trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * A malformed % escape returns the text unchanged.
	 */
	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * SEP is quoted so that regex characters in it are matched literally. Limit -1 keeps trailing
	 * empty sub-fields, so positions stay fixed.
	 */
	static String[] sub(String camp) {
		return camp.split(java.util.regex.Pattern.quote(SEP), -1);
	}

	static byte[] llegir(InputStream is) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		is.close();
		return bo.toByteArray();
	}

	/** Bytes of a resource given as Uri, Uri text or file path; null if unreadable. */
	static byte[] llegirRecurs(Object res) {
		try {
			Uri uri = res instanceof Uri ? (Uri) res : null;
			if (uri == null && res.toString().contains(":")) {
				uri = Uri.parse(res.toString());
			}
			if (uri == null) {
				return llegir(new FileInputStream(res.toString()));
			}
			if (uri.getScheme() == null || "file".equals(uri.getScheme())) { // no scheme: a file path
				return llegir(new FileInputStream(uri.getPath()));
			}
			return llegir(contextCOMM.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A Uri gives its last segment and a String gives its file name ("/a/b.jpg" gives "b.jpg").
	 * Any other type or an empty name gives "file".
	 */
	static String nomRecurs(Object res) {
		String s = res instanceof Uri ? ((Uri) res).getLastPathSegment() : (res instanceof String ? new File(res.toString()).getName() : null);
		return s == null || s.length() == 0 ? "file" : s;
	}

	/** Uploads bytes; returns the server file id, or null. */
	static String pujarMEDIA(byte[] dades, String nom) {
		try {
			byte[] b = peticio(SW.REQUEST_METHOD_POST, false, "/media/upload", dades, "pin", SW.myPIN, "name", nom);
			String[] c = camps(b == null ? null : new String(b, "UTF-8"));
			return c == null ? null : c[0];
		} catch (Exception e) {
			return null;
		}
	}

	/** Downloads from the server into the app's files dir; null if absent. */
	static File desarFitxer(String path, String nomLocal, String... params) {
		try {
			byte[] b = peticio(SW.REQUEST_METHOD_GET, false, path, null, params);
			if (b == null) {
				return null;
			}
			File dir = new File(contextCOMM.getFilesDir(), "media");
			dir.mkdirs();
			// Characters outside [A-Za-z0-9._-] become '_', e.g. "a b/c.jpg" gives "a_b_c.jpg". A
			// file of the same name is overwritten.
			File f = new File(dir, nomLocal.replaceAll("[^A-Za-z0-9._-]", "_"));
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(b);
			fos.close();
			return f;
		} catch (Exception e) {
			return null;
		}
	}

	// IM type on the wire of an attachment type SW.FITXER_ADJUNT_* (as tasksIM reads it back)
	static int tipusIM(int tipusAdjunt) {
		switch (tipusAdjunt) {
			case SW.FITXER_ADJUNT_CONTACTE: return SW.TYPE_IM_CONTACTE;
			case SW.FITXER_ADJUNT_LOCALIZATZACIO: return SW.TYPE_IM_LOCALITZACIO;
			case SW.FITXER_ADJUNT_MUSICA: return SW.TYPE_IM_MUSICA;
			case SW.FITXER_ADJUNT_VIDEO: return SW.TYPE_IM_VIDEO;
			case SW.FITXER_ADJUNT_IMATGE: return SW.TYPE_IM_IMAGE;
			case SW.FITXER_ADJUNT_BINARY_FILE: return SW.TYPE_IM_FILE;
			// Any other type is sent as 2, the same type that sendSMSbyIMtokens uses for text.
			default: return 2;
		}
	}

	/** Sets resource and progress of the attachment with this ID_UNIC in the loaded lists and the database. */
	static void marcarADJUNT(long idUnic, int index, int offset, Object res1, int progress) {
		try {
			IMformat f = braralio.missatgesIM[index].llistat_IM[offset];
			// index/offset only locate the entry, and it is changed only if it still holds this
			// ID_UNIC.
			if (f != null && f.ID_UNIC == idUnic) {
				if (res1 != null) f.resource1 = res1;
				f.progress = progress;
				f.FOR_DOWNLOAD = false;
				braralio.bdMISSATGESIM.updateIMformat(f);
			}
		} catch (Exception e) {}
		try {
			for (int i = 0; i < braralio.listBUBBLE.size(); i++) {
				itemBUBBLE b = braralio.listBUBBLE.get(i);
				if (b.ID_UNIC == idUnic) {
					if (res1 != null) b.resource1 = res1;
					b.progress = progress;
				}
			}
		} catch (Exception e) {}
		try {
			for (int i = 0; i < braralio.listNEW.size(); i++) {
				itemNEW n = braralio.listNEW.get(i);
				if (n.ID_UNIC == idUnic) {
					if (res1 != null) n.resource1 = res1;
					n.progress = progress;
					n.needREFRESH = true;
				}
			}
		} catch (Exception e) {}
		try {
			for (IMformat f : braralio.listCANALEvents) {
				if (f != null && f.ID_UNIC == idUnic) {
					if (res1 != null) f.resource1 = res1;
					f.progress = progress;
					f.FOR_DOWNLOAD = false;
					braralio.bdMISSATGESIM.updateIMformat(f);
				}
			}
		} catch (Exception e) {}
	}

	//////////////////////////////// registration, phone, profile

	/** Login or registration. Reply: "OK,<PIN>,<v0>,...,<v12>" (one value per SW.POS_* index), "ERROR423", "ERROR403" or "null". */
	public static String registerUser(String pin, String phone, String prefix, String pinEmbajador, String mac) {
		return peticioText("/user/register", "pin", pin, "phone", phone, "prefix", prefix, "embajador", pinEmbajador, "mac", mac);
	}

	/** Phone book numbers (joined by SW.SEPARADOR_PARAMS) to PINs. Reply: "OK,phone9&c3pin,...". */
	public static String matchPhones(String myPin, String phonesJoinedBySeparator) {
		return peticioText("/user/match", "pin", myPin, "phones", phonesJoinedBySeparator);
	}

	/** Asks the server to send the verification SMS ("This is your braralio ID NUM:<phone> ID:<key>"); 1 = sent. */
	public static int requestPhoneValidation(String myPin, String phone) {
		return "OK".equals(peticioText("/user/validation_request", "pin", myPin, "phone", phone)) ? 1 : 0;
	}

	public static boolean validationPHONEonSERVER(String phone, String secretKey) {
		return "OK".equals(peticioText("/user/validate", "pin", SW.myPIN, "phone", phone, "key", secretKey));
	}

	public static void updatePROFILE(String myPin, String password, String name, String mail, int anonymousMode) {
		peticioText("/user/update", "pin", myPin, "pass", password, "name", name, "mail", mail, "anonymous", "" + anonymousMode);
	}

	public static user_profile consultarEXIST_USER(String myPin, String pin, int mode) {
		String[] c = camps(peticioText("/user/get", "pin", myPin, "target", pin, "mode", "" + mode));
		if (c == null || c.length < 3) {
			return new user_profile();
		}
		return new user_profile(1, c[0], dec(c[1]), dec(c[2]));
	}

	/** 0 not anonymous, 1 anonymous in that channel, -1 error. */
	public static int isUserAnonymous(String myPin, String pinConversation, String pinAuthor) {
		return enter(peticioText("/user/anonymous", "pin", myPin, "group", pinConversation, "author", pinAuthor));
	}

	public static int block_unblock_contact(String myPin, int newState, String pin) {
		return enter(peticioText("/user/block", "pin", myPin, "target", pin, "state", "" + newState));
	}

	public static Uri downloadProfileImage(String pin) {
		File f = desarFitxer("/media/profile_get", "profile_" + pin + ".jpg", "pin", SW.myPIN, "target", pin);
		return f == null ? null : Uri.fromFile(f);
	}

	/** Uploads the photo of my profile or of a group I belong to. */
	public static void uploadProfileImage(Object path, String pin) {
		byte[] b = llegirRecurs(path);
		if (b == null) {
			return;
		}
		try {
			peticio(SW.REQUEST_METHOD_POST, false, "/media/profile_upload", b, "pin", SW.myPIN, "target", pin);
		} catch (Exception e) {}
	}

	//////////////////////////////// contact requests

	public static void sendREQUEST(String myPin, String pin) {
		peticioText("/link/request", "pin", myPin, "target", pin);
	}

	public static int acceptREQUEST(String myPin, String pin) {
		return enter(peticioText("/link/accept", "pin", myPin, "target", pin));
	}

	public static void blockREQUEST(String myPin, String pin) {
		peticioText("/link/block", "pin", myPin, "target", pin);
	}

	/** 1 accepted, 0 waiting, -1 refused or none. */
	public static int consultarLINKSenviats(String myPin, String pin) {
		return enter(peticioText("/link/state", "pin", myPin, "target", pin));
	}

	/** Members field "pin:name:admin;...": */
	static elementsGROUP[] membres(String camp) {
		if (camp == null || camp.length() == 0) {
			return new elementsGROUP[0];
		}
		String[] m = camp.split(";");
		elementsGROUP[] e = new elementsGROUP[m.length];
		for (int i = 0; i < m.length; i++) {
			String[] p = m[i].split(":", -1);
			e[i] = new elementsGROUP(p[0], dec(p[1]), null, "1".equals(p[2]), false);
		}
		return e;
	}

	public static elementsGROUP[] acceptREQUESTgroup(String myPin, String pinGroup) {
		String resposta = peticioText("/group/accept", "pin", myPin, "group", pinGroup);
		String[] c = camps(resposta);
		// The whole text after "OK," is the members field, so the members are split by ';' and not
		// by ','.
		return c == null ? new elementsGROUP[0] : membres(resposta.substring(3));
	}

	/** Requests waiting for me; [0].totals is the count. */
	public static linkContacte[] consultarLINKSpendents(String myPin) {
		String resposta = peticioText("/link/pending", "pin", myPin);
		String[] c = camps(resposta);
		int n = enter(resposta);
		if (n <= 0) {
			return new linkContacte[] { new linkContacte() };
		}
		linkContacte[] l = new linkContacte[n];
		for (int i = 0; i < n; i++) {
			// c[0] is the count, so item i is at c[i + 1]. The name at f[3] is used twice, and
			// f[7] is read only for groups.
			String[] f = sub(c[i + 1]);
			boolean grup = "1".equals(f[2]);
			l[i] = new linkContacte(f[0], dec(f[3]), "null", dec(f[5]), dec(f[4]), "null", dec(f[3]), null, Long.parseLong(f[6]), i, n, grup, f[1], grup ? membres(f[7]) : null);
		}
		return l;
	}

	//////////////////////////////// private groups

	/** New group PIN, or the text "null". */
	public static String createGroupONserver(String myPin, String name, elementsGROUP[] members) {
		// Null members are skipped; PINs are joined by ';'.
		String llista = "";
		for (int i = 0; members != null && i < members.length; i++) {
			if (members[i] != null) {
				llista = llista + (llista.length() > 0 ? ";" : "") + members[i].PIN_CONTACT;
			}
		}
		String[] c = camps(peticioText("/group/create", "pin", myPin, "name", name, "members", llista));
		return c == null || c.length < 1 ? "null" : c[0];
	}

	public static int inviteUSERtoGroupONserver(String myPin, String pinGroup, String pinMember) {
		return enter(peticioText("/group/invite", "pin", myPin, "group", pinGroup, "member", pinMember));
	}

	public static int removeUSERtoGroupONserver(String myPin, String pinGroup, String pinMember) {
		return enter(peticioText("/group/remove", "pin", myPin, "group", pinGroup, "member", pinMember));
	}

	public static int leaveGroup(String myPin, String pinGroup) {
		return enter(peticioText("/group/leave", "pin", myPin, "group", pinGroup));
	}

	/** Server events waiting for me (SW.SERVER_EVENT_*), each read once; [0].NUM_EVENTS_TOTAL is the count. */
	public static eventServer[] consultarEVENTS(String myPin) {
		String resposta = peticioText("/events/get", "pin", myPin);
		String[] c = camps(resposta);
		int n = enter(resposta);
		if (n <= 0) {
			return new eventServer[] { new eventServer() };
		}
		eventServer[] ev = new eventServer[n];
		for (int i = 0; i < n; i++) {
			// f[0] is the event type; the other sub-fields are decoded and joined again with SEP.
			String[] f = sub(c[i + 1]);
			String params = "";
			for (int j = 1; j < f.length; j++) {
				params = params + (j > 1 ? SEP : "") + dec(f[j]);
			}
			ev[i] = new eventServer(Integer.parseInt(f[0]), params);
			ev[i].NUM_EVENTS_TOTAL = n;
		}
		return ev;
	}

	//////////////////////////////// open groups (channels)

	// fields: pin, name, open, categoryId, categoryName, description, adminPin, adminAlias, members, myAlias, myAnonymous
	static itemGROUP grup(String[] f) {
		itemGROUP g = new itemGROUP();
		g.PIN = f[0];
		g.NomOpenGroup = dec(f[1]);
		g.OPENGROUP_TYPE = Integer.parseInt(f[2]);
		g.CATEGORY_ID = Integer.parseInt(f[3]);
		g.CATEGORY_NAME = dec(f[4]);
		g.DESCRIPTION = dec(f[5]);
		g.ADMIN_PIN = f[6];
		g.ADMIN_ALIAS = dec(f[7]);
		g.NUM_ELEMENTS = Integer.parseInt(f[8]);
		g.MY_ALIAS = dec(f[9]);
		g.MY_ANONYMOUS_LEVEL = Integer.parseInt(f[10]);
		// The user counts as subscribed unless the alias is the text "null".
		g.SUBSCRIBED = !"null".equals(g.MY_ALIAS);
		g.VALIDATED = true;
		return g;
	}

	static itemGROUP respostaGrup(String resposta) {
		String[] c = camps(resposta);
		if (c != null && c.length >= 11) {
			return grup(c);
		}
		itemGROUP g = new itemGROUP();
		g.VALIDATED = false;
		// "ERROR,<text>" gives the decoded text; any other reply is prefixed, e.g. "null" gives
		// "ERROR null".
		g.STRING_ERROR_EXPLAIN = resposta.startsWith("ERROR,") ? dec(resposta.substring(6)) : "ERROR " + resposta;
		return g;
	}

	public static itemGROUP subscribeOpenGroup(String myPin, String pinGroup, String alias, int anonymousLevel, int categoryId, String categoryName) {
		return respostaGrup(peticioText("/opengroup/subscribe", "pin", myPin, "group", pinGroup, "alias", alias, "anon", "" + anonymousLevel, "category", "" + categoryId, "category_name", categoryName));
	}

	public static int UNsubscribeOpenGroup(String myPin, String pinGroup, String alias) {
		return enter(peticioText("/opengroup/unsubscribe", "pin", myPin, "group", pinGroup, "alias", alias));
	}

	public static itemGROUP getInfoOpenGroup(boolean b, String myPin, String pinGroup) {
		return respostaGrup(peticioText("/opengroup/info", "pin", myPin, "group", pinGroup));
	}

	/** All channels of the server (for the GROUPS tab); empty array if none or unreachable. */
	public static itemGROUP[] getOpenGroupsList(String myPin) {
		String[] c = camps(peticioText("/opengroup/list", "pin", myPin));
		// Any parse failure, including a non-OK reply (c null), gives an empty array and never a
		// partial list.
		try {
			itemGROUP[] g = new itemGROUP[Integer.parseInt(c[0])];
			for (int i = 0; i < g.length; i++) {
				g[i] = grup(sub(c[i + 1]));
			}
			return g;
		} catch (Exception e) {
			return new itemGROUP[0];
		}
	}

	/** Channel history, raw reply for braralio.processPENDINGmessage (same format as the pending IMs, see parseIMreply). */
	public static String getLastMessages(String myPin, String pinGroup, int offset, int count) {
		return peticioText("/im/last", "pin", myPin, "group", pinGroup, "offset", "" + offset, "count", "" + count);
	}

	//////////////////////////////// IMs

	/**
	 * Reads "OK,<n>,<im>,..." where each im is id 9&c3 sender 9&c3 phone-or-group-name 9&c3 timestamp
	 * 9&c3 type 9&c3 size 9&c3 isGroup 9&c3 authorInGroup 9&c3 isOpenGroup 9&c3 alias 9&c3 text.
	 * [0].totals is the count (0 and one empty entry when none).
	 */
	public static missatgeIMrebut[] parseIMreply(String resposta) {
		String[] c = camps(resposta);
		int n = enter(resposta);
		if (n <= 0) {
			return new missatgeIMrebut[] { new missatgeIMrebut() };
		}
		missatgeIMrebut[] m = new missatgeIMrebut[n];
		for (int i = 0; i < n; i++) {
			String[] f = sub(c[i + 1]);
			m[i] = new missatgeIMrebut(f[1], dec(f[2]), Long.parseLong(f[3]), dec(f[10]), "1".equals(f[6]), f[7], i, n, Integer.parseInt(f[4]), Integer.parseInt(f[5]));
			m[i].ID_missatge_server = Long.parseLong(f[0]);
			m[i].IS_OPEN_GROUP = Integer.parseInt(f[8]);
			m[i].ALIAS_NAME = dec(f[9]);
		}
		return m;
	}

	/** IMs waiting for me; the server hands each one once and marks it delivered. */
	public static missatgeIMrebut[] consultarIMPENDENTSfull(String myPin, boolean onService) {
		return parseIMreply(peticioText("/im/pending", "pin", myPin));
	}

	/** STATE_STATUS of each asked IM: 1 on the server, 2 delivered, -1 unknown. */
	public static pin_id_state[] consultarESTAT_RISTRA_IM(pin_id_state[] req, String myPin, boolean b) {
		// req[0].NUM_ELEMENTS is the count. Reply item i + 1 answers req[i], with the state in its
		// second sub-field.
		int n = req[0].NUM_ELEMENTS;
		String ids = "";
		for (int i = 0; i < n; i++) {
			ids = ids + (i > 0 ? ";" : "") + req[i].ID;
		}
		String[] c = camps(peticioText("/im/state", "pin", myPin, "ids", ids));
		try {
			for (int i = 0; i < n; i++) {
				req[i].STATE_STATUS = Integer.parseInt(sub(c[i + 1])[1]);
			}
		} catch (Exception e) {
			// States already parsed stay in req; only the count is reset.
			req[0].NUM_ELEMENTS = 0;
		}
		return req;
	}

	public static void message_status_update_GCM(String myPin, String sender, long idMessage, int status) {
		peticioText("/im/ack", "pin", myPin, "sender", sender, "id", "" + idMessage, "status", "" + status);
	}

	/** Sends a text IM to a user, a group or a channel; server id > 0, or -1. */
	public static int sendSMSbyIMtokens(int modeOpenGroup, String alias, String myPin, String destPin, String text) {
		return enter(peticioText("/im/send", "pin", myPin, "dest", destPin, "type", "2", "mode", "" + modeOpenGroup, "alias", alias, "text", text));
	}

	/** Uploads the attachment (contact and location go as text) and sends it as an IM; server id or -1. */
	public static int sendfitxerADJUNT(int modeOpenGroup, String alias, boolean removeResource, String pin, boolean resend, long idUnic, int thread, int offset, int tipusAdjunt, Object res1, Object res2) {
		String text;
		int tamany = 0;
		// Contact and location are sent as text with size 0, with no upload.
		if (tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE || tipusAdjunt == SW.FITXER_ADJUNT_LOCALIZATZACIO) {
			text = String.valueOf(tipusAdjunt == SW.FITXER_ADJUNT_CONTACTE ? res2 : res1); // contact: its PIN (res1 is its phone-book Uri)
		} else {
			byte[] dades = llegirRecurs(res1);
			String id = dades == null ? null : pujarMEDIA(dades, nomRecurs(res1));
			if (id == null) {
				// A failed read or upload marks the bubble as an error and sends no IM.
				marcarADJUNT(idUnic, thread, offset, null, SW.CODI_PROGRESS_ERROR);
				return -1;
			}
			tamany = dades.length;
			text = "file_id=" + id;
		}
		// The sender is always SW.myPIN.
		int idIM = enter(peticioText("/im/send", "pin", SW.myPIN, "dest", pin, "type", "" + tipusIM(tipusAdjunt), "size", "" + tamany, "mode", "" + modeOpenGroup, "alias", alias, "text", text));
		marcarADJUNT(idUnic, thread, offset, null, idIM > 0 ? PROGRESS_COMPLET : SW.CODI_PROGRESS_ERROR);
		try {
			SW.appContext.carregaItemBUBBLEHandler.sendMessage(SW.appContext.carregaItemBUBBLEHandler.obtainMessage());
		} catch (Exception e) {}
		return idIM;
	}

	/** Downloads the attachment of a chat bubble into the files dir; 1 = done. */
	public static int downloadfitxerADJUNT(long idUnic, int indexIM, int offsetIM, int tipusAdjunt, String fileName, int thread, int size) {
		// fileName is both the server file id and the local file name.
		File f = desarFitxer("/media/get", fileName, "pin", SW.myPIN, "file_id", fileName);
		marcarADJUNT(idUnic, indexIM, offsetIM, f == null ? null : f.getAbsolutePath(), f == null ? SW.CODI_PROGRESS_ERROR : PROGRESS_COMPLET);
		return f == null ? -1 : SW.DOWNLOAD_FILE_OK;
	}

	/** Same for a news item. */
	public static int downloadMEDIA(long idUnic, int indexIM, int offsetIM, int tipusAdjunt, String fileName, int thread, int size) {
		return downloadfitxerADJUNT(idUnic, indexIM, offsetIM, tipusAdjunt, fileName, thread, size);
	}

	/** Downloads a received media file; UriFILE is the file's path (as the app's own local Uris), UriMEDIA its media store entry (the file Uri if none). */
	public static UriEDfile downloadFILEfromURL(Context c, String fileName, int type) {
		File f = desarFitxer("/media/get", fileName, "pin", SW.myPIN, "file_id", fileName);
		if (f == null) {
			return new UriEDfile(null, null, -1);
		}
		// The absolute path is parsed with no scheme; llegirRecurs reads such a Uri as a file
		// path.
		Uri uriFile = Uri.parse(f.getAbsolutePath());
		Uri uriMedia = null;
		try {
			// News types are 1200 plus the IM type (see publishMEDIA), so % 100 gives the IM type
			// back while that type is below 100. Any type other than image or music goes to the
			// video collection.
			int t = type % 100;
			Uri col = t == SW.TYPE_IM_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : (t == SW.TYPE_IM_MUSICA ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			ContentValues v = new ContentValues();
			v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
			v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
			uriMedia = c.getContentResolver().insert(col, v);
		} catch (Exception e) {}
		return uriMedia == null ? new UriEDfile(uriFile, uriFile, -1) : new UriEDfile(uriFile, uriMedia, (int) ContentUris.parseId(uriMedia));
	}

	public static Uri downloadTHUMBAILfromURL(Context c, String fileName, int a, int b) {
		File f = desarFitxer("/media/get_thumbnail", "thumb_" + fileName, "pin", SW.myPIN, "file_id", fileName);
		return f == null ? null : Uri.parse(f.getAbsolutePath());
	}

	/** Reports a message of pinAuthor; 1 = recorded. */
	public static int reportMessage(String myPin, String pinAuthor, long idMessage, int type) {
		return enter(peticioText("/im/report", "pin", myPin, "author", pinAuthor, "id", "" + idMessage, "type", "" + type));
	}

	//////////////////////////////// news channel

	/** Posts a text to the news of the given PINs (joined by ","). */
	public static void publish(String myPin, String destPins, String text) {
		peticioText("/news/publish", "pin", myPin, "dests", destPins, "type", "1229", "text", text);
	}

	public static void publishMEDIA(String destPins, long idEvent, int tipus, Object res1, Integer res2) {
		// Files use CON_TYPE_PUBLISH_MEDIA_FILE; every other attachment is 1200 plus its IM type.
		int tipusNEW = tipusIM(tipus) == SW.TYPE_IM_FILE ? SW.CON_TYPE_PUBLISH_MEDIA_FILE : 1200 + tipusIM(tipus);
		String text = String.valueOf(res1);
		int tamany = 0;
		if (tipus != SW.FITXER_ADJUNT_CONTACTE && tipus != SW.FITXER_ADJUNT_LOCALIZATZACIO) {
			byte[] dades = llegirRecurs(res1);
			String id = dades == null ? null : pujarMEDIA(dades, nomRecurs(res1));
			// If the upload fails, nothing is published and the caller is not told.
			if (id == null) {
				return;
			}
			tamany = dades.length;
			text = "file_id=" + id;
		}
		peticioText("/news/publish", "pin", SW.myPIN, "dests", destPins, "type", "" + tipusNEW, "size", "" + tamany, "text", text);
	}

	//////////////////////////////// clock and tokens

	public static void getAndUpdateTIMESTAMPserver() {
		String[] c = camps(peticioText("/time"));
		try {
			// The previous TIMESTAMP_SERVER is kept when the reply can't be parsed.
			SW.TIMESTAMP_SERVER = Long.parseLong(c[0]);
		} catch (Exception e) {}
	}

	/** Daily bonus: the new token total, or 0 when already given in the last 24 h or on error. */
	public static int incXspoorisXpin(int n, String myPin) {
		// max clamps the -1 error of enter to 0.
		return Math.max(0, enter(peticioText("/tokens/bonus", "pin", myPin, "n", "" + n)));
	}

	//////////////////////////////// NGOs

	/** [0] = count, [1..n] = NGO ids of the country. */
	public static int[] ONG_getListID(String myPin, int countryId) {
		String[] c = camps(peticioText("/ong/list", "pin", myPin, "country", "" + countryId));
		try {
			// A count of 3 gives {3, id1, id2, id3}. Any parse error gives {0}.
			int[] l = new int[Integer.parseInt(c[0]) + 1];
			l[0] = l.length - 1;
			for (int i = 1; i < l.length; i++) {
				l[i] = Integer.parseInt(c[i]);
			}
			return l;
		} catch (Exception e) {
			return new int[] { 0 };
		}
	}

	/** "OK,<id>,9&c3<name>,9&c3<text>" or "null". */
	public static String ONG_getInfoEntitat(String myPin, int id, String lang) {
		return peticioText("/ong/info", "pin", myPin, "id", "" + id, "lang", lang);
	}

	/** "OK,<code>" with the balance given away, or "ERROR403", "ERROR423", "-69", "-70", "null". */
	public static String ONG_executeDONATION(String myPin, int country, int idEntitat, int tokens, int eqChange, int currency, String amount) {
		return peticioText("/ong/donate", "pin", myPin, "country", "" + country, "id", "" + idEntitat, "tokens", "" + tokens, "eq", "" + eqChange, "currency", "" + currency, "amount", amount);
	}

	/** "OK,<code>" with the balance paid out, or "ERROR403", "ERROR423", "-69" (bad data), "-70" (no balance), "101" (phone not validated). */
	public static String ONG_executeCOBRAMENT(int mode, String myPin, int country, String entity, String account, int tokens, int eqChange, int currency, String amount) {
		return peticioText("/ong/cashout", "pin", myPin, "mode", "" + mode, "country", "" + country, "entity", entity, "account", account, "tokens", "" + tokens, "eq", "" + eqChange, "currency", "" + currency, "amount", amount);
	}

	//////////////////////////////// SMS

	/** SMS through the gateway: codiRetorn 0 and resposta "<id>,<to>,<status>" when sent; -69 refused; -1..-4 connection errors. */
	public static respServidorSMS sendSMSbyINET(String dest, String text, String phone) {
		try {
			// gateway true signs with hsbc instead of hsbcZumbaleh.
			byte[] b = peticio(SW.REQUEST_METHOD_GET, true, "/messages/send", null, "from", phone, "to", dest, "text", text);
			String resposta = b == null ? "null" : new String(b, "UTF-8");
			if (resposta.startsWith("OK,")) {
				return new respServidorSMS(SW.CODI_MISSATGE_ENVIAT_OK, resposta.substring(3));
			}
			// A reply other than 200 arrives here as the text "null".
			return new respServidorSMS(SW.CODI_MISSATGE_ENVIAT_FALLAT, resposta);
		} catch (SocketTimeoutException ste) {
			return new respServidorSMS(SW.CODI_MISSATGE_ERROR_CONEXIO4, "NULL");
		} catch (MalformedURLException mue) {
			return new respServidorSMS(SW.CODI_MISSATGE_ERROR_CONEXIO1, "NULL");
		} catch (java.io.IOException ioe) {
			return new respServidorSMS(SW.CODI_MISSATGE_ERROR_CONEXIO2, "NULL");
		} catch (Exception e) {
			return new respServidorSMS(SW.CODI_MISSATGE_ERROR_CONEXIO3, "NULL");
		}
	}

	public static void sendSMSbyGSM(String dest, String text, long intentId) {
		SmsManager.getDefault().sendTextMessage(dest, null, text, null, null);
	}
}
