// Stand-in for Google Play Services (com.google.android.gms.common.ConnectionResult), which no
// registry here serves. Only the constant the app compares against.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
