/*
 * Shows the contact list fetched from the server, or a no-contacts message when the list is empty.
 * Each time the fragment resumes, it opens a blocking progress dialog and asks ApiCall for the
 * list, passing this fragment as its CallBackInterface. Every callback (handleResponse,
 * handleError, ErrorMessage) first closes that dialog. A non-empty ContactList is stored and bound
 * to a fresh ContactsAdapter. The transportation id read from shared preferences picks the dialog
 * layout and is handed to the adapter as an Int.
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
import com.ixdator.triskel.Adapter.ContactsAdapter
import com.ixdator.triskel.ModelClass.ContactList.ContactList
import com.ixdator.triskel.R

class ContactsFragment: Fragment(), CallBackInterface{
    var tvNoContacts: TextView? = null
    var rcv_contact:RecyclerView?=null
    var Adapter: ContactsAdapter? = null
    var ContactList:ContactList?=null
    var dialog: AlertDialog? = null
    var transportationId:String?=null
    var transportationIdtoInt:Int=0
    /**
     * The resultCode is not checked here. Responses of any type other than ContactList only close
     * the dialog.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        when(response){
            is ContactList->{
                var contact=response
                // With at least one ride contact the list replaces the empty message. With zero
                // contacts the message is shown instead, and the previously stored list and
                // adapter are left as they were.
                if (contact.rideContacts.size > 0) {
                    tvNoContacts?.visibility = View.GONE
                    rcv_contact?.visibility = View.VISIBLE
                    ContactList = contact

                    setAdapter()

                } else {
                    tvNoContacts?.visibility = View.VISIBLE
                    rcv_contact?.visibility = View.GONE
                }

            }

        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contacts, container, false)
        tvNoContacts = view.findViewById(R.id.tv_no_contacts)
        rcv_contact=view.findViewById(R.id.rcv_contact)
        transportationId=commonFunction().getSharedPreferences(context!!, "transportation_type_id")
        // A non-empty stored id is parsed with toInt, so "2" becomes 2. An empty string leaves the
        // value at 0.
        if(transportationId?.length!=0){
            transportationIdtoInt= transportationId?.toInt()!!
        }else{
            transportationIdtoInt=0
        }


        return view
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in onCreateView, so returning to the fragment
        // reloads the list.
        CallWebservice()
    }
    private fun setAdapter(){
        rcv_contact?.layoutManager = LinearLayoutManager(activity)
        // A new adapter is built for each response, so the adapter always reflects the latest
        // ContactList and transportation id.
        Adapter = ContactsAdapter(activity!!,ContactList,transportationIdtoInt)
        rcv_contact?.adapter = Adapter
    }
    private  fun CallWebservice(){
        showProgressDialog()
        // The request code 100 is passed along with the call.
        ApiCall.getInstance(this, activity)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).contectList(), 100)
    }
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        // Only the exact string "1" selects progres_dialog_layout. Any other value, including
        // null, selects the boat layout.
        if(transportationId.equals("1")) {
            builder.setView(R.layout.progres_dialog_layout)
        }else{
            builder.setView(R.layout.progres_dialog_layout_boat)
        }
        // Closes any dialog still showing before the reference is replaced, so repeated calls
        // leave a single visible dialog.
        dialog?.dismiss()
        dialog = builder.create()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
