// Stand-in for Places compat (com.google.android.libraries.places:places-compat): a Google web service, not to be had here.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
