/*
 * Runs the driver's screen for a ride in progress. It joins a Socket.IO room for the ride and
 * polls until a location fix exists. It then loads ride and passenger details and requests a
 * Directions route through the passengers' pickups. Once the route is drawn, it moves a car marker
 * every second and emits each position on the "tracking" event. API results come back through
 * handleResponse keyed by request code (300 ride details, 200 directions, 100 end ride), and
 * mHandler and mRunnable are shared by the location poll and the tracking timer. Swiping the end
 * button stops the socket listeners and timer before ending the ride, and restoreTracking restarts
 * them if ending fails.
 */
package com.ixdator.triskel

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
import android.view.animation.Animation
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
import com.ixdator.triskel.Adapter.RideActivityPassengerListAdapter
import com.ixdator.triskel.Interfaces.PassengerListCallBack
import com.ixdator.triskel.ModelClass.RideStart.PassengerDetail
import com.ixdator.triskel.ModelClass.RideStart.RideActivityModel
import com.ixdator.triskel.helperfunction.LatLngInterpolator
import com.ixdator.triskel.helperfunction.LocationTrack
import com.ixdator.triskel.helperfunction.MarkerAnimation
import com.ixdator.triskel.helperfunction.OnSwipeTouchListener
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
 * Receives the map through OnMapReadyCallback, API results and errors through CallBackInterface,
 * and passenger taps from the list adapter through PassengerListCallBack.
 */
