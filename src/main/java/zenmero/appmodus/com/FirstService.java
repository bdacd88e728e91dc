package zenmero.appmodus.com;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Caller-ID service: while it runs, CallStateListener hears the call state and posts a
 * notification for each ringing call.
 */
@SuppressWarnings("deprecation")
public class FirstService extends Service {
	private CallStateListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}

	// Called once per run, however often the service is started, so there is one listener.
	@Override
	public void onCreate() {
		super.onCreate();
		listener = new CallStateListener(this);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE unregisters the listener so no call events reach it after the service ends.
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}
