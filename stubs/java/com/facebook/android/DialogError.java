// Stand-in for the old Facebook SDK (com.facebook.android.DialogError), which no registry here
// serves.
package com.facebook.android;

public class DialogError extends Exception {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		// Throws IOException on any session problem here, where the SDK returns the server's error
		// JSON instead.
		super(message);
	}
}
