/*
 * Tests ParametreActivity, where a spinner of checkbox rows chooses sectors and its closed label
 * counts them. The oui and non buttons start or stop FirstService. Validate writes the chosen
 * sector ids to parametre1.txt and the oui or non choice to parametre2.txt. The home carousel then
 * shows one item per chosen sector, or all 19 when none is chosen. cocher, lire, libelle and
 * carrousel open, read and count these pieces.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

	/** Opens the settings and clicks the drop-down rows so that only the given sectors stay checked. */
	private static ParametreActivity cocher(String... secteurs) {
		ParametreActivity p = Robolectric.buildActivity(ParametreActivity.class).setup().get();
		Spinner sp = (Spinner) p.findViewById(R.id.sp_region);
		// A drop-down row is built for each position and clicked only where its state differs from
		// the wanted set, so rows already right are left alone.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			CheckBox row = (CheckBox) sp.getAdapter().getDropDownView(i, null, sp).findViewById(R.id.chkTxt);
			if (row.isChecked() != Arrays.asList(secteurs).contains(row.getText().toString())) {
				row.performClick();
			}
		}
		return p;
	}

	private static String lire(String fichier) throws Exception {
		// Both settings files sit in the "parametre" folder read through Manger.
		return new Manger(RuntimeEnvironment.getApplication()).readFile("parametre", fichier);
	}

	private static String libelle(ParametreActivity p) {
		Spinner sp = (Spinner) p.findViewById(R.id.sp_region);
		// The closed spinner's view at position 0 carries the selection label.
		return ((TextView) sp.getAdapter().getView(0, null, sp)).getText().toString();
	}

	private static int carrousel() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The carousel is the first child of the panel; its item count is the number of sectors
		// shown.
		return ((Gallery) ((RelativeLayout) home.findViewById(R.id.panel)).getChildAt(0)).getAdapter().getCount();
	}

	@Test
	public void valideSavesChoicesHomeFollowsAndOuiNonDriveService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ParametreActivity p = Robolectric.buildActivity(ParametreActivity.class).setup().get();
		// A fresh install starts with all 19 sectors selected.
		assertEquals("19 S\u00e9l\u00e9ctions", libelle(p));
		// a fresh install runs without caller ID, and the buttons show it
		assertEquals(R.drawable.button1, shadowOf(p.findViewById(R.id.btn_non).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.button2, shadowOf(p.findViewById(R.id.btn_oui).getBackground()).getCreatedFromResId());
		// the user opens the picker and unticks the first row of the list it shows
		p.findViewById(R.id.sp_region).performClick();
		// Idling the main looper lets the popup list appear before its rows are touched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView liste = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		liste.getChildAt(0).findViewById(R.id.chkTxt).performClick();
		// Unticking one row drops the label from 19 to 18.
		assertEquals("18 S\u00e9l\u00e9ctions", libelle(p));
		p = cocher("H\u00f4tel", "Beaut\u00e9");
		assertEquals("2 S\u00e9l\u00e9ctions", libelle(p));
		p.findViewById(R.id.btn_non).performClick();
		// non stops FirstService.
		assertEquals(FirstService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		p.findViewById(R.id.btn_valider).performClick();
		assertTrue(p.isFinishing());
		// Each chosen sector id is followed by an underscore, so two sectors give "4_5_".
		assertEquals("4_5_", lire("parametre1.txt"));
		assertEquals("non", lire("parametre2.txt"));
		assertEquals(2, carrousel());
		// After validating with non, no service is started.
		assertNull(shadowOf(app).getNextStartedService());

		p = Robolectric.buildActivity(ParametreActivity.class).setup().get();
		// A reopened screen reads back the two saved selections.
		assertEquals("2 S\u00e9l\u00e9ctions", libelle(p));
		p.findViewById(R.id.btn_oui).performClick();
		assertEquals(FirstService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		p.findViewById(R.id.btn_valider).performClick();
		assertEquals("oui", lire("parametre2.txt"));
		carrousel();
		// Opening home with oui saved starts FirstService again.
		assertEquals(FirstService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void oneOrNoSectorChosen() throws Exception {
		cocher("Tourisme").findViewById(R.id.btn_valider).performClick();
		assertEquals(1, carrousel());

		ParametreActivity p = cocher();
		assertEquals("Secteurs d'activit\u00e9s", libelle(p));
		p.findViewById(R.id.btn_valider).performClick();
		// With no sector chosen, the file is written empty.
		assertEquals("", lire("parametre1.txt"));
		assertEquals("Secteurs d'activit\u00e9s", libelle(Robolectric.buildActivity(ParametreActivity.class).setup().get()));
		// An empty selection makes home show all 19 categories.
		assertEquals(19, carrousel());
	}
}
