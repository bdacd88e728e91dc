// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.PolylineOptions),
// which no registry here serves. Keeps the points the app adds, for tests; the style draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions() {
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
