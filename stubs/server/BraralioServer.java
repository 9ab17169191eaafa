// Stand-in for the app's IM server (not available): a small HTTP server on loopback that keeps
// users, contacts, IMs, media, groups, channels, news, NGO catalogue, tokens and the SMS gateway
// in memory and computes every reply from that state. It speaks the wire format of COMM:
// plain text, "OK," then comma-separated fields, "9&c3" between sub-fields, free text URL-encoded,
// sentinels null / ERROR403 / ERROR423 / -69 / -70 / 101. Requests must carry the signed
// "Authorizations" header (hsbc / hsbcZumbaleh); the secret is not known here, so it is only required.
// Start: java stubs/server/BraralioServer.java [port=1040] [dataDir=stubs/server]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;

public class BraralioServer {
	static final String SEP = "9&c3";
	static final int TOKENS_PER_IM = 1, BONUS_EMBAJADOR = 50, CREDITS_ON_VALIDATION = 10, REPORTS_TO_BAN = 3, MAX_EVENTS = 100;
	static final long DAY = 24L * 3600 * 1000;

	static class User { String pin, phone = "null", prefix = "null", name = "null", mail = "null", pass = "null", mac = "null";
		int anon = 1, tokens; long lastSession, lastBonus; boolean validated, banned;
		Set<String> blocked = new HashSet<>(), reporters = new HashSet<>(); }
	static class Msg { long id; String from, label, userGroup = "null", alias = "null", text; long ts; int type, size, group, open; }
	static class Group { String pin, name, admin, desc = "", catName = ""; boolean open; int catId;
		LinkedHashMap<String, String> members = new LinkedHashMap<>(); Map<String, Integer> anon = new HashMap<>(); List<Msg> history = new ArrayList<>(); }
	static class Link { String from, to; boolean group; int state; long ts; }

