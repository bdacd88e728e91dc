/*
 * Tests the first sign-up form. formulaire fills name, activity, an optional email and both
 * passwords, then presses Suivant. The tests cover an email prefilled from a device account, the
 * session and login after sign-up, refusal of mismatched passwords, refusal of a taken email, and
 * location updates stopping when the form closes.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zenmero.appmodus.com.Formulaires.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestBase {

	private static inscription1 formulaire(String email, String psw1, String psw2) {
		inscription1 a = Robolectric.buildActivity(inscription1.class).setup().get();
		saisir(a, R.id.txtcontact, "Nour Saidi");
		saisir(a, R.id.txtactivite, "Restaurant");
		// A null email leaves the field as the form filled it.
		if (email != null) saisir(a, R.id.email, email);
		saisir(a, R.id.psw1, psw1);
		saisir(a, R.id.psw2, psw2);
		a.findViewById(R.id.btn_Suivant).performClick();
		return a;
	}

	@Test
	public void deviceAccountPrefillsEmailAndSignUpLogsIn() throws Exception {
		AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(am).addAccount(new Account("nour.saidi@exemple.dz", "com.google"));
		// Only the com.google account's name ends up in the email field; the other account type is
		// not used.
		shadowOf(am).addAccount(new Account("Nour", "com.whatsapp"));
		inscription1 a = formulaire(null, "motdepasse", "motdepasse");
		assertEquals("nour.saidi@exemple.dz", texte(a, R.id.email));
		// Sign-up runs asynchronously, so the test waits for the form to finish.
		waitUntil(a::isFinishing);
		suivant(a, change_profil.class);
		assertEquals("Nour Saidi", session().getString("nom"));
		assertEquals("Restaurant", session().getString("secteur"));
		// Logging in with the new credentials shows the server kept the account.
		seConnecter("nour.saidi@exemple.dz", "motdepasse");
	}

	@Test
	public void closingTheFormStopsLocationUpdates() {
		ShadowLocationManager gps = gps();
		fermer(Robolectric.buildActivity(inscription1.class).setup(), gps);
	}

	@Test
	public void differentPasswordsAndTakenEmailAreRefused() throws Exception {
		inscription1 a = formulaire("karim@exemple.dz", "motdepasse", "motdepasss");
		assertEquals("Le formulaire contient des erreurs", ShadowToast.getTextOfLatestToast());
		// Mismatched passwords give an error toast and keep the form open.
		assertFalse(a.isFinishing());

		formulaire("karim@exemple.dz", "motdepasse", "motdepasse");
		File reponse = new File(Environment.getExternalStorageDirectory(), "Zenmero/connect/connect.txt");
		// A taken email still produces a reply file, but no session is created.
		waitUntil(reponse::exists);
		assertNull(session());
		assertTrue(reponse.delete());
		seConnecter("karim@exemple.dz", "secret123");
	}
}
