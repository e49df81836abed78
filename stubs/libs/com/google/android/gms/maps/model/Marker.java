// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final String title;
    private boolean draggable;
    private float rotation;
    private float anchorU, anchorV;

    /** Made by GoogleMap.addMarker; map is the list of markers it is on. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
        draggable = options.draggable;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        map.remove(this);
    }
}
