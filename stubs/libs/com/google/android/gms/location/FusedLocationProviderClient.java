// Stand-in for fused location (play-services-location): it needs Google Play services on a device; answers from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last-known fix of the enabled providers (null if none); fails without a location permission. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
