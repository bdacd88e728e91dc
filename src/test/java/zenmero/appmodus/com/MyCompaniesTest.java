/*
 * Checks the logged-in user's list: the account itself comes first, then its companies, and each
 * row opens the matching edit screen. Without login nothing is listed, and the add button leads to
 * sign-up. liste() waits for the list's adapter, ligne() builds a row view to read one text field,
 * and EditCompanyTest reuses liste().
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zenmero.appmodus.com.Formulaires.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCompaniesTest extends AppTestBase {

	static ListView liste(ListProfilActivity l) throws Exception {
		ListView lv = (ListView) l.findViewById(R.id.liste);
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String ligne(ListView lv, int i, int champ) {
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(champ)).getText().toString();
	}

	@Test
	public void listsAccountThenCompaniesAndOpensThem() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		ListProfilActivity l = Robolectric.buildActivity(ListProfilActivity.class).setup().get();
		ListView lv = liste(l);
		// Three rows: the account in row 0, then two companies. Titles are shown in upper case,
		// and sectors and cities carry a label prefix.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("KARIM BENALI", ligne(lv, 0, R.id.tvTitre1));
		assertEquals("Secteur : Services", ligne(lv, 0, R.id.tvTitre2));
		assertEquals("GARAGE AUTO BENALI", ligne(lv, 1, R.id.tvTitre1));
		assertEquals("Secteur : M\u00e9canique", ligne(lv, 1, R.id.tvTitre2));
		assertEquals("Ville : Alger", ligne(lv, 2, R.id.tvTitre3));

		// Row 0 opens change_profil, while a company row opens ModifierProfilActivity with that
		// row's fields as string extras.
		lv.performItemClick(null, 0, 0);
		suivant(l, change_profil.class);
		lv.performItemClick(null, 2, 2);
		Intent i = suivant(l, ModifierProfilActivity.class);
		assertEquals("4", i.getStringExtra("id"));
		assertEquals("Benali Conseil SARL", i.getStringExtra("nom"));
		assertEquals("021 63 12 40", i.getStringExtra("tel"));
		assertEquals("Entreprise", i.getStringExtra("secteur"));
		assertEquals("info@benali-conseil.dz", i.getStringExtra("email"));
	}

	@Test
	public void withoutLoginNothingListedAndAddLeadsToSignUp() throws Exception {
		ListProfilActivity l = Robolectric.buildActivity(ListProfilActivity.class).setup().get();
		// Without login the adapter is never set, so the looper is idled instead of waiting, and
		// the adapter must still be null.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) l.findViewById(R.id.liste)).getAdapter());
		l.findViewById(R.id.btn_inscription).performClick();
		suivant(l, Guide_Inscription_Activity.class);

		// Another account lists two rows, and with a session the add button opens
		// AjouterProfilActivity.
		seConnecter("amina@exemple.dz", "amina2024");
		l = Robolectric.buildActivity(ListProfilActivity.class).setup().get();
		assertEquals(2, liste(l).getAdapter().getCount());
		l.findViewById(R.id.btn_inscription).performClick();
		suivant(l, AjouterProfilActivity.class);
	}
}
