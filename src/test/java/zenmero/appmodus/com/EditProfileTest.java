/*
 * Checks the logged-in user's profile edit screen. Fields and pickers are filled from the stored
 * session, and saving writes the edits back to the session and goes home. Edits survive a pause
 * and resume, and an empty required field blocks saving.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static zenmero.appmodus.com.Formulaires.*;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AppTestBase {

	@Test
	public void fieldsAndPickersFromSessionThenSaveGoesHome() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		change_profil p = Robolectric.buildActivity(change_profil.class).setup().get();
		assertEquals("Karim Benali", texte(p, R.id.raison));
		assertEquals("0550 12 34 56", texte(p, R.id.mobile));
		Spinner secteurs = (Spinner) p.findViewById(R.id.secteur), regions = (Spinner) p.findViewById(R.id.sp_region);
		waitUntil(() -> secteurs.getAdapter() != null);
		// All 19 sectors are offered, with the session's sector already ticked.
		assertEquals(19, secteurs.getAdapter().getCount());
		assertEquals("Services", coches(secteurs));
		assertEquals("Alger", coches(regions));

		saisir(p, R.id.telephone, "021 74 10 10");
		// After the taps on sector rows 12 and 8, only one sector remains checked; after the taps
		// on region rows 0 and 1, the closed region picker reports a single selection.
		cocher(secteurs, 12);
		cocher(secteurs, 8);
		cocher(regions, 0);
		cocher(regions, 1);
		assertEquals("Restaurant", coches(secteurs));
		assertEquals("1 S\u00e9l\u00e9ction", ((TextView) regions.getAdapter().getView(0, null, regions)).getText().toString());
		p.findViewById(R.id.btn_valider).performClick();
		// The save completes asynchronously: the screen finishes, a toast confirms it, and home is
		// the next screen started.
		waitUntil(p::isFinishing);
		assertEquals("Profil enregistrer avec succ\u00e9s", ShadowToast.getTextOfLatestToast());
		suivant(p, MainActivity.class);
		// The session now holds the new phone, the checked sector, and the checked region under
		// "wilaya".
		assertEquals("021 74 10 10", session().getString("telephone"));
		assertEquals("Restaurant", session().getString("secteur"));
		assertEquals("Oran", session().getString("wilaya"));
	}

	@Test
	public void editsStayAfterLeavingAndComingBackAndClosingStopsLocationUpdates() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		ShadowLocationManager gps = gps();
		ActivityController<change_profil> c = Robolectric.buildActivity(change_profil.class).setup();
		Spinner secteurs = (Spinner) c.get().findViewById(R.id.secteur);
		waitUntil(() -> secteurs.getAdapter() != null);
		saisir(c.get(), R.id.telephone, "021 74 10 10");
		cocher(secteurs, 12);
		cocher(secteurs, 8);
		// Pausing and resuming must keep both the typed phone and the ticked sector.
		c.pause().resume();
		assertEquals("021 74 10 10", texte(c.get(), R.id.telephone));
		assertEquals("Restaurant", coches(secteurs));
		fermer(c, gps);
	}

	@Test
	public void emptyRequiredFieldIsRefused() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		change_profil p = Robolectric.buildActivity(change_profil.class).setup().get();
		// With the phone left empty, pressing save puts an error on that field, shows the form
		// toast and keeps the screen open. The session's phone stays empty.
		p.findViewById(R.id.btn_valider).performClick();
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());
		assertNotNull(((TextView) p.findViewById(R.id.telephone)).getError());
		assertFalse(p.isFinishing());
		assertEquals("", session().getString("telephone"));
	}
}
