package zenmero.appmodus.com;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Finds the device position once and hands it to its listener.
 */
public class LocationHelper {

	public interface OnLocationListener {
		/**
		 * tag is always 0 in the shown calls.
		 */
		void onLocationUpdated(LocationHelper helper, Location location, int tag);
	}

	private OnLocationListener listener;

	public void setOnLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * Hands on the last known fix of an enabled provider at once; when there is none, listens on
	 * the enabled providers and hands on the first fix that comes, then stops listening.
	 */
	public void getLocation(Context context) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = lm.getProviders(true);
		for (String provider : providers) {
			Location loc = lm.getLastKnownLocation(provider);
			if (loc != null) {
				listener.onLocationUpdated(this, loc, 0);
				return;
			}
		}
		LocationListener ll = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// One listener serves every provider, so this single removal stops them all before
				// the fix is handed on.
				lm.removeUpdates(this);
				listener.onLocationUpdated(LocationHelper.this, location, 0);
			}
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : providers) {
			lm.requestLocationUpdates(provider, 0, 0, ll);
		}
	}

	// The address at that position, or null when the geocoder fails.
	public static List<Address> getAddress(Context context, Location location) {
		try {
			Geocoder geocoder = new Geocoder(context);
			return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
