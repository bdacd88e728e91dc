/*
 * Opens the home screen against the server replacement, waits for the region list, and prints the
 * server origin, the region names and the resource name of each carousel image. It then draws the
 * laid-out window into a bitmap and writes it as target/accueil.png. Native graphics mode makes
 * the drawing produce real pixels.
 */
package zenmero.appmodus.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: opens the home screen against the server replacement, prints what it shows
 * and writes target/accueil.png. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Serveur annuaire : " + serveur.origin());
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner regions = (Spinner) home.findViewById(R.id.sp_region);
		// Regions arrive from the server asynchronously, so printing waits for the adapter.
		waitUntil(() -> regions.getAdapter() != null);
		StringBuilder text = new StringBuilder("R\u00e9gions :");
		for (int i = 0; i < regions.getAdapter().getCount(); i++) {
			text.append(' ').append(((classSectors) regions.getAdapter().getItem(i)).getName());
		}
		System.out.println(text);
		Gallery carousel = (Gallery) ((RelativeLayout) home.findViewById(R.id.panel)).getChildAt(0);
		text = new StringBuilder("Cat\u00e9gories :");
		for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
			CarouselDataItem item = (CarouselDataItem) carousel.getAdapter().getItem(i);
			// Each carousel item is printed by the entry name of its image resource.
			text.append(' ').append(home.getResources().getResourceEntryName(item.getImgRessorce()));
		}
		System.out.println(text);

		View screen = home.getWindow().getDecorView();
		// The decor view already has its size from setup, so the bitmap matches the screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/accueil.png")) {
			// PNG is lossless, so the quality of 100 does not change the image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Capture d'\u00e9cran : target/accueil.png");
	}
}
