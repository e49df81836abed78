/*
 * Runs the live-tracking map screen a boat operator sees once a ride has started, keeping the
 * screen on and joining the ride's socket room. The ride-start request (service 300) fills the
 * passenger strip and sets the route's pickup and dropoff ends. It then places the end, pickup and
 * numbered markers and requests a directions route through every passenger pickup plus the
 * device's position. The directions reply (service 200) is drawn as green polylines and starts a
 * 3-second timer. Each tick after the first moves the rotated boat marker and emits a "tracking"
 * event. Swiping right on the end button sends service 100, which on success opens the passenger
 * rating screen and finishes this one.
 */
package com.ixdator.triskel.boat.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.RideActivityPassengerListAdapterBoat
import com.ixdator.triskel.Interfaces.PassengerListCallBack
import com.ixdator.triskel.ModelClass.RideStart.PassengerDetail
import com.ixdator.triskel.ModelClass.RideStart.RideActivityModel
import com.ixdator.triskel.R
import com.ixdator.triskel.helperfunction.LatLngInterpolator
import com.ixdator.triskel.helperfunction.LocationTrack
import com.ixdator.triskel.helperfunction.MarkerAnimation
import com.ixdator.triskel.helperfunction.OnSwipeTouchListener
import com.github.nkzawa.emitter.Emitter
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the ApiCall callback through CallBackInterface, so every network result comes back
 * through handleResponse keyed by service number. It is also the passenger adapter's click
 * callback through PassengerListCallBack.
 */
class RideActivityBoat : AppCompatActivity(), OnMapReadyCallback, CallBackInterface,PassengerListCallBack {

    /**
     * Created and connected in onCreate. It is used to join the ride room, emit position updates
     * and listen for "tracking". onDestroy removes its listeners and disconnects it.
     */
    var mSocket: Socket? = null
    /**
     * Both fields are set to the same map instance in onMapReady. Every marker, polyline and
     * camera call in this class goes through mMap.
     */
    var mMap1: GoogleMap? = null
    var mMap: GoogleMap? = null
    /**
     * The boat marker currently on the map. startTimer removes it and setMapMarker replaces it
     * with a new one on each tick, so only one exists at a time.
     */
    var marker: Marker? = null
    var locationTracker: LocationTrack? = null
    var dialog: AlertDialog? = null
    /**
     * The previous tick's fix. While it is null, no bearing can be computed and no tracking event
     * is emitted.
     */
    var last_latitude: Double? = null
    var last_longitude: Double? = null
    var bearValue: Double? = null
    /**
     * These four defaults are overwritten from the ride details in the service-300 response before
     * any route request or camera move reads them.
     */
    var ride_start_lat: Double? = 9.6886363
    var ride_start_long: Double? = 76.3305155
    var ride_end_lat: Double? = 10.0159
    var ride_end_long: Double? = 76.3419
    var tvTitle: TextView? = null
    var imvBackArrow: ImageView? = null
    /**
     * The car image scaled by createBitmapResource. It must be set before setMapMarker runs, which
     * is why onCreate builds it early.
     */
    var smallMarker: Bitmap?=null
    /**
     * Holds whichever repeating task was created last. The task re-posts itself on mHandler, so
     * removing callbacks for it, or all callbacks as onDestroy does, is the only way it stops.
     */
    private lateinit var mRunnable: Runnable;
    private lateinit var mHandler: Handler;
    /**
     * Filled by onItemClick from the passenger adapter and read when the call button dials.
     */
    var mobileNumber = ""
    /**
     * One decoded point list per directions step. plotMap clears it before refilling, so a second
     * route reply replaces the stored steps instead of appending to them.
     */
    val path: MutableList<MutableList<LatLng?>?> = ArrayList()
    var callButton: Button? = null
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    var mLocationPermissionGranted = false
    var permission_requested = false
    var exit_required = false
    var btnEndRide: Button? = null
    /**
     * The raw steps array of the latest directions reply. plotMap decodes it.
     */
    var stepArra: JSONArray? = null
    var contactListRecycler: RecyclerView? = null
    protected var mLastLocation: Location? = null
    var rideActivityPassengerListAdapter: RideActivityPassengerListAdapterBoat? = null
    var ride_id: Int? = null
    /**
     * Taken from the service-300 response. It drives the adapter, the pickup markers and the route
     * waypoints.
     */
    var passengerdetails: List<PassengerDetail>? = null
    var rideAcivityResponse: RideActivityModel? = null

