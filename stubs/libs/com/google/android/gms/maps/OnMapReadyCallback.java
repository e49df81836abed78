// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
