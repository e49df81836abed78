/*
 * Loads the pickup stops of the driver's current boat ride, lets the user pick one, and saves that
 * choice to shared preferences. performServiceCall reads the driver ride id from shared
 * preferences, shows a blocking progress dialog and requests the booking. handleResponse or an
 * error callback closes that dialog. On success the stops feed a ConfirmBookingsAdapterBoat, which
 * reports taps to onLocationSelection through this fragment as its ConfirmBookingInterface. The
 * inflated view is cached in view1, so the request runs only the first time a view is created for
 * this instance.
 */
package com.ixdator.triskel.boat.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.google.gson.Gson
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.ConfirmBookingInterface
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.ConfirmBookingModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.ConfirmBookingsAdapterBoat

class ConfirmBookingPickupkFragmentBoat : Fragment(), CallBackInterface, ConfirmBookingInterface {
    /**
     * Reused by later onCreateView calls, so coming back to this fragment keeps the loaded list
     * and sends no new request.
     */
    var view1: View? = null
    var bookingModelData: ConfirmBookingModel? = null
    var adapter: ConfirmBookingsAdapterBoat? = null
    var listBookings: List<BookingPickupLocations>? = null
    var dataRecyclerView: RecyclerView? = null
    var dialog: AlertDialog? = null
    /**
     * Stays 0 when no driver_ride_id is stored, and the request is then sent with 0.
     */
    var driverId:Int?=0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return if (view1 == null) {
            view1 = inflater.inflate(R.layout.fragment_confirm_booking_pickupk, container, false)
            initialization(view1!!)
            performServiceCall()
            view1
        } else {
            view1
        }
    }


    fun initialization(view: View) {
        dataRecyclerView = view.findViewById(R.id.rcv_booking_pickup_locations)

        if (dataRecyclerView != null) {
            dataRecyclerView!!.layoutManager = LinearLayoutManager(activity!!)
        }


    }


    fun performServiceCall() {
        showProgressDialog()
        // A stored value that is not a whole number makes toInt throw NumberFormatException.
        if (commonFunction().getSharedPreferences(activity!!, "driver_ride_id")!=null){
            driverId=commonFunction().getSharedPreferences(activity!!, "driver_ride_id")!!.toInt()
        }

        println("driverId:$driverId")

        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).confirm_booking(driverId!!),
            100
        )
    }


    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {

        bookingModelData = response as ConfirmBookingModel
        val message = bookingModelData!!.message
        if (bookingModelData?.success == 1) {
            // A success without ride_details_booking still closes the dialog but leaves the list
            // as it was.
            if (bookingModelData?.ride_details_booking!=null){
                listBookings = bookingModelData?.ride_details_booking!!.pickup_locations_booking
                adapter = ConfirmBookingsAdapterBoat(
                    listBookings!!,
                    this,
                    context!!, bookingModelData?.ride_details_booking!!
                )
                if (dataRecyclerView!=null) dataRecyclerView!!.adapter = adapter

            }

            dismissProgress()


        } else {
            // Any success value other than 1 shows the server message and adds no list.
            commonFunction().toast(activity!!, message)
            dismissProgress()

        }

    }


    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // activity?.let skips the toast if the fragment is no longer attached.
        activity?.let { commonFunction().toast(it, "Unable to load pickup locations. Please try again.") }
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        activity?.let { commonFunction().toast(it, errormessage) }
    }


    override fun onLocationSelection(
        listBooking: List<BookingPickupLocations>,
        bookingLocation: BookingPickupLocations,
        position: Int,
    ) {
        // As the car version: the tapped stop becomes the pickup, and the list is redrawn.
        adapter = ConfirmBookingsAdapterBoat(listBooking, this, context!!, bookingModelData!!.ride_details_booking!!)
        // The rows are redrawn from the list the adapter passed in, with the same ride details as
        // the first load.
        dataRecyclerView?.adapter = adapter
        // The ride details and the chosen stop are both stored as JSON strings, under
        // booking_ride_data and pickup_location_data, and each tap overwrites them.
        commonFunction().setSharedPreferences(activity!!, "booking_ride_data", Gson().toJson(bookingModelData!!.ride_details_booking))
        commonFunction().setSharedPreferences(activity!!, "pickup_location_data", Gson().toJson(bookingLocation))
    }

    /**
     * Builds a new non-cancelable dialog on each call; dismissProgress closes only the latest one,
     * held in dialog.
     */
    fun showProgressDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout);
        dialog = builder.create();
        // A transparent window background lets only the dialog layout's own shape show.
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }


}
