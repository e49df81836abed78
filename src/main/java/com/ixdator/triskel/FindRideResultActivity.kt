/*
 * Shows the results of a ride search. onCreate reads the search criteria from the launching intent
 * and the stored transportation type, then sends one search request. It shows a blocking progress
 * dialog first, and every callback (handleResponse, handleError, ErrorMessage) dismisses it. A
 * successful, non-empty result fills the list; an empty result or a failure closes the screen.
 * Tapping a row saves the ride to shared preferences and opens a car or boat driver-profile
 * screen, chosen by the same transportationId that sets the header colors.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.YourRidesListAdapter
import com.ixdator.triskel.Interfaces.DriverProfileInterface
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.boat.activity.DriverProfileDetailsActivityBoat
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as both the API callback and the row-click listener, so the adapter and ApiCall receive
 * this activity for both roles.
 */
class FindRideResultActivity : AppCompatActivity(), CallBackInterface, DriverProfileInterface {

    /**
     * Filled in onCreate with one object per selected special request, holding only its id. For
     * example, requests with ids 3 and 7 give [{"id":3},{"id":7}].
     */
    var specialRequestJsonArray = JSONArray()
    var special_request: JSONArray? = null
    var pickup_city: String? = null
    var dropoff_city: String? = null
    var pickup_lat: String? = null
    var pickup_lng: String? = null
    var dropoff_lat: String? = null
    var dropoff_lng: String? = null
    var no_of_seats: Int? = null
    var date: String? = null
    var pickup_time: String? = null
    /**
     * Stays "0" unless the intent carries femalesOnlyValue, so the search always sends a value for
     * this filter.
     */
    var femalesOnlyValue: String = "0"
    var transportation_type_id: Int? = null
    var tvTitle: TextView? = null
    var rcvFindRideResult: RecyclerView? = null
    /**
     * Holds the formatted trip date for the summary line. It stays null when no date extra
     * arrives, but in that case the summary view is hidden.
     */
    var output:String?=null
    /**
     * Raw stored type string, read in onCreate before any row can be tapped. "1" and "2" are the
     * values the code checks against.
     */
    var transportationId:String?=null

    /**
     * Created only once, on the first successful response that has rides. Later responses only
     * call notifyDataSetChanged on it.
     */
    var yourRidesListAdapter: YourRidesListAdapter? = null

    var findRideResultArrayList: ArrayList<Ride> = ArrayList()
    var specialRequestArrayList: ArrayList<SpecialRequest>? = null
    var dialog: AlertDialog? = null
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var tvDateAndPassengerCount: TextView? = null
    var llytDepart: LinearLayout? = null
    var llytGoing: LinearLayout? = null