    /**
     * The waypoints string of "via:lat,lng|" entries that AddWayPoint builds and CallDirectionApi
     * puts into the directions URL.
     */
    var waypointValue = ""
    /**
     * Dispatches on the service number passed to callApi. 100 is the ride end, 200 is the
     * directions route, and 300 is the ride and passenger details. Any other number is ignored.
     */
    override fun <T> handleResponse(response: T, Servicenum: Int) {
        if (Servicenum == 100) {
            dismissProgress()

            val data = response.toString()
            val json = JSONObject(data)
            // A reply without an integer "success" or a string "message" makes getInt or getString
            // throw JSONException here.
            val success = json.getInt("success")

            if (success == 1) {
                commonFunction().toast(this@RideActivityBoat, json.getString("message"))

                // ride_id travels as a String extra, matching how onCreate reads it.
                var intent = Intent(this@RideActivityBoat, RatePassengersActivityBoat::class.java)
                intent.putExtra("ride_id", ride_id.toString())
                this.finish()
                startActivity(intent)

            } else {
                commonFunction().toast(this@RideActivityBoat, json.getString("message"))
            }
        }



        else if (Servicenum == 200) {
            Log.e("polylinedraw", "value 200 result Ride activity" + response)

            val data = response.toString()
            val json = JSONObject(data)
            // The route is read as routes[0].legs[0].steps. Because every waypoint is sent with
            // the "via:" prefix, none of them is a stopover, so the whole route comes back as a
            // single leg. An empty routes or legs array makes getJSONObject(0) throw
            // JSONException.
            val mJsonArray = json.getJSONArray("routes")
            val array2 = mJsonArray.getJSONObject(0)
            val legs: JSONArray = array2.getJSONArray("legs")
            val steps = legs.getJSONObject(0)
            stepArra =
                steps.getJSONArray("steps")
            Log.e("polylinedraw", "value 200 result " + response)

            // Decodes and draws the steps, then starts the position timer and registers the socket
            // listener.
            plotMap(stepArra!!)
        }

        else if (Servicenum == 300) {
            // Unlike services 100 and 200, this reply arrives as a parsed RideActivityModel rather
            // than JSON text.
            rideAcivityResponse = response as RideActivityModel
            Log.e("responsepassenger", "value 200 result " + Gson().toJson(rideAcivityResponse!!))
            passengerdetails = rideAcivityResponse!!.passengerDetails
            // The adapter gets this activity as its callback, so tapping a passenger lands in
            // onItemClick.
            rideActivityPassengerListAdapter = RideActivityPassengerListAdapterBoat(passengerdetails!!,this@RideActivityBoat,this@RideActivityBoat)
            contactListRecycler?.adapter = rideActivityPassengerListAdapter
            // As RideActivity: the route from the ride's ends, then the positions (plotMap starts the timer)
            ride_start_lat = rideAcivityResponse!!.rideDetails!!.pickupLatitude!!.toDouble()
            ride_start_long = rideAcivityResponse!!.rideDetails!!.pickupLongitude!!.toDouble()
            ride_end_lat = rideAcivityResponse!!.rideDetails!!.dropoffLatitude!!.toDouble()
            ride_end_long = rideAcivityResponse!!.rideDetails!!.dropoffLongitude!!.toDouble()
            // AddWayPoint must come after passengerdetails and the ride ends are set, because it
            // builds the directions request from both. The markers are only placed if onMapReady
            // has already supplied the map.
            AddMarker()
            AddStoppersMarker()
            AddWayPoint()

        }

    }

    /**
     * Closes the progress dialog if one is shown. error.message is force-unwrapped, so an error
     * without a message throws here.
     */
    override fun handleError(error: Throwable, ServiceName: Int) {
        dialog?.dismiss()
        commonFunction().toast(this@RideActivityBoat, error.message!!)

    }

