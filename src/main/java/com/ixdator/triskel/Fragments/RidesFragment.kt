/*
 * Shows the user's ride bookings in three sections (confirmed, awaiting confirmation, rejected),
 * or a no-rides panel when all three are empty. Each resume schedules a reload one second later.
 * getRideBookingsApiCall opens a blocking progress dialog and sends the saved transportation type
 * through ApiCall with result code 100. The reply arrives through the CallBackInterface methods,
 * each of which first dismisses that dialog. handleResponse then toggles section visibility and
 * attaches fresh adapters, while onPause cancels a reload that has not yet fired.
 */
package com.ixdator.triskel.Fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.AwaitingConfirmRidesListAdapter
import com.ixdator.triskel.Adapter.ConfirmedRideslistAdapter
import com.ixdator.triskel.Adapter.RejectedRideslistAdapter
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.ConfirmAndAwaitingRidesModel
import com.ixdator.triskel.R
import com.google.gson.Gson

class RidesFragment : Fragment(), CallBackInterface {
    var rlytNoRides: RelativeLayout? = null
    var rcv_your_confirmed_rides_list_wrap: RecyclerView? = null
    var rcv_your_awaiting_confirmation_rides_list_wrap: RecyclerView? = null
    var rcv_your_reject_rides_list_wrap: RecyclerView? = null
    var dialog: AlertDialog? = null
    var trasnportation_type_id: String? = null
    var scroll_main: ScrollView? = null

    var confirmedRideslistAdapter: ConfirmedRideslistAdapter? = null
    var awaitingConfirmRidesListAdapter: AwaitingConfirmRidesListAdapter? = null
    var rejectedRideListAdapter: RejectedRideslistAdapter? = null
    var transportationId: String? = null
    var btn_find_a_ride: Button? = null
    var lyt_confirmed_ride_wrap: LinearLayout? = null
    var lyt_awaiting_rides_wrap: LinearLayout? = null
    var lyt_reject_rides_wrap: LinearLayout? = null
    var norideImg: ImageView? = null
    /**
     * Constructed without an explicit Looper, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private val reloadHandler = Handler()
    /**
     * Kept in a field so onPause can remove the exact instance that onResume posted.
     */
    private val reloadRunnable = Runnable { getRideBookingsApiCall() }



