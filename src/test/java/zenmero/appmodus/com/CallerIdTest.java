/*
 * Checks that a ringing call seen by FirstService and a dialled number handed to the receiver the
 * manifest registers for outgoing calls both post a notification whose tap opens the results
 * screen for that number. notifications() reads every notification posted through the
 * application's NotificationManager so far. ouvre() recovers the intent a tap would launch, so
 * each assertion inspects both the notification's text and its target.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

public class CallerIdTest extends AppTestBase {

	/**
	 * Tests index into this list after each call, so its order and size are what the assertions
	 * below rely on.
	 */
	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * A notification's contentIntent is a PendingIntent; its shadow keeps the Intent it wraps,
	 * which is what a tap would start.
	 */
	private static Intent ouvre(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void ringingCallPostsNotificationThatSearchesTheNumber() throws Exception {
		ServiceController<FirstService> service = Robolectric.buildService(FirstService.class).create();
		// The service is only created, not started, and the ringing state is then set through the
		// shadow of its own TelephonyManager.
		ShadowTelephonyManager tel = shadowOf((TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE));
		tel.setCallState(TelephonyManager.CALL_STATE_RINGING, "0550 12 34 56");
		Notification n = notifications().get(0);
		assertEquals("Qui est ce N\u00b0 ?", shadowOf(n).getContentTitle());
		assertEquals("0550 12 34 56", shadowOf(n).getContentText());
		Intent i = ouvre(n);
		assertEquals(resultat.class.getName(), i.getComponent().getClassName());
		// setup() runs the results screen's lifecycle with the notification's intent, so it
		// searches the number carried in that intent.
		resultat r = Robolectric.buildActivity(resultat.class, i).setup().get();
		ListView liste = (ListView) r.findViewById(R.id.liste);
		// Results arrive after the screen is set up, so the test waits for the adapter before
		// reading the first row.
		waitUntil(() -> liste.getAdapter() != null);
		assertEquals("Karim Benali", ((classActus) liste.getAdapter().getItem(0)).getTitre());

		// a later call opens its own number; a stopped service no longer listens
		tel.setCallState(TelephonyManager.CALL_STATE_RINGING, "021 45 67 89");
		// The second ringing call does not add a notification: the count stays at one, and its tap
		// now carries the new number in the "mot" extra.
		assertEquals(1, notifications().size());
		assertEquals("021 45 67 89", ouvre(notifications().get(0)).getStringExtra("mot"));
		// After destroy(), a third ringing call must leave the notification text on the second
		// number.
		service.destroy();
		tel.setCallState(TelephonyManager.CALL_STATE_RINGING, "0661 23 45 67");
		assertEquals("021 45 67 89", shadowOf(notifications().get(0)).getContentText());
	}

	/** Finds the manifest's receiver for NEW_OUTGOING_CALL and calls it as the system does. */
	private static void composer(String numero) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent appel = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, numero);
		// The query must resolve exactly one receiver for this action. Its class is then built by
		// reflection with its no-argument constructor and given the application context and the
		// intent, as the system would deliver the broadcast.
		List<ResolveInfo> recepteurs = app.getPackageManager().queryBroadcastReceivers(appel, 0);
		assertEquals(1, recepteurs.size());
		((BroadcastReceiver) Class.forName(recepteurs.get(0).activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, appel);
	}

	@Test
	public void dialledNumbersPostNotificationsThatEachSearchTheirNumber() throws Exception {
		composer("0770 11 22 33");
		Notification n = notifications().get(0);
		assertEquals("Qui est ce N\u00b0 ?", shadowOf(n).getContentTitle());
		assertEquals("0770 11 22 33", shadowOf(n).getContentText());
		composer("041 39 55 66");
		// Unlike ringing calls, each dialled number adds its own notification, so two numbers give
		// two entries.
		assertEquals(2, notifications().size());
		// For every notification, the number in its text must equal the "mot" extra of the intent
		// its tap opens.
		for (Notification m : notifications()) {
			assertEquals(resultat.class.getName(), ouvre(m).getComponent().getClassName());
			assertEquals(shadowOf(m).getContentText(), ouvre(m).getStringExtra("mot"));
		}
	}
}
