// Stand-in for Google Play Services maps (com.google.android.gms.maps.CameraUpdate), which no
// registry here serves. Holds a target and/or a zoom; a null part leaves the map's value as is.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
