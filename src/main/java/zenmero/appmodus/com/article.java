/*
 * Activity showing either a web page or a locally built map page in a WebView, chosen by the
 * "type" extra. With no type, it loads the "lien" URL and keeps later link clicks inside the view.
 * With a type, it builds HTML from asset scripts and puts the lat and lng extras in hidden inputs;
 * type "120" uses geo_upd.js and shows the bottom bar. Page script can report new coordinates
 * through the HTMLOUT bridge, and onResume loads the logged-in email. btn_valider runs MapTask,
 * which sends the email and both coordinates to the server and reports the result in a progress
 * dialog.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import java.io.File;

import org.json.JSONObject;

public class article extends Activity implements ZoomButtonsController.OnZoomListener{
	WebView oo ;
    String jsonData = "" ;
    String mCurrentPage = "" ;
    
	String page = "" ;
	String htmlLat = "";
	String htmlLng = "";
	
	String email = "";
	@android.annotation.SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_article);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		
		 // permitAll turns off StrictMode's checks, including the one that flags network access on
		 // the main thread.
		 if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			  StrictMode.ThreadPolicy policy = 
			     new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy);
			}
		 
	    Intent thisIntent = getIntent();    
		// The extras bundle must exist. "lien" is only read again in the branch without a type.
		String lien = thisIntent.getExtras().getString("lien"); 
		
		String type = "";
		// type stays null when the extra is absent, which selects the plain URL branch below.
		try{   type = thisIntent.getExtras().getString("type"); } catch(Exception ea){ ea.printStackTrace(); }
		
		oo = (WebView) findViewById(R.id.wvArticles);
		oo.getSettings().setBuiltInZoomControls(true);
		oo.getSettings().setUseWideViewPort(true);

		oo.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			oo.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	oo.getSettings().setAllowContentAccess(true);
	    }

	    RelativeLayout llBottom = (RelativeLayout)findViewById(R.id.llBottom);
		// Hidden by default; only the "120" map shows the bottom bar.
		llBottom.setVisibility(View.GONE);
	    
	    if (type != null && type.length() > 0){
	    	    	
	    	oo.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
    		String lat = thisIntent.getExtras().getString("lat");
		    String lng = thisIntent.getExtras().getString("lng");
	    	
		    // Seeded from the extras so MapTask sends these values unchanged if the page never
		    // calls the bridge.
		    htmlLat = lat;
		    htmlLng = lng;
		    // String.valueOf turns a missing extra into "null". htmlEncode escapes quotes, e.g. '
		    // becomes &#39;, so a value cannot close the value attribute early.
		    String latAttr = TextUtils.htmlEncode(String.valueOf(lat));
		    String lngAttr = TextUtils.htmlEncode(String.valueOf(lng));
		    
		    String head = "<html><head>"
		    		+ "<script src='file:///android_asset/jquery-1.6.1.min.js' type='text/javascript'></script>"
		    		+ "<script src='file:///android_asset/map.js'></script>"
		    		+ "<meta name='viewport' content='width=device-width; minimum-scale=1.0; maximum-scale=1.0; user-scalable=no'>"
		    		+ "<style>#map{"
		    		+ "  float:left;"
		    		+ "width:100%;"
		    		+ "height:100%;"
		    		+ "border:1px solid #000;"
		    		+ "}"
		    		+ "body{"
		    		+ "\tmargin:0px;"
		    		+ "\tpadding:0px;"
		    		+ "}"
		    		+ "</style>"
		    		+ "</head><body>";
		    String body = "";
		    // Only the exact text "120" selects geo_upd.js; any other non-empty type gets geo.js
		    // and no bottom bar.
		    if (type.equals("120")){
    			body = "<input type='hidden' value='"+latAttr+"' id='lat' />"
			    		+ "<input type='hidden' value='"+lngAttr+"' id='lng' />"
			    		+ "<center><div id='map'></div></center>"
			    		+ "<script src='file:///android_asset/geo_upd.js' type='text/javascript'></script>"
			    		+ "</body></html>";
    			llBottom.setVisibility(View.VISIBLE);
    		}else {
    			body = "<input type='hidden' value='"+latAttr+"' id='lat' />"
    		    		+ "<input type='hidden' value='"+lngAttr+"' id='lng' />"
    		    		+ "<center><div id='map'></div></center>"
    		    		+ "<script src='file:///android_asset/geo.js' type='text/javascript'></script>"
    		    		+ "</body></html>";
    		}
		    	
			    // The asset base URL lets the page's relative and file asset scripts load.
			    oo.loadDataWithBaseURL("file:///android_asset/", head+""+body, "text/html", "UTF-8", "");
			    
		    
	    }else {
	    	// Every clicked URL is loaded in this same WebView, and returning true marks the click
	    	// as handled.
	    	oo.setWebViewClient(new WebViewClient(){
			    @Override 
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        view.loadUrl(url);
			        return true; // consommons l'évènement
			    }

				public void onPageFinished(WebView view, String url) {
				}
			});
			oo.loadUrl(lien);
	    }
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
	public void onZoom(boolean zoomIn) {
		WebView oo = (WebView) findViewById(R.id.wvArticles);
		if (zoomIn){
			oo.zoomIn();
		}else{
			oo.zoomOut();
		}
	}

	@Override
	public void onVisibilityChanged(boolean arg0) { }
	public void btn_valider(View v){
		MapTask ts = new MapTask();
		ts.execute();
	}
	
	/**
	 * Methods called from page script; they overwrite the coordinates that MapTask reads later.
	 */
	class MyJavaScriptInterface { 
		 public void showLat(String html) { 
			 htmlLat = html; 
		 } 	
		 public void showLng(String html) { 
			 htmlLng = html; 
		 } 	
		}
	
	/**
	 * The menu comes from Manger.creatMenu, anchored to the ConDec image; the animation style is
	 * set after show.
	 */
	public void btn_ConDec(View v){ 
		ImageView ConDec = (ImageView) findViewById(R.id.ConDec);
		Manger mg = new Manger(this);
		QuickAction quickAction = mg.creatMenu(this, ConDec, null);
		quickAction.show(v);
		quickAction.setAnimStyle(4);
	}
	
	@Override
	public void onResume(){
	  super.onResume();
	  Manger mg = new Manger(this) ;
	  // email stays "" when no one is logged in or parsing fails. It is re-read on every resume,
	  // so a login made elsewhere is picked up.
	  JSONObject joContact = mg.login_check() ;
	  if(joContact != null){
		try {
			this.email = mg.getData_login(joContact.getString("data").toString()).getString("email").toString() ;
		} catch(Exception ea){
  			ea.printStackTrace();
  		}
		  
	  }
	}
	
	public void retour(View v){
		finish();
	}
	public void btn_retour(View v){
		finish();
	}
	public void btn_acceuil(View v){
		 Intent monIntent = new Intent(this,MainActivity.class);
		 startActivity(monIntent);  
	}

	private class MapTask extends AsyncTask<Void, Void, String> {
		/**
		 * A new dialog is created with each task, so every run has its own.
		 */
		private ProgressDialog Dialog = new ProgressDialog(article.this); 
		@Override
	     protected void onPreExecute() {
		 	  Dialog.setMessage("Chargement en cours...");
			  Dialog.show();
		     }
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = "" ;
			try{
				 Manger mg = new Manger(article.this);
                 // For a logged-out user with coordinates 33.5 and -7.6, the key input is
                 // "map||33.5|-7.6". Only the derived key is put in the URL.
                 String skey = mg.sKey("map"+"|"+email+"|"+htmlLat+"|"+htmlLng);
                 jsonData = mg.downloadPage("map", "map", "http://directory.example/index.php?addcomp3&skey="+skey) ;
			}catch(Exception e){
				e.printStackTrace();
			}
			return jsonData;
		}

		@Override
		protected void onPostExecute(String jsonData) {
			 // Suprimer fichier exite 
			 File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/"+"map/"+"map.txt");
			  if (file.exists()) {
						 file.delete();
			  }
			try {
	        	// On an empty reply or an exception the dialog stays open with error text. A
	        	// non-empty reply dismisses it, and shows the success toast only when upd_data
	        	// returns true.
	        	if (jsonData.length() > 0){
	        		
	        		JSONObject jo = new JSONObject(jsonData) ;
	        		Manger mg = new Manger(article.this) ;
	        		boolean rst = mg.upd_data(jo.getString("data"));
	        		if(rst){
	        			Toast.makeText(article.this, "Position enregistrer avec succés", Toast.LENGTH_LONG).show();
	        		}
	        	     Dialog.dismiss();
	        	} else {
	        		 Dialog.setTitle("Erreur de connexion");
		        	 Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
	        	}
      	}catch(Exception ea){
				ea.printStackTrace();
				Dialog.setTitle("Erreur de connexion");
				Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");
       	  }
		}

	}
	
}
