/*
 * Shows a route on a map between the device's position and a destination passed in the intent
 * extras. onCreate marks the destination and subscribes to location updates. The first fix becomes
 * the departure and starts SomeTask. SomeTask builds a route URL with DirectionManager, downloads
 * it through telecharge_art off the main thread, and hands the text to DirectionManager.drawPath.
 * The search button runs SomeTask_autres instead, which pairs the typed text with the destination.
 * The coordinate fields are shared state: they are written on the main thread and read by the
 * background tasks.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DirectionActivity extends FragmentActivity implements
		LocationListener {
	/**
	 * Departure pair (latD, logD) and arrival pair (latA, logA), both starting at 0; SomeTask
	 * reads all four, so the departure must be written before it is executed.
	 */
	double latD = 0;
	double latA = 0;
	double logD = 0;
	double logA = 0;
	/**
	 * Reset in onCreate and set once a fix has started a route, so onLocationChanged acts on one
	 * fix only.
	 */
	boolean getLocation = false;

	/**
	 * Sends a GET with a fixed User-Agent. Only on status 200 does it read the body, appending the
	 * platform separator after every line, so lines "a" and "b" come back as "a\nb\n" where the
	 * separator is \n. Network and URI errors propagate to the caller.
	 */
	public String telecharge_art(String dossier, String fichier, String Strurl)
			throws Exception {
		String data = null;

		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();

			URI url = new URI(Strurl);
			HttpGet request = new HttpGet();
			request.setHeader("User-Agent", "guide mobile");
			request.setURI(url);
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String l = "";
				String nl = System.getProperty("line.separator");
				while ((l = in.readLine()) != null) {
					sb.append(l + nl);
				}
				in.close();
				data = sb.toString();

				// This exact empty-page wrapper is removed wherever it appears; all other markup
				// is kept.
				data = data.replace(
						"<html><body bgcolor=\"#FFFFFF\"></body></html>", "");
			}

		} finally {
			// Closing here also covers the case where reading throws; after the close above, the
			// reader is already closed and a second close does nothing.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return data.toString();
	}

	/**
	 * Gets a fix through LocationHelper. The callback sets the departure, marks it with its
	 * address lines and only then starts SomeTask, so the route uses this fix.
	 */
	public void getLocation() {
		LocationHelper helper = new LocationHelper();
		helper.setOnLocationListener(new LocationHelper.OnLocationListener() {

			@Override
			public void onLocationUpdated(LocationHelper helper, Location loc,
					int tag) {
				List<Address> addressList = LocationHelper.getAddress(
						DirectionActivity.this, loc);

				// No address found (null or empty list): nothing is shown.
				if (addressList == null || addressList.isEmpty()) {
					return;
				}
				Address address = addressList.get(0);
				latD = loc.getLatitude();
				logD = loc.getLongitude();

				int count = address.getMaxAddressLineIndex();
				String str = "";
				// Every address line, up to getMaxAddressLineIndex included, goes into the snippet.
				for (int i = 0; i <= count; i++) {
					str += " " + address.getAddressLine(i);
				}

				SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);
				GoogleMap map = fm.getMap();

				LatLng habtoor = new LatLng(latD, logD);

				map.setMyLocationEnabled(true);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 13));

				map.addMarker(new MarkerOptions().title("Votre position ")
						.snippet(str).position(habtoor));

				// The zoom-13 view is replaced at once by zoom 15, so the animation runs from 15
				// down to 7.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 15));
				// Animate the zoom out to level 7 over 2 seconds
				map.animateCamera(CameraUpdateFactory.zoomTo(7), 2000, null);

				SomeTask st = new SomeTask();
				st.execute();

			}
		});
		helper.getLocation(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direction);

		// Lifts StrictMode thread checks so disk and network calls on the main thread are not
		// flagged on versions after Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		getLocation = false;
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		GoogleMap map = fm.getMap();
		try {
			Intent thisIntent = getIntent();
			// The extras are strings; "48.85" parses to 48.85. A missing or non-numeric extra
			// throws, the catch below only logs, and the destination keeps whatever was parsed
			// before the failure.
			String lat1 = thisIntent.getExtras().getString("lat");
			String lng1 = thisIntent.getExtras().getString("lng");
			String str = thisIntent.getExtras().getString("titre");
			latA = Double.parseDouble(lat1);
			logA = Double.parseDouble(lng1);
			LatLng habtoor = new LatLng(latA, logA);

			map.setMyLocationEnabled(true);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 13));

			map.addMarker(new MarkerOptions().title("Destination")
					.snippet(str).position(habtoor));

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(habtoor, 15));
			// Animate the zoom out to level 7
			map.animateCamera(CameraUpdateFactory.zoomTo(7));
		} catch (Exception ea) {
			ea.printStackTrace();
		}

		try {
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			// Location tracking is set up only when Play services report SUCCESS; any exception in
			// this block ends it silently.
			if (status == ConnectionResult.SUCCESS) {

				map.setMyLocationEnabled(true);
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// Creating a criteria object to retrieve provider
				Criteria criteria = new Criteria();

				// Getting the name of the best provider
				String provider = locationManager.getBestProvider(criteria,
						true);

				// Getting Current Location
				Location location = locationManager
						.getLastKnownLocation(provider);

				// A cached fix goes through onLocationChanged so the route can start without
				// waiting. The updates requested next (0 ms, 0 m) arrive as often as the provider
				// gives them, and all later ones are ignored by the flag.
				if (location != null) {
					onLocationChanged(location);
				}

				// Listen for location updates
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Route task for the search field: same flow as SomeTask, but the URL comes from the typed
	 * text and the destination.
	 */
	private class SomeTask_autres extends AsyncTask<Void, Void, String> {
		private ProgressDialog Dialog = new ProgressDialog(
				DirectionActivity.this);
		private String texte;

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
			// Views are read here because onPreExecute runs on the main thread and doInBackground
			// must not touch them; + "" turns the Editable into a String.
			texte = ((EditText) findViewById(R.id.etSearchMain)).getText() + "";
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays "" when anything fails, which sends onPostExecute into its error branch.
			String data_html = "";
			try {

				// The search text, read on the main thread before the task, is combined with the
				// destination coordinates.
				String data = DirectionManager.makeURL_txt_gps(
						texte, latA, logA);
				data_html = telecharge_art("gmap", "gmap.txt", data);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return data_html;
		}

		@Override
		protected void onPostExecute(String result) {

			// On an empty result the dialog stays on screen and only its title and message change
			// to the connection error.
			if (result.length() > 0) {
				Dialog.dismiss();
				try {
					SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map);
					GoogleMap map = fm.getMap();
					DirectionManager.drawPath(result, map);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("Google Maps ne parvient pas se connecter au serveur.");
			}
		}
	}

	private class SomeTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog Dialog = new ProgressDialog(
				DirectionActivity.this);

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String data_html = "";
			try {

				String data = DirectionManager.makeURL_GPS(latD, logD, latA,
						logA);
				// The file name is built from latD with its dots removed: 48.85 gives
				// "gmap4885.txt".
				data_html = telecharge_art("gmap", "gmap"
						+ (latD + "").replace(".", "") + ".txt", data);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return data_html;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.length() > 0) {
				Dialog.dismiss();
				try {
					SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map);
					GoogleMap map = fm.getMap();
					DirectionManager.drawPath(result, map);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("Google Maps ne parvient pas se connecter au serveur.");
			}
		}
	}

	/**
	 * A task starts only if the field holds text, and each press starts a new one.
	 */
	public void btn_Rechercher(View v) {

		EditText txt5 = (EditText) findViewById(R.id.etSearchMain);
		if (txt5.getText().length() > 0) {
			SomeTask_autres st = new SomeTask_autres();
			st.execute();
		}
	}

	public void retour(View v) {
		finish();
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			// The flag is set after execute, so if anything earlier throws, the silent catch
			// leaves it false and the next fix tries again.
			if (!getLocation) {

				GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				latD = location.getLatitude();
				logD = location.getLongitude();
				LatLng latLng = new LatLng(latD, logD);
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

				SomeTask st = new SomeTask();
				st.execute();
				getLocation = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Required by LocationListener; provider and status changes are ignored.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void btn_retour(View v) {
		finish();
	}

	/**
	 * Opens the home screen without finishing this one, so it stays in the back stack.
	 */
	public void btn_acceuil(View v) {
		Intent monIntent = new Intent(this, MainActivity.class);
		startActivity(monIntent);
	}

	// The updates asked for in onCreate stop with the screen.
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}
}
