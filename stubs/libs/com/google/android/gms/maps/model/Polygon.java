// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
// The app only names it in a click listener it never registers, and draws no polygons.
package com.google.android.gms.maps.model;

public final class Polygon {
    private Polygon() {}
}
