/*
 * Shows a passenger one driver's ride: it loads the ride details, fills the route and vehicle
 * lists, draws the route on a Google map and moves a live driver marker from socket.io events.
 * onResume requests ride details under result code 100. handleResponse fills the lists and the
 * status banner, then SetPlotValues splits the stops into pickup, destination and intermediate
 * points and requests directions under code 200. handleResponse then redraws the markers and the
 * route polylines. The map is set later by getMapAsync, so a code-200 result that arrives before
 * the map is ready is dropped. On the second tracking event, the driver's position is added as an
 * extra via point and the route is requested again.
 */
package com.ixdator.triskel.Fragments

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
import com.ixdator.triskel.Adapter.DriverProfileVehiclesAdapter
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.PassngerMapFullScreen
import com.ixdator.triskel.R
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

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * ApiCall returns results through the CallBackInterface methods, passing back the code that was
 * given to callApi: 100 for ride details and 200 for the directions route.
 */
class DriverProfileRIdeFragment() : Fragment(), CallBackInterface {
    var tvDestination: TextView? = null
    var tvDestinationTime: TextView? = null
    var rcvDriverRoutes: RecyclerView? = null
    var rcvDriverVechicleDetails: RecyclerView? = null
    var rlytStatus: RelativeLayout? = null
    var driverProfileRoutesAdapter: DriverProfileRoutesAdapter? = null
    var driverProfileVehiclesAdapter: DriverProfileVehiclesAdapter? = null
    var tvRideStatus: TextView? = null
    var fullview: ImageView? = null
    private var mMap: GoogleMap? = null
    /**
     * Bearing from the previous driver position to the current one, used to rotate the driver
     * marker.
     */
    var bearValue: Double? = null
    private var pickUpLat: Double? = null
    private var pickUpLong: Double? = null
    private var destLat: Double? = null
    private var destLong: Double? = null
    /**
     * Created on each onResume and used here only for bearingBetweenLocations.
     */
    var locationTracker: LocationTrack? = null
    /**
     * Previous tracking position; it stays null until the first event, so the first marker gets
     * rotation 0.0.
     */
    var last_latitude: Double? = null
    var last_longitude: Double? = null
    var mSocket: Socket? = null
    /**
     * The driver marker currently shown; it is removed before each new one is added, so at most
     * one is visible.
     */
    var marker: Marker? = null
    var smallMarker: Bitmap? = null
    /**
     * These four are copied from bookingId, type_value, tablestatusValue and shared preferences in
     * onResume, just before the ride-detail request.
     */
    var booking_id: Int? = null
    var type: Int? = null
    var ride_id: Int? = null
    var table_status: String? = null
    var dialog: AlertDialog? = null
    /**
     * Defaults that onAttach overwrites from the arguments bundle, so the values survive when the
     * system recreates the fragment through the no-argument constructor.
     */
    var bookingId: Int = 0
    var type_value: Int = 0
    var tablestatusValue: String = ""

