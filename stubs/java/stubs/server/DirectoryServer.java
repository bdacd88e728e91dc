/*
 * Stand-in for the directory's web server (index.php, see /work/shared/PROTOCOL.md) and for
 * Google's route service (/maps/api/directions/json), neither of which can be reached here.
 * Plain JDK only: it serves the data of /annuaire.json, held in memory while it runs.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DirectoryServer {

	private static final String[] FIELDS = {"id", "nom", "telephone", "mobile", "adresse", "site", "fax", "email", "secteur", "wilaya", "lat", "lng"};
	private static final String[] SEO_FIELDS = {"nom", "secteur", "wilaya", "site", "email", "lat", "lng", "mobile", "telephone", "adresse", "fax"};

	private final HttpServer server;
	private final List<Map<String, Object>> towns, sectors;
	private final List<Map<String, Object>> profiles; // sector and town ids, parent; accounts alone have "psw"

	@SuppressWarnings("unchecked")
	private DirectoryServer(int port) throws IOException {
		String text;
		try (InputStream in = DirectoryServer.class.getResourceAsStream("/annuaire.json")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, Object> data = (Map<String, Object>) new Json(text).value();
		towns = (List<Map<String, Object>>) (List<?>) data.get("wilaya");
		sectors = (List<Map<String, Object>>) (List<?>) data.get("secteur");
		profiles = (List<Map<String, Object>>) (List<?>) data.get("profils");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static DirectoryServer start(int port) throws IOException {
		DirectoryServer s = new DirectoryServer(port);
		s.server.start();
		return s;
	}

	public String origin() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange ex) throws IOException {
		String reply = null;
		try {
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			if (ex.getRequestURI().getPath().endsWith("/maps/api/directions/json")) {
				reply = route(query.get("origin"), query.get("destination"));
			} else if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String data = form(body).get("data");
				if (data != null) {
					reply = post((Map<String, Object>) new Json(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).value());
				}
			} else if (query.get("skey") != null) {
				String s = new String(Base64.getDecoder().decode(query.get("skey")), StandardCharsets.UTF_8);
				reply = get(s.split("\\|", -1));
			}
		} catch (RuntimeException e) {
			reply = null;
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		if (reply != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private synchronized String get(String[] f) {
		switch (f[0]) {
		case "get": {
			List<Object> w = new ArrayList<>(), s = new ArrayList<>();
			for (Map<String, Object> t : towns) w.add(obj("id", t.get("id"), "titre", t.get("titre")));
			for (Map<String, Object> t : sectors) s.add(obj("id", t.get("id"), "titre", t.get("titre")));
			return Json.write(obj("wilaya", w, "secteur", s));
		}
		case "seo": {
			String word = norm(f[1].trim()), digits = f[1].replaceAll("\\D", "");
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> p : profiles) {
				Map<String, Object> out = profile(p);
				boolean hit = !word.isEmpty() && (norm(str(out.get("nom"))).contains(word) || norm(str(out.get("secteur"))).contains(word)
						|| norm(str(out.get("wilaya"))).contains(word) || norm(str(out.get("adresse"))).contains(word));
				for (String n : new String[] {"telephone", "mobile", "fax"})
					hit |= !digits.isEmpty() && digits.equals(str(p.get(n)).replaceAll("\\D", ""));
				if (hit) {
					Map<String, Object> o = new LinkedHashMap<>();
					for (String k : SEO_FIELDS) o.put(k, out.get(k));
					found.add(o);
				}
			}
			return Json.write(obj("data", found));
		}
		case "add": {
			Map<String, Object> p = byEmail(f[1]);
			if (p == null || str(p.get("psw")).isEmpty() || !str(p.get("psw")).equals(f[2]))
				return Json.write(obj("rst", "Email ou mot de passe incorrect.", "data", ""));
			return loggedIn(p);
		}
		case "psw": {
			Map<String, Object> p = byEmail(f[1]);
			if (p == null || !str(p.get("id")).equals(f[3]))
				return Json.write(obj("data", "Modification refus\u00e9e : cet email n'est pas celui de votre compte."));
			p.put("psw", f[2]);
			return Json.write(obj("data", "Votre mot de passe a \u00e9t\u00e9 modifi\u00e9."));
		}
		case "get_prf": {
			List<Object> list = new ArrayList<>();
			Map<String, Object> account = byId(f[1]);
			if (account != null) list.add(profile(account));
			for (Map<String, Object> p : profiles)
				if (!f[1].isEmpty() && f[1].equals(p.get("parent"))) list.add(profile(p));
			return Json.write(obj("data", list));
		}
		case "add_prf": {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("id", newId());
			fill(p, f);
			p.put("parent", f[14]);
			profiles.add(p);
			return Json.write(obj("rst", "Le profil a \u00e9t\u00e9 ajout\u00e9.", "data", Json.write(profile(p))));
		}
		case "udp_prf": {
			Map<String, Object> p = byId(f[14]);
			if (p == null) return Json.write(obj("rst", "Profil introuvable.", "data", ""));
			fill(p, f);
			return Json.write(obj("rst", "Le profil a \u00e9t\u00e9 modifi\u00e9.", "data", Json.write(profile(p))));
		}
		case "map": {
			Map<String, Object> p = byEmail(f[1]);
			if (p == null) return Json.write(obj("data", ""));
			p.put("lat", f[2]);
			p.put("lng", f[3]);
			return Json.write(obj("data", Json.write(profile(p))));
		}
		default:
			return null;
		}
	}

	private synchronized String post(Map<String, Object> j) {
		String action = str(j.get("action")), email = str(j.get("email"));
		Map<String, Object> p = byEmail(email);
		if ("newContact".equals(action)) {
			if (p != null) return Json.write(obj("rst", "Cet email est d\u00e9j\u00e0 utilis\u00e9.", "data", ""));
			p = account(j);
			p.put("psw", str(j.get("psw")));
			for (Map<String, Object> s : sectors)
				if (norm(str(s.get("titre"))).equals(norm(str(j.get("activite")).trim()))) p.put("secteur", s.get("id"));
		} else if ("newSocial".equals(action)) {
			if (p == null) p = account(j);
		} else {
			return null;
		}
		return loggedIn(p);
	}

	private Map<String, Object> account(Map<String, Object> j) {
		Map<String, Object> p = new LinkedHashMap<>();
		for (String k : FIELDS) p.put(k, "");
		p.put("id", newId());
		p.put("nom", str(j.get("contact")));
		p.put("email", str(j.get("email")));
		p.put("adresse", str(j.get("adresse")));
		p.put("lat", str(j.get("lat")));
		p.put("lng", str(j.get("lng")));
		p.put("psw", "");
		profiles.add(p);
		return p;
	}

	private static void fill(Map<String, Object> p, String[] f) {
		String[] keys = {null, "email", "nom", "secteur", "telephone", "mobile", "adresse", "wilaya", "site", "fax", "lat", "lng"};
		for (int i = 1; i < keys.length; i++) p.put(keys[i], f[i]);
	}

	private String loggedIn(Map<String, Object> p) {
		return Json.write(obj("rst", "ok", "data", Json.write(profile(p))));
	}

	private Map<String, Object> byEmail(String email) {
		for (Map<String, Object> p : profiles)
			if (p.containsKey("psw") && str(p.get("email")).equalsIgnoreCase(email.trim())) return p;
		return null;
	}

	private Map<String, Object> byId(String id) {
		for (Map<String, Object> p : profiles) if (str(p.get("id")).equals(id)) return p;
		return null;
	}

	private String newId() {
		int max = 0;
		for (Map<String, Object> p : profiles) max = Math.max(max, Integer.parseInt(str(p.get("id"))));
		return String.valueOf(max + 1);
	}

	/** The PROFILE sent out: all strings, sector and town ids turned into titles. */
	private Map<String, Object> profile(Map<String, Object> p) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (String k : FIELDS) o.put(k, str(p.get(k)));
		o.put("secteur", title(sectors, str(p.get("secteur"))));
		o.put("wilaya", title(towns, str(p.get("wilaya"))));
		return o;
	}

	private static String title(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> t : list) if (str(t.get("id")).equals(id)) return str(t.get("titre"));
		return "";
	}

	private synchronized String route(String from, String to) {
		double[] a = place(from), b = place(to);
		if (a == null || b == null) return Json.write(obj("status", "NOT_FOUND", "routes", new ArrayList<>()));
		StringBuilder sb = new StringBuilder();
		long lat0 = 0, lng0 = 0;
		for (int i = 0; i <= 4; i++) {
			long lat = Math.round((a[0] + (b[0] - a[0]) * i / 4) * 1e5), lng = Math.round((a[1] + (b[1] - a[1]) * i / 4) * 1e5);
			encode(lat - lat0, sb);
			encode(lng - lng0, sb);
			lat0 = lat;
			lng0 = lng;
		}
		List<Object> routes = new ArrayList<>();
		routes.add(obj("overview_polyline", obj("points", sb.toString())));
		return Json.write(obj("status", "OK", "routes", routes));
	}

	private static void encode(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	private double[] place(String s) {
		if (s == null) return null;
		String[] ll = s.split(",");
		try {
			if (ll.length == 2) return new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
		} catch (NumberFormatException e) {
			// a name
		}
		for (Map<String, Object> t : towns)
			if (norm(str(t.get("titre"))).equals(norm(s.trim())))
				return new double[] {Double.parseDouble(str(t.get("lat"))), Double.parseDouble(str(t.get("lng")))};
		return null;
	}

	private static String norm(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Just enough JSON: objects, arrays, strings; numbers and literals are kept as their text. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				while (skip() != '}') {
					String k = string();
					skip();
					i++; // ':'
					m.put(k, value());
					if (skip() == ',') i++;
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				while (skip() != ']') {
					l.add(value());
					if (skip() == ',') i++;
				}
				i++;
				return l;
			}
			if (c == '"') return string();
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String lit = s.substring(start, i);
			return lit.equals("null") ? null : lit;
		}

		private char skip() {
			while (Character.isWhitespace(s.charAt(i))) i++;
			return s.charAt(i);
		}

		private String string() {
			StringBuilder b = new StringBuilder();
			i++;
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'n': c = '\n'; break;
					case 't': c = '\t'; break;
					case 'r': c = '\r'; break;
					case 'b': c = '\b'; break;
					case 'f': c = '\f'; break;
					case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
					default: break; // '"', '\\', '/'
					}
				}
				b.append(c);
			}
			return b.toString();
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		private static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				String sep = "";
				for (Object v : (List<?>) o) {
					b.append(sep);
					write(v, b);
					sep = ",";
				}
				b.append(']');
			} else {
				b.append('"');
				for (char c : str(o).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			}
		}
	}
}
