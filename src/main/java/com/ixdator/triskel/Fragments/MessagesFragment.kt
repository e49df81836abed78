/*
 * Shows the user's messages fetched from an API and handles the three CallBackInterface outcomes.
 * Each onResume shows a blocking progress dialog and starts the request with result code 100. The
 * reply comes back through handleResponse, handleError or ErrorMessage, and each of these
 * dismisses the dialog first. The views and transportationId set in onCreateView are shared with
 * these callbacks, and transportationId picks the dialog layout and is passed to the adapter.
 */
package com.ixdator.triskel.Fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.MessageAdapter
import com.ixdator.triskel.ModelClass.Messages.MessagesModel
import com.ixdator.triskel.R

class MessagesFragment : Fragment(), CallBackInterface {

    /**
     * Assigned in onCreateView; handleResponse dereferences tvNomsg with !!, so a reply must
     * arrive while the view exists.
     */
    var rcv_messages : RecyclerView? = null
    var messageAdapter: MessageAdapter? = null

    /**
     * Latest successful response; setAdapter reads it, so it has to be assigned before setAdapter
     * runs.
     */
    var messagesModel: MessagesModel? = null
    /**
     * Only one dialog is kept; showProgressDialog dismisses the previous one before replacing it.
     */
    var dialog: AlertDialog? = null
    var tvNomsg: TextView? = null
    var transportationId:String? = null

    /**
     * The progress dialog is dismissed for any response. Responses that are not MessagesModel are
     * otherwise ignored. An empty list clears the list and reveals the no-messages text.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (response is MessagesModel) {
            messagesModel = response

            if (messagesModel!!.data.size > 0) {

                tvNomsg!!.visibility  =  View.GONE
                setAdapter()

            }else{
                // Removing the adapter clears rows left from an earlier non-empty response.
                rcv_messages?.adapter = null
                tvNomsg!!.visibility  =  View.VISIBLE
            }
        }
    }

    /**
     * Failure path for the same request: the dialog is closed, then the error text is shown as a
     * toast, as in ErrorMessage.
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
        val view: View = inflater.inflate(R.layout.fragment_messages, container, false)

        rcv_messages = view.findViewById(R.id.rcv_messages)
        tvNomsg = view.findViewById(R.id.tvNomessage)
        // This local shadows the property; the next line copies it into the field used by
        // showProgressDialog and setAdapter.
        val transportationId = commonFunction().getSharedPreferences(activity!!,"transportation_type_id")
        this.transportationId = transportationId

        return view
    }

    /**
     * The list is fetched again on every resume, so it refreshes when the user comes back. This
     * runs after onCreateView, so the views and transportationId are already set.
     */
    override fun onResume() {
        super.onResume()
        CallWebservice()
    }

    private fun setAdapter() {
        if (rcv_messages!=null){
            rcv_messages!!.layoutManager = LinearLayoutManager(activity)

        }
        // A new adapter is built for each non-empty response instead of updating the old one.
        messageAdapter = MessageAdapter(activity!!, messagesModel,transportationId)
        rcv_messages?.adapter = messageAdapter
    }

    private fun CallWebservice() {
        showProgressDialog()
        // Result code 100 is handed back to the callbacks; handleResponse does not check it.
        ApiCall.getInstance(this, activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).Listmessages(), 100)
    }

    fun showProgressDialog() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity!!)
        // The user cannot dismiss the dialog; only dismissProgress closes it.
        builder.setCancelable(false)
        // equals on the nullable String means null or any value other than "1" picks the boat
        // layout; for example, null gives progres_dialog_layout_boat.
        if (transportationId.equals("1")) {
            builder.setView(R.layout.progres_dialog_layout)

        }
        else{
            builder.setView(R.layout.progres_dialog_layout_boat)
        }
        dialog = builder.create()
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }



}
