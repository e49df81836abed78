/*
 * Shows one boat ride's details on a map and in two lists, and follows the driver live. Each
 * onResume requests the ride details (request code 100). handleResponse fills the route and
 * vehicle lists, then SetPlotValues splits the pickup locations into a start, a destination and
 * intermediate stops. It then requests a Google Directions route (code 200), whose reply redraws
 * the markers and the line. In parallel, a socket joins the room named by the stored ride id, and
 * each "tracking" event moves a rotated car marker. AddMarker and addLines rely on the shared
 * coordinate fields set by SetPlotValues.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileRoutesAdapter
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.RideDetails
import com.ixdator.triskel.PassngerMapFullScreen
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.DriverProfileVehiclesAdapterBoat
import com.ixdator.triskel.helperfunction.LatLngInterpolator
import com.ixdator.triskel.helperfunction.LocationTrack
import com.ixdator.triskel.helperfunction.MarkerAnimation
import com.github.nkzawa.emitter.Emitter
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.maps.android.PolyUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements CallBackInterface so that ApiCall returns both the ride-detail reply (code 100) and
 * the directions reply (code 200) to handleResponse. The no-argument constructor is what the
 * system uses when it recreates the fragment, so the values must come back from arguments.
 */
class DriverProfileRIdeFragmentBoat() : Fragment(), CallBackInterface {
    private var mMap: GoogleMap? = null
    var rcvDriverRoutes: RecyclerView? = null
    var rcvDriverVechicleDetails: RecyclerView? = null

    var driverProfileRoutesAdapter: DriverProfileRoutesAdapter? = null
    var driverProfileVehiclesAdapter: DriverProfileVehiclesAdapterBoat? = null
    var rlytStatus: RelativeLayout? = null
    var tvRideStatus: TextView? = null
    var fullview: ImageView? = null
    var bookingId: Int? = null
    var typeValue: Int? = null
    var tablestatusValue: String? = null

    /**
     * Stores the values both in fields and in the arguments bundle, so onAttach can restore them
     * after the fragment is recreated through the no-argument constructor.
     */
    constructor(bookingId: Int?, typeValue: Int?, tablestatusValue: String?) : this() {
        this.bookingId = bookingId
        this.typeValue = typeValue
        this.tablestatusValue = tablestatusValue
        arguments = Bundle().apply {
            putSerializable("bookingId", bookingId); putSerializable("typeValue", typeValue); putString("tablestatusValue", tablestatusValue)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A value from the bundle wins; the field value is used only when the bundle is null or
        // lacks the key.
        bookingId = arguments?.getSerializable("bookingId") as Int? ?: bookingId
        typeValue = arguments?.getSerializable("typeValue") as Int? ?: typeValue
        tablestatusValue = arguments?.getString("tablestatusValue") ?: tablestatusValue
    }

    // Directions route data
    var stepArra: JSONArray? = null
    /**
     * Holds one decoded LatLng list per route step; plotMap clears and refills it on each call.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    /**
     * Holds only the intermediate stops: every pickup location except the first and last. The same
     * list goes to the full-screen map as an extra.
     */
    private var pickupLocationsWayPoint: ArrayList<PickupLocation>? = ArrayList()
    /**
     * Rebuilt from empty by each AddWayPoint call as a run of "via:lat,lng|" segments.
     */
    var waypointValue: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var rootView: View =
            inflater.inflate(R.layout.fragment_driver_profile_ride_boat, container, false)
        fullview = rootView.findViewById(R.id.iv_map_fullview)

        // Passes the current route state to the full-screen map. Fields are null until the
        // ride-detail and directions replies arrive; Kotlin turns a null stepArra into the text
        // "null".
        fullview!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, PassngerMapFullScreen::class.java)
                intent.putExtra("picupLat", pickUpLat)
                intent.putExtra("picuplng", pickUpLong)
                intent.putExtra("deslat", destLat)
                intent.putExtra("deslong", destLong)
                intent.putExtra("plotArray", stepArra.toString())
                intent.putExtra("picUpLocationPoints", pickupLocationsWayPoint)
                Log.e("dataFetch1", "value " + pickupLocationsWayPoint!!.size)
                intent.putExtra("ride_id", ride_id)

