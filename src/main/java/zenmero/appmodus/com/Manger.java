/*
 * Gathers the helpers the screens share: keys built with Base64 and URL-encoding, a file cache
 * under the app folder on external storage, GET and POST requests, and the session kept in
 * connect/connect.txt. ouvrir sends every request URL through serveur, so one system property can
 * point all traffic at another origin. downloadPage answers from the cache file when it exists and
 * fetches only otherwise, while downloadPage_post always fetches; both store non-empty replies.
 * login_check, sKey and upd_data read or write the same session file, so a log-in reply stored
 * under connect/connect is then seen by sKey.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers of the screens: the server keys, the cache on external storage, the HTTP
 * requests, the stored session, the phone's position and the account pop-up.
 */
public class Manger {
	/**
	 * Used only to reach system services (location and connectivity); the file helpers go to
	 * external storage directly.
	 */
	Context ctx;

	public Manger(Context context) {
		ctx = context;
	}

	// ----- Keys

	public String encodeBase64_sansurl(String s) {
		try {
			// NO_WRAP keeps line breaks out of the key. For example, "a|b" gives "YXxi".
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			// An encoding failure returns an empty key instead of throwing.
			return "";
		}
	}

	public String sKey_sans_sid(String s) {
		try {
			// The Base64 text can hold '+', '/' and '=', which would change meaning in a query
			// string, so it is URL-encoded as well.
			return URLEncoder.encode(encodeBase64_sansurl(s), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Appends '|' and the logged-in profile's id before encoding. With no session, or no readable
	 * id, sid stays empty and the encoded text ends in "|".
	 */
	public String sKey(String s) {
		String sid = "";
		JSONObject joContact = login_check();
		if (joContact != null) {
			try {
				sid = getData_login(joContact.getString("data")).getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sKey_sans_sid(s + "|" + sid);
	}

	/**
	 * Same encoding as sKey, with the password in place of the session id, since no session exists
	 * yet.
	 */
	public String login(String s, String psw) {
		return sKey_sans_sid(s + "|" + psw);
	}

	// ----- Server setting

	/**
	 * When the system property zenmero.serveur is set, replaces the scheme, host and port of url
	 * with it and keeps the path and query; otherwise returns url unchanged.
	 */
	public static String serveur(String url) {
		String origine = System.getProperty("zenmero.serveur");
		if (origine == null || origine.length() == 0 || url == null)
			return url;
		// Trailing slashes are dropped so that joining with a path that starts with '/' never
		// doubles the slash.
		while (origine.endsWith("/"))
			origine = origine.substring(0, origine.length() - 1);
		int debut = url.indexOf("://");
		// A URL with no scheme is returned unchanged.
		if (debut < 0)
			return url;
		int chemin = url.indexOf('/', debut + 3);
		int question = url.indexOf('?', debut + 3);
		if (chemin < 0 || (question >= 0 && question < chemin))
			chemin = question;
		if (chemin < 0)
			return origine;
		String reste = url.substring(chemin);
		if (reste.startsWith("?"))
			reste = "/" + reste;
		return origine + reste;
	}

	// ----- Files under <external storage>/<strConfig.name>/

	private static File dossier(String dossier) {
		// strConfig's log-out deletes connect/connect.txt by building the same path itself, so
		// both places must keep the same layout.
		return new File(Environment.getExternalStorageDirectory(), strConfig.name + "/" + dossier);
	}

	public String readFile(String dossier, String fichier) throws IOException {
		File file = new File(dossier(dossier), fichier);
		// A missing file gives null rather than an exception; downloadPage reads null as "not
		// cached" and login_check reads it as "no session".
		if (!file.exists())
			return null;
		InputStream in = new FileInputStream(file);
		try {
			return lire(in);
		} finally {
			in.close();
		}
	}

	public void createFile_sans_cry(String dossier, String fichier, String text) {
		// The boolean from ecrire is dropped, so callers never learn of a failed write.
		ecrire(dossier, fichier, text);
	}

	private static boolean ecrire(String dossier, String fichier, String text) {
		// Null text writes nothing, so no empty file is created.
		if (text == null)
			return false;
		try {
			File dir = dossier(dossier);
			// Creates the folder chain on the first write. If that fails, the failure shows up as
			// the IOException from FileOutputStream.
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, fichier));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String lire(InputStream in) throws IOException {
		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two 4096-byte reads is still decoded whole.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1)
			buf.write(b, 0, n);
		return buf.toString("UTF-8");
	}

	// ----- Requests, cached in <dossier>/<fichier>.txt

	public String downloadPage(String dossier, String fichier, String url) {
		try {
			// Once the .txt file exists, this method never fetches the URL again, until the file
			// is deleted or rewritten by a POST to the same name.
			String cache = readFile(dossier, fichier + ".txt");
			if (cache != null)
				return cache;
			return reponse(ouvrir(url), dossier, fichier);
		} catch (Exception e) {
			// Any failure, of the cache or of the network, gives "", which callers cannot tell
			// apart from an empty reply.
			e.printStackTrace();
			return "";
		}
	}

	public String downloadPage_post(String dossier, String fichier, String url, String data) {
		try {
			HttpURLConnection con = ouvrir(url);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The whole payload travels in one form field named data, URL-encoded so that '&' or
			// '=' inside it cannot split the body.
			byte[] corps = ("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8");
			OutputStream out = con.getOutputStream();
			try {
				out.write(corps);
			} finally {
				out.close();
			}
			return reponse(con, dossier, fichier);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection ouvrir(String url) throws IOException {
		// Every request goes through serveur here; this is how the tests send traffic to their
		// local server.
		HttpURLConnection con = (HttpURLConnection) new URL(serveur(url)).openConnection();
		// Both timeouts are in milliseconds: 10 s to connect and 20 s for each read.
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		return con;
	}

	/** Reads the reply and, when it is not empty, keeps it in <dossier>/<fichier>.txt. */
	private static String reponse(HttpURLConnection con, String dossier, String fichier) throws IOException {
		String rep;
		try {
			InputStream in = con.getInputStream();
			try {
				rep = lire(in);
			} finally {
				in.close();
			}
		} finally {
			// disconnect runs in finally, so the connection is released even when reading throws.
			con.disconnect();
		}
		// Empty replies are not stored, so downloadPage fetches again next time instead of serving
		// an empty cache hit.
		if (rep.length() > 0)
			ecrire(dossier, fichier + ".txt", rep);
		return rep;
	}

	// ----- Session: connect/connect.txt

	public JSONObject login_check() {
		try {
			String txt = readFile("connect", "connect.txt");
			if (txt == null)
				return null;
			JSONObject jo = new JSONObject(txt);
			// The data field holds the profile as a JSON string inside the outer object, so it
			// needs a second parse.
			JSONObject profil = getData_login(jo.getString("data"));
			// A session counts only when both parses succeed and the profile has a non-empty id;
			// any exception also means logged out.
			if (profil.optString("id", "").length() == 0)
				return null;
			return jo;
		} catch (Exception e) {
			return null;
		}
	}

	public JSONObject getData_login(String data) throws JSONException {
		return new JSONObject(data);
	}

	public boolean upd_data(String data) {
		try {
			JSONObject profil = getData_login(data);
			// A profile without an id is refused, so a stored session will pass login_check. The
			// whole file is replaced by {rst: ok, data}.
			if (profil.optString("id", "").length() == 0)
				return false;
			JSONObject jo = new JSONObject();
			jo.put("rst", "ok");
			jo.put("data", data);
			return ecrire("connect", "connect.txt", jo.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// ----- Phone

	public double[] getMyPhonePosition() throws Exception {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// Only last known fixes are used, GPS first and network second; no new fix is requested.
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null)
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (loc == null)
			throw new Exception("Position inconnue");
		return new double[] { loc.getLatitude(), loc.getLongitude() };
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	// ----- Account pop-up

	public QuickAction creatMenu(Activity activity, View anchor, String titre) {
		// The entries come from strConfig.getMenu for the current session; the caller shows the
		// pop-up with show(anchor).
		return new QuickAction(activity);
	}
}
