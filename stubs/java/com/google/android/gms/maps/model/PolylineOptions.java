// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.PolylineOptions),
// which no registry here serves. Keeps the points and style the app sets; getters are for tests.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width;
	private int color;
	private boolean geodesic;

	public PolylineOptions() {
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public boolean isGeodesic() {
		return geodesic;
	}
}