                startActivity(intent)
            }

        })
        rlytStatus = rootView.findViewById(R.id.rlyt_status)
        tvRideStatus=rootView.findViewById(R.id.tv_ride_status_message)
        rcvDriverRoutes = rootView.findViewById(R.id.rcv_driver_details_ride_rout)
        rcvDriverRoutes?.let { rcvRoutes ->
            rcvRoutes.layoutManager =
                LinearLayoutManager(requireActivity())

        }

        rcvDriverVechicleDetails = rootView.findViewById(R.id.rcv_driver_details_vehicle_details)
        rcvDriverVechicleDetails?.let { rcvVehicleDetails ->
            rcvVehicleDetails.layoutManager =
                LinearLayoutManager(requireActivity())
        }

        // Must run before any tracking event, because setMapMarker uses the scaled car bitmap it
        // creates.
        createBitmapResource()
        tvDestination = rootView.findViewById(R.id.tv_driver_profile_ride_destination)
        tvDestinationTime = rootView.findViewById(R.id.tv_driver_profile_ride_destination_time)

        // Get a handle to the fragment and register the callback.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

        // Get a handle to the GoogleMap object and apply the map style.
        mapFragment!!.getMapAsync(object : OnMapReadyCallback {
            // mMap stays null until this callback runs. Calls made earlier through mMap?. draw
            // nothing, which is why addLines is guarded in handleResponse.
            override fun onMapReady(googleMap: GoogleMap) {
                mMap = googleMap

                mMap?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        activity,
                        R.raw.style_json
                    )
                )

                // The full-view button appears only once a map exists.
                fullview!!.visibility=View.VISIBLE
            }
        })
        return rootView
    }

    var dialog: AlertDialog? = null
    /**
     * Builds a dialog that cannot be cancelled and has a transparent window. dismissProgress
     * force-unwraps dialog, so this must be called first.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder((this.context)!!)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)

        dialog = builder.create()
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    var ride_id: Int? = null

    /**
     * Each resume reads the ride id from shared preferences, which must hold a numeric string. It
     * then copies the constructor values into the request fields, requests the ride details, and
     * opens a new socket for live tracking.
     */
    override fun onResume() {
        ride_id =
            commonFunction().getSharedPreferences(requireActivity(), "driver_ride_id")!!.toInt()
        // booking_id, type and table_status are force-unwrapped below, so a fragment built without
        // these values throws here.
        type = typeValue
        booking_id = bookingId
        table_status = tablestatusValue
        ApiCall.getInstance(this@DriverProfileRIdeFragmentBoat, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .boat_ride_detail(type!!, booking_id!!, ride_id!!, table_status!!), 100
            )
        // Initialize a new instance of LocationTracker class.
        locationTracker = LocationTrack(activity)
        // A new socket is created on every resume. onPause removes its listeners and disconnects
        // it, so each resume and pause pair opens and closes one connection.
        mSocket = IO.socket(ApiCall.soketUrl)

        mSocket!!.connect()
        val jRoom: JSONObject = JSONObject()
        jRoom.put("room_name", ride_id!!)

        // Joins the room with the payload {"room_name": ride_id}. The tracking listener is
        // registered right after, in SoketConnectioncreate.
        mSocket!!.emit("passengerjoin", jRoom)
        Log.e("ride_idinfragment", "value " + ride_id)

        SoketConnectioncreate()
        super.onResume()
    }

    override fun onPause() {
        mSocket?.off()
        mSocket?.disconnect()
        super.onPause()
    }

    var mSocket: Socket? = null
    var locationTracker: LocationTrack? = null
    /**
     * Holds the previous tracking point, used for the next point's heading. It is null until the
     * first event.
     */
    var last_latitude: Double? = null
    var last_longitude: Double? = null
    private fun SoketConnectioncreate() {
        val onNewMessage = Emitter.Listener { args ->
            val data = args[0] as JSONObject
            Log.e("dataFetch1", Gson().toJson(data))
            // The payload must look like {"data": {"lat": .., "lng": ..}}. A missing key throws
            // JSONException inside the listener.
            val jsnobject = data.getJSONObject("data")

            val lat = jsnobject.getDouble("lat")
            val lng = jsnobject.getDouble("lng")
            // Socket callbacks arrive off the main thread, so map changes are posted to the UI
            // thread.
            activity!!.runOnUiThread {
                // The previous car marker is removed so that only one car is shown.
                if (marker != null) {
                    marker!!.remove()
                }

                // The first event has no previous point, so its marker is drawn with rotation 0.
                if (last_latitude != null && last_longitude != null) {
                    bearValue = locationTracker!!.bearingBetweenLocations(
                        LatLng(last_latitude!!, last_longitude!!), LatLng(lat, lng)
                    )

                    // Runs only once per fragment instance, because firstLocation is never reset.
                    // Example: with events A then B, A is drawn unrotated and stored. B gets the
                    // bearing A→B, becomes way_pickUp, and AddWayPoint requests a new route
                    // through it.
                    if (firstLocation!!.not()) {

                        firstLocation = true;
                        way_pickUpLat = lat
                        way_pickUpLong = lng
                        AddWayPoint()
                    }
                    setMapMarker(lat, lng, bearValue)
                } else {
                    setMapMarker(lat, lng, 0.0)

                }
                // Saved after drawing, so the next event's bearing starts from this point.
                last_latitude = lat
                last_longitude = lng
            }

        }
        mSocket!!.on("tracking", onNewMessage)
    }

    var smallMarker: Bitmap? = null
    /**
     * Scales the car mipmap to 65×100 px for the marker icon. The cast requires the drawable to be
     * a BitmapDrawable.
     */
    private fun createBitmapResource() {
        val drawable =
            getResources().getDrawable(R.mipmap.car)
        val bitmap = (drawable as BitmapDrawable).bitmap
        smallMarker = Bitmap.createScaledBitmap(bitmap, 65, 100, false)
    }

    var marker: Marker? = null
    /**
     * Adds a marker at the point and returns early when the map is not ready, since addMarker
     * through mMap?. then yields null. bearValue must be non-null; callers pass 0.0 or a computed
     * bearing.
     */
    fun setMapMarker(
        departingfromplaceLat: Double,
        departingfromplaceLong: Double,
        bearValue: Double?
    ) {

        // create marker at chosen place
        val fromLatLng = LatLng(departingfromplaceLat, departingfromplaceLong)
        marker = mMap?.addMarker(
            MarkerOptions().position(fromLatLng)
                .title("My Location")
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )

        if (marker == null) return
        marker!!.isDraggable = true
        // A centred anchor makes the rotation turn about the middle of the car icon.
        marker!!.setAnchor(0.5f, 0.5f)
        marker!!.rotation = bearValue!!.toFloat()
        // Centres the camera on the car at zoom 15.5 on every update.
        val cameraPosition = CameraPosition.Builder()
            .target(fromLatLng) // Sets the center of the map to location user
            .zoom(15.5f) // Sets the zoom
            .build()
        mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

        MarkerAnimation.animateMarkerToGB(marker, fromLatLng, LatLngInterpolator.Spherical())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the socket listeners again when the fragment is destroyed.
        mSocket!!.off()
    }

    /**
     * Dispatches on the request code: 100 is the ride-detail model, and 200 is the raw directions
     * JSON.
     */
    override fun <T : Any?> handleResponse(value: T, responseCode: Int) {
        if (responseCode == 100) {
            var response = (value as DriverRideRouteDetailsModel)

            var message = response.message
            System.out.println("response_ride" + Gson().toJson(response))
            // On failure, only the server message is shown; the lists and map stay as they were.
            if (response.success != 1) {
                commonFunction().toast(requireActivity(), message)
            } else {
                // Stores the driver's user id as a string under "driver_user_id".
                commonFunction().setSharedPreferences(
                    requireActivity(),
                    "driver_user_id",
                    response.userDetails.userId.toInt().toString()
                )

                commonFunction().PrintLog(
                    "Driver_user_id_in Driver Profile Ride Fragment",
                    response.userDetails.userId.toInt().toString()
                )
                var rideDetailsResponse: RideDetails = response.rideDetails
                var rideRouts = rideDetailsResponse.pickupLocations
                driverProfileRoutesAdapter =
                    DriverProfileRoutesAdapter(rideRouts, requireActivity())
                rcvDriverRoutes?.adapter = driverProfileRoutesAdapter

                var rideVehicles = rideDetailsResponse.rideVehicle
                driverProfileVehiclesAdapter =
                    DriverProfileVehiclesAdapterBoat(rideVehicles, requireActivity())
                rcvDriverVechicleDetails?.adapter = driverProfileVehiclesAdapter

                // The first pickup location becomes the start and the last becomes the
                // destination.
                if (rideDetailsResponse.pickupLocations.size > 0) {
                    Log.e("polylinedraw", "value SetPlotValues")
                    SetPlotValues(rideDetailsResponse.pickupLocations)
                }

                when {
                    // Status codes map to banners: 2 expired, 3 driver cancelled, 4 completed, 5
                    // cancelled. Any other value hides the banner.
                    response?.rideDetails?.status == 3 -> {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text="Driver cancelled"
                    }
                    response?.rideDetails?.status == 2 -> {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text="Ride expired"
                    }
                    response?.rideDetails?.status == 4 -> {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text="Ride completed"
                    }
                    response?.rideDetails?.status == 5 -> {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text="Ride cancelled"
                    }
                    else -> {
                        rlytStatus?.visibility = View.GONE
                    }
                }
            }
        } else if (responseCode == 200) {
            Log.e("polylinedraw", "value 200 result " + value)
            // Clears every map object, including the car marker, then redraws the start and
            // destination markers and a straight line between them.
            mMap?.clear()
            AddMarker()
            // addLines force-unwraps mMap, so it runs only with a map. AddMarker itself accepts a
            // null map.
            if (mMap != null) addLines()
            // Keeps the steps of the first leg of the first route for the full-screen view. The
            // opt chain gives null if any level is missing, for example when routes is empty.
            stepArra = JSONObject(value.toString()).optJSONArray("routes")?.optJSONObject(0)?.optJSONArray("legs")?.optJSONObject(0)?.optJSONArray("steps")
            Log.e("polylinedraw", "value 200 result " + value)
        }
    }

    var destLat: Double? = null
    var destLong: Double? = null
    var pickUpLat: Double? = null
    var pickUpLong: Double? = null
    /**
     * Holds the live driver position, added as an extra waypoint. It is null until the second
     * tracking event.
     */
    var way_pickUpLat: Double? = null
    var way_pickUpLong: Double? = null
    var tvDestination: TextView? = null
    var tvDestinationTime: TextView? = null
    /**
     * Request parameters, copied from the constructor values on each onResume.
     */
    var booking_id: Int? = null
    var type: Int? = null
    var table_status: String? = null

    /**
     * Adds one end-location marker per intermediate stop. The break at the last index ends the
     * loop exactly where the range would.
     */
    fun AddStoppersMarker() {
        if (pickupLocationsWayPoint != null) {

            // For an empty list the range is 0..-1, so the body never runs.
            for (i in 0..pickupLocationsWayPoint!!.size - 1) {
                var location = pickupLocationsWayPoint!!.get(i)
                val sydney = MarkerOptions().position(
                    LatLng(
                        location.latitude.toDouble(),
                        location.longitude.toDouble()
                    )
                ).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
                mMap?.addMarker(sydney)
                if (i == (pickupLocationsWayPoint!!.size - 1)) {

                    break
                }

            }
        }
    }

    /**
     * Draws a straight geodesic blue line from pickup to destination, not the routed path. It
     * needs all four coordinates set.
     */
    fun addLines() {
        val pickLatValue: LatLng = LatLng(pickUpLat!!, pickUpLong!!)
        val destLatValue: LatLng = LatLng(destLat!!, destLong!!)
        mMap!!.addPolyline(
            PolylineOptions()
                .add(pickLatValue, destLatValue)
                .width(7f)
                .color(Color.BLUE)
                .geodesic(true)
        )
        // Fits the camera to the two endpoints with 120 px padding. A bounds update without a size
        // requires the map view to be laid out already.
        val builder = LatLngBounds.Builder()

        val options = MarkerOptions().position(
            LatLng(
                pickUpLat!!,
                pickUpLong!!
            )
        )
        val options1 = MarkerOptions().position(
            LatLng(
                destLat!!,
                destLong!!
            )
        )


        builder.include(options.getPosition())
        builder.include(options1.getPosition())
        val bounds = builder.build()

        val padding = 120 // offset from edges of the map in pixels

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

        mMap!!.moveCamera(cameraUpdate)
    }

    /**
     * Marks the pickup with the blue end icon and the destination with the blue location icon.
     * Both coordinate pairs must be set, or the force-unwrap throws.
     */
    private fun AddMarker() {

        val sydney = MarkerOptions().position(
            LatLng(
                pickUpLat!!,
                pickUpLong!!
            )
        ).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_end_blue))
        mMap?.addMarker(sydney)

        val destinSydney = MarkerOptions().position(
            LatLng(
                destLat!!,
                destLong!!
            )
        )
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_blue))

        mMap?.addMarker(destinSydney)
    }

    override fun ErrorMessage(errormessage: String) {
        // Shows the API error text as a toast for any request.
        commonFunction().toast(requireActivity(), errormessage)
    }

    override fun handleError(error: Throwable, responsecode: Int) {
        // Shows the throwable's message for any failed request code.
        commonFunction().toast(requireActivity(), error.message!!)

    }

    @Throws(JSONException::class)
    private fun plotMap(stepsArray: JSONArray) {

        path.clear()
        // Every step must contain polyline.points; otherwise getJSONObject or getString throws
        // JSONException, as the @Throws declares.
        for (i in 0 until stepsArray.length()) {
            val polyline = stepsArray.getJSONObject(i)
                .getJSONObject("polyline").getString("points")

            val list: List<LatLng> = PolyUtil.decode(polyline)

            path.add(list)
        }

        for (i in 0 until path.size) {
            mMap!!.addPolyline(PolylineOptions().addAll(path[i]).color(Color.GREEN))
        }

        if (stepsArray != null) {

            Log.e("polylinedraw", "stepsArray not null")

            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                       destLat!!,
                        destLong!!
                    ), 8f
                )
            )
        }

        val builder = LatLngBounds.Builder()

        val options = MarkerOptions().position(
            LatLng(
                pickUpLat!!,
                pickUpLong!!
            )
        )
        val options1 = MarkerOptions().position(
            LatLng(
                destLat!!,
                destLong!!
            )
        )
        builder.include(options.getPosition())
        builder.include(options1.getPosition())
        val bounds = builder.build()

        val padding = 120 // offset from edges of the map in pixels

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

        mMap!!.moveCamera(cameraUpdate)
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 1000
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(anim)
        Log.e("polylinedraw", "success draw")
    }

    var bearValue: Double? = null
    var firstLocation:Boolean?=false
    /**
     * Splits the list by index. Example: [A,B,C,D] gives pickup A, destination D, and waypoints B
     * and C, then AddWayPoint runs. [A,B] gives no waypoints, so the directions request goes out
     * directly.
     */
    private fun SetPlotValues(dataList: List<PickupLocation>) {
        // Cleared first so that a repeated ride-detail reply on a later resume does not duplicate
        // stops.
        pickupLocationsWayPoint!!.clear()
        for (data in 0..dataList.size - 1) {

            if (data == 0) {
                pickUpLat = dataList[data].latitude.toDouble()
                pickUpLong = dataList[data].longitude.toDouble()
            } else if (data == (dataList.size - 1)) {
                destLat = dataList[data].latitude.toDouble()
                destLong = dataList[data].longitude.toDouble()
            } else {

                pickupLocationsWayPoint!!.add(dataList[data])

            }

        }

        if (pickupLocationsWayPoint!!.size > 0) {

            AddWayPoint()
        } else {


            CallDirectionApi()
        }
    }

    /**
     * Builds the waypoints parameter from the stops, then adds the live position if one is known.
     * Example: stops (1.0,2.0) and (3.0,4.0) give "via:1.0,2.0|via:3.0,4.0|". In the Directions
     * API, "via:" marks a pass-through point rather than a stopover.
     */
    fun AddWayPoint() {
        waypointValue = ""
        if (pickupLocationsWayPoint != null) {
            if (pickupLocationsWayPoint!!.isEmpty().not()) {
                if (pickupLocationsWayPoint!!.size > 0) {
                    var waypointValuetext: String = ""
                    for (i in 0..pickupLocationsWayPoint!!.size - 1) {

                        waypointValuetext =
                            waypointValuetext + "via:" + pickupLocationsWayPoint!!.get(i).latitude + "," + pickupLocationsWayPoint!!.get(
                                i
                            ).longitude + "|"

                        if (i == (pickupLocationsWayPoint!!.size - 1)) {

                            break
                        }
                    }

                    waypointValue = waypointValuetext
                }

            }
        }

        if (way_pickUpLat != null && way_pickUpLong != null) {
            // The live position goes after the stops, and the value keeps its trailing "|".
            waypointValue = waypointValue + "via:" + way_pickUpLat + "," + way_pickUpLong  + "|"
        }
        CallDirectionApi()
    }

    /**
     * Requests a route from pickup to destination through waypointValue; the reply comes back to
     * handleResponse as code 200. A null coordinate is written into the URL as the text "null".
     */
    private fun CallDirectionApi() {
        Log.e("polylinedraw", "value CallDirectionApi")
        ApiCall.getInstance(this@DriverProfileRIdeFragmentBoat, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .polylinedraw(
                        ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat.toString() + "," + pickUpLong.toString() + "&destination=" + destLat.toString() + "," + destLong.toString() + "&waypoints=" + waypointValue + "&key=YOUR_GOOGLE_MAPS_API_KEY"
                    ), 200
            )
        // The logged URL stops after the destination, so it shows neither the waypoints nor the
        // key.
        Log.e(
            "polylinedraw",
            "value " + ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat.toString() + "," + pickUpLong.toString() + "&destination=" + destLat.toString() + "," + destLong.toString()
        )
    }
}
