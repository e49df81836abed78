/*
 * Reads a device position once, at construction, from LocationManager's GPS and network providers
 * and keeps the newer of their cached fixes. Each provider it may use is also asked for one fresh
 * update, through a listener that ignores what it gets. canGetLocation reports whether any
 * provider was usable, and the getters read the chosen fix. It also offers a location-settings
 * dialog and an initial-bearing helper for two points.
 */
package com.ixdator.triskel.helperfunction;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device position from Android's LocationManager (GPS first, then network). canGetLocation is
 * false when both providers are off or the location permission is missing; the coordinates are
 * then 0.0.
 */
public class LocationTrack {

    /** One shared listener asks each provider for one fresh fix; registering it again replaces it. */
    private static final LocationListener FRESH = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    private final Context mContext;
    private boolean canGetLocation = false;
    /**
     * Can stay null even when canGetLocation is true, because a usable provider may have no cached
     * fix.
     */
    private Location location;

    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        // The lookup runs only here, so each instance holds one reading; a newer position needs a
        // new instance.
        getLocation();
    }

    private void getLocation() {
        if (mContext == null) return;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without either permission it returns before any provider call, leaving canGetLocation
        // false.
        if (!fine && !coarse) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // GPS needs the fine permission, so with only coarse granted just the network provider
            // is tried; disabled providers are skipped.
            if ((provider.equals(LocationManager.GPS_PROVIDER) && !fine) || !locationManager.isProviderEnabled(provider)) continue;
            canGetLocation = true;
            // The fresh update goes to the main looper and is ignored there; the value kept below
            // comes from the provider's cache.
            locationManager.requestSingleUpdate(provider, FRESH, Looper.getMainLooper());
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps whichever cached fix has the later time: with a GPS fix at time 1000 and a
            // network fix at 2000, the network fix wins.
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        // mContext must be able to host a dialog window; the positive button opens the system
        // location settings.
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Initial bearing from one point to the other, in degrees clockwise from north (0 to 360).
     */
    public double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {
        // Standard initial-bearing formula. atan2 gives -180 to 180, and adding 360 before the
        // modulo maps that onto 0 to 360; due west gives -90, which becomes 270.
        double lat1 = Math.toRadians(latLng1.latitude);
        double lat2 = Math.toRadians(latLng2.latitude);
        double dLon = Math.toRadians(latLng2.longitude - latLng1.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
