// Stand-in for the old Facebook SDK (com.facebook.android.Facebook), which no registry here
// serves. No network and no login dialog: authorize() cancels unless a run or a test has called
// Facebook.signIn(token, expires); then it completes at once with that token. Graph requests are
// answered here: "me" gives a small JSON text, a "me/feed" POST is kept in getPosts().
// With no valid session, request() throws an IOException (the caller's catch shows its error).
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static String signedInToken;
	private static long signedInExpires;
	private static final List<Bundle> posts = new ArrayList<Bundle>();

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	// Set and read by a run or a test.

	/** The user authorize() signs in: token and expiry (System.currentTimeMillis() time, 0 = never). */
	public static void signIn(String token, long expires) {
		signedInToken = token;
		signedInExpires = expires;
	}

	/** authorize() cancels from now on; sessions already on Facebook instances are left as they are. */
	public static void signOut() {
		signedInToken = null;
		signedInExpires = 0;
	}

	/** The parameters of every "me/feed" POST, oldest first. The live list: a test may clear it. */
	public static List<Bundle> getPosts() {
		return posts;
	}

	// Called by the app.

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		if (signedInToken == null) {
			listener.onCancel();
			return;
		}
		accessToken = signedInToken;
		accessExpires = signedInExpires;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		// Here expires_in holds the absolute expiry in milliseconds, or 0. The SDK's dialog gives
		// seconds from now.
		values.putString("expires_in", String.valueOf(accessExpires));
		listener.onComplete(values);
	}

	/** A token is set and not expired (expiry 0 never expires). */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		// The SDK sends the request without a token when the session is invalid. This stub throws
		// instead.
		if (!isSessionValid()) {
			throw new IOException("Facebook stand-in: no valid session");
		}
		if ("me".equals(graphPath) && "GET".equals(httpMethod)) {
			return "{\"id\":\"1\",\"name\":\"Utilisateur Facebook\"}";
		}
		if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
			posts.add(new Bundle(params));
			return "{\"id\":\"" + posts.size() + "\"}";
		}
		throw new IOException("Facebook stand-in: " + httpMethod + " " + graphPath + " not served");
	}
}
