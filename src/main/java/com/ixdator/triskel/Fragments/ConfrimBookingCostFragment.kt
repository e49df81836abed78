/*
 * Shows the cost breakdown for a ride booking in a fragment. The commuter count comes from the
 * fragment arguments, and the booking and pickup data come from shared preferences. The fragment
 * then requests the ride cost with request code 100 while a non-cancelable progress dialog is
 * shown. The reply arrives through the CallBackInterface methods, and each one closes the dialog
 * first. On success, the reply is saved back to shared preferences and written into the bound text
 * views. On failure or error, a toast is shown.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ConfirmBookingActivity
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.R
import com.google.gson.Gson

/**
 * Every view field is bound in onCreateView and stays null until then, so handleResponse can only
 * run after the view exists. commuterCount may be null, and commuterCountnew is its null-safe copy
 * that is sent to the API.
 */
class ConfrimBookingCostFragment() : Fragment(), CallBackInterface {
    var transportation_type_id_int: Int?=null
    var share_between: Int?=null
    var driver_user_id: Int?=null
    var d_id: Int?=null
    var tvVehicleRemoved: TextView?=null
    var tvMilesVehicles: TextView?=null
    var tvPointsNeeded: TextView?=null
    var tvMatrictonCo2: TextView?=null
    var tvTotalEchoPoints: TextView?=null
    var pickUpLocations: BookingPickupLocations?=null
    var bookingRideData: BookingRideDetails?=null
    var llytCommuter: LinearLayout?=null
    var tvCommuterCount: TextView?=null
    var commuterCount: Int?=null
    var tvMileCost: TextView?=null
    var tvCostPerMile: TextView?=null
    var tvCommissionText: TextView?=null
    var tvCommission: TextView?=null
    var tvShareBetweenText: TextView?=null
    var tvShare: TextView?=null
    var tvTotalNoPassengers: TextView?=null
    var tvTotalPayText: TextView?=null
    var tvTotalYouPayText: TextView?=null
    var tvTotalpay: TextView?=null
    var  rcvCommissions: RecyclerView?=null
    var tvTotalPayPerHead: TextView?=null
    var totalPayPerHead: Float?=null
    var dialog: AlertDialog?=null
    var commuterCountnew: Int?=null

