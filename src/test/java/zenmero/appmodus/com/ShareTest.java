/*
 * Tests the menu's share buttons against Facebook and SocialAuthAdapter, whose static signIn, post
 * and status accessors the tests drive. Facebook posts an invite with the store link to the user's
 * wall, LinkedIn sets the link as the status, and the Google button opens a mail chooser. The
 * second test covers signed-out, expired and reused Facebook sessions.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.android.Facebook;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

	/**
	 * Every share carries this store link.
	 */
	private static final String LIEN = "https://play.google.com/store/apps/details?id=zenmero.appmodus.com";

	private static MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void sharesOnFacebookLinkedInAndByMail() {
		// An expiry of 0 is accepted for posting, while a time in the past at the later sign-in
		// makes posting fail.
		Facebook.signIn("jeton", 0);
		SocialAuthAdapter.signIn(new Profile());
		MenuActivity m = menu();
		m.findViewById(R.id.btn_share_facebook).performClick();
		assertEquals(1, Facebook.getPosts().size());
		assertEquals("Je vous invite \u00e0 d\u00e9couvrir l'application ZENMERO sur " + LIEN, Facebook.getPosts().get(0).getString("message"));
		assertEquals("Message envoy\u00e9 \u00e0 votre mur facebook!", ShadowToast.getTextOfLatestToast());

		m.findViewById(R.id.btn_share_linkedin).performClick();
		// The LinkedIn status is the bare link.
		assertEquals(LIEN, SocialAuthAdapter.getLastStatus());

		m.findViewById(R.id.btn_share_google).performClick();
		Intent choix = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		assertEquals("Choisissez un client de messagerie :", choix.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a plain-text ACTION_SEND whose body ends with the link.
		Intent mail = choix.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(LIEN));
	}

	@Test
	public void signedOutCancelsExpiredFailsAndSavedSessionIsReused() {
		MenuActivity m = menu();
		m.findViewById(R.id.btn_share_facebook).performClick();
		// Without a session, Facebook reports a cancelled sign-in and LinkedIn sets no status.
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.btn_share_linkedin).performClick();
		assertNull(SocialAuthAdapter.getLastStatus());

		Facebook.signIn("perime", System.currentTimeMillis() - 1000);
		m.findViewById(R.id.btn_share_facebook).performClick();
		assertEquals("Impossible de poster sur le mur!", ShadowToast.getTextOfLatestToast());

		Facebook.signIn("jeton", 0);
		m.findViewById(R.id.btn_share_facebook).performClick();
		// The post above saved the session, so after signing out a new menu still posts, for two
		// posts in all.
		Facebook.signOut();
		menu().findViewById(R.id.btn_share_facebook).performClick();
		assertEquals(2, Facebook.getPosts().size());
	}
}