    override fun ErrorMessage(errormessage: String) {
        dialog?.dismiss()
        commonFunction().toast(this, errormessage)
    }

    /**
     * The map style comes from the raw resource style_json. Nothing else waits for this callback,
     * so code that uses mMap relies on the map being ready before the API replies arrive.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mMap1 = googleMap
        if (googleMap != null) {
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.style_json
                )
            )
        }
    }

    /**
     * The order here matters. The socket join and the first ride-start request go out before the
     * views are looked up, so the service-300 reply depends on the layout and map fragment
     * existing by the time it returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_boat)
        // The ride id arrives as a String extra. A non-numeric value makes toInt throw, and a
        // missing one leaves ride_id null, which contactlistApicall then force-unwraps.
        if (intent.getStringExtra("ride_id") != null) {
            ride_id = intent.getStringExtra("ride_id")!!.toInt()

        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        locationTracker = LocationTrack(this@RideActivityBoat)
        // Joins the socket room named by the ride id, and startTimer's tracking events carry that
        // same room_name.
        mSocket = IO.socket(ApiCall.soketUrl)
        mSocket!!.connect()
        val json = JSONObject()
        json.put("room_name",ride_id)
        mSocket!!.emit("driverjoin", json)

        // Builds the scaled boat bitmap before any tick can call setMapMarker.
        createBitmapResource()

        // Requests service 300. Its reply fills the passenger strip and begins the route drawing
        // chain.
        contactlistApicall()
        Log.e("ride_id3", "value " + ride_id)
        mHandler = Handler();

        callButton = findViewById<Button>(R.id.btn_ride_activity_passenger_call)
        // The call button stays hidden until onItemClick reports a passenger that can be called.
        callButton!!.setVisibility(View.GONE)
        tvTitle = findViewById<TextView>(R.id.tv_text_header)
        if (tvTitle != null) {
            tvTitle!!.text = "Ride started"
        }
        imvBackArrow = findViewById<ImageView>(R.id.imv_image_header)
        if (imvBackArrow != null) {
            imvBackArrow!!.setVisibility(View.INVISIBLE)
        }
        btnEndRide = findViewById(R.id.btn_end_ride)

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        contactListRecycler = findViewById(R.id.rv_passenger_list_view)
        if (contactListRecycler != null) {
            contactListRecycler!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }

        // The CALL_PHONE permission is checked through TedPermission at tap time. ACTION_CALL
        // dials mobileNumber as it stands when permission is granted.
        callButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val permissionlistener: PermissionListener = object : PermissionListener {
                    override fun onPermissionGranted() {
                        val intent1 = Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:$mobileNumber")
                        )
                        startActivity(intent1)
                    }

                    override fun onPermissionDenied(deniedPermissions: List<String?>?) {
                        commonFunction().toast(applicationContext, "Permission Denied")
                    }
                }

                TedPermission.with(this@RideActivityBoat)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(
                        Manifest.permission.CALL_PHONE
                    )
                    .check()
            }
        })
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync((this))


        // Only a right swipe ends the ride, and it sends service 100 through endRideApiCall.
        btnEndRide!!.setOnTouchListener(object :
            OnSwipeTouchListener(this@RideActivityBoat) {


            override fun onSwipeRight() {
                super.onSwipeRight()
                endRideApiCall()
            }
        })

        // Resets the stored "BadgePosition" preference to an empty string each time this screen is
        // created.
        commonFunction().setSharedPreferences(
            this@RideActivityBoat,
            "BadgePosition", ""
        )
    }

    private fun getLocationstatus() {
        showProgressDialog()
        mRunnable = object : Runnable {
            override fun run() {
                Log.e("handlercheck", "in")

                locationTracker = LocationTrack(this@RideActivityBoat)
                if (locationTracker!!.canGetLocation()&&locationTracker!!.latitude != 0.0&&locationTracker!!.longitude != 0.0) {
                    getCurrentLocation()
                    mHandler.removeCallbacks(mRunnable)
                    dismissProgress()
                }

                //recall handler
                mHandler.postDelayed(mRunnable, 5000L)
            }
        }

        // start first check
        mHandler.postDelayed(mRunnable, 5000L)
    }

    /**
     * The cast assumes the car mipmap is a bitmap drawable. The car is scaled to 65x100 px without
     * filtering, and that size is used for every boat marker.
     */
    private fun createBitmapResource() {
        var mDrawable: Drawable
        mDrawable = resources.getDrawable(R.mipmap.car)
        var carbitmap: Bitmap = (mDrawable as BitmapDrawable).bitmap
        smallMarker = Bitmap.createScaledBitmap(carbitmap, 65, 100, false)
    }

