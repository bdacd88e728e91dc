/*
 * Runs the sign-up screen. It fills the email field from a device account and checks the fields
 * after each edit. It centres a map on the first location fix and, when the form passes
 * checkValidation, posts a newContact request in the background before opening change_profil. The
 * coordinates in lat and log are shared. The first fix sets them through onLocationChanged, and
 * SomeTask reads them, asking Manger for a position when lat is still 0. onResume closes the
 * screen whenever Manger.login_check returns a contact, including after a return from the social
 * login started by btn_autres_connexion.
 */
package zenmero.appmodus.com;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.json.JSONObject;

public class inscription1 extends FragmentActivity implements LocationListener{
	/**
	 * Latitude and longitude sent with the request; 0 means no fix has arrived yet, which makes
	 * doInBackground ask Manger for a position instead.
	 */
	double lat =0;
	double log=0;
	/**
	 * Sent as the "adresse" field of the newContact request.
	 */
	String adresse = ""; 
	/**
	 * Turns true after the first fix has moved the map, so later updates from the provider change
	 * nothing.
	 */
	boolean getLocation = false;	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_inscription1);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll turns off StrictMode penalties for disk and network calls on the main
            // thread; this only applies on versions newer than Gingerbread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		// Reset so that the first fix received by this instance centres the map.
		getLocation = false;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		final EditText txtemail = (EditText) findViewById(R.id.email);
		final EditText txtpsw = (EditText) findViewById(R.id.psw1); 
		final EditText txtpsw2 = (EditText) findViewById(R.id.psw2);
		
		try{
			AccountManager m = AccountManager.get(this);
			Account myAccount[] = m.getAccounts();
			// Every account name containing "@" overwrites the field, so with two such accounts
			// the later one in the array wins; with none, the field stays as the layout left it.
			for(int i =0;i<myAccount.length;i++)
			{
				String tmp_name = myAccount[i].name;
				if(tmp_name.contains("@"))
				{
					txtemail.setText(tmp_name);
				}
			}
			
		}catch(Exception e)
		{
			// Any failure while reading accounts is only logged, and the form still opens with
			// whatever the field holds.
			Log.i("Exception", "Exception:"+e);
		}
		
		
		
		 
		 // Validation runs again after every edit so the field's state follows the typing; the
		 // returned boolean is dropped here, and checkValidation repeats the checks on submit.
		 txtpsw.addTextChangedListener(new TextWatcher(){
				
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@SuppressLint("NewApi")
				public void afterTextChanged(Editable s) {
					Validation.hasText(txtpsw);
					
				}
				});
		 txtpsw2.addTextChangedListener(new TextWatcher(){
				
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@SuppressLint("NewApi")
				public void afterTextChanged(Editable s) {
					Validation.hasText(txtpsw2);
					
				}
				});
		 
		 txtemail.addTextChangedListener(new TextWatcher(){
				
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@SuppressLint("NewApi")
				public void afterTextChanged(Editable s) {
					Validation.isEmailAddress(txtemail, true);
					
				}
				});
		
		// Map and location setup sit in one try, so a missing fragment or map only prints a trace
		// and the form stays usable.
		try{
	        
	    	SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
	    	.findFragmentById(R.id.map);
	    	GoogleMap googleMap = fragment.getMap();
	    	
	    	// The my-location layer and location updates are set up only when Play services report
	    	// SUCCESS.
	    	int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
			if (code == ConnectionResult.SUCCESS) {
						
				googleMap.setMyLocationEnabled(true);
						
				LocationManager locationManager = (LocationManager)
				getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				// An empty Criteria with enabledOnly true picks any enabled provider; if none is
				// enabled, the calls below fail and the catch ends the setup.
				String provider = locationManager.getBestProvider(criteria, true);
						
				Location Loc = locationManager.getLastKnownLocation(provider);
						
				// A cached fix is applied at once, so the map is centred without waiting for the
				// first update.
				if(Loc != null) {
					onLocationChanged(Loc);
				}
						
				// A minimum time and distance of 0 ask for every update; onLocationChanged ignores
				// all but the first, and onDestroy unregisters this listener.
				locationManager.requestLocationUpdates(provider, 0 , 0, this);
			}
	    	
	    }catch(Exception ea){ea.printStackTrace();}
	}
	
	private boolean checkValidation()
	{
		// Every check runs, with no early return, so each field's validation is evaluated; the
		// result is true only if both passwords are non-empty and identical and the email passes.
		boolean ret = true;
		final EditText txtemail = (EditText) findViewById(R.id.email);
		final EditText txtpsw = (EditText) findViewById(R.id.psw1);
		final EditText txtpsw2 = (EditText) findViewById(R.id.psw2);
		
		if(!Validation.hasText(txtpsw)) ret = false;
		if(!Validation.hasText(txtpsw2)) ret = false;
		// Exact, case-sensitive comparison: "abc" and "abC" fail.
		if(!txtpsw.getText().toString().equals(txtpsw2.getText().toString())) ret =false;
		if(!Validation.isEmailAddress(txtemail, true)) ret = false;
		
		return ret;
	}
	
	
/**
 * Click handler for the next button: a valid form starts SomeTask, and an invalid one only shows a
 * toast.
 */
public void btn_Suivant(View v){
		if(checkValidation())
		{
			SomeTask tas = new SomeTask();
			tas.execute();
		}
		else
		{
			Toast.makeText(this, "Le formulaire contient des erreurs", Toast.LENGTH_LONG).show();
		}
}

public void btn_Connecter(View v){}


public void btn_motdepasse(View v){}

