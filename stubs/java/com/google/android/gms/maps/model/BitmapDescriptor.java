// Stand-in for Google Play Services maps (com.google.android.gms.maps.model.BitmapDescriptor),
// which no registry here serves. An icon that nothing draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
