/*
 * Lets the user choose a location either by typing into a place-autocomplete search or by using
 * the device's current position, then shows a FindARideMapPlaceFragment built from an address text
 * and coordinates. onCreateView wires up both paths. The current-location path runs
 * requestPermission, and only on grant continues to getDeviceLocation, which reads the last known
 * fix and reverse-geocodes it when a Geocoder is available. Both paths end in replaceFragment,
 * which adds the new fragment into the shared container.
 */
package com.ixdator.triskel.Fragments

import android.Manifest
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteFragment
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.util.Locale

class FindARideDepatingGoingtoFragment : Fragment() {

    /**
     * Holds the fix from the last successful getDeviceLocation call and stays null until then.
     */
    protected var mLastLocation: Location? = null
    /**
     * Written only by the permission callbacks, so it reflects the most recent answer the user
     * gave.
     */
    var mLocationPermissionGranted: Boolean = false

    var mFusedLocationProviderClient: FusedLocationProviderClient? = null

    var lnrlytCurrentLocation: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_find_aride_depating_goingto, container, false)

        // Created here, and getDeviceLocation dereferences it with !!, so that method must not run
        // before onCreateView.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)

        lnrlytCurrentLocation = view.findViewById(R.id.lnr_lyt_use_current_location)


        // Looked up in the activity's framework fragment manager rather than this fragment's child
        // manager, so the cast throws if the activity layout holds no fragment with this id.
        val autocompleteFragment = activity!!.fragmentManager!!.findFragmentById(R.id.place_autocomplete_fragment) as PlaceAutocompleteFragment

        autocompleteFragment.setHint("Pick a location")
        val typeFilter: AutocompleteFilter
        // TYPE_FILTER_NONE leaves place types unrestricted, so only the country code JE narrows
        // the suggestions.
        typeFilter = AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
            .setCountry("JE").build()
        autocompleteFragment.setFilter(typeFilter)

        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                // The string template turns a null address into the literal text "null" instead of
                // failing.
                val address = "${place.address}"
                val lattitude = place.latLng.latitude
                val longitude = place.latLng.longitude
                replaceFragment(FindARideMapPlaceFragment(address,lattitude,longitude))
            }

            override fun onError(status: Status) {
                // Selection errors are only logged, and the user gets no feedback.
                Log.e("selectionerror", "msg ")
            }
        })

        lnrlytCurrentLocation?.setOnClickListener {
            // The returned Boolean is ignored here, so the location lookup proceeds only through
            // onPermissionGranted.
            requestPermission()

        }


        return view
    }


    // Starts the permission check; the result arrives asynchronously, so this returns the last known state.
    private fun requestPermission(): Boolean {
        val permissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                mLocationPermissionGranted = true
                getDeviceLocation()
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                mLocationPermissionGranted = false
                Toast.makeText(activity, "Permission Denied\n" + deniedPermissions, Toast.LENGTH_SHORT).show()
            }
        }
        TedPermission.with(activity)
            .setPermissionListener(permissionListener)
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .check()
        return mLocationPermissionGranted
    }

    private fun getDeviceLocation() {
        // The result is the cached last fix and can be null when the device has none, which the
        // check below handles.
        val locationResult = mFusedLocationProviderClient!!.lastLocation
        locationResult.addOnCompleteListener(activity!!, OnCompleteListener<Location> { task ->
            println("requestPermission1" + Gson().toJson(mFusedLocationProviderClient!!.lastLocation));
            // Both a failed task and a successful task with no fix lead to the toast branch.
            if (task.isSuccessful && task.result != null) {
                mLastLocation = task.result
                // The text from LatLng.toString() serves as the fallback label when no street
                // address can be found.
                val address = LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude).toString()


                // Without a geocoder backend, the coordinates alone are passed on.
                if (!Geocoder.isPresent()) {
                    replaceFragment(
                        FindARideMapPlaceFragment(
                            address, mLastLocation!!.latitude, mLastLocation!!.longitude
                        )
                    )
                } else {
                    println("requestPermission2");
                    val geocoder = Geocoder(context, Locale.getDefault())
                    val addresse = try {
                        // Asks for at most one result for the fix's coordinates.
                        geocoder.getFromLocation(mLastLocation!!.latitude, mLastLocation!!.longitude, 1)
                    } catch (e: java.io.IOException) {
                        // On an IOException the result becomes null, so the label below falls back
                        // to the coordinate text.
                        null
                    }
                    // Uses the first address line of the first result, and uses the coordinate
                    // text when the list is null or empty or that line is null.
                    replaceFragment(
                        FindARideMapPlaceFragment(
                            addresse?.firstOrNull()?.getAddressLine(0) ?: address, mLastLocation!!.latitude,
                            mLastLocation!!.longitude
                        )
                    )
                }
            } else {
                commonFunction().toast(
                    activity!!,
                    "Geo Location could not be obtained from the phone"
                )
            }
        })
    }

    private fun replaceFragment(fragment: FindARideMapPlaceFragment) {
        // add places the new fragment on top of whatever the container already shows, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved. If
        // the activity is gone, nothing happens.
        activity?.supportFragmentManager?.beginTransaction()?.add(R.id.framlayout_places_and_map, fragment)
            ?.commitAllowingStateLoss()
    }

}