class RideActivity : AppCompatActivity(), OnMapReadyCallback, CallBackInterface,
    PassengerListCallBack {
    /**
     * Result of bearingBetweenLocations from the previous fix to the current one, passed to
     * setMapMarker as the car marker's rotation.
     */
    var bearValue: Double? = null
    /**
     * Previous fix recorded by the timer; while these are null the tick only places the marker and
     * emits nothing.
     */
    var last_latitude: Double? = null
    var last_longitude: Double? = null
    /**
     * Steps of the first leg of the first Directions route; once set, restoreTracking treats the
     * route as drawn and may restart tracking.
     */
    var stepArra: JSONArray? = null
    /**
     * mMap and mMap1 are assigned the same instance in onMapReady; until then the mMap?. calls do
     * nothing and the mMap!! calls throw.
     */
    var mMap: GoogleMap? = null
    var mMap1: GoogleMap? = null
    protected var mLastLocation: Location? = null
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Written asynchronously by the location permission listener, so requestPermission returns
     * whatever value it holds when check() returns.
     */
    var mLocationPermissionGranted = false
    var permission_requested = false
    var exit_required = false
    /**
     * Current car marker; each tracking tick removes it and setMapMarker assigns a new one.
     */
    var marker: Marker? = null
    /**
     * Car icon scaled in onCreate, before any call to setMapMarker reads it.
     */
    var smallMarker: Bitmap? = null
    var ride_id: Int? = null
    /**
     * Initial pickup and dropoff coordinates; the ride details response (code 300) overwrites all
     * four before the directions request is built.
     */
    var ride_start_lat: Double? = 9.6886363
    var ride_start_long: Double? = 76.3305155
    var ride_end_lat: Double? = 10.0159
    var ride_end_long: Double? = 76.3419
    /**
     * One decoded point list per route step, cleared at the start of each plotMap.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    var locationTracker: LocationTrack? = null
    private lateinit var mHandler: Handler
    /**
     * Holds either the 5 s location poll or the 1 s tracking loop, whichever was assigned last; it
     * is lateinit, so every cancel checks isInitialized first.
     */
    private lateinit var mRunnable: Runnable
    var contactListRecycler: RecyclerView? = null
    /**
     * Pipe-separated "via:lat,lng|" entries built by AddWayPoint and inserted as the Directions
     * waypoints parameter.
     */
    var waypointValue = ""
    var imvBackArrow: ImageView? = null
    var tvTitle: TextView? = null
    var rideAcivityResponse: RideActivityModel? = null
    var passengerdetails: List<PassengerDetail>? = null
    var btnEndRide: Button? = null
    var rideActivityPassengerListAdapter: RideActivityPassengerListAdapter? = null
    /**
     * Created and connected in onCreate, and only disconnected in onDestroy, so the !! uses depend
     * on onCreate having run.
     */
    var mSocket: Socket? = null
    /**
     * Non-cancelable progress dialog with a transparent window, built in onCreate;
     * showProgressDialog and dismissProgress require it.
     */
    var dialog: AlertDialog? = null
    var callButton: Button? = null
    /**
     * Number of the passenger last tapped in the list, dialled by the call button.
     */
    var mobileNumber = ""
    /**
     * Dispatches on resultCode: for 100 and 200 the response is parsed as a JSON string, and for
     * 300 it is cast to RideActivityModel.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        if (resultCode == 100) {
            dismissProgress()
            val obj = JSONObject(response.toString())
            // When ending succeeds, stop the timer and both socket listeners so nothing posts to
            // the map after the activity finishes.
            if (obj.getInt("success") == 1) {

                if (::mRunnable.isInitialized) {
                    mHandler.removeCallbacks(mRunnable)
                }
                mSocket!!.off("tracking")
                mSocket!!.off("driverjoin")
                // finish() does not end this method, so the toast and the rating screen launch
                // still run; ride_id is passed as a string extra.
                finish()
                commonFunction().toast(this, obj.getString("message"))

                startActivity(
                    Intent(this, RatePassengersActivity::class.java).putExtra(
                        "ride_id",
                        ride_id.toString()
                    )
                )
            } else {
                // The swipe had already turned off the socket and the timer, so a refused end
                // request turns tracking back on.
                restoreTracking()
                commonFunction().toast(this, obj.getString("message"))

            }

        } else if (resultCode == 200) {
            Log.e("polylinedraw", "value 200 result Ride activity" + response)
            val obj = JSONObject(response.toString())
            // An empty "routes" array makes getJSONObject(0) throw a JSONException, so nothing is
            // drawn.
            val my_array = obj.getJSONArray("routes")
            stepArra =
                my_array.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps")
            Log.e("polylinedraw", "value 200 result " + response)
            // plotMap draws the route, then starts the tracking timer and the socket listener.
            plotMap(stepArra!!)


        } else if (resultCode == 300) {
            // Each !! on rideDetails and its coordinates throws if the field is missing.
            rideAcivityResponse = response as RideActivityModel
            Log.e(
                "responsepassenger",
                "value 200 result " + Gson().toJson(rideAcivityResponse)
            )
            passengerdetails = response.passengerDetails
            rideActivityPassengerListAdapter = RideActivityPassengerListAdapter(
                passengerdetails!!,
                this,
                this
            )
            contactListRecycler?.adapter = rideActivityPassengerListAdapter
            ride_start_lat = rideAcivityResponse!!.rideDetails!!.pickupLatitude!!.toDouble()
            ride_start_long = rideAcivityResponse!!.rideDetails!!.pickupLongitude!!.toDouble()
            ride_end_lat = rideAcivityResponse!!.rideDetails!!.dropoffLatitude!!.toDouble()
            ride_end_long = rideAcivityResponse!!.rideDetails!!.dropoffLongitude!!.toDouble()
            // Markers are placed first; AddWayPoint ends by requesting directions, so the 200
            // response is built from these coordinates.
            AddMarker()
            AddStoppersMarker()
            AddWayPoint()


        }


    }

    /**
     * Only a failed end request (code 100) restarts tracking; error.message!! throws when the
     * error has no message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        if (resultCode == 100) {
            restoreTracking()
        }
        commonFunction().toast(this, error.message!!)
    }

    /**
     * Restores tracking on every reported error message, but restoreTracking does nothing until a
     * route has been drawn.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        restoreTracking()
        commonFunction().toast(this, errormessage)
    }

    /**
     * Applies the custom style from the raw resource to the map as soon as it is available.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mMap1 = googleMap
        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.style_json
            )
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride)
        // The ride id arrives as a string extra and is parsed to Int; a non-numeric value throws
        // here.
        if (intent.getStringExtra("ride_id") != null) {
            ride_id = intent.getStringExtra("ride_id")!!.toInt()

        }
        // Keeps the screen on for the whole ride.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        locationTracker = LocationTrack(this@RideActivity)
        // Joins the ride's socket room right away by emitting "driverjoin" with room_name set to
        // the ride id.
        mSocket = IO.socket(ApiCall.soketUrl)
        mSocket!!.connect()
        val obj = JSONObject()
        obj.put("room_name", ride_id)
        mSocket!!.emit("driverjoin", obj)
        // Must run before the first tracking tick, because setMapMarker uses smallMarker.
        createBitmapResource()
        var builder = AlertDialog.Builder(this@RideActivity)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Log.e("ride_id3", "value " + ride_id)
        // A no-argument Handler created in onCreate uses the main looper, so both polling
        // runnables run on the UI thread, where map calls are made.
        mHandler = Handler()
        callButton = findViewById(R.id.btn_ride_activity_passenger_call)
        // Hidden until onItemClick reports a passenger who can be called.
        callButton!!.setVisibility(View.GONE)
        tvTitle = findViewById(R.id.tvTitle)
        if (tvTitle != null) {
            tvTitle!!.text = "Ride started"
        }
        imvBackArrow = findViewById(R.id.ivBack)
        if (imvBackArrow != null) {
            imvBackArrow!!.visibility = View.INVISIBLE
        }
        btnEndRide = findViewById(R.id.btn_end_ride)
        mFusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this@RideActivity)
        contactListRecycler = findViewById(R.id.rv_passenger_list_view)
        if (contactListRecycler != null) {
            contactListRecycler!!.layoutManager =
                LinearLayoutManager(this@RideActivity, RecyclerView.HORIZONTAL, false)
        }
        // Asks for CALL_PHONE through TedPermission on every click; only when it is granted does
        // ACTION_CALL dial mobileNumber directly.
        callButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val permissionlistener: PermissionListener = object : PermissionListener {
                    override fun onPermissionGranted() {

                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber))
                        startActivity(intent)

                    }

                    override fun onPermissionDenied(deniedPermissions: List<String>) {
                        commonFunction().toast(applicationContext, "Permission Denied")
                    }
                }
                TedPermission.with(this@RideActivity)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CALL_PHONE)
                    .check()

            }

        })

        // Starts the permission request and location polling; the poll's first run comes 5 s
        // later, which gives getMapAsync time to deliver the map.
        getCurrentLocation()
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        // Swiping right turns off every socket listener and stops the current runnable before the
        // end-ride request, so no positions are emitted while it is pending.
        btnEndRide!!.setOnTouchListener(object : OnSwipeTouchListener(this@RideActivity) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                mSocket!!.off()
                if (::mRunnable.isInitialized) {
                    mHandler.removeCallbacks(mRunnable)
                }
                endRideApiCall()


            }
        })
        commonFunction().setSharedPreferences(this@RideActivity,"BadgePosition","")
    }

    /**
     * Shows the progress dialog and checks for a fix every 5 s with a fresh LocationTrack. On the
     * first non-zero fix it stops and loads ride details once: through getDeviceLocation when GPS
     * is on, otherwise directly.
     */
    private fun getLocationstatus() {
        showProgressDialog()
        mRunnable = Runnable {
            Log.e("handlercheck", "in")
            locationTracker = LocationTrack(this@RideActivity)
            if (locationTracker!!.canGetLocation()) {
                // A latitude or longitude of exactly 0.0 counts as no fix, so the runnable
                // reschedules itself and the dialog stays up.
                if (locationTracker!!.getLatitude() != 0.0) {
                    if (locationTracker!!.getLongitude() != 0.0) {
                        mHandler.removeCallbacks(mRunnable)
                        getDeviceLocation()
                        if (!isGpsEnabled()) {
                            contactlistApicall()
                        }
                        dismissProgress()
                        // Location found: stop polling
                        return@Runnable
                    }
                }
            }
            // No usable fix yet, so check again in 5 s.
            mHandler.postDelayed(mRunnable, 5000)
        }
        mHandler.postDelayed(mRunnable, 5000);
    }

    private fun createBitmapResource() {
        // The cast throws if the car resource is not a BitmapDrawable; the bitmap is scaled to 65
        // by 90 pixels without filtering.
        val mDrawable = resources.getDrawable(R.mipmap.car)
        val mBitmap =
            (mDrawable as BitmapDrawable).bitmap
        smallMarker = Bitmap.createScaledBitmap(
            mBitmap, 65, 90, false
        )

    }

    /**
     * Builds the waypoint string from every passenger pickup, then from the current position if
     * the tracker has one, then requests directions. For pickups ("1.0","2.0") and ("3.0","4.0")
     * and current position 5.0,6.0 the result is "via:1.0,2.0|via:3.0,4.0|via:5.0,6.0|".
     */
    private fun AddWayPoint() {
        var wp = ""
        // Reset so that a repeated ride details response does not add entries a second time.
        waypointValue = ""
        if (passengerdetails != null) {
            if (passengerdetails!!.isNotEmpty()) {
                if (passengerdetails!!.size > 0) {
                    for (i in 0 until passengerdetails!!.size) {
                        val wplat = passengerdetails!!.get(i).pickupLatitude
                        val wplong = passengerdetails!!.get(i).pickLongitude
                        wp =
                            wp + "via:" + wplat.toString() + "," + wplong.toString() + "|"
                    }
                    waypointValue = wp

                }

            }

        }
        Log.e("waypointValue", waypointValue)
        // The current position is appended as the last waypoint, after all pickups.
        if (locationTracker!!.canGetLocation()) {
            val longitude = locationTracker!!.getLongitude()
            val latitude = locationTracker!!.getLatitude()
            waypointValue = waypointValue + "via:" + latitude.toString() + "," + longitude.toString() + "|"

        }

        CallDirectionApi()

    }

    /**
     * Adds a listener on "tracking" that only logs the received payload; it runs on the socket
     * client's thread, not the UI thread.
     */
    private fun SocketFunction() {
        mSocket!!.on(
            "tracking"
        ) { args ->
            val data = args[0] as JSONObject
            Log.e("dataFetch", Gson().toJson(data))
        }
    }

    /**
     * Ends the ride under request code 100; ride_id!! throws if the activity started without a
     * ride id.
     */
    private fun endRideApiCall() {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_end(ride_id!!),
            100
        )

    }

    /**
     * Restarts the 1 s timer and the tracking listener only if a route has already been drawn;
     * before that, failures leave the polling state unchanged.
     */
    private fun restoreTracking() {
        if (stepArra != null) {
            startTimer()
            SocketFunction()
        }
    }

    /**
     * When the permission listener has not yet run, the returned flag is still false and starting
     * the poll is left to that listener.
     */
    private fun getCurrentLocation() {

        if (!requestPermission()) {
            // The permission listener starts location polling once access is granted
        } else {
            //Already Permission granted
            getLocationstatus()
        }
    }

    /**
     * Sets both request flags and starts location polling.
     */
    private fun checkPermissionTwo() {
        permission_requested = true
        exit_required = false
        getLocationstatus()
    }


    private fun requestPermission(): Boolean {
        val permissionlistener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                mLocationPermissionGranted = true
                // With permission granted but GPS off, opens location settings under request code
                // 300, which onActivityResult handles.
                if (isGpsEnabled()) {
                    getLocationstatus()
                } else {
                    Toast.makeText(
                        this@RideActivity, "Gps is not enabled. Please enable Gps service",
                        Toast.LENGTH_SHORT
                    ).show()
                    val callGPSSettingIntent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(callGPSSettingIntent, 300)
                }

            }

            // Clears the flag and shows the denied permission names; no polling starts in this
            // case.
            override fun onPermissionDenied(deniedPermissions: List<String>) {
                mLocationPermissionGranted = false
                Toast.makeText(
                    this@RideActivity, "Permission Denied\n" +
                            deniedPermissions, Toast.LENGTH_SHORT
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
        return mLocationPermissionGranted
    }


    /**
     * Loads ride details when GPS is on, then asks the fused provider for its last known location,
     * which is only logged.
     */
    fun getDeviceLocation() {
        if (isGpsEnabled()) {
            contactlistApicall()
        }
        val locationResult: Task<Location> = mFusedLocationProviderClient!!.lastLocation
        // Registering with the activity ties the listener to its lifecycle, and the callback runs
        // on the main thread.
        locationResult.addOnCompleteListener(
            this,
            object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    // The last location can be null when none is cached; that case shows the toast
                    // below.
                    if (task.isSuccessful && task.result != null) {
                        mLastLocation = task.result
                        val latLng = LatLng(
                            mLastLocation!!.latitude,
                            mLastLocation!!.longitude
                        ).toString()
                        if (latLng != null) {
                            commonFunction().PrintLog(
                                "CurrentLatLong",
                                mLastLocation!!.latitude.toString() + "," + mLastLocation!!.longitude.toString()
                            )
                        } else {
                            val geocoder =
                                Geocoder(this@RideActivity, Locale.getDefault())
                            val addresses =
                                geocoder.getFromLocation(
                                    mLastLocation!!.latitude,
                                    mLastLocation!!.longitude, 1
                                )
                            commonFunction().PrintLog(
                                "CurrentLatLong",
                                mLastLocation!!.latitude.toString() + "," + mLastLocation!!.longitude.toString()
                            )

                        }


                    } else {
                        commonFunction().toast(
                            this@RideActivity,
                            "Geo Location could not be obtained from the phone"
                        )
                    }
                }


            }

        )
    }

    /**
     * Adds a new car marker at the given point, rotated by bearValue, and animates the camera
     * there at zoom 15.5; bearValue!! throws on null, and startTimer always passes a value.
     */
    private fun setMapMarker(
        departingfromplaceLat: Double,
        departingfromplaceLong: Double,
        bearValue: Double?
    ) {
        val currentCoordinates = LatLng(departingfromplaceLat, departingfromplaceLong)

        marker = mMap?.addMarker(
            MarkerOptions()
                .position(currentCoordinates)
                .title("My Location")
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )
        marker!!.isDraggable = true
        // Anchoring at the centre makes the icon rotate around the vehicle's position instead of
        // its bottom edge.
        marker!!.setAnchor(0.5f, 0.5f)
        marker!!.rotation = bearValue!!.toFloat()
        val cameraPosition: CameraPosition =
            CameraPosition.Builder().target(currentCoordinates).zoom(15.5f).build()
        mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        MarkerAnimation.animateMarkerToGB(
            marker,
            currentCoordinates,
            LatLngInterpolator.Spherical()
        )

    }

    /**
     * Checks only the first grant result, then confirms fine location directly before fetching the
     * device location.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        commonFunction().PrintLog("Permission Condition", "on")
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                getDeviceLocation()
                commonFunction().PrintLog("Permission Condition", "in if")
            } else {
                commonFunction().PrintLog("Permission Condition", "in else")
            }
        } else {
            commonFunction().PrintLog("Permission Condition", "in else")
        }
    }


    fun showProgressDialog() {
        dialog!!.show()

    }

    fun dismissProgress() {
        dialog!!.dismiss()

    }

    /**
     * Reports only the GPS provider, so a device with only network location turned on counts as
     * disabled.
     */
    fun isGpsEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Handles the return from the location settings screen opened with request code 300.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.e("Gpsenable", "resultcode " + resultCode.toString() + " requestcode " + requestCode)

        when (requestCode) {
            300 -> when (resultCode) {
                // 0 is RESULT_CANCELED, which is what arrives when the user backs out of settings,
                // so GPS is checked again at that point.
                0 -> {
                    if (isGpsEnabled()) {
                        getDeviceLocation()
                    }

                }

                else ->
                    Toast.makeText(
                        this@RideActivity, "Gps is not enabled. Please enable Gps service",
                        Toast.LENGTH_SHORT
                    ).show()
            }

        }
    }

    /**
     * Adds one marker at pickup and one at dropoff; each ride details response adds another pair.
     */
    private fun AddMarker() {
        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(ride_start_lat!!, ride_start_long!!))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
        )
        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(ride_end_lat!!, ride_end_long!!))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x))
        )
    }

    /**
     * For each passenger, adds a green dot at the pickup and a numbered label above it, numbered
     * from 1 in list order.
     */
    fun AddStoppersMarker() {
        val scaleRatio: Float
        scaleRatio = resources.displayMetrics.density
        val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        // Text Size for the Marker Pin
        paint.textSize = 10 * scaleRatio;
        // Text Shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);



        if (passengerdetails != null) {

            // The range is empty when the list is empty, so no markers are added.
            for (i in 0..passengerdetails!!.size - 1) {

                val fTDataViewPager = passengerdetails!![i]
                mMap?.addMarker(
                    MarkerOptions()
                        .position(
                            LatLng(
                                fTDataViewPager.pickupLatitude!!.toDouble(),
                                fTDataViewPager!!.pickLongitude!!.toDouble()
                            )
                        )
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_dott_green_3x))
                )

                // Transparent 50 by 50 bitmap with the white number drawn at x = 16; anchored at
                // bottom-centre, it sits on top of the pickup dot.
                val bm = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bm)

                canvas.drawText((i + 1).toString(), 16f, 40f, paint)
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(
                            LatLng(
                                fTDataViewPager.pickupLatitude!!.toDouble(),
                                fTDataViewPager!!.pickLongitude!!.toDouble()
                            )
                        ).icon(
                            BitmapDescriptorFactory
                                .fromBitmap(bm))
                        .anchor(
                            0.5f,
                            1.0f
                        )
                )

            }

        }

    }

    /**
     * Decodes each step's encoded polyline and draws it in green, then frames pickup and dropoff,
     * and finally starts tracking and the socket listener.
     */
    private fun plotMap(stepsArray: JSONArray) {
        Log.e(
            "hello",
            "inside if4"
        )
        // Cleared so a repeated directions response does not append its steps to the previous
        // ones.
        path.clear();

        var i = 0
        val len = stepsArray.length()
        while (i < len) {
            path.add(
                PolyUtil.decode(
                    stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")
                )
            )
            i++

        }
        for (i in path.indices) {
            mMap!!.addPolyline(
                PolylineOptions().addAll(
                    path[i]
                ).color(Color.GREEN)
            )
        }
        if (stepsArray != null) {
            Log.e("polylinedraw", "stepsArray not null")
            // First jumps to the pickup at zoom 8; the bounds update below then replaces this
            // view.
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(ride_start_lat!!, ride_start_long!!),
                    8.0f
                )
            );
        }

        val builder = LatLngBounds.Builder()
        val startLatLng = MarkerOptions().position(
            LatLng(
                ride_start_lat!!,
                ride_start_long!!
            )
        )
        val endLatLng = MarkerOptions().position(
            LatLng(
                ride_end_lat!!,
                ride_end_long!!
            )
        )
        Log.e(
            "hello",
            "inside if3"
        )
        builder.include(startLatLng.getPosition())
        builder.include(endLatLng.getPosition())
        val bounds = builder.build()

        // Frames pickup and dropoff with 120 px of padding; this is applied with a jump and then
        // again with an animation.
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 120)
        mMap!!.moveCamera(cu)
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 1000
        val animation = AnimationSet(false)
        mMap!!.animateCamera(cu)
        animation.addAnimation(fadeIn)
        // The timer starts in both branches; when no location is available, the settings alert is
        // shown first.
        if (locationTracker!!.canGetLocation()) {
            startTimer()
        } else {
            locationTracker!!.showSettingsAlert()
            startTimer()
        }
        SocketFunction()

    }

    /**
     * Cancels whatever runnable is current and then ticks every 1 s. The first tick with a fix
     * only places the marker with bearing 0. Each later tick computes the bearing from the
     * previous fix, replaces the marker and emits "tracking". For example, a fix of 10.0,76.0
     * followed by 10.001,76.0 emits lat 10.001.
     */
    fun startTimer() {
        // Updates the marker and sends the position every second
        if (::mRunnable.isInitialized) {
            mHandler.removeCallbacks(mRunnable)
        }
        mRunnable = Runnable {
            locationTracker = LocationTrack(this@RideActivity)
            if (locationTracker!!.canGetLocation()) {
                val longitude = locationTracker!!.getLongitude()
                val latitude = locationTracker!!.getLatitude()
                if (last_latitude != null && last_longitude != null) {
                    bearValue = locationTracker!!.bearingBetweenLocations(
                        LatLng(
                            last_latitude!!,
                            last_longitude!!
                        ), LatLng(latitude, longitude)
                    )
                    // A marker always exists here, because the first tick placed one before
                    // last_latitude was set.
                    marker!!.remove()
                    setMapMarker(latitude, longitude, bearValue)
                    val jsonObject = JSONObject()
                    // room_name and ride_id both carry the ride id, so the payload reaches the
                    // room joined in onCreate.
                    jsonObject.put("room_name", ride_id)
                    jsonObject.put("ride_id", ride_id)
                    jsonObject.put(
                        "user_id",
                        commonFunction().getSharedPreferences(
                            this@RideActivity,
                            "user_id"
                        )?.toInt()
                    )
                    jsonObject.put("tracked_on", "running")
                    jsonObject.put("status", "2")
                    jsonObject.put("lat", latitude)
                    jsonObject.put("lng", longitude)
                    mSocket!!.emit("tracking", jsonObject)
                } else {
                    val bearValue:Double=0.0
                    setMapMarker(latitude, longitude,bearValue)
                }
                last_latitude = latitude
                last_longitude = longitude

            }
            // Rescheduled even when no location is available, so the loop runs until a caller
            // removes it.
            mHandler.postDelayed(mRunnable, 1000)
        }
        mHandler.postDelayed(mRunnable, 1000);


    }

    /**
     * Requests ride and passenger details under code 300, which places markers and leads on to the
     * directions request.
     */
    fun contactlistApicall() {
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_start(ride_id!!),
           300
        )
        Log.e("rideidvalue", ride_id.toString())
    }

    /**
     * Requests a route from pickup to dropoff through waypointValue; the JSON arrives in
     * handleResponse under code 200.
     */
    private fun CallDirectionApi() {
        ApiCall.getInstance(this, this)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).polylinedraw(ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + ride_start_lat + "," + ride_start_long + "&destination=" + ride_end_lat + "," + ride_end_long + "&waypoints=" + waypointValue+ "&key=YOUR_GOOGLE_MAPS_API_KEY"),
                200
            )
    }

    /**
     * Stores the tapped passenger's number and shows the call button, labelled with the name, only
     * when shouldCall is true.
     */
    override fun onItemClick(
        mobilenumber: String,
        shouldCall: Boolean,
        passengerName: String
    ) {
        mobileNumber = mobilenumber
        callButton!!.setVisibility(View.GONE)
        if (shouldCall) {
            callButton!!.setVisibility(View.VISIBLE)
            callButton!!.text = "Call " + passengerName
        } else {
            callButton!!.setVisibility(View.GONE)
        }


    }
    /**
     * Removes all socket listeners, disconnects and cancels the current runnable so no tick runs
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSocket!!.off()
        mSocket!!.disconnect()
        if (::mRunnable.isInitialized) {
            mHandler.removeCallbacks(mRunnable)
        }

    }
}
