/*
 * Stand-in for the directory's web server (index.php, see ../shared/PROTOCOL.md) and for
 * Google's route service (/maps/api/directions/json), neither of which can be reached here.
 * JDK's HTTP server and org.json: it serves the data of /annuaire.json, held in memory while it runs.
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
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryServer {

	private static final String[] FIELDS = {"id", "nom", "telephone", "mobile", "adresse", "site", "fax", "email", "secteur", "wilaya", "lat", "lng"};
	private static final String[] SEO_FIELDS = {"nom", "secteur", "wilaya", "site", "email", "lat", "lng", "mobile", "telephone", "adresse", "fax"};

	private final HttpServer server;
	private final JSONArray towns, sectors;
	private final JSONArray profiles; // sector and town ids, parent; accounts alone have "psw"

	private DirectoryServer(int port) throws IOException, JSONException {
		String text;
		try (InputStream in = DirectoryServer.class.getResourceAsStream("/annuaire.json")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONObject data = new JSONObject(text);
		towns = data.getJSONArray("wilaya");
		sectors = data.getJSONArray("secteur");
		profiles = data.getJSONArray("profils");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static DirectoryServer start(int port) throws IOException {
		DirectoryServer s;
		try {
			s = new DirectoryServer(port);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		s.server.start();
		return s;
	}

	public String origin() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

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
					reply = post(new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)));
				}
			} else if (query.get("skey") != null) {
				String s = new String(Base64.getDecoder().decode(query.get("skey")), StandardCharsets.UTF_8);
				reply = get(s.split("\\|", -1));
			}
		} catch (RuntimeException | JSONException e) {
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

	private synchronized String get(String[] f) throws JSONException {
		switch (f[0]) {
		case "get": {
			JSONArray w = new JSONArray();
			for (int i = 0; i < towns.length(); i++) w.put(obj("id", towns.getJSONObject(i).get("id"), "titre", towns.getJSONObject(i).get("titre")));
			return obj("wilaya", w, "secteur", sectors).toString();
		}
		case "seo": {
			String word = norm(f[1].trim()), digits = f[1].replaceAll("\\D", "");
			JSONArray found = new JSONArray();
			for (int i = 0; i < profiles.length(); i++) {
				JSONObject p = profiles.getJSONObject(i), out = profile(p);
				boolean hit = !word.isEmpty() && (norm(out.getString("nom")).contains(word) || norm(out.getString("secteur")).contains(word)
						|| norm(out.getString("wilaya")).contains(word) || norm(out.getString("adresse")).contains(word));
				for (String n : new String[] {"telephone", "mobile", "fax"})
					hit |= !digits.isEmpty() && digits.equals(p.optString(n).replaceAll("\\D", ""));
				if (hit) {
					// resultat and contact read the text "null" as a listing without a sector
					if (out.getString("secteur").isEmpty()) out.put("secteur", "null");
					JSONObject o = new JSONObject();
					for (String k : SEO_FIELDS) o.put(k, out.get(k));
					found.put(o);
				}
			}
			return obj("data", found).toString();
		}
		case "add": {
			JSONObject p = byEmail(f[1]);
			if (p == null || p.optString("psw").isEmpty() || !p.optString("psw").equals(f[2]))
				return obj("rst", "Email ou mot de passe incorrect.", "data", "").toString();
			return loggedIn(p);
		}
		case "psw": {
			JSONObject p = byEmail(f[1]);
			if (p == null || !p.optString("id").equals(f[3]))
				return obj("data", "Modification refus\u00e9e : cet email n'est pas celui de votre compte.").toString();
			p.put("psw", f[2]);
			return obj("data", "Votre mot de passe a \u00e9t\u00e9 modifi\u00e9.").toString();
		}
		case "get_prf": {
			JSONArray list = new JSONArray();
			JSONObject account = byId(f[1]);
			if (account != null) list.put(profile(account));
			for (int i = 0; i < profiles.length(); i++)
				if (!f[1].isEmpty() && f[1].equals(profiles.getJSONObject(i).optString("parent"))) list.put(profile(profiles.getJSONObject(i)));
			// ListProfilActivity reads each sector as UTF-8 bytes sent one character per byte
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				o.put("secteur", new String(o.getString("secteur").getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
			}
			return obj("data", list).toString();
		}
		case "add_prf": {
			JSONObject p = new JSONObject();
			p.put("id", newId());
			fill(p, f);
			p.put("parent", f[14]);
			profiles.put(p);
			return obj("rst", "Le profil a \u00e9t\u00e9 ajout\u00e9.", "data", profile(p).toString()).toString();
		}
		case "udp_prf": {
			JSONObject p = byId(f[14]);
			if (p == null) return obj("rst", "Profil introuvable.", "data", "").toString();
			fill(p, f);
			return obj("rst", "Le profil a \u00e9t\u00e9 modifi\u00e9.", "data", profile(p).toString()).toString();
		}
		case "map": {
			JSONObject p = byEmail(f[1]);
			if (p == null) return obj("data", "").toString();
			p.put("lat", f[2]);
			p.put("lng", f[3]);
			return obj("data", profile(p).toString()).toString();
		}
		default:
			return null;
		}
	}

	private synchronized String post(JSONObject j) throws JSONException {
		String action = j.optString("action"), email = j.optString("email");
		JSONObject p = byEmail(email);
		if ("newContact".equals(action)) {
			if (p != null) return obj("rst", "Cet email est d\u00e9j\u00e0 utilis\u00e9.", "data", "").toString();
			p = account(j);
			p.put("psw", j.optString("psw"));
			for (int i = 0; i < sectors.length(); i++)
				if (norm(sectors.getJSONObject(i).getString("titre")).equals(norm(j.optString("activite").trim()))) p.put("secteur", sectors.getJSONObject(i).get("id"));
		} else if ("newSocial".equals(action)) {
			if (p == null) p = account(j);
		} else {
			return null;
		}
		return loggedIn(p);
	}

	private JSONObject account(JSONObject j) throws JSONException {
		JSONObject p = new JSONObject();
		for (String k : FIELDS) p.put(k, "");
		p.put("id", newId());
		p.put("nom", j.optString("contact"));
		p.put("email", j.optString("email"));
		p.put("adresse", j.optString("adresse"));
		p.put("lat", j.optString("lat"));
		p.put("lng", j.optString("lng"));
		p.put("psw", "");
		profiles.put(p);
		return p;
	}

	private static void fill(JSONObject p, String[] f) throws JSONException {
		String[] keys = {null, "email", "nom", "secteur", "telephone", "mobile", "adresse", "wilaya", "site", "fax", "lat", "lng"};
		for (int i = 1; i < keys.length; i++) p.put(keys[i], f[i]);
	}

	private String loggedIn(JSONObject p) throws JSONException {
		return obj("rst", "ok", "data", profile(p).toString()).toString();
	}

	private JSONObject byEmail(String email) throws JSONException {
		for (int i = 0; i < profiles.length(); i++) {
			JSONObject p = profiles.getJSONObject(i);
			if (p.has("psw") && p.optString("email").equalsIgnoreCase(email.trim())) return p;
		}
		return null;
	}

	private JSONObject byId(String id) throws JSONException {
		for (int i = 0; i < profiles.length(); i++) if (profiles.getJSONObject(i).optString("id").equals(id)) return profiles.getJSONObject(i);
		return null;
	}

	private String newId() throws JSONException {
		int max = 0;
		for (int i = 0; i < profiles.length(); i++) max = Math.max(max, Integer.parseInt(profiles.getJSONObject(i).optString("id")));
		return String.valueOf(max + 1);
	}

	/** The PROFILE sent out: all strings, sector and town ids turned into titles. */
	private JSONObject profile(JSONObject p) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : FIELDS) o.put(k, p.optString(k));
		o.put("secteur", title(sectors, p.optString("secteur")));
		o.put("wilaya", title(towns, p.optString("wilaya")));
		return o;
	}

	private static String title(JSONArray list, String id) throws JSONException {
		for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optString("id").equals(id)) return list.getJSONObject(i).optString("titre");
		return "";
	}

	/**
	 * Unlike Google's directions service, which follows roads and also gives legs with distance
	 * and duration, this answers with one route whose only content is an overview_polyline: a
	 * straight line of five evenly spaced points from origin to destination, in Google's encoded
	 * polyline format.
	 */
	private synchronized String route(String from, String to) throws JSONException {
		double[] a = place(from), b = place(to);
		// An end that is neither a "lat,lng" pair nor a town title (accents and case ignored)
		// gives NOT_FOUND, while the real service would also geocode street addresses and place
		// names.
		if (a == null || b == null) return obj("status", "NOT_FOUND", "routes", new JSONArray()).toString();
		StringBuilder sb = new StringBuilder();
		long lat0 = 0, lng0 = 0;
		for (int i = 0; i <= 4; i++) {
			long lat = Math.round((a[0] + (b[0] - a[0]) * i / 4) * 1e5), lng = Math.round((a[1] + (b[1] - a[1]) * i / 4) * 1e5);
			encode(lat - lat0, sb);
			encode(lng - lng0, sb);
			lat0 = lat;
			lng0 = lng;
		}
		return obj("status", "OK", "routes", new JSONArray().put(obj("overview_polyline", obj("points", sb.toString())))).toString();
	}

	private static void encode(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	private double[] place(String s) throws JSONException {
		if (s == null) return null;
		String[] ll = s.split(",");
		try {
			if (ll.length == 2) return new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
		} catch (NumberFormatException e) {
			// a name
		}
		for (int i = 0; i < towns.length(); i++) {
			JSONObject t = towns.getJSONObject(i);
			if (norm(t.getString("titre")).equals(norm(s.trim()))) return new double[] {t.getDouble("lat"), t.getDouble("lng")};
		}
		return null;
	}

	private static String norm(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}
}
