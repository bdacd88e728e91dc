/*
 * Tests the contact sign-up screen, which marks the user's position on a map with the address the
 * Geocoder gives and checks its fields as they are typed. GeocodeurTest replaces
 * Geocoder.getFromLocation with a static list that each test sets before building the activity.
 * Positions come from the shadowed LocationManager, either as a last known fix or delivered later.
 * inscription2 is checked to open with empty pickers and close on retour.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The shadow applies to every test in the class.
 */
@Config(shadows = SignUpScreensTest.GeocodeurTest.class)
public class SignUpScreensTest extends AppTestBase {

	/** Every Geocoder gives these addresses. */
	@Implements(Geocoder.class)
	public static class GeocodeurTest {
		/**
		 * Static and shared across tests, so each test sets it before the activity asks for an
		 * address.
		 */
		static List<Address> adresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return adresses;
		}
	}

	private static Location position(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	private static Address adresse(String... lignes) {
		Address a = new Address(Locale.FRANCE);
		// Address lines are indexed from 0 in the order given.
		for (int i = 0; i < lignes.length; i++) {
			a.setAddressLine(i, lignes[i]);
		}
		return a;
	}

	private static LocationManager lm() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static GoogleMap carte(Inscription_ContactActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void contactSignUpShowsPositionAndAddressAndChecksFields() {
		GeocodeurTest.adresses = List.of(adresse("12 rue Didouche Mourad", "Alger"));
		shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, position(36.765, 3.05));
		Inscription_ContactActivity a = Robolectric.buildActivity(Inscription_ContactActivity.class).setup().get();
		MarkerOptions m = carte(a).getMarkers().get(0);
		assertEquals("Votre position ", m.getTitle());
		// The snippet is every address line preceded by a space, so the single line and "Alger"
		// give " 12 rue Didouche Mourad Alger".
		assertEquals(" 12 rue Didouche Mourad Alger", m.getSnippet());
		assertEquals(36.765, m.getPosition().latitude, 1e-9);

		EditText email = (EditText) a.findViewById(R.id.email);
		email.setText("karim@");
		// The error appears as soon as the text changes, without a submit.
		assertEquals("Adresse email invalide", email.getError().toString());
		email.setText("karim@exemple.dz");
		assertNull(email.getError());
		EditText psw = (EditText) a.findViewById(R.id.psw2);
		// A lone space counts as empty for a required field.
		psw.setText(" ");
		assertEquals("Champ obligatoire", psw.getError().toString());
	}

	@Test
	public void positionThatComesLaterOrHasNoAddress() {
		GeocodeurTest.adresses = new ArrayList<Address>();
		shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, position(35.7, -0.64));
		Inscription_ContactActivity a = Robolectric.buildActivity(Inscription_ContactActivity.class).setup().get();
		// A position whose lookup finds no address puts no marker on the map.
		assertTrue(carte(a).getMarkers().isEmpty());

		GeocodeurTest.adresses = List.of(adresse("8 boulevard de l'ALN, Oran"));
		// With no last known fix, the map stays empty until a location update arrives.
		shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		a = Robolectric.buildActivity(Inscription_ContactActivity.class).setup().get();
		assertTrue(carte(a).getMarkers().isEmpty());
		shadowOf(lm()).simulateLocation(position(35.7, -0.64));
		// Idling the main looper delivers the update before the marker is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(" 8 boulevard de l'ALN, Oran", carte(a).getMarkers().get(0).getSnippet());
	}

	@Test
	public void inscription2OpensWithItsEmptyPickers() {
		inscription2 a = Robolectric.buildActivity(inscription2.class).setup().get();
		assertEquals(0, ((Spinner) a.findViewById(R.id.sp_region)).getAdapter().getCount());
		assertEquals(0, ((Spinner) a.findViewById(R.id.secteur)).getAdapter().getCount());
		a.findViewById(R.id.btn_retour).performClick();
		assertTrue(a.isFinishing());
	}
}
