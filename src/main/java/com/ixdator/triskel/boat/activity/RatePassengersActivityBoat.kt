/*
 * Shows the passenger ratings for a single ride. onCreate reads the transportation type id from
 * shared preferences and the ride id from the launching intent. It also sets up the toolbar with a
 * close icon that finishes the screen. It fetches the rating list only when a ride id was
 * supplied. The fetch opens a blocking progress dialog, and whichever callback fires closes it
 * again. On success the returned users are bound to the RecyclerView through a new adapter;
 * otherwise a toast shows the message.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.PassengersRatingListModel.PassengersRatingListModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.RatePassengersAdapterBoat

class RatePassengersActivityBoat : AppCompatActivity(), CallBackInterface {

    var rcvPassengersRatings: RecyclerView? = null
    var tvTitle: TextView? = null
    var imvBackArrow: ImageView? = null
    var ratePassengersAdapter: RatePassengersAdapterBoat? = null
    var trasnportation_type_id: Int? = null
    var dialog: AlertDialog? = null
    var ride_id: Int? = null


    /**
     * The resultcode argument is not checked, and the response is cast straight to the rating list
     * model. That holds here because the only request this screen makes is the code 100 rating
     * call. ride_id is non-null at this point, because the call is made only after it was parsed.
     */
    override fun <T> handleResponse(response: T, resultcode: Int) {
        dismissProgress()
        val ratingListResponse = response as PassengersRatingListModel
        val resultMsg = ratingListResponse.message
        val resultCode = ratingListResponse.success
        // A missing success flag is handled the same as any value other than 1, so the server
        // message is toasted.
        if (resultCode != null && resultCode == 1) {

            ratePassengersAdapter = RatePassengersAdapterBoat(
                ratingListResponse.listUsers,
                this@RatePassengersActivityBoat,
                ride_id!!,
                trasnportation_type_id!!
            )
            rcvPassengersRatings?.adapter = ratePassengersAdapter

        } else {
            commonFunction().toast(this, resultMsg)
        }
    }

    /**
     * Assumes the throwable carries a message, which is shown as the toast text.
     */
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
        setContentView(R.layout.activity_rate_passengers_boat)

        // The preference holds a numeric string. It is converted to Int once here so the adapter
        // can receive it directly.
        trasnportation_type_id = commonFunction().getSharedPreferences(this,
            "transportation_type_id"
        )!!.toInt()

        tvTitle = findViewById(R.id.tv_title_toolbar)
        tvTitle?.text = "Passenger ratings"
        imvBackArrow = findViewById(R.id.imv_back_arrow)
        // The back arrow is hidden, and the message icon slot becomes a blue close button that
        // ends the screen.
        imvBackArrow?.visibility = View.INVISIBLE
        var imvMessage: ImageView = findViewById(R.id.imv_message)
        imvMessage.visibility = View.VISIBLE
        imvMessage.setImageResource(R.drawable.ic_close)
        imvMessage.setColorFilter(ContextCompat.getColor(this@RatePassengersActivityBoat, R.color.boat_blue_text))
        imvMessage.setOnClickListener {
            finish()
        }

        // The ride id arrives as a string extra, so "42" becomes 42. Without the extra, ride_id
        // stays null.
        if (intent.getStringExtra("ride_id") != null) {
            ride_id = intent.getStringExtra("ride_id")!!.toInt()
            commonFunction().PrintLog("nn_ride_id",ride_id.toString())
        }
        rcvPassengersRatings = findViewById(R.id.rcv_passengers_ratings)
        rcvPassengersRatings?.layoutManager = LinearLayoutManager(this)

        // With no ride id, no request is made and the list simply stays empty.
        if (ride_id != null) {
            getPassengersRatingList()
        }
    }

    private fun getPassengersRatingList() {
        showProgressDialog()

        // Request code 100 is passed back to handleResponse, handleError or ErrorMessage.
        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_rating(ride_id!!), 100)
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while loading. Its window is
     * transparent so only the custom layout shows. It is kept in a field so dismissProgress can
     * close it.
     */
    fun showProgressDialog() {
        val myDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        myDialog.setCancelable(false)
        myDialog.setView(R.layout.progres_dialog_layout)
        dialog = myDialog.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()

    }

    /**
     * Must follow showProgressDialog, since it dereferences the stored dialog.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
