/*
 * Shows the driver one offered ride: its ordered stops, its bookings, a map of the route, and
 * Start and Cancel buttons. onCreate reads the ride id from shared preferences and sets up the
 * views. onResume calls serviceCall, which sends a request with result code 100. handleResponse
 * handles each reply by its code: 100 fills the lists and buttons and then SetPlotValues sends the
 * directions request (200); 101 starts the ride; 103 opens the Braintree drop-in; 102 is the
 * payment reply. The shared-preference flag api_flag links onActivityResult to onResume so that
 * returning from the drop-in does not reload the details.
 */
package com.ixdator.triskel.boat.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.OfferedRideListDetailRouteAdapter
import com.ixdator.triskel.Interfaces.OfferedRideDetailsInterface
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.OfferedRideListDetailsModel
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.PickupLocation
import com.ixdator.triskel.ModelClass.RideStart.RideActivityModel
import com.ixdator.triskel.PayementActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RideCancelActivity
import com.ixdator.triskel.boat.adapter.RideBookingListAdapterBoat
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

import org.json.JSONArray
import org.json.JSONObject

class OfferedRideDetailActivityBoat : AppCompatActivity(), CallBackInterface, OnMapReadyCallback, OfferedRideDetailsInterface {

    //region Objects
    var rideId: Int? = null
    /**
     * Reply 100 from the most recent details load. It stays null until the first successful reply
     * arrives.
     */
    var offeredListDataRespoonse: OfferedRideListDetailsModel? = null
    var offeredRideListDetailRouteAdapter: OfferedRideListDetailRouteAdapter? = null
    var rideBookingListAdapter: RideBookingListAdapterBoat? = null

    /**
     * Taken from the "ride_status" extra, with a default of 0. It is only used in onCreate, to
     * choose between the status banner and the action buttons.
     */
    var rideStatus: Int? = null //Ride status int
    var imvBackArrow: ImageView? = null
    var tvTitle: TextView? = null
    var rideAcivityResponse: RideActivityModel? = null
    var btnCancelRide: Button? = null
    var btnStartRide: Button? = null
    var rcvOfferedRidesRoute: RecyclerView? = null
    var rcvRideRequestList: RecyclerView? = null
    /**
     * Set to "my_ride_request" or "ride_request" from the "fromSource" extra. It stays null when
     * that extra holds some other value. It is passed on to the booking adapter.
     */
    var checkFromData: String? = null
    /**
     * The progress dialog shared by showProgressDialog, dismissProgress and the two error
     * callbacks. Each call to showProgressDialog replaces it.
     */
    var dialog: AlertDialog? = null
    var stepArra: JSONArray? = null
    /**
     * The decoded step polylines for plotMap. That method empties the list on each call, so lines
     * never pile up across redraws.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    private var mMap: GoogleMap? = null
    /**
     * These four coordinates come from the first and last stop in SetPlotValues. They stay null
     * until a reply with at least two stops has been handled.
     */
    private var pickUpLat: Double? = null
    private var pickUpLong: Double? = null
    private var destLat: Double? = null
    private var destLong: Double? = null
    /**
     * Holds only the middle stops, without the first and last. AddWayPoint turns them into the
     * directions waypoints.
     */
    private var pickupLocationsWayPoint: ArrayList<PickupLocation> = ArrayList()
    /**
     * The waypoint query built by AddWayPoint. For example, stops (1.5,2.5) and (3,4) give
     * "via:1.5,2.5|via:3,4|", including the trailing pipe.
     */
    var waypointValue: String = ""
    /**
     * Holds the reply's rideStatus as a string. Both the reply-100 handling and the Start button
     * compare it against "0" to "3".
     */
    private var currentrunningStatus: String = "0" //Status of current running ride
    //endregion

    override fun offeredRideDetails(ride_id: Int) {
        serviceCall()
    }

    override fun addcard() {
        showDialog()
        Log.e("tester", "testerrrr")
    }

