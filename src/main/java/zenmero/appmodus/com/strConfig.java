/*
 * Holds what the screens share: the app folder name, a shared social adapter, the numeric id of
 * each menu entry, and two static functions that turn ids into entries and screens. getMenu
 * chooses its entries by whether Manger.login_check finds a stored session. getoMenu maps an id to
 * an Intent, fills extras from the stored profile for the card and map entries, and starts it.
 * Log-out deletes the session file itself before going home, so any later getMenu call shows the
 * logged-out entries.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONObject;

/**
 * Shared settings: the app's folder on external storage, the social adapter, the menu entries and
 * the screens they open.
 */
public class strConfig {
	/**
	 * Manager builds its cache and session paths under this folder name on external storage.
	 */
	public static final String name = "Zenmero";

	public static SocialAuthAdapter adapter;

	/**
	 * getMenu stores these ids as strings, getoMenu switches on them and QuickAction filters on
	 * them, so each value must stay distinct.
	 */
	public static final int vueAccueil = 1;
	public static final int vueHistorique = 2;
	public static final int vueSetting = 3;
	public static final int vueNotification = 4;
	public static final int vueMeConnecter = 5;
	public static final int vueCreerCompte = 6;
	public static final int vueAprops = 7;
	public static final int vueMonEntreprise = 8;
	public static final int vueCarteVisite = 9;
	public static final int vuePositionGeographique = 10;
	public static final int vueMotPasse = 11;
	public static final int vueMeDeconnecter = 12;
	public static final int vueInfos = 13;
	public static final int vueFacebook = 14;
	public static final int vueEmail = 15;

	private static final String lienStore = "https://play.google.com/store/apps/details?id=zenmero.appmodus.com";

	public static String getSkey(String a, String androidId) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest((a + androidId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives an empty key.
			return "";
		}
	}

	private static void ajouter(ArrayList<classCategorie> list, int id, String titre) {
		// Only the id and the title are set; the other six fields are empty strings.
		list.add(new classCategorie(String.valueOf(id), titre, "", "", "", "", "", ""));
	}

	public static ArrayList<classCategorie> getMenu(ArrayList<classCategorie> list, Context context, String s) {
		// Logged out, the list gets the four shared entries plus log-in, sign-up and about, 7 in
		// all. Logged in, it gets the four plus six account entries, 10 in all. Entries are
		// appended to the list passed in, so callers pass a fresh one.
		boolean connecte = new Manger(context).login_check() != null;
		ajouter(list, vueAccueil, "Accueil");
		ajouter(list, vueHistorique, "Historique");
		ajouter(list, vueSetting, "Paramètres");
		ajouter(list, vueNotification, "Notifications");
		if (!connecte) {
			ajouter(list, vueMeConnecter, "Me connecter");
			ajouter(list, vueCreerCompte, "Créer un compte");
			ajouter(list, vueAprops, "À propos");
		} else {
			ajouter(list, vueMonEntreprise, "Mon entreprise");
			ajouter(list, vueCarteVisite, "Carte de visite");
			ajouter(list, vuePositionGeographique, "Position géographique");
			ajouter(list, vueMotPasse, "Mot de passe");
			ajouter(list, vueMeDeconnecter, "Me déconnecter");
			ajouter(list, vueInfos, "Infos");
		}
		return list;
	}

	private static JSONObject profil(Context context) {
		Manger mg = new Manger(context);
		JSONObject joContact = mg.login_check();
		// With no session, or a profile that fails to parse, an empty object is returned, so the
		// optString calls below give empty strings instead of throwing.
		if (joContact == null)
			return new JSONObject();
		try {
			return mg.getData_login(joContact.getString("data"));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	public static void getoMenu(Context context, int id, Activity activity) {
		Intent monIntent = null;
		// An id with no case, or vueFacebook, which shares directly, leaves monIntent null, so
		// nothing is started at the end.
		switch (id) {
		case vueAccueil:
			monIntent = new Intent(context, MainActivity.class);
			break;
		case vueHistorique:
			monIntent = new Intent(context, HistoriqueActivity.class);
			break;
		// Settings and notifications open the same screen.
		case vueSetting:
		case vueNotification:
			monIntent = new Intent(context, ParametreActivity.class);
			break;
		case vueMeConnecter:
			monIntent = new Intent(context, connecter.class);
			break;
		case vueCreerCompte:
			monIntent = new Intent(context, Guide_Inscription_Activity.class);
			break;
		case vueMeDeconnecter:
			// This is the same file login_check reads; deleting it is the whole of log-out, and
			// login_check then returns null.
			File file = new File(Environment.getExternalStorageDirectory(), name + "/" + "connect/connect.txt");
			if (file.exists()) {
				file.delete();
			}
			monIntent = new Intent(context, MainActivity.class);
			break;
		case vueMonEntreprise:
			monIntent = new Intent(context, ListProfilActivity.class);
			break;
		case vueMotPasse:
			monIntent = new Intent(context, change_psw.class);
			break;
		case vuePositionGeographique: {
			JSONObject jo = profil(context);
			monIntent = new Intent(context, article.class);
			monIntent.putExtra("lien", "");
			monIntent.putExtra("type", "120");
			// The profile's lat and lng are passed as strings, empty when the profile lacks them.
			monIntent.putExtra("lat", jo.optString("lat", ""));
			monIntent.putExtra("lng", jo.optString("lng", ""));
			break;
		}
		case vueCarteVisite: {
			JSONObject jo = profil(context);
			monIntent = new Intent(context, contact.class);
			// The profile's French keys map to English extras (nom to name, secteur to function,
			// adresse to address). Each missing key becomes "".
			monIntent.putExtra("name", jo.optString("nom", ""));
			monIntent.putExtra("function", jo.optString("secteur", ""));
			monIntent.putExtra("phone", jo.optString("telephone", ""));
			monIntent.putExtra("mobile", jo.optString("mobile", ""));
			monIntent.putExtra("email", jo.optString("email", ""));
			monIntent.putExtra("address", jo.optString("adresse", ""));
			monIntent.putExtra("latitude", jo.optString("lat", ""));
			monIntent.putExtra("longitude", jo.optString("lng", ""));
			monIntent.putExtra("fax", jo.optString("fax", ""));
			monIntent.putExtra("site", jo.optString("site", ""));
			break;
		}
		case vueAprops:
		case vueInfos:
			monIntent = new Intent(context, article.class);
			// About and Infos both open the store link in the article screen.
			monIntent.putExtra("lien", lienStore);
			monIntent.putExtra("type", "");
			break;
		case vueFacebook:
			new ShareOnFacebook(context, activity,
					"Bonjour je vous invite à découvrir l'application ZENMERO, l'annuaire des entreprises.",
					lienStore, "ZENMERO", "",
					"Je vous invite à découvrir l'application ZENMERO sur " + lienStore).share();
			break;
		case vueEmail: {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_SUBJECT, "Partager l'application");
			String description = "Bonjour je vous invite a découvrir l'application ZENMERO sur <br><br>" + lienStore;
			// Html.fromHtml turns the <br> tags into line breaks and gives plain text; the
			// replaceAll then removes any HTML comment left in it.
			String s = String.valueOf(Html.fromHtml(description));
			s = s.replaceAll("(?s)<!--.*?-->", "");
			email.putExtra(Intent.EXTRA_TEXT, s);
			email.setType("text/plain");
			// A chooser lets the user pick the app; any app that takes ACTION_SEND with text/plain
			// can answer.
			monIntent = Intent.createChooser(email, "Choisissez un client de messagerie :");
			break;
		}
		}
		if (monIntent != null)
			context.startActivity(monIntent);
	}
}
