// Stand-in for SocialAuth for Android (org.brickred.socialauth.android.SocialAuthAdapter), which
// no registry here serves. No network and no sign-in dialog: nobody is signed in until a run or a
// test calls SocialAuthAdapter.signIn(profile). authorize() then completes at once for any
// provider; otherwise it cancels. Listeners are called synchronously, on the caller's thread.
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

import org.brickred.socialauth.AccessGrant;
import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.Profile;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, LINKEDIN, GOOGLE, YAHOO
	}

	private static Profile signedInProfile;
	private static String lastStatus;

	private final DialogListener listener;
	private AuthProvider currentProvider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	// Set by a run or a test.

	/** Signs this user in, for every adapter and provider. */
	public static void signIn(Profile profile) {
		signedInProfile = profile;
	}

	/** Nobody signed in any more; also forgets the last status. */
	public static void signOut() {
		signedInProfile = null;
		lastStatus = null;
	}

	/** The last status sent with success by updateStatus, or null. */
	public static String getLastStatus() {
		return lastStatus;
	}

	// Called by the app.

	/**
	 * Signed in: remembers the provider with a token and calls onComplete with the provider's
	 * lower-case name under "provider". Nobody signed in: calls onCancel().
	 */
	public void authorize(Context context, Provider provider) {
		if (signedInProfile == null) {
			listener.onCancel();
			return;
		}
		String name = provider.name().toLowerCase(Locale.ROOT);
		currentProvider = new AuthProvider(name, new AccessGrant("stand-in-token-" + name));
		Bundle values = new Bundle();
		values.putString("provider", name);
		listener.onComplete(values);
	}

	/** The signed-in user's profile, or null when nobody is signed in. */
	public Profile getUserProfile() {
		return signedInProfile;
	}

	/** The provider of the last authorize() that completed on this adapter, or null. */
	public AuthProvider getCurrentProvider() {
		return currentProvider;
	}

	/**
	 * Signed in and authorized on this adapter: keeps the message as the last status and answers
	 * listener.onExecute(providerName, 200). Otherwise listener.onError(...).
	 */
	public void updateStatus(String message, SocialAuthListener<Integer> statusListener, boolean shareAtAllProviders) {
		if (signedInProfile == null || currentProvider == null) {
			statusListener.onError(new SocialAuthError("Non connecté"));
			return;
		}
		lastStatus = message;
		// shareAtAllProviders is ignored: only the current provider answers, always with 200.
		statusListener.onExecute(currentProvider.getProviderId(), 200);
	}
}
