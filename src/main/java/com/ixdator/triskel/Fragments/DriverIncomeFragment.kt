/*
 * Loads the driver's income history from the server each time the fragment resumes and shows it as
 * a list or as an empty-state panel. onResume calls myRequestListApiCall, which opens a
 * non-cancelable progress dialog and sends the request with result code 100. The reply comes back
 * through handleResponse, handleError or ErrorMessage, and each of these closes the dialog first.
 * The views and trasnportation_type_id are set in onCreateView, which runs before onResume, so the
 * dialog layout and the list targets already exist when the reply arrives.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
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

class DriverIncomeFragment : Fragment() , CallBackInterface {
    var rcvOfferRidesList: RecyclerView?=null
    var llytNoOfferedRides: LinearLayout?=null
    var btnOfferARide: Button?=null
    /**
     * Read from shared preferences in onCreateView; a value of "2" makes showProgressDialog use
     * the boat layout.
     */
    var trasnportation_type_id: String?=null
    /**
     * Passed to every HistorylistAdapter this fragment builds.
     */
    var user: String="Driver"
    var historyListAdapter: HistorylistAdapter?=null
    var tvHeadingNew:TextView?=null
    /**
     * Shared by showProgressDialog and dismissProgress; each request replaces it with a new
     * dialog.
     */
    var dialog: AlertDialog? = null
    var lytFrameRequest: FrameLayout?=null
    /**
     * Casts the response to HistoryNewModel without checking resultCode, because this fragment
     * sends only the one request.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // The dialog is dismissed before this check, so it still closes after the fragment is
        // detached; the later activity!! calls only run while attached.
        if (activity == null) return
        var model = response as HistoryNewModel
        System.out.println("MyrequestsHistory:"+ Gson().toJson(response))
        val message = model.message
        if (model.success==1) {
            // Both branches do the same work, so every successful reply with rows gets a fresh
            // adapter. For example, 3 history entries show the frame and the list with 3 rows, and
            // 0 entries hide the frame and show the empty-state panel and button.
            if(historyListAdapter==null){
                if(model.history.size==0){
                    lytFrameRequest!!.visibility=View.GONE
                    llytNoOfferedRides?.visibility=View.VISIBLE
                    btnOfferARide?.visibility=View.VISIBLE
                }else{
                    lytFrameRequest!!.visibility=View.VISIBLE
                    rcvOfferRidesList?.visibility=View.VISIBLE
                    historyListAdapter = HistorylistAdapter(model.history, activity!!,user!!)
                    rcvOfferRidesList?.adapter = historyListAdapter
                }
            }else{
                if(model.history.size==0){
                    lytFrameRequest!!.visibility=View.GONE
                    llytNoOfferedRides?.visibility=View.VISIBLE
                    btnOfferARide?.visibility=View.VISIBLE
                }else{
                    lytFrameRequest!!.visibility=View.VISIBLE
                    rcvOfferRidesList?.visibility=View.VISIBLE
                    historyListAdapter = HistorylistAdapter(model.history, activity!!,user!!)
                    rcvOfferRidesList?.adapter = historyListAdapter
                }

            }
            // Refreshes whichever adapter is current, whether new or kept.
            historyListAdapter?.notifyDataSetChanged()

        }else{
            // Any success value other than 1 hides the list and shows the empty state;
            // lytFrameRequest keeps its current visibility.
            rcvOfferRidesList?.visibility=View.GONE
            llytNoOfferedRides?.visibility=View.VISIBLE
            btnOfferARide?.visibility=View.VISIBLE
        }
    }

    /**
     * Shows the throwable's message as a toast after the dialog closes.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!,error.message!!)

    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!,errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_passmger_charges, container, false)
        // Must be read before onResume triggers showProgressDialog, which branches on it.
        trasnportation_type_id =  commonFunction().getSharedPreferences(activity!!,"transportation_type_id")
        llytNoOfferedRides=view.findViewById(R.id.llyt_no_history_here)
        tvHeadingNew=view.findViewById(R.id.tv_heading_new)
        commonFunction().PrintLog("MessageMSg","gggg")

        rcvOfferRidesList=view.findViewById(R.id.rcv_history_list)
        rcvOfferRidesList?.layoutManager= LinearLayoutManager(activity)
        lytFrameRequest=view.findViewById(R.id.lyFrameHistory)
        btnOfferARide?.setOnClickListener {
        }
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // callback can touch views.
        val handler = Handler()

        // Hides the heading 8000 ms after the view is created.
        handler.postDelayed(
            {
                tvHeadingNew?.visibility=View.GONE
            },8000
        )
        return view
    }

    /**
     * Swaps the activity's fmlyt_container content for the given fragment, using the activity's
     * support fragment manager.
     */
    private fun setFragment(fragment: Fragment) {
        val fragmentTransaction: FragmentTransaction = activity!!.getSupportFragmentManager().beginTransaction()
        fragmentTransaction.replace(R.id.fmlyt_container, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Refetches on every resume, so the list refreshes whenever the fragment comes back into view.
     */
    override fun onResume() {
        myRequestListApiCall()
        super.onResume()

    }

    private fun myRequestListApiCall() {
        showProgressDialog()
        // Hides the empty state while loading; only a reply can show it again.
        llytNoOfferedRides?.visibility=View.GONE
        ApiCall.getInstance(this,activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).history_driver_income(),100)
    }
    fun showProgressDialog() {
        // Closes any earlier dialog so repeated resumes don't stack dialogs.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity!!)
        // The back key and outside touches can't close it; only dismissProgress does.
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        if(trasnportation_type_id.equals("2")){
            builder.setView(R.layout.progres_dialog_layout_boat)
        }else{
            builder.setView(R.layout.progres_dialog_layout)
        }
        dialog = builder.create()
        // A transparent window background leaves only the custom layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress() {
        dialog!!.dismiss()
    }



}
