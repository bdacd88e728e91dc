/*
 * Tests the resultat search screen and its on-disk cache under Zenmero/resultat. ouvrir starts
 * resultat and waits until it shows either a filled list or the empty panel2. chercher builds the
 * intent with an empty region and the word as both mot and cat. titres reads the listed titles.
 * The tests search from home and then from results, check case, accent and phone-number matching,
 * and check that empty or failed searches show panel2 while a cached search still works offline.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTestBase {

	/** Opens resultat with the intent and waits for its reply (a list or the empty panel). */
	static resultat ouvrir(Intent i) throws Exception {
		resultat r = Robolectric.buildActivity(resultat.class, i).setup().get();
		ListView liste = (ListView) r.findViewById(R.id.liste);
		// Either outcome ends the wait, so the helper works for both hits and misses.
		waitUntil(() -> liste.getAdapter() != null || r.findViewById(R.id.panel2).getVisibility() == View.VISIBLE);
		return r;
	}

	/** resultat for a word, started as the home screen's search starts it. */
	static resultat chercher(String mot) throws Exception {
		return ouvrir(new Intent(RuntimeEnvironment.getApplication(), resultat.class)
				.putExtra("region", "").putExtra("mot", mot).putExtra("cat", mot));
	}

	static List<String> titres(resultat r) {
		List<String> t = new ArrayList<>();
		ListView liste = (ListView) r.findViewById(R.id.liste);
		// The null check sits in the loop condition, so a screen with no adapter yields an empty
		// list.
		for (int i = 0; liste.getAdapter() != null && i < liste.getAdapter().getCount(); i++) {
			t.add(((classActus) liste.getAdapter().getItem(i)).getTitre());
		}
		return t;
	}

	@Test
	public void wordSearchFromHomeThenFromResults() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner regions = (Spinner) home.findViewById(R.id.sp_region);
		// The region list is loaded from the server first, so the test waits for it before
		// searching.
		waitUntil(() -> regions.getAdapter() != null);
		((EditText) home.findViewById(R.id.etSearchMain)).setText("garage");
		home.findViewById(R.id.btn_Rechercher).performClick();
		resultat r = ouvrir(shadowOf(home).getNextStartedActivity());
		assertEquals(Arrays.asList("Garage Auto Benali"), titres(r));
		assertEquals(View.GONE, r.findViewById(R.id.panel2).getVisibility());
		// Once results are shown the progress dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// accents and case aside; a phone number matches digit for digit
		((EditText) r.findViewById(R.id.etSearchMain)).setText("HOTEL");
		// This search is started from the results screen itself and opens a new resultat.
		r.findViewById(R.id.btn_Rechercher).performClick();
		assertEquals(Arrays.asList("H\u00f4tel El Djazair"), titres(ouvrir(shadowOf(r).getNextStartedActivity())));
		assertEquals(Arrays.asList("Dépannage Auto 24/24"), titres(chercher("0770242424")));
	}

	@Test
	public void noMatchOrFailedDownloadShowsPanel2AndDropsTheCache() throws Exception {
		// Each search is cached here as a text file named after the word.
		File cache = new File(Environment.getExternalStorageDirectory(), "Zenmero/resultat");
		resultat r = chercher("introuvable xyz");
		assertTrue(titres(r).isEmpty());
		assertEquals(View.VISIBLE, r.findViewById(R.id.panel2).getVisibility());
		// An empty result leaves no cache file; the space in the word appears as an underscore in
		// the file name.
		assertFalse(new File(cache, "introuvable_xyz.txt").exists());

		assertEquals(1, titres(chercher("garage")).size());
		// A successful search leaves garage.txt behind for later offline reads.
		assertTrue(new File(cache, "garage.txt").exists());
		System.setProperty("zenmero.serveur", "http://127.0.0.1:1");
		// a cached search is read back without the server, also from a home screen that has no regions
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) home.findViewById(R.id.etSearchMain)).setText("garage");
		home.findViewById(R.id.btn_Rechercher).performClick();
		assertEquals(1, titres(ouvrir(shadowOf(home).getNextStartedActivity())).size());
		// "café" was never cached and the server is now unreachable, so panel2 shows and the list
		// has no adapter.
		r = chercher("caf\u00e9");
		assertEquals(View.VISIBLE, r.findViewById(R.id.panel2).getVisibility());
		assertNull(((ListView) r.findViewById(R.id.liste)).getAdapter());
	}
}
