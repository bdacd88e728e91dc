// Stand-in for Google Play Services maps
// (com.google.android.gms.maps.model.BitmapDescriptorFactory), which no registry here serves.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// The resourceId is ignored; every call gives the same blank descriptor.
		return new BitmapDescriptor();
	}
}
