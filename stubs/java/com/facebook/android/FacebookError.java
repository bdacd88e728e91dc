// Stand-in for the old Facebook SDK (com.facebook.android.FacebookError), which no registry here
// serves.
package com.facebook.android;

public class FacebookError extends Exception {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
