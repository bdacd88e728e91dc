// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.LatLng), which no
// registry here serves. A plain latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Kept as given; the library clamps latitude to -90..90 and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
