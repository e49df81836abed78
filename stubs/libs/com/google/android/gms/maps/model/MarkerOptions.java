// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    boolean draggable;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
