// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.Marker), which no
// registry here serves. Returned by the stand-in GoogleMap.addMarker; it has nothing of its own.
package com.google.android.gms.maps.model;

public final class Marker {
}