    /**
     * Builds the waypoints for the directions request: one "via:" entry per passenger pickup, in
     * list order, then the device's current position when LocationTrack can supply it.
     */
    private fun AddWayPoint() {
        waypointValue = ""
        var stoperValue = ""
        if (passengerdetails != null&&!passengerdetails!!.isEmpty()) {
            if (passengerdetails!!.size > 0) {
                for (i in passengerdetails!!.indices) {
                    // For example, pickups (1.0,2.0) and (3.0,4.0) give
                    // "via:1.0,2.0|via:3.0,4.0|". A current position of (5.0,6.0) then appends
                    // "via:5.0,6.0|", and the trailing "|" is kept.
                    stoperValue = stoperValue + "via:" + passengerdetails!![i].pickupLatitude + "," + passengerdetails!![i].pickLongitude + "|"
                }
                waypointValue = stoperValue

            }
        }

        Log.e("waypointValue", waypointValue)
        // Without a location fix, the route goes through the pickups only.
        if (locationTracker!!.canGetLocation()) {
            val lon: Double = locationTracker!!.longitude
            val lat: Double = locationTracker!!.latitude


            waypointValue = waypointValue + "via:" + lat + "," + lon + "|"
        }



        CallDirectionApi()
    }

    /**
     * Listens for "tracking" events in the ride room and only logs them. The listener runs on the
     * socket's thread, and its first argument is cast to JSONObject. Each call to plotMap
     * registers another listener.
     */
    private fun SocketFunction() {
        mSocket!!.on("tracking", Emitter.Listener { args ->
            val data = args[0] as JSONObject
            Log.e("dataFetch",Gson().toJson(data))
        })




    }

    /**
     * Shows the blocking progress dialog, and handleResponse service 100 dismisses it. ride_id is
     * force-unwrapped here.
     */
    private fun endRideApiCall() {
        System.out.println("rideBoatId:" + ride_id)
       showProgressDialog()

        ApiCall.getInstance(this,this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_end_boat(ride_id!!),100

        )
    }

    /**
     * When requestPermission reports the permission flag is set, it reads the last known location.
     * Otherwise it takes one of the two permission paths.
     */
    private fun getCurrentLocation() {
        if (requestPermission()) {
            getDeviceLocation()
        } else {
            if (android.os.Build.VERSION.SDK.compareTo(Build.VERSION_CODES.M.toString()) > 0) {
                requestPermission()
            } else {
                checkPermissionTwo()
            }
        }
    }

    /**
     * Sets the flags and reads the location without asking for permission.
     */
    private fun checkPermissionTwo() {
        permission_requested = true
        exit_required = false
        getDeviceLocation()
    }

