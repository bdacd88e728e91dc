/*
 * Once the social dialog completes, posts a status carrying the app's store page link through the
 * shared strConfig.adapter. MsgListener logs when the returned status is 200, 201 or 204. Cancel
 * and error are only logged.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.net.HttpURLConnection;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class ResponseListenerShare implements DialogListener {
	private Context ctx;
	
	public ResponseListenerShare(Context mCtx){
		ctx = mCtx ;
	}
	
	public void onComplete(Bundle values) {
		Log.i(">>","complete ");
		// The result of this update is reported to MsgListener.onExecute(Integer). The false flag
		// is passed as given.
		strConfig.adapter.updateStatus("https://play.google.com/store/apps/details?id=zenmero.appmodus.com", new MsgListener(), false);
	}

	@Override
	public void onBack() {
		
	}

	@Override
	public void onCancel() {
		Log.i("Custom-UI", ">>er = cancel");
		
	}

	@Override
	public void onError(SocialAuthError er) {
		Log.i("Custom-UI", ">>er = "+er.getMessage());
		
	}
	/**
	 * Any other status code, and the two-argument callback, are ignored.
	 */
	private final class MsgListener implements SocialAuthListener<Integer> {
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

}
