/*
 * Shows a map centred on one place, lets the user pick a spot on it, and hands the chosen place
 * back to whoever listens on RxBus. The place name and coordinates come from the secondary
 * constructor or, after recreation, from the saved-state bundle. onCreateView restores them and
 * requests the map, and onMapReady then draws the marker and reverse-geocodes the point into
 * placeModel. Map taps and marker drags later overwrite placeModel and the host activity's title.
 * The floating button publishes whatever placeModel holds at that moment and closes the activity.
 */
package com.ixdator.triskel.Fragments

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixdator.triskel.FindARideDepartingGoingtoActivity
import com.ixdator.triskel.ModelClass.PlaceDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.TapLocationModel
import com.ixdator.triskel.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import java.io.IOException
import java.util.Locale

/**
 * The empty primary constructor is what the framework uses to recreate the fragment, so the
 * secondary constructor's values only come back through onSaveInstanceState.
 */
class FindARideMapPlaceFragment() : Fragment(), OnMapReadyCallback {
    /**
     * Stays null until onMapReady, so the ?. calls before that do nothing.
     */
    var mMap: GoogleMap? = null

    var placeName: String? = null
    var placeLat: Double? = null
    var placeLong: Double? = null
    /**
     * Last resolved place. It is written by onMapReady, by map taps and by marker drag-end, and
     * read by the submit button, which ignores clicks while it is null.
     */
    var placeModel: TapLocationModel? = null
    var fabSubmitPlace: FloatingActionButton? = null

    /**
     * The values go into plain fields, not into the arguments bundle.
     */
    constructor(
        placeName: String,
        placeLat: Double,
        placeLong: Double
    ) : this() {

        this.placeName = placeName
        this.placeLat = placeLat
        this.placeLong = placeLong

    }

    /**
     * Requires placeLat and placeLong to be set already; the !! calls throw if neither the
     * constructor nor the saved state supplied them.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap

        googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(this.activity, R.raw.style_json)
        )
        setMapMarker(placeLat!!, placeLong!!)
        // If geocoding throws an Exception, placeModel gets empty names with the original
        // coordinates, so it is non-null after this block either way.
        try {
            getLocationData(placeLat!!, placeLong!!)
        } catch (e: Exception) {
            e.printStackTrace()
            placeModel = TapLocationModel(
                "",
                "",
                placeLat!!,
                placeLong!!
            )
        }
        if (!placeModel!!.equals(null)) {
            (activity as FindARideDepartingGoingtoActivity).setTittle(placeModel!!.address)
        }

        // Each tap removes every marker, including the draggable starting one, and adds a fresh
        // marker that is not draggable, so the drag listener below can only fire before the first
        // tap.
        mMap?.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                val overlaySize: MarkerOptions = MarkerOptions()
                    .position(LatLng(point.latitude, point.longitude))
                    .icon(
                            BitmapDescriptorFactory.fromResource(
                                    R.drawable.ic_map_locator_2x
                            )
                    )

                mMap?.clear()
                mMap?.addMarker(overlaySize)
                try {
                val geocoder = Geocoder(context, Locale.getDefault())

                // Asks for at most one result. An empty list makes addresses[0] throw, which the
                // catch below turns into the empty-name fallback.
                val addresses: List<Address> = geocoder.getFromLocation(
                        point.latitude,
                        point.longitude,
                        1
                )


                val address: String = addresses[0].getAddressLine(0)
                // The short name prefers subLocality and falls back to locality when that is null.
                val streetName: String = if (addresses[0].subLocality != null) {
                    addresses[0].subLocality
                } else {
                    if (addresses[0].locality != null) {
                        addresses[0].locality
                    } else {
                        address[0].toString()

                    }
                }
                placeModel = TapLocationModel(
                        streetName,
                        address,
                        point.latitude,
                        point.longitude
                )
                (activity as FindARideDepartingGoingtoActivity).setTittle(placeModel!!.address)

                println("FindARideMyLocation:" + Gson().toJson(placeModel))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure the title is left as it was, while placeModel moves to the tapped
                    // point with empty names.
                    placeModel = TapLocationModel("", "", point.latitude, point.longitude)
                }
            }
        }
        )
        // Only the marker added in setMapMarker is draggable, so this fires only for the starting
        // marker.
        mMap!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker?) {

            }

            override fun onMarkerDrag(marker: Marker?) {
            }

            override fun onMarkerDragEnd(marker: Marker?) {

                try {
                val geocoder = Geocoder(context, Locale.getDefault())
                // Uses the dropped marker's final position, resolved the same way as a map tap.
                val addresses: List<Address> = geocoder.getFromLocation(marker!!.position.latitude, marker.position.longitude, 1)

                val address: String = addresses[0].getAddressLine(0)
                val streetName: String = if (addresses[0].subLocality != null) {
                    addresses[0].subLocality
                } else {
                    if (addresses[0].locality != null) {
                        addresses[0].locality
                    } else {
                        address[0].toString()

                    }
                }
                placeModel = TapLocationModel(
                    streetName,
                    address,
                    marker.position.latitude,
                    marker.position.longitude
                )
                (activity as FindARideDepartingGoingtoActivity).setTittle(placeModel!!.address)

                println("MyLocation:" + Gson().toJson(placeModel))
                } catch (e: Exception) {
                    e.printStackTrace()
                    placeModel = TapLocationModel("", "", marker!!.position.latitude, marker.position.longitude)
                }

            }
        })
    }

    /**
     * Asks for up to two results but reads only the first. An IOException, or an empty list
     * failing at addresses[0], propagates to the catch in onMapReady.
     */
    @Throws(IOException::class)
    private fun getLocationData(
        placeLat: Double,
        placeLong: Double
    ) {
        var streetName = ""
        val geocoder = Geocoder(activity, Locale.getDefault())
        Log.e("departingfromplaceLat", ":" + placeLat)
        Log.e("departingfromplaceLong", ":" + placeLong)
        Log.e("departingFromPlace", ":" + placeName)

        val addresses: List<Address> = geocoder.getFromLocation(placeLat, placeLong, 2)
        Log.e("addressesaddresses", ":" + addresses.toString())
        val address: String = addresses[0].getAddressLine(0)

        streetName = if (addresses[0].subLocality != null) {
            addresses[0].subLocality
        } else {
            if (addresses[0].locality != null) {
                addresses[0].locality
            } else {
                address[0].toString()

            }
        }
        println("streetname:"+streetName)

        placeModel = TapLocationModel(
                streetName,
                address,
                placeLat,
                placeLong
        )

    }

