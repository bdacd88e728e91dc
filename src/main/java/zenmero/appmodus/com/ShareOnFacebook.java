/*
 * Posts a message with a title, description, caption, picture and a fixed store link to the user's
 * Facebook wall through the SDK's Facebook object. The constructor restores a saved access token
 * and expiry from private shared preferences. share() posts at once when that session is valid;
 * otherwise it opens the authorization dialog from the given activity, and LoginDialogListener
 * saves the new credentials and then posts. Each outcome is reported with a short toast.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class ShareOnFacebook{
    /**
     * Permission requested at login; the login dialog is forced through
     * Facebook.FORCE_DIALOG_AUTH.
     */
    private final static String[] PERMISSIONS   = new String[] { "publish_stream" };
    private final static String KEY             = "facebook-credentials";
    private final static String TOKEN           = "access_token";
    private final static String EXPIRES         = "expires_in";
	private static final String APP_ID          = "YOUR_FACEBOOK_APP_ID";
    Context ctx;
    Activity act;
	    
    private String messageToPost;
    
    private String Description;
    private String Source;
    private String Titre ;
    private String Image;
    
    private Facebook facebook;
    
    /**
     * Stores the token and expiry under KEY and returns commit's result, true when the write
     * succeeded.
     */
    public boolean saveCredentials(Facebook facebook) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, facebook.getAccessToken());
        editor.putLong(EXPIRES, facebook.getAccessExpires());
        return editor.commit();
    }

    /**
     * With nothing saved, the token is set to null and the expiry to 0, and isSessionValid then
     * decides the result.
     */
    public boolean restoreCredentials(Facebook facebook) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
        return facebook.isSessionValid();
    }
	
	
   public ShareOnFacebook(Context inctx, Activity inact, String inDescription, String inSource, String inTitre, String inImage, String inmsg) {
	   ctx = inctx ;
	   act = inact;
      
      facebook = new Facebook(APP_ID);
      restoreCredentials(facebook);

      // The post content is kept in fields so the login callback can post it later with the same
      // values.
      messageToPost = inmsg;
      
      Description = inDescription ;
      Source = inSource;
      Titre = inTitre ;
      Image = inImage ;

   }

   // Function to handle the button click
   public void doNotShare(View button) {
      // Canceled. Nothing to do
   }

   public void share() {
      if (!facebook.isSessionValid()) {
         loginAndPostToWall();
      }

      else {
         postToWall(messageToPost,Description,Source,Titre,Image);
      }
   }

   public void loginAndPostToWall() {
      // Start authorization with "publish_stream" permission
      facebook.authorize(act, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
   }

   public void postToWall(String message, String description, String source, String titre, String img) {
      // instantiate the bundle
      Bundle parameters = new Bundle();
      
      // message
      parameters.putString("message", message);
      // description
      parameters.putString("description", description);
      // The title goes to "name", the source to "caption" and the image to "picture".
      parameters.putString("name", titre);
      parameters.putString("link", "https://play.google.com/store/apps/details?id=zenmero.appmodus.com");
      parameters.putString("caption", source);
      
      parameters.putString("picture", img);

      try {
         // The result of this call is discarded; any exception it throws falls to the catch below.
         facebook.request("me");

         // Regular post on the user's wall
         String response = facebook.request("me/feed", parameters, "POST");

         // A null, empty or "false" reply gets the blank-response toast; any other text counts as
         // posted.
         if (response == null || response.equals("") || response.equals("false")) {
            showToast("Réponse Blanc.");
         }
         // Successfully posted to wall
         else {
            showToast("Message envoyé à votre mur facebook!");
         }
      }
      catch (Exception e) {
         showToast("Impossible de poster sur le mur!");
         e.printStackTrace();
      }
   }

   private void showToast(String message) {
      Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
   }

   class LoginDialogListener implements Facebook.DialogListener {
      public void onComplete(Bundle values) {
         // Authorized
         saveCredentials(facebook);
         // Posts only when a message was given to the constructor; with null it just saves the
         // credentials.
         if (messageToPost != null)
            postToWall(messageToPost,Description,Source,Titre,Image);
      }

      public void onFacebookError(FacebookError error) {
         showToast("Authentication with Facebook failed!");
      }

      public void onError(DialogError error) {
         showToast("Authentication with Facebook failed!");
      }

      public void onCancel() {
         showToast("Authentication with Facebook cancelled!");
      }
   }
}
