/*
 * Drives the login screen. A good password stores the session and closes the screen, and a wrong
 * one shows a toast and stores nothing. A malformed form or a stopped server leaves nobody logged
 * in. connexion() fills email and password and presses the button without waiting.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zenmero.appmodus.com.Formulaires.*;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private static connecter connexion(String email, String psw) {
		connecter c = Robolectric.buildActivity(connecter.class).setup().get();
		saisir(c, R.id.email, email);
		saisir(c, R.id.psw, psw);
		c.findViewById(R.id.btn_Connecter).performClick();
		return c;
	}

	@Test
	public void goodPasswordStoresSessionAndCloses() throws Exception {
		connecter c = connexion("karim@exemple.dz", "secret123");
		waitUntil(c::isFinishing);
		// The stored session's profile carries the account id and name.
		assertEquals("1", session().getString("id"));
		assertEquals("Karim Benali", session().getString("nom"));
		// once logged in, the screen closes as soon as it shows
		assertTrue(Robolectric.buildActivity(connecter.class).setup().get().isFinishing());
	}

	@Test
	public void wrongPasswordShowsMessageAndKeepsNoSession() throws Exception {
		connecter c = connexion("karim@exemple.dz", "secret124");
		// The wrong-password reply arrives later as a toast, so the test waits for its text.
		waitUntil(() -> "Email ou mot de passe incorrect.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(session());
		assertFalse(c.isFinishing());
	}

	@Test
	public void badFormAndUnreachableServer() throws Exception {
		// An address without a domain suffix and an empty password each get a field error, besides
		// the form toast.
		connecter c = connexion("karim@exemple", "");
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());
		assertNotNull(((android.widget.EditText) c.findViewById(R.id.email)).getError());
		assertNotNull(((android.widget.EditText) c.findViewById(R.id.psw)).getError());

		// With the server stopped, the latest dialog's title turns to the connection error, and no
		// session is stored.
		serveur.stop();
		c = connexion("karim@exemple.dz", "secret123");
		Dialog d = ShadowDialog.getLatestDialog();
		waitUntil(() -> "Erreur de connexion".equals(String.valueOf(shadowOf(d).getTitle())));
		assertNull(session());
		assertFalse(c.isFinishing());
	}
}
