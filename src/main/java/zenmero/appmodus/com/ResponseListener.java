/*
 * Handles a finished social sign-in dialog by reading the profile and access key from the shared
 * strConfig.adapter, then registering the user on the server in a background task. onComplete
 * fills the instance fields, and NewSocialTask reads them off the UI thread, so they must be set
 * before the task is executed. After the post, the task checks the login state. On an empty reply
 * or a failed check it runs itself again, at most once per sign-in. On success it opens
 * change_profil with type "2".
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONObject;

public class ResponseListener implements DialogListener {
	private Context ctx;
	
	private String email ;			
	private String adresse ;
	private String name ;
	private String psw = "" ;
	
	private String token = "" ;
	private String lien = "" ;
	private String providerName = "" ;
	
	/**
	 * Retry counter shared by every NewSocialTask started from one onComplete. It is reset to 0
	 * there and compared against 1, so at most one extra run follows the first.
	 */
	int nb_req_new_social = 0 ;
	
	public ResponseListener(Context mCtx){
		ctx = mCtx ;
	}
	
	public void onComplete(Bundle values) {
		
		Profile profileMap = strConfig.adapter.getUserProfile();	
		email = profileMap.getEmail();	
		adresse = profileMap.getLocation() ;
		// A missing first or last name is concatenated as the text "null", e.g. a first name alone
		// ends in " null".
		name = profileMap.getFirstName() + " " +profileMap.getLastName() ;  

		providerName = values.getString("provider");
		// Kept in a field only; the request built below does not include it.
		token = strConfig.adapter.getCurrentProvider().getAccessGrant().getKey();

		// Reset before each new sign-in so the one-retry limit applies per sign-in, not per
		// listener.
		nb_req_new_social = 0 ;
		NewSocialTask st = new NewSocialTask();
		st.execute();

	}
	
	@Override
	public void onBack() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(SocialAuthError arg0) {

	}
	/**
	 * Logs only for status 200, 201 or 204; other codes and the two-argument callback do nothing.
	 */
	private final class MessageListener implements SocialAuthListener<Integer> {
		 public void onExecute(Integer status) {
             if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED
                 || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT) {
            	 Log.i(">>",">>i");
           
             }

         }
		@Override
		public void onError(SocialAuthError arg0) {
		}
		@Override
		public void onExecute(String arg0, Integer arg1) {
		}
	}	

	private class NewSocialTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {	}
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = "" ;
			try{
				
				// The device's secure id is sent as the "phone" field.
				String android_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID); 
				
				// Mon emplacement
				 Manger mg = new Manger(ctx);
				 // Suprimer fichier exite 
				 File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/"+"connect/"+"connect.txt");
				  if (file.exists()) {
							 file.delete();
			  	 }				
				 // Both stay 0 when getMyPhonePosition throws, so the server then receives "0.0"
				 // for lat and lng.
				 double lat = 0 ;
				 double lng = 0 ;
						try{   
					        double [] latlng = mg.getMyPhonePosition() ;
					        lat = latlng[0] ;
					        lng = latlng[1] ;
						} catch (Exception ea) { }
				
				 JSONObject jo = new JSONObject();
					jo.put("action", "newSocial") ;
					jo.put("contact", name) ;
					jo.put("email", email) ;	
					jo.put("adresse", adresse) ;
					jo.put("phone", android_id) ;
					jo.put("lat", String.valueOf(lat)) ;		
					jo.put("lng", String.valueOf(lng)) ;	
					jo.put("providerName", providerName) ;	
					  	 
				 // The JSON text is base64-encoded before posting. Any exception in this block
				 // leaves jsonData as "", which onPostExecute treats as a failed attempt.
				 jsonData = mg.downloadPage_post("connect","connect", "http://directory.example/index.php?addcomp4", mg.encodeBase64_sansurl(jo.toString())) ;
			}catch(Exception e){
				e.printStackTrace();
			}
			return jsonData;
		}

		@Override
		protected void onPostExecute(String jsonData) {

			try {
	        	// Example: the first run gets "", so the counter goes 0 to 1 and a second run
	        	// starts. If that also fails, 1 < 1 is false and nothing more happens.
	        	if (jsonData.length() > 0){
	        		Manger mg = new Manger(ctx);
	        		JSONObject joContact = mg.login_check() ;
	        		if(joContact != null){
	        			// Aller vers change_profil
						 Intent monIntent = new Intent(ctx,change_profil.class);
						 monIntent.putExtra("type", "2") ;
						 ctx.startActivity(monIntent); 
	        		} else {
	        			// Suprimer fichier exite 
							 File file = new File(Environment.getExternalStorageDirectory(),strConfig.name+"/"+"connect/"+"connect.txt");
							  if (file.exists()) {
										 file.delete();
						  	 } 
							  if(nb_req_new_social < 1){ 
								  nb_req_new_social++ ;
								  // A fresh task instance is needed because an AsyncTask can be
								  // executed only once.
								  NewSocialTask st = new NewSocialTask();
									st.execute();
							  }
	        		}
		        	
	        	} else {
	        		if(nb_req_new_social < 1){ 
						  nb_req_new_social++ ;
		        		NewSocialTask st = new NewSocialTask();
						st.execute();
	        		}
	        	}
      	}catch(Exception ea){
				ea.printStackTrace();
       	  }
		}

	}
}
