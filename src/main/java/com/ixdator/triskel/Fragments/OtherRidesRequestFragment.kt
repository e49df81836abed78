/*
 * Shows the list of ride requests fetched from the server, with an empty-state panel when there
 * are none. It also lets the user open a request's details or start a new request by swapping the
 * fragment in the host's container. Each resume shows a progress dialog and sends the request with
 * result code 100. The outcome arrives through handleResponse, handleError or ErrorMessage, and
 * each of these closes that dialog. The view fields filled in onCreateView and the shared dialog
 * field are read by those callbacks, so the view must exist before a response is handled.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.gson.Gson

/**
 * Implements CallBackInterface to receive API results and RequestRidesInterface to receive row
 * actions from MyRequestRideslistAdapter.
 */
class OtherRidesRequestFragment() : Fragment(), CallBackInterface,
    RequestRidesInterface {
    /**
     * Assigned either by the secondary constructor or by onAttach, and read in onCreateView and
     * handleResponse; reading it before either assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeActivity: RequestRideActivity

    /**
     * The empty primary constructor stays available for the framework, which recreates fragments
     * without arguments; this one lets callers hand over the host activity directly.
     */
    constructor(homeActivity: RequestRideActivity) : this() {
        this.homeActivity = homeActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Overwrites homeActivity only when the attaching context really is a RequestRideActivity.
        if (context is RequestRideActivity) homeActivity = context
    }

    /**
     * Only one progress dialog is tracked at a time; showProgressDialog replaces it and
     * dismissProgress closes it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Remains null until the first successful response with at least one request.
     */
    var adapterOfferedRidesListAdapter: MyRequestRideslistAdapter? = null
    /**
     * Holds the id of the last request opened from this list.
     */
    var rideId: Int? = null
    var rcvOfferRidesList: RecyclerView? = null
    var trasnportation_type_id: String? = null
    var llytNoOfferedRides: LinearLayout? = null
    var btnOfferARide: Button? = null
    var lytFrameRequest :FrameLayout?=null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These lookups are stored in fields because handleResponse toggles their visibility
        // later.
        val view = inflater.inflate(R.layout.fragment_myrides_request, container, false)
        llytNoOfferedRides = view.findViewById(R.id.llyt_no_request_rides_here)
        btnOfferARide = view.findViewById(R.id.btn_add_a_request_ride)
        commonFunction().PrintLog("MessageMSg", "gggg")
        rcvOfferRidesList = view.findViewById(R.id.rcv_my_rides_request_list)
        rcvOfferRidesList?.layoutManager = LinearLayoutManager(activity)
        lytFrameRequest = view.findViewById<FrameLayout>(R.id.lyFrameRequest)
        btnOfferARide!!.visibility = View.VISIBLE
        btnOfferARide?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setFragment(RequestARideFragment(
                    homeActivity
                ))

            }

        })

        // The back arrow belongs to the host activity's layout, and clicking it finishes the whole
        // activity rather than popping a fragment.
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                homeActivity.finish()

            }

        })
        return view
    }


    /**
     * The list is requested on every resume, not only on creation, so it is fetched again each
     * time this fragment becomes active.
     */
    override fun onResume() {

        myRequestListApiCall()

        super.onResume()
    }


    /**
     * Replaces whatever occupies fmlyt_container. No back stack entry is added, so the fragment
     * manager cannot return here on Back.
     */
    private fun setFragment(fr: Fragment) {
        val fm = activity!!.supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fmlyt_container, fr)
        ft.commit()

    }

    /**
     * Hides the empty-state panel while loading so it does not show behind the progress dialog,
     * then calls get_ride_requests with the argument 1 and tags the call with result code 100.
     */
    private fun myRequestListApiCall() {
        showProgressDialog()
        if (llytNoOfferedRides != null) {
            llytNoOfferedRides!!.visibility = View.GONE
        }
        ApiCall.getInstance(this, activity)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_requests(1),
                100
            )
    }


    override fun myRequestNaviagation(rideId: Int) {

    }


    /**
     * Opens the details screen for the tapped ride and remembers its id.
     */
    override fun otherRequestNavigation(rideId: Int) {
        println("rideId:" + rideId)
        setFragment(
            OtherRidesRequestDetailsFragment(
                rideId, homeActivity
            )
        )
        this.rideId = rideId

    }

    /**
     * Accepting a request leads to the same details screen as tapping a row, keyed by id.
     */
    override fun acceptRequest(id: Int, myRequestModel: MyRequestModel) {
        setFragment(
            OtherRidesRequestDetailsFragment(
                id, homeActivity
            )
        )
        this.rideId = id
    }

    override fun cancelRequest(id: Int) {

    }

    /**
     * The response is cast unchecked to MyRequestDataModel, so any other type throws
     * ClassCastException. On success, each non-empty list builds a fresh adapter whether or not
     * one already existed. For example, a first response with 3 requests attaches a new adapter. A
     * later empty response then hides the frame but leaves that old adapter attached.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // The dialog is closed before this check, so it still goes away when the fragment has
        // already been detached.
        if (activity == null) return
        // The title view lives in the host activity, and the null check covers layouts without it.
        val tv_activity_title = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
        if(tv_activity_title !=null) {
            tv_activity_title.text = "Ride requests"
        }
        val model = response as MyRequestDataModel
        println("Myrequests:" + Gson().toJson(response));
        if (model.success == 1) {
            if (adapterOfferedRidesListAdapter == null) {
                if(model.ride_requests.size == 0) {
                    lytFrameRequest!!.visibility=View.GONE
                    val llytNoOfferedRides = llytNoOfferedRides
                    llytNoOfferedRides?.visibility = View.VISIBLE
                    btnOfferARide?.visibility = View.VISIBLE

                }else{
                    lytFrameRequest!!.visibility=View.VISIBLE
                    val rcvOfferRidesList = rcvOfferRidesList
                    rcvOfferRidesList?.visibility = View.VISIBLE
                    adapterOfferedRidesListAdapter = MyRequestRideslistAdapter(
                        model.ride_requests as MutableList<MyRequestModel>,
                        activity!!, false,this@OtherRidesRequestFragment
                    )
                    val rcvOfferRidesList1 = rcvOfferRidesList
                    rcvOfferRidesList1?.adapter = adapterOfferedRidesListAdapter

                }
            } else {
                if(model.ride_requests.size == 0) {
                    lytFrameRequest!!.visibility=View.GONE
                    val llytNoOfferedRides = llytNoOfferedRides
                    llytNoOfferedRides?.visibility = View.VISIBLE
                    btnOfferARide?.visibility = View.VISIBLE

                }else{
                    lytFrameRequest!!.visibility=View.VISIBLE
                    val rcvOfferRidesList = rcvOfferRidesList
                    rcvOfferRidesList?.visibility = View.VISIBLE
                    adapterOfferedRidesListAdapter = MyRequestRideslistAdapter(
                        model.ride_requests as MutableList<MyRequestModel>,
                        activity!!, false,this@OtherRidesRequestFragment
                    )
                    val rcvOfferRidesList1 = rcvOfferRidesList
                    rcvOfferRidesList1?.adapter = adapterOfferedRidesListAdapter

                }

            }
            // Runs for whichever adapter is current, including the old one when the new list is
            // empty.
            adapterOfferedRidesListAdapter?.notifyDataSetChanged()
        } else {
            lytFrameRequest!!.visibility=View.GONE
            val rcvOfferRidesList = rcvOfferRidesList
            rcvOfferRidesList?.visibility = View.GONE
            val llytNoOfferedRides = llytNoOfferedRides
            llytNoOfferedRides?.visibility = View.VISIBLE
            btnOfferARide?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the throwable's message as a toast after closing the progress dialog.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }

    fun getDialog(): AlertDialog? {
        return dialog
    }

    fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

    /**
     * Dismisses any previous dialog before creating a new one, so an earlier dialog does not stay
     * on screen. The dialog cannot be cancelled by the user, and its transparent window background
     * leaves only the custom layout visible.
     */
    fun showProgressDialog()
    {
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder!!.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog?.dismiss()
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable( ColorDrawable( Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Requires showProgressDialog to have run first; with dialog still null this throws
     * NullPointerException.
     */
    fun dismissProgress()
    {
        dialog!!.dismiss()
    }
}
