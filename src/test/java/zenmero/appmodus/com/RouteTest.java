/*
 * Tests DirectionActivity, which puts a destination marker from its intent extras on a map and
 * draws a route to it. The route starts either from a GPS fix or from a place typed in the search
 * field. carte pulls the GoogleMap from the fragment with id map, and proche compares a point to
 * expected coordinates. The second test covers an empty field, an unknown place, a known one and
 * an unreachable server.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class RouteTest extends AppTestBase {

	static GoogleMap carte(DirectionActivity d) {
		return ((SupportMapFragment) d.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Both coordinates must match to within 1e-4 degrees, so 36.75803 passes for 36.758 while
	 * 36.7582 fails.
	 */
	static void proche(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-4);
		assertEquals(lng, p.longitude, 1e-4);
	}

	@Test
	public void cardMapMarksTheListingAndAFixDrawsTheRoute() throws Exception {
		// The map is opened from the listing card's map button, using the intent ContactTest.clic
		// returns.
		contact c = ContactTest.carte("garage");
		Intent i = ContactTest.clic(c, R.id.envoiCarte);
		ShadowLocationManager gps = gps();
		ActivityController<DirectionActivity> d = Robolectric.buildActivity(DirectionActivity.class, i).setup();
		GoogleMap map = carte(d.get());
		MarkerOptions dest = map.getMarkers().get(0);
		assertEquals("Destination", dest.getTitle());
		assertEquals("Garage Auto Benali", dest.getSnippet());
		proche(36.758, 3.06, dest.getPosition());
		// No route exists until a position is known.
		assertTrue(map.getPolylines().isEmpty());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.6971);
		fix.setLongitude(-0.6308);
		// The fix reaches the activity's location listener; the route arrives asynchronously,
		// hence the wait.
		gps.simulateLocation(fix);
		waitUntil(() -> map.getPolylines().size() == 1);
		List<LatLng> route = map.getPolylines().get(0).getPoints();
		// The route runs from the fix as its first point to the destination as its last.
		proche(35.6971, -0.6308, route.get(0));
		proche(36.758, 3.06, route.get(route.size() - 1));
		fermer(d, gps);
	}

	@Test
	public void typedPlaceDrawsARouteUnknownOrEmptyNone() throws Exception {
		// The destination is passed as string extras, not as doubles.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DirectionActivity.class)
				.putExtra("titre", "Clinique").putExtra("lat", "36.35").putExtra("lng", "6.63");
		DirectionActivity d = Robolectric.buildActivity(DirectionActivity.class, i).setup().get();
		GoogleMap map = carte(d);
		EditText lieu = (EditText) d.findViewById(R.id.etSearchMain);
		d.findViewById(R.id.btn_Rechercher).performClick();
		// With the field empty, clicking search opens no progress dialog, so no lookup is made.
		assertNull(ShadowDialog.getLatestDialog());

		lieu.setText("Atlantide");
		d.findViewById(R.id.btn_Rechercher).performClick();
		Dialog attente = ShadowDialog.getLatestDialog();
		// An unknown place still opens and then closes the progress dialog, and it draws no route.
		waitUntil(() -> !attente.isShowing());
		assertTrue(map.getPolylines().isEmpty());

		lieu.setText("Blida");
		d.findViewById(R.id.btn_Rechercher).performClick();
		waitUntil(() -> map.getPolylines().size() == 1);
		List<LatLng> route = map.getPolylines().get(0).getPoints();
		// A known place becomes the start of the route, here 36.47, 2.8277, with the destination
		// as the last point.
		proche(36.47, 2.8277, route.get(0));
		proche(36.35, 6.63, route.get(route.size() - 1));

		// With the server unreachable, the dialog stays up with the Google Maps error and the
		// earlier route is kept, so the polyline count is still 1.
		System.setProperty("zenmero.serveur", "http://127.0.0.1:1");
		d.findViewById(R.id.btn_Rechercher).performClick();
		ProgressDialog erreur = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil(() -> "Google Maps ne parvient pas se connecter au serveur.".equals(String.valueOf(shadowOf(erreur).getMessage())));
		assertTrue(erreur.isShowing());
		assertEquals(1, map.getPolylines().size());
	}
}
