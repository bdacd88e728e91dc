/*
 * Login screen: it re-checks the email and password fields as the user types, and on the connect
 * button it runs a background task that calls mg.login and downloads a connect file for the
 * returned key. Both onResume and the task's onPostExecute call login_check and finish the
 * activity when it returns a non-null object. Other buttons open registration, open the main
 * screen, or show a dialog that starts Facebook or LinkedIn authorization through a
 * SocialAuthAdapter stored in the shared strConfig.adapter. The task deletes the connect file on
 * external storage before downloading, and deletes it again when login_check still returns null.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.json.JSONObject;

public class connecter extends Activity{
	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, because Android throws
		// if window features are requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_connecter);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE,
				R.layout.window_title);
		// Above Gingerbread the thread policy permits everything, so StrictMode does not flag the
		// main-thread work in onResume and onPostExecute.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		//on masque le clavier au demarage
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final EditText txtemail = (EditText) findViewById(R.id.email);
		final EditText txtpsw =  (EditText) findViewById(R.id.psw);

		// Each watcher runs its Validation check again after every edit, so the field's state
		// follows the typing. The boolean result is ignored here; only checkValidation acts on it.
		txtpsw.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				Validation.hasText(txtpsw);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		txtemail.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				Validation.isEmailAddress(txtemail, true);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return false;
	}

	/**
	 * Both checks always run, even when the first fails, so each field gets its own validation
	 * pass instead of stopping at the first error.
	 */
	private boolean checkValidation() { 
		boolean ret = true;
		EditText txtemail = (EditText) findViewById(R.id.email);
		EditText txtpsw =  (EditText) findViewById(R.id.psw);
		// Check for a password.
		if (!Validation.hasText ( txtpsw ) ) ret = false; 
		// Check for a valid email address.
		if (!Validation.isEmailAddress ( txtemail, true )){ ret = false;  }
		return ret;
	}

	/**
	 * The login task starts only when both fields pass; otherwise a toast is shown and nothing is
	 * sent.
	 */
	public void btn_Connecter(View v){
		// Vérifier si le formulaire contient des erreurs
		if (checkValidation()){
			SomeTask tas =	 new SomeTask();
			tas.execute();
		}
		else
			Toast.makeText ( this , "Le formulaire contient des erreurs", Toast.LENGTH_LONG ).show();	
	}

	public void btn_Inscription(View v){
		Intent monIntent = new Intent(connecter.this, inscription1.class);
		startActivity(monIntent);

	}
	
	public void btn_motdepasse(View v){
		
	}
	
	/**
	 * Runs each time the screen returns to the front, so a non-null result from login_check closes
	 * it without any user action.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Manger mg = new Manger ( this);
		JSONObject joContact = mg.login_check();
		if(joContact != null) {
			this.finish();
		}
	}
	
	public void retour(View v){
		this.finish();
	}
	
	/**
	 * A new adapter is created on every tap and stored in the shared strConfig.adapter, which the
	 * choice handler below then uses. Its ResponseListener is bound to this activity.
	 */
	public void btn_autres_connexion(View v){
		        strConfig.adapter = new SocialAuthAdapter(new ResponseListener(this));
		     final  AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		        builderSingle.setIcon(R.drawable.logo_annuaire);
		        builderSingle.setTitle("Me Connecter");
		        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,  android.R.layout.select_dialog_singlechoice);
		        arrayAdapter.add("FaceBook");
		        arrayAdapter.add("LinkedIN");

		        
		        // This button only closes the dialog; authorization starts as soon as an item is
		        // picked.
		        builderSingle.setNegativeButton(
		                "Valider",
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                    }
		                });


		        // -1 means no item is preselected. Index 0 is the first item added, FaceBook, and
		        // any other index (here only 1) goes to LinkedIn, so the order of the add calls
		        // above must match this test.
		        builderSingle.setSingleChoiceItems(arrayAdapter, -1 , new DialogInterface.OnClickListener() {

		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	if(which == 0){
		        		strConfig.adapter.authorize ( connecter.this, Provider.FACEBOOK );
		        	}
		        	   else {
		        		   strConfig.adapter.authorize ( connecter.this, Provider.LINKEDIN ); 
		        	   }
		        }
		        });
		        builderSingle.show();
	}
	
	 public void btn_retour( View v  ){ 
		   finish();
		   }
		   
		   public void btn_acceuil( View v  ){
		   Intent monIntent = new Intent(connecter.this, MainActivity.class);
		   startActivity(monIntent);
		   }



	/**
	 * Runs the login off the UI thread. The ProgressDialog is created with the task, shown in
	 * onPreExecute and dismissed only after a non-empty result.
	 */
	private class SomeTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog Dialog = new ProgressDialog(connecter.this);

		@Override
		protected void onPreExecute() {
			this.Dialog.setMessage("Chargement en cours...");
			this.Dialog.show();
		}

		protected String doInBackground(final Void... params) {
			String jsonData = "";
			
			try {
				EditText txtemail = (EditText) findViewById(R.id.email);
				EditText txtpsw =  (EditText) findViewById(R.id.psw);
				Manger mg = new Manger ( connecter.this);
				// The email is sent with an "add|" prefix, and the key that comes back goes into
				// the skey parameter of the download URL.
				String skey = mg.login("add|" + txtemail.getText().toString(), txtpsw.getText().toString());
				// Any connect file left from an earlier attempt is removed before downloadPage
				// runs.
				File file=new File(Environment.getExternalStorageDirectory(),strConfig.name+"/"+ "connect/connect.txt");
				if (file.exists()) {
					file.delete();
				}
				String url = "http://directory.example/index.php?addcomp3&skey="+skey;
				jsonData = mg.downloadPage( "connect" ,"connect" , url);

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return jsonData;
		}


		@Override
		protected void onPostExecute(final String result) {
			try {

				// On an empty result the progress dialog stays open, and its title and message
				// change to the connection error text.
				if(result.length() >0) { 
					Manger mg = new Manger ( connecter.this);
					JSONObject joContact = mg.login_check();
					if(joContact != null) {
						connecter.this.finish();
		             		
						
					} else {
						// When login_check still returns null after a download, the downloaded
						// file is deleted and the wrong-credentials toast is shown.
						File file=new File(Environment.getExternalStorageDirectory(),strConfig.name+"/"+ "connect/connect.txt");
						if (file.exists()) {
							file.delete();
						}
						Toast.makeText(connecter.this, "Email ou mot de passe incorrect." ,Toast.LENGTH_LONG).show();

					}
					Dialog.dismiss();
				}else { 
					Dialog.setTitle("Erreur de connexion");
					Dialog.setMessage("l'application ne parvient pas se connecter au serveur.");}}
			catch(final Exception ea) { 
				ea.printStackTrace(); 	}}
	} }
