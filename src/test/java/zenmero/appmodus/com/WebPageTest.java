/*
 * Tests the article web page as opened from a search result row and from the listing card. The
 * site button loads the listing's address, the address button loads a generated map page with lat
 * and lng fields and geo.js, and the email button starts a chooser for the listing's mail. page
 * opens article from an intent and checks that the bottom bar stays hidden on these pages.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebPageTest extends AppTestBase {

	static ShadowWebView page(Intent i) {
		article a = Robolectric.buildActivity(article.class, i).setup().get();
		// These pages hide the bottom bar that the position page shows.
		assertEquals(View.GONE, a.findViewById(R.id.llBottom).getVisibility());
		return shadowOf((WebView) a.findViewById(R.id.wvArticles));
	}

	@Test
	public void rowButtonsAndCardOpenSiteMapAndMail() throws Exception {
		resultat r = SearchTest.chercher("garage");
		ListView liste = (ListView) r.findViewById(R.id.liste);
		// The row view is built straight from the adapter so its buttons can be clicked.
		View ligne = liste.getAdapter().getView(0, null, liste);

		ligne.findViewById(R.id.btn_site).performClick();
		assertEquals("www.garage-benali.dz", page(shadowOf(r).getNextStartedActivity()).getLastLoadedUrl());

		ligne.findViewById(R.id.btn_adresse).performClick();
		ShadowWebView carte = page(shadowOf(r).getNextStartedActivity());
		// The map page is loaded as data, not from a URL.
		assertNull(carte.getLastLoadedUrl());
		String html = carte.getLastLoadDataWithBaseURL().data;
		// Coordinates are written with four decimals, so 36.758 appears as "36.7580".
		assertTrue(html.contains("value='36.7580' id='lat'"));
		assertTrue(html.contains("value='3.0600' id='lng'"));
		assertTrue(html.contains("geo.js"));

		ligne.findViewById(R.id.btn_email).performClick();
		// The chooser wraps the mail intent, which carries the address as a one-element array.
		Intent mail = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"contact@garage-benali.dz"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// Clicking the row opens the listing card.
		liste.performItemClick(ligne, 0, 0);
		contact c = Robolectric.buildActivity(contact.class, shadowOf(r).getNextStartedActivity()).setup().get();
		assertEquals("www.garage-benali.dz", page(ContactTest.clic(c, R.id.envoiSite)).getLastLoadedUrl());
		// a link without a type
		assertEquals("www.garage-benali.dz", page(new Intent(c, article.class).putExtra("lien", "www.garage-benali.dz")).getLastLoadedUrl());
	}
}
