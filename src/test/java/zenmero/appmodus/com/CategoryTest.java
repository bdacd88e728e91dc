/*
 * Checks that the home carousel shows only the categories kept in the settings file, follows
 * changes to it, and that a tap opens a search for the tapped category.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends AppTestBase {

	@Test
	public void carouselTapSearchesTheTappedCategoryWhenSettingsHideOthers() throws Exception {
		Manger mg = new Manger(RuntimeEnvironment.getApplication());
		// The settings file under "parametre" is written before the home screen is built; with
		// "5_" the carousel holds a single entry.
		mg.createFile_sans_cry("parametre", "parametre1.txt", "5_");
		ActivityController<MainActivity> ctrl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = ctrl.get();
		RelativeLayout panel = (RelativeLayout) home.findViewById(R.id.panel);
		assertEquals(1, ((Gallery) panel.getChildAt(0)).getAdapter().getCount());
		// the carousel follows the settings when the screen comes back
		mg.createFile_sans_cry("parametre", "parametre1.txt", "2_5_");
		// Rewriting the file to "2_5_" and then pausing and resuming rebuilds the carousel with
		// two entries. The carousel is therefore read again from the panel after resume.
		ctrl.pause().resume();
		Gallery carousel = (Gallery) panel.getChildAt(0);
		assertEquals(2, carousel.getAdapter().getCount());
		// Tapping position 1 must start a search whose "cat" extra names that category; opening
		// that search yields exactly one result title.
		carousel.performItemClick(null, 1, carousel.getAdapter().getItemId(1));
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals("Beaut\u00e9", i.getStringExtra("cat"));
		assertEquals(Arrays.asList("Salon Beaut\u00e9 Yasmine"), SearchTest.titres(SearchTest.ouvrir(i)));
	}
}
