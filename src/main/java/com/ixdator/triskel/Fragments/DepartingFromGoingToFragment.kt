/*
 * Lets the user choose a map location in one of two ways. They can search with a Places
 * autocomplete widget, or they can use the device's last known position. Either way, a
 * MapWithPlaceMarkerFragment carrying a label and the coordinates is added to
 * framlayout_places_and_map. The current-location path first asks for fine and coarse location
 * permission through TedPermission. When the permission is granted, it reads the fused provider's
 * last location. onRequestPermissionsResult offers a second entry into that same fetch.
 * mLocationPermissionGranted holds the latest TedPermission outcome between clicks.
 */
package com.ixdator.triskel.Fragments

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteFragment
import com.google.android.libraries.places.compat.ui.PlaceSelectionListener
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.util.Locale

class DepartingFromGoingToFragment:Fragment(),PermissionListener{
    var lnrlytCurrentLocation : LinearLayout? = null
    protected var mLastLocation: Location? = null
    var mFusedLocationProviderClient : FusedLocationProviderClient? = null
    var mLocationPermissionGranted = false
    var cityname: String? = null
    /**
     * The fragment's own PermissionListener methods do nothing. requestPermission registers a
     * separate listener object that carries the actual handling.
     */
    override fun onPermissionGranted() {
    }

    override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_departing_from_going_to,container,false)

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity as Activity)

        lnrlytCurrentLocation = view.findViewById(R.id.lnr_lyt_use_current_location)

        // The widget is found through the activity's platform fragmentManager, not the support
        // manager that replaceFragment uses. The cast throws if no PlaceAutocompleteFragment with
        // this id exists.
        val autocompleteFragment = activity!!.fragmentManager.findFragmentById(R.id.place_autocomplete_fragment) as PlaceAutocompleteFragment
        autocompleteFragment.setHint("Pick a location")

        // TYPE_FILTER_NONE applies no place-type restriction, and setCountry limits suggestions to
        // the region code "JE".
        val typeFilter: AutocompleteFilter = AutocompleteFilter.Builder()
            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
            .setCountry("JE")
            .build()
        autocompleteFragment.setFilter(typeFilter)
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {



                // The selected place's address becomes the label, and its latitude and longitude
                // position the marker.
                replaceFragment(MapWithPlaceMarkerFragment(place.address.toString(),
                    place.latLng.latitude, place.latLng.longitude))

            }
            override fun onError(status: Status?) {
                Log.e("selectionerror", "msg "+status!!.statusMessage)
            }
        })

        lnrlytCurrentLocation?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The granted callback fetches the location, whether the permission was
                    // already held or is granted now. Below API 23 permissions are granted at
                    // install time.
                    if(!requestPermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        checkPermissionTwo()
                    }
                }
            }
        )
        return view
    }
    var exit_required=false
    var permission_requested=false
    /**
     * Sets permission_requested, clears exit_required, then fetches the location directly without
     * checking permission.
     */
    fun checkPermissionTwo(){
        permission_requested=true
        exit_required=false
        getDeviceLocation()
    }

    private fun requestPermission() :Boolean{
        // Stores the outcome in mLocationPermissionGranted, so later clicks see true once access
        // has been granted. On denial, the toast lists the permissions that were refused.
        val permissionlistener = object : PermissionListener {

            override fun onPermissionGranted() {
                mLocationPermissionGranted=true
                getDeviceLocation()
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                mLocationPermissionGranted=false
                Toast.makeText(activity, "Permission Denied\n$deniedPermissions", Toast.LENGTH_SHORT).show()
            }

        }

        // Asks for fine and coarse location together. The library shows the denied message if the
        // user refuses.
        TedPermission.with(activity)
            .setPermissionListener(permissionlistener)
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
            .check()
        // The result arrives asynchronously, so this is the state before the request completes
        return mLocationPermissionGranted
    }
    fun getDeviceLocation() {

        // lastLocation returns a cached fix rather than requesting a new one, so it can complete
        // with a null result. Tying the listener to the activity scopes the callback to that
        // activity's lifecycle.
        mFusedLocationProviderClient!!.lastLocation.addOnCompleteListener( activity as Activity, object : OnCompleteListener<Location> {
            override fun onComplete(task: Task<Location>) {
                System.out.println("requestPermission1"+Gson().toJson(mFusedLocationProviderClient!!.lastLocation))
                // The map is opened only when the task succeeded and actually produced a location.
                // Otherwise the user gets a toast.
                if (task.isSuccessful() && task.getResult() != null) {
                    Log.e("kuntham,","kuntham")
                    mLastLocation = task.getResult()
                    // LatLng's text form of the coordinates is used as the marker label in place
                    // of an address.
                    var latlng: String = LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude).toString()
                    if(latlng!=null){

                        replaceFragment(MapWithPlaceMarkerFragment(latlng!!,
                            mLastLocation!!.latitude, mLastLocation!!.longitude))
                    }else {
                        System.out.println("requestPermission2")
                        var cityname =
                            Geocoder(context, Locale.getDefault()).getFromLocation(mLastLocation!!.latitude, mLastLocation!!.longitude, 1)!!
                        replaceFragment(MapWithPlaceMarkerFragment(cityname!!.get(0).locality,
                            mLastLocation!!.latitude, mLastLocation!!.longitude))
                    }

                } else {
                    commonFunction().toast(activity!!, "Geo Location could not be obtained from the phone")
                }
            }
        })
    }
    /**
     * add() rather than replace() stacks each new map fragment over earlier ones in the same
     * container. commitAllowingStateLoss lets the transaction run even after the activity has
     * saved its state. If the fragment has no activity, nothing happens.
     */
    fun replaceFragment(fragment: MapWithPlaceMarkerFragment, ) {
        activity?.let {
            it.supportFragmentManager?.let {
                it.beginTransaction()?.let {
                    it.add(R.id.framlayout_places_and_map, fragment as Fragment)?.commitAllowingStateLoss()
                }
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        commonFunction().PrintLog("Permission Condition","on")

        // If request is cancelled, the result arrays are empty.
        if (grantResults.size > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(activity!!,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                getDeviceLocation()
                commonFunction().PrintLog("Permission Condition","in if")
            } else {
                commonFunction().PrintLog("Permission Condition","in else")
            }

        } else {
            commonFunction().PrintLog("Permission Condition","in else")
        }
    }
}
