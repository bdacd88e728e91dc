// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.BitmapDescriptor),
// which no registry here serves. Holds only the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
