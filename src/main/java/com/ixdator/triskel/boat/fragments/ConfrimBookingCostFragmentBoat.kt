/*
 * Shows the total cost of a boat booking. When the view is created, it tells the host
 * ConfirmBookingActivityBoat that data is being fetched and binds its text views. It then reads
 * the driver id, transportation type and JSON booking and pickup data from shared preferences and
 * requests the ride cost through ApiCall with request code 100. ApiCall answers through the
 * CallBackInterface methods. On success, handleResponse saves the response and shows the total. On
 * failure it shows 0 and a toast, and errors become toasts.
 */
package com.ixdator.triskel.boat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ConfirmBookingActivityBoat
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.model.ConfirmBookingCostModelBoat
import com.google.gson.Gson

class ConfrimBookingCostFragmentBoat : Fragment(), CallBackInterface {
    var tvTotalpay: TextView? = null
    var d_id: Int? = null
    var driver_user_id: Int? = null
    var totalPayPerHead: Float? = null
    var share_between: Int? = null
    var bookingRideData: BookingRideDetails? = null
    var pickUpLocations: BookingPickupLocations? = null
    var tvMileCost: TextView? = null
    var tvCostPerMile: TextView? = null
    var tvCommissionText: TextView? = null
    var tvCommission: TextView? = null
    var tvShareBetweenText: TextView? = null
    var tvShare: TextView? = null
    var tvTotalNoPassengers: TextView? = null
    var tvTotalPayPerHead: TextView? = null
    var tvTotalPayText: TextView? = null
    var tvTotalYouPayText: TextView? = null
    var rcvCommissions: RecyclerView? = null
    var tvVehicleRemoved: TextView? = null
    var tvMilesVehicles: TextView? = null
    var tvPointsNeeded: TextView? = null
    var tvMatrictonCo2: TextView? = null
    var tvTotalEchoPoints: TextView? = null

    var transportation_type_id_int: Int? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val myview = inflater.inflate(R.layout.fragment_confrim_booking_cost_boat, container, false)
        (activity as ConfirmBookingActivityBoat).dataFetchingStatus(true)

        // -------------------Declaration Layout-------------------
        tvMileCost = myview.findViewById(R.id.tv_miles_cost)
        tvCostPerMile = myview.findViewById(R.id.tv_cost_per_mile)
        tvCommissionText = myview.findViewById(R.id.tv_trikel_text_commission)
        tvCommission = myview.findViewById(R.id.tv_triskel_commission)
        tvShareBetweenText = myview.findViewById(R.id.tv_share_between)
        tvShare = myview.findViewById(R.id.tv_share_driver_passenger)
        tvTotalNoPassengers = myview.findViewById(R.id.tv_total_number_of_passenger)
        tvTotalPayText = myview.findViewById(R.id.tv_total_pay_text)
        tvTotalPayPerHead = myview.findViewById(R.id.tv_total_pay_per_head)
        tvTotalYouPayText = myview.findViewById(R.id.tv_total_you_pay_text)
        tvTotalpay = myview.findViewById(R.id.tv_total_pay)

        rcvCommissions = myview.findViewById(R.id.rcv_commission_points)
        tvVehicleRemoved = myview.findViewById(R.id.tv_cost_vehicle_removed)
        tvMilesVehicles = myview.findViewById(R.id.tv_miles_vechilces)
        tvPointsNeeded = myview.findViewById(R.id.tv_cost_points_needed)
        tvMatrictonCo2 = myview.findViewById(R.id.tv_cost_metric_co2)
        tvTotalEchoPoints = myview.findViewById(R.id.tv_total_eco_points_earned)


        // -------------------Calling Service-------------------
        commonFunction().getSharedPreferences(
            activity!!,
            "transportation_type_id"
        )
        var gson: Gson = Gson()
        // The field is filled here, but setApiCall parses the same preference again into its own
        // locals, so the request never reads this field.
        bookingRideData = gson.fromJson(
            commonFunction().getSharedPreferences(activity!!, "booking_ride_data"),
            BookingRideDetails::class.java
        )
        // This runs during onCreateView, so the fragment must be attached and the driver, booking
        // and pickup preferences must already be stored, or the !! and parsing calls throw.
        setApiCall()

        return myview
    }

    fun setApiCall() {
        println("DriverIdInCost:" + commonFunction().getSharedPreferences(activity!!, "driver_user_id"))
        // The preference must hold an integer string: null fails at !! and non-numeric text throws
        // NumberFormatException.
        d_id =
            commonFunction().getSharedPreferences(activity!!, "driver_user_id")!!
                .toInt()
        val gson = Gson()


        val strdata = commonFunction().getSharedPreferences(
            activity!!, "booking_ride_data"
        )


        val strPickUpData = commonFunction().getSharedPreferences(
            activity!!, "pickup_location_data"
        )


        // These are locals, separate from the bookingRideData and pickUpLocations fields;
        // pickUpLocations here shadows the field of the same name.
        val rideDetalss = gson.fromJson(strdata, BookingRideDetails::class.java)
        val pickUpLocations = gson.fromJson(strPickUpData, BookingPickupLocations::class.java)

        // the last booked stop is the destination
        val destinationLocation = rideDetalss.pickup_locations_booking.get(rideDetalss.pickup_locations_booking.size - 1)
        println("rideDetalss:" + Gson().toJson(rideDetalss))
        // A missing preference leaves this null through ?., but a non-numeric value still throws.
        transportation_type_id_int =
            commonFunction().getSharedPreferences(
                activity!!,
                "transportation_type_id"
            )?.toInt()

        // share_between takes the seats count, while the request sends changedSeats and ride_seats
        // instead.
        share_between = rideDetalss.seats

        // The origin is the location from pickup_location_data and the destination is the last
        // booked stop; 100 comes back as resultCode, which handleResponse does not check.
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_ridecostBoat(
                d_id!!,
                pickUpLocations.location_id,
                destinationLocation.location_id,
                rideDetalss.changedSeats,
                rideDetalss.ride_seats
            ),
            100
        )
        commonFunction().PrintLog("Driver_user_id_in d_id", d_id.toString())
    }

    override fun <T> handleResponse(response: T, resultCode: Int) {

        println("CostApiResult_before" + Gson().toJson(response))
        // Any response of another type throws ClassCastException here.
        val res = response as ConfirmBookingCostModelBoat
        if (res.success == 1) {
            println("CostApiResult" + Gson().toJson(response))
            // The whole successful response is kept as JSON under ConfirmBookingCostModel, not
            // just the total.
            commonFunction().setSharedPreferences(
                activity!!, "ConfirmBookingCostModel", Gson().toJson(response)
            )

            // A boat_total_ride_cost of 42.5 shows as "£ 42.5".
            tvTotalpay!!.text = "£ " + res.boat_total_ride_cost
        }else{
            // A failure shows a bare "0" without the pound sign, plus the server message.
            tvTotalpay!!.text = 0.toString()
            commonFunction().toast(activity!!, res.message)
        }
    }

    /**
     * Both !! throw: if the fragment has detached by the time the callback arrives, or if the
     * throwable carries no message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }
}
