/*
 * Password-change screen: the email and both password fields are validated as they are typed, and
 * btn_valider checks them again together before running SomeTask. SomeTask sends the email and new
 * password in a key built by Manger.sKey and shows the server's "data" text in the result view.
 * Unlike the profile screen, this one stays open after a reply, and the cached reply file is
 * deleted on every response, successful or not.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class change_psw extends Activity implements AdapterView.OnItemClickListener {


	ArrayList<classCategorie> Sources;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_psw);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		
		 // Above Gingerbread the thread policy is set to permit all, so disk and network calls
		 // made on the main thread are not flagged.
		 if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        final EditText txtemail = (EditText)findViewById(R.id.email);
        final EditText txtpsw   = (EditText)findViewById(R.id.psw1);
        final EditText txtpsw2   = (EditText)findViewById(R.id.psw2);
        
        // The watchers rerun the same checks that checkValidation makes, each after every edit of
        // its own field.
        txtpsw.addTextChangedListener(new TextWatcher() {

            public void  afterTextChanged(Editable s) {
            	Validation.hasText(txtpsw);
            	
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void  onTextChanged(CharSequence s, int start, int before, int count) { 
            }

        });
		
        txtpsw2.addTextChangedListener(new TextWatcher() {

            public void  afterTextChanged(Editable s) {
            	Validation.hasText(txtpsw2);
            	
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void  onTextChanged(CharSequence s, int start, int before, int count) { 
            }

        });
        
        txtemail.addTextChangedListener(new TextWatcher() {

            public void  afterTextChanged(Editable s) {
            	Validation.isEmailAddress(txtemail, true);
            	
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void  onTextChanged(CharSequence s, int start, int before, int count) { 
            }

        });

	}

	/**
	 * Returning false here means no options menu is shown, and the item handler below never gets a
	 * selection.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
    /**
     * All three checks run on each submit. Only psw1 is tested for text; psw2 only has to equal it
     * exactly, so "abc" and "abc " fail.
     */
    private boolean checkValidation() {
        boolean ret = true;
        EditText txtemail = (EditText)findViewById(R.id.email);
        EditText txtpsw1 = (EditText)findViewById(R.id.psw1);
        EditText txtpsw2 = (EditText)findViewById(R.id.psw2);

        if (!Validation.hasText(txtpsw1)) ret = false;
        if(!txtpsw1.getText().toString().equals(txtpsw2.getText().toString())) ret = false;
        if (!Validation.isEmailAddress(txtemail, true)) ret = false;
        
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
	 * Sends the email and new password; the progress dialog stays open with an error text if no
	 * usable reply arrives.
	 */
	private class SomeTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog  Dialog = new ProgressDialog(change_psw.this);
		@Override
		protected void onPreExecute() {       
			Dialog.setMessage("Chargement en cours...");
			Dialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {    
	    	String jsonData = "";
			try {
 	           EditText txtemail = (EditText)findViewById(R.id.email);
	           EditText txtpsw1 = (EditText)findViewById(R.id.psw1);
	           EditText txtpsw2 = (EditText)findViewById(R.id.psw2);
			   Manger  mg =  new Manger(change_psw.this);
               // This request uses mg.sKey, while the profile screen's requests use sKey_sans_sid,
               // with "psw|email|password" as the input.
               String skey = mg.sKey("psw|"+txtemail.getText().toString()+"|"+txtpsw1.getText().toString());
			   jsonData = mg.downloadPage("psw","psw","http://dirmob.appmodus.com/index.php?addcomp3&skey="+skey);
	    	}  catch (Exception  e) {
    	       e.printStackTrace();
    		}
	    	return jsonData;
		}
	@Override
	   protected void onPostExecute(String result) {
		 // drop the cached response of this request
		 File file = new File(Environment.getExternalStorageDirectory(), strConfig.name + "/" + "psw/psw.txt");
	     // The delete runs before the result is checked, so it happens on success and on failure
	     // alike.
	     if (file.exists()) {
		        file.delete();
		 }
			try {
		        // An empty result means the download failed or threw; the dialog then shows the
		        // connection error instead of being dismissed.
		        if(result.length()>0) {
		            TextView resultat = (TextView)findViewById(R.id.resultat);
                    JSONObject jo = new JSONObject(result);
                    // The server's "data" text is shown as the outcome; the screen is not
                    // finished, so the user can read it or retry.
                    resultat.setText(jo.getString("data"));
	                Dialog.dismiss();
		        } else{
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	public void btn_retour(View v) { 
		this.finish();
	}
	public void btn_acceuil(View v) { 
		Intent monIntent = new Intent(change_psw.this, MainActivity.class);
     	startActivity(monIntent);
	}
}