    /**
     * Draws one marker at the pickup point and one at the destination, each with its own icon. All
     * four coordinates must already be set, because the !! operators throw on null.
     */
    private fun AddMarker() {
        val markerOptions1 = MarkerOptions()
            .position(LatLng(pickUpLat!!, pickUpLong!!))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_end_blue))
        mMap?.addMarker(markerOptions1)

        val markerOptions3 = MarkerOptions()
            .position(LatLng(destLat!!, destLong!!))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_blue))
        mMap?.addMarker(markerOptions3)
    }

    /**
     * Sends each reply to its handling by result code: 100 details, 200 directions, 101 start
     * ride, 103 payment token, 102 payment result. Any other code is only printed.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        println("enetrResponse:" + Gson().toJson(response))

        if (resultCode == 100) {
            // This cast assumes code 100 always carries the details model. Any other type throws
            // ClassCastException.
            offeredListDataRespoonse = response as OfferedRideListDetailsModel

            val status = offeredListDataRespoonse!!.message
            val sucess = offeredListDataRespoonse!!.success

            if (sucess == 1) {

                if (offeredListDataRespoonse!!.rides != null) {
                    // The route list shows every stop, including the first and the last, in reply
                    // order.
                    offeredRideListDetailRouteAdapter = OfferedRideListDetailRouteAdapter(offeredListDataRespoonse!!.rides.pickupLocations)
                    rcvOfferedRidesRoute?.adapter = offeredRideListDetailRouteAdapter

                    currentrunningStatus = offeredListDataRespoonse!!.rides.rideStatus.toString()

                    // For statuses 1 and 2 the Cancel button is hidden and Start is relabelled.
                    // Its click handler then calls startRideApicall directly.
                    if (currentrunningStatus == "1" || currentrunningStatus == "2") {
                        btnCancelRide!!.visibility = View.GONE
                        btnStartRide!!.text = "View ride"
                    } else if (currentrunningStatus == "0") //ride pending
                    {
                        // Evaluates to true when ride_start_alert is "0". A null ride_start_alert
                        // makes the chain null, so !! throws. The grey background here matches the
                        // Start handler, which only shows the pending-time alert in that case.
                        val ride_booking = offeredListDataRespoonse!!.rides?.ride_start_alert?.equals("0")!!

                        if (ride_booking) {
                            btnStartRide?.setBackgroundResource(R.drawable.capsule_button_shape_gray)
                        } else {
                            btnStartRide?.setBackgroundResource(R.drawable.capsule_button_shape)
                        }
                    } else if (currentrunningStatus == "3") {
                        val evntLayout = findViewById<LinearLayout>(R.id.evntLayout)
                        evntLayout?.visibility = View.GONE
                    }
                    // With bookings, the list is shown and the "no booking" text is hidden. With
                    // none, the reverse happens. A null rides object only shows the text.
                    if (offeredListDataRespoonse!!.rides.rideBooking.size != 0) {
                        rideBookingListAdapter = RideBookingListAdapterBoat(offeredListDataRespoonse!!.rides.rideBooking, this, this, checkFromData, offeredListDataRespoonse!!.rides.id)
                        rcvRideRequestList?.adapter = rideBookingListAdapter
                        rcvRideRequestList?.visibility = View.VISIBLE

                        findViewById<TextView>(R.id.tv_no_booking).visibility = View.GONE
                    } else {
                        rcvRideRequestList!!.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_no_booking).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_no_booking).visibility = View.VISIBLE
                }

                // With a single stop, SetPlotValues sets only the pickup. The destination keeps
                // its earlier value, which is null on the first load.
                if (offeredListDataRespoonse!!.rides != null && offeredListDataRespoonse!!.rides.pickupLocations.size > 0) {

                    Log.e("polylinedraw", "value SetPlotValues")
                    SetPlotValues(offeredListDataRespoonse!!.rides.pickupLocations)
                }
            } else {
                commonFunction().toast(this, status)
            }
        } else if (resultCode == 200) {
            // The directions body is not parsed here. The map is cleared and redrawn with markers
            // and a straight line, not the returned route.
            Log.e("polylinedraw", "value 200 result " + response)

            mMap?.clear()
            // Nothing is drawn if the map is not ready yet. A non-null destLat implies the pickup
            // is set too, because SetPlotValues fills index 0 before the last index.
            if (destLat != null && mMap != null) {
                AddMarker()
                addLines()
            }
            Log.e("polylinedraw", "value 200 result " + response)
            btnStartRide!!.isClickable = true
        } else if (resultCode == 101) { // start ride
            rideAcivityResponse = response as RideActivityModel

            val sucess = rideAcivityResponse!!.success

            if (sucess == 1) {
                commonFunction().toast(this, rideAcivityResponse!!.message)
                val intent = Intent(this, RideActivityBoat::class.java)
                intent.putExtra("ride_id", rideId.toString())
                startActivity(intent)
                finish()
            } else {
                commonFunction().toast(this, rideAcivityResponse!!.message)
            }
        } else if (resultCode == 103) {
            dismissProgress()
            var response = response.toString()
            var jsonObject = JSONObject(response)
            var message = jsonObject.getString("success")

            if (message == "1") {
                val dropInRequest: DropInRequest = DropInRequest()
                    .clientToken(jsonObject.getString("token"))
                dropInRequest.disableCard()
                startActivityForResult(dropInRequest.getIntent(this), 1000)
            }
        } else if (resultCode == 102) {
            dismissProgress()
            // Resetting the flag lets the next onResume reload the details again.
            commonFunction().setSharedPreferences(this, "api_flag", "false")
            var response = response.toString()
            var jsonObject = JSONObject(response)
            var message = jsonObject.getString("success")

            // Only failures produce a toast. A successful payment shows no message.
            if (message != "1") {
                commonFunction().toast(this, jsonObject.getString("message"))
            }
        }
    }

    /**
     * Runs after onCreate and on every return to this screen. onActivityResult runs before
     * onResume and sets api_flag to "true", so coming back from the drop-in skips the reload. A
     * missing preference is not "true", so the details still load.
     */
    override fun onResume() {
        super.onResume()

        var apicallflag = commonFunction().getSharedPreferences(this, "api_flag")
        if(apicallflag != "true"){
            serviceCall()
        }
    }

    /**
     * Draws a straight geodesic line from pickup to destination. It then fits the camera to both
     * points with 120 px padding. Every coordinate uses !!, so all four must be set.
     */
    fun addLines() {
        var pickUpLatLng = LatLng(pickUpLat!!, pickUpLong!!)
        var destLatLng = LatLng(destLat!!, destLong!!)

        mMap!!.addPolyline(
            PolylineOptions()
                .add(
                    pickUpLatLng,
                    destLatLng
                )
                .width(7f)
                .color(Color.BLUE)
                .geodesic(true)
        )
        val builder = LatLngBounds.Builder()
        val markerOptions1 = MarkerOptions()
            .position(LatLng(pickUpLat!!, pickUpLong!!))
        val markerOptions3 = MarkerOptions()
            .position(LatLng(destLat!!, destLong!!))
        builder.include(markerOptions1.position)
        builder.include(markerOptions3.position)
        val tLatLngBounds = builder.build()

        val tCameraUpdate = CameraUpdateFactory.newLatLngBounds(tLatLngBounds, 120)
        mMap!!.moveCamera(tCameraUpdate)
    }

    /**
     * Places a marker on each middle stop in pickupLocationsWayPoint, in list order.
     */
    fun AddStoppersMarker() {
        if (pickupLocationsWayPoint != null) {
            var index = 0
            for (pl in pickupLocationsWayPoint!!.indices) {
                index = pl
                val pickup = pickupLocationsWayPoint!![index]
                val markerOptions = MarkerOptions()
                    .position(LatLng(pickup.latitude.toDouble(), pickup.longitude.toDouble()))
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.ic_ico_end_location_2x
                        )
                    )
                mMap?.addMarker(markerOptions)
                if (index == pickupLocationsWayPoint!!.size - 1) {
                    break
                }
            }
        }
    }

    /**
     * Expects a Directions "steps" array in which each step has polyline.points. Each encoded
     * string is decoded with PolyUtil and drawn as its own green line. The camera first moves to
     * the destination at zoom 8, then jumps to the pickup-to-destination bounds, then animates to
     * those same bounds.
     */
    private fun plotMap(stepsArray: JSONArray) {
        path.clear()

        for (i in 0 until stepsArray.length()) {
            val encodedPolyline = stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")
            path.add(PolyUtil.decode(encodedPolyline))
        }

        for (i in 0 until path.size) {
            mMap!!.addPolyline(PolylineOptions().addAll(path[i]).color(Color.GREEN))
        }

        if (stepsArray != null) {
            Log.e("polylinedraw", "stepsArray not null")
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(destLat!!, destLong!!), 8.0f))
        }
        val builder = LatLngBounds.Builder()

        val markerOptions1 = MarkerOptions()
            .position(LatLng(pickUpLat!!, pickUpLong!!))

        val markerOptions3 = MarkerOptions()
            .position(LatLng(destLat!!, destLong!!))

        builder.include(markerOptions1.position)
        builder.include(markerOptions3.position)
        val tLatLngBounds = builder.build()
        val tCameraUpdate = CameraUpdateFactory.newLatLngBounds(tLatLngBounds, 120)
        mMap!!.moveCamera(tCameraUpdate)

        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 1000
        mMap!!.animateCamera(tCameraUpdate)
        AnimationSet(false).addAnimation(animation)
        Log.e("polylinedraw", "success draw")

    }

    /**
     * Splits the stops into the pickup (first), the destination (last) and the waypoints
     * (everything between). For example, stops A,B,C,D give pickup A, destination D and waypoints
     * [B,C], so the path goes through AddWayPoint. Two stops give no waypoints and call the
     * directions API directly. That direct path leaves waypointValue as it was.
     */
    private fun SetPlotValues(pickupLocations: List<PickupLocation>) {
        pickupLocationsWayPoint.clear()

        lateinit var pickup: PickupLocation
        var index = 0
        for (pl in pickupLocations.indices) {
            index = pl
            pickup = pickupLocations[index]

            if (index == 0) {
                pickUpLat = pickup.latitude.toDouble()
                pickUpLong = pickup.longitude.toDouble()
            } else if (index == pickupLocations.size - 1) {
                destLat = pickup.latitude.toDouble()
                destLong = pickup.longitude.toDouble()
            } else {
                pickupLocationsWayPoint.add(pickup)
            }

            if (index == pickupLocations.size - 1) {
                break
            }
        }

        if (pickupLocationsWayPoint.size > 0) {
            AddWayPoint()
        } else {
            CallDirectionApi()
        }
    }

    /**
     * Clears waypointValue, then appends one "via:lat,long|" per middle stop, using the stop
     * values exactly as stored. It always finishes by requesting directions.
     */
    private fun AddWayPoint() {

        waypointValue = ""
        if (pickupLocationsWayPoint != null) {
            if (!pickupLocationsWayPoint.isEmpty()) {
                if (pickupLocationsWayPoint.size > 0) {
                    var index = 0

                    for (pl in pickupLocationsWayPoint.indices) {
                        index = pl

                        var stripLat = pickupLocationsWayPoint[index].latitude
                        var stripLong = pickupLocationsWayPoint[index].longitude
                        waypointValue += "via:" + stripLat + "," + stripLong + "|"

                        if (index == pickupLocationsWayPoint.size - 1) {
                            break
                        }
                    }
                }
            }
        }
        CallDirectionApi()
    }

    /**
     * Sends the Directions request through ApiCall with result code 200. Any coordinate that is
     * still null appears in the URL as the text "null". The log line below leaves out the
     * waypoints and the key.
     */
    private fun CallDirectionApi() {

        Log.e("polylinedraw", "value CallDirectionApi")
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .polylinedraw(
                    ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "" +
                            "&destination=" + destLat + "," + destLong +
                            "&waypoints=" + waypointValue +
                            "&key=YOUR_GOOGLE_MAPS_API_KEY"
                ), 200
        )

        Log.e("polylinedraw", "value " + ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "" +
                "&destination=" + destLat + "," + destLong)
    }

    /**
     * Stores the map and applies the raw style. Any reply 200 that arrives before this point draws
     * nothing, because of the null check in handleResponse.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offered_ride_detail_boat)

        // toInt throws NumberFormatException if the stored id is not numeric. If the preference is
        // absent, rideId stays null.
        if (commonFunction().getSharedPreferences(this, "offered_list_ride_id") != null) {
            rideId = commonFunction().getSharedPreferences(this, "offered_list_ride_id")!!.toInt()
        }
        println("rideIdFromNotification" + rideId)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Statuses 2, 3 and 4 hide the buttons and show a fixed banner text. Any other value,
        // including the default 0, shows the buttons.
        rideStatus = intent.getIntExtra("ride_status", 0)

        if (rideStatus == 2) {
            findViewById<RelativeLayout>(R.id.llyt_buttons)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llyt_status)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ride_statuses)?.text = "Ride expired"
        } else if (rideStatus != null && rideStatus == 3) {
            findViewById<RelativeLayout>(R.id.llyt_buttons)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llyt_status)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ride_statuses)?.text = "Ride cancelled"
        } else if (rideStatus != null && rideStatus == 4) {
            findViewById<RelativeLayout>(R.id.llyt_buttons)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llyt_status)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ride_statuses)?.text = "Ride completed"
        } else {
            findViewById<RelativeLayout>(R.id.llyt_status)!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llyt_buttons)!!.visibility = View.VISIBLE
        }

        tvTitle = findViewById(R.id.tv_heading)
        tvTitle?.text = "Ride plan"
        tvTitle?.setTextColor(Color.parseColor("#4D4D4D"))

        imvBackArrow = findViewById(R.id.ivBackArrowImage)
        imvBackArrow?.setOnClickListener {
            finish()
        }

        btnCancelRide = findViewById(R.id.btn_offered_ride_details_cancel)
        btnStartRide = findViewById(R.id.btn_offered_ride_details_start_ride)
        btnStartRide!!.isClickable = false //by default start ride btn false

        rcvOfferedRidesRoute = findViewById(R.id.rcv_offered_ride_details_ride_rout)
        rcvOfferedRidesRoute?.layoutManager = LinearLayoutManager(this)

        rcvRideRequestList = findViewById(R.id.rcv_offered_ride_details_ride_booking)
        rcvRideRequestList?.layoutManager = LinearLayoutManager(this)

        // The "fromSource" extra decides both checkFromData here and which endpoint serviceCall
        // uses.
        if (intent.getStringExtra("fromSource") != null) {
            if (intent.getStringExtra("fromSource") == "my_ride_request") {
                checkFromData = "my_ride_request"
            }
        } else {
            checkFromData = "ride_request"
        }

        imvBackArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
        tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))

        // Opens the cancel screen with the driver-cancel flags and the ride id as a string.
        btnCancelRide?.setOnClickListener {
            val intent = Intent(this@OfferedRideDetailActivityBoat, RideCancelActivity::class.java)
            intent.putExtra("statuscheck", "DriverCancel_boat")
            intent.putExtra("CancelFlag", 1)
            intent.putExtra("ride_id", rideId.toString())
            startActivity(intent)
        }


        // Clearing the flag at creation means the first onResume always loads the details, even if
        // an earlier run left it set to "true".
        commonFunction().setSharedPreferences(this, "api_flag" , "false")
        btnStartRide?.setOnClickListener {
            // A tap before reply 100 has arrived does nothing, because the response is still null.
            if (offeredListDataRespoonse?.rides != null) {
                if (offeredListDataRespoonse!!.rides.rideBooking.size > 0) {

                    // For a pending ride: if ride_start_alert is "0", only the date and time are
                    // shown. Otherwise a confirmation showing time_pending appears before
                    // starting. Status 1 or 2 starts at once. Status 3 or any other value does
                    // nothing.
                    if (currentrunningStatus == "0") //ride pending
                    {
                        val ride_booking = offeredListDataRespoonse!!.rides?.ride_start_alert?.equals("0")!!

                        if (ride_booking) {
                            showAlertForshowTimePending(offeredListDataRespoonse?.rides?.ride_date, offeredListDataRespoonse?.rides?.ride_pickup_time)
                        } else {
                            showAlertForStart(offeredListDataRespoonse?.rides?.time_pending.toString())
                        }
                    } else if (currentrunningStatus == "1" || currentrunningStatus == "2") {
                        startRideApicall()
                    }

                } else {
                    commonFunction().toast(this, "Currently no bookings are available")
                }
            }
        }
    }


    /**
     * Only the Start button is visible, so the dialog closes either through Start, which then
     * starts the ride, or through the dialog's default Back or outside-tap cancel.
     */
    fun showAlertForStart(hour:String) {

        kotlin.run {
            val dialogBuilder = AlertDialog.Builder(this)
            var inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.add_boat_alert_layout, null)
            dialogBuilder.setView(dialogView)
            val alert = dialogBuilder.create()
            val showAlertText = dialogView.findViewById<TextView>(R.id.showAlertText)
            val book = dialogView.findViewById<Button>(R.id.ridereq_book_button_alert)
            val cancel = dialogView.findViewById<Button>(R.id.ridereq_cancel_button_alert)

            showAlertText.text = "Are you sure you wish to start this ride now as this is not due to start for another " + hour +" HOUR?"
            book.text = "Start"
            cancel.visibility = View.GONE

            book.setOnClickListener {
                alert.dismiss()
                startRideApicall()
            }

            cancel.setOnClickListener {
                alert.dismiss()
            }
            alert.show()
        }
    }

    /**
     * An information-only dialog whose OK button just dismisses it. Null values appear as "null"
     * in the text.
     */
    fun showAlertForshowTimePending(ride_date:String?, ride_pickup_time:String?) {

        kotlin.run {
            val alert = AlertDialog.Builder(this)
            var inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.start_ride_alert_time_pending_ayout_boat, null)
            alert.setView(dialogView)

            val dialog = alert.create()
            val showAlertText = dialogView.findViewById<TextView>(R.id.showAlertText)
            val book = dialogView.findViewById<Button>(R.id.button_alert_ok)

            showAlertText.text = "The ride will start on " + ride_date +" at "+ ride_pickup_time

            book.setOnClickListener {
               dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * The reply comes back to handleResponse with code 101.
     */
    private fun startRideApicall() {
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_start(rideId!!), 101
        )
    }

    //region CustomMethods
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            commonFunction().setSharedPreferences(this, "api_flag", "true")
            Log.e("requestCode:", ":" + resultCode.toString())
            Log.e("requestCode:", ":" + requestCode.toString())
            // A cancelled drop-in returns null data, so this throws and the catch absorbs it and
            // sets api_flag back to "false", so later resumes reload the details.
            val result: DropInResult = data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)!!
            Log.e("paymentMethodType", result.paymentMethodType.toString())
            // A missing nonce is sent as the string "null".
            payment_sent_to_server(result.paymentMethodNonce?.nonce.toString(), result.paymentMethodType.toString())
        } catch (exception: Exception) {
            commonFunction().setSharedPreferences(this, "api_flag", "false")
            exception.printStackTrace()
        }
    }

    /**
     * Opens the progress dialog. The reply-102 handling or an error callback closes it.
     */
    fun payment_sent_to_server(nonce: String, paymentMethod: String) {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).payment_sent_to_server(nonce, paymentMethod), 102
        )
    }

    /**
     * The "my_ride_request" source hides the buttons and asks the request-detail endpoint. Every
     * other case asks the offered-ride endpoint. Both reply under code 100.
     */
    fun serviceCall() {
        if (intent.getStringExtra("fromSource") != null) {
            if (intent.getStringExtra("fromSource") == "my_ride_request") {
                findViewById<RelativeLayout>(R.id.llyt_buttons)!!.visibility = View.GONE

                ApiCall.getInstance(this, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).my_ride_request_detail(rideId!!), 100
                )
            } else {
                ApiCall.getInstance(this, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).offered_ride_details(rideId!!), 100
                )
            }
        } else {
            ApiCall.getInstance(this, this).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).offered_ride_details(rideId!!), 100
            )
        }
    }

    /**
     * Builds a non-cancelable dialog with a transparent window, so the user can only wait until
     * dismissProgress or an error callback closes it.
     */
    fun showProgressDialog() {

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.progres_dialog_layout_boat)
        dialog = dialogBuilder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // Throws if showProgressDialog was never called, because the dialog is still null.
        dialog!!.dismiss()
    }

    /**
     * Its single button closes the dialog and opens PayementActivity.
     */
    fun showDialog() {

        kotlin.run {
            val dialogBuilder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.paypal_dilog, null)
            dialogBuilder.setView(dialogView)
            val alert = dialogBuilder.create()
            val btn_close = dialogView.findViewById<Button>(R.id.btn_paypal)
            val tv_activate_payment = dialogView.findViewById<TextView>(R.id.tv_activate_payment)

            btn_close.setBackgroundColor(ContextCompat.getColor(this, R.color.boat_blue_text))
            tv_activate_payment.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))

            btn_close.setOnClickListener {
                alert.dismiss()
                val intent = Intent(this, PayementActivity::class.java)
                startActivity(intent)
            }

            alert.show()
        }
    }

    /**
     * Shows progress and requests the client token. Reply 103 then opens the drop-in.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).gettoken(), 103
        )
    }

    /**
     * Only closes the progress dialog. No message is shown, and api_flag keeps its current value.
     */
    override fun ErrorMessage(errormessage: String) {
        dialog?.dismiss()
    }

    /**
     * Like ErrorMessage, it only closes the progress dialog, whatever the result code.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dialog?.dismiss()
    }

    //endregion
}
