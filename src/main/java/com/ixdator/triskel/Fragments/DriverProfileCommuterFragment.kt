/*
 * Lists the commuter days for the ride whose id is stored under driver_ride_id. Each onResume
 * reads that id and sends list_commuter_rides with result code 100. handleResponse then builds a
 * new DriverProfileCommuterDaysAdapter from commuterDetails when success is 1. There is no
 * progress dialog, and errors appear only as toasts.
 */
package com.ixdator.triskel.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileCommuterDaysAdapter
import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterListModel
import com.ixdator.triskel.R

class DriverProfileCommuterFragment : Fragment(), CallBackInterface {
    var rcvCommuterDays: RecyclerView?=null
    var driverProfileCommuterDaysAdapter: DriverProfileCommuterDaysAdapter?=null
    override fun <T> handleResponse(response: T, resultCode: Int) {
        // Responses that are not a CommuterListModel are ignored.
        if (response is CommuterListModel) {

            val model = response as CommuterListModel


            val success = model.success
            // When success is not 1, the list and any earlier adapter are left unchanged.
            if (success == 1) {

                // Every successful reply replaces the adapter rather than updating the old one.
                driverProfileCommuterDaysAdapter=DriverProfileCommuterDaysAdapter(model.commuterDetails)
                rcvCommuterDays?.adapter=driverProfileCommuterDaysAdapter

            }

        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }
    /**
     * Set in onResume from shared preferences before the request is sent.
     */
    var ride_id: Int?=null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_driver_profile_commuter, container, false)
        rcvCommuterDays=view.findViewById(R.id.rcv_commuter_days)
        // The layout manager is attached at creation, so an adapter set later can lay out its
        // rows.
        rcvCommuterDays?.layoutManager=LinearLayoutManager(activity!!)
        return view
    }

    override fun onResume() {
        // The id is stored as a string and parsed to Int before the request needs it.
        ride_id = commonFunction().getSharedPreferences(activity!!, "driver_ride_id")!!.toInt()
        ApiCall.getInstance(this,activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).list_commuter_rides(ride_id!!),100)

        super.onResume()
    }
}
