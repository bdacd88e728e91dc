/*
 * Drives the geographic position screen end to end. positionTapee opens the menu, clicks the grid
 * entry whose category id is the position view, and opens article with the intent the menu
 * started. It checks the initial map page, then calls the page's JavaScript interface as if the
 * map reported a tap. The tests press validate and read the session back through Manger, once with
 * the server reachable and once with it unreachable or sending an unreadable reply.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PositionTest extends AppTestBase {

	/** Menu (logged in) → "Position géographique" → article type "120"; the page reports a tap at lat, lng. */
	static article positionTapee(String lat, String lng) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grille = (GridView) menu.findViewById(R.id.gridviewDP);
		// The scan has no upper bound, so it needs the position category to be in the grid; n ends
		// as that item's index.
		int n = 0;
		while (!((classCategorie) grille.getAdapter().getItem(n)).getidCategory().equals(String.valueOf(strConfig.vuePositionGeographique))) {
			n++;
		}
		// The same index is passed as both position and row id.
		grille.performItemClick(null, n, n);
		// The menu's shadow hands back the intent the click started, so article opens exactly as
		// the menu asked.
		article a = Robolectric.buildActivity(article.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		WebView carte = (WebView) a.findViewById(R.id.wvArticles);
		// Before any tap the page carries a lat field of 36.7650, the value the failure test later
		// still finds in the session.
		assertTrue(shadowOf(carte).getLastLoadDataWithBaseURL().data.contains("value='36.7650' id='lat'"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llBottom).getVisibility());
		// The activity registers the interface under "HTMLOUT"; calling showLat and showLng here
		// plays the part of the page's script reporting the tapped point.
		article.MyJavaScriptInterface page = (article.MyJavaScriptInterface) shadowOf(carte).getJavascriptInterface("HTMLOUT");
		page.showLat(lat);
		page.showLng(lng);
		return a;
	}

	/**
	 * Rebuilds the session each call from the stored login reply, decoding its "data" field with
	 * getData_login.
	 */
	static JSONObject session() throws Exception {
		Manger mg = new Manger(RuntimeEnvironment.getApplication());
		return mg.getData_login(mg.login_check().getString("data"));
	}

	@Test
	public void validerSavesThePositionOnServerAndSession() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		positionTapee("36.800000", "3.100000").findViewById(R.id.btn_valider).performClick();
		// The save is asynchronous, so the test polls until the success toast appears.
		waitUntil(() -> "Position enregistrer avec succ\u00e9s".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("36.800000", session().getString("lat"));
		assertEquals("3.100000", session().getString("lng"));
		// The name is unchanged, so only the coordinates were replaced.
		assertEquals("Karim Benali", session().getString("nom"));
	}

	@Test
	public void failedDownloadKeepsSessionAndShowsError() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		article a = positionTapee("36.8", "3.1");
		// Port 1 on localhost refuses connections, so the next download fails.
		System.setProperty("zenmero.serveur", "http://127.0.0.1:1");
		a.findViewById(R.id.btn_valider).performClick();
		ProgressDialog attente = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil(() -> "l'application ne parvient pas se connecter au serveur.".equals(String.valueOf(shadowOf(attente).getMessage())));
		assertTrue(attente.isShowing());
		// On failure no toast is shown and the session keeps its earlier lat.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("36.7650", session().getString("lat"));

		// a reply that is not the expected JSON, as the cache kept it
		new Manger(a).createFile_sans_cry("map", "map.txt", "Erreur interne");
		// With the unparseable text in the cache, the second click must end in the same connection
		// error.
		a.findViewById(R.id.btn_valider).performClick();
		ProgressDialog illisible = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil(() -> "l'application ne parvient pas se connecter au serveur.".equals(String.valueOf(shadowOf(illisible).getMessage())));
	}
}
