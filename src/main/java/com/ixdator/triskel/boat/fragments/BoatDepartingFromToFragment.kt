/*
 * Shows a list of boat places for one departing-from id and hands the tapped place back to an
 * owner form. The list is fetched from the server each time the screen resumes. The owner and id
 * come in through the second constructor. The id is also kept in the arguments bundle, and the
 * owner is found again in onAttach, so a re-created instance can still load and report.
 * servicecall opens a non-cancelable progress dialog and sends the request. handleResponse or an
 * error callback closes the dialog, and on success the RecyclerView is filled with an adapter that
 * calls back onItemClick.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Context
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
import com.ixdator.triskel.Adapter.BoatSearchlistAdapter
import com.ixdator.triskel.Interfaces.BoatPlaceSearchInterface
import com.ixdator.triskel.ModelClass.BoatLocationSearchModel
import com.ixdator.triskel.R

class BoatDepartingFromToFragment() :
    Fragment(), CallBackInterface, BoatPlaceSearchInterface {
    /**
     * Receives the chosen place; it is set by the constructor or, after re-creation, looked up in
     * onAttach.
     */
    lateinit var placeSearchInterface: BoatPlaceSearchInterface
    var departingFromId: Int = 0

    constructor(placeSearchInterface: BoatPlaceSearchInterface, departingFromId: Int) : this() {
        this.placeSearchInterface = placeSearchInterface
        this.departingFromId = departingFromId
        // The framework re-creates fragments through the no-argument constructor, so the id also
        // travels in the arguments to survive that.
        arguments = Bundle().apply { putInt("departingFromId", departingFromId) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When arguments exist, getInt yields the stored id, or 0 if the key is absent; the field
        // value is kept only when there are no arguments at all.
        departingFromId = arguments?.getInt("departingFromId") ?: departingFromId
        // After a restore the owner (the boat find or offer form) is again in the same manager, under this list.
        if (!::placeSearchInterface.isInitialized) placeSearchInterface =
            activity!!.supportFragmentManager.fragments.first { it is BoatPlaceSearchInterface && it !is BoatDepartingFromToFragment } as BoatPlaceSearchInterface
    }

    var searchListView: RecyclerView? = null
    var dialog: AlertDialog? = null


    var searchListAdapter: BoatSearchlistAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_boat_serach_layout, container, false)
        init(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        println("backstack:$departingFromId")
        // This runs on every resume, so the list reloads whenever the screen returns to the
        // foreground, not only on first display.
        servicecall()


    }

    fun servicecall() {
        // Each call closes any dialog still showing before building a new one, so dismissProgress
        // closes the only open one.
        dialog?.dismiss()
        showProgressDialog()
        ApiCall.getInstance(this, activity)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).list_locations_boat(departingFromId), 100)
    }

    private fun init(view: View) {

        searchListView = view.findViewById(R.id.search_boat_rv)


        searchListView?.layoutManager = LinearLayoutManager(activity)


    }

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {

        var boatlocations: BoatLocationSearchModel = response as BoatLocationSearchModel
        dismissProgress()
        // Only success == 1 replaces the adapter; any other value keeps the previous list and
        // shows the server message instead.
        if (boatlocations.success==1){
            // Passing this as the listener routes row taps to onItemClick, which forwards them to
            // the owner.
            searchListAdapter = BoatSearchlistAdapter(boatlocations.locations, activity!!, this)
            searchListView!!.adapter = searchListAdapter
        }
        else{
            commonFunction().toast(context!!,boatlocations.message.toString())
        }

    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // Network failures only close the dialog and show no message.
        dialog?.dismiss()
    }

    override fun ErrorMessage(errormessage: String) {
        dialog?.dismiss()
        context?.let { commonFunction().toast(it, errormessage) }
    }

    fun showProgressDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout_boat);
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

    override fun onPlaceDataSet(model: BoatLocationSearchModel.locationModel) {
    }

    override fun onItemClick(model: BoatLocationSearchModel.locationModel) {
        placeSearchInterface.onPlaceDataSet(model)
    }


}
