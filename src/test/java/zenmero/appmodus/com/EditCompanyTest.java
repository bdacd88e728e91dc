/*
 * Opens a company row from the logged-in user's list into the company edit screen, checks that its
 * fields and pickers are filled from that row, and saves changes back. ouvrir() logs in, taps the
 * given row and builds ModifierProfilActivity from the intent that tap started. A successful save
 * leads to a fresh list showing the new values.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static zenmero.appmodus.com.Formulaires.*;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class EditCompanyTest extends AppTestBase {

	/**
	 * Row 0 is the account itself and opens change_profil, so company rows start at 1.
	 */
	private static ActivityController<ModifierProfilActivity> ouvrir(int ligne) throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		ListProfilActivity l = Robolectric.buildActivity(ListProfilActivity.class).setup().get();
		MyCompaniesTest.liste(l).performItemClick(null, ligne, ligne);
		return Robolectric.buildActivity(ModifierProfilActivity.class, suivant(l, ModifierProfilActivity.class)).setup();
	}

	@Test
	public void rowFieldsThenSaveOpensUpdatedList() throws Exception {
		ModifierProfilActivity m = ouvrir(1).get();
		assertEquals("Garage Auto Benali", texte(m, R.id.raison));
		assertEquals("021 45 67 89", texte(m, R.id.telephone));
		assertEquals("contact@garage-benali.dz", texte(m, R.id.email));
		Spinner secteurs = (Spinner) m.findViewById(R.id.secteur);
		// The sector picker is filled after setup, so the test waits for its adapter before
		// reading which rows are checked.
		waitUntil(() -> secteurs.getAdapter() != null);
		assertEquals("M\u00e9canique", coches(secteurs));
		assertEquals("Alger", coches((Spinner) m.findViewById(R.id.sp_region)));

		saisir(m, R.id.raison, "Garage Benali Fr\u00e8res");
		saisir(m, R.id.telephone, "021 63 99 99");
		m.findViewById(R.id.btn_valider).performClick();
		// Saving finishes the screen and starts the list; the result text is read once finishing
		// has begun.
		waitUntil(m::isFinishing);
		assertEquals("Le profil a \u00e9t\u00e9 modifi\u00e9.", texte(m, R.id.resultat));

		// The list opened after saving must show the edited name and phone in row 1, with sector
		// and region unchanged.
		ListProfilActivity l = Robolectric.buildActivity(ListProfilActivity.class, suivant(m, ListProfilActivity.class)).setup().get();
		ListView lv = MyCompaniesTest.liste(l);
		classProfil p = (classProfil) lv.getAdapter().getItem(1);
		assertEquals("Garage Benali Fr\u00e8res", p.getTitre());
		assertEquals("021 63 99 99", p.getTel());
		assertEquals("M\u00e9canique", p.getSecteur());
		assertEquals("Alger", p.getRegion());
	}

	@Test
	public void emptiedNameIsRefusedAndClosingStopsLocationUpdates() throws Exception {
		ShadowLocationManager gps = gps();
		ActivityController<ModifierProfilActivity> c = ouvrir(2);
		ModifierProfilActivity m = c.get();
		// A name made of one space counts as empty: saving is refused with a toast, and the screen
		// stays open.
		saisir(m, R.id.raison, " ");
		m.findViewById(R.id.btn_valider).performClick();
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		// The location shadow captured before the screen opened is handed to fermer with the
		// controller for the closing check.
		fermer(c, gps);
	}
}
