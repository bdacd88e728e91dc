/*
 * Drives the change-password form as a logged-in user and reads the outcome in its result text. A
 * change on one's own account succeeds, and the new password then logs in. Mismatched entries, or
 * another account's address, are refused.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static zenmero.appmodus.com.Formulaires.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

	/**
	 * Fills the three fields and presses the button without waiting, so callers wait for the
	 * result text or read the latest toast.
	 */
	private static void valider(change_psw a, String email, String psw1, String psw2) {
		saisir(a, R.id.email, email);
		saisir(a, R.id.psw1, psw1);
		saisir(a, R.id.psw2, psw2);
		a.findViewById(R.id.btn_valider).performClick();
	}

	@Test
	public void ownAccountPasswordChanges() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		change_psw a = Robolectric.buildActivity(change_psw.class).setup().get();
		valider(a, "karim@exemple.dz", "nouveau77", "nouveau77");
		waitUntil(() -> texte(a, R.id.resultat).equals("Votre mot de passe a \u00e9t\u00e9 modifi\u00e9."));
		// Deleting the stored connection file drops the session, so the next login must succeed
		// with the new password.
		new File(Environment.getExternalStorageDirectory(), "Zenmero/connect/connect.txt").delete();
		seConnecter("karim@exemple.dz", "nouveau77");
	}

	@Test
	public void otherAccountAndDifferentPasswordsAreRefused() throws Exception {
		seConnecter("karim@exemple.dz", "secret123");
		change_psw a = Robolectric.buildActivity(change_psw.class).setup().get();
		// Differing passwords are refused on the form itself with a toast, before any result text
		// is awaited.
		valider(a, "karim@exemple.dz", "nouveau77", "nouveau78");
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());

		// Another account's address reaches the result text as a refusal, even though both
		// passwords match.
		valider(a, "amina@exemple.dz", "nouveau77", "nouveau77");
		waitUntil(() -> texte(a, R.id.resultat).startsWith("Modification refus\u00e9e"));
		// the reply is not kept: the next try asks the server again
		valider(a, "karim@exemple.dz", "nouveau77", "nouveau77");
		waitUntil(() -> texte(a, R.id.resultat).startsWith("Votre mot de passe"));
	}
}
