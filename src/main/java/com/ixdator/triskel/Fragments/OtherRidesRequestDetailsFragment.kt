/*
 * Shows one ride's route and driver profile and lets the user start booking it. Each resume
 * fetches the ride details (request code 100), which fill the driver views and split the ride's
 * locations into pickup, destination and middle waypoints. Those points build a Google Directions
 * request (code 200), and its first route's steps are drawn as green polylines on the map. The
 * book button checks whether the user has a vehicle (code 102), then either opens the add-car and
 * licence dialogs or swaps in the booking fragment. All three request codes return through the
 * single handleResponse callback, sharing the coordinate fields and the progress dialog.
 */
package com.ixdator.triskel.Fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileRoutesAdapter
import com.ixdator.triskel.AddCarDetailsActivity
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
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

/**
 * ApiCall reports results through CallBackInterface: successes arrive in handleResponse with the
 * request code they were sent with, and failures go to handleError or ErrorMessage.
 */
class OtherRidesRequestDetailsFragment() : Fragment(),
    CallBackInterface {
    var ride_id: Int = 0
    lateinit var homeActivity: RequestRideActivity

    /**
     * Also puts ride_id into the arguments bundle, so an instance rebuilt through the no-argument
     * constructor can still recover it in onAttach.
     */
    @SuppressLint("ValidFragment")
    constructor(ride_id: Int, homeActivity: RequestRideActivity) : this() {
        this.ride_id = ride_id
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putInt("ride_id", ride_id) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Refreshes homeActivity from the attaching context, which is the only way it gets set
        // when the fragment is recreated without this constructor.
        if (context is RequestRideActivity) homeActivity = context
        // Bundle.getInt returns 0 for a missing key rather than null, so the field value is kept
        // only when there is no arguments bundle at all.
        ride_id = arguments?.getInt("ride_id") ?: ride_id
    }

    var booking_id: String? = null
    var table_status: String? = null
    var type: Int? = null
    var rcvDriverRoutes: RecyclerView? = null
    var driverProfileRoutesAdapter: DriverProfileRoutesAdapter? = null
    var imvDriverProfileImage: ImageView? = null
    var tvDriverEchoPint: TextView? = null
    var rbDriverRating: RatingBar? = null
    var progressBar: ProgressBar? = null
    var tvDriverEchoLevelPercentage: TextView? = null
    var tvDriverEchoLevelPercentage1: TextView? = null
    var imvYotiVerified:ImageView? = null
    /**
     * Holds the last code-100 response; the code-102 branch passes it to the booking fragment, so
     * booking relies on the details having loaded first.
     */
    var responseData: DriverRideRouteDetailsModel? = null
    /**
     * Set asynchronously in onMapReady; until then the route branch of handleResponse returns
     * early.
     */
    private var mMap: GoogleMap? = null

    /**
     * Filled by SetPlotValues from the first and last ride locations and read by the marker,
     * camera and directions-URL code.
     */
    private var pickUpLat: Double? = null
    private var pickUpLong: Double? = null
    private var destLat: Double? = null
    private var destLong: Double? = null
    /**
     * One decoded point list per Directions step, cleared and refilled on each plotMap call.
     */
    val path: MutableList<List<LatLng>> = ArrayList()
    /**
     * Locations between the first and last, used for the waypoints query parameter and the stop
     * markers.
     */
    private val pickupLocationsWayPoint = ArrayList<PickupLocation>()
    var waypointValue = ""

    var stepArra: JSONArray? = null
    var dialog: AlertDialog? = null
    /**
     * Adds the pickup marker and the green destination marker; it is called after mMap.clear(), so
     * the markers are redrawn for every route response.
     */
    private fun AddMarker() {
        val markerOptions1 = MarkerOptions().position(LatLng(pickUpLat!!, pickUpLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
        mMap?.addMarker(markerOptions1)

        val markerOptions3 = MarkerOptions().position(LatLng(destLat!!, destLong!!)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_green_3x))
        mMap?.addMarker(markerOptions3)
    }

    override fun <T> handleResponse(body: T, requestcode: Int) {

        // Code 100 carries the ride and driver details parsed into DriverRideRouteDetailsModel;
        // success must equal 1, and any other value or null shows the server message instead.
        if (requestcode == 100) {
            val driverRideRouteDetailsModel = body as DriverRideRouteDetailsModel
            responseData = driverRideRouteDetailsModel
            val message = driverRideRouteDetailsModel.message
            val success = driverRideRouteDetailsModel.success

            if (success != null && success == 1) {
                // Saves the driver's user id in shared preferences under "driver_user_id".
                commonFunction().setSharedPreferences(activity!!, "driver_user_id", driverRideRouteDetailsModel.userDetails!!.userId.toString())
                commonFunction().PrintLog("Driver_user_id_in Driver Profile Ride Fragment", driverRideRouteDetailsModel.userDetails!!.userId.toString())
                // The adapter gets the full pickupLocations list, including the first and last
                // points that become pickup and destination on the map.
                driverProfileRoutesAdapter = DriverProfileRoutesAdapter(driverRideRouteDetailsModel.rideDetails!!.pickupLocations, activity!!)
                if (rcvDriverRoutes != null) {
                    rcvDriverRoutes!!.adapter = driverProfileRoutesAdapter
                }
                Glide.with(this).load(driverRideRouteDetailsModel.userDetails!!.profileImage).apply(RequestOptions.circleCropTransform()).into(imvDriverProfileImage!!)

                // The driver's name replaces the host activity's toolbar title.
                homeActivity.findViewById<TextView>(R.id.tv_activity_title).text = driverRideRouteDetailsModel.userDetails!!.userName

                if (rbDriverRating != null) {
                    rbDriverRating!!.rating = driverRideRouteDetailsModel.userDetails!!.rating!!.toFloat()
                }

                if (progressBar != null) {
                    // toInt truncates the percentage, so 45.5 shows as 45 on the circular bar.
                    progressBar!!.progress = driverRideRouteDetailsModel.userDetails!!.percentage!!.toInt()
                }

                tvDriverEchoPint!!.text = driverRideRouteDetailsModel.userDetails!!.level.toString()


                // A yoti_verified value of 1 shows the badge and the second level label and hides
                // the first; any other value or null does the reverse, so exactly one label is
                // visible.
                if (driverRideRouteDetailsModel.userDetails!!.yoti_verified != null && driverRideRouteDetailsModel.userDetails!!.yoti_verified == 1) {
                    if (imvYotiVerified != null)
                        imvYotiVerified!!.visibility = View.VISIBLE
                    if (tvDriverEchoLevelPercentage != null)
                        tvDriverEchoLevelPercentage!!.visibility = View.GONE
                    if (tvDriverEchoLevelPercentage1 != null)
                        tvDriverEchoLevelPercentage1!!.visibility = View.VISIBLE
                } else {
                    if (imvYotiVerified != null)
                        imvYotiVerified!!.visibility = View.GONE
                    if (tvDriverEchoLevelPercentage != null)
                        tvDriverEchoLevelPercentage!!.visibility = View.VISIBLE
                    if (tvDriverEchoLevelPercentage1 != null)
                        tvDriverEchoLevelPercentage1!!.visibility = View.GONE
                }

                // Both labels get the same text. A zero percentage is written as "0%" instead of
                // Float.toString's "0.0"; for example, level 3 at 45.5 gives "Echo Level
                // 3(45.5%)", and level 3 at 0 gives "Echo Level 3(0%)".
                if (driverRideRouteDetailsModel.userDetails!!.percentage == 0f) {
                    if (tvDriverEchoLevelPercentage != null)
                        tvDriverEchoLevelPercentage!!.text = "Echo Level " + driverRideRouteDetailsModel.userDetails!!.level.toString() + "(0%)"
                    if (tvDriverEchoLevelPercentage1 != null)
                        tvDriverEchoLevelPercentage1!!.text = "Echo Level " + driverRideRouteDetailsModel.userDetails!!.level.toString() + "(0%)"
                } else {
                    if (tvDriverEchoLevelPercentage != null)
                        tvDriverEchoLevelPercentage!!.text = "Echo Level " + driverRideRouteDetailsModel.userDetails!!.level.toString() + "(" + driverRideRouteDetailsModel.userDetails!!.percentage.toString() + "%)"
                    if (tvDriverEchoLevelPercentage1 != null)
                        tvDriverEchoLevelPercentage1!!.text = "Echo Level " + driverRideRouteDetailsModel.userDetails!!.level.toString() + "(" + driverRideRouteDetailsModel.userDetails!!.percentage.toString() + "%)"
                }
                println("response_ride" + Gson().toJson(driverRideRouteDetailsModel.userDetails))

                // The route is only requested when the ride has at least one location.
                if (driverRideRouteDetailsModel.rideDetails!!.pickupLocations.size > 0) {
                    Log.e("polylinedraw", "value SetPlotValues")
                    SetPlotValues(driverRideRouteDetailsModel.rideDetails!!.pickupLocations)
                }
            } else {
                commonFunction().toast(activity!!, message)
            }
        }
        else if (requestcode == 200) {
            Log.e("polylinedraw", "value 200 result $body")
            dismissProgress()
            if (mMap == null) return
            // Clearing first removes the markers and polylines from any earlier response, because
            // each resume refetches and redraws the route.
            mMap!!.clear()
            AddMarker()
            AddStoppersMarker()
            val json: String = body.toString()
            val jsonObject = JSONObject(json)
            // getJSONArray throws JSONException if "routes" is missing; an empty array only shows
            // a toast.
            val jsonArray: JSONArray = jsonObject.getJSONArray("routes")
            if (jsonArray.length() == 0) {
                commonFunction().toast(activity!!, "No route found")
                return
            }
            // Only the first route and its first leg are read. Since every waypoint carries the
            // via: prefix, waypoints are pass-through points and do not split the route into extra
            // legs.
            val jsonObject1 = jsonArray.getJSONObject(0)
            val jsonArray1: JSONArray = jsonObject1.getJSONArray("legs")
            val jsonObject2 = jsonArray1.getJSONObject(0)
            stepArra = jsonObject2.getJSONArray("steps")
            Log.e("polylinedraw", "value 200 result $body")

            plotMap(stepArra!!)
        }
        else if(requestcode == 102){
            dismissProgress()
            val json: String = body.toString()
            val jsonObject = JSONObject(json)
            // vehicle_status is compared as a string: "0" opens the add-car dialog, and any other
            // value opens the booking screen.
            val vehicle_status = jsonObject.getString("vehicle_status")
            if (vehicle_status == "0") {
                showAlertAddCar()
            } else {
                val fragobj =
                    RequestRideBookCommonFragment(responseData!!, homeActivity!!, ride_id)
                setFragment(fragobj)
            }
        }
    }

    /**
     * Each middle stop gets the same icon as the pickup marker.
     */
    fun AddStoppersMarker() {
        if (pickupLocationsWayPoint.size > 0) {
            for (i in 0..pickupLocationsWayPoint!!.size - 1) {
                val data = pickupLocationsWayPoint!!.get(i)
                val markerOptions1 = MarkerOptions().position(LatLng(data.latitude.toDouble(), data.longitude.toDouble())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ico_end_location_2x))
                mMap?.addMarker(markerOptions1)
            }
        }

    }

    /**
     * Walks the Directions steps, draws them, then frames the pickup and destination.
     */
    private fun plotMap(stepsArray: JSONArray) {
        var i: Int
        path.clear()
        i = 0
        while (i < stepsArray.length()) {
            // Each step's polyline.points is an encoded polyline string, which PolyUtil decodes
            // into its list of LatLng points.
            path.add(PolyUtil.decode(stepsArray.getJSONObject(i).getJSONObject("polyline").getString("points")))
            i++
        }
        i = 0
        while (i < path.size) {
            mMap!!.addPolyline(PolylineOptions().addAll(path[i]).color(Color.GREEN))
            i++
        }

        if (stepsArray != null) {
            Log.e("polylinedraw", "stepsArray not null")
            // This zoom-8 view on the destination is replaced right away by the bounds update
            // below.
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(destLat!!, destLong!!), 8.0f))
        }
        // The bounds include only the pickup and destination, so waypoint markers outside that box
        // are not used for framing.
        val builder = LatLngBounds.Builder()
        val markerOptions1 = MarkerOptions().position(LatLng(pickUpLat!!, pickUpLong!!))
        val markerOptions3 = MarkerOptions().position(LatLng(destLat!!, destLong!!))
        builder.include(markerOptions1.position)
        builder.include(markerOptions3.position)
        val bounds = builder.build()
        // The 120-pixel padding keeps both end markers away from the map edges.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 120)
        mMap!!.moveCamera(cu)
        mMap!!.animateCamera(cu)

        Log.e("polylinedraw", "success draw")

    }

    /**
     * Splits the ordered locations. With four points A, B, C and D, A becomes the pickup, D the
     * destination, and B and C the waypoints. With two points there are no waypoints, and the
     * directions call is made directly.
     */
    private fun SetPlotValues(pickupLocations: List<PickupLocation>) {
        pickupLocationsWayPoint.clear()
        for (i in 0..pickupLocations.size - 1) {
            if (i == 0) {
                pickUpLat = pickupLocations.get(i).latitude.toDouble()
                pickUpLong = pickupLocations.get(i).longitude.toDouble()

            } else if (i == pickupLocations.size - 1) {
                destLat = pickupLocations.get(i).latitude.toDouble()
                destLong = pickupLocations.get(i).longitude.toDouble()

            } else {
                pickupLocationsWayPoint!!.add(pickupLocations.get(i))

            }
        }
        if (pickupLocationsWayPoint.size > 0) {
            AddWayPoint()

        } else {
            CallDirectionApi()
        }

    }

    /**
     * Builds the waypoints value by appending "via:lat,lng|" for each stop. Two stops give
     * "via:lat1,lng1|via:lat2,lng2|", ending with a separator.
     */
    private fun AddWayPoint() {
        waypointValue = ""
        if (pickupLocationsWayPoint.size > 0) {
            for (i in 0..pickupLocationsWayPoint.size - 1) {
                waypointValue += "via:" + pickupLocationsWayPoint.get(i).latitude + "," + pickupLocationsWayPoint.get(i).longitude + "|"
            }
        }

        CallDirectionApi()

    }

    /**
     * Shows the progress dialog, which the code-200 branch dismisses, or which the error callbacks
     * dismiss on failure.
     */
    private fun CallDirectionApi() {
        showProgressDialog()
        Log.e("polylinedraw", "value CallDirectionApi")
        // The URL sends origin and destination as "lat,lng" from the coordinate fields, plus the
        // waypoints string. The response returns with request code 200.
        ApiCall.getInstance(this, activity as Context)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).polylinedraw(ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "&destination=" + destLat + "," + destLong + "&waypoints=" + waypointValue + "&key=YOUR_GOOGLE_MAPS_API_KEY"), 200)
        // The logged URL leaves out the waypoints and key parameters.
        Log.e("polylinedraw", "value " + ApiCall.GoogleMapsUrl + "maps/api/directions/json?origin=" + pickUpLat + "," + pickUpLong + "&destination=" + destLat + "," + destLong)
    }

    /**
     * Both error paths dismiss the shared progress dialog if one exists, then show the message as
     * a toast.
     */
    override fun handleError(throwable: Throwable, requestcode: Int) {
        dialog?.dismiss()
        commonFunction().toast(activity!!, throwable.message!!)
    }

    override fun ErrorMessage(error: String) {
        dialog?.dismiss()
        commonFunction().toast(activity!!, error)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_othrrequest_detail_layout, container, false)
        // The status bar colour is only changed from Lollipop on, where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window!!.statusBarColor = resources.getColor(R.color.darkgreen)
        }
        // These three values are set on each view creation.
        type = 1
        booking_id = ""
        table_status = ""


        commonFunction().PrintLog("ride_id", "" + ride_id)


        rcvDriverRoutes = view.findViewById<RecyclerView>(R.id.rcvotherrequest_details_ride_rout)
        if (rcvDriverRoutes != null) {
            rcvDriverRoutes!!.layoutManager = LinearLayoutManager(activity)
        }
        // Restyles the host activity's header for this screen: dark green background, white back
        // arrow and title, a hidden divider line, and a close icon.
        homeActivity.findViewById<LinearLayout>(R.id.lyt_head).setBackgroundColor(resources.getColor(R.color.darkgreen))
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow).setImageResource(R.drawable.ic_arrow_left_white_24dp)
        var tvActivityTitle = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
        if (tvActivityTitle != null) {
            tvActivityTitle.setTextColor(resources.getColor(R.color.white))
        }
        homeActivity.findViewById<View>(R.id.view_line).visibility = View.GONE
        imvDriverProfileImage = view.findViewById(R.id.imv_driver_req_details_profile_image)
        tvDriverEchoPint = view.findViewById(R.id.tv_driver_req_echo_points)
        rbDriverRating = view.findViewById(R.id.rb_requestdetails_rating_bar)
        rbDriverRating!!.setLayoutParams(LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        progressBar = view.findViewById(R.id.circularProgressbar_riderequest)
        tvDriverEchoLevelPercentage = view.findViewById(R.id.tv_requestdetails_echo_level)
        tvDriverEchoLevelPercentage1 = view.findViewById(R.id.tv_confirm_await_driver_echo_level_percentage1)
        imvYotiVerified=view.findViewById(R.id.imv_yoti_verified)
        homeActivity.findViewById<ImageView>(R.id.imv_message).setImageResource(R.drawable.ic_close)

        // The map lives in a child fragment of this layout, so it is looked up through
        // childFragmentManager.
        val mapFragment = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                mMap = googleMap
                mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity as Context, R.raw.style_json))
            }
        })

        view.findViewById<Button>(R.id.req_ride_book_button).setOnClickListener {
            CheckVehicleAddedOrNot()
        }
        Log.e("servicecallchecking", "callRideService $ride_id")
        // The view has to hold focus for its key listener to receive the hardware back key.
        view.setFocusableInTouchMode(true)
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // On back-key release, a new RequestRideActivity is started instead of popping
                // this fragment, and the event is consumed.
                if (event.getAction() === KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    val objFrag = Intent(getContext(), RequestRideActivity::class.java)
                    startActivity(objFrag)

                    return true
                }
                return false
            }
        })

        // The header back arrow does the same as the hardware back key.
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow)
                .setOnClickListener {
                    val objFrag = Intent(getContext(), RequestRideActivity::class.java)
                    startActivity(objFrag)
                }
        return view
    }

    /**
     * Replaces whatever is in fmlyt_container without adding to the back stack, so back does not
     * return here through the fragment manager.
     */
    fun setFragment(objFrag: RequestRideBookCommonFragment) {
        var transaction = activity!!.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fmlyt_container, objFrag)
        transaction.commit()


    }

    override fun onResume() {
        // The details are requested on every resume, for example after returning from
        // AddCarDetailsActivity, and this triggers the redraw chain through code 100 and code 200.
        ApiCall.getInstance(this, activity as Context).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).request_ride_detail(ride_id), 100)

        super.onResume()
    }

    /**
     * The dialog is not cancelable, so it stays until dismissProgress runs. Each call creates a
     * new dialog after dismissing any previous one held in the field.
     */
    fun showProgressDialog() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder((context)!!)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The transparent window background leaves only the layout's own content visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * The book button leads to the licence and insurance confirmation, while cancel only closes
     * the dialog.
     */
    fun showAlertAddCar() {
        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.add_car_alert_layout, null)
        builder.setView(dialogView)
        val alert = builder.create()
        val btn_book = dialogView.findViewById<Button>(R.id.ridereq_book_button_alert)
        val btn_cancel = dialogView.findViewById<Button>(R.id.ridereq_cancel_button_alert)
        btn_book.setOnClickListener {
            alert.dismiss()
            showlicenseInsuranceAlert()
        }
        btn_cancel.setOnClickListener {
            alert.dismiss()
        }
        alert.show()
    }

    /**
     * All four boxes must be checked to continue to AddCarDetailsActivity. If any one is
     * unchecked, the same toast appears and the dialog stays open.
     */
    private fun showlicenseInsuranceAlert() {
        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.driving_licence_alert_layout, null)
        builder.setView(dialogView)

        val alert = builder.create()
        val cb18over = dialogView.findViewById<CheckBox>(R.id.cb_18_over)
        val cbLicense = dialogView.findViewById<CheckBox>(R.id.cb_license)
        val cbInsurance = dialogView.findViewById<CheckBox>(R.id.cb_insurance)
        val cbTermsCondition = dialogView.findViewById<CheckBox>(R.id.cb_terms_condition)

        // The click listener is attached only when the layout contains the continue button.
        if (dialogView.findViewById<Button>(R.id.btn_license_continue) != null) {
            dialogView.findViewById<Button>(R.id.btn_license_continue).setOnClickListener {
                if (cb18over?.isChecked!!) {
                    if (cbLicense?.isChecked!!) {
                        if (cbInsurance?.isChecked!!) {
                            if (cbTermsCondition?.isChecked!!) {
                                alert.dismiss()
                                val license_intennt = Intent(activity as Context, AddCarDetailsActivity::class.java)
                                activity!!.startActivity(license_intennt)
                            }
                            else{
                                commonFunction().toast(activity!!, "Please accept all the conditions to continue")
                            }
                        }
                        else{
                            commonFunction().toast(activity!!, "Please accept all the conditions to continue")
                        }
                    }
                    else{
                        commonFunction().toast(activity!!, "Please accept all the conditions to continue")
                    }
                }
                else{
                    commonFunction().toast(activity!!, "Please accept all the conditions to continue")
                }

            }
        }
        alert.show()
    }
    /**
     * Shows the progress dialog, which is dismissed in the 102 branch of handleResponse, or on an
     * error.
     */
    fun CheckVehicleAddedOrNot() {
        showProgressDialog()
        // The answer returns as request code 102, and handleResponse reads vehicle_status from it.
        ApiCall.getInstance(this, activity!!)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).vehicle_exist(), 102)
    }
}
