// Stand-in for Google Play services Maps (com.google.android.gms.maps.OnMapReadyCallback).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
