// Stand-in for Google Play Services maps (com.google.android.gms.maps.GoogleMap), which no
// registry here serves. It draws nothing: it only keeps the camera, the markers and the polylines,
// so that a test can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private LatLng cameraTarget;
	private float zoom;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

	public GoogleMap() {
	}

	/**
	 * Ignored here; the library turns on the my-location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	/** No animation: the camera is where the update puts it at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/** No animation: moves at once, then calls callback.onFinish() when a callback is given. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		return new Marker();
	}

	public Polyline addPolyline(PolylineOptions options) {
		polylines.add(options);
		return new Polyline();
	}

	// Read by tests.

	/** Null until an update with a target has been applied. */
	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	/** 0 until an update with a zoom has been applied. */
	public float getZoom() {
		return zoom;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}
}
