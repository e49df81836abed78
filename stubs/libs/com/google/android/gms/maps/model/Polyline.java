// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
