// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps.model;

public final class Polyline {
    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
    }
}
