/*
 * Loads the driver's bookable pickup locations from the server, lists them in a RecyclerView and
 * saves the chosen location for the next booking step. onCreateView inflates the view once, sets
 * up the list and calls performServiceCall. That call shows a blocking progress dialog, reads the
 * driver id from shared preferences and sends the confirm_booking request. ApiCall replies through
 * handleResponse, handleError or ErrorMessage, and each of these dismisses the shared dialog, so
 * showProgressDialog must run first. A selection rebuilds the list, signals ConfirmBookingActivity
 * and stores the ride details and chosen location as JSON.
 */
package com.ixdator.triskel.Fragments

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
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.ConfirmBookingsAdapter
import com.ixdator.triskel.ConfirmBookingActivity
import com.ixdator.triskel.Interfaces.ConfirmBookingInterface
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.ConfirmBookingModel
import com.ixdator.triskel.R
import com.google.gson.Gson

class ConfirmBookingPickupkFragment  : Fragment(), CallBackInterface,
    ConfirmBookingInterface {

    /**
     * Cached root view; once it is set, later onCreateView calls return it without inflating again
     * or sending another request.
     */
    var view1: View? = null
    /**
     * Stays 0 when the "driver_ride_id" preference is absent, and that 0 is then sent as the
     * request id.
     */
    var driverId: Int? = 0

    /**
     * The last response; onLocationSelection serializes its ride_details_booking, so a selection
     * needs a response to have arrived first.
     */
    var bookingModelData: ConfirmBookingModel? = null
    var dataRecyclerView: RecyclerView? = null
    var dialog: AlertDialog? = null
    var adapter: ConfirmBookingsAdapter? = null
    var listBookings: List<BookingPickupLocations>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The view is inflated only once and reused afterwards
        if (view1 == null) {
            // Inflate the layout for this fragment
            view1 = inflater.inflate(R.layout.fragment_confirm_booking_pickupk, container, false)


            // Runs before the request so the RecyclerView already has its layout manager when the
            // response sets the adapter.
            initialization(view1!!)

            performServiceCall()

            return view1
        } else {
            return view1

        }
    }


    fun initialization(view1: View)
    {
        dataRecyclerView = view1.findViewById(R.id.rcv_booking_pickup_locations)

        if (dataRecyclerView != null) {
            dataRecyclerView!!.setLayoutManager(LinearLayoutManager(activity!!))
        }
    }

    fun performServiceCall()
    {
        showProgressDialog()

        if(commonFunction().getSharedPreferences(activity!!, "driver_ride_id") != null)
        {
            // The stored string goes through toInt, so a non-numeric value throws here.
            driverId = commonFunction().getSharedPreferences(activity!!, "driver_ride_id")!!.toInt()
        }


        println("driverId:" + driverId)

        // The reply arrives later through the CallBackInterface methods, and 100 is passed as the
        // request's result code.
        ApiCall.getInstance(this, activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).confirm_booking(driverId!!), 100)

    }


    override fun <T> handleResponse(response: T, resultCode: Int) {

        // Unchecked cast; every response reaching this fragment is treated as a
        // ConfirmBookingModel.
        bookingModelData = response as ConfirmBookingModel

        var message = bookingModelData!!.message

        // Only a success value of 1 fills the list; any other value shows the server message.
        if(bookingModelData!!.success == 1)
        {
            // With no ride details the list stays empty, but the dialog is still dismissed below.
            if(bookingModelData!!.ride_details_booking != null)
            {

                val listData = bookingModelData!!.ride_details_booking!!.pickup_locations_booking

                listBookings = listData


                adapter = ConfirmBookingsAdapter(listData!!,this,context!!)
                if (dataRecyclerView != null) {
                    dataRecyclerView!!.setAdapter(adapter)
                }




            }

            dismissProgress()


        }
        else
        {
            commonFunction().toast(activity!!, message)
            dismissProgress()
        }
    }

    /**
     * Error paths close the dialog and show a message to the user.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        activity?.let { commonFunction().toast(it, "Unable to load pickup locations. Please try again.") }
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        activity?.let { commonFunction().toast(it, errormessage) }
    }

    /**
     * Reached through ConfirmBookingInterface, since this fragment is given to each adapter it
     * creates; mDataList is the list to redraw.
     */
    override fun onLocationSelection(
        mDataList: List<BookingPickupLocations>,
        bookingPickupLocations: BookingPickupLocations,
        position: Int
    ) {
        (activity as ConfirmBookingActivity).dataFetchingStatus(true)

         listBookings = mDataList

        adapter = ConfirmBookingsAdapter(mDataList!!,this,context!!)
        if (dataRecyclerView != null) {
            dataRecyclerView!!.setAdapter(adapter)
        }

        // A new adapter redraws from the top, so this keeps the selected row in view.
        dataRecyclerView!!.scrollToPosition(position)

        var myJson = Gson()

        var jsonData = myJson.toJson(bookingModelData!!.ride_details_booking)

        var pickupLocationsData = myJson.toJson(bookingPickupLocations)


        // These two keys are what ConfirmBookingSeatNumberFragment reads when its view is created.
        commonFunction().setSharedPreferences(activity!!,"booking_ride_data",jsonData)
        commonFunction().setSharedPreferences(activity!!,"pickup_location_data",pickupLocationsData)

    }

    /**
     * Each call replaces the dialog field, so dismissProgress can close only the newest dialog.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog!!.show()
    }

    fun dismissProgress() {
        // Throws if showProgressDialog has never run, because dialog is still null.
        dialog!!.dismiss()
    }

}
