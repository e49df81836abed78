/*
 * Gives the point a given fraction of the way along the great-circle arc between two map
 * coordinates; MarkerAnimation calls interpolate once per frame with an eased fraction.
 */
package com.ixdator.triskel.helperfunction;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point between a and b at the given fraction (0 gives a, 1 gives b).
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Along the great circle through both points.
     */
    class Spherical implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat1 = Math.toRadians(from.latitude), lng1 = Math.toRadians(from.longitude);
            double lat2 = Math.toRadians(to.latitude), lng2 = Math.toRadians(to.longitude);
            double cosLat1 = Math.cos(lat1), cosLat2 = Math.cos(lat2);
            // Central angle by the haversine formula, in radians; two equator points 90 degrees of
            // longitude apart give pi/2.
            double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2)
                    + cosLat1 * cosLat2 * Math.pow(Math.sin((lng1 - lng2) / 2), 2)));
            // Near-identical points would make sin(angle) zero in the two divisions below.
            if (angle < 1e-12) return new LatLng(from.latitude, from.longitude);
            // Slerp weights: fraction 0 gives a=1, b=0 (the start); fraction 1 gives a=0, b=1 (the
            // end).
            double a = Math.sin((1 - fraction) * angle) / Math.sin(angle);
            double b = Math.sin(fraction * angle) / Math.sin(angle);
            double x = a * cosLat1 * Math.cos(lng1) + b * cosLat2 * Math.cos(lng2);
            double y = a * cosLat1 * Math.sin(lng1) + b * cosLat2 * Math.sin(lng2);
            double z = a * Math.sin(lat1) + b * Math.sin(lat2);
            return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x)));
        }
    }
}
