package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsRegionsFromServerAndAllCategories() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner regions = (Spinner) home.findViewById(R.id.sp_region);
		waitUntil(() -> regions.getAdapter() != null);
		assertTrue(regions.getAdapter().getCount() > 0);
		assertEquals("Alger", ((classSectors) regions.getAdapter().getItem(0)).getName());

		RelativeLayout panel = (RelativeLayout) home.findViewById(R.id.panel);
		Gallery carousel = (Gallery) panel.getChildAt(0);
		assertNotNull(carousel);
		assertEquals(18, carousel.getAdapter().getCount());
	}
}