public void btn_autres_connexion(View v){
	// The adapter is stored in strConfig.adapter before the dialog opens, so the ResponseListener
	// built with this activity and the authorize calls below work on the same object.
	strConfig.adapter = new SocialAuthAdapter(new ResponseListener(this));
	android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(this);
	builderSingle.setIcon(R.drawable.logo_annuaire);
	builderSingle.setTitle("Me Connecter");
	 final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.select_dialog_singlechoice);
	 arrayAdapter.add("FaceBook");
	 arrayAdapter.add("LinkedIN");
	 	 
	 builderSingle.setNegativeButton("Valider",new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
         }
     });
	 // -1 preselects nothing; tapping an item starts authorization at once, and "Valider" only
	 // closes the dialog.
	 builderSingle.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {

         @Override
         public void onClick(DialogInterface dialog, int which) {
        	 // Index 0 is "FaceBook", the first item added; any other index, here only "LinkedIN",
        	 // uses the LinkedIn provider.
        	 if(which==0)
        		 strConfig.adapter.authorize(inscription1.this, Provider.FACEBOOK);	 
        	 else
        		 strConfig.adapter.authorize(inscription1.this, Provider.LINKEDIN);
         }
     });
	 builderSingle.show();
}

@Override
public void onResume() {
	super.onResume();
	Manger mg = new Manger(this);
	// Checked on every resume, so a login finished elsewhere, for example through the social
	// dialog, closes this screen.
	JSONObject joContact = mg.login_check(); 
	if(joContact != null){
		finish();
		
	}
}

public void btn_retour(View v){
	finish();
}

public void btn_acceuil(View v){
	// Opens MainActivity without finishing this screen.
	Intent monIntent = new Intent(this, MainActivity.class);
	startActivity(monIntent);
}

/**
 * Shows a progress dialog, builds and posts the registration in doInBackground, and then either
 * moves on or shows an error in the same dialog.
 */
private class SomeTask extends AsyncTask<Void,Void,String> {
		
		/**
		 * Created together with the task; only the success path dismisses it, and on failure it
		 * stays open showing the error text.
		 */
		private ProgressDialog Dialog = new ProgressDialog(inscription1.this);
		
		protected void onPreExecute() {
			
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String jsonData ="";
			try { 
				
				final EditText txtemail = (EditText) findViewById(R.id.email);
				final EditText txtpsw = (EditText) findViewById(R.id.psw1); 
				final EditText txtcontact = (EditText) findViewById(R.id.txtcontact);
				final EditText txtactivite = (EditText) findViewById(R.id.txtactivite);
				String android_id = Secure.getString(getContentResolver(),Secure.ANDROID_ID);
				
				// Suppriumer le profil au téléphone (si il existe)
				Manger mg = new Manger(inscription1.this);
				// The path is built under external storage as strConfig.name followed by
				// "/connect/connect.txt".
				File fp = new File(Environment.getExternalStorageDirectory(), strConfig.name+"/" +"connect/connect.txt");
				if(fp.exists())
					fp.delete();
				
				// A zero latitude means no fix arrived; getMyPhonePosition is read as [latitude,
				// longitude], and any failure leaves both at 0.
				if(lat==0){
					try{
					double arr[] = mg.getMyPhonePosition();
					lat = arr[0];
					log = arr[1];
					}catch(Exception e){
						
					}
				}
				JSONObject jo = new JSONObject();
				jo.put("action","newContact");
				jo.put("contact", txtcontact.getText());
				jo.put("activite", txtactivite.getText().toString());
				jo.put("email",txtemail.getText());
				jo.put("adresse",adresse);
				jo.put("psw", txtpsw.getText().toString());
				// Coordinates go out as decimal strings, for example "0.0" when no position was
				// found.
				jo.put("lat", String.valueOf(lat));
				jo.put("lng", String.valueOf(log));
				jo.put("phone",android_id);
				
				// The JSON text is encoded with encodeBase64_sansurl before posting; if anything
				// in this block throws, jsonData stays "" and is returned as is.
				jsonData = mg.downloadPage_post("connect", "connect", "https://api.example/index.php?addcomp4",mg.encodeBase64_sansurl(jo.toString()));
			 } catch (Exception e) {e.printStackTrace();}
			
			return jsonData; 
		}
		
		
	@SuppressLint("NewApi")
	protected void onPostExecute(String result) {
		   
		try{
			 // Any non-empty response counts as success: this screen finishes and change_profil
			 // opens. An empty one keeps the user here.
			 if (result.length()>0)
			 {
			
				 Manger mg = new Manger(inscription1.this);
				 finish();
				 Intent monIntent = new Intent(inscription1.this, change_profil.class);
				 startActivity(monIntent);
				Dialog.dismiss();
			 }else{
				 Dialog.setTitle("Erreur de connexion");
				 Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			 }
		}catch (Exception ea) {ea.printStackTrace();}
	}
	}
	
	
	 @Override
		public void onLocationChanged(Location location) {
			try{
				// Only the first fix is used: it stores the coordinates, centres the camera on
				// them and zooms to level 15.
				if(!getLocation){
					SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			    	GoogleMap googleMap = fragment.getMap();
			    
			    	lat = location.getLatitude();
					log = location.getLongitude();
					LatLng latlng = new LatLng (lat,log);
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
					googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
					getLocation = true;
				}
			}catch(Exception ea){ea.printStackTrace();}
		}

		/**
		 * Provider state callbacks are required by LocationListener and are left empty; a disabled
		 * provider simply stops sending fixes.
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
