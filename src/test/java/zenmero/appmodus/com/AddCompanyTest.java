/*
 * Drives the add-company form against the test server with a logged-in user. The first test waits
 * for the sector list to load and checks that the user's region is preselected and no sector is.
 * It then fills the required fields, picks a sector and submits, follows the next screen to the
 * company list, and finds the new entry third. The second test submits with only the name, expects
 * the error toast and a field error, and checks that closing the screen removes its location
 * listeners.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static zenmero.appmodus.com.Formulaires.*;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class AddCompanyTest extends AppTestBase {

	@Test
	public void userRegionCheckedThenAddOpensListWithCompany() throws Exception {
		seConnecter("amina@exemple.dz", "amina2024");
		AjouterProfilActivity a = Robolectric.buildActivity(AjouterProfilActivity.class).setup().get();
		Spinner secteurs = (Spinner) a.findViewById(R.id.secteur), regions = (Spinner) a.findViewById(R.id.sp_region);
		// The spinner adapters are filled by a background load, so the test runs the main looper
		// until they exist.
		waitUntil(() -> secteurs.getAdapter() != null);
		assertEquals("Oran", coches(regions));
		assertEquals("", coches(secteurs));

		saisir(a, R.id.raison, "Boulangerie El Bahia");
		saisir(a, R.id.email, "bahia@exemple.dz");
		saisir(a, R.id.telephone, "041 22 33 44");
		saisir(a, R.id.adresse, "5 rue Larbi Ben M'hidi, Oran");
		// Index 8 is expected to be the Restaurant sector, as asserted on the added entry below.
		cocher(secteurs, 8);
		a.findViewById(R.id.btn_valider).performClick();
		waitUntil(a::isFinishing);
		assertEquals("Profil ajouter avec succ\u00e9s", ShadowToast.getTextOfLatestToast());
		assertEquals("Le profil a \u00e9t\u00e9 ajout\u00e9.", texte(a, R.id.resultat));

		ListProfilActivity l = Robolectric.buildActivity(ListProfilActivity.class, suivant(a, ListProfilActivity.class)).setup().get();
		ListView lv = MyCompaniesTest.liste(l);
		// The new company comes last, at index 2, after the two already listed.
		assertEquals(3, lv.getAdapter().getCount());
		classProfil ajout = (classProfil) lv.getAdapter().getItem(2);
		assertEquals("Boulangerie El Bahia", ajout.getTitre());
		assertEquals("Restaurant", ajout.getSecteur());
		assertEquals("Oran", ajout.getRegion());
		assertEquals("bahia@exemple.dz", ajout.getMail());
	}

	@Test
	public void emptyFormIsRefusedAndClosingStopsLocationUpdates() throws Exception {
		seConnecter("amina@exemple.dz", "amina2024");
		// GPS is switched on before the screen starts, so that the screen registers for updates,
		// which fermer then checks.
		ShadowLocationManager gps = gps();
		ActivityController<AjouterProfilActivity> c = Robolectric.buildActivity(AjouterProfilActivity.class).setup();
		AjouterProfilActivity a = c.get();
		saisir(a, R.id.raison, "Boulangerie El Bahia");
		a.findViewById(R.id.btn_valider).performClick();
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());
		assertNotNull(((TextView) a.findViewById(R.id.adresse)).getError());
		assertFalse(a.isFinishing());
		fermer(c, gps);
	}
}
