/*
 * On an outgoing-call broadcast, posts a notification showing the dialled number. Tapping it opens
 * resultat with the number as "mot" and empty "region" and "cat".
 */
package zenmero.appmodus.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutgoingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String number = intent
				.getStringExtra(android.content.Intent.EXTRA_PHONE_NUMBER);
		// Math.random() * 999989 lies in [0, 999989), so after adding 12 and truncating, the id
		// ranges from 12 to 1000000. It serves as both request code and notification id, so
		// separate calls usually get separate notifications.
		int uniqueID = (int) ((Math.random() * 999989) + 12);

		NotificationManager nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent monIntent = new Intent(ctx, resultat.class);
		monIntent.putExtra("region", "");
		monIntent.putExtra("mot", number);
		monIntent.putExtra("cat", "");
		PendingIntent pi = PendingIntent.getActivity(ctx, uniqueID, monIntent, 0);
		Notification n = new Notification(R.drawable.logo_annuaire, number,
				System.currentTimeMillis());
		n.setLatestEventInfo(ctx, "Qui est ce N\u00b0 ?", number, pi);
		// The notification is removed when the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(uniqueID, n);

	}

}