    /**
     * Stores the count both in the field and in the arguments Bundle. If the system later
     * recreates the fragment through the no-argument constructor, onAttach can still restore the
     * value from the arguments.
     */
    constructor(commuterCount: Int?) : this() {
        this.commuterCount = commuterCount
        arguments = Bundle().apply { putSerializable("commuterCount", commuterCount) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers the value saved in the arguments. If the key is absent, it keeps whatever the
        // field already holds, which is null for a plain no-argument instance.
        commuterCount = arguments?.getSerializable("commuterCount") as Int? ?: commuterCount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_confrim_booking_cost, container, false)
        commonFunction().PrintLog("commuter_count_2",commuterCount.toString())
        // A null count becomes 0, so the non-null assertion in the API call always succeeds. For
        // example, a missing argument sends 0 commuter days.
        commuterCountnew = if(commuterCount==null){
            0
        }else{
            commuterCount
        }
        // Throws if the fragment is hosted by any activity other than ConfirmBookingActivity.
        val activity= activity as ConfirmBookingActivity
        activity.dataFetchingStatus(true)
        llytCommuter=view.findViewById(R.id.llyt_commuter)
        tvCommuterCount=view.findViewById(R.id.tv_commuter_days_count)
        tvMileCost =view.findViewById(R.id.tv_miles_cost)
        tvCostPerMile=view.findViewById(R.id.tv_cost_per_mile)
        tvCommissionText =view.findViewById(R.id.tv_trikel_text_commission)
        tvCommission =view.findViewById(R.id.tv_triskel_commission)
        tvShareBetweenText =view.findViewById(R.id.tv_share_between)
        tvShare =view.findViewById(R.id.tv_share_driver_passenger)
        tvTotalNoPassengers =view.findViewById(R.id.tv_total_number_of_passenger)
        tvTotalPayText =view.findViewById(R.id.tv_total_pay_text)
        tvTotalPayPerHead =view.findViewById(R.id.tv_total_pay_per_head)
        tvTotalYouPayText =view.findViewById(R.id.tv_total_you_pay_text)
        tvTotalpay =view.findViewById(R.id.tv_total_pay)
        rcvCommissions=view.findViewById(R.id.rcv_commission_points)
        tvVehicleRemoved =view.findViewById(R.id.tv_cost_vehicle_removed)
        tvMilesVehicles =view.findViewById(R.id.tv_miles_vechilces)
        tvPointsNeeded =view.findViewById(R.id.tv_cost_points_needed)
        tvMatrictonCo2 =view.findViewById(R.id.tv_cost_metric_co2)
        tvTotalEchoPoints =view.findViewById(R.id.tv_total_eco_points_earned)
        // get the data from shared preferences
        commonFunction().getSharedPreferences(activity, "transportation_type_id")
        val gson = Gson()
        val json_booking_ride_data = commonFunction().getSharedPreferences(activity, "booking_ride_data")
        bookingRideData = gson.fromJson(json_booking_ride_data, BookingRideDetails::class.java)
        // Runs only after all views are bound and the shared-preference data is loaded, so the
        // response handler has every text view available.
        setApiCall()


        return view
    }
    fun setApiCall() {
        // The API call needs a driver id, so the fragment must be attached when this runs.
        println("DriverIdInCost:${commonFunction().getSharedPreferences(activity!!,"driver_user_id")}")
        // Throws if "driver_user_id" is missing or not a whole number, and this happens before any
        // dialog is shown.
        d_id= commonFunction().getSharedPreferences(activity!!,"driver_user_id")!!.toInt()
        // get data from shared preferences of booking data
        val gson = Gson()
        val json_booking_ride_data = commonFunction().getSharedPreferences(activity!!, "booking_ride_data")
        val json_pickup_locations_booking = commonFunction().getSharedPreferences(activity!!, "pickup_location_data")
        // setApiCall parses the booking JSON again into this local value instead of using the
        // field filled in onCreateView.
        val bookingRideData: BookingRideDetails=gson.fromJson(json_booking_ride_data, BookingRideDetails::class.java)
        val pickup_locations_booking :BookingPickupLocations = gson.fromJson(json_pickup_locations_booking, BookingPickupLocations::class.java)
        // The list must not be empty, or indexing size minus 1 throws. For example, three stops
        // give size 3, and index 2 is the destination.
        val lastIndex = bookingRideData.pickup_locations_booking.size
        // the last booked location is the destination
        val lastItem = bookingRideData.pickup_locations_booking[lastIndex - 1]
        // A missing preference gives null here, and the non-null assertion in the request then
        // throws.
        transportation_type_id_int=commonFunction().getSharedPreferences(activity!!, "transportation_type_id")?.toInt()
        share_between=bookingRideData.seats
        println("ParamsInCost:${bookingRideData.changedSeats},${pickup_locations_booking.latitude.toString()},${pickup_locations_booking.longitude.toString()},${lastItem.latitude.toString()},${lastItem.longitude.toString()},${transportation_type_id_int!!},${share_between!!},${d_id!!}")
        // The dialog must be created before the request starts, because every callback dismisses
        // it through a non-null assertion.
        showProgressDialog()
        val callApi=ApiCall.getInstance(this,activity)
        val apiInterface= ApiCall.initApiCall(ApiCall.BaseUrl)
        // The request sends, in order: changed seats, pickup latitude and longitude, destination
        // latitude and longitude as doubles, transport type, ride seats, driver id, and commuter
        // days. The request code is 100.
        callApi.callApi(apiInterface.get_ridecost(bookingRideData.changedSeats,
            pickup_locations_booking.latitude!!,
            pickup_locations_booking.longitude!!,
            lastItem.latitude!!.toDouble(),
            lastItem.longitude!!.toDouble(),
            transportation_type_id_int!!,
            bookingRideData.ride_seats,
            d_id!!,
            commuterCountnew!!),100)
        commonFunction().PrintLog("Driver_user_id_in d_id",d_id.toString())
    }

