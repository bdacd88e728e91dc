// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.MarkerOptions), which
// no registry here serves. Keeps what the app sets; the getters are for tests.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private String title;
	private String snippet;
	private LatLng position;

	public MarkerOptions() {
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		// The icon is dropped here; the library keeps it.
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}
}
