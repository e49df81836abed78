/*
 * Lists the upcoming rides for the saved transportation type, one page at a time. onResume resets
 * to page 1, clears the list and requests it. Each request shows a blocking progress dialog and
 * calls the API with code 100. The reply comes back to handleResponse, which appends the rides and
 * attaches the adapter on the first load or refreshes it later. Scrolling to the bottom increments
 * page and requests the next page while isLoading allows it. Tapping a row stores the ride in
 * shared preferences and opens a car or boat driver profile depending on the type id.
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
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.YourRidesListAdapter
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.DriverProfileDetailsActivity
import com.ixdator.triskel.Interfaces.DriverProfileInterface
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.DriverProfileDetailsActivityBoat
import com.google.gson.Gson

import java.io.Serializable

/**
 * Acts both as the callback for its own API requests and as the row-click listener handed to the
 * adapter.
 */
class AllUpcomingRidesFragment : Fragment(), CallBackInterface, DriverProfileInterface {

    var rcvFindRideResult: RecyclerView? = null
    var dialog: AlertDialog? = null
    var transportation_type_id:String? = null
    /**
     * The adapter is built on this same list, so appending here shows up only after
     * notifyDataSetChanged; onResume clears it before reloading.
     */
    var ridesArraylist:java.util.ArrayList<Ride>? = null
    var yourRidesListAdapter: YourRidesListAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Page number sent to the API: onResume resets it to 1, the scroll listener increments it, and
     * handleError decrements it but never below 1.
     */
    var page:Int = 1
    /**
     * Gates pagination: true only while another page may be requested. It is cleared when a
     * request starts and set again after a non-empty page arrives or the request errors.
     */
    var isLoading:Boolean = true
    /**
     * True until the first reply after onResume arrives. It decides whether a reply creates and
     * attaches a new adapter or only refreshes the existing one, and whether an empty or failed
     * reply swaps in the no-rides layout.
     */
    var firstloading:Boolean = true
    var rlytNoRide:RelativeLayout? = null
    var btnDashboar: Button? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_all_upcoming_rides, container, false)
        rlytNoRide=view.findViewById(R.id.rlyt_no_rides) as RelativeLayout?
        rcvFindRideResult = view.findViewById(R.id.rcv_find_ride_result) as RecyclerView?
        linearLayoutManager = LinearLayoutManager(activity)
        btnDashboar= view?.findViewById(R.id.btn_dashbpard) as Button?
        rcvFindRideResult?.setLayoutManager(linearLayoutManager)
        // Read each time the view is created; every request and onRowClick use it with !!, which
        // throws if it is null.
        transportation_type_id = commonFunction().getSharedPreferences(activity as Context,"transportation_type_id")
        ridesArraylist = ArrayList()
        btnDashboar?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                var intent = Intent(activity, DashboardActivity::class.java)
                startActivity(intent)
            }

        })
        rcvFindRideResult?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger loading the next page.
                if (dy > 0) //check for scroll down
                {
                    val visibleItemCount = linearLayoutManager!!.childCount
                    val totalItemCount = linearLayoutManager!!.itemCount
                    val pastVisiblesItems = linearLayoutManager!!.findFirstVisibleItemPosition()
                    if (isLoading) {
                        // Example: with 10 items, 4 visible children and the first visible at
                        // position 6, 4 + 6 >= 10, so the bottom is reached and page 2 is
                        // requested.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // Cleared before the request so further scroll events can't queue
                            // duplicate requests until the reply or error sets it again.
                            isLoading = false
                            page = page + 1
                            commonFunction().PrintLog("Pagination", "Last Item Wow !")
                            getAllUpComingRides(page)
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment rebuilds the list from page 1; firstloading = true makes
        // the next reply attach a fresh adapter.
        page = 1
        firstloading = true
        ridesArraylist?.clear()
        getAllUpComingRides(page)
    }

    override fun onRowClick(rideData: Ride) {

        println("driverDat:"+Gson().toJson(rideData))
        // Nothing happens for an empty type id; "1" opens the car profile screen and any other
        // value opens the boat screen.
        if (transportation_type_id!!.length!=0)
        {
            if (transportation_type_id!! == "1")
            {
                commonFunction().setSharedPreferences(activity as Context, "driver_ride_id", rideData.rideId.toString())
                // Both branches store the same keys: the ride id, and booking_ride_data blanked
                // and then overwritten with the ride as JSON.
                commonFunction().setSharedPreferences(activity as Context, "booking_ride_data", "")
                var value = Gson().toJson(rideData)
                commonFunction().setSharedPreferences(activity as Context, "booking_ride_data", value)
                val intent = Intent(activity, DriverProfileDetailsActivity::class.java)
                commonFunction().setSharedPreferences(activity as Context, "pickup_location_status", "0")
                // The ride is also passed directly in the intent as a Serializable extra.
                intent.putExtra("driver_profile_data", rideData as Serializable)
                startActivity(intent)
            }else
            {
                commonFunction().setSharedPreferences(activity as Context, "driver_ride_id", rideData.rideId.toString())
                commonFunction().setSharedPreferences(activity as Context, "booking_ride_data", "")
                var value = Gson().toJson(rideData)
                commonFunction().setSharedPreferences(activity as Context, "booking_ride_data", value)
                val intent = Intent(activity, DriverProfileDetailsActivityBoat::class.java)
                commonFunction().setSharedPreferences(activity as Context, "pickup_location_status", "0")
                intent.putExtra("driver_profile_data", rideData as Serializable)
                startActivity(intent)
            }

        }
    }

    override fun<T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        println("FindResultResponse"+Gson().toJson(response))
        // The cast assumes the reply is a FindRideResultModel; 100 is the only request code this
        // fragment sends.
        var FindRideResultModel:FindRideResultModel = response as FindRideResultModel
        FindRideResultModel.message

        if (FindRideResultModel.success!=null && FindRideResultModel.success == 1)
        {
            // A non-empty page re-enables pagination; an empty page stops it and, on the first
            // load, shows the no-rides layout instead.
            if (FindRideResultModel.rides.size >0)
            {
                isLoading = true
                ridesArraylist?.addAll(FindRideResultModel.rides)
                rcvFindRideResult?.visibility = View.VISIBLE
                rlytNoRide?.visibility = View.GONE
                if (firstloading)
                {
                    firstloading=false
                    // The adapter keeps a reference to ridesArraylist, so later pages need only
                    // notifyDataSetChanged.
                    yourRidesListAdapter = YourRidesListAdapter(ridesArraylist!!, activity!!, this,null)
                    rcvFindRideResult?.adapter=yourRidesListAdapter
                }else
                {
                    yourRidesListAdapter?.notifyDataSetChanged()
                }


            }else
            {
                if (firstloading)
                {
                    rcvFindRideResult?.visibility = View.GONE
                    rlytNoRide?.visibility = View.VISIBLE
                }
                // No more rides, so scrolling stops requesting further pages.
                isLoading = false
                firstloading=false
            }
        }else
        {
            // A missing or non-1 success flag also stops pagination but leaves firstloading
            // unchanged, so a later successful reply still creates the adapter.
            if (firstloading)
            {
                rcvFindRideResult?.visibility = View.GONE
                rlytNoRide?.visibility = View.VISIBLE
            }
            isLoading = false
        }
    }

    /**
     * Errors close the progress dialog and step back to the page that failed so it can be
     * requested again, and no message is shown.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        if (page > 1) page = page - 1
        isLoading = true
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
    }

    fun getAllUpComingRides(page:Int)
    {
        // Each request opens a new non-cancelable dialog and stores it in dialog; the reply or
        // error closes the latest one.
        showProgressDialog()
        commonFunction().PrintLog("pagenumber",page.toString())
        // The request sends the field page rather than the parameter, so callers set the field
        // first, as onResume and the scroll listener do.
        ApiCall.getInstance(this, activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_upcoming_rides(transportation_type_id!!,this.page), 100)
    }

    fun showProgressDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity as Context)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {

        // Relies on showProgressDialog having set dialog before any reply or error arrives; !!
        // throws otherwise.
        dialog!!.dismiss()
    }
}
