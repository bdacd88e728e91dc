/*
 * Lets the user edit an existing profile. onCreate fills the form and the map from the launching
 * intent's extras, starts SomeTask2 to load the region and sector choices, and subscribes to
 * location updates. SomeTask2 rebuilds the region and sectors lists. The MyHandler callbacks later
 * toggle entries in those lists, and SomeTask reads them when the form is sent. btn_valider checks
 * the three required fields. SomeTask then sends the edited values with lat, log and the device
 * id, and on a reply carrying data it moves to ListProfilActivity.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifierProfilActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, LocationListener {
	/**
	 * If the extras cannot be read, these keep "-1", "" and "". secteur and wilaya pick which list
	 * entries SomeTask2 marks as checked.
	 */
	String idprofil = "-1", secteur = "", wilaya = "";
	ArrayList<classCategorie> Sources;
	ArrayList<classSectors> region;
	ArrayList<classSectors> sectors;
	/**
	 * A value of 0.0 means no position yet. SomeTask treats lat == 0 as missing and asks
	 * mg.getMyPhonePosition instead.
	 */
	double lat = 0.0;
	double log = 0.0;
	/**
	 * Lets only the first location fix move the map and overwrite lat and log.
	 */
	boolean getLocation = false;
	Context ctx = this;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifier_profil);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		// network calls are made on the main thread, so the strict mode checks are lifted
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		getLocation = false;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		final EditText txtNom = (EditText) findViewById(R.id.raison);
		final EditText txtTelephone = (EditText) findViewById(R.id.telephone);
		final EditText txtAdresse = (EditText) findViewById(R.id.adresse);
		final EditText txtSite = (EditText) findViewById(R.id.site);
		final EditText txtEmail = (EditText) findViewById(R.id.email);
		final EditText txtMobile = (EditText) findViewById(R.id.mobile);
		final EditText txtFax = (EditText) findViewById(R.id.fax);
		Intent thisIntent = getIntent();
		// Every extra is read with toString, so a missing key throws a NullPointerException. The
		// fields after it stay unset and SomeTask2 is never started, which leaves region and
		// sectors null.
		try {
			txtNom.setText(thisIntent.getExtras().getString("nom").toString());
			txtTelephone.setText(thisIntent.getExtras().getString("tel")
					.toString());
			txtAdresse.setText(thisIntent.getExtras().getString("adresse")
					.toString());
			txtSite.setText(thisIntent.getExtras().getString("site").toString());
			txtEmail.setText(thisIntent.getExtras().getString("email")
					.toString());
			txtMobile.setText(thisIntent.getExtras().getString("mobile")
					.toString());
			txtFax.setText(thisIntent.getExtras().getString("fax").toString());
			idprofil = thisIntent.getExtras().getString("id").toString();
			secteur = thisIntent.getExtras().getString("secteur").toString();
			wilaya = thisIntent.getExtras().getString("wilaya").toString();
			// SomeTask2 starts only after all extras were read, so secteur and wilaya are already
			// set when its onPostExecute marks the matching entries.
			SomeTask2 st = new SomeTask2();
			st.execute();

		} catch (Exception ea) {
			ea.printStackTrace();
		}
		// show the profile's stored position on the map
		try {
			GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// If "lat" parses but "lng" is absent or malformed, lat keeps the parsed value while
			// log stays 0.0. The map is not moved and no marker is added.
			lat = Double.parseDouble(thisIntent.getExtras().getString("lat")
					.toString());
			log = Double.parseDouble(thisIntent.getExtras().getString("lng")
					.toString());
			LatLng latLng = new LatLng(lat, log);
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
			googleMap
					.addMarker(new MarkerOptions().position(latLng).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.mygpspostion)));
		} catch (Exception eaavf) {
		}
		// The three required fields are checked again on every edit, matching the checks in
		// checkValidation.
		txtNom.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Validation.hasText(txtNom);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		txtTelephone.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Validation.hasText(txtTelephone);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		txtAdresse.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Validation.hasText(txtAdresse);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		try {
			GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// The location layer and updates are set up only when Play Services reports SUCCESS.
			// Any other status leaves lat and log as taken from the extras.
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			if (status == ConnectionResult.SUCCESS) {
				googleMap.setMyLocationEnabled(true);
				LocationManager locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				// Passing true returns only an enabled provider. If none is enabled, the result is
				// null and the calls below throw into the catch.
				String provider = locationManager.getBestProvider(criteria,
						true);
				Location location = locationManager
						.getLastKnownLocation(provider);
				if (location != null) {
					// This goes through onLocationChanged while getLocation is still false, so a
					// last known fix replaces the stored profile position. For example, an intent
					// lat of 36.7 becomes 35.1 if the last fix is at 35.1.
					onLocationChanged(location);
				}
				// With a minimum time and distance of 0, every update is delivered. After the
				// first one, onLocationChanged ignores them.
				locationManager.requestLocationUpdates(provider, 0, 0, this);

			}

		} catch (Exception ea) {
			ea.printStackTrace();
		}
	}

	/**
	 * Uses separate if statements rather than &&, so all three fields go through
	 * Validation.hasText even after one fails.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		final EditText txtNom = (EditText) findViewById(R.id.raison);
		final EditText txtTelephone = (EditText) findViewById(R.id.telephone);
		final EditText txtAdresse = (EditText) findViewById(R.id.adresse);
		if (!Validation.hasText(txtNom))
			ret = false;
		if (!Validation.hasText(txtTelephone))
			ret = false;
		if (!Validation.hasText(txtAdresse))
			ret = false;
		return ret;
	}

	/**
	 * SomeTask only starts when name, phone and address all hold text. Otherwise a toast is shown
	 * and nothing is sent.
	 */
	public void btn_valider(View v) {
		if (checkValidation()) {
			SomeTask tas = new SomeTask();
			tas.execute();
		} else
			Toast.makeText(this, "Le formulaire contient des erreurs",
					Toast.LENGTH_LONG).show();
	}

	/**
	 * The CheckBox tag holds the entry's index in region as a string. The whole adapter is rebuilt
	 * so the spinner redraws with the new checked state.
	 */
	public void MyHandler(View v) {
		try {
			CheckBox cb = (CheckBox) v;
			boolean isChecked = cb.isChecked();
			if (isChecked) {
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(
						true);
			} else {
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(
						false);

			}
			Spinner ms = (Spinner) findViewById(R.id.sp_region);
			regionAdapter adapter = new regionAdapter(
					ModifierProfilActivity.this, region);
			ms.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as MyHandler, but for the sectors list and the secteur spinner.
	 */
	public void MyHandler2(View v) {
		try {
			CheckBox cb = (CheckBox) v;
			boolean isChecked = cb.isChecked();
			if (isChecked) {
				sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(
						true);
			} else {
				sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(
						false);

			}
			Spinner ms2 = (Spinner) findViewById(R.id.secteur);
			sectorsAdapter adapter2 = new sectorsAdapter(
					ModifierProfilActivity.this, sectors);
			ms2.setAdapter(adapter2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void btn_retour(View v) {
		finish();
	}

	/**
	 * Opens MainActivity without finishing this screen, so going back returns here.
	 */
	public void btn_acceuil(View v) {
		Intent monIntent = new Intent(this, MainActivity.class);
		startActivity(monIntent);
	}

	private class SomeTask extends AsyncTask<Void, Void, String> {
		/**
		 * The dialog is built when the task is created, using the activity as its context.
		 */
		private ProgressDialog Dialog = new ProgressDialog(ctx);

		protected void onPreExecute() {
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		};

		protected String doInBackground(Void... unused) {
			String jsonData = "";
			try {
				// only the first checked sector and region are sent
				String valSectors = "";
				// Takes the value of the first checked entry only. If nothing is checked, an empty
				// string is sent. If sectors is still null, the NullPointerException is caught and
				// the task returns "".
				for (int i = 0; i < sectors.size(); i++) {
					if (sectors.get(i).isChecked()) {
						valSectors = sectors.get(i).getValue();
						break;
					}
				}

				String valRegion = "";
				for (int i = 0; i < region.size(); i++) {
					if (region.get(i).isChecked()) {
						valRegion = region.get(i).getValue();
						break;
					}
				}
				// The device id is sent both as a field and as input to strConfig.getSkey,
				// together with the profile id.
				String android_id = Settings.Secure.getString(ctx.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				final EditText txtNom = (EditText) findViewById(R.id.raison);
				final EditText txtSite = (EditText) findViewById(R.id.site);
				final EditText txtEmail = (EditText) findViewById(R.id.email);
				final EditText txtMobile = (EditText) findViewById(R.id.mobile);
				final EditText txtTelephone = (EditText) findViewById(R.id.telephone);
				final EditText txtFax = (EditText) findViewById(R.id.fax);
				final EditText txtAdresse = (EditText) findViewById(R.id.adresse);
				Manger mg = new Manger(ctx);
				// Only an exact 0 triggers the fallback. If getMyPhonePosition fails, lat and log
				// stay 0.0 and are sent as "0.0".
				if (lat == 0)
					try {
						double arr[] = mg.getMyPhonePosition();
						lat = arr[0];
						log = arr[1];
					} catch (Exception e) {
					}
				// drop the cached copy of this profile
				File prfDir = new File(Environment.getExternalStorageDirectory(),
						strConfig.name + "/" + "prf/");
				File file = new File(prfDir, "prf_"
						+ txtNom.getText().toString() + ".txt");
				// The file is removed only when its canonical path lies under prfDir. A name such
				// as "../x", which resolves outside that folder, leaves the file untouched.
				if (file.exists()
						&& file.getCanonicalPath().startsWith(
								prfDir.getCanonicalPath() + File.separator)) {
					file.delete();
				}
				// The fields are joined with "|" in a fixed order, with the profile id last. lat
				// and log appear in Java's double text form, for example "36.75|3.05".
				String skey = mg.sKey_sans_sid("udp_prf" + "|"
						+ txtEmail.getText().toString() + "|"
						+ txtNom.getText().toString() + "|" + valSectors + "|"
						+ txtTelephone.getText().toString() + "|"
						+ txtMobile.getText().toString() + "|"
						+ txtAdresse.getText().toString() + "|" + valRegion
						+ "|" + txtSite.getText().toString() + "|"
						+ txtFax.getText().toString() + "|" + lat + "|" + log
						+ "|" + android_id + "|"
						+ strConfig.getSkey("udp_prf" + idprofil, android_id)
						+ "|" + idprofil);
				// Uses the same "prf" folder and "prf_" plus name stem as the file deleted above.
				// The returned text is what onPostExecute parses.
				jsonData = mg.downloadPage("prf", "prf_"
						+ txtNom.getText().toString(),
						"http://directory.example/index.php?addcomp6&skey=" + skey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonData;
		};

		protected void onPostExecute(String result) {
			try {
				// An empty result means the download failed. The dialog then stays open with an
				// error title and message instead of being dismissed.
				if (result.length() > 0) {
					TextView resultat = (TextView) findViewById(R.id.resultat);
					JSONObject jo = new JSONObject(result);
					String rst = jo.getString("rst");
					resultat.setText(rst);
					Log.i(">>", ">>" + jo);
					try {
						Manger mg = new Manger(ctx);
						// The value is not kept. This line acts as a check: if "data" or its "id"
						// is missing, the exception skips the success toast and the navigation,
						// but "rst" has already been shown.
						mg.getData_login(jo.getString("data").toString())
								.getString("id").toString();

						Toast.makeText(ctx, "Profil ajouter avec succ\u00e9s",
								Toast.LENGTH_LONG).show();
						// Finishes this screen before opening the list, so going back from the
						// list does not return to the edit form.
						finish();
						Intent monIntent = new Intent(ctx,
								ListProfilActivity.class);
						ctx.startActivity(monIntent);
					} catch (Exception ea) {
						ea.printStackTrace();
					}
					// Dismissed after a parsed reply whether or not the inner block succeeded. On
					// an empty reply or a JSON error, the dialog is left showing.
					Dialog.dismiss();
				} else {
					Dialog.setTitle("Erreur de connexion");
					Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
				}
			} catch (Exception ea) {
				ea.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			}
		}
	}

	private class SomeTask2 extends AsyncTask<Void, Void, String> {
		private ProgressDialog Dialog = new ProgressDialog(ctx);

		protected void onPreExecute() {
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		};

		protected String doInBackground(Void... unused) {
			String jsonData = "";
			try {
				Manger mg = new Manger(ctx);
				// The same fixed request string is used every time. Nothing about the profile is
				// sent to get the choices.
				String skey = mg.sKey_sans_sid("get|walou");
				jsonData = mg.downloadPage("info", "info",
						"http://directory.example/index.php?addcomp3&skey=" + skey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonData;
		};

		protected void onPostExecute(String result) {
			try {
				// The reply must hold the arrays "wilaya" and "secteur", each of objects with
				// "titre" and "id". A missing key throws, and the dialog stays open with the error
				// message.
				if (result.length() > 0) {
					JSONObject joContact = new JSONObject(result);

					// regions, with the profile's one checked
					region = new ArrayList<classSectors>();
					JSONArray jaWilaya = joContact.getJSONArray("wilaya");
					int count = jaWilaya.length();
					for (int i = 0; i < count; i++) {
						JSONObject oo = jaWilaya.getJSONObject(i);
						// The match compares titles, not ids. If two entries share the profile's
						// title, both are checked. If none matches, nothing is checked and
						// SomeTask sends an empty value.
						if (!oo.getString("titre").equals(wilaya))
							region.add(new classSectors(
									oo.getString("titre").toString(), oo
											.getString("id").toString(), false));
						else
							region.add(new classSectors(
									oo.getString("titre").toString(), oo
											.getString("id").toString(), true));
					}
					regionAdapter adapter2 = new regionAdapter(
							ModifierProfilActivity.this, region);
					Spinner ms2 = (Spinner) findViewById(R.id.sp_region);
					ms2.setAdapter(adapter2);

					// sectors, with the profile's one checked
					sectors = new ArrayList<classSectors>();
					// If this array is missing, region has already been replaced while sectors
					// keeps its old value, which is null on first load.
					JSONArray jaSecteur = joContact.getJSONArray("secteur");
					count = jaSecteur.length();
					for (int i = 0; i < count; i++) {
						JSONObject oo = jaSecteur.getJSONObject(i);
						if (!oo.getString("titre").equals(secteur)) {
							sectors.add(new classSectors(oo
									.getString("titre").toString(), oo.getString(
									"id").toString(), false));
						} else {
							sectors.add(new classSectors(oo
									.getString("titre").toString(), oo.getString(
									"id").toString(), true));
						}
					}
					sectorsAdapter adapter1 = new sectorsAdapter(
							ModifierProfilActivity.this, sectors);
					Spinner ms1 = (Spinner) findViewById(R.id.secteur);
					ms1.setAdapter(adapter1);

					Dialog.dismiss();
				} else {
					Dialog.setTitle("Erreur de connexion");
					Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
				}
			} catch (Exception ea) {
				ea.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			// Only the first fix counts, whether it comes from getLastKnownLocation in onCreate or
			// from an update. Later fixes do not move the map or change lat and log.
			if (!getLocation) {
				GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				lat = location.getLatitude();
				log = location.getLongitude();
				LatLng latLng = new LatLng(lat, log);
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
				// Set only after the camera moves. If getMap or the camera call throws, the next
				// fix tries again.
				getLocation = true;
			}
		} catch (Exception ea) {
			ea.printStackTrace();
		}

	}

	/**
	 * Provider and status changes are ignored. Updates keep arriving in onLocationChanged, which
	 * does nothing after the first fix.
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

	// The updates asked for in onCreate stop with the screen.
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}
}
