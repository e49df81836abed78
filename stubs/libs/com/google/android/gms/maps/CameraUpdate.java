// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, on a map of width x height pixels at the given density. */
    CameraPosition applyTo(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            double tile = 256 * density;
            double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double dy = Math.abs(GoogleMap.mercatorY(bounds.northeast.latitude) - GoogleMap.mercatorY(bounds.southwest.latitude));
            double w = Math.max(width > 0 ? width - 2 * padding : tile, 1);
            double h = Math.max(height > 0 ? height - 2 * padding : tile, 1);
            double z = Math.min(Math.log(w / tile / Math.max(dx, 1e-9)), Math.log(h / tile / Math.max(dy, 1e-9))) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) z, current.tilt, current.bearing);
        }
        LatLng t = target != null ? target : current.target;
        return new CameraPosition(t, Float.isNaN(zoom) ? current.zoom + zoomBy : zoom, current.tilt, current.bearing);
    }
}
