// Stand-in for Google Play Services maps (com.google.android.gms.maps.SupportMapFragment), which
// no registry here serves. Its view is a plain placeholder (the word "Carte" on a light
// background); getMap() gives the fragment's one stand-in GoogleMap, which draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView placeholder = new TextView(inflater.getContext());
		placeholder.setText("Carte");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		placeholder.setBackgroundColor(0xFFE8E6E1);
		placeholder.setTextColor(0xFF3C3C3C);
		return placeholder;
	}

	/**
	 * Never null, unlike the library's before its view is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
