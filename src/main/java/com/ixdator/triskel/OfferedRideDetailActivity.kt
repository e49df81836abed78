/*
 * Shows one offered ride. It loads the ride's details by id, fills the route and booking lists,
 * and sets the buttons from the ride status. It then asks the Directions service for a route and
 * draws it on the map. Every network call goes through ApiCall with this activity as the callback,
 * and handleResponse routes each reply by result code: 100 ride details, 200 directions JSON, 101
 * ride start, 103 payment client token and 102 payment result. The flow is onCreate reading
 * rideId, then onResume calling serviceCall, then the code-100 reply, then SetPlotValues, then
 * CallDirectionApi, then the code-200 reply, then plotMap. The details model, the ride status
 * string and the pickup and destination coordinates are fields shared by these steps and by the
 * start button.
 */
package com.ixdator.triskel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.OfferedRideListDetailRouteAdapter
import com.ixdator.triskel.Adapter.RideBookingListAdapter
import com.ixdator.triskel.Interfaces.OfferedRideDetailsInterface
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.OfferedRideListDetailsModel
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.PickupLocation
import com.ixdator.triskel.ModelClass.RideStart.RideActivityModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.maps.android.PolyUtil

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity receives ApiCall replies through CallBackInterface, the map through
 * OnMapReadyCallback, and the offeredRideDetails and addcard calls through
 * OfferedRideDetailsInterface.
 */
