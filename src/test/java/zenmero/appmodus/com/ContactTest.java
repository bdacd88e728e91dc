/*
 * Opens a contact card from the first row of a search and checks what it shows and what each
 * action button starts. carte() chains a search, a tap on row 0 and the card built from the
 * started intent. texte(), clic() and icone() then read a field, press a button and capture the
 * started intent, or name the drawable resource behind the sector icon. Cards are checked with all
 * fields filled, with missing fields and a single number, and as the viewer's own listing.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactTest extends AppTestBase {

	/** The card of the first result for the word, opened by a tap on its row. */
	static contact carte(String mot) throws Exception {
		resultat r = SearchTest.chercher(mot);
		((ListView) r.findViewById(R.id.liste)).performItemClick(null, 0, 0);
		// The card is built from whatever intent the row tap started, so it shows that row's
		// listing.
		return Robolectric.buildActivity(contact.class, shadowOf(r).getNextStartedActivity()).setup().get();
	}

	static String texte(contact c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	static Intent clic(contact c, int id) {
		c.findViewById(id).performClick();
		return shadowOf(c).getNextStartedActivity();
	}

	static String icone(contact c) {
		// Maps the background drawable back to its resource entry name, so tests compare a name
		// such as s3 rather than a numeric id.
		return c.getResources().getResourceEntryName(shadowOf(c.findViewById(R.id.ivImage).getBackground()).getCreatedFromResId());
	}

	@Test
	public void cardOfAResultRowShowsItsFieldsAndActions() throws Exception {
		contact c = carte("garage");
		assertEquals("GARAGE AUTO BENALI", texte(c, R.id.txtTitre));
		assertEquals("021 45 67 89", texte(c, R.id.txtTel1));
		assertEquals("0550 98 76 54", texte(c, R.id.txtTel2));
		assertEquals("021 45 67 90", texte(c, R.id.txtTel3));
		assertEquals("contact@garage-benali.dz", texte(c, R.id.txtEmail));
		assertEquals("5 rue Hassiba Ben Bouali, Alger", texte(c, R.id.txtAdresse));
		assertEquals("Secteur : M\u00e9canique", texte(c, R.id.txtSecteur));
		assertEquals("s3", icone(c));
		// With nobody logged in, the edit button is hidden.
		assertEquals(View.GONE, c.findViewById(R.id.ivImage_modifier).getVisibility());

		// The call button opens a chooser of numbers. Three numbers are shown but two are offered,
		// with spaces stripped, so "0550 98 76 54" becomes "0550987654".
		c.findViewById(R.id.envoiAppel).performClick();
		AlertDialog choix = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter numeros = choix.getListView().getAdapter();
		assertEquals(2, numeros.getCount());
		assertEquals("0550987654", numeros.getItem(1));
		shadowOf(choix).clickOnItem(0);
		// Picking a row starts a tel: URI with that number, while the mobile button places an
		// ACTION_CALL directly.
		assertEquals("tel:021456789", shadowOf(c).getNextStartedActivity().getDataString());
		Intent appel = clic(c, R.id.envoiMobile);
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:0550987654", appel.getDataString());

		// The e-mail and share buttons start a chooser, and the real intent sits in its
		// EXTRA_INTENT extra.
		Intent mail = clic(c, R.id.envoiEmail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"contact@garage-benali.dz"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent partage = clic(c, R.id.envoiShare).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(partage.getStringExtra(Intent.EXTRA_TEXT).contains("id=zenmero.appmodus.com"));
		// The site button passes the address in "lien"; the map button hands latitude and
		// longitude as strings to DirectionActivity.
		assertEquals("www.garage-benali.dz", clic(c, R.id.envoiSite).getStringExtra("lien"));
		Intent carte = clic(c, R.id.envoiCarte);
		assertEquals(DirectionActivity.class.getName(), carte.getComponent().getClassName());
		assertEquals("36.7580", carte.getStringExtra("lat"));
		assertEquals("3.0600", carte.getStringExtra("lng"));
	}

	@Test
	public void missingFieldsOneNumberAndOwnProfileEdit() throws Exception {
		contact c = carte("d\u00e9pannage");
		// An empty site field shows the unavailable message instead, and the number chooser here
		// holds a single entry.
		assertEquals("N'est pas disponible", texte(c, R.id.txtSite));
		assertEquals("s16", icone(c));
		c.findViewById(R.id.envoiAppel).performClick();
		ListAdapter numeros = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals(1, numeros.getCount());
		assertEquals("0770242424", numeros.getItem(0));
		// a listing without a sector
		assertEquals("Secteur : Autres", texte(carte("haddad"), R.id.txtSecteur));

		// Once logged in, the user's own listing shows the edit button, and it opens
		// change_profil.
		seConnecter("karim@exemple.dz", "secret123");
		c = carte("karim");
		assertEquals("s13", icone(c));
		assertEquals(View.VISIBLE, c.findViewById(R.id.ivImage_modifier).getVisibility());
		assertEquals(change_profil.class.getName(), clic(c, R.id.ivImage_modifier).getComponent().getClassName());
	}
}
