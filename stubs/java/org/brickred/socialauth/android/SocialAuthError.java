// Stand-in for SocialAuth for Android (org.brickred.socialauth.android.SocialAuthError), which no
// registry here serves.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
	private static final long serialVersionUID = 1L;

	public SocialAuthError(String message) {
		super(message);
	}
}
