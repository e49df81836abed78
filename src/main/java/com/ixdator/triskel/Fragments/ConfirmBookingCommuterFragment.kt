/*
 * Shows the commuter days for the ride stored under driver_ride_id so the user can tick the days
 * to book. onCreateView reads the id, sets up the list and immediately requests the commuter
 * rides. handleResponse builds the adapter from the reply and shows the booking date.
 * getCheckedCommuterDays can be called afterwards to collect the ticked rows as
 * CommuterDetailArray entries; before a reply arrives it returns an empty list.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.ConfirmBookingCommuterDaysSelectionAdapter
import com.ixdator.triskel.ModelClass.CommuterDetailArray
import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterDetail
import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterListModel
import com.ixdator.triskel.R

class ConfirmBookingCommuterFragment : Fragment(), CallBackInterface {

    var rcvChooseCommuterDays: RecyclerView? = null
    var ride_id: Int? = null
    var tvCurrentRideDate: TextView? = null
    var commuterDaysSelectionAdapter: ConfirmBookingCommuterDaysSelectionAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_confirm_booking_commuter, container, false)
        // The stored id must be present and numeric: !! and toInt() throw otherwise.
        ride_id=commonFunction().getSharedPreferences(activity as Context,"driver_ride_id")!!.toInt()
        tvCurrentRideDate=view.findViewById(R.id.tv_booked_date)
        rcvChooseCommuterDays=view.findViewById(R.id.rcv_choose_commuter_days)
        rcvChooseCommuterDays?.setLayoutManager(LinearLayoutManager(activity as Context))
        commuterListApicall()
        return view
    }

    override fun<T> handleResponse(response: T, resultCode: Int) {
        var CommuterListModel: CommuterListModel = response as CommuterListModel

        // For any other success value nothing changes, so the list stays empty and no date is
        // shown.
        if (CommuterListModel.success!=null && CommuterListModel.success==1)
        {
            var commusterArraylist: MutableList<CommuterDetail> = CommuterListModel.commuterDetails
            // The adapter holds the reply's list, including the ischecked flags that
            // getCheckedCommuterDays reads back.
            commuterDaysSelectionAdapter = ConfirmBookingCommuterDaysSelectionAdapter(commusterArraylist,activity!!)
            rcvChooseCommuterDays?.adapter=commuterDaysSelectionAdapter
            tvCurrentRideDate?.text =CommuterListModel.bookingDate
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // error.message!! throws if the error carries no message.
        commonFunction().toast(activity as Context, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity as Context, errormessage)
    }

    private fun commuterListApicall()
    {
        ApiCall.getInstance(this, activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).list_commuter_rides(ride_id!!), 100)
    }

    fun getCheckedCommuterDays():ArrayList<CommuterDetailArray>
    {
        var commuterList: ArrayList<CommuterDetailArray> = ArrayList()
        // Before the adapter exists this falls back to an empty list, so the result is empty.
        var commusterArraylist:List<CommuterDetail> = commuterDaysSelectionAdapter?.commuteDaysList ?: ArrayList()
        for (data in commusterArraylist)
        {
            if (data.ischecked)
            {
                // Each ticked row becomes an entry of its ride id and original date; unticked rows
                // are skipped.
                commuterList.add(CommuterDetailArray(data.rideId,data.originalDate))
            }
        }
        return commuterList;
    }

}
