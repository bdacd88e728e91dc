/*
 * Shows search results for a keyword. onCreate reads region, mot and cat from the launching intent
 * and starts a background task that downloads a JSON listing while a progress dialog is shown.
 * Each named entry of the listing's data array becomes a classActus, stored in dernier and bound
 * to the list. Row taps and the row buttons for email, site and address look up dernier by
 * position, so dernier must be filled before any of them run. The other buttons start a new
 * search, go home, go back or open registration.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class resultat extends Activity implements AdapterView.OnItemClickListener  {
	
	/**
	 * Search parameters copied from the intent extras in onCreate; mot builds both the download
	 * key and the file name used in onPostExecute.
	 */
	String cat,region,mot;
	/**
	 * Entries parsed from the response, in list order. This stays null until onPostExecute runs,
	 * and its indexes match list positions because the adapter is built from this same list.
	 */
	ArrayList<classActus>  dernier;
	 ArrayList<classCategorie> Sources;
	 
	 private Display display;
	 private boolean menuOpen;
	 private int screenWidth;
	 private int animToPostion;
	 private int newleft;
	 private View topLayout;
	 private View subLayout;
	 private ListView subViewListView;
	 private Animation.AnimationListener AL;
	 ListView lvListeDernier;
	 SomeTask st;
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resultat);
        // On API levels above Gingerbread, the thread policy is relaxed to allow any disk or
        // network access on the main thread, so StrictMode does not flag work such as the file
        // deletion in onPostExecute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lvListeDernier=(ListView)findViewById(R.id.liste);
        lvListeDernier.setOnItemClickListener(this);
        Intent thisIntent = getIntent();
        // If the intent carries no extras, getExtras() returns null and the exception is only
        // printed, leaving region, mot and cat null.
        try{
        	region=thisIntent.getExtras().getString("region");
             mot=thisIntent.getExtras().getString("mot");
             cat=thisIntent.getExtras().getString("cat");
        	
        }catch(Exception ea)
        {
        	ea.printStackTrace();
        	
        }
        

        // The task is kept in st so onDestroy can cancel it and dismiss its dialog.
        st=new SomeTask();
        st.execute();
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		   // The list position indexes dernier directly, and every field of the tapped entry is
		   // passed as an extra to the contact screen.
		   classActus cls = dernier.get(position);
		   Intent monIntent =new Intent(this,contact.class);
		   monIntent.putExtra("name",cls.getTitre());
		   monIntent.putExtra("function",cls.getSecteur());
		   monIntent.putExtra("phone",cls.getTel());
		   monIntent.putExtra("mobile",cls.getMob());
		   monIntent.putExtra("email",cls.getMail());
		   monIntent.putExtra("address",cls.getAdresse());
		   monIntent.putExtra("latitude",cls.getLat());
		   monIntent.putExtra("longitude",cls.getLng());
		   monIntent.putExtra("fax",cls.getFax());
		   monIntent.putExtra("site",cls.getSite());
		   startActivity(monIntent);
	}
	


	@Override
	  public void onResume() {
	    super.onResume();  
	  }

	// The download's dialog goes with the screen, and its result is not handed to it.
	@Override
	protected void onDestroy() {
		st.cancel(false);
		st.Dialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Starts a new instance of this screen with the typed text as both mot and cat and an empty
	 * region, so each search stacks another results screen.
	 */
	public void btn_Rechercher(View v)
	{
		EditText txtmot=(EditText)findViewById(R.id.etSearchMain);
		Intent monIntent =new Intent(this,resultat.class);
		 monIntent.putExtra("region","");
		   monIntent.putExtra("mot",txtmot.getText().toString());
		   monIntent.putExtra("cat",txtmot.getText().toString());
		   startActivity(monIntent);
	}
	
	
	public void envoiEmail(String mail)
	{  
		// Opens a chooser over apps handling ACTION_SEND, with the address prefilled and an empty
		// subject.
		Intent email = new Intent(android.content.Intent.ACTION_SEND);  
		 email.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});        
		 email.putExtra(Intent.EXTRA_SUBJECT, "");
		 email.setType("text/plain");
		 startActivity(Intent.createChooser(email, "Choisissez un client de messagerie :"));
				
		    }
	
	public void btn_email(View v)
	{
		
		     
		       // Row buttons carry their row position as a tag; its text is parsed back into an
		       // index into dernier, e.g. tag 3 selects the fourth entry.
		       classActus clsSource = dernier.get(Integer.valueOf(v.getTag().toString()));
				envoiEmail(clsSource.getMail());
		     
	}
	
	public void btn_site(View v)
	{
		
		   Log.i(">>Site",">>"+v.getTag().toString());
		   classActus clsSource = dernier.get(Integer.valueOf(v.getTag().toString()));
			Intent monIntent =new Intent(this,article.class);
			   // The entry's site is handed to the article screen with an empty type.
			   monIntent.putExtra("lien",clsSource.getSite());
			   monIntent.putExtra("type","");
			   startActivity(monIntent);
		     
	}
	
	public void btn_adresse(View v)
	{
		
		   Log.i(">>adrese",">>"+v.getTag().toString());
		   classActus clsSource = dernier.get(Integer.valueOf(v.getTag().toString()));
			Intent monIntent =new Intent(this,article.class);
			   // The map page URL is built from the entry's coordinates, e.g. lat 36.7 and lng
			   // 3.05 give ?lat=36.7&lng=3.05. Type 12 and the raw coordinates go along as extras.
			   monIntent.putExtra("lien","http://annuaire.example/map/?lat="+ clsSource.getLat()+"&lng="+clsSource.getLng());
			   monIntent.putExtra("type","12");
			   monIntent.putExtra("lat",clsSource.getLat());
			   monIntent.putExtra("lng",clsSource.getLng());
			   startActivity(monIntent);
		     
	}
	
	public void btn_inscription(View v)
	{
		
		 
		Manger mg=new Manger(this); 
	  	  // A non-null result from login_check leads to the profile editor, and null leads to the
	  	  // registration guide.
	  	  JSONObject  joContact = mg.login_check();
	         if(joContact!=null){
	        	 Intent monIntent =new Intent(this,AjouterProfilActivity.class);          
				   startActivity(monIntent);

	         }else{
	        	 Intent monIntent =new Intent(this,Guide_Inscription_Activity.class);          
				   startActivity(monIntent);
	         }
		     
	}
	
	public void btn_retour(View v)
	{
		
		finish();
	}
	public void btn_acceuil(View v)
	{
		// Opens the main screen on top of this one without finishing it.
		Intent monIntent =new Intent(this,MainActivity.class);          
		   startActivity(monIntent);
	}
	/**
	 * Fetches the results off the main thread. Its ProgressDialog is shown before the download and
	 * dismissed once the list is bound.
	 */
	private class SomeTask extends AsyncTask<Void, Void, String> {
		
				 private ProgressDialog Dialog = new ProgressDialog(resultat.this);
				
			@Override
		 	protected void onPreExecute() {
     			Dialog.setMessage("Chargement en cours...");
                Dialog.show();
			}
		
			@Override
			protected String doInBackground(Void... params) {
				String jsonData = "";
		   		 
				try {
				// The device id is part of the request key, so the key differs per device.
				String android_id = Settings.Secure.getString(resultat.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID); 
				Manger mg=new Manger(resultat.this);
			   
				 // The key input joins the literal seo, the keyword, the device id and
				 // strConfig.getSkey of seo plus keyword, separated by |. sKey_sans_sid turns that
				 // string into the skey query value.
				 String skey=mg.sKey_sans_sid("seo|"+mot+"|"+android_id+"|"+strConfig.getSkey("seo"+mot, android_id));
				 // The page is requested under the name resultat, with spaces in the keyword
				 // turned into underscores, e.g. plombier alger becomes plombier_alger. Any
				 // exception leaves jsonData empty.
				 jsonData=mg.downloadPage("resultat",mot.replace(" ","_"),"http://annuaire.example/index.php?addcomp6&skey="+skey);
			     } catch (Exception e) {
			        e.printStackTrace();
			    }
				return jsonData;
		}

	    protected void onPostExecute(String result) {
	    	try{
	    		  JSONObject jo = null;
	    		  // An empty result skips parsing and goes straight to the no-results panel.
	    		  if(result.length()>0)
	    		  {
	    		   jo=new JSONObject(result);
	    		  
	    		  dernier = new ArrayList<classActus>();
	    		  JSONArray jaData = jo.getJSONArray("data");
	    		 int count=0;
				for(int i=0;i<jaData.length();i++)
				{
					
					
					JSONObject oo =jaData.getJSONObject(i);
					String secteur=oo.getString("secteur");
					// The server's literal text null for a sector is shown as Autres.
					if(secteur.equals("null")){
						secteur="Autres";
					}
					
					// Entries with an empty name are skipped and not counted, so count ends equal
					// to dernier's size.
					if(oo.getString("nom").length()>0)
					{
					  dernier.add(new classActus(
							  oo.getString("nom"),
							  "",
							    secteur,
								oo.getString("wilaya"),
								oo.getString("site"),
								oo.getString("email"),
								oo.getString("lat"),
								oo.getString("lng"),
								oo.getString("mobile"),
								oo.getString("telephone"),
								oo.getString("adresse"),
								oo.getString("fax")
								
								
							));
							
					   count++;	
					}
				}
				actusAdapter adapter = new actusAdapter(resultat.this,dernier,"resultat");
				lvListeDernier.setAdapter(adapter);
				Dialog.dismiss();
				
				// When no entry was kept, the no-results panel is shown and the file at
				// strConfig.name/resultat/<keyword>.txt under external storage is removed, using
				// the same folder and underscored keyword given to downloadPage.
				if(count==0)
				{
					LinearLayout ll =(LinearLayout)findViewById(R.id.panel2);
					ll.setVisibility(View.VISIBLE);
				File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/" +"resultat/"+ mot.replace(" ","_")+".txt");
				if(file.exists()){
					  file.delete();
			          
				}
			

				 Dialog.dismiss();
				}
	    		  }else
	    		  {
	    			  LinearLayout ll =(LinearLayout)findViewById(R.id.panel2);
						ll.setVisibility(View.VISIBLE);
							File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/" +"resultat/"+ mot.replace(" ","_")+".txt");
							if(file.exists()){
								  file.delete();
						          
							}
						

							 Dialog.dismiss();
	    		  }
	    	  }catch(Exception ea)
				{
					// A parse error shows the same panel and removes the same file, but leaves the
					// dialog open with an error title and message instead of dismissing it.
					LinearLayout ll =(LinearLayout)findViewById(R.id.panel2);
					ll.setVisibility(View.VISIBLE);
					ea.printStackTrace();
					File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/" +"resultat/"+ mot.replace(" ","_")+".txt");
					if(file.exists()){
						  file.delete();
				          
					}
						
						 Dialog.setTitle("Erreur de connexion");
         				 Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
					
				}
	      }
	    }
	
}