class OfferedRideDetailActivity : AppCompatActivity(), CallBackInterface, OnMapReadyCallback,
    OfferedRideDetailsInterface {
    var imvBackArrow: ImageView? = null
    var rcvOfferedRidesRoute: RecyclerView? = null
    var rcvRideRequestList: RecyclerView? = null
    var btnCancelRide: Button? = null
    var btnStartRide: Button? = null
    var tvTitle: TextView? = null
    /**
     * Read in onCreate from the shared preference "offered_list_ride_id", not from the intent.
     * serviceCall and startRideApicall dereference it with !!, so it must be set before they run.
     */
    var rideId: Int? = null
    /**
     * Set to "my_ride_request" when the fromSource extra has that value and to "ride_request" when
     * the extra is absent. It stays null for any other fromSource value. It is handed to
     * RideBookingListAdapter.
     */
    var checkFromData: String? = null
    private var mMap: GoogleMap? = null
    /**
     * These four coordinates are written only by SetPlotValues. AddMarker and plotMap read them
     * with !!, so a code-200 reply must come after SetPlotValues has run.
     */
    private var pickUpLat: Double? = null
    private var pickUpLong: Double? = null
    private var destLat: Double? = null
    private var destLong: Double? = null
    /**
     * Holds one decoded point list per direction step. plotMap clears it before each redraw.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    /**
     * Holds the "steps" array of the first leg of the first route in the latest directions reply.
     */
    var stepArra: JSONArray? = null
    /**
     * Holds the progress dialog most recently built by showProgressDialog. Each new call replaces
     * the reference.
     */
    var dialog: AlertDialog? = null
    var offeredRideListDetailRouteAdapter: OfferedRideListDetailRouteAdapter? = null
    var rideBookingListAdapter: RideBookingListAdapter? = null
    /**
     * Holds the latest code-100 reply, whatever its success flag. The start button listener reads
     * it with !!, so a tap before the first reply throws.
     */
    var offeredListDataRespoonse: OfferedRideListDetailsModel? = null
    var rideAcivityResponse: RideActivityModel? = null
    /**
     * Holds the string form of rides.rideStatus, starting at "0". handleResponse, the start button
     * listener and onActivityResult compare it against "0", "1", "2" and "3".
     */
    private var currentrunningStatus: String = "0"
    /**
     * Holds the ride locations between the first and the last, filled by SetPlotValues.
     */
    private var pickupLocationsWayPoint: ArrayList<PickupLocation> = ArrayList()
    /**
     * Holds the waypoints query value. It stays empty when the ride has only a pickup and a
     * destination.
     */
    var waypointValue: String = ""
    /**
     * Taken from the "ride_status" intent extra, with 0 when the extra is missing. It only chooses
     * which header layout onCreate shows.
     */
    var rideStatus: Int? = null


    /**
     * The rideId argument is not used; the reload goes through serviceCall, which uses the rideId
     * field.
     */
    override fun offeredRideDetails(rideId: Int){
        serviceCall()
    }
    /**
     * Opens the payment choice dialog built by showDialog.
     */
    override fun addcard() {
        showDialog()
        Log.e("titto","titttttt")
    }

    /**
     * Dismisses the progress dialog first for every result code, then branches. A reply whose code
     * matches no branch is only logged.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        System.out.println("enetrResponse:" + Gson().toJson(response))
        dismissProgress()
       if (resultCode == 100) {
            if(response is OfferedRideListDetailsModel){
                val offeredListDataRespoonse = response
                System.out.println("enetrResponse2:" + Gson().toJson(response))
                // The reply is stored before its success flag is checked, so the start button also
                // sees failed replies.
                this.offeredListDataRespoonse=offeredListDataRespoonse!!
                val message = offeredListDataRespoonse!!.message
                if (offeredListDataRespoonse!!.success == 1) {
                    if (offeredListDataRespoonse!!.rides!=null){
                        val pickupLocations = offeredListDataRespoonse!!.rides.pickupLocations
                        offeredRideListDetailRouteAdapter=OfferedRideListDetailRouteAdapter(pickupLocations)
                        rcvOfferedRidesRoute?.setAdapter(offeredRideListDetailRouteAdapter)

                        // Example: a rideStatus of 1 becomes "1". That selects the branch below
                        // that hides Cancel, and it makes the start button call startRideApicall
                        // directly.
                        currentrunningStatus = offeredListDataRespoonse!!.rides.rideStatus.toString()

                        if (currentrunningStatus.equals("1")||currentrunningStatus.equals("2")){

                            btnCancelRide!!.visibility=View.GONE
                            btnStartRide!!.text="View map"
                        }else if(currentrunningStatus.equals("0")){


                            // For a status "0" ride, a ride_start_alert of "0" gives a gray
                            // button, and tapping it only shows the scheduled time. Any other
                            // value gives a green button that asks for confirmation. The !! means
                            // ride_start_alert must not be null here.
                            if (offeredListDataRespoonse!!.rides?.ride_start_alert?.equals("0")!!){
                                btnStartRide?.setBackgroundResource(R.drawable.capsule_button_shape_gray)

                            }else{
                                btnStartRide?.setBackgroundResource(R.drawable.capsule_button_shape_green)
                            }
                        }else if(currentrunningStatus.equals("3")){
                            // A status "3" ride hides the event layout entirely.
                            val evnetmainLayout: LinearLayout? = findViewById(R.id.evntLayout)
                            evnetmainLayout?.visibility = View.GONE
                        }

                        if (offeredListDataRespoonse!!.rides.rideBooking.size != 0) {
                            val rideBooking = offeredListDataRespoonse!!.rides.rideBooking
                            // The activity is passed twice, along with checkFromData and the ride
                            // id from the reply.
                            rideBookingListAdapter= RideBookingListAdapter(rideBooking, this,this,checkFromData
                                ,offeredListDataRespoonse!!.rides.id)
                            rcvRideRequestList?.adapter=rideBookingListAdapter
                            rcvRideRequestList?.visibility = View.VISIBLE
                            val tvNoBooking: TextView = findViewById(R.id.tv_no_booking)
                            tvNoBooking!!.visibility = View.GONE
                        }else{

                            // With no bookings, the list is hidden and the "no booking" text is
                            // shown instead.
                            rcvRideRequestList!!.visibility = View.GONE
                            val tvNoBooking: TextView = findViewById(R.id.tv_no_booking)
                            tvNoBooking!!.visibility = View.VISIBLE
                        }

                    }else{
                        // With no rides object, only the "no booking" text is updated and the
                        // lists keep whatever they held.
                        val tvNoBooking: TextView = findViewById(R.id.tv_no_booking)
                        tvNoBooking!!.visibility = View.VISIBLE
                    }

                    // The route is requested only when at least one location exists. SetPlotValues
                    // then issues the code-200 directions call.
                    if (offeredListDataRespoonse!!.rides!=null && offeredListDataRespoonse!!.rides.pickupLocations.size > 0) {
                        Log.e("polylinedraw", "value SetPlotValues")
                        SetPlotValues(offeredListDataRespoonse!!.rides.pickupLocations)
                    }

                } else {
                    // A non-1 success flag only shows the server message; the lists and map are
                    // left as they were.
                    commonFunction().toast(this, message)
                }
            }

        }else if(resultCode == 200){
            // The code-200 reply is the raw directions JSON requested by CallDirectionApi.
            Log.e("polylinedraw", "value 200 result " + response)
            // If the map is not ready yet, the directions reply is dropped and nothing is drawn.
            if (mMap == null) return
            // Clearing first stops repeated loads from piling up markers and polylines. The
            // markers are re-added before the route is parsed, so they stay even when "routes" is
            // empty.
            mMap!!.clear()
            AddMarker()
            AddStoppersMarker()
            // The reply object's toString is parsed as JSON text. A non-JSON body throws a
            // JSONException here.
            val jsonobb = JSONObject(response.toString())
            val jsonArray = jsonobb.getJSONArray("routes")
            if (jsonArray.length() == 0) return
            // Only the first leg of the first route is drawn
            val routes = jsonArray.getJSONObject(0)
            val jarray_route = routes.getJSONArray("legs")
            stepArra = jarray_route.getJSONObject(0).getJSONArray("steps")

            Log.e("polylinedraw", "value 200 result " + response)
            plotMap(stepArra!!)

        }else if(resultCode == 101){
            // A failed cast to RideActivityModel throws a ClassCastException. On success the id is
            // passed on as a string, and this screen finishes so Back does not return to it.
            rideAcivityResponse = response as RideActivityModel
            if (rideAcivityResponse!!.success == 1){
                commonFunction().toast(this, rideAcivityResponse!!.message)
                val intent = Intent(this, RideActivity::class.java)
                intent.putExtra("ride_id",rideId.toString())
                startActivity(intent)
                finish()
            }else{
                commonFunction().toast(this, rideAcivityResponse!!.message)
            }

        }else if (resultCode == 103) {
            // Dismissal already happened at the top of handleResponse; this is a second call on
            // the same dialog.
            dismissProgress()
            val jsobjec = JSONObject(response.toString())
            if (jsobjec.getString("success")=="1"){
                // Builds the Drop-in request from the server's client token with cards turned off.
                // Request code 1000 comes back through the else branch of onActivityResult.
                val dropInRequest = DropInRequest().clientToken(jsobjec.getString("token"))
                dropInRequest?.disableCard()
                startActivityForResult(dropInRequest.getIntent(this), 1000)
            }

        } else if (resultCode == 102) {
            dismissProgress()
            // Resetting api_flag to "false" lets the next onResume reload the ride. The flag had
            // been set to "true" when the payment result arrived.
            commonFunction().setSharedPreferences(this,"api_flag","false")
            val jsobjec = JSONObject(response.toString())
            if (jsobjec.getString("success")!="1"){
                commonFunction().toast(this, jsobjec.getString("message"))
            }
        }

    }

    /**
     * Reloads the details on every resume except when api_flag is "true". onCreate sets it to
     * "false", so the first resume always loads. onActivityResult's payment branch sets it to
     * "true", so the resume that follows the payment screen skips the reload.
     */
    override fun onResume() {
        super.onResume()

        if(commonFunction().getSharedPreferences(this,"api_flag")!= "true"){
            serviceCall()
        }
    }

    /**
     * Adds one marker per waypoint at that waypoint's latitude and longitude. For example, two
     * waypoints give two markers.
     */
    fun AddStoppersMarker() {
        val ln = pickupLocationsWayPoint.size
        for (i in pickupLocationsWayPoint.indices) {
            val pt = pickupLocationsWayPoint[i]
            val marker01 = MarkerOptions()
                .position(LatLng(pt.latitude.toDouble(), pt.longitude.toDouble()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
            mMap?.addMarker(marker01)
            if (i == ln - 1) {
                return
            }
        }
    }

    /**
     * Draws the pickup with the end-location icon and the destination with the green icon. It
     * throws if SetPlotValues has not yet set the coordinates.
     */
    private fun AddMarker() {
        var marker01 = MarkerOptions()
            .position(LatLng(pickUpLat!!, pickUpLong!!)).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x)
            )
        mMap?.addMarker(marker01)

        marker01 = MarkerOptions()
            .position(LatLng(destLat!!, destLong!!)).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x)
            )
        mMap?.addMarker(marker01)

    }


    /**
     * Decodes each step's encoded polyline with PolyUtil into LatLng points and draws every step
     * as its own green polyline. For example, a route of 5 steps adds 5 polylines to the map.
     */
    private fun plotMap(stepsArray: JSONArray) {

        path!!.clear()
        for (i in 0 until stepsArray!!.length()) {
            val polyline =
                stepsArray!!.getJSONObject(i).getJSONObject("polyline").getString("points")
            path!!.add(PolyUtil.decode(polyline))
        }

        for (i in 0 until path!!.size) {
            mMap!!.addPolyline(PolylineOptions().addAll(path!![i]).color(Color.GREEN))
        }

        Log.e("polylinedraw", "stepsArray not null");

        // This zoom-8 view of the destination is overridden two lines later by the bounds update.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(destLat!!, destLong!!), 8.0f))

        val builder: LatLngBounds.Builder = LatLngBounds.Builder()

        // These MarkerOptions are never added to the map; they only carry the pickup and
        // destination positions into the bounds builder.
        var markerGreen = MarkerOptions()
        markerGreen.position(LatLng(pickUpLat!!, pickUpLong!!))

        var markerRed = MarkerOptions()
        markerRed.position(LatLng(destLat!!, destLong!!))

        builder.include(markerGreen.position)
        builder.include(markerRed.position)
        val bounds = builder.build()
        // Fits the pickup and destination inside the map view with 120 pixels of padding on each
        // side. Waypoints are not part of the bounds, so they can fall outside the view.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 120)

        mMap!!.moveCamera(cu)
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.interpolator = DecelerateInterpolator()
        fadeInAnimation.duration = 1000
        // The same bounds update is applied again with animation, right after the instant move.
        mMap!!.animateCamera(cu)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(fadeInAnimation)
        Log.e("polylinedraw", "success draw")


    }

    // First location is the pickup, last is the destination, the rest are waypoints
    private fun SetPlotValues(pickupLocations: List<PickupLocation>) {

        // Example: for locations [A, B, C, D], A becomes the pickup, D becomes the destination,
        // and B and C become waypoints. For exactly two locations, there are no waypoints. For one
        // location only the pickup is set, and the destination keeps its previous value.
        pickupLocationsWayPoint.clear()
        for (i in pickupLocations.indices) {
            if (i == 0) {
                pickUpLat = pickupLocations[i].latitude.toDouble()
                pickUpLong = pickupLocations[i].longitude.toDouble()
            } else if (i == pickupLocations.size - 1) {
                destLat = pickupLocations[i].latitude.toDouble()
                destLong = pickupLocations[i].longitude.toDouble()
            } else {
                pickupLocationsWayPoint.add(pickupLocations[i])
            }
        }

        // Both paths end in CallDirectionApi; the waypoint path first builds waypointValue.
        if (pickupLocationsWayPoint.size > 0) {
            AddWayPoint()
        } else {
            CallDirectionApi()
        }

    }

    /**
     * Example: waypoints at (1.5, 2.5) and (3.0, 4.0) give "via:1.5,2.5|via:3.0,4.0|", with the
     * trailing pipe kept. The "via:" prefix asks the Directions service to route through each
     * point without making it a stop.
     */
    private fun AddWayPoint() {
        // Resetting the string first stops waypoints from an earlier load from being added again.
        waypointValue = ""
        if (!pickupLocationsWayPoint.isEmpty()) {
            if (pickupLocationsWayPoint.size > 0) {
                for (i in pickupLocationsWayPoint.indices) {
                    waypointValue =
                        waypointValue.toString() + "via:" + pickupLocationsWayPoint[i].latitude.toString() + "," + pickupLocationsWayPoint[i].longitude.toString() + "|"
                }
            }
        }

        CallDirectionApi()
    }

    private fun CallDirectionApi() {
        // The dialog shown here is dismissed by the code-200 reply or by handleError.
        showProgressDialog()
        Log.e("polylinedraw", "value CallDirectionApi")
        // The coordinates are joined as Kotlin Double strings, with waypointValue added unencoded.
        // The reply comes back to handleResponse with code 200.
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).polylinedraw(
                ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "&destination=" + destLat + "," + destLong + "&waypoints=" + waypointValue + "&key=" + "YOUR_MAPS_API_KEY"
            ), 200
        )
        // This logged URL leaves out the waypoints and the key.
        Log.e("polylinedraw", "value " + ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "&destination=" + destLat + "," + destLong)
    }

    /**
     * Dismisses the progress dialog and shows the error text as a toast. The error message is read
     * with !!.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this, error!!.message!!)

    }

    /**
     * Dismisses the progress dialog and toasts the given message.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this, errormessage!!)
    }

    /**
     * Until this runs, mMap is null and any directions reply is dropped. The style comes from the
     * raw resource style_json.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        googleMap?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this, R.raw.style_json
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offered_ride_detail)
        // The stored string is parsed with toInt, so a non-numeric value throws a
        // NumberFormatException.
        if (commonFunction().getSharedPreferences(this,"offered_list_ride_id")!=null){

            var valLiveID = commonFunction().getSharedPreferences(this,"offered_list_ride_id")

            rideId =valLiveID!!.toInt()
        }

        System.out.println("rideIdFromNotification" + rideId)
        // The map is requested asynchronously, so the details request can finish before onMapReady
        // runs.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Retrieve the data passed to this activity
        rideStatus = intent.getIntExtra("ride_status", 0) // Default value is 0 if "ride_status" is not passed

        // Statuses other than 2, 3 and 4, including the default 0, show the action buttons. Status
        // 4 shows "Ride completed" and status 3 shows "Ride cancelled". The final else branch can
        // only be reached with 2, which shows "Ride expired".
        if (rideStatus !=2 && rideStatus !=3 && rideStatus !=4) {
            val topLayout: RelativeLayout = findViewById(R.id.llyt_status)
            topLayout.visibility = View.GONE
            val upperLayout: RelativeLayout = findViewById(R.id.llyt_buttons)
            upperLayout.visibility = View.VISIBLE
        } else if(rideStatus ==4) {
            val upperLayout: RelativeLayout = findViewById(R.id.llyt_buttons)
            upperLayout.visibility = View.GONE
            val topLayout: RelativeLayout = findViewById(R.id.llyt_status)

            topLayout.visibility = View.VISIBLE

            val tvStatus: TextView ? = findViewById(R.id.tv_ride_statuses)
            if(tvStatus != null){
                tvStatus.text = "Ride completed"
            }



        } else if(rideStatus ==3) {
            val upperLayout: RelativeLayout = findViewById(R.id.llyt_buttons)
            upperLayout.visibility = View.GONE
            val topLayout: RelativeLayout = findViewById(R.id.llyt_status)

            topLayout.visibility = View.VISIBLE

            val tvStatus: TextView ? = findViewById(R.id.tv_ride_statuses)
            if(tvStatus != null){
                tvStatus.text = "Ride cancelled"
            }



        }else {
            val upperLayout: RelativeLayout = findViewById(R.id.llyt_buttons)
            upperLayout.visibility = View.GONE
            val topLayout: RelativeLayout = findViewById(R.id.llyt_status)

            topLayout.visibility = View.VISIBLE

            val tvStatus: TextView ? = findViewById(R.id.tv_ride_statuses)
            if(tvStatus != null){
                tvStatus.text = "Ride expired"
            }

        }
        tvTitle = findViewById(R.id.title_text)
        imvBackArrow = findViewById(R.id.imv_back)
        imvBackArrow?.setOnClickListener(View.OnClickListener {
            this.finish()
        })
        btnCancelRide = findViewById(R.id.btn_offered_ride_details_cancel)
        btnStartRide = findViewById(R.id.btn_offered_ride_details_start_ride)
        rcvOfferedRidesRoute = findViewById(R.id.rcv_offered_ride_details_ride_rout)
        rcvOfferedRidesRoute?.setLayoutManager(LinearLayoutManager(this))
        rcvRideRequestList = findViewById(R.id.rcv_offered_ride_details_ride_booking)
        rcvRideRequestList?.setLayoutManager(LinearLayoutManager(this))
        // Decides checkFromData. serviceCall reads the same extra separately to choose the
        // endpoint.
        if (intent.getStringExtra("fromSource")!=null){
            if (intent.getStringExtra("fromSource").equals("my_ride_request")){
                checkFromData="my_ride_request"
            }
        }else{
            checkFromData="ride_request"
        }


        tvTitle?.text = "Ride plan"
        tvTitle?.setTextColor(Color.parseColor("#3BD391"));




        // Opens the cancel screen as a driver cancel, with CancelFlag 1 and the ride id as a
        // string.
        btnCancelRide?.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, RideCancelActivity::class.java)
            intent.putExtra("statuscheck","DriverCancel")
            intent.putExtra("CancelFlag",1)
            intent.putExtra("ride_id",rideId.toString())
            startActivity(intent)
        })

        // Set here, before onResume, so the first resume fetches the details.
        commonFunction().setSharedPreferences(this,"api_flag","false")
        // Starting needs loaded ride data, at least one booking, and the GPS provider turned on. A
        // status "0" ride goes through one of the two alerts, while status "1" or "2" calls the
        // start API at once. Other statuses do nothing on tap.
        btnStartRide?.setOnClickListener(View.OnClickListener {

            if (offeredListDataRespoonse!!.rides!=null){
                if (offeredListDataRespoonse!!.rides.rideBooking.size>0){

                    if (isGpsEnabled()) {
                        if (currentrunningStatus.equals("0")){

                            if (offeredListDataRespoonse!!.rides.ride_start_alert?.equals("0")!!){
                                showAlertForshowTimePending(offeredListDataRespoonse!!.rides.ride_date,offeredListDataRespoonse!!.rides.ride_pickup_time
                                )

                            }else{
                                showAlertForStart(offeredListDataRespoonse!!.rides.time_pending.toString())
                            }
                        }
                        else if ((currentrunningStatus.equals("1")||currentrunningStatus.equals("2"))){
                            startRideApicall()
                        }

                    }else{
                        Toast.makeText(this, "Gps is not enabled. Please enable Gps service", Toast.LENGTH_SHORT).show()
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // Request code 302 brings the user back to onActivityResult, which repeats
                        // this status check once GPS is on.
                        startActivityForResult(intent,302)
                    }


                }else{

                    commonFunction().toast(this, "Currently no bookings are available")
                }
            }
        })




    }

    /**
     * The confirmation text uses hour exactly as given, taken from time_pending. The Yes button
     * checks GPS again and uses request code 301 if it is off.
     */
    fun showAlertForStart(hour: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val customView = inflater.inflate(R.layout.start_ride_alert_layout, null)
        builder.setView(customView)
        val alertDialog = builder.create()

        // Initialize views from your custom layout
        val alertTextView = customView.findViewById<TextView>(R.id.showAlertText)
        val yesButton = customView.findViewById<Button>(R.id.button_alert_yes)
        val noButton = customView.findViewById<Button>(R.id.button_alert_no)

        // Set the text in the TextView
        alertTextView.text = "Are you sure you wish to start this ride now as this is not due to start for another "+hour+" HOUR?"

        // Set the click listeners for the Yes and No buttons
        yesButton.setOnClickListener {
            // Handle the Yes button click
            alertDialog.dismiss()
            if (isGpsEnabled()) {
                startRideApicall()
            }else{
                Toast.makeText(this, "Gps is not enabled. Please enable Gps service", Toast.LENGTH_SHORT).show()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent,301)
            }
        }

        noButton.setOnClickListener {
            // Handle the No button click
            alertDialog.dismiss()
        }

        alertDialog.show()
    }
    /**
     * Only tells the user the scheduled date and time; dismissing it never starts the ride.
     */
    fun showAlertForshowTimePending(rideDate: String?,ridePickupTime:String?) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val customView = inflater.inflate(R.layout.start_ride_alert_time_pending_ayout, null)
        builder.setView(customView)
        val alertDialog = builder.create()

        // Initialize views from your custom layout
        val alertTextView = customView.findViewById<TextView>(R.id.showAlertText)
        val yesButton = customView.findViewById<Button>(R.id.button_alert_ok)

        // Set the text in the TextView
        alertTextView.text = "The ride will start on "+rideDate+" at "+ridePickupTime

        // Set the click listener for the OK button
        yesButton.setOnClickListener {
            alertDialog.dismiss()
        }



        alertDialog.show()
    }
    /**
     * A successful code-101 reply opens RideActivity and closes this screen.
     */
    private fun startRideApicall() {
        Log.e("startRideApicall","startRideApicall")
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_start(rideId!!),101)

    }


    /**
     * When fromSource is "my_ride_request", the action buttons are hidden and the request-detail
     * endpoint is used. Any other value, or no extra at all, uses offered_ride_details. Both
     * replies arrive as code 100.
     */
    fun serviceCall(){

        if (intent.getStringExtra("fromSource")!=null){
            if (intent.getStringExtra("fromSource").equals("my_ride_request")){
                val booking: RelativeLayout = findViewById(R.id.llyt_buttons)
                booking.visibility = View.GONE
                showProgressDialog()
                ApiCall.getInstance(this, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).my_ride_request_detail(rideId!!),100)

            }else{
                showProgressDialog()
                ApiCall.getInstance(this, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).offered_ride_details(rideId!!),100)

            }
        }else{
            showProgressDialog()
            ApiCall.getInstance(this, this).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).offered_ride_details(rideId!!),100)

        }
    }

    /**
     * Builds a new non-cancelable dialog with a transparent window background and stores it in
     * dialog. Back cannot close it, so it stays until dismissProgress runs.
     */
    fun showProgressDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val layout =R.layout.progres_dialog_layout


        builder.setView(layout)
        dialog = builder.create()
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Dismisses only the dialog currently held in the field. It throws if showProgressDialog has
     * never run.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * The button closes this dialog and opens PayementActivity.
     */
    fun showDialog( ) {

        val builder = AlertDialog.Builder(this)

        val inflater =this.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.paypal_dilog, null)


        builder.setView(dialogLayout)
        val alert = builder.create()

        val btnpaypal:Button=dialogLayout.findViewById(R.id.btn_paypal)
        btnpaypal.setOnClickListener(View.OnClickListener {
            alert.dismiss()
            var intent =Intent(this,PayementActivity::class.java)
            startActivity(intent)
        })

        alert.show()


    }


    /**
     * Asks the server for a Drop-in client token; the reply arrives as code 103.
     */
    fun gettoken(){
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).gettoken(),103) }





    /**
     * Checks only the GPS provider, so a device with only network location turned on counts as
     * disabled.
     */
    fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("resltcodecheck", "value result $resultCode request code $data")
        // Request code 301 comes from the start confirmation dialog. The settings screen keeps
        // reopening until GPS is on.
        if (requestCode == 301) {
            // Check if user enabled GPS
            if (isGpsEnabled()) {
                // GPS is enabled, proceed with your logic
                startRideApicall()
            } else {
                // GPS is still not enabled, handle accordingly
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 301)
            }
        } else if (requestCode == 302) {
            // Check if user enabled GPS
            if (isGpsEnabled()) {
                // GPS is enabled, proceed with your logic
                if (currentrunningStatus.equals("0")){
                    // Unlike the click listener, "== true" treats a null ride_start_alert as not
                    // "0", which leads to the confirmation dialog.
                    if (offeredListDataRespoonse?.rides?.ride_start_alert?.equals("0") == true){
                        showAlertForshowTimePending(offeredListDataRespoonse?.rides?.ride_date,offeredListDataRespoonse?.rides?.ride_pickup_time)
                    }else{
                        showAlertForStart(offeredListDataRespoonse?.rides?.time_pending.toString())
                    }
                }
                else if ((currentrunningStatus.equals("1")||currentrunningStatus.equals("2"))) {
                    startRideApicall()
                }
            } else {
                // GPS is still not enabled, handle accordingly
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 302)
            }
        }

        else{
            // Every other request code lands here, including 1000 from Drop-in. api_flag is set to
            // "true" before parsing, so the resume that follows skips the reload. If the result
            // extra is missing, the !! throws, and the catch only prints it while the flag stays
            // "true".
            try {
                commonFunction().setSharedPreferences(this,"api_flag","true")
                Log.e("requestCode:",":"+resultCode)
                Log.e("requestCode:",":"+requestCode)
                val result = data?.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")!!
                // Send the payment method nonce to the server
                Log.e("MethodNonce", result.paymentMethodNonce?.nonce.toString())
                Log.e("paymentMethodType", result.paymentMethodType.toString())
                payment_sent_to_server(result.paymentMethodNonce?.nonce.toString(),result.paymentMethodType.toString())
            } catch (e: Exception) {
                e.printStackTrace()}

        }
    }

    /**
     * Sends the nonce and method type with result code 102. That reply resets api_flag.
     */
    fun payment_sent_to_server(nonce : String ,paymentMethod:String ){
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).payment_sent_to_server(nonce,paymentMethod),102)    }



}