    /**
     * The request code is not checked. Any response is assumed to be a ConfirmBookingCostModel,
     * and the cast throws for any other type.
     */
    override fun <T> handleResponse(response: T, code: Int) {
        dismissProgress()
        println("CostApiResult_before${Gson().toJson(response)}")
        val decodJson =response as ConfirmBookingCostModel
        if (decodJson.success == 1) {
            println("CostApiResult${Gson().toJson(response)}")
            // save the data in shared preferences
            val confirmBookingCostModel = Gson().toJson(response)
            // Saves the full successful reply as JSON so other screens can read it under the key
            // "ConfirmBookingCostModel".
            commonFunction().setSharedPreferences(activity!!, "ConfirmBookingCostModel", confirmBookingCostModel)
            // The commuter row is shown only when at least one day comes back. For example, a
            // reply of 5 shows "5 days", and a reply of 0 hides the row completely.
            if(decodJson.commuterDays.toInt() > 0) {
                llytCommuter?.visibility = View.VISIBLE
                tvCommuterCount?.text = "${decodJson.commuterDays.toInt()} days"
            }
            else{
                llytCommuter?.visibility = View.GONE
            }
            tvMileCost!!.text="${decodJson.travelledDistance} miles @ ${decodJson.costPerMile}p per mile"
            tvCostPerMile!!.text="£ ${decodJson.travelCost}"
            tvShareBetweenText!!.text="Share between driver and passengers (${decodJson.travelCost}/4)"
            tvShare!!.text="£ ${decodJson.shareBetweenCost}"
            tvCommissionText!!.text="Carpool commission (${decodJson.commissionRate})"
            tvCommission!!.text="£ ${decodJson.commissionAmount.toString()}"
            tvTotalNoPassengers!!.text= decodJson.passengers.toString()
            tvTotalPayText!!.text="Total pay per head (${decodJson.shareBetweenCost}+${decodJson.commissionAmount})"
            tvTotalPayPerHead!!.text="£ ${decodJson.totalPayPerHead}"
            commonFunction().PrintLog("PayPerHead","${totalPayPerHead}")
            tvTotalYouPayText!!.text="Total you pay"
            tvTotalpay!!.text="£ ${decodJson.totalRideCost}"
            tvVehicleRemoved!!.text=decodJson.vehicleRemoved
            // Chooses singular or plural from the text of vehicleRemoved. For example, "1" gives
            // "12 miles x 1 vehicle", and "2" gives "12 miles x 2 vehicles".
            if(decodJson.vehicleRemoved.equals("1")) {
                tvMilesVehicles!!.text = "${decodJson.travelledDistance} miles x ${decodJson.vehicleRemoved} vehicle"
            }else{
                tvMilesVehicles!!.text = "${decodJson.travelledDistance} miles x ${decodJson.vehicleRemoved} vehicles"
            }
            tvPointsNeeded!!.text=decodJson.pointsNeeded.toString()
            tvMatrictonCo2!!.text=decodJson.metricTons.toString()
            tvTotalEchoPoints!!.text=decodJson.ecoPointsEarned
        } else {
            // A reply whose success value is anything other than 1 shows only a generic toast, and
            // the views keep their layout defaults.
            commonFunction().toast(activity!!, "Fail")
        }
    }

    /**
     * Throws if the Throwable has no message, because of the non-null assertion.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!,errormessage)
    }
    /**
     * Builds a fresh dialog on each call and replaces the previous reference in dialog. A dialog
     * still open from an earlier call would then no longer be dismissed by dismissProgress.
     */
    fun showProgressDialog() {
        //Creating an alert dialog builder
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        //Making the dialog non-cancelable
        alertDialogBuilder.setCancelable(false)
        // Non-cancelable, so the user cannot close the spinner while the request is running. Only
        // a callback can close it.
        alertDialogBuilder.setView(R.layout.progres_dialog_layout)
        //Creating alert dialog
        dialog = alertDialogBuilder.create()
        //Setting transparent background to the alert dialog
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //Showing the alert dialog
        dialog!!.show()
    }
    /**
     * Requires showProgressDialog to have run first, because dialog is null until then and the
     * non-null assertion would throw.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
