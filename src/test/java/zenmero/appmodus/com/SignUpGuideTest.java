/*
 * Tests the two sign-up guide screens: each icon or button must start its screen, checked through
 * toucher and suivant from Formulaires. A user who is already logged in is sent straight home from
 * the first guide.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zenmero.appmodus.com.Formulaires.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpGuideTest extends AppTestBase {

	@Test
	public void iconsAndButtonsOpenTheirScreens() {
		Guide_Inscription_Activity g = Robolectric.buildActivity(Guide_Inscription_Activity.class).setup().get();
		toucher(g, R.id.ico_connect_manuelle);
		// suivant checks the class of the next started activity.
		suivant(g, inscription1.class);
		toucher(g, R.id.ico_menu);
		suivant(g, MenuActivity.class);
		toucher(g, R.id.ico_acceuil);
		suivant(g, MainActivity.class);

		Guide_Inscription_2_Activity g2 = Robolectric.buildActivity(Guide_Inscription_2_Activity.class).setup().get();
		g2.findViewById(R.id.btn_inscription1).performClick();
		suivant(g2, inscription1.class);
		g2.findViewById(R.id.btn_acceuil).performClick();
		suivant(g2, Guide_Inscription_Activity.class);
	}

	@Test
	public void loggedInUserGoesHome() {
		seConnecter("amina@exemple.dz", "amina2024");
		Guide_Inscription_Activity g = Robolectric.buildActivity(Guide_Inscription_Activity.class).setup().get();
		suivant(g, MainActivity.class);
		// Exactly one activity is started, the home screen.
		assertNull(shadowOf(g).getNextStartedActivity());
	}
}
