/*
 * Reacts to phone state changes and, only when the phone rings, posts a notification showing the
 * incoming number. Tapping it opens resultat with the number as the "mot" search word and empty
 * region and category. All other states are ignored.
 */
package zenmero.appmodus.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	private Context ctx;
	public CallStateListener(Context c) {
		ctx = c;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) 
		{  
	    case TelephonyManager.CALL_STATE_RINGING:  
	        { 
	    	    // A fixed id means each new ringing call replaces the earlier notification.
	    	    int uniqueID = 4999917;
	    	    NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    	    
	    	    Intent monIntent = new Intent(ctx, resultat.class);
	    	    monIntent.putExtra("region", "");
				monIntent.putExtra("mot",incomingNumber);
				monIntent.putExtra("cat","");
				// The PendingIntent is reused from call to call: FLAG_UPDATE_CURRENT puts this number in.
				PendingIntent pi = PendingIntent.getActivity(ctx, 0, monIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	      		Notification n = new Notification(R.drawable.ico_logo, incomingNumber, System.currentTimeMillis());
	    	    n.setLatestEventInfo(ctx, "Qui est ce N\u00b0 ?", incomingNumber, pi);
	    	    // The notification is removed once tapped.
	    	    n.flags |=  Notification.FLAG_AUTO_CANCEL;
	    	    nm.notify(uniqueID, n);
	        }  
	        break;     
	    default:     
	        break;
		}
	}
}
