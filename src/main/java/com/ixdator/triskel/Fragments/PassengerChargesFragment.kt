/*
 * Fetches the passenger's ride history from the API each time the fragment resumes, then shows it
 * in a list or shows an empty-state layout. onCreateView inflates the layout, binds the views and
 * reads the transportation type from shared preferences. onResume calls myRequestListApiCall,
 * which opens a modal progress dialog and sends the request with this fragment as the callback.
 * The reply comes back through handleResponse, handleError or ErrorMessage, and each of them first
 * closes the dialog. Because dismissProgress dereferences dialog with !!, showProgressDialog must
 * run before any callback arrives.
 */
package com.ixdator.triskel.Fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.HistorylistAdapter
import com.ixdator.triskel.ModelClass.HistoryNewModel.HistoryNewModel
import com.ixdator.triskel.R
import com.google.gson.Gson

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Shows the passenger's ride history.
 */
class PassengerChargesFragment : Fragment(), CallBackInterface {
    /**
     * Stays null until the first successful non-empty response. After that, each non-empty
     * response replaces it with a new adapter.
     */
    var historyListAdapter: HistorylistAdapter? = null
    var llytNoOfferedRides: LinearLayout? = null
    var btnOfferARide: Button? = null
    var rcvOfferRidesList: RecyclerView? = null
    var lytFrameRequest: FrameLayout? = null
    var heading: TextView? = null
    var dialog: AlertDialog? = null
    /**
     * Read once per view creation. Only the value "2" changes behaviour: it selects the boat
     * progress layout.
     */
    var trasnportation_type_id: String? = null
    /**
     * Passed unchanged into every HistorylistAdapter this fragment builds.
     */
    var user = "Passenger"

    /**
     * The response is cast to HistoryNewModel without a type check. The list is shown only when
     * success equals 1.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        val cancelModel = response as HistoryNewModel
        System.out.println("MyrequestsHistory:" + Gson().toJson(response))
        val message = cancelModel.message
        if (cancelModel.success.equals(1)) {
            // The rule is the same whether or not an adapter already exists. An empty history
            // hides the frame and shows the empty-state views. A non-empty history builds a fresh
            // adapter over cancelModel.history and attaches it.
            if (historyListAdapter == null) {
                if (cancelModel.history.size == 0) {
                    lytFrameRequest!!.visibility = View.GONE
                    if (llytNoOfferedRides != null)
                        llytNoOfferedRides!!.visibility = View.VISIBLE
                    if (btnOfferARide != null)
                        btnOfferARide!!.visibility = View.VISIBLE
                } else {
                    lytFrameRequest!!.visibility = View.VISIBLE
                    if (rcvOfferRidesList != null)
                        rcvOfferRidesList!!.visibility = View.VISIBLE
                    // getActivity()!! requires the fragment to still be attached when the response
                    // arrives.
                    historyListAdapter = HistorylistAdapter(cancelModel.history, getActivity()!!,user)
                    if (rcvOfferRidesList != null)
                        rcvOfferRidesList!!.adapter = historyListAdapter
                }
            } else {
                if (cancelModel.history.size == 0) {
                    lytFrameRequest!!.visibility = View.GONE
                    if (llytNoOfferedRides != null)
                        llytNoOfferedRides!!.visibility = View.VISIBLE
                    if (btnOfferARide != null)
                        btnOfferARide!!.visibility = View.VISIBLE
                } else {
                    lytFrameRequest!!.visibility = View.VISIBLE
                    if (rcvOfferRidesList != null)
                        rcvOfferRidesList!!.visibility = View.VISIBLE
                    historyListAdapter = HistorylistAdapter(cancelModel.history, getActivity()!!,user)
                    if (rcvOfferRidesList != null)
                        rcvOfferRidesList!!.adapter = historyListAdapter
                }
            }
            // When the history is empty, an adapter from an earlier load stays attached and is
            // still notified here.
            if (historyListAdapter != null) {
                historyListAdapter!!.notifyDataSetChanged()
            }
        } else {
            // On a non-success reply, lytFrameRequest keeps whatever visibility it had before.
            if (rcvOfferRidesList != null)
                rcvOfferRidesList!!.visibility = View.GONE
            if (llytNoOfferedRides != null)
                llytNoOfferedRides!!.visibility = View.VISIBLE
            if (btnOfferARide != null)
                btnOfferARide!!.visibility = View.VISIBLE
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(getActivity()!!, error.message!!)
    }

    /**
     * A second error path that receives a plain message string instead of a Throwable.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(getActivity()!!, errormessage)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_passmger_charges, container, false)
        // A change to this preference only takes effect the next time the view is created.
        trasnportation_type_id = commonFunction().getSharedPreferences(getActivity()!!, "transportation_type_id")
        llytNoOfferedRides = view.findViewById(R.id.llyt_no_history_here) as LinearLayout?

        commonFunction().PrintLog("MessageMSg", "gggg")
        rcvOfferRidesList = view.findViewById(R.id.rcv_history_list) as RecyclerView?
        rcvOfferRidesList?.layoutManager = LinearLayoutManager(getActivity())
        lytFrameRequest = view.findViewById(R.id.lyFrameHistory) as FrameLayout?
        heading = view.findViewById(R.id.tv_heading_new) as TextView?
        heading?.visibility = View.GONE
        btnOfferARide?.setOnClickListener() {


        }

        return view
    }

    private fun setFragment(fragment: Fragment) {
        val transaction = getActivity()!!.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fmlyt_container, fragment)
        transaction.commit()
    }

    /**
     * Reloading on every resume means returning to this screen always refetches the history. The
     * request starts before super.onResume runs.
     */
    override fun onResume() {
        myRequestListApiCall()
        super.onResume()
    }

    private fun myRequestListApiCall() {
        showProgressDialog()
        // The empty state is hidden while loading, so only the next response decides whether it
        // reappears.
        if (llytNoOfferedRides != null)
            llytNoOfferedRides!!.visibility = View.GONE
        val service = ApiCall.getInstance(this, getActivity())
        // Request code 100 comes back as resultCode, but the handlers above do not read it.
        service.callApi(ApiCall.initApiCall(ApiCall.BaseUrl).history_details_passeneger(), 100)

    }

    /**
     * Any earlier dialog is dismissed before being replaced, so at most one progress dialog is
     * open. The dialog cannot be cancelled and has a transparent window background.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(getActivity()!!)
        builder.setCancelable(false)
        // Transportation type "2" uses the boat progress layout
        if (trasnportation_type_id.equals("2")) {
            builder.setView(R.layout.progres_dialog_layout_boat)
        } else {
            builder.setView(R.layout.progres_dialog_layout)
        }
        dialog?.dismiss()
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Assumes showProgressDialog has already assigned dialog. Dismissing a dialog that is already
     * closed is allowed.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