    /**
     * An empty transportationId does nothing. "1" opens DriverProfileDetailsActivity and any other
     * value opens the boat version. Both branches write the same three preferences.
     */
    override fun onRowClick(rideData: Ride) {
        System.out.println("driverDat:" + Gson().toJson(rideData))

        if(!transportationId!!.isEmpty()){
            if(transportationId.equals("1")) {
                // The ride id is stored as the text of its integer value, for screens that read it
                // from shared preferences.
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity,
                    "driver_ride_id",
                    rideData.rideId.toInt().toString()
                )
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity, "booking_ride_data", ""
                )
                val json = Gson().toJson(rideData)
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity, "booking_ride_data",
                    json
                )
                val intent = Intent(
                    this@FindRideResultActivity,
                    DriverProfileDetailsActivity::class.java
                )
                // Resets the pickup-location flag to "0" each time a driver profile is opened from
                // this list.
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity,
                    "pickup_location_status",
                    "0"
                )
                // Also passes the ride as an extra, so Ride must be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("driver_profile_data", rideData)
                startActivity(intent)
            }else{
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity,
                    "driver_ride_id",
                    rideData.rideId.toInt().toString()
                )
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity, "booking_ride_data", ""
                )
                val json = Gson().toJson(rideData)
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity, "booking_ride_data",
                    json
                )
                val intent = Intent(
                    this@FindRideResultActivity,
                    DriverProfileDetailsActivityBoat::class.java
                )
                commonFunction().setSharedPreferences(
                    this@FindRideResultActivity,
                    "pickup_location_status",
                    "0"
                )
                intent.putExtra("driver_profile_data", rideData)
                startActivity(intent)
            }
        }
    }

    /**
     * The response is always cast to FindRideResultModel whatever the resultCode, since this
     * screen issues only the single request with code 100.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        System.out.println("FindResultResponse" + Gson().toJson(response))
        val findRideResultModel = response as FindRideResultModel
        val message = findRideResultModel.message
        val success = findRideResultModel.success
        // A null success counts as failure. In that case the screen closes and the server message
        // is toasted.
        if (success != null && success == 1) {

            if (yourRidesListAdapter == null) {
                val ride = Ride()
                // Zero rides closes the screen without any message.
                if (findRideResultModel.rides.size > 0) {
                    yourRidesListAdapter =
                        YourRidesListAdapter(
                            findRideResultModel.rides,
                            this@FindRideResultActivity,
                            this@FindRideResultActivity,pickup_city
                        )
                    rcvFindRideResult?.adapter = yourRidesListAdapter
                } else {
                    finish()
                }
            }
            yourRidesListAdapter?.notifyDataSetChanged()
        } else {
            finish()
            commonFunction().toast(this@FindRideResultActivity, message)
        }
    }

    /**
     * Handles failures raised while calling the API: hides the dialog and toasts the throwable's
     * message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this@FindRideResultActivity, error.message!!)
    }

    /**
     * Handles string error messages from the callback: hides the dialog and shows the text as a
     * toast.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@FindRideResultActivity, errormessage)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_ride_result)

        tvTitle = findViewById(R.id.tv_title)
        tvTitle?.setText("Search results")

        val ivBack = findViewById<View>(R.id.imv_back_arrow) as ImageView
        ivBack.setOnClickListener { view -> finish() }

        // Turns the header's message icon into a close button that also finishes the screen.
        val ivCancel = findViewById<View>(R.id.imv_message) as ImageView
        ivCancel.visibility = View.VISIBLE
        ivCancel.setImageResource(R.drawable.ic_close_green)

        ivCancel.setOnClickListener { view -> finish() }

        tvDepartingFrom = findViewById(R.id.tv_find_a_ride_result_departing_from)
        tvGoingTo = findViewById(R.id.tv_find_a_ride_result_going_to)
        tvDateAndPassengerCount = findViewById(R.id.tv_date_passenger_count)
        llytDepart = findViewById(R.id.llyt_depart)
        llytGoing = findViewById(R.id.llyt_going)

        transportationId = commonFunction().getSharedPreferences(this@FindRideResultActivity, "transportation_type_id")

        // Type "2" tints the close icon, back arrow and title boat blue. Any other value,
        // including empty, tints only the back arrow and title green, so the close icon keeps its
        // drawable's own color.
        if(!transportationId!!.isEmpty()){
            if(transportationId.equals("2")){
                ivCancel.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                ivBack.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
            }else{
                ivBack.setColorFilter(ContextCompat.getColor(this, R.color.green))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            }
        }else{
            ivBack.setColorFilter(ContextCompat.getColor(this, R.color.green))
            tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        // A missing pickup city hides the departure row. The missing drop-off city is handled the
        // same way below.
        if (intent.getStringExtra("pickup_city") != null){
            pickup_city = intent.getStringExtra("pickup_city")
        } else {
            llytDepart?.visibility = View.GONE
        }

        if (intent.getStringExtra("dropoff_city") != null){
            dropoff_city = intent.getStringExtra("dropoff_city")
        } else {
            llytGoing?.visibility = View.GONE
        }

        if (intent.getStringExtra("pickup_lat") != null) pickup_lat =
            intent.getStringExtra("pickup_lat")

        if (intent.getStringExtra("pickup_lng") != null) pickup_lng =
            intent.getStringExtra("pickup_lng")
        if (intent.getStringExtra("dropoff_lat") != null) dropoff_lat =
            intent.getStringExtra("dropoff_lat")
        if (intent.getStringExtra("dropoff_lng") != null) dropoff_lng =
            intent.getStringExtra("dropoff_lng")

        // The date arrives as day-month-year with dashes and is shown as the weekday name,
        // two-digit day and full month name, in the default locale. Input that does not match the
        // pattern makes parse throw.
        if (intent.getStringExtra("date") != null){
            this.date = intent.getStringExtra("date")
            val inputFormat = SimpleDateFormat("dd-MM-yyyy")
            val outputFormat = SimpleDateFormat("EEEE dd MMMM")
            // This local date hides the field. this.date keeps the raw string, which is what the
            // search request sends.
            val date = inputFormat.parse(this.date)
            output = outputFormat.format(date!!)

            commonFunction().PrintLog("ForDate", this.date!!)
        } else {
            tvDateAndPassengerCount?.visibility = View.GONE
        }

        intent.getIntExtra("no_of_seats", 0)
        // Defaults to 0 when absent. That value still goes to the API and shows as "0 passenger".
        no_of_seats = intent.getIntExtra("no_of_seats", 0)

        if (intent.getStringExtra("pickup_time") != null) pickup_time =
            intent.getStringExtra("pickup_time")


        if (intent.getStringExtra("femalesOnlyValue") != null) femalesOnlyValue =
            intent.getStringExtra("femalesOnlyValue")!!

        // Null when the extra is absent. The check below then leaves the JSON array empty.
        specialRequestArrayList =
            intent.getSerializableExtra("special_request") as java.util.ArrayList<SpecialRequest>?

        System.out.println("specialRequestArrayList" + Gson().toJson(specialRequestArrayList))

        if (specialRequestArrayList != null && specialRequestArrayList!!.size > 0) {
                for (i in specialRequestArrayList!!.indices){
                    val jsonObject = JSONObject()
                    jsonObject.put(
                        "id",
                        specialRequestArrayList!![i].id
                    )
                    specialRequestJsonArray.put(jsonObject)
                }
        }

        // Never null after this line; it is an empty array when no special requests were chosen,
        // which the request relies on.
        special_request = specialRequestJsonArray


        // An empty or non-numeric stored type searches cars (1), as the screen is styled for them.
        transportation_type_id = commonFunction().getSharedPreferences(
            this@FindRideResultActivity, "transportation_type_id"
        )?.toIntOrNull() ?: 1

        rcvFindRideResult = findViewById(R.id.rcv_find_ride_result)
        rcvFindRideResult?.layoutManager = LinearLayoutManager(this)


        commonFunction().PrintLog("param_specialrqstJSONARRAY", "" + specialRequestJsonArray.toString())

        // Must run before the API call, because each callback calls dismissProgress on this
        // dialog.
        showProgressDialog()

        // Passes this activity as the callback and tags the request with result code 100. The
        // result arrives later through handleResponse or one of the error methods.
        ApiCall.getInstance(
            this@FindRideResultActivity,
            this@FindRideResultActivity
        )
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .search_ride(pickup_city,dropoff_city,pickup_lat,pickup_lng,dropoff_lat,dropoff_lng,date,no_of_seats,pickup_time,special_request!!,transportation_type_id!!,femalesOnlyValue),
                100
            )

        // The summary texts are filled right after the request is sent, without waiting for the
        // response.
        tvDepartingFrom?.text = pickup_city
        tvGoingTo?.text = dropoff_city
        // More than one seat uses the plural. For example, 2 gives "…, 2 passengers", while 1 or 0
        // gives "passenger".
        if (no_of_seats!! > 1) {
            tvDateAndPassengerCount?.text =
                "" + output + ", " + no_of_seats + " passengers"
        } else {
            tvDateAndPassengerCount?.text =
                "" + output + ", " + no_of_seats + " passenger"
        }
    }

    /**
     * Builds a new dialog on each call that cannot be cancelled by the user, has a transparent
     * window and uses a custom layout, and stores it in dialog for dismissProgress.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this@FindRideResultActivity)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Relies on showProgressDialog having created the dialog. It closes only the most recently
     * created one.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
