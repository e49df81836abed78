/*
 * Lists the user's offered rides in five sections and reloads them from the server each time the
 * fragment resumes. offeredRideListApiCall reads the stored transportation type, shows a blocking
 * progress dialog, and sends a request tagged 100 with this fragment as the callback.
 * handleResponse, handleError or ErrorMessage then closes the dialog and updates the screen.
 * handleResponse gives each non-empty ride category its own adapter and RecyclerView and hides the
 * empty sections; with no rides at all, it shows an empty-state panel with an offer button.
 * showProgressDialog and dismissProgress share the dialog field, and transportationId, read in
 * onCreateView, styles the button and is passed to every adapter.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.BookingRequestConfirmRidesListAdapter
import com.ixdator.triskel.Adapter.CancelledRidesListAdapter
import com.ixdator.triskel.Adapter.CompletedRidesListAdapter
import com.ixdator.triskel.Adapter.NoRequestAvailableRidesListAdapter
import com.ixdator.triskel.Adapter.OfferedRidesListAdapter
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.OfferedRidesListModel
import com.ixdator.triskel.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OfferedRidesFragment : Fragment(), CallBackInterface {
    /**
     * Each list holds one ride category of the response and sits inside the matching llyt section
     * below; handleResponse sets each section's visibility from the size of its category.
     */
    var rcvOfferRidesList: RecyclerView? = null
    var rcvBookingRequestConfirmRidesList: RecyclerView? = null
    var rcvNoRequestAvailable: RecyclerView? = null
    var rcvCompletedRides: RecyclerView? = null
    var rcvCancelledRides: RecyclerView? = null
    /**
     * On every successful response, a category that has items gets a new adapter instance. An
     * empty category keeps its previous adapter, but its section is hidden.
     */
    var adapterOfferedRidesListAdapter: OfferedRidesListAdapter? = null
    var bookingRequestConfirmRidesListAdapter: BookingRequestConfirmRidesListAdapter? = null
    var noRequestAvailableRidesListAdapter: NoRequestAvailableRidesListAdapter? = null
    var completedRidesListAdapter: CompletedRidesListAdapter? = null
    var cancelledRidesListAdapter: CancelledRidesListAdapter? = null
    /**
     * Read again from shared preferences before every request and parsed into the numeric id sent
     * to the server. transportationId, by contrast, is read once each time the view is created.
     */
    var trasnportation_type_id: String? = null
    /**
     * Empty-state panel, shown when the response has no rides in any category or when success is
     * not 1.
     */
    var llytNoOfferedRides: LinearLayout? = null
    var llytBookingRequestConfirmRidesList: LinearLayout? = null
    var llytActiveRidesList: LinearLayout? = null
    var llytNoRequestAvailable: LinearLayout? = null
    var llytCompletedRides: LinearLayout? = null
    var llytCancelledRides: LinearLayout? = null
    var btnOfferARide: Button? = null
    var imNoRides: ImageView? = null
    var tvNoride: TextView? = null
    var transportationId: String? = null
    var scroll_main: ScrollView? = null


    /**
     * Only OfferedRidesListModel results change the screen. Any other result type is ignored apart
     * from closing the progress dialog, and resultCode is never checked.
     */
    override fun <T> handleResponse(result: T, resultCode: Int) {
        dismissProgress()
        when (result) {
            is OfferedRidesListModel -> {
                result.message
                // A success value of 1 means the lists can be used; any other value shows the same
                // empty state as a response with no rides.
                when (result.success) {
                    1 -> {
                        // Example: if rides holds two entries and the other four lists are empty,
                        // the empty panel is hidden and scroll_main is shown, with only the active
                        // rides section visible inside it. This method makes the offer button
                        // visible but never hides it.
                        if (result.booking_request_confirm.size == 0 && result.rides.size == 0 && result.no_request_available.size == 0 && result.completed_rides.size == 0 && result.cancelled_rides.size == 0) {
                            llytNoOfferedRides?.visibility = View.VISIBLE
                            scroll_main?.visibility = View.GONE
                            btnOfferARide?.visibility = View.VISIBLE
                        } else {
                            llytNoOfferedRides?.visibility = View.GONE
                            scroll_main?.visibility = View.VISIBLE
                        }

                        // Each category is checked on its own, so any mix of sections can be
                        // visible at the same time.
                        if (result.booking_request_confirm.size == 0) {
                            llytBookingRequestConfirmRidesList?.visibility = View.GONE
                        } else {
                            llytBookingRequestConfirmRidesList?.visibility = View.VISIBLE
                            // activity!! throws if the fragment has been detached by the time the
                            // response arrives.
                            val recentTransactionsAdapter = BookingRequestConfirmRidesListAdapter(result.booking_request_confirm, activity!!,transportationId)
                            bookingRequestConfirmRidesListAdapter = recentTransactionsAdapter
                            val ti_adapter: RecyclerView.Adapter<*> = recentTransactionsAdapter
                            rcvBookingRequestConfirmRidesList?.adapter = ti_adapter
                        }

                        if (result.rides.size == 0) {
                            llytActiveRidesList?.visibility = View.GONE
                        } else {
                            llytActiveRidesList?.visibility = View.VISIBLE
                            val offeredRides = OfferedRidesListAdapter(result.rides, activity!!,transportationId)
                            adapterOfferedRidesListAdapter = offeredRides
                            val c_adapter: RecyclerView.Adapter<*> = offeredRides
                            rcvOfferRidesList?.adapter = c_adapter
                        }

                        if (result.no_request_available.size == 0) {
                            llytNoRequestAvailable?.visibility = View.GONE
                        } else {
                            llytNoRequestAvailable?.visibility = View.VISIBLE
                            val recentTransactionsAdapter = NoRequestAvailableRidesListAdapter(result.no_request_available, activity!!,transportationId)
                            noRequestAvailableRidesListAdapter = recentTransactionsAdapter
                            val ti_adapter: RecyclerView.Adapter<*> = recentTransactionsAdapter
                            rcvNoRequestAvailable?.adapter = ti_adapter
                        }

                        if (result.completed_rides.size == 0) {
                            llytCompletedRides?.visibility = View.GONE
                        } else {
                            llytCompletedRides?.visibility = View.VISIBLE
                            val completedRidesAdapter = CompletedRidesListAdapter(result.completed_rides, activity!!,transportationId)
                            completedRidesListAdapter = completedRidesAdapter
                            val ti_adapter: RecyclerView.Adapter<*> = completedRidesAdapter
                            rcvCompletedRides?.adapter = ti_adapter
                        }

                        if (result.cancelled_rides.size == 0) {
                            llytCancelledRides?.visibility = View.GONE
                        } else {
                            llytCancelledRides?.visibility = View.VISIBLE
                            val completedRidesAdapter = CancelledRidesListAdapter(result.cancelled_rides, activity!!,transportationId)
                            cancelledRidesListAdapter = completedRidesAdapter
                            val ti_adapter: RecyclerView.Adapter<*> = completedRidesAdapter
                            rcvCancelledRides?.adapter = ti_adapter
                        }

                    }
                    else -> {
                        llytNoOfferedRides?.visibility = View.VISIBLE
                        scroll_main?.visibility = View.GONE
                        btnOfferARide?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * If the Throwable's message is null, error.message!! throws before the toast is shown; the
     * dialog has already been closed by then.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity as Context,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity as Context,errormessage)
    }

    /**
     * Binds all views, gives each list a vertical LinearLayoutManager, and styles the offer button
     * from the stored transportation type. The lists stay empty until the request started in
     * onResume returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_offered_rides, container, false)
        // The casts are to nullable types, so an id missing from the layout leaves the field null,
        // and the safe calls elsewhere skip it.
        llytNoOfferedRides = view?.findViewById(R.id.llyt_no_offered_rides_here) as LinearLayout?
        llytBookingRequestConfirmRidesList = view?.findViewById(R.id.lyt_booking_request_to_confirm) as LinearLayout?
        llytActiveRidesList = view?.findViewById(R.id.lyt_active_rides) as LinearLayout?
        llytNoRequestAvailable = view?.findViewById(R.id.lyt_no_request_available) as LinearLayout?
        llytCompletedRides = view?.findViewById(R.id.lyt_completed_rides) as LinearLayout?
        llytCancelledRides = view?.findViewById(R.id.lyt_cancelled_rides) as LinearLayout?
        btnOfferARide = view?.findViewById(R.id.btn_offer_a_ride) as Button?
        imNoRides = view?.findViewById(R.id.iv_no_offered_rides) as ImageView?
        tvNoride = view?.findViewById(R.id.tv_noride) as TextView?

        commonFunction().PrintLog("MessageMSg","gggg")

        rcvOfferRidesList = view?.findViewById(R.id.rcv_offered_rides_list) as RecyclerView?
        rcvBookingRequestConfirmRidesList = view?.findViewById(R.id.rcv_booking_request_to_confirm_rides_list) as RecyclerView?
        rcvNoRequestAvailable = view?.findViewById(R.id.rcv_no_request_available_rides_list) as RecyclerView?
        rcvCompletedRides = view?.findViewById(R.id.rcv_completed_rides_list) as RecyclerView?
        rcvCancelledRides = view?.findViewById(R.id.rcv_cancelled_rides_list) as RecyclerView?
        rcvOfferRidesList?.layoutManager = LinearLayoutManager(activity as Context)
        rcvBookingRequestConfirmRidesList?.layoutManager = LinearLayoutManager(activity as Context)
        rcvNoRequestAvailable?.layoutManager = LinearLayoutManager(activity as Context)
        rcvCompletedRides?.layoutManager = LinearLayoutManager(activity as Context)
        rcvCancelledRides?.layoutManager = LinearLayoutManager(activity as Context)
        transportationId = commonFunction().getSharedPreferences(context!!, "transportation_type_id")
        scroll_main = view?.findViewById(R.id.scroll_main) as ScrollView?
        if (transportationId != null) {
            if (transportationId.equals("1")) {
                btnOfferARide!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
            } else {
                // Both !! calls require the layout to contain btn_offer_a_ride and
                // iv_no_offered_rides.
                btnOfferARide!!.setBackgroundResource(R.drawable.capsule_button_shape)
                imNoRides!!.setImageResource(R.drawable.boat_offer_ride_icon)
            }
        } else {
            btnOfferARide!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
        }

        // Closes the host activity and opens DashboardActivity in its place.
        btnOfferARide?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
                var intent = Intent(context, DashboardActivity::class.java)
                startActivity(intent)
            }
        })
        return view
    }

    /**
     * Sending the request here rather than in onCreateView refreshes the lists each time the user
     * comes back to this screen.
     */
    override fun onResume() {
        offeredRideListApiCall()
        super.onResume()
    }

    private fun offeredRideListApiCall() {
        trasnportation_type_id = commonFunction().getSharedPreferences(activity as Context, "transportation_type_id")
        // The stored transportation type must be present and numeric, e.g. "1"; a missing or
        // non-numeric value sends no request. The request is tagged with result code 100.
        val transportationTypeId = trasnportation_type_id?.toIntOrNull() ?: return
        // The dialog is shown only after the id parses, so an early return leaves no dialog open
        // and no callback pending.
        showProgressDialog();
        // Hides the empty panel while loading; handleResponse decides whether it appears again.
        llytNoOfferedRides?.visibility = View.GONE
        ApiCall.getInstance(this, activity as Context).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_offered_rides_list(transportationTypeId), 100)
    }

    /**
     * Null until the first call to showProgressDialog; every callback method closes it through
     * dismissProgress.
     */
    var dialog: AlertDialog? = null
    /**
     * Each call closes any earlier dialog before building a new one and storing it in dialog.
     */
    fun showProgressDialog() {
        dialog?.dismiss()
        val dialogBuilder = AlertDialog.Builder(activity as Context)
        // The dialog cannot be cancelled, so back presses and outside touches do not close it;
        // only dismissProgress does.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.progres_dialog_layout)
        dialog = dialogBuilder.create()
        // A transparent window background leaves only progres_dialog_layout visible, without the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Requires showProgressDialog to have run at least once, because dialog!! throws while dialog
     * is null. Calling it again on an already closed dialog does nothing.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
