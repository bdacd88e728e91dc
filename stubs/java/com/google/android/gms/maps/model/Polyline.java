// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.Polyline), which no
// registry here serves. Returned by the stand-in GoogleMap.addPolyline; it has nothing of its own.
package com.google.android.gms.maps.model;

public final class Polyline {
}
