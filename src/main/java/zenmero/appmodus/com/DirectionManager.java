package zenmero.appmodus.com;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route requests to the directions service and drawing of the route it returns.
 */
public class DirectionManager {

	// Route from the position (latD, logD) to the destination (latA, logA).
	public static String makeURL_GPS(double latD, double logD, double latA, double logA) {
		return Manger.serveur("http://maps.googleapis.com/maps/api/directions/json?origin="
				+ latD + "," + logD + "&destination=" + latA + "," + logA + "&sensor=false");
	}

	// Route from a place given by its name to the destination (latA, logA).
	public static String makeURL_txt_gps(String text, double latA, double logA)
			throws UnsupportedEncodingException {
		return Manger.serveur("http://maps.googleapis.com/maps/api/directions/json?origin="
				+ URLEncoder.encode(text, "UTF-8") + "&destination=" + latA + "," + logA
				+ "&sensor=false");
	}

	/**
	 * Adds the first route of the reply to the map as one polyline. The route's points come in
	 * Google's encoded polyline format: each coordinate is the difference from the previous one,
	 * times 1e5, zigzag-encoded and written in 5-bit chunks as characters from 63 on.
	 */
	public static void drawPath(String json, GoogleMap map) throws JSONException {
		JSONObject jo = new JSONObject(json);
		// Throws JSONException when the reply has no route, since index 0 must exist.
		String encoded = jo.getJSONArray("routes").getJSONObject(0)
				.getJSONObject("overview_polyline").getString("points");

		PolylineOptions options = new PolylineOptions();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		// Points come in (lat, lng) pairs; a string cut off inside a pair makes charAt throw
		// StringIndexOutOfBoundsException.
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// A chunk value of 0x20 or more means another chunk follows; its low 5 bits are
				// data.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// Zigzag: an odd result is negative, so 3 gives ~1 = -2 and 4 gives 2.
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			// Deltas add up in units of 1e-5 degree, so 3675000 becomes 36.75.
			options.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		map.addPolyline(options.width(5).color(Color.BLUE).geodesic(true));
	}
}