    /**
     * Jumps straight to zoom 15 on the point, then animates so that the camera ends at zoom 15
     * over 2000 ms.
     */
    private fun setMapMarker(placeLat: Double, placeLong: Double) {

        val lng = LatLng(placeLat, placeLong)
        mMap?.addMarker(
                MarkerOptions().position(lng).title(placeName).draggable(true).icon(
                        BitmapDescriptorFactory.fromResource(
                                R.drawable.ic_map_locator_2x
                        )
                )

        )
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 15f))
        mMap?.animateCamera(CameraUpdateFactory.zoomIn())
        mMap?.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
    }

    /**
     * Only the name and coordinates are saved. placeModel is rebuilt in onMapReady from the
     * restored coordinates.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("placeName", placeName)
        placeLat?.let { outState.putDouble("placeLat", it) }
        placeLong?.let { outState.putDouble("placeLong", it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_find_aride_map_place, container, false)

        fabSubmitPlace = v.findViewById(R.id.fab_find_a_ride_submit_place)
        // Restoring is keyed on placeLat alone, and placeLong is read on the assumption that it
        // was saved alongside it.
        if (savedInstanceState != null && savedInstanceState.containsKey("placeLat")) {
            placeName = savedInstanceState.getString("placeName")
            placeLat = savedInstanceState.getDouble("placeLat")
            placeLong = savedInstanceState.getDouble("placeLong")
        }

        // If the layout has no map fragment under this id, onMapReady never runs and the submit
        // button stays inert because placeModel stays null.
        val fragment =
                childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        fragment?.getMapAsync(this)


        fabSubmitPlace?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Does nothing until onMapReady has set placeModel. The chosen place is handed
                // back over RxBus, and then the host activity closes.
                RxBus.publish(PlaceDataEvent(placeModel ?: return))
                activity?.getSupportFragmentManager()
                activity?.finish()
            }
        })

        return v
    }
}
