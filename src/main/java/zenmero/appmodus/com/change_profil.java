/*
 * Lets a logged-in user edit a company profile. onResume fills the text fields from the stored
 * login record, starts SomeTask2 to fetch the region and sector lists shown as checkbox spinners,
 * and centres the map on the saved coordinates. onCreate asks the location service for a position,
 * and onLocationChanged uses only the first fix to move the map and set lat/log. MyHandler and
 * MyHandler2 keep the checked flags of region and sectors in step with the checkboxes. btn_valider
 * checks the three required fields and runs SomeTask, which joins the form, the first checked
 * sector and region, the coordinates and the device id into one key, sends it, and returns to
 * MainActivity when the stored update succeeds.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class change_profil extends FragmentActivity implements AdapterView.OnItemClickListener,LocationListener {

	/**
	 * idProfil stays "-1" and the other three stay empty until onResume reads the login record;
	 * secteur and wilaya are the titles SomeTask2 compares against to pre-check list entries.
	 */
	String  idProfil = "-1", email = "", secteur = "",wilaya = "";
	/**
	 * A latitude of 0 is read by SomeTask as "no position yet"; both values are set from the saved
	 * profile in onResume and from the first location fix.
	 */
	double  lat = 0.000000, log = 0.000000;
	int typeInscription = 0;
    ArrayList<classCategorie> Sources;
    /**
     * sectors and region stay null until SomeTask2's onPostExecute builds them; the checkbox
     * handlers index them by tag, and onResume tests sectors for null to decide whether to refill
     * the form.
     */
    ArrayList<classSectors> sectors;
    ArrayList<classSectors> region;
    /**
     * Lets onLocationChanged act on one fix only; it is reset to false in onCreate so each new
     * screen takes a fresh fix.
     */
    boolean getLocation = false;
    
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_profil);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
 
		 // Above Gingerbread the thread policy is set to permit all, so disk and network calls
		 // made on the main thread are not flagged.
		 if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		 getLocation = false;
		 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final  EditText txtNom = (EditText)findViewById(R.id.raison);
		final  EditText txtTelephone = (EditText)findViewById(R.id.telephone);
		final  EditText txtAdresse = (EditText)findViewById(R.id.adresse);
      
		// The three watchers rerun Validation.hasText after every edit, on the same three fields
		// that checkValidation tests when the form is submitted.
		txtNom.addTextChangedListener(new TextWatcher() {

		    public void  afterTextChanged(Editable s) {
		    	Validation.hasText(txtNom);
		    	
		    }

		    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    public void  onTextChanged(CharSequence s, int start, int before, int count) { 
		    }

		});
		txtTelephone.addTextChangedListener(new TextWatcher() {

		    public void  afterTextChanged(Editable s) {
		    	Validation.hasText(txtTelephone);
		    	
		    }

		    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    public void  onTextChanged(CharSequence s, int start, int before, int count) { 
		    }

		});
		txtAdresse.addTextChangedListener(new TextWatcher() {

		    public void  afterTextChanged(Editable s) {
		    	Validation.hasText(txtAdresse);
		    	
		    }

		    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    public void  onTextChanged(CharSequence s, int start, int before, int count) { 
		    }

		});
		
		// get location
		try{        
            // Any exception in this block, such as one from a null provider, is swallowed, so the
            // screen still opens, just without a position.
            GoogleMap googleMap = ((com.google.android.gms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            int googleplayservice=GooglePlayServicesUtil.isGooglePlayServicesAvailable( getBaseContext());
        	// My-location and the update request are set up only when Play services report
        	// SUCCESS.
        	if(googleplayservice==ConnectionResult.SUCCESS) {
        		googleMap.setMyLocationEnabled(true);
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        		Criteria criteria = new Criteria();
        		// With an empty Criteria and enabledOnly true, the choice is made among the
        		// providers that are currently enabled.
        		String provider = locationManager.getBestProvider(criteria, true);
        		Location location = locationManager.getLastKnownLocation(provider);
        		// The last known fix is applied at once, so the map can move before any update
        		// arrives.
        		if(location!=null){
        			onLocationChanged(location);
        		} 
        		// A minimum time and distance of 0 ask for every update; getLocation makes only
        		// the first one count.
        		locationManager.requestLocationUpdates(provider, 0, 0,this);
        		
        	}
    	}catch (Exception e){
    		 
    	}
	}

	@Override
	public void onResume() {
		super.onResume();
        final Manger mg = new Manger(this);
        // login_check returning null means no stored login, and the form is then left empty.
        JSONObject joContact =  mg.login_check();
        // Filled until the lists have come; then a return to the screen keeps what was typed and checked.
        if(joContact!=null && sectors==null) {
           try {
        		final EditText txtNom = (EditText)findViewById(R.id.raison);
        		final EditText txtSite = (EditText)findViewById(R.id.site);
        		final EditText txtMobile = (EditText)findViewById(R.id.mobile);
        		final EditText txtTelephone = (EditText)findViewById(R.id.telephone);
        		final EditText txtFax = (EditText)findViewById(R.id.fax);
        		final EditText txtAdresse = (EditText)findViewById(R.id.adresse);
            	// The "data" string of the login record is turned by getData_login into the
            	// profile object whose keys fill the fields below.
            	JSONObject jo =  mg.getData_login(joContact.getString("data").toString());

                idProfil = jo.getString("id").toString();
            	txtNom.setText(jo.getString("nom").toString()); 
            	txtTelephone.setText(jo.getString("telephone").toString());
            	txtMobile.setText(jo.getString("mobile").toString());
            	txtAdresse.setText(jo.getString("adresse").toString());
            	txtSite.setText(jo.getString("site").toString());
            	txtFax.setText(jo.getString("fax").toString());
            	email = jo.getString("email").toString();
            	secteur = jo.getString("secteur").toString();
            	wilaya = jo.getString("wilaya").toString();

            	// secteur and wilaya are assigned above this line, so they are set before
            	// SomeTask2's onPostExecute uses them to pre-check the matching titles.
            	SomeTask2 tas = new SomeTask2();
            	tas.execute();
            	
               	GoogleMap googleMap = ((com.google.android.gms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            	// These saved coordinates overwrite a last-known fix already applied in onCreate,
            	// since that fix set getLocation and later fixes are ignored; if no fix came yet,
            	// the first later one overwrites these instead.
            	lat = Double.parseDouble(jo.getString("lat").toString());
            	log = Double.parseDouble(jo.getString("lng").toString());
            	LatLng latLng = new LatLng(lat,log);
    			googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // The saved position is shown at zoom 13, while a live fix in onLocationChanged
                // uses 15.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
                googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mygpspostion)));
            	
            }catch(Exception ea)  {
                  ea.printStackTrace();
            } 
     	}
	}

	/**
	 * Each field is tested without stopping at the first failure, so all three get checked on
	 * every submit.
	 */
	private boolean checkValidation() {
		  boolean ret = true;
		  EditText txtNom = (EditText)findViewById(R.id.raison);
        EditText txtTelephone = (EditText)findViewById(R.id.telephone);
        EditText txtAdresse = (EditText)findViewById(R.id.adresse);
        if (!Validation.hasText(txtNom)) ret = false;
        if (!Validation.hasText(txtTelephone)) ret = false;
        if (!Validation.hasText(txtAdresse)) ret = false;
        return ret;
	}
	public void btn_valider(View v) { 
    	 if(checkValidation()) {
		 SomeTask tas = new SomeTask();
         tas.execute();
    	 } else {
    		 Toast.makeText(this, "Le formulaire contient des erreurs", Toast.LENGTH_LONG).show();
    	 }
	}
	
	/**
	 * Sends the edited profile; the progress dialog is created together with the task and stays
	 * open on failure, showing the error text.
	 */
	private class SomeTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog  Dialog = new ProgressDialog(change_profil.this);
		@Override
		protected void onPreExecute() {       
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {    
	    	String jsonData = "";
			try {
 	           String valSectors = "";
	           // Only the first checked entry is sent; with none checked an empty string goes in
	           // its place.
	           for(int i=0; i < sectors.size();i++){
	        	   if(sectors.get(i).isChecked()){
		        	   valSectors = sectors.get(i).getValue();
		        	   break;}
	        	   }
	           
	           String valRegion = "";
	           for(int i=0; i < region.size();i++){
	        	   if(region.get(i).isChecked()){
		        	   valRegion = region.get(i).getValue();
		        	   break;}
	        	   }
	                     
               // The device id goes into the key twice: once as its own field and once as input to
               // strConfig.getSkey.
               String android_id =  Settings.Secure.getString(getContentResolver(),
                          Settings.Secure.ANDROID_ID);  
            	final  EditText txtNom = (EditText)findViewById(R.id.raison);
            	final  EditText txtSite = (EditText)findViewById(R.id.site);
            	final  EditText txtMobile = (EditText)findViewById(R.id.mobile);
            	final  EditText txtTelephone = (EditText)findViewById(R.id.telephone);
            	final  EditText txtFax = (EditText)findViewById(R.id.fax);
            	final  EditText txtAdresse = (EditText)findViewById(R.id.adresse);
            	
				Manger  mg =  new Manger(change_profil.this);
				// If getMyPhonePosition throws, both coordinates stay 0 and are sent as "0.0".
				if(lat==0){
					try{
						double[] arr = mg.getMyPhonePosition();
						lat = arr[0];
						log = arr[1];
					}catch(Exception e){}
				}
				// drop the cached response so the page is fetched again
				File file = new File(Environment.getExternalStorageDirectory(), strConfig.name + "/" + "prf/prf_"+txtNom.getText().toString()+".txt");
		        if (file.exists()) {
			        file.delete();
			    }
                // The key holds 15 fields in a fixed order: action, email, name, sector,
                // telephone, mobile, address, region, site, fax, lat, lng, device id, the getSkey
                // value and the profile id.
                String skey = mg.sKey_sans_sid("udp_prf|"+email+"|"+txtNom.getText().toString() +"|"+ valSectors +"|"+ txtTelephone.getText().toString()+"|"+txtMobile.getText().toString()+"|"+txtAdresse.getText().toString() +"|"+ valRegion +"|"+ txtSite.getText().toString()+"|"+txtFax.getText().toString()+"|"+String.valueOf(lat)+"|"+String.valueOf(log)+"|"+android_id+"|"+strConfig.getSkey("udp_prf"+idProfil,android_id)+"|"+idProfil);
				// Any exception above, including a null sectors or region list when SomeTask2 has
				// not finished, leaves jsonData empty, which onPostExecute reports as a connection
				// error.
				jsonData = mg.downloadPage("prf","prf_"+txtNom.getText().toString(), "http://dirmob.appmodus.com/index.php?addcomp6&skey="+skey);
	    	}  catch (Exception  e) {
    	       e.printStackTrace();
    		}
	    	return jsonData;
		}
	@Override
	   protected void onPostExecute(String result) {
			try {
		        // An empty result keeps the dialog open and changes its title and message to the
		        // connection error.
		        if(result.length()>0) {
		        	TextView resultat = (TextView)findViewById(R.id.resultat);
	                JSONObject jo = new JSONObject(result);
	                resultat.setText(jo.getString("rst"));
	                Manger  mg =  new Manger(change_profil.this);
	      	        // upd_data stores the returned "data"; only a true result finishes this screen
	      	        // and opens MainActivity, and the dialog is dismissed in both cases.
	      	        boolean rst = mg.upd_data(jo.getString("data"));
	      	        if(rst) {
	      	        	 Toast.makeText(change_profil.this, "Profil enregistrer avec succ\u00e9s", Toast.LENGTH_LONG).show();
	      	        	 change_profil.this.finish();
	      	        	 Intent monIntent = new Intent(change_profil.this, MainActivity.class);
			       	     startActivity(monIntent);
	      	        }
                    Dialog.dismiss();
		        } else{
                    Dialog.setTitle("Erreur de connexion");
                    Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
		        }
        	}catch(Exception ea){    
		          // Bad JSON or a missing "rst" or "data" key leaves the dialog open with the
		          // connection error.
		          ea.printStackTrace();
		          Dialog.setTitle("Erreur de connexion");
		          Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
		    }
		}
	}
	/**
	 * Each checkbox's tag holds its index in region; after the flag is set, a new adapter is set
	 * on the spinner so it redraws. A non-numeric tag or a null list is caught and printed.
	 */
	public void MyHandler(View v) {
	       try {
	           CheckBox cb = (CheckBox) v;
	           if(cb.isChecked()) {
	        	   region.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
	           } else{ 
	            	 region.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
	           }
	           Spinner ms = (Spinner)findViewById(R.id.sp_region);
	           regionAdapter adapter = new regionAdapter(this, region);
	           ms.setAdapter(adapter);
	       } catch (Exception e){
	    	   e.printStackTrace();
	       }
	}
	/**
	 * Same as MyHandler, but on the sectors list and the secteur spinner.
	 */
	public void MyHandler2(View v) {
	       try {
	           CheckBox cb = (CheckBox) v;
	           if(cb.isChecked()) {
	            	 sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
	           } else{ 
	            	 sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
	           }
	           Spinner ms2 = (Spinner)findViewById(R.id.secteur);
	           sectorsAdapter adapter2 = new sectorsAdapter(this, sectors);
	           ms2.setAdapter(adapter2);
	       } catch (Exception e){
	    	   e.printStackTrace();
	       }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	
	/**
	 * Finishing returns to whichever screen opened this one.
	 */
	public void btn_retour(View v) { 
		this.finish();
	}
	/**
	 * MainActivity is started without finishing this screen, so it stays on the back stack.
	 */
	public void btn_acceuil(View v) { 
		Intent monIntent = new Intent(change_profil.this, MainActivity.class);
     	startActivity(monIntent);
	}
	
	/**
	 * Fetches the region and sector lists without a progress dialog; onResume starts it only while
	 * sectors is still null.
	 */
	private class SomeTask2 extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {       

		}
		@Override
		protected String doInBackground(Void... params) {    
	    	String jsonData = "";
			try {

				Manger  mg =  new Manger(change_profil.this);
                String skey = mg.sKey_sans_sid("get|walou");
				jsonData = mg.downloadPage("info","info","http://dirmob.appmodus.com/index.php?addcomp3&skey="+skey);
	    	} catch (Exception  e) {
    	       e.printStackTrace();
    		}
	    	return jsonData;
		}
	@Override
	   protected void onPostExecute(String result) {
			try {
		        // An empty result leaves both lists null, so a later save fails in SomeTask's
		        // loops.
		        if(result.length()>0) {
	                JSONObject joContact = new JSONObject(result);
	                // Entries keep the server's order, and a title equal to wilaya is checked:
	                // with wilaya "Oran" and titles [Alger, Oran] the flags are [false, true]. The
	                // match is exact, so a different case or spacing checks nothing, and repeated
	                // titles are all checked.
	                region = new ArrayList<classSectors>();
                  	JSONArray jaWilaya =	joContact.getJSONArray("wilaya");
                  	int count = jaWilaya.length();
                  	 
                  	for(int i=0;i<count;i++){
                  		JSONObject oo = jaWilaya.getJSONObject(i);
                  		if(!oo.getString("titre").equals(wilaya)){
                  			region.add(new classSectors(oo.getString("titre"),oo.getString("id"),false));
                  		}else{
                  			region.add(new classSectors(oo.getString("titre"),oo.getString("id"),true));
                  		}
                  		
                  	}
    		        regionAdapter adapter2 = new regionAdapter(change_profil.this, region);
                    Spinner ms2 = (Spinner)findViewById(R.id.sp_region);
                    ms2.setAdapter(adapter2);

                    // sectors is built after region, so a failure while reading the "wilaya" array
                    // leaves sectors null and onResume will refill the form and fetch again next
                    // time.
                    sectors = new ArrayList<classSectors>();
                  	JSONArray jaSecteur =	joContact.getJSONArray("secteur");
                  	count = jaSecteur.length();
                    for(int i=0;i<count;i++){
               		JSONObject oo = jaSecteur.getJSONObject(i);
               		if(!oo.getString("titre").equals(secteur)){
                  		sectors.add(new classSectors(oo.getString("titre"),oo.getString("id"),false));
               		}else{sectors.add(new classSectors(oo.getString("titre"),oo.getString("id"),true));}
               		}
                    
    		        sectorsAdapter adapter1 = new sectorsAdapter(change_profil.this, sectors);
                    Spinner ms1 = (Spinner)findViewById(R.id.secteur);
                    ms1.setAdapter(adapter1);
                    
		        }
        	}catch(Exception ea){    
		          ea.printStackTrace();
		    }
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		try{
			// After the first fix, later fixes are ignored, although updates keep coming until
			// onDestroy.
			if(!getLocation){
	            GoogleMap googleMap = ((com.google.android.gms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	        	lat = location.getLatitude();
	        	log = location.getLongitude();
	        	LatLng latLng = new LatLng(lat,log);
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
	        	// The flag is set only after the camera moves; if getMap fails, the exception is
	        	// swallowed and the next fix tries again.
	        	getLocation = true;
			}
    	} catch (Exception e) { 
    		
    	}
	}

	/**
	 * Provider and status changes are ignored; only onLocationChanged acts.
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
