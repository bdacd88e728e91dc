/*
 * Contact sign-up form. On creation it finds the device position through LocationHelper and marks
 * it on the map with its address lines. Text watchers run the Validation checks again on the two
 * password fields and the email after each edit.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class Inscription_ContactActivity extends FragmentActivity {

	/**
	 * Written only by the location callback, and only when an address was found; they stay 0 until
	 * then.
	 */
	double lat = 0;
	double log = 0;

	/**
	 * The callback keeps the first address, joins all its lines into the marker snippet and moves
	 * the camera; nothing is drawn if geocoding returns no address.
	 */
	public void getLocation() {
		LocationHelper helper = new LocationHelper();
		helper.setOnLocationListener(new LocationHelper.OnLocationListener() {

			@Override
			public void onLocationUpdated(LocationHelper helper, Location loc,
					int tag) {
				List<Address> addressList = LocationHelper.getAddress(
						Inscription_ContactActivity.this, loc);

				// No address found (null or empty list): nothing is shown.
				if (addressList == null || addressList.isEmpty()) {
					return;
				}
				Address address = addressList.get(0);
				lat = loc.getLatitude();
				log = loc.getLongitude();

				// Every address line, up to getMaxAddressLineIndex included, goes into the snippet.
				int count = address.getMaxAddressLineIndex();
				String str = "";
				for (int i = 0; i <= count; i++) {
					str += " " + address.getAddressLine(i);
				}

				SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);
				GoogleMap map = fm.getMap();

				LatLng habtoor = new LatLng(lat, log);

				map.setMyLocationEnabled(true);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 13));

				map.addMarker(new MarkerOptions().title("Votre position ")
						.snippet(str).position(habtoor));

				// The zoom-13 view is replaced at once by zoom 15, so the two-second animation
				// runs from 15 out to 5.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 15));
				// Animate the zoom out to level 5 over 2 seconds
				map.animateCamera(CameraUpdateFactory.zoomTo(5), 2000, null);

			}
		});
		helper.getLocation(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inscription__contact);
		// Lifts StrictMode thread checks after Gingerbread so main-thread disk and network calls
		// are not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Called after setContentView so the map fragment the callback looks up already exists.
		getLocation();
		EditText txtemail = (EditText) findViewById(R.id.email);
		EditText txtpsw = (EditText) findViewById(R.id.psw1);
		EditText txtpsw2 = (EditText) findViewById(R.id.psw2);
		// Each watcher validates only in afterTextChanged, once the edit is applied; the other two
		// callbacks are left empty.
		txtpsw.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				Validation.hasText(txtpsw);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		txtpsw2.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				Validation.hasText(txtpsw2);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		txtemail.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Checks the whole email field after each change, passing true as the second
				// argument.
				Validation.isEmailAddress(txtemail, true);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Closes the form and returns to the previous screen.
	 */
	public void retour(View v) 
	{
		finish();
	}
}
