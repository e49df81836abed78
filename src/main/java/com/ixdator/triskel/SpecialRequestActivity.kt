/*
 * Shows the list of special requests fetched from the server, lets the user pick some, and hands
 * the picks back. onCreate sets up the RecyclerView and starts the list request. The first
 * successful response builds a SpecialRequestAdapter that is given this activity.
 * addSpecialRequest and removeSpecialRequest keep specialRequestArrayList as the current
 * selection. The Done button publishes that list on RxBus as a SpecialRequestListDataEvent and
 * closes the screen.
 */
package com.ixdator.triskel

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.SpecialRequestAdapter
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SpecialRequestListDataEvent
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequestModel
import com.google.gson.Gson

class SpecialRequestActivity : AppCompatActivity(),CallBackInterface{

    var btnSpecialRequestDone: Button? = null
    var rcvSpecialRequest : RecyclerView? = null
    var adapterSpecialRequest: SpecialRequestAdapter? = null
    var tvTitle : TextView? = null

     /**
      * Changed only through addSpecialRequest and removeSpecialRequest. It starts empty on each
      * launch, so pressing Done with no picks publishes an empty list.
      */
     var specialRequestArrayList = ArrayList<SpecialRequest>()

    /**
     * No progress overlay is used here, so nothing needs hiding; Flag is not checked before the
     * cast.
     */
    override fun <T> handleResponse(successResponse: T, Flag: Int) {

        val response = successResponse as SpecialRequestModel
        val msg = response.message

        if(response.success == 1){

            // The adapter is built once, from the first successful response; later successes only
            // call notifyDataSetChanged on it.
            if (adapterSpecialRequest == null) {
                adapterSpecialRequest = SpecialRequestAdapter(response.specialRequests,this)
                rcvSpecialRequest?.adapter = adapterSpecialRequest

            }
            adapterSpecialRequest?.notifyDataSetChanged()

        }else{
            commonFunction().toast(this,msg)
        }
    }

    override fun handleError(error: Throwable, Flag: Int) {

        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {

        commonFunction().toast(this, errormessage!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_request)

        tvTitle = findViewById(R.id.main_toolbar_title)
        tvTitle?.text = "Find a ride"

        //back button action
        val toolbar_back: ImageView = findViewById(R.id.imv_back_arrow)
        toolbar_back?.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })


        btnSpecialRequestDone = findViewById(R.id.btn_special_request_done)
        rcvSpecialRequest = findViewById(R.id.rcv_special_request)

        rcvSpecialRequest?.layoutManager = LinearLayoutManager(this)

        specialRequestListApiCall()

        btnSpecialRequestDone?.setOnClickListener {

            // The event carries this activity's own list object, and finish() follows right after
            // publishing.
            RxBus.publish(SpecialRequestListDataEvent(specialRequestArrayList))

            finish()
        }

    }


    //Special Request List Api Call
    private fun specialRequestListApiCall(){
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_special_requests_list(),100)
    }

    /**
     * Appends without checking for an existing entry, so adding the same request twice stores it
     * twice. The Gson JSON is only printed.
     */
    fun addSpecialRequest(name: SpecialRequest) {

        specialRequestArrayList?.add(name)
        val specialResponsePlus = Gson().toJson(specialRequestArrayList).toString()

        System.out.println("fetchvalue" + specialResponsePlus)
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument, as judged by
     * SpecialRequest's equals, and changes nothing if no entry matches.
     */
    fun removeSpecialRequest(position: SpecialRequest) {

        specialRequestArrayList?.remove(position)

        Log.e("SpecialRequestMinus", "value" + specialRequestArrayList)

        val specialResponseMinus = Gson().toJson(specialRequestArrayList).toString()

        System.out.println("fetchvalueMinus" + specialResponseMinus)
    }

}