    /**
     * Stores the values both in the fields and in the arguments bundle; the Ints go in as
     * Serializable and are read back with getSerializable.
     */
    constructor(bookingId: Int, type_value: Int, tablestatusValue: String) : this() {
        this.bookingId = bookingId
        this.type_value = type_value
        this.tablestatusValue = tablestatusValue
        arguments = Bundle().apply {
            putSerializable("bookingId", bookingId); putSerializable("type_value", type_value); putString("tablestatusValue", tablestatusValue)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the bundle or a key is missing, the Elvis operator keeps the field's current value.
        bookingId = arguments?.getSerializable("bookingId") as Int? ?: bookingId
        type_value = arguments?.getSerializable("type_value") as Int? ?: type_value
        tablestatusValue = arguments?.getString("tablestatusValue") ?: tablestatusValue
    }

    /**
     * Steps of the first leg of the first route from the latest directions result; it stays null
     * until a route arrives, so the full-screen intent then carries the string "null".
     */
    var stepArra: JSONArray? = null
    /**
     * Holds one decoded point list per step; plotMap clears it before each redraw.
     */
    val path:MutableList<MutableList<LatLng>> = ArrayList()
    /**
     * Stops that are neither first nor last; SetPlotValues fills it and AddWayPoint and
     * AddStoppersMarker read it.
     */
    private var pickupLocationsWayPoint:ArrayList<PickupLocation>?= ArrayList()
    /**
     * Pipe-separated "via:lat,lng|" entries sent as the waypoints parameter; it is empty when
     * there are no intermediate stops and no driver position yet.
     */
    var waypointValue:String=""
    /**
     * Driver position from the second tracking event, appended as the last via point.
     */
    private var way_pickUpLat:Double?=null
    private var way_pickUpLong:Double?=null
    /**
     * Set to true once the driver position has been added as a waypoint, so that re-request
     * happens once per fragment instance.
     */
    var firstLocation:Boolean?=false

    /**
     * Needs SetPlotValues to have set all four pickup and destination coordinates; the !!
     * operators throw if any is still null.
     */
    private fun AddMarker() {
        mMap?.addMarker(MarkerOptions().position(LatLng(pickUpLat!!, pickUpLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x)))
        mMap?.addMarker(MarkerOptions().position(LatLng(destLat!!, destLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x)))
    }

    override fun <T> handleResponse(response: T, resultCode: Int) {
        // A code-100 result is only handled when it is a DriverRideRouteDetailsModel; any other
        // type is ignored.
        if (resultCode == 100) {
            if (response is DriverRideRouteDetailsModel) {
                val respomsemessage = response.message
                println("response_ride" + Gson().toJson(response))
                if (response.success != null && response.success == 1) {
                    // Saves the driver's user id in shared preferences under the key
                    // "driver_user_id".
                    commonFunction().setSharedPreferences(
                        activity!!,
                        "driver_user_id",
                        response.userDetails.userId.toString()
                    )
                    commonFunction().PrintLog("Driver_user_id_in Driver Profile Ride Fragment", response.userDetails.userId.toString())
                    driverProfileRoutesAdapter = DriverProfileRoutesAdapter(response.rideDetails.pickupLocations, activity!!)
                    rcvDriverRoutes?.adapter = driverProfileRoutesAdapter
                    driverProfileVehiclesAdapter = DriverProfileVehiclesAdapter(response.rideDetails.rideVehicle, activity!!)
                    rcvDriverVechicleDetails?.adapter = driverProfileVehiclesAdapter
                    // The route is drawn only when the ride has at least one stop.
                    if (response.rideDetails.pickupLocations.size>0){
                        Log.e("polylinedraw","value SetPlotValues")
                        SetPlotValues(response.rideDetails.pickupLocations)
                    }


                    // Status 3 shows "Driver cancelled", 2 "Ride expired", 4 "Ride completed" and
                    // 5 "Ride cancelled"; any other value, including null, hides the banner.
                    if (response.rideDetails?.status != null && response.rideDetails.status == 3) {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text = "Driver cancelled"
                    } else if (response.rideDetails?.status != null && response.rideDetails.status == 2) {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text = "Ride expired"
                    } else if (response.rideDetails?.status != null && response.rideDetails.status == 4) {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text = "Ride completed"
                    } else if (response.rideDetails?.status != null && response.rideDetails.status == 5) {
                        rlytStatus?.visibility = View.VISIBLE
                        tvRideStatus?.text = "Ride cancelled"
                    } else {
                        rlytStatus?.visibility = View.GONE
                    }
                } else {
                    commonFunction().toast(activity!!, respomsemessage)
                }
            }
        }

        else if (resultCode == 200){
            // The Directions response arrives as a JSON string, which the code reads through
            // toString.
            Log.e("polylinedraw","value 200 result "+response.toString())
            // With no map ready, the route is not drawn until another directions request
            // completes, for example the one from the tracking waypoint.
            if (mMap == null) return
            // clear removes every marker and polyline, so the pickup, destination and stop markers
            // are added again; the driver marker comes back on the next tracking event.
            mMap!!.clear()
            AddMarker()
            AddStoppersMarker()
            val json = JSONObject(response.toString())
            val routesArray = json.getJSONArray("routes")
            // An empty routes array leaves only the markers on the map.
            if (routesArray.length() == 0) return
            // Only the first route and its first leg are used; "via:" waypoints do not split a
            // route into legs, so one leg covers the whole path.
            val routes = routesArray.getJSONObject(0)
            val legsArra = routes.getJSONArray("legs")
            val legs = legsArra.getJSONObject(0)
             stepArra = legs.getJSONArray("steps")
            Log.e("polylinedraw","value 200 result "+response.toString())
            plotMap(stepArra!!)
        }

    }

    /**
     * Adds one marker per intermediate stop, using the same icon as the pickup marker.
     */
    fun AddStoppersMarker() {
        if (pickupLocationsWayPoint != null) {
            (pickupLocationsWayPoint!!.indices).forEach {
                val pickupAndDrop  =pickupLocationsWayPoint!![it]
                mMap?.addMarker(  MarkerOptions().position(LatLng(pickupAndDrop.latitude.toDouble(), pickupAndDrop.longitude.toDouble())).icon(BitmapDescriptorFactory.fromResource(
                    R.drawable.ic_ico_end_location_2x)))

            }
        }
    }



    /**
     * Decodes each step's encoded polyline with PolyUtil and draws each step as its own green
     * polyline. The camera first zooms to level 8 on the destination, then is framed on the pickup
     * and destination bounds with 120 px padding, and that second view is the one left showing.
     */
    private fun plotMap(stepsArray: JSONArray) {
        path.clear()
        for (i in 0..stepsArray.length() - 1) {
            val oJsonObj = stepsArray.getJSONObject(i)
            val latlngJsonObj = oJsonObj.getJSONObject("polyline")
            val pointsString = latlngJsonObj.getString("points")
            path.add(PolyUtil.decode(pointsString))
        }

        for (i in path.indices) {
            val polylineOptions = PolylineOptions().addAll(path[i]).color(Color.GREEN)
            mMap!!.addPolyline(polylineOptions)
        }

        if (stepsArray!=null){
            Log.e("polylinedraw","stepsArray not null")
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(destLat!!,destLong!!), 8f))
        }


