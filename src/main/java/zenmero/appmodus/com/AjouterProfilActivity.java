/*
 * Runs a form screen for adding a profile, with three required text fields, a map centered on the
 * device and two spinners of checkable regions and sectors. The field watchers flag the name,
 * phone and address fields as they change, and checkValidation tests them again on submit. In
 * onResume, LoadDataTask fills region and sectors, and the checkbox handlers mark their rows by
 * the index held in each checkbox tag. AddProfilTask then reads the first checked row of each
 * list, the field texts, lat/log and idparent, and on success closes the screen and opens
 * ListProfilActivity. The lists must be loaded before a submit.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjouterProfilActivity extends FragmentActivity implements OnItemClickListener,LocationListener
{
	/**
	 * Filled by LoadDataTask; null until the first successful load, which onResume uses to decide
	 * whether to fetch.
	 */
	ArrayList<classCategorie> Sources;
	ArrayList<classSectors> sectors;
	ArrayList<classSectors> region;
	/**
	 * Parent id sent last in the add request; set from the login data in onResume.
	 */
	String idparent = "-1";
	String secteur = "";
	/**
	 * Title of the user's own region from the login data; LoadDataTask pre-checks the region row
	 * whose title matches it.
	 */
	String wilaya = "";
	/**
	 * 0 means no position yet; AddProfilTask then tries the position held by Manger before
	 * sending.
	 */
	double lat = 0;
	double log = 0;
	/**
	 * Set after the first fix so the camera is moved only once and lat/log keep that first fix.
	 */
	boolean getLocation = false;
	Context ctx=this;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ajouter_profil);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE,R.layout.window_title);
		// Lifts the strict-mode thread checks on API levels above Gingerbread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) 
	    {
	      StrictMode.ThreadPolicy policy =new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    }
		getLocation = false;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final EditText txtNom=(EditText)findViewById(R.id.raison);
		final EditText txtTelephone=(EditText)findViewById(R.id.telephone);
		final EditText txtAdresse=(EditText)findViewById(R.id.adresse);
		txtNom.addTextChangedListener(new TextWatcher()
		{
		    public void  afterTextChanged (Editable s)
            {
		    	Validation.hasText(txtNom);
            }
		    @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
		txtTelephone.addTextChangedListener(new TextWatcher()
		{
		    public void  afterTextChanged (Editable s)
            {
		    	Validation.hasText(txtTelephone);
            }
		    @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
		txtAdresse.addTextChangedListener(new TextWatcher()
		{
		    public void  afterTextChanged (Editable s)
            {
		    	Validation.hasText(txtAdresse);
            }
		    @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
		try
		{
			// A missing map or provider throws here or below, and the catch only skips location
			// setup; the form still works.
			GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
			if (status == ConnectionResult.SUCCESS)
			{
				googleMap.setMyLocationEnabled(true);
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				 
		        // Creating a criteria object to retrieve provider
				
		        Criteria criteria = new Criteria();
		 
		        // Getting the name of the best provider
		        String provider = locationManager.getBestProvider(criteria, true);
		        
		        // Getting Current Location
		        
		        Location location = locationManager.getLastKnownLocation(provider);
		        
		        // A cached fix centers the map at once, and later updates are then ignored because
		        // getLocation is already true.
		        if(location!=null)
		        {
		        	onLocationChanged(location);
		        }
		        // Zero time and distance ask for every update, but onLocationChanged acts only on
		        // the first one.
		        locationManager.requestLocationUpdates(provider, 0, 0, this);
			}
		}
		catch (Exception ea)
		{
			ea.printStackTrace();
		}
	}
    /**
     * Loads the lists on resume until they have come, so a return keeps the checked rows, and only
     * for a logged-in user; with no login, idparent stays "-1" and no lists are fetched.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Manger mg=new Manger(this);
        JSONObject joContact = mg.login_check();
        if(joContact!=null && sectors==null)
        {
        	try
        	{
        		// The login record holds its details as a JSON string under "data", which
        		// getData_login turns into an object with "id" and "wilaya".
        		JSONObject jo=mg.getData_login(joContact.getString("data").toString());
        		idparent = jo.getString("id").toString();
        		wilaya = jo.getString("wilaya").toString();
        		LoadDataTask tas=new LoadDataTask();
        		tas.execute();
        	}
        	catch (Exception ea)
			{
        		ea.printStackTrace();
			}
        }
    }
	private boolean checkValidation()
	{
		boolean ret = true;
		final EditText txtNom=(EditText)findViewById(R.id.raison);
		final EditText txtTelephone=(EditText)findViewById(R.id.telephone);
		final EditText txtAdresse=(EditText)findViewById(R.id.adresse);
		// All three fields are tested, with no stop at the first failure, so hasText runs on each
		// of them.
		if (!Validation.hasText(txtNom)) 
	    	ret = false;
		if (!Validation.hasText(txtTelephone)) 
	    	ret = false;
		if (!Validation.hasText(txtAdresse)) 
	    	ret = false;
        return ret;
	}
	
	
	
	
	/**
	 * Linked from the layout as a click handler; submits only when all required fields have text.
	 */
	public void btn_valider(View v)
    {
		if(checkValidation())
		{
	      	AddProfilTask tas=new AddProfilTask();
			tas.execute();
		}
    	else
			Toast.makeText(this,"Le formulaire contient des erreurs",Toast.LENGTH_LONG).show();
    }
	/**
	 * The checkbox tag holds the row index in region. Rebuilding the adapter redraws the spinner
	 * with the new state. Other rows stay checked, and AddProfilTask sends only the first checked
	 * row.
	 */
	public void MyHandler(View v)
	{
		try
		{
			CheckBox cb = (CheckBox)v;
			if(cb.isChecked())
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
			else
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
			Spinner ms=(Spinner)findViewById(R.id.sp_region);
			regionAdapter adapter = new regionAdapter(this, region);
			ms.setAdapter(adapter); 
		}
		catch(Exception a)
		{
			a.printStackTrace();
		}
	}
	/**
	 * Same as MyHandler, for the sector spinner and the sectors list.
	 */
	public void MyHandler2(View v)
	{
		try
		{
			CheckBox cb = (CheckBox)v;
			if(cb.isChecked())
				sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
			else
				sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
			Spinner ms2=(Spinner)findViewById(R.id.secteur);
			sectorsAdapter adapter2 = new sectorsAdapter(this, sectors);
			ms2.setAdapter(adapter2);
		}
		catch(Exception a)
		{
			a.printStackTrace();
		}
	}
	
	public void btn_retour(View v)
    {
		finish();
    }
	public void btn_acceuil(View v)
    {
        Intent monIntent = new Intent(this, MainActivity.class);
		startActivity(monIntent);
    }
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
	{
		
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		try
		{
			// After the first fix, later calls return without touching the map or coordinates.
			if(!getLocation)
			{
				GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
				lat = location.getLatitude();
				log = location.getLongitude();
				LatLng latLng = new LatLng(lat,log);
         	    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
         	    // Zoom level 15 is animated after the instant move to the new center.
         	    googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
         	    getLocation = true;
			}
		}
		catch(Exception ea)
		{
			ea.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	private class LoadDataTask extends AsyncTask<Void, Void, String>
    {
    	/**
    	 * Built with the activity as context, so the task must be created on the UI thread while
    	 * the screen is alive.
    	 */
    	private ProgressDialog Dialog = new ProgressDialog(ctx);
		protected void onPreExecute()
		{
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}
		protected String doInBackground(Void... params)
		{
			String jsonData = "";
			try
			{
				Manger mg = new Manger(ctx);
				// The request key is built from a fixed "get|walou" command, and the reply holds
				// the "wilaya" and "secteur" arrays.
				String skey = mg.sKey_sans_sid("get|walou");
				jsonData=mg.downloadPage("info","info","http://directory.example/index.php?addcomp3&skey=" + skey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return jsonData;
		}
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi") @Override
		protected void onPostExecute(String result)
		{
			try
			{
				// An empty result means the download failed or threw, since jsonData starts as ""
				// and only changes on success.
				if (result.length()>0)
				{
					JSONObject joContact = new JSONObject(result);
					region=new ArrayList<classSectors>();
					JSONArray jaWilaya=joContact.getJSONArray("wilaya");
					int count=jaWilaya.length();
					for (int i=0;i<count;i++)
					{
						JSONObject oo=jaWilaya.getJSONObject(i);
						// Example: with wilaya "Oran", only the row titled "Oran" starts checked,
						// and every other row starts unchecked.
						if(!oo.getString("titre").equals(wilaya))
							region.add(new classSectors(oo.getString("titre"), oo.getString("id"),false));
						else
							region.add(new classSectors(oo.getString("titre"), oo.getString("id"),true));
					}
					regionAdapter adapter2 = new regionAdapter(ctx, region);
					Spinner ms2=(Spinner)findViewById(R.id.sp_region);
					ms2.setAdapter(adapter2);   
					sectors=new ArrayList<classSectors>();
					JSONArray jaSecteur=joContact.getJSONArray("secteur");
					count=jaSecteur.length();
					for (int i=0;i<count;i++)
					{
						JSONObject oo=jaSecteur.getJSONObject(i);
						// Rows are pre-checked the same way, against the secteur field.
						if(!oo.getString("titre").equals(secteur))
							sectors.add(new classSectors(oo.getString("titre"), oo.getString("id"),false));
						else
							sectors.add(new classSectors(oo.getString("titre"), oo.getString("id"),true));
					}
					sectorsAdapter adapter1 = new sectorsAdapter(ctx, sectors);
					Spinner ms1=(Spinner)findViewById(R.id.secteur);
					ms1.setAdapter(adapter1);
					// The dialog is dismissed only on success; a JSON error shows the error in it.
					Dialog.dismiss();
				}
				else
				{
					Dialog.setTitle("Erreur de connexion");
					Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
				}
			}
			catch(Exception ea)
			{
				ea.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			}
		}
	}
    private class AddProfilTask extends AsyncTask<Void, Void, String>
    {
    	private ProgressDialog Dialog = new ProgressDialog(ctx);
		protected void onPreExecute()
		{
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}
		protected String doInBackground(Void... params)
		{
			String jsonData = "";
			try
			{
				String valSectors="";
				// Takes the first checked sector. With none checked, an empty string is sent. If
				// the lists were never loaded, sectors is null, the loop throws, the catch leaves
				// jsonData empty and the connection error is shown.
				for(int i=0;i<sectors.size();i++)
				{
					if(sectors.get(i).isChecked())
					{
						valSectors = sectors.get(i).getValue();
						break;
					}
				}
				String valRegion="";
				// Takes the first checked region in the same way. For example, with rows 2 and 5
				// checked, row 2's id is sent.
				for(int i=0;i<region.size();i++)
				{
					if(region.get(i).isChecked())
					{
						valRegion = region.get(i).getValue();
						break;
					}
				}
				String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID); 
				EditText txtNom=(EditText)findViewById(R.id.raison);
				EditText txtSite=(EditText)findViewById(R.id.site);
				EditText txtEmail=(EditText)findViewById(R.id.email);
				EditText txtMobile=(EditText)findViewById(R.id.mobile);
				EditText txtTelephone=(EditText)findViewById(R.id.telephone);
				EditText txtFax=(EditText)findViewById(R.id.fax);
				EditText txtAdresse=(EditText)findViewById(R.id.adresse);
				Manger mg=new Manger(ctx);
				// The fallback position from Manger is used only when no map fix came; if it
				// fails, 0 and 0 are sent.
				if(lat==0)
				{
					try
					{
						double[] arr = mg.getMyPhonePosition();
						lat = arr[0];
						log=arr[1];
					}
					catch(Exception ea){}
				}
				// The path uses the same "prf" folder and "prf_" plus name as the downloadPage
				// call below, and any file already there is removed first.
				File file = new File(Environment.getExternalStorageDirectory(), strConfig.name+"/"+"prf/"+"prf_"+txtNom.getText().toString()+".txt");
				if(file.exists())
					file.delete();
				// Profile fields are sent pipe-separated inside the request key
				String skey=mg.sKey_sans_sid("add_prf|"+txtEmail.getText().toString()+"|"+txtNom.getText().toString()+"|"+valSectors+"|"+txtTelephone.getText().toString()+"|"+txtMobile.getText().toString()+"|"+txtAdresse.getText().toString()+"|"+valRegion+"|"+txtSite.getText().toString()+"|"+txtFax.getText().toString()+"|"+String.valueOf(lat)+"|"+String.valueOf(log)+"|"+android_id+"|"+strConfig.getSkey("add_prf",android_id)+"|"+idparent);
				// The name field is part of both the request key and the saved file name.
				jsonData=mg.downloadPage("prf","prf_"+txtNom.getText().toString(),"http://directory.example/index.php?addcomp6&skey="+skey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return jsonData;
		}
		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				if (result.length()>0)
				{
					TextView resultat=(TextView)findViewById(R.id.resultat);
					JSONObject jo = new JSONObject(result);
					// The server's "rst" message is shown whether or not the profile was added.
					resultat.setText(jo.getString("rst"));
					try
					{
						Manger mg = new Manger(ctx);
						// Success means "data" parses and has an "id". If not, the catch leaves
						// the screen open with the rst message and the dialog is closed below.
						mg.getData_login(jo.getString("data").toString()).getString("id").toString();
						Toast.makeText(ctx, "Profil ajouter avec succ\u00e9s",Toast.LENGTH_LONG).show();
						// The form closes before the list screen opens, so going back from the
						// list skips the form.
						finish();
						Intent monIntent = new Intent(ctx, ListProfilActivity.class);
						ctx.startActivity(monIntent);
					}
					catch(Exception ea)
					{
						ea.printStackTrace();
					}
					Dialog.dismiss();
				}
				else
				{
					Dialog.setTitle("Erreur de connexion");
					Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
				}
				
			}
			catch(Exception ea)
			{
				ea.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			}
		}
    }

	// The updates asked for in onCreate stop with the screen.
	@Override
	protected void onDestroy()
	{
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}
}
