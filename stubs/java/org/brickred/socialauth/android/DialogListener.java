// Stand-in for SocialAuth for Android (org.brickred.socialauth.android.DialogListener), which no
// registry here serves.
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
