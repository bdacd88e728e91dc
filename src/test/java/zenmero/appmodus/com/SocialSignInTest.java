/*
 * Tests sign-in through SocialAuthAdapter: utilisateur signs in a profile with a fixed name and
 * location and the given email, and choisir picks an entry from the "autres connexions" dialog.
 * Signing in creates an account for an unknown email, or takes the account that already has it,
 * then opens change_profil. Without a signed-in profile nothing is started and no session is made.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zenmero.appmodus.com.Formulaires.*;

import android.app.Activity;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SocialSignInTest extends AppTestBase {

	private static void utilisateur(String email) {
		Profile p = new Profile();
		p.setEmail(email);
		p.setFirstName("Sara");
		p.setLastName("Meziane");
		p.setLocation("Oran");
		SocialAuthAdapter.signIn(p);
	}

	/** Taps "autres connexions" and picks an entry of its dialog (0 FaceBook, 1 LinkedIN). */
	private static void choisir(Activity a, int entree) {
		a.findViewById(R.id.btn_autres_connexion).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entree);
	}

	@Test
	public void facebookSignInMakesAccountAndOpensProfile() throws Exception {
		utilisateur("sara@exemple.dz");
		connecter c = Robolectric.buildActivity(connecter.class).setup().get();
		choisir(c, 0);
		// peekNextStartedActivity waits without consuming the intent, so suivant can still take
		// it.
		waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
		// The profile screen is opened with type "2".
		assertEquals("2", suivant(c, change_profil.class).getStringExtra("type"));
		assertEquals("Sara Meziane", session().getString("nom"));
		assertEquals("sara@exemple.dz", session().getString("email"));
	}

	@Test
	public void guideIconSignsInTheAccountOfThatEmail() throws Exception {
		utilisateur("amina@exemple.dz");
		Guide_Inscription_Activity g = Robolectric.buildActivity(Guide_Inscription_Activity.class).setup().get();
		toucher(g, R.id.ico_connect_linkedin);
		waitUntil(() -> shadowOf(g).peekNextStartedActivity() != null);
		suivant(g, change_profil.class);
		assertEquals("2", session().getString("id"));
		// The existing account's id and server-side name win over the profile's own name.
		assertEquals("Amina Haddad", session().getString("nom"));
	}

	@Test
	public void notSignedInNothingHappens() throws Exception {
		inscription1 a = Robolectric.buildActivity(inscription1.class).setup().get();
		choisir(a, 1);
		// Idling the main looper lets any posted work run before checking that nothing started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(session());
		assertFalse(a.isFinishing());
	}
}
