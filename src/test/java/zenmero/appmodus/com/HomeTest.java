/*
 * Checks the home screen. Regions from the server fill the region picker, and the carousel holds
 * every category. Each icon opens its screen, and the search box and the "Ailleurs" button toggle
 * their state. ouvert() sends a touch-down event to an icon rather than a click and returns the
 * class of the screen it started.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsRegionsFromServerAndAllCategories() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner regions = (Spinner) home.findViewById(R.id.sp_region);
		// The region list comes from the server after setup, so the test waits for the picker's
		// adapter.
		waitUntil(() -> regions.getAdapter() != null);
		assertTrue(regions.getAdapter().getCount() > 0);
		assertEquals("Alger", ((classSectors) regions.getAdapter().getItem(0)).getName());
		// "Ailleurs", then the region picker: its list opens and ticks
		home.findViewById(R.id.btn_ailleur).performClick();
		// The main looper is idled after each click so the panel and the popup list exist before
		// the next step. Clicking the check box in the popup's first row must tick the first
		// region.
		shadowOf(Looper.getMainLooper()).idle();
		regions.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).findViewById(R.id.chkTxt).performClick();
		assertTrue(((classSectors) regions.getAdapter().getItem(0)).isChecked());

		RelativeLayout panel = (RelativeLayout) home.findViewById(R.id.panel);
		Gallery carousel = (Gallery) panel.getChildAt(0);
		assertNotNull(carousel);
		// The carousel is the panel's first child and lists 19 categories, the same count as the
		// sector picker.
		assertEquals(19, carousel.getAdapter().getCount());
	}

	@Test
	public void iconsOpenTheirScreensAndTheSearchBoxReacts() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MenuActivity.class.getName(), ouvert(home, R.id.ico_menu));
		assertEquals(Guide_Inscription_Activity.class.getName(), ouvert(home, R.id.ico_profil));
		assertEquals(ParametreActivity.class.getName(), ouvert(home, R.id.ico_parametre));
		// The profile icon depends on the session: it opens the sign-up guide when logged out and
		// change_profil after login, on the same screen instance.
		seConnecter("karim@exemple.dz", "secret123");
		assertEquals(change_profil.class.getName(), ouvert(home, R.id.ico_profil));

		EditText mot = (EditText) home.findViewById(R.id.etSearchMain);
		// The chkTxt box switches the search hint between number search and keyword search, and a
		// second click restores the keyword hint.
		home.findViewById(R.id.chkTxt).performClick();
		assertEquals("N\u00b0 de T\u00e9l. , Mobile, Fax", mot.getHint().toString());
		home.findViewById(R.id.chkTxt).performClick();
		assertEquals("Voyage, Location, Services..", mot.getHint().toString());
		View ailleurs = home.findViewById(R.id.panel_recherche2);
		// "Ailleurs" toggles panel_recherche2 between visible and gone.
		home.findViewById(R.id.btn_ailleur).performClick();
		assertEquals(View.VISIBLE, ailleurs.getVisibility());
		home.findViewById(R.id.btn_ailleur).performClick();
		assertEquals(View.GONE, ailleurs.getVisibility());

		// Touching the back icon finishes the home screen.
		Formulaires.toucher(home, R.id.ico_retour);
		assertTrue(home.isFinishing());
	}

	private static String ouvert(MainActivity home, int id) {
		Formulaires.toucher(home, id);
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}
}
