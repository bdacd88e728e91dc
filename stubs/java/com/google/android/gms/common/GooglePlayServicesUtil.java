// Stand-in for Google Play Services (com.google.android.gms.common.GooglePlayServicesUtil), which
// no registry here serves. The device service is always reported as available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS, unlike the library, which reports missing or outdated services.
		return ConnectionResult.SUCCESS;
	}
}
