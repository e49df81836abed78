/*
 * Shows the results of a boat ride search. onCreate reads the search criteria from the launching
 * Intent and from shared preferences, tints the toolbar, and sends one search_ride_boat request
 * with request code 100. It then fills the header rows. handleResponse and handleError are this
 * activity's CallBackInterface methods: a successful response with rides builds the list adapter,
 * while an empty or failed one closes the screen. onRowClick saves the chosen ride to shared
 * preferences and opens DriverProfileDetailsActivityBoat. The fields are shared between onCreate
 * and these callbacks; for example, pickup_city is handed to the adapter.
 */
package com.ixdator.triskel.boat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.DriverProfileInterface
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.YourRidesListAdapterBoat
import com.google.gson.Gson

import java.io.Serializable
import java.text.SimpleDateFormat

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements both callback interfaces, so the activity itself can be passed as the receiver to
 * ApiCall and to the adapter.
 */
class FindRideResultActivityBoat : AppCompatActivity(), CallBackInterface, DriverProfileInterface {

    var tvTitle: TextView? = null
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var llytDepart: LinearLayout? = null
    var llytGoing: LinearLayout? = null
    var tvDateAndPassengerCount: TextView? = null
    /**
     * Holds the reformatted search date. It stays null when no "date" extra was given, and in that
     * case the date/passenger row is hidden.
     */
    var output: String? = null
    var pickup_city: String? = null
    var dropoff_city: String? = null
    var date: String? = null
    var pickup_time: String? = null
    var transportation_type_id: Int? = null
    var transportationId: String? = null
    var no_of_seats: Int? = null
    /**
     * The selected requests arrive as a Serializable extra; only their ids are copied into
     * specialRequestJsonArray.
     */
    var specialRequestArrayList: ArrayList<SpecialRequest>? = null
    var specialRequestJsonArray = JSONArray()
    /**
     * Points to the same array as specialRequestJsonArray, so it is an empty JSONArray when
     * nothing was selected.
     */
    var special_request: JSONArray? = null
    var yourRidesListAdapter: YourRidesListAdapterBoat? = null
    var rcvFindRideResult: RecyclerView? = null
    var pickup_lat: String? = null
    var pickup_lng: String? = null
    var dropoff_lat: String? = null
    var dropoff_lng: String? = null
    var findRideResultArrayList = ArrayList<Ride>()
    var pickupcity_id: String? = null
    var dropoffcity_id: String? = null

    /**
     * Casts the response to FindRideResultModel, so this relies on request 100 being the only call
     * made. The adapter is created only while it is null. A later successful response therefore
     * does not swap in its rides list; it only calls notifyDataSetChanged on the list already
     * bound.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        System.out.println("FindResultResponse" + Gson().toJson(response))
        val model = response as FindRideResultModel
        val msg = model.message
        when (model.success) {
            1 -> {
                if (yourRidesListAdapter == null) {
                    var searchResult = Ride()
                    // Example: 3 rides creates the adapter over that list; 0 rides takes the
                    // finish() branch.
                    if (model!!.rides!!.size > 0) {
                        yourRidesListAdapter =
                            YourRidesListAdapterBoat(
                                model!!.rides!!,
                                this,
                                this,
                                pickup_city
                            )
                        rcvFindRideResult?.adapter = yourRidesListAdapter
                    } else {
                        // An empty result closes the screen without any message.
                        finish()
                    }
                }
                if (yourRidesListAdapter != null)
                    yourRidesListAdapter!!.notifyDataSetChanged()
            }
            else -> {
                finish()
                commonFunction().toast(this@FindRideResultActivityBoat, msg)
            }
        }
    }

    /**
     * A transport or parsing failure only shows a toast; unlike a failed response, the screen
     * stays open.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(this@FindRideResultActivityBoat, error.message!!)
    }


    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(
            this@FindRideResultActivityBoat,
            errormessage
        )
    }

    /**
     * The ride id and the full ride as Gson JSON are stored under fixed preference keys, so the
     * next screens can read the selection back. The ride also travels as an Intent extra. The cast
     * to Serializable throws if Ride does not implement it.
     */
    override fun onRowClick(rideData: Ride) {

        System.out.println("driverDat:" + Gson().toJson(rideData))

        commonFunction().setSharedPreferences(this, "driver_ride_id", rideData.rideId!!.toString())

        // The key is blanked first, but it is overwritten three lines later, so its final value is
        // the ride JSON.
        commonFunction().setSharedPreferences(this, "booking_ride_data", "")


        val jsonRideData = Gson().toJson(rideData)

        commonFunction().setSharedPreferences(this, "booking_ride_data", jsonRideData)

        val intent = Intent(this, DriverProfileDetailsActivityBoat::class.java)
        // Resets pickup_location_status to "0" each time a ride is opened.
        commonFunction().setSharedPreferences(this, "pickup_location_status", "0")
        intent.putExtra("driver_profile_data", rideData as Serializable)
        startActivity(intent)

    }