    /**
     * Only a reply tagged 100 that is a ConfirmAndAwaitingRidesModel updates the screen. Any other
     * code or type still closes the dialog but leaves the views unchanged.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
       if(resultCode==100){
           if(response is ConfirmAndAwaitingRidesModel) {
               val response = response as ConfirmAndAwaitingRidesModel
               println("NewResponse" + Gson().toJson(response))

               println("confirmedBookingssize" + response!!.confirmedBookings.size)
               println("confirmedawaitingBookingssize" + response!!.awaitingBookings.size)

               var message: String? = response.message
               // When success is not 1, none of the sections are touched and the server's message
               // is shown as a toast instead.
               if (response.success.equals(1)) {

                   // The no-rides panel replaces the scroll view only when every list is empty.
                   // For example, counts 0/0/0 show the panel, while 0/2/0 show the scroll view
                   // with just the awaiting section visible.
                   if (response.confirmedBookings.size==0&&response.awaitingBookings.size==0&&response.rejectedBookings.size==0){
                       rlytNoRides?.visibility = View.VISIBLE

                       // transportationId is the value read in onCreateView, not the one read for
                       // the request. Type "2" swaps the placeholder to a boat drawable, and any
                       // other type keeps the layout's image.
                       if (transportationId.equals("2")) {
                           Glide.with(this).load(R.drawable.ic_directions_boat).into(norideImg!!)
                       }
                       scroll_main?.visibility =View.GONE
                   }else{
                       rlytNoRides?.visibility = View.GONE
                       scroll_main?.visibility =View.VISIBLE
                   }


                   // Each section's wrapper is shown or hidden on its own list size, independently
                   // of the other two.
                   if ( response!!.confirmedBookings.size==0){
                       lyt_confirmed_ride_wrap?.visibility=View.GONE
                   }else{
                       lyt_confirmed_ride_wrap?.visibility=View.VISIBLE
                       // A new adapter is built from each response that has confirmed
                       // bookings and replaces the adapter already attached.
                       run {
                           confirmedRideslistAdapter =
                               ConfirmedRideslistAdapter(
                                   response.confirmedBookings,
                                   activity!!
                               )
                           rcv_your_confirmed_rides_list_wrap?.adapter =
                               confirmedRideslistAdapter

                       }
                   }
                   if (  response.awaitingBookings.size==0){
                       lyt_awaiting_rides_wrap?.visibility=View.GONE
                   }
                   else{
                       lyt_awaiting_rides_wrap?.visibility=View.VISIBLE
                       run {
                           awaitingConfirmRidesListAdapter =
                               AwaitingConfirmRidesListAdapter(
                                   response.awaitingBookings,
                                   activity!!
                               )
                           rcv_your_awaiting_confirmation_rides_list_wrap?.adapter =
                               awaitingConfirmRidesListAdapter

                       }
                   }
                   if ( response.rejectedBookings.size==0){
                       lyt_reject_rides_wrap?.visibility=View.GONE
                   }else{
                       lyt_reject_rides_wrap?.visibility=View.VISIBLE
                       run {
                           rejectedRideListAdapter =
                               RejectedRideslistAdapter(
                                   response.rejectedBookings,
                                   activity!!
                               )
                           rcv_your_reject_rides_list_wrap?.adapter =
                               rejectedRideListAdapter

                       }
                   }

               }else{
                   // The !! means a failed reply must carry a message, or this line throws instead
                   // of showing a toast.
                   commonFunction().toast(activity!!,message!!)
               }
           }

       }}

    /**
     * Transport failures close the dialog and toast the throwable's message, which must be
     * non-null because of the !!.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!,error.message!!)
    }

    /**
     * This callback only closes the dialog; the message text is not shown anywhere.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
    }

    /**
     * Binds every view once and gives each list a vertical LinearLayoutManager. It also reads the
     * saved transportation type that picks the button style and the empty-state image.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_rides, container, false)
        rlytNoRides = view.findViewById(R.id.rlyt_no_rides) as RelativeLayout?
        rcv_your_confirmed_rides_list_wrap = view.findViewById(R.id.rcv_your_confirmed_rides_list_wrap) as RecyclerView?
        rcv_your_awaiting_confirmation_rides_list_wrap = view.findViewById(R.id.rcv_your_awaiting_confirmation_rides_list_wrap) as RecyclerView?
        rcv_your_reject_rides_list_wrap = view.findViewById(R.id.rcv_your_reject_rides_list_wrap) as RecyclerView?
        lyt_confirmed_ride_wrap = view.findViewById(R.id.lyt_confirmed_ride_wrap) as LinearLayout?
        lyt_awaiting_rides_wrap = view.findViewById(R.id.lyt_awaiting_rides_wrap) as LinearLayout?
        lyt_reject_rides_wrap = view.findViewById(R.id.lyt_reject_rides_wrap) as LinearLayout?
        scroll_main = view.findViewById(R.id.scroll_main) as ScrollView?
        rcv_your_confirmed_rides_list_wrap?.layoutManager = LinearLayoutManager(activity)
        rcv_your_awaiting_confirmation_rides_list_wrap?.layoutManager = LinearLayoutManager(activity)
        rcv_your_reject_rides_list_wrap?.layoutManager=LinearLayoutManager(activity)
        println("seatCountSettings:" + commonFunction().getSharedPreferences(context!!, "settings_count_seat"))
        transportationId =
            commonFunction().getSharedPreferences(context!!, "transportation_type_id")
        btn_find_a_ride = view.findViewById(R.id.btn_find_a_ride) as Button?
        norideImg=view.findViewById(R.id.iv_noride) as ImageView?
        if (transportationId != null) {
            if (transportationId.equals("1")) {
                btn_find_a_ride!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
            } else {
                btn_find_a_ride!!.setBackgroundResource(R.drawable.capsule_button_shape)
            }
        } else {
            btn_find_a_ride!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
        }
        // finish only marks the host activity to close, so startActivity still runs from it and
        // DashboardActivity opens in its place.
        btn_find_a_ride?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.finish()
                val intent = Intent(context, DashboardActivity::class.java)
                startActivity(intent)
            }
        })

        return view
    }
    override fun onResume() {
        // Reload the bookings a moment after the fragment comes back to the foreground
        reloadHandler.postDelayed(reloadRunnable, 1000)
        super.onResume()
    }

    override fun onPause() {
        // Without this removal, a reload queued less than a second before the pause would still
        // fire, opening a dialog and sending a request while the fragment is in the background.
        reloadHandler.removeCallbacks(reloadRunnable)
        super.onPause()
    }

    /**
     * The saved "transportation_type_id" is the request argument; an empty or non-numeric one asks
     * for car bookings (1). The request is tagged 100 so handleResponse can recognise the reply.
     */
    private fun getRideBookingsApiCall() {
        showProgressDialog()
        // The panel stays hidden while loading, and handleResponse shows it again only if all
        // lists come back empty.
        rlytNoRides?.visibility = View.GONE
        trasnportation_type_id =
            commonFunction().getSharedPreferences(activity!!, "transportation_type_id")
        // Passing this makes the fragment the callback for the reply, which arrives in
        // handleResponse, handleError or ErrorMessage.
        ApiCall.getInstance(this, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_bookings(trasnportation_type_id?.toIntOrNull() ?: 1)
                , 100
            )

    }

    fun showProgressDialog() {
        // Closes any earlier dialog first, so back-to-back reloads do not stack dialogs and the
        // field always holds the newest one.
        dialog?.dismiss()
        val dialogBuilder = AlertDialog.Builder(activity!!)
        dialogBuilder.setCancelable(false)
        // A layout resource id, passed to the setView overload that inflates it.
        val dialogView =
            R.layout.progres_dialog_layout
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        // The transparent window background leaves only the layout's own content visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress() {
        // Requires showProgressDialog to have run first, since dialog!! throws while the field is
        // still null.
        dialog!!.dismiss()}
}