        val builder= LatLngBounds.Builder()
        builder.include(MarkerOptions().position(LatLng(pickUpLat!!,pickUpLong!!)).position)
        builder.include(MarkerOptions().position(LatLng(destLat!!,destLong!!)).position)
        val bounds=builder.build()
        val cu= CameraUpdateFactory.newLatLngBounds(bounds,120)
        mMap!!.moveCamera(cu)

        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.interpolator = DecelerateInterpolator()
        alphaAnimation.duration = 1000
        AnimationSet(false).addAnimation(alphaAnimation)

        Log.e("polylinedraw","success draw")
    }



    // First location is the pickup, last is the destination, the rest are waypoints
    private fun SetPlotValues(pickupLocations: List<PickupLocation>) {
        // Clearing first keeps repeated ride-detail responses, one per onResume, from piling up
        // duplicate stops.
        pickupLocationsWayPoint!!.clear()

        for (index in pickupLocations.indices) {
            if (index == 0) {
                pickUpLat = pickupLocations[index].latitude.toDouble()
                pickUpLong = pickupLocations[index].longitude.toDouble()
            } else if (index == pickupLocations.size - 1) {
                destLat = pickupLocations[index].latitude.toDouble()
                destLong = pickupLocations[index].longitude.toDouble()
            } else {
                pickupLocationsWayPoint!!.add(pickupLocations[index])
            }
        }

        // For example, locations A,B,C,D give pickup A, destination D and waypoints B,C, so
        // AddWayPoint runs; with only A,B there are no waypoints and the directions request goes
        // out directly.
        if (pickupLocationsWayPoint!!.size>0){
            AddWayPoint()
        }else{
            CallDirectionApi()
        }
    }




    // Builds the "via:" waypoints parameter for the Directions API
    internal fun AddWayPoint() {
        // The string is rebuilt from scratch on every call. For example, stops (1.0,2.0) and
        // (3.0,4.0) give "via:1.0,2.0|via:3.0,4.0|", and the driver position is appended after
        // them.
        waypointValue=""
        if (pickupLocationsWayPoint!=null&&!pickupLocationsWayPoint!!.isEmpty() && pickupLocationsWayPoint!!.size>0){
            var oklatlngs = ""
            for (i in pickupLocationsWayPoint!!.indices){
                oklatlngs=oklatlngs+"via:"+pickupLocationsWayPoint!![i].latitude+","+pickupLocationsWayPoint!![i].longitude+"|"
            }
            waypointValue=oklatlngs
        }
        // These coordinates are only set once the second tracking event has been handled.
        if (way_pickUpLat!=null&&way_pickUpLong!=null)
        {
            waypointValue=waypointValue+"via:"+way_pickUpLat+","+way_pickUpLong+"|"

        }
        // Every call ends with a new directions request, so calling this from the tracking
        // listener redraws the route.
        CallDirectionApi()
    }


    /**
     * Builds the Directions URL with pickup as origin, destination as destination and
     * waypointValue as waypoints; the values are joined without URL encoding, and the result
     * returns to handleResponse with code 200.
     */
    private fun CallDirectionApi() {
        Log.e("polylinedraw","value CallDirectionApi")
        ApiCall.getInstance(this,activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).polylinedraw(ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin="
                    +pickUpLat+","+pickUpLong+"&destination="+
                    destLat+","+destLong+"&waypoints="+waypointValue+"&key=YOUR_GOOGLE_MAPS_API_KEY"),200)
        // This log line leaves out the waypoints and the key.
        Log.e("polylinedraw","value " + ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin="
                +pickUpLat+","+pickUpLong+"&destination="+
                destLat+","+destLong)
    }

    /**
     * Shows the error message as a toast for either request code.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_driver_profile_ride, container, false)

        fullview = view.findViewById(R.id.iv_map_fullview)
        // Opens the full-screen map with the pickup and destination coordinates (null if no route
        // has loaded yet), the step array as a string, the intermediate stops and the ride id.
        fullview!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(activity, PassngerMapFullScreen::class.java)
                intent.putExtra("picupLat", pickUpLat)
                intent.putExtra("picuplng", pickUpLong)
                intent.putExtra("deslat", destLat)
                intent.putExtra("deslong", destLong)
                intent.putExtra("plotArray",stepArra.toString())
                intent.putExtra("picUpLocationPoints",pickupLocationsWayPoint)
                Log.e("dataFetch1","value "+pickupLocationsWayPoint!!.size.toString())
                intent.putExtra("ride_id",ride_id)
                startActivity(intent)
            }
        })


        rlytStatus = view.findViewById(R.id.rlyt_status)
        tvRideStatus = view.findViewById(R.id.tv_ride_status)


        rcvDriverRoutes = view.findViewById(R.id.rcv_driver_details_ride_rout)
        // Both lists use a vertical linear layout; their adapters are set later, in
        // handleResponse.
        rcvDriverRoutes?.let {
            it.layoutManager = LinearLayoutManager(activity!!)
        }

        rcvDriverVechicleDetails = view.findViewById(R.id.rcv_driver_details_vehicle_details)
        rcvDriverVechicleDetails?.let {
            it.layoutManager = LinearLayoutManager(activity!!)
        }

        createBitmapResource()

        tvDestination = view.findViewById(R.id.tv_driver_profile_ride_destination)
        tvDestinationTime = view.findViewById(R.id.tv_driver_profile_ride_destination_time)





        // The map is loaded asynchronously; until onMapReady sets mMap, route results are dropped
        // and setMapMarker adds nothing.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(p0: GoogleMap) {
                mMap = p0
                if(mMap != null){
                    mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.style_json));
                }
                // The full-view button is shown only once the map is ready.
                fullview!!.visibility = View.VISIBLE
            }
        })

        return view
    }

    override fun onResume() {
        // The ride id must already be stored under "driver_ride_id"; the code throws if it is
        // missing or not a number.
        ride_id = Integer.parseInt(commonFunction().getSharedPreferences(
            activity!!,
            "driver_ride_id"
        )!!)

        type = type_value
        booking_id = bookingId
        table_status = tablestatusValue


        commonFunction().PrintLog("booking_id in ride page",booking_id!!.toString())
        commonFunction().PrintLog("type in ride page",type!!.toString())
        commonFunction().PrintLog("type in ride page",table_status!!)

        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_detail(
                type!!, booking_id!!, ride_id!!, table_status!!
            ), 100
        )
        locationTracker = LocationTrack(activity)
        // The previous socket's listeners are removed and the socket is closed before a new one is
        // made, so events are not handled twice after a resume.
        mSocket?.off()
        mSocket?.disconnect()
        mSocket = IO.socket(ApiCall.soketUrl)
        mSocket!!.connect()
        var json = JSONObject()
        // Joins the room named by the ride id through "passengerjoin", so tracking events for this
        // ride are delivered.
        json.put("room_name", ride_id!!)
        mSocket!!.emit("passengerjoin", json)
        Log.e("ride_idinfragment","value "+ride_id)


        SoketConnectioncreate()

        super.onResume()
    }

    // Listens for live driver positions and moves the marker on the map
    private fun SoketConnectioncreate() {
        // The payload is read as {data:{lat,lng}}; the listener runs off the UI thread, so all map
        // work is posted with runOnUiThread.
        mSocket!!.on("tracking", Emitter.Listener {
            val data = it[0] as JSONObject
            Log.e("dataFetch1",Gson().toJson(data))
            val data1 = data.getJSONObject("data")
            val lat_lon = data1.getDouble("lat")
            val lng = data1.getDouble("lng")
            activity!!.runOnUiThread(object :Runnable{
                override fun run() {
                    if (marker != null) {
                        marker!!.remove()
                    }

                    // A bearing needs two points, so the first event draws the marker with
                    // rotation 0.0.
                    if (last_latitude != null && last_longitude != null) {
                        bearValue = locationTracker!!.bearingBetweenLocations(
                            LatLng(
                                last_latitude!!,
                                last_longitude!!
                            ), LatLng(lat_lon, lng)
                        )

                        // For example, events P1 then P2 skip this block on P1; on P2 the code
                        // stores P2 as a via point and requests the route again.
                        if (!firstLocation!!){
                            firstLocation=true
                            way_pickUpLat=lat_lon
                            way_pickUpLong=lng
                            AddWayPoint()
                        }
                        setMapMarker(lat_lon, lng, bearValue)
                    } else {
                        setMapMarker(lat_lon, lng, 0.0)
                    }
                    last_latitude = lat_lon
                    last_longitude = lng
                }
            })
        })
    }

    /**
     * Scales the drawable to 80x80 px without filtering; the result is the icon for the driver
     * marker.
     */
    private fun createBitmapResource() {
        val height = 80
        val width = 80
        val bitmapdraw = resources.getDrawable(R.mipmap.passenger_marker) as BitmapDrawable
        val b = bitmapdraw.bitmap
        smallMarker = Bitmap.createScaledBitmap(b, width, height, false)
    }


    /**
     * Adds a new marker anchored at its centre, so rotation by the bearing pivots about the
     * position. It then animates the camera to zoom 15.5 on that point and passes the marker to
     * MarkerAnimation.animateMarkerToGB with a spherical interpolator.
     */
    internal fun setMapMarker(
        departing_from_place_lat: Double,
        departing_from_place_long: Double,
        bearValue: Double?
    ) {

        val ltlng = LatLng(departing_from_place_lat, departing_from_place_long)

        marker =
            mMap?.addMarker(
                MarkerOptions().position(ltlng).title("My Location").draggable(true).icon(
                    BitmapDescriptorFactory.fromBitmap(smallMarker)
                )
            )


        // With no map there is no marker, but the caller still records the position as the last
        // one.
        if (marker == null) return
        marker!!.isDraggable = true
        marker!!.setAnchor(0.5f, 0.5f)
        // The bearing must not be null; both callers pass either 0.0 or a computed bearing.
        marker!!.rotation = bearValue!!.toFloat()


        val cameraPosition = CameraPosition.Builder()
            .target(ltlng)
            .zoom(15.5f)
            .build()
        mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

        MarkerAnimation.animateMarkerToGB(
            marker,
            ltlng,
            LatLngInterpolator.Spherical()
        )
    }

    /**
     * Shows a progress dialog with a transparent window background, so only the layout's own
     * content is visible.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(
            context!!
        )
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // Works only after showProgressDialog has created the dialog.
        dialog!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requires onResume to have created the socket.
        mSocket!!.off()
        mSocket!!.disconnect()
    }
}
