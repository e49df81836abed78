/*
 * Shows the current user's ride requests as a list that is fetched again on every resume. onResume
 * calls myRequestListApiCall, which shows a blocking progress dialog, hides the empty-state layout
 * and sends get_ride_requests through ApiCall with this fragment as the callback. The result
 * returns through handleResponse, handleError or ErrorMessage, and each of them dismisses the
 * dialog first. handleResponse then either fills the list with a new adapter or shows the
 * empty-state layout and request button. The adapter calls back through RequestRidesInterface to
 * open a request's detail or cancel screen.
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
import com.ixdator.triskel.Adapter.MyRequestRideslistAdapter
import com.ixdator.triskel.Interfaces.RequestRidesInterface
import com.ixdator.triskel.ModelClass.MyRequestDataModel
import com.ixdator.triskel.ModelClass.MyRequestModel
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.ixdator.triskel.RideCancelActivity
import com.google.gson.Gson

class MyRidesRequestFragment() : Fragment(),
    CallBackInterface, RequestRidesInterface {
    /**
     * Set either by the secondary constructor or by onAttach when the host is a
     * RequestRideActivity; handleResponse and the request button read it, so both throw if neither
     * path assigned it.
     */
    lateinit var homeActivity: RequestRideActivity

    constructor(homeActivity: RequestRideActivity) : this() {
        this.homeActivity = homeActivity
    }

    /**
     * The framework recreates fragments with the no-argument constructor, so this re-supplies
     * homeActivity after such a recreation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
    }

    var rcvOfferRidesList: RecyclerView? = null
    var adapterOfferedRidesListAdapter: MyRequestRideslistAdapter? = null
    var llytNoOfferedRides: LinearLayout? = null
    var btnOfferARide: Button? = null
    var trasnportation_type_id: String? = null
    var lytFrameRequest: FrameLayout? = null
    /**
     * The one progress dialog: showProgressDialog replaces it and the response callbacks close it
     * through dismissProgress.
     */
    var dialog: AlertDialog? = null


    override fun <T> handleResponse(response: T, resultCode: Int) {
        // The dialog is closed before the attachment check, so it still goes away when the
        // fragment has been detached.
        dismissProgress()
        if (activity == null) return

        var lb_UserName = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
        if (lb_UserName != null) {
            lb_UserName.setText("My ride requests")
        }
        // Unchecked cast: any other response type throws ClassCastException here.
        var responselist: MyRequestDataModel = response as MyRequestDataModel;
        println("Myrequests123:" + Gson().toJson(response))
        // Only a success value of 1 shows data; any other value takes the else branch below.
        if (Integer.valueOf(responselist.success).equals(1)) {
            // Both branches do the same thing: a non-empty result always gets a new adapter built
            // from the new list, so a refresh replaces the old rows; an empty result hides the
            // frame but leaves any earlier adapter attached.
            if (adapterOfferedRidesListAdapter == null) {
                if (responselist.ride_requests.size==0){
                    // Requires the layout to contain lyFrameRequest, otherwise this throws a
                    // NullPointerException.
                    lytFrameRequest!!.visibility = View.GONE
                    if (llytNoOfferedRides != null) {
                        llytNoOfferedRides!!.setVisibility(View.VISIBLE)
                    }
                    if (btnOfferARide != null) {
                        btnOfferARide!!.setVisibility(View.VISIBLE)
                    }
                }else{
                    lytFrameRequest!!.visibility = View.VISIBLE
                    if (rcvOfferRidesList != null) {
                        rcvOfferRidesList!!.visibility = View.VISIBLE
                    }
                    // The adapter is given the response's list cast to MutableList, the host
                    // activity, and this fragment as its RequestRidesInterface.
                    adapterOfferedRidesListAdapter =
                        MyRequestRideslistAdapter(
                            responselist.ride_requests as MutableList<MyRequestModel>,
                            activity!!,true,this)
                    if (rcvOfferRidesList != null) {
                        rcvOfferRidesList!!.adapter = adapterOfferedRidesListAdapter
                    }
                }


            }else{
                if (responselist.ride_requests.size==0){
                    lytFrameRequest!!.visibility = View.GONE
                    if (llytNoOfferedRides != null) {
                        llytNoOfferedRides!!.setVisibility(View.VISIBLE)
                    }
                    if (btnOfferARide != null) {
                        btnOfferARide!!.setVisibility(View.VISIBLE)
                    }
                }else{
                    lytFrameRequest!!.visibility = View.VISIBLE
                    if (rcvOfferRidesList != null) {
                        rcvOfferRidesList!!.visibility = View.VISIBLE
                    }
                    adapterOfferedRidesListAdapter =
                        MyRequestRideslistAdapter(
                            responselist.ride_requests as MutableList<MyRequestModel>,
                            activity!!,true,this)
                    if (rcvOfferRidesList != null) {
                        rcvOfferRidesList!!.adapter = adapterOfferedRidesListAdapter
                    }
                }
            }
            // Stays null when every response so far has been empty, so the safe call skips it.
            adapterOfferedRidesListAdapter?.notifyDataSetChanged()
        } else {
            // Failure hides only the list itself; lytFrameRequest keeps whatever visibility it had
            // before.
            if (rcvOfferRidesList != null) {
                rcvOfferRidesList!!.visibility = View.GONE
            }
            if (llytNoOfferedRides != null) {
                llytNoOfferedRides!!.visibility = View.VISIBLE
            }
            if (btnOfferARide != null) {
                btnOfferARide!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requires an attached activity and a non-null error message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()

        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()

        commonFunction().toast(activity!!, errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.fragment_myrides_request, container, false)
        llytNoOfferedRides = rootView.findViewById(R.id.llyt_no_request_rides_here)
        btnOfferARide = rootView.findViewById(R.id.btn_add_a_request_ride)
        commonFunction().PrintLog("MessageMSg", "gggg")

        rcvOfferRidesList = rootView.findViewById(R.id.rcv_my_rides_request_list)
        if (rcvOfferRidesList != null) {
            // Lays the rows out vertically; a RecyclerView with no layout manager shows no rows.
            rcvOfferRidesList!!.layoutManager = LinearLayoutManager(activity)
        }

        lytFrameRequest=rootView.findViewById(R.id.lyFrameRequest)

        if (btnOfferARide != null) {
            btnOfferARide!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Replaces this screen inside fmlyt_container with a new RequestARideFragment
                    // that is bound to the same host activity.
                    setFragment(RequestARideFragment(homeActivity))
                }
            })
        }
        return rootView
    }

    /**
     * Not added to the back stack, so Back does not bring this fragment back through the fragment
     * manager.
     */
    private fun setFragment(fragment: Fragment) {
        val fragmentManager = activity!!.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fmlyt_container, fragment)
        fragmentTransaction.commit()
    }

    override fun onResume() {
        // Runs on every resume, so the list refreshes after the user returns from the detail or
        // cancel screens.
        myRequestListApiCall()
        super.onResume()
    }

    /**
     * This method is used to fetch the ride request list from the API.
     */
    private fun myRequestListApiCall() {
        showProgressDialog()

        if (llytNoOfferedRides != null) {
            llytNoOfferedRides!!.visibility = View.GONE
        }

        // Passes 100 as the result code; handleResponse does not read it.
        ApiCall.getInstance(
            this@MyRidesRequestFragment,
            activity
        ).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_requests(0),100)
    }

    fun showProgressDialog() {
        // Closes any earlier dialog so that repeated resumes do not stack dialogs.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // A transparent window background makes only the inflated progress layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // Must be preceded by showProgressDialog; if no dialog was ever created, this throws.
        dialog!!.dismiss()
    }

    override fun acceptRequest(i: Int, myRequestModel: MyRequestModel) {

    }

    override fun otherRequestNavigation(i: Int) {

    }

    /**
     * The value i goes to OfferedRideDetailActivity through the shared preference
     * "offered_list_ride_id", not as an intent extra; only the source tag travels in the intent.
     */
    override fun myRequestNaviagation(i: Int) {
        val intentObj = Intent(activity, OfferedRideDetailActivity::class.java)
        commonFunction().setSharedPreferences(
            activity!!,
            "offered_list_ride_id",
            i.toString()
        )
        intentObj.putExtra("fromSource", "my_ride_request")
        activity!!.startActivity(intentObj)
    }

    /**
     * Opens RideCancelActivity in requested mode, passing i as a string under the "booki_id"
     * extra.
     */
    override fun cancelRequest(i: Int) {
        val intentObj = Intent(activity, RideCancelActivity::class.java)
        intentObj.putExtra("statuscheck","isRequested")
        intentObj.putExtra("booki_id",i.toString())
        startActivity(intentObj)
    }
}
