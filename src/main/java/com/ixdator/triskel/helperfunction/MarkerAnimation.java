/*
 * Moves a map marker from its current position to a target over one second. It reposts a Runnable
 * on a main-thread Handler about every 16 ms, and each frame eases the elapsed time and asks the
 * given LatLngInterpolator for the position.
 */
package com.ixdator.triskel.helperfunction;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a marker smoothly to a new position (Handler-driven, so it works on every API level).
 */
public class MarkerAnimation {

    private static final long DURATION_MS = 1000;

    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        if (marker == null) return;
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time as a value from 0 to 1, clamped so a late frame lands exactly on
                // the target; 500 ms in gives 0.5.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION_MS);
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), startPosition, finalPosition));
                // The frame with t equal to 1 has set the final position, so no further frame is
                // posted.
                if (t < 1f) handler.postDelayed(this, 16);
            }
        });
    }
}
