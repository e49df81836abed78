/*
 * Shows a map centred on a starting point passed to the fragment and lets the user pick a place,
 * either by tapping the map or by dragging the initial marker. Each chosen point is
 * reverse-geocoded into a TapLocationModel held in placeModel. The start coordinates come from the
 * constructor or, after recreation, from the bundle written in onSaveInstanceState. Once the map
 * loads, onMapReady places the marker, geocodes the start point and sets up the tap and drag
 * listeners, each of which calls placeAt and then retitles the host. The floating button publishes
 * placeModel on RxBus and finishes the host, which must be a DepartingFromActivity because of the
 * casts.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdator.triskel.DepartingFromActivity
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

class MapWithPlaceMarkerFragment : Fragment, OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs, so the map-dependent code is all reached from that
     * callback.
     */
    var mMap: GoogleMap? = null
    var fabSubmitPlace: FloatingActionButton? = null
    /**
     * Stays null until onMapReady geocodes the start point. After that, each tap or finished drag
     * replaces it.
     */
    var placeModel: TapLocationModel? = null
    var departingFromPlace: String? = null
    /**
     * Both coordinates must be non-null by the time onMapReady runs, since it unwraps them with
     * !!.
     */
    var departingfromplaceLat: Double? = null
    var departingfromplaceLong: Double? = null

    constructor(
        departingFromPlace: String,
        departingfromplaceLat: Double,
        departingfromplaceLong: Double
    ) {
        this.departingFromPlace = departingFromPlace
        this.departingfromplaceLat = departingfromplaceLat
        this.departingfromplaceLong = departingfromplaceLong
    }

    /**
     * Used when the framework recreates the fragment; the departing-from fields are then restored
     * from the saved state in onCreateView.
     */
    constructor()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("departingFromPlace", departingFromPlace)
        // Coordinates are written only when set. onCreateView checks just the latitude key before
        // restoring all three values.
        departingfromplaceLat?.let { outState.putDouble("departingfromplaceLat", it) }
        departingfromplaceLong?.let { outState.putDouble("departingfromplaceLong", it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getDouble returns 0.0 for a missing key, but latitude and longitude are saved together
        // whenever both are set.
        if (savedInstanceState != null && savedInstanceState.containsKey("departingfromplaceLat")) {
            departingFromPlace = savedInstanceState.getString("departingFromPlace")
            departingfromplaceLat = savedInstanceState.getDouble("departingfromplaceLat")
            departingfromplaceLong = savedInstanceState.getDouble("departingfromplaceLong")
        }
        val view = inflater.inflate(R.layout.fragment_map_with_place_marker, container, false)
        fabSubmitPlace = view.findViewById<FloatingActionButton>(R.id.fab_submit_place)
        // The map is a child fragment of the inflated layout. getMapAsync calls onMapReady later,
        // so no map work can happen here.
        val mapFragment = childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        fabSubmitPlace?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Publishes whatever placeModel holds at tap time (initial, tapped or dragged
                // location), then closes the host activity. Nothing happens until a place is set.
                val place = placeModel ?: return
                RxBus.publish(PlaceDataEvent(place))
                activity!!.finish()
            }
        })
        return view
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                activity as Context,
                R.raw.style_json
            )
        )
        // Only this start marker is draggable, so the drag listener below applies to it alone.
        setMapMarker(departingfromplaceLat!!, departingfromplaceLong!!)
        //Geocoder class is responsible for converting latitude and longitude into a readable address
        placeAt(departingfromplaceLat!!, departingfromplaceLong!!)
        // placeAt always assigns placeModel, so the title is the geocoded address or an empty
        // string.
        if (!placeModel!!.equals(null)) {
            (activity as DepartingFromActivity).setTittle(placeModel!!.address)
        }
        if (mMap != null) {
            mMap!!.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                override fun onMapClick(latLng: LatLng) {
                    // Markers added by a tap are not draggable, so once the start marker is
                    // cleared, no later marker triggers the drag listener.
                    val markerOptions = MarkerOptions().position(LatLng(latLng.latitude, latLng.longitude))

                          .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_locator_2x))


                    if (mMap != null) {
                        // clear removes every marker, including the draggable start marker, so
                        // only one marker is shown at a time.
                        mMap!!.clear()
                    }
                    if (mMap != null) {
                        mMap!!.addMarker(markerOptions)
                    }
                    // Geocoder lookups block, so the title updates only after the lookup returns
                    // on this thread.
                    placeAt(latLng.latitude, latLng.longitude)
                    (activity as DepartingFromActivity)
                        .setTittle(placeModel!!.address)
                }
            })
        }
        //set onMarkerDragListener event
        mMap!!.setOnMarkerDragListener(object :
            GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {
            }

            override fun onMarkerDrag(marker: Marker) {
            }

            override fun onMarkerDragEnd(marker: Marker) {
                // Geocodes the marker's final position only, because the start and in-progress
                // drag callbacks do nothing.
                placeAt(marker.position.latitude, marker.position.longitude)
                (activity as DepartingFromActivity)
                    .setTittle(placeModel!!.address)
                System.out.println("MyLocation:" + Gson().toJson(placeModel))
            }
        })
    }

    /**
     * Geocodes the point into placeModel. On any error it falls back to an empty name and address
     * at the point, so placeModel is set and the submit button still has a model to publish.
     */
    private fun placeAt(latitude: Double, longitude: Double) {
        try {
            getLocationData(latitude, longitude)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Keeps the tapped coordinates even when no address can be found, so a submitted place
            // still has a location.
            placeModel = TapLocationModel("", "", latitude, longitude)
        }
    }

    /**
     * Geocoder throws IOException when the lookup cannot complete. An empty result makes
     * addresses[0] throw; placeAt catches both.
     */
    @Throws(IOException::class)
    fun getLocationData(departingfromplaceLat: Double, departingfromplaceLong: Double) {
        val geocoder: Geocoder
        val addresses: List<Address>
        geocoder = Geocoder(activity, Locale.getDefault())
        Log.e("departingfromplaceLat", ":" + departingfromplaceLat.toString())
        Log.e("departingfromplaceLong", ":" + departingfromplaceLong.toString())
        Log.e("departingFromPlace", ":" + departingFromPlace)

        // Asks for up to two results, but only the first is used below.
        addresses = geocoder.getFromLocation(
            departingfromplaceLat,
            departingfromplaceLong,
            2
        )
        Log.e("addressesaddresses", ":" + addresses.toString())
        val obj = addresses[0]
        val add: String = obj.getAddressLine(0)
        // Picks the most local name available: sub-locality first, then locality, and the full
        // first address line when both are null.
        val streetname = if (addresses[0].subLocality != null) {
            addresses[0].subLocality
        } else if (addresses[0].locality != null) {
            addresses[0].locality
        } else {
            add
        }
        System.out.println("streetname:$streetname")
        // Stores the queried coordinates rather than the coordinates of the returned address.
        placeModel = TapLocationModel(streetname, add, departingfromplaceLat, departingfromplaceLong)
    }

    private fun setMapMarker(latitude: Double, longitude: Double) {
        val sydney = LatLng(latitude, longitude)
        // The marker title is the departure name, which may be null after a restore that found no
        // saved name.
        val marker = mMap?.addMarker(MarkerOptions().position(sydney).title(departingFromPlace)
            .draggable(true)
            .icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_map_locator_2x)
            ))
        // Relies on mMap being set, which holds because this is called only from onMapReady after
        // the assignment.
        marker!!.isDraggable = true
        // The camera jumps straight to zoom 15, then the zoom-in animation starts. The next
        // animateCamera call interrupts it, so the view settles back at zoom 15 over 2000 ms.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15f))
        mMap?.animateCamera(CameraUpdateFactory.zoomIn())
        mMap?.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
    }

}
