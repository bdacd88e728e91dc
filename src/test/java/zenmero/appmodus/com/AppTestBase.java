package zenmero.appmodus.com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.facebook.android.Facebook;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.server.DirectoryServer;

/** Starts the directory server replacement for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected DirectoryServer serveur;

	@Before
	public void startServeur() throws Exception {
		// Port 0 lets the system pick a free port.
		serveur = DirectoryServer.start(0);
		// Manger.serveur reads this on every request, so all app URLs go to the local server.
		System.setProperty("zenmero.serveur", serveur.origin());
		// Clears static sign-in and post state so tests do not affect each other.
		SocialAuthAdapter.signOut();
		Facebook.signOut();
		Facebook.getPosts().clear();
	}

	@After
	public void stopServeur() {
		// Cleared so later code builds real URLs again.
		System.clearProperty("zenmero.serveur");
		serveur.stop();
	}

	/** Logs in as the app's connecter screen does: the server's reply becomes the stored session. */
	protected static void seConnecter(String email, String psw) {
		Manger mg = new Manger(RuntimeEnvironment.getApplication());
		// The "connect" folder and file name make the reply land in connect/connect.txt, the
		// session file. A session file already on disk is returned from cache without a request.
		mg.downloadPage("connect", "connect", "http://directory.example/index.php?addcomp3&skey=" + mg.login("add|" + email, psw));
		if (mg.login_check() == null) {
			throw new AssertionError("log-in refused");
		}
	}

	/** Switches GPS on, so that the screens' location set-up asks for updates. */
	protected static ShadowLocationManager gps() {
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	/** Closes the screen: the location updates that it asked for stop with it. */
	protected static void fermer(ActivityController<?> ecran, ShadowLocationManager gps) {
		// The screen must have asked for updates, or the check after destroy proves nothing.
		assertFalse(gps.getLocationUpdateListeners().isEmpty());
		ecran.pause().stop().destroy();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 s. The 20 ms sleep lets background threads move before the looper is
		// idled again.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}
}
