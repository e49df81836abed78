/*
 * Lists the ratings for the passengers of one ride. onCreate reads the transportation type from
 * preferences and the ride id from a string extra. It sets up the header so that the close icon
 * finishes the activity. If a ride id is present, it shows a progress dialog and requests
 * get_ride_rating. handleResponse casts the result to PassengersRatingListModel and, on success,
 * builds a RatePassengersAdapter from the list, the ride id and the transportation type. Failures
 * and errors only toast a message after the progress dialog is dismissed.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.RatePassengersAdapter
import com.ixdator.triskel.ModelClass.PassengersRatingListModel.PassengersRatingListModel

class RatePassengersActivity : AppCompatActivity(), CallBackInterface {
    var imvBackArrow: ImageView? = null
    var tvTitle: TextView? = null
    var rcvPassengersRatings: RecyclerView? = null
    var ratePassengersAdapter: RatePassengersAdapter? = null
    var trasnportation_type_id: Int? = null
    var ride_id: Int? = null
    var dialog: AlertDialog? = null

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // The response is cast directly to the model, so a response of any other type throws
        // ClassCastException.
        val objRes = (response as PassengersRatingListModel)
        val strResult: String = objRes.message
        // A null success, or any value other than 1, leads to the toast of the server message.
        if (objRes.success != null && objRes.success == 1) {
            val passengersratinglist=objRes.listUsers;
            // A new adapter is built for each successful response and replaces any adapter already
            // set on the list.
            ratePassengersAdapter= RatePassengersAdapter(passengersratinglist,this,ride_id!!,trasnportation_type_id!!)
            rcvPassengersRatings?.adapter=ratePassengersAdapter
        } else {
            commonFunction().toast(this, strResult)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_passengers)
        // The stored preference must be a numeric string for toInt to succeed.
        trasnportation_type_id = commonFunction().getSharedPreferences(this, "transportation_type_id")!!.toInt()

        tvTitle=findViewById(R.id.tv_activity_title)
        tvTitle?.text="Passenger ratings"
        imvBackArrow=findViewById(R.id.imv_back_arrow)
        // INVISIBLE hides the arrow but keeps its space in the header layout.
        imvBackArrow?.visibility=View.INVISIBLE
        // The message icon is reused here as a close button that finishes the activity.
        var imvclose=findViewById<ImageView>(R.id.imv_message)
        imvclose.visibility= View.VISIBLE
        imvclose?.setImageResource(R.drawable.ic_close_green)
        imvclose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The ride id arrives as a string, so "42" becomes 42, and a non-numeric value throws
        // NumberFormatException. Without the extra, ride_id stays null, no request is sent and the
        // list stays empty.
        if (intent.getStringExtra("ride_id") != null) {
            ride_id = intent.getStringExtra("ride_id")!!.toInt()
            commonFunction().PrintLog("nn_ride_id",ride_id.toString())
        }

        rcvPassengersRatings=findViewById(R.id.rcv_passengers_ratings)
        rcvPassengersRatings?.layoutManager= LinearLayoutManager(this)
        if (ride_id != null) {
            getPassengersRatingList()
        }


    }
    //API CALL
    private fun getPassengersRatingList() {
        showProgressDialog()
        // Result code 100 is passed back to the callbacks along with the response.
        ApiCall.getInstance(this, this)?.callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_rating(ride_id!!
            ), 100)
    }
    //PROGRESS DIALOG
    fun showProgressDialog() {
        val loadingDialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        loadingDialogBuilder.setCancelable(false)
        loadingDialogBuilder.setView(R.layout.progres_dialog_layout)
        dialog = loadingDialogBuilder.create()
        // The transparent window background leaves only the spinner layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    //DISMISS DIALOG
    fun dismissProgress() {
        // Relies on showProgressDialog having assigned dialog before the response arrives.
        dialog!!.dismiss()
    }

}