	static Map<String, User> users = new HashMap<>();
	static Map<String, Group> groups = new LinkedHashMap<>();
	static List<Link> links = new ArrayList<>();
	static Map<String, List<Msg>> pending = new HashMap<>();
	static Map<Long, Integer> imState = new HashMap<>();
	static Map<Long, String> imSender = new HashMap<>();
	static Map<String, Deque<String>> events = new HashMap<>();
	static Map<String, byte[]> media = new HashMap<>(), images = new HashMap<>();
	static Map<String, String> validationKeys = new HashMap<>();
	static Map<String, Integer> credits = new HashMap<>();
	static List<String[]> smsSent = new ArrayList<>(), ngos = new ArrayList<>();
	static List<String> donations = new ArrayList<>(), cashouts = new ArrayList<>(), publications = new ArrayList<>(), reports = new ArrayList<>();
	static Set<String> bannedMacs = new HashSet<>();
	static long nextId = 1;
	static Random rnd = new Random();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1040;
		Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server");
		// ngo.txt: country|id|lang|name|text ; channels.txt: pin|name|categoryId|categoryName|description
		for (String l : lines(dir.resolve("ngo.txt"))) ngos.add(l.split("\\|", 5));
		for (String l : lines(dir.resolve("channels.txt"))) {
			String[] f = l.split("\\|", 5);
			Group g = new Group(); g.pin = f[0]; g.name = f[1]; g.catId = Integer.parseInt(f[2]); g.catName = f[3]; g.desc = f[4];
			g.open = true; g.admin = "Braralio"; groups.put(g.pin, g);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BraralioServer::handle); // default executor: one request at a time
		server.start();
		System.out.println("BraralioServer listening on 127.0.0.1:" + port);
	}

	static List<String> lines(Path p) throws Exception {
		List<String> out = new ArrayList<>();
		if (Files.exists(p)) for (String l : Files.readAllLines(p, StandardCharsets.UTF_8)) if (!l.isBlank() && !l.startsWith("#")) out.add(l);
		return out;
	}

	static void handle(HttpExchange ex) {
		try {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			Object reply;
			if (ex.getRequestHeaders().getFirst("Authorizations") == null && ex.getRequestHeaders().getFirst("Authorization") == null && !path.equals("/sms/sent")) reply = "ERROR401";
			else reply = route(path, q, body);
			int code = 200;
			if (reply == null) { code = 404; reply = "null"; }
			byte[] out = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		} catch (Exception e) {
			e.printStackTrace();
			try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) {}
		} finally { ex.close(); }
	}

	static String enc(String s) { return URLEncoder.encode(s == null ? "null" : s, StandardCharsets.UTF_8); }
	static int num(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }
	static String digits(String p) { String d = p == null ? "" : p.replaceAll("[^0-9]", ""); return d.length() > 9 ? d.substring(d.length() - 9) : d; }
	static String newPin(String prefix) {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", p;
		do { StringBuilder b = new StringBuilder(prefix); for (int i = 0; i < 7; i++) b.append(abc.charAt(rnd.nextInt(abc.length()))); p = b.toString(); }
		while (users.containsKey(p) || groups.containsKey(p));
		return p;
	}
	static String code() { return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(rnd.nextInt(0xfff) + (int) nextId++); }
	static User user(String pin) { return pin == null ? null : users.get(pin.toUpperCase()); }
	static void event(String pin, int id, String params) {
		Deque<String> d = events.computeIfAbsent(pin, k -> new ArrayDeque<>());
		d.add(id + SEP + params);
		while (d.size() > MAX_EVENTS) d.poll();
	}
	static String banned(User u) {
		if (u == null) return null;
		if (u.banned) return "ERROR423";
		return bannedMacs.contains(u.mac) ? "ERROR403" : null;
	}
	static String msgField(Msg m) {
		return m.id + SEP + m.from + SEP + enc(m.label) + SEP + m.ts + SEP + m.type + SEP + m.size + SEP + m.group + SEP + m.userGroup
				+ SEP + m.open + SEP + enc(m.alias) + SEP + enc(m.text);
	}
	static String list(Collection<String> fields) { return "OK," + fields.size() + (fields.isEmpty() ? "" : "," + String.join(",", fields)); }
	static String members(Group g) {
		List<String> l = new ArrayList<>();
		for (Map.Entry<String, String> e : g.members.entrySet()) l.add(e.getKey() + ":" + enc(e.getValue()) + ":" + (e.getKey().equals(g.admin) ? 1 : 0));
		return String.join(";", l);
	}
	static String groupFields(Group g, String me) {
		return g.pin + "," + enc(g.name) + "," + (g.open ? 1 : 0) + "," + g.catId + "," + enc(g.catName) + "," + enc(g.desc) + "," + g.admin + ","
				+ enc(g.members.getOrDefault(g.admin, "null")) + "," + g.members.size() + "," + enc(g.members.getOrDefault(me, "null")) + "," + g.anon.getOrDefault(me, 0);
	}
	static String userName(User u) { return u.name.equals("null") ? u.pin : u.name; }

	static Object route(String path, Map<String, String> q, byte[] body) {
		String pin = q.getOrDefault("pin", "null").toUpperCase();
		User me = users.get(pin);
		long now = System.currentTimeMillis();
		if (path.startsWith("/users/")) { // SMS gateway: credits of a phone
			Integer c = credits.get(digits(path.substring(7)));
			return c == null ? "ERROR404" : "OK," + c;
		}
		switch (path) {
		case "/messages/send": { // SMS gateway: send one SMS, one credit each
			String from = digits(q.get("from"));
			int c = credits.getOrDefault(from, 0);
			if (c <= 0) return "ERROR402";
			credits.put(from, c - 1);
			String id = "" + nextId++;
			smsSent.add(new String[] { id, q.get("from"), q.get("to"), q.getOrDefault("text", ""), "" + now });
			return "OK," + id + "," + q.get("to") + ",200";
		}
		case "/sms/sent": { // record of the gateway, optionally for one recipient
			List<String> l = new ArrayList<>();
			for (String[] s : smsSent) if (q.get("to") == null || digits(s[2]).equals(digits(q.get("to")))) l.add(s[0] + SEP + s[1] + SEP + s[2] + SEP + enc(s[3]) + SEP + s[4]);
			return list(l);
		}
		case "/time": return "OK," + now;
		case "/user/register": {
			String mac = q.getOrDefault("mac", "null");
			if (me != null && me.banned) return "ERROR423";
			if (bannedMacs.contains(mac)) return "ERROR403";
			boolean nou = me == null;
			if (nou) {
				me = new User();
				me.pin = pin.equals("NULL") || pin.isEmpty() ? newPin("B") : pin;
				users.put(me.pin, me);
				User amb = user(q.get("embajador"));
				if (amb != null && amb != me) amb.tokens += BONUS_EMBAJADOR;
			}
			String phone = q.getOrDefault("phone", "null");
			if (!phone.equals("null") && !phone.isEmpty() && !digits(phone).equals(digits(me.phone))) { me.phone = phone; me.validated = false; }
			if (q.containsKey("prefix")) me.prefix = q.get("prefix");
			me.mac = mac;
			me.lastSession = now;
			// one value per SW.POS_* index: 0 register ok, 1 app version ok, 2 tokens, 3 mode retrib (1 on),
			// 4 tokens per IM, 5 eq change, 6/7 minimum donation / cash-out in euros, 8 daily bonus, 9 unused,
			// 10..12 interstitial tokens / min / decrement
			int[] v = { 1, 1, me.tokens, 1, TOKENS_PER_IM, 1, 0, 10, 50, 0, 100, 10, 5 };
			StringBuilder b = new StringBuilder("OK," + me.pin);
			for (int x : v) b.append(',').append(x);
			return b.toString();
		}
		}
		if (me == null) return path.startsWith("/media/") ? null : "ERROR404"; // every call below needs a registered PIN
		String ban = banned(me);
		switch (path) {
		case "/user/validation_request": {
			String phone = q.get("phone"), key = Long.toHexString(rnd.nextLong() & 0xffffffffffL);
			validationKeys.put(digits(phone), key + SEP + me.pin);
			smsSent.add(new String[] { "" + nextId++, "braralio", phone, "This is your braralio ID NUM:" + phone + " ID:" + key, "" + now });
			return "OK";
		}
		case "/user/validate": {
			String k = validationKeys.get(digits(q.get("phone")));
			if (k == null || !k.equals(q.get("key") + SEP + me.pin)) return "ERROR404";
			validationKeys.remove(digits(q.get("phone")));
			me.phone = q.get("phone");
			me.validated = true;
			credits.merge(digits(me.phone), CREDITS_ON_VALIDATION, Integer::sum);
			return "OK";
		}
		case "/user/match": {
			List<String> l = new ArrayList<>();
			for (String ph : q.getOrDefault("phones", "").split(SEP, -1))
				for (User u : users.values())
					if (digits(ph).length() >= 6 && digits(ph).equals(digits(u.phone)) && u != me) l.add(enc(ph) + SEP + u.pin);
			return "OK" + (l.isEmpty() ? "" : "," + String.join(",", l));
		}
		case "/user/get": {
			User u = user(q.get("target"));
			return u == null ? "ERROR404" : "OK," + u.pin + "," + enc(u.name) + "," + enc(u.mail) + "," + u.anon + "," + (images.containsKey(u.pin) ? 1 : 0) + "," + u.lastSession;
		}
		case "/user/anonymous": {
			User a = user(q.get("author"));
			if (a == null) return "ERROR404";
			Group g = groups.get(q.getOrDefault("group", ""));
			return "OK," + (g != null && g.open && g.anon.getOrDefault(a.pin, 0) > 0 ? 1 : 0);
		}
		case "/user/update":
			me.pass = q.getOrDefault("pass", me.pass); me.name = q.getOrDefault("name", me.name); me.mail = q.getOrDefault("mail", me.mail);
			me.anon = num(q.get("anonymous"), me.anon);
			return "OK";
		case "/user/block": {
			User u = user(q.get("target"));
			if (u == null) return "ERROR404";
			if (num(q.get("state"), 0) == 1) me.blocked.add(u.pin); else me.blocked.remove(u.pin);
			return "OK,1";
		}
		case "/media/profile_upload": {
			String t = q.getOrDefault("target", pin).toUpperCase();
			Group g = groups.get(t);
			if (!t.equals(me.pin) && (g == null || !g.members.containsKey(me.pin))) return "ERROR401";
			images.put(t, body);
			if (g != null) for (String m : g.members.keySet()) if (!m.equals(me.pin)) event(m, 104, g.pin + SEP + me.pin + SEP + enc(userName(me)));
			return "OK";
		}
		case "/media/profile_get": return images.get(q.getOrDefault("target", "").toUpperCase());
		case "/media/upload": {
			String id = (nextId++) + "_" + q.getOrDefault("name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
			media.put(id, body);
			return "OK," + id;
		}
		case "/media/get": case "/media/get_thumbnail": return media.get(q.get("file_id"));
		case "/link/request": {
			User u = user(q.get("target"));
			if (u == null) return "ERROR404";
			for (Link l : links) if (!l.group && l.from.equals(me.pin) && l.to.equals(u.pin) && l.state >= 0) return "OK";
			if (u.blocked.contains(me.pin)) return "OK"; // a blocked sender is not told
			Link l = new Link(); l.from = me.pin; l.to = u.pin; l.ts = now; links.add(l);
			event(u.pin, 3, me.pin + SEP + enc(userName(me)));
			return "OK";
		}
		case "/link/pending": {
			List<String> l = new ArrayList<>();
			for (Link k : links) {
				if (k.state != 0 || !k.to.equals(me.pin)) continue;
				if (k.group) {
					Group g = groups.get(k.from);
					l.add(g.pin + SEP + g.admin + SEP + 1 + SEP + enc(g.name) + SEP + "null" + SEP + "null" + SEP + k.ts + SEP + members(g));
				} else {
					User u = users.get(k.from);
					l.add(u.pin + SEP + u.pin + SEP + 0 + SEP + enc(u.name) + SEP + enc(u.phone) + SEP + enc(u.mail) + SEP + k.ts + SEP);
				}
			}
			return list(l);
		}
		case "/link/accept": case "/link/block": {
			String t = q.getOrDefault("target", "").toUpperCase();
			boolean accept = path.endsWith("accept");
			for (Link k : links) if (k.state == 0 && k.from.equals(t) && k.to.equals(me.pin)) {
				k.state = accept ? 1 : -1;
				if (accept && !k.group) event(t, 4, me.pin + SEP + enc(userName(me)));
				if (!accept && !k.group) me.blocked.add(t);
				return "OK,1";
			}
			return "OK,0";
		}
		case "/link/state": {
			String t = q.getOrDefault("target", "").toUpperCase();
			int st = -1;
			for (Link k : links) if (!k.group && ((k.from.equals(me.pin) && k.to.equals(t)) || (k.from.equals(t) && k.to.equals(me.pin)))) st = Math.max(st, k.state);
			return "OK," + st;
		}
		case "/group/create": {
			Group g = new Group(); g.pin = newPin("G"); g.name = q.getOrDefault("name", "null"); g.admin = me.pin;
			g.members.put(me.pin, userName(me));
			groups.put(g.pin, g);
			for (String m : q.getOrDefault("members", "").split(";")) invite(g, m, now);
			return "OK," + g.pin;
		}
		case "/group/invite": case "/group/remove": case "/group/leave": case "/group/accept": {
			Group g = groups.get(q.getOrDefault("group", "").toUpperCase());
			if (g == null || g.open) return "ERROR404";
			if (path.equals("/group/accept")) {
				boolean found = false;
				for (Link k : links) if (k.group && k.state == 0 && k.from.equals(g.pin) && k.to.equals(me.pin)) { k.state = 1; found = true; }
				if (!found && !g.members.containsKey(me.pin)) return "ERROR404";
				for (String m : g.members.keySet()) event(m, 101, g.pin + SEP + me.pin + SEP + enc(userName(me)));
				g.members.put(me.pin, userName(me));
				return "OK," + members(g);
			}
			if (!g.members.containsKey(me.pin)) return "ERROR404";
			if (path.equals("/group/invite")) { invite(g, q.get("member"), now); return "OK,1"; }
			String out = path.equals("/group/leave") ? me.pin : q.getOrDefault("member", "").toUpperCase();
			if (g.members.remove(out) == null) return "ERROR404";
			int ev = path.equals("/group/leave") ? 103 : 102;
			User uo = users.get(out);
			for (String m : g.members.keySet()) event(m, ev, g.pin + SEP + out + SEP + enc(uo == null ? out : userName(uo)));
			if (ev == 102) event(out, ev, g.pin + SEP + out + SEP + enc(uo == null ? out : userName(uo)));
			if (out.equals(g.admin) && !g.members.isEmpty()) g.admin = g.members.keySet().iterator().next();
			return "OK,1";
		}
		case "/events/get": {
			Deque<String> d = events.remove(me.pin);
			return list(d == null ? new ArrayList<>() : d);
		}
		case "/im/send": {
			if (ban != null) return ban;
			String dest = q.getOrDefault("dest", "").toUpperCase();
			Msg m = new Msg(); m.id = nextId++; m.from = me.pin; m.ts = now; m.type = num(q.get("type"), 2); m.size = num(q.get("size"), 0);
			m.text = q.getOrDefault("text", "");
			Group g = groups.get(dest);
			if (g != null) {
				if (!g.members.containsKey(me.pin)) return "ERROR404";
				m.from = g.pin; m.label = g.name; m.group = 1; m.userGroup = me.pin;
				if (g.open) { m.open = 1; m.alias = g.members.get(me.pin); g.history.add(m); }
				for (String t : g.members.keySet()) if (!t.equals(me.pin)) queue(t, m);
			} else {
				User u = users.get(dest);
				if (u == null) return "ERROR404";
				m.label = me.phone;
				if (!u.blocked.contains(me.pin)) queue(u.pin, m);
			}
			imState.put(m.id, 1);
			imSender.put(m.id, me.pin);
			me.tokens += TOKENS_PER_IM;
			return "OK," + m.id;
		}
		case "/im/pending": {
			List<Msg> queued = pending.getOrDefault(me.pin, new ArrayList<>()), l = new ArrayList<>();
			if (!queued.isEmpty()) l.add(queued.remove(0)); // one a request: each IM has its own event
			List<String> f = new ArrayList<>();
			for (Msg m : l) {
				f.add(msgField(m));
				if (imState.get(m.id) != null && imState.get(m.id) < 2) {
					imState.put(m.id, 2);
					event(imSender.get(m.id), 2, m.id + SEP + 2);
				}
			}
			return list(f);
		}
		case "/im/state": {
			List<String> f = new ArrayList<>();
			for (String s : q.getOrDefault("ids", "").split(";")) {
				long id = num(s, -1);
				f.add(id + SEP + (me.pin.equals(imSender.get(id)) ? imState.get(id) : -1));
			}
			return list(f);
		}
		case "/im/ack": {
			long id = num(q.get("id"), -1);
			if (imState.containsKey(id) && num(q.get("status"), -1) == 0) imState.put(id, 2);
			return "OK";
		}
		case "/im/last": {
			Group g = groups.get(q.getOrDefault("group", "").toUpperCase());
			if (g == null || !g.members.containsKey(me.pin)) return "ERROR404";
			int off = num(q.get("offset"), 0), cnt = num(q.get("count"), 25), end = Math.max(0, g.history.size() - off);
			List<String> f = new ArrayList<>();
			for (Msg m : g.history.subList(Math.max(0, end - cnt), end)) f.add(msgField(m));
			return list(f);
		}
		case "/im/report": {
			User a = user(q.get("author"));
			if (a == null) return "ERROR404";
			reports.add(me.pin + "," + a.pin + "," + q.get("id") + "," + q.get("type") + "," + now);
			a.reporters.add(me.pin);
			if (a.reporters.size() >= REPORTS_TO_BAN) { a.banned = true; bannedMacs.add(a.mac); }
			return "OK,1";
		}
		case "/opengroup/list": {
			List<String> f = new ArrayList<>();
			for (Group g : groups.values()) if (g.open) f.add(groupFields(g, me.pin).replace(",", SEP));
			return list(f);
		}
		case "/opengroup/subscribe": case "/opengroup/info": case "/opengroup/unsubscribe": {
			Group g = groups.get(q.getOrDefault("group", "").toUpperCase());
			if (g == null || !g.open) return path.equals("/opengroup/subscribe") ? "ERROR," + enc("Channel not found") : "ERROR404";
			if (path.equals("/opengroup/unsubscribe")) {
				if (g.members.remove(me.pin) == null) return "ERROR404";
				g.anon.remove(me.pin);
				return "OK,1";
			}
			if (path.equals("/opengroup/subscribe")) {
				String alias = q.getOrDefault("alias", userName(me));
				for (Map.Entry<String, String> e : g.members.entrySet())
					if (e.getValue().equalsIgnoreCase(alias) && !e.getKey().equals(me.pin)) return "ERROR," + enc("Alias already in use: " + alias);
				g.members.put(me.pin, alias);
				g.anon.put(me.pin, num(q.get("anon"), 0));
			}
			return "OK," + groupFields(g, me.pin);
		}
		case "/news/publish": {
			Msg m = new Msg(); m.id = nextId++; m.from = me.pin; m.label = me.phone; m.ts = now; m.type = num(q.get("type"), 1229);
			m.size = num(q.get("size"), 0); m.text = q.getOrDefault("text", "");
			int n = 0;
			for (String d : q.getOrDefault("dests", "").split(",")) { User u = user(d.trim()); if (u != null && u != me && !u.blocked.contains(me.pin)) { queue(u.pin, m); n++; } }
			publications.add(m.id + "," + me.pin + "," + n);
			return "OK," + m.id + "," + n;
		}
		case "/tokens/bonus": {
			if (now - me.lastBonus < DAY) return "ERROR429";
			me.lastBonus = now;
			me.tokens += Math.max(0, num(q.get("n"), 0));
			return "OK," + me.tokens;
		}
		case "/ong/list": {
			List<String> f = new ArrayList<>();
			for (String[] o : ngos) if (o[0].equals(q.get("country")) && !f.contains(o[1])) f.add(o[1]);
			return list(f);
		}
		case "/ong/info": {
			String[] best = null;
			for (String[] o : ngos) if (o[1].equals(q.get("id")) && (best == null || o[2].equals(q.get("lang")))) best = o;
			return best == null ? "null" : "OK," + best[1] + ",9&c3" + best[3] + ",9&c3" + best[4];
		}
		case "/ong/donate": case "/ong/cashout": {
			if (ban != null) return ban;
			boolean donate = path.equals("/ong/donate");
			if (donate) {
				boolean known = false;
				for (String[] o : ngos) known |= o[0].equals(q.get("country")) && o[1].equals(q.get("id"));
				if (!known) return "-69";
			} else {
				if (q.getOrDefault("entity", "").isBlank() || q.getOrDefault("account", "").isBlank()) return "-69";
				if (!me.validated) return "101";
			}
			if (me.tokens <= 0) return "-70";
			String c = code();
			(donate ? donations : cashouts).add(c + "," + me.pin + "," + me.tokens + "," + q);
			me.tokens = 0;
			return "OK," + c;
		}
		}
		return null;
	}

	static void invite(Group g, String member, long now) {
		User u = user(member);
		if (u == null || g.members.containsKey(u.pin)) return;
		for (Link k : links) if (k.group && k.state == 0 && k.from.equals(g.pin) && k.to.equals(u.pin)) return;
		Link l = new Link(); l.from = g.pin; l.to = u.pin; l.group = true; l.ts = now; links.add(l);
		event(u.pin, 3, g.pin + SEP + enc(g.name));
	}

	static void queue(String to, Msg m) {
		pending.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
		event(to, 1, "" + m.id);
	}
}