    /**
     * Starts a TedPermission check for fine and coarse location. The granted callback sets the
     * flag, and if GPS is on it reads the location and re-requests service 300. If GPS is off, it
     * opens the location settings.
     */
    private fun requestPermission(): Boolean {
        val permissionlistener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                mLocationPermissionGranted = true
                if (isGpsEnabled() == true) {
                    Log.e("Gpsenable", "true")
                    getDeviceLocation()
                    contactlistApicall()
                } else {
                    Toast.makeText(
                        this@RideActivityBoat,
                        "Gps is not enabled. Please enable Gps service",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    val callGPSSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Request code 300 is the one onActivityResult checks. It is separate from the
                    // service number 300.
                    startActivityForResult(callGPSSettingIntent, 300)
                }
               }

            override fun onPermissionDenied(deniedPermissions: List<String>) {
                mLocationPermissionGranted = false
                Toast.makeText(
                    this@RideActivityBoat, "Permission Denied\n$deniedPermissions",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        TedPermission.with(this)
            .setPermissionListener(permissionlistener)
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .check()
        // Returns the flag as it stands when check() returns, not the result of this particular
        // request.
        return mLocationPermissionGranted
    }

    /**
     * When GPS is on, it re-sends the ride-start request, so each call can lead to another
     * service-300 reply and another route draw. It then asks the fused provider for the last known
     * location. The location is only stored in mLastLocation and logged.
     */
    fun getDeviceLocation() {
       if( isGpsEnabled()==true){
            contactlistApicall()
        }
        // lastLocation may complete with a null result even on success. That case falls to the
        // failure toast.
        val locationResult = mFusedLocationProviderClient!!.lastLocation
        locationResult.addOnCompleteListener(this, object :
            OnCompleteListener<Location> {
            override fun onComplete(p0: Task<Location>) {
                if (p0.isSuccessful && p0.result != null) {
                    mLastLocation = p0.result

                    val current = LatLng(
                        java.lang.Double.valueOf(mLastLocation!!.latitude)!!,
                        java.lang.Double.valueOf(mLastLocation!!.longitude)
                    )
                    if (current != null) {
                        commonFunction().PrintLog(
                            "CurrentLatLong",
                            mLastLocation!!.latitude.toString() + "," + mLastLocation!!.longitude.toString()
                        )
                    } else {
                        val geoCoder: Geocoder
                        geoCoder =
                            Geocoder(this@RideActivityBoat, Locale.getDefault())
                        val addresses = geoCoder.getFromLocation(
                            mLastLocation!!.latitude,
                            mLastLocation!!.longitude,
                            1
                        )
                        commonFunction().PrintLog(
                            "CurrentLatLong",
                            mLastLocation!!.latitude.toString() + "," + mLastLocation!!.longitude.toString()
                        )
                    }
                } else {

                        commonFunction().toast(
                            this@RideActivityBoat,
                            "Geo Location could not be obtained from the phone"
                        )
                }
            }
        })
    }

    /**
     * Adds a new boat marker at the given point, rotated by the bearing, and zooms the camera to
     * it. The caller must remove the previous marker first. bearValue is force-unwrapped, so
     * startTimer passes 0.0 when no previous fix exists.
     */
    private fun setMapMarker(
        departingfromplaceLat: Double,
        departingfromplaceLong: Double,
        bearValue: Double?
    ) {
        Log.e("hello", "hai")
        val postion = LatLng(departingfromplaceLat, departingfromplaceLong)
        marker = mMap?.addMarker(
            MarkerOptions().position(postion).title("My Location").draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )
        marker!!.isDraggable = true
        // A centre anchor makes the rotation pivot around the middle of the image rather than its
        // bottom edge.
        marker!!.setAnchor(0.5f, 0.5f)
        marker!!.rotation = bearValue!!.toFloat()


        val cameraPosition = CameraPosition.Builder()
            .target(postion) // Sets the center of the map to location user
            .zoom(15.5f) // Sets the zoom
            .build() // Creates a CameraPosition from the builder
        // At zoom 15.5, every tick re-centres the view on the boat, which overrides the route
        // overview that plotMap set.
        mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        val latLngInterpolator: LatLngInterpolator = LatLngInterpolator.Spherical()

        // Hands the new marker, its own position and a spherical interpolator to MarkerAnimation.
        MarkerAnimation.animateMarkerToGB(this.marker, postion, latLngInterpolator)
    }

    /**
     * Only the first result is checked. The location is read only when fine location is actually
     * granted afterwards.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        commonFunction().PrintLog("Permission Condition", "on")
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                getDeviceLocation()
                commonFunction().PrintLog("Permission Condition", "in if")
            } else {
                commonFunction().PrintLog("Permission Condition", "in else")
            }
        } else {
            commonFunction().PrintLog("Permission Condition", "in else")
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and replaces the dialog reference. Only the
     * newest one can be dismissed later.
     */
    fun showProgressDialog() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout_boat)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Needs showProgressDialog to have run first, since dialog is force-unwrapped.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * Only the GPS provider is checked. Network-only location counts as disabled.
     */
    fun isGpsEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            true
        } else {
            false
        }
    }

    /**
     * Handles the return from the location settings screen opened by requestPermission.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("Gpsenable", "resultcode " + resultCode.toString() + " requestcode " + requestCode)
        if (requestCode == 300) {
            // A resultCode of 0 is Activity.RESULT_CANCELED. In that case GPS is re-checked
            // directly rather than trusted from the result, and any other code shows the
            // enable-GPS toast.
            if (resultCode == 0) {
                if (isGpsEnabled()) {
                    getDeviceLocation()
                    contactlistApicall()
                }
            } else {
                Toast.makeText(
                    this@RideActivityBoat,
                    "Gps is not enabled. Please enable Gps service",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Places the pickup end and dropoff end markers with different icons. Each is skipped if the
     * map is not ready yet.
     */
    private fun AddMarker() {
        val options = MarkerOptions()
            .position(LatLng(ride_start_lat!!, ride_start_long!!))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
        if (mMap != null) {
            mMap!!.addMarker(options)
        }
        val options2 = MarkerOptions()
            .position(LatLng(ride_end_lat!!, ride_end_long!!))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x))
        if (mMap != null) {
            mMap!!.addMarker(options2)
        }
    }

    fun AddStoppersMarker() {
        val scale = resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        // The text size is density-scaled; for example, a density of 2.0 gives 20 px text.
        paint.textSize = 10 * scale
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE)
        if( passengerdetails!=null){
            for (i in passengerdetails!!.indices) {

                val options = MarkerOptions()
                    .position(LatLng(passengerdetails!![i].pickupLatitude!!.toDouble(), passengerdetails!![i].pickLongitude!!.toDouble()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_dott_green_3x))
                if (mMap != null) {
                    mMap!!.addMarker(options)
                }

                // numbered label drawn above each pickup point
                val bitmap: Bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                val canvas: Canvas = Canvas(bitmap!!)
                // The y of 40 is the text baseline, so the digit sits in the lower part of the
                // 50x50 bitmap, starting 16 px from its left edge.
                canvas.drawText((i+1).toString(), 16F, 40F, paint)

                // Anchoring at bottom-centre places the label with its bottom edge on the pickup
                // point.
                this.mMap?.addMarker(MarkerOptions()
                    .position(LatLng(passengerdetails!![i].pickupLatitude!!.toDouble(), passengerdetails!![i].pickLongitude!!.toDouble()))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, 1f))

            }
        }

    }
    /**
     * Decodes each step's encoded "points" into a point list and draws one green polyline per
     * step. It then frames the camera and starts the 3-second position timer and the socket
     * listener.
     */
    private fun plotMap(stepsArray: JSONArray) {
        Log.e("hello","inside if4")
        path.clear()
        val pathCount = stepsArray.length()
        for (i in 0 until pathCount) {
            val polyl: String =
                stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")
            path.add(PolyUtil.decode(polyl))
        }
        // Each step becomes its own polyline, so one route with n steps adds n polylines. A later
        // call draws new ones without removing the old ones.
        for (i in 0 until path!!.size) {
            val poly = mMap!!.addPolyline(
                PolylineOptions().addAll(
                    path!![i]
                ).color(Color.GREEN)
            )
        }

        if (stepsArray != null) {
            Log.e("polylinedraw", "stepsArray not null")

            // Centres on the pickup end at zoom 8 first. The bounds update right after replaces
            // that view.
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(ride_start_lat!!, ride_start_long!!),
                    8f
                )
            );

        }
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        val source = MarkerOptions().position(
            LatLng(
                ride_start_lat!!.toDouble(),
                ride_start_long!!.toDouble()
            )
        )
        val destination =
            MarkerOptions().position(LatLng(ride_end_lat!!.toDouble(), ride_end_long!!.toDouble()))
        Log.e("hello","inside if3")

        builder.include(source.position)
        builder.include(destination.position)
        val bounds: LatLngBounds = builder.build()
        // The bounds cover only the two ride ends, with 120 px padding. Pickup waypoints outside
        // them may fall off screen.
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(
            bounds,
            120
        )
        mMap!!.moveCamera(cu)
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 1000
        mMap!!.animateCamera(cu)
        val animation = AnimationSet(false)
        animation.addAnimation(fadeIn)
        // The timer starts in both branches. When location is off, the settings alert is shown
        // first, and ticks do nothing until a fix is available.
        if (locationTracker!!.canGetLocation()) {
            startTimer()
        } else {
            locationTracker!!.showSettingsAlert()
            startTimer()
        }
        SocketFunction()
    }

    /**
     * Replaces mRunnable with a task that re-posts itself every 3000 ms, with the first run 3 s
     * after this call. Each plotMap call starts another such loop.
     */
    fun startTimer() {

        mRunnable = object : Runnable {
            override fun run() {
                val lon: Double
                val lat: Double
                if (locationTracker!!.canGetLocation() ) {
                    lon = locationTracker!!.getLongitude();
                    lat = locationTracker!!.getLatitude();
                    // The first tick with a fix has no previous point. It only places the marker
                    // with rotation 0 and sends nothing. From the second tick on, for example at 6
                    // s, the bearing runs from the previous fix to the new one, and the update is
                    // emitted.
                    if (last_latitude != null && last_longitude != null) {
                        bearValue = locationTracker!!.bearingBetweenLocations(
                            LatLng(
                                last_latitude!!,
                                last_longitude!!
                            ), LatLng(lat, lon)
                        )

                        // The marker from the previous tick is removed so the boat is never drawn
                        // twice. This relies on the first tick having created it.
                        marker!!.remove()
                        setMapMarker(lat, lon, bearValue)
                        Log.e("hello","inside if")
                        val cObject = JSONObject()
                        cObject.put("room_name", ride_id)
                        cObject.put("ride_id", ride_id)
                        // The user id is read from shared preferences and parsed to Int. A missing
                        // value gives null, and a non-numeric one throws.
                        cObject.put("user_id",
                            commonFunction().getSharedPreferences(this@RideActivityBoat, "user_id")
                                ?.toInt()
                        )

                        cObject.put("tracked_on", "running")
                        cObject.put("status", "2")
                        cObject.put("lat", lat)
                        cObject.put("lng", lon)
                        // Each emitted update carries the room and ride id, the user id, fixed
                        // "running" and "2" markers, and the new coordinates.
                        mSocket!!.emit("tracking",cObject);

                    }else{
                        Log.e("hello","inside else")
                        setMapMarker(lat, lon, 0.0)
                    }


                    // The previous fix is stored only when a fix was read, so a tick without
                    // location keeps the older point for the next bearing.
                    last_latitude = lat
                    last_longitude = lon
                }

                //recall handler
                mHandler.postDelayed(mRunnable, 3000L)
            }
        }
        // start first check
        mHandler.postDelayed(mRunnable, 3000L)
    }

    /**
     * Sends ride_start for the current ride as service 300. It is called from onCreate,
     * getDeviceLocation, the permission grant and the GPS-settings return, and each reply re-runs
     * the marker and route chain.
     */
    fun contactlistApicall() {

        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_start(ride_id!!), 300
        )

        Log.e("rideidvalue",ride_id.toString())

    }
    /**
     * Builds the Directions URL from the ride ends and waypointValue. The reply comes back to
     * handleResponse as service 200.
     */
    private fun CallDirectionApi() {
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).polylinedraw(
                ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + ride_start_lat + "," + ride_start_long + "&destination=" + ride_end_lat + "," + ride_end_long + "&waypoints=" + waypointValue + "&key=YOUR_GOOGLE_MAPS_API_KEY"
            ), 200
        )
    }



    /**
     * Called by the passenger adapter. It always stores the number. The button shows "Call <name>"
     * only when status is true and is hidden otherwise.
     */
    override fun onItemClick(number: String, status: Boolean, contact_persone: String) {
        mobileNumber = number
        callButton!!.visibility = View.GONE
        if (status) {
            callButton!!.visibility = View.VISIBLE
            callButton!!.text = "Call $contact_persone"
        } else {
            callButton!!.visibility = View.GONE
        }
    }

    /**
     * Removing every callback and message on mHandler stops all timer loops. The socket listeners
     * are removed before the connection closes.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mSocket?.off()
        mSocket?.disconnect()
        super.onDestroy()

    }

}