    /**
     * Order matters here: the views and extras are read first, and the RecyclerView gets its
     * layout manager before the request is sent. The adapter is attached later, in handleResponse.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_ride_result)

        tvTitle = findViewById(R.id.toolbar_tv_title)
        tvTitle?.text = "Search results"
        val ivBack: ImageView? = findViewById(R.id.imv_back_arrow)
        ivBack!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()

            }
        })

        val ivRight: ImageView? = findViewById(R.id.imv_message)
        ivRight!!.visibility = View.VISIBLE
        ivRight!!.setImageResource(R.drawable.ic_close_green)


        ivRight!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        tvDepartingFrom = findViewById(R.id.tv_find_a_ride_result_departing_from)
        tvGoingTo = findViewById(R.id.tv_find_a_ride_result_going_to)
        tvDateAndPassengerCount = findViewById(R.id.tv_date_passenger_count)
        llytDepart = findViewById(R.id.llyt_depart)
        llytGoing = findViewById(R.id.llyt_going)


        // The same preference is parsed to an Int further down; here the raw string chooses the
        // colour scheme.
        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")

        if (transportationId!!.length != 0) {
            // Only the value "2" uses the boat blue tint, which also tints the close icon. Any
            // other value, or an empty one, tints only the back arrow and the title green.
            if ("2".equals(transportationId, false)) {

                ivRight!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                ivBack!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
            } else {
                ivBack!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            }
        } else {
            ivBack!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
            tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        // The city id is read only when the city name is present. Without a name, pickupcity_id
        // stays null and the request sends 0.
        if (intent.getStringExtra("pickup_city") != null) {

            pickup_city = intent.getStringExtra("pickup_city")
            pickupcity_id = intent.getStringExtra("pickup_city_id")

        } else {
            if (llytDepart != null)
                llytDepart!!.visibility = View.GONE
        }
        if (intent.getStringExtra("dropoff_city") != null) {
            dropoff_city = intent.getStringExtra("dropoff_city")

            dropoffcity_id = intent.getStringExtra("dropoff_city_id")

        } else {
            if (llytGoing != null)
                llytGoing!!.visibility = View.GONE
        }
        if (intent.getStringExtra("pickup_lat") != null) {
            pickup_lat = intent.getStringExtra("pickup_lat")

        }
        if (intent.getStringExtra("pickup_lng") != null) {
            pickup_lng = intent.getStringExtra("pickup_lng")

        }

        if (intent.getStringExtra("dropoff_lat") != null) {
            dropoff_lat = intent.getStringExtra("dropoff_lat")

        }
        if (intent.getStringExtra("dropoff_lng") != null) {
            dropoff_lng = intent.getStringExtra("dropoff_lng")

        }

        if (intent.getStringExtra("date") != null) {
            date = intent.getStringExtra("date")
            // Input must match dd-MM-yyyy; anything else makes parse throw. The output is the
            // weekday name, the day number and the full month name in the device's default locale.
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val sdf1 = SimpleDateFormat("EEEE dd MMMM")
            val date1 = sdf.parse(date)

            output = sdf1.format(date1!!)
            commonFunction().PrintLog("ForDate", date!!)

        } else {
            if (tvDateAndPassengerCount != null)
                tvDateAndPassengerCount!!.visibility = View.GONE
        }



        // A missing extra gives 0 seats.
        no_of_seats = intent.getIntExtra("no_of_seats", 0)

        no_of_seats = intent.getIntExtra("no_of_seats", 0)

        if (intent.getStringExtra("pickup_time") != null) {
            pickup_time = intent.getStringExtra("pickup_time")

        }

        // This is an unchecked cast. A missing extra gives null, which leaves the special request
        // array empty.
        specialRequestArrayList =
            intent.getSerializableExtra("special_request") as ArrayList<SpecialRequest>?

        System.out.println("specialRequestArrayList" + Gson().toJson(specialRequestArrayList))

        // Only the ids of the selected special requests are sent
        if (specialRequestArrayList != null) {
            // Each element becomes an object holding only its id, so every other field of
            // SpecialRequest is dropped.
            for (i in 0..(specialRequestArrayList!!.size - 1)) {
                var temp = JSONObject()

                temp.put("id", specialRequestArrayList!!.get(i).id)
                specialRequestJsonArray.put(temp)
            }
        }
        special_request = specialRequestJsonArray



        // The stored type should be numeric. An empty or non-numeric value gives null here.
        transportation_type_id =
            commonFunction().getSharedPreferences(this, "transportation_type_id")?.toIntOrNull()


        rcvFindRideResult = findViewById(R.id.rcv_find_ride_result)
        if (rcvFindRideResult != null) {
            rcvFindRideResult!!.layoutManager = LinearLayoutManager(this)
        }

        commonFunction().PrintLog("param_specialrqstJSONARRAY", specialRequestJsonArray.toString());
        // City ids are parsed with toInt: null becomes 0, and a non-numeric id throws
        // NumberFormatException. date and pickup_time may be null. Code 100 is passed as the
        // request code for this single call.
        ApiCall.getInstance(this@FindRideResultActivityBoat, this)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).search_ride_boat(
                    if (pickupcity_id != null) pickupcity_id!!.toInt() else 0,
                    if (dropoffcity_id != null) dropoffcity_id!!.toInt() else 0,
                    date,
                    no_of_seats,
                    pickup_time,
                    special_request
                ), 100
            )

        System.out.println("pickupCity;" + pickup_city)

        // An empty pickup city hides the depart row as well as a null one. The drop-off check
        // below only tests for null.
        if (pickup_city != null && pickup_city != "") {
            if (tvDepartingFrom != null)
                tvDepartingFrom!!.text = pickup_city
        } else
            llytDepart!!.visibility = View.GONE

        if (dropoff_city != null) {
            if (tvGoingTo != null)
                tvGoingTo!!.text = dropoff_city
        } else
            findViewById<LinearLayout>(R.id.llyt_going).visibility = View.
            GONE

        // Picks singular or plural: 2 seats gives "…, 2 passengers", while 1 or the default 0
        // gives "…, 1 passenger" or "…, 0 passenger".
        if (no_of_seats!! > 1) {
            if (tvDateAndPassengerCount != null)
                tvDateAndPassengerCount!!.text =
                    output + ", " + no_of_seats + " passengers"
        } else {
            if (tvDateAndPassengerCount != null)
                tvDateAndPassengerCount!!.text =
                    output + ", " + no_of_seats + " passenger"
        }
    }
}
