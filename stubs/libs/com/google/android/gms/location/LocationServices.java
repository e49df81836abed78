// Stand-in for fused location (play-services-location): it needs Google Play services on a device; answers from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
