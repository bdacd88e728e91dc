/*
 * Lists the signed-in user's profiles. On each resume, onResume reads the login record, stores the
 * user id in idparent and starts LoadProfilTask. The task downloads the profile JSON, parses its
 * "data" array into dernier and binds that list to the ListView through profilAdapter. A click on
 * row 0 opens change_profil, and a click on any other row sends that profile's fields to
 * ModifierProfilActivity. The registration button goes to AjouterProfilActivity when a login
 * record exists, or to the registration guide when it does not.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfilActivity extends Activity implements AdapterView.OnItemClickListener 
{
	/**
	 * Rebuilt on each successful download; onItemClick reads it using the ListView position as the
	 * index.
	 */
	ArrayList<classProfil> dernier;
	ListView lvListeDernier;
	/**
	 * Holds "-1" until onResume reads the logged-in user's id; the task puts it into the cache
	 * file name and the request key.
	 */
	String idparent="-1";
	/**
	 * The activity itself, used by the inner task for the dialog, the content resolver and Manger.
	 */
	Context ctx = this ;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_profil);
		
		// On API levels above Gingerbread, the thread policy is relaxed so that disk and network
		// calls on the main thread are not flagged.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
		{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
      }
		
		lvListeDernier=(ListView)findViewById(R.id.liste);
		lvListeDernier.setOnItemClickListener(this);
	}
	public void onResume()
	{		
		super.onResume();
		Manger mg = new Manger(this);
		JSONObject joContact = mg.login_check();
		if(joContact != null){
			try {
				// The "data" string is handed to getData_login, and the "id" of the resulting
				// object becomes idparent; the task only starts after that succeeds, so any
				// exception here leaves the list as it was.
				idparent = mg.getData_login(joContact.getString("data").toString()).getString("id").toString();
			
				LoadProfilTask st = new LoadProfilTask();
				st.execute();
			}
			catch (Exception ea) {
				ea.printStackTrace();			
			}
		}
	}
	public void btn_inscription(View v)
	{
		// A non-null login_check result counts as logged in: such a user can add a profile, and
		// anyone else is sent to the registration guide.
		Manger mg = new Manger(this);
		
		JSONObject joContact = mg.login_check();
		if(joContact != null){
			Intent monIntent = new Intent(this,AjouterProfilActivity.class);
			startActivity(monIntent);
		}else{
			Intent monIntent = new Intent(this,Guide_Inscription_Activity.class);
			startActivity(monIntent);
		}
		
	}
	public void btn_retour(View v)
	{
		finish();
	}
	public void btn_acceuil(View v)
	{
		Intent monIntent = new Intent(this,MainActivity.class);
		startActivity(monIntent);
	}
	// first row switches profile, the others open the selected profile for editing
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		if(position==0){
			Intent monIntent = new Intent(this,change_profil.class);
			startActivity(monIntent);
		}else{
			// The extras carry every field of the chosen profile; the region goes under the
			// "wilaya" key.
			classProfil clc = dernier.get(position);
			Intent monIntent = new Intent(this,ModifierProfilActivity.class);
			monIntent.putExtra("nom",clc.getTitre());
			monIntent.putExtra("tel",clc.getTel());
			monIntent.putExtra("adresse",clc.getAdresse());
			monIntent.putExtra("site",clc.getSite());
			monIntent.putExtra("email",clc.getMail());
			monIntent.putExtra("mobile",clc.getMob());
			monIntent.putExtra("fax",clc.getFax());
			monIntent.putExtra("secteur",clc.getSecteur());
			monIntent.putExtra("wilaya",clc.getRegion());
			monIntent.putExtra("lat",clc.getLat());
			monIntent.putExtra("lng",clc.getLng());
			monIntent.putExtra("id",clc.getId());
			startActivity(monIntent);
		}
		
	}
	
	// downloads the user's profiles; the cached copy is dropped when online
	private class LoadProfilTask extends AsyncTask<Void, Void, String> {
		
		/**
		 * Built when the task is constructed and shown in onPreExecute; it is dismissed only after
		 * a successful parse, and on failure it stays on screen with the error title and message.
		 */
		private ProgressDialog Dialog = new ProgressDialog(ctx);
	    @Override
	    protected void onPreExecute()
	    {
	    	Dialog.setMessage("Chargement en cours...");
	        Dialog.show();
	    }
	    @Override
	    protected String doInBackground(Void... params) {
	        String jsonData ="";
	        try{
	        	// The device's ANDROID_ID goes into both the key string and strConfig.getSkey.
	        	String android_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID); 

	        	Manger mg = new Manger(ctx);
	        	// When online, the stored copy is deleted before the download. For idparent "42"
	        	// it sits at <external storage>/<strConfig.name>/prf/prf_42.txt, the same folder
	        	// "prf" and name "prf_42" that are passed to downloadPage.
	        	if(mg.isConnectingToInternet()){
	        		File file = new File(Environment.getExternalStorageDirectory(), strConfig.name + "/"+ "prf/" + "prf_" + idparent.toString()+".txt");
		        
		        	if(file.exists())
		        	{
		        		file.delete();
		        	}
	        	}

		        // The pipe-separated request, for id 42 "get_prf|42|<android_id>|<getSkey
		        // result>", is turned into the skey query parameter.
		        String skey = mg.sKey_sans_sid("get_prf|"+idparent + "|"+android_id+ "|"+strConfig.getSkey("get_prf",android_id));
		        jsonData = mg.downloadPage("prf", "prf_"+idparent.toString(), "http://api.directory.example/index.php?addcomp6&skey=" + skey);

	        }catch(Exception e){
	            e.printStackTrace();            
	        }
	    // On any exception this stays "", which onPostExecute treats as a connection failure.
	    return jsonData;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    	try {
	    		if(result.length()>0){
	    			JSONObject oo,jo = new JSONObject(result);
	    			
	    			dernier = new ArrayList<classProfil>();
	    			JSONArray jaData = jo.getJSONArray("data");
	    			int count = jaData.length();
	        		for(int i=0;i<count;i++){
	        			oo = jaData.getJSONObject(i);
	        			// The secteur text is re-read by taking its ISO-8859-1 bytes as UTF-8,
	        			// which recovers UTF-8 text that had been decoded as Latin-1. The
	        			// constructor arguments are positional, and the third is always empty.
	        			dernier.add(new classProfil(oo.getString("id"), oo.getString("nom"), "",new String(oo.getString("secteur").getBytes("ISO-8859-1"), "UTF-8"), oo.getString("wilaya"),
	        					oo.getString("site"),oo.getString("email"),oo.getString("lat"),oo.getString("lng"),oo.getString("mobile"),oo.getString("telephone"),oo.getString("adresse"),oo.getString("fax")));
	        		}
					profilAdapter adapter = new profilAdapter(ctx, dernier,"resultat");
					lvListeDernier.setAdapter(adapter);
					Dialog.dismiss();
	    		}else{
	    			Dialog.setTitle("Erreur de connexion");
		        	Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
	    		}
	
			} catch (Exception e) {
				e.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
			}
	  }
	}
}
