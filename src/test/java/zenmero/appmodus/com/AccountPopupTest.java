/*
 * Checks the account pop-up from two screens. Logged out, it must offer exactly log-in and
 * sign-up; logged in, it must offer the five account entries, each opening its screen. choisir
 * opens the pop-up with the ConDec button, compares the entries in order, clicks one, checks the
 * pop-up closed and returns the Intent that was started. The second test ends on log-out, then
 * checks that the session is gone and that the pop-up shows the logged-out entries again.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountPopupTest extends AppTestBase {

	/** Opens the pop-up with btn_ConDec, checks its entries, clicks entry i and returns the screen it opens. */
	private static Intent choisir(Activity a, int i, String... entrees) {
		a.findViewById(R.id.ConDec).performClick();
		PopupWindow fenetre = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(fenetre.isShowing());
		LinearLayout liste = (LinearLayout) fenetre.getContentView();
		// The count must match exactly, so any extra id that gets through QuickAction's filter
		// fails here.
		assertEquals(entrees.length, liste.getChildCount());
		for (int j = 0; j < entrees.length; j++) {
			assertEquals(entrees[j], ((TextView) liste.getChildAt(j)).getText().toString());
		}
		liste.getChildAt(i).performClick();
		assertFalse(fenetre.isShowing());
		// Robolectric records started activities instead of launching them; this returns the one
		// the click started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String ecran(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void articlePopupOffersLogInAndSignUp() {
		Intent i = new Intent().putExtra("lien", "about:blank").putExtra("type", "");
		article a = Robolectric.buildActivity(article.class, i).setup().get();
		assertEquals(connecter.class.getName(), ecran(choisir(a, 0, "Me connecter", "Cr\u00e9er un compte")));
		assertEquals(Guide_Inscription_Activity.class.getName(), ecran(choisir(a, 1, "Me connecter", "Cr\u00e9er un compte")));
	}

	@Test
	public void contactPopupOffersAccountScreensAndLogOut() {
		seConnecter("karim@exemple.dz", "secret123");
		Intent i = new Intent();
		for (String cle : new String[] { "function", "phone", "mobile", "email", "address", "latitude", "longitude", "fax", "site" }) {
			i.putExtra(cle, "");
		}
		i.putExtra("name", "H\u00f4tel El Djazair");
		contact c = Robolectric.buildActivity(contact.class, i).setup().get();
		String[] entrees = { "Mon entreprise", "Carte de visite", "Position g\u00e9ographique", "Mot de passe", "Me d\u00e9connecter" };
		Class<?>[] ecrans = { ListProfilActivity.class, contact.class, article.class, change_psw.class, MainActivity.class };
		for (int j = 0; j < ecrans.length; j++) {
			assertEquals(ecrans[j].getName(), ecran(choisir(c, j, entrees)));
		}
		// The last choice in the loop, index 4, was log-out, which deleted connect/connect.txt.
		assertNull(new Manger(RuntimeEnvironment.getApplication()).login_check());
		assertEquals(connecter.class.getName(), ecran(choisir(c, 0, "Me connecter", "Cr\u00e9er un compte")));
	}
}
