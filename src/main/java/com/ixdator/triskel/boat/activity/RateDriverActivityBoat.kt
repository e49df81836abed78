/*
 * Opens a rating dialog for a ride as soon as the activity starts and sends the chosen star count
 * to the rating API. The ride id, driver id, name and image come from intent extras, and the
 * transportation type comes from shared preferences. The dialog's button calls setRateApiCall only
 * after the rating bar has set ratingValue. handleResponse then closes the dialog and the activity
 * on success, or keeps the dialog open and shows the server message otherwise.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.R
import org.json.JSONObject

class RateDriverActivityBoat : AppCompatActivity(), CallBackInterface {
    var ride_id: Int ?= null
    /**
     * Sent as the type argument of add_rating; nothing here changes it from 1.
     */
    var type: Int ?= 1
    var driver_id : Int ?= null
    var driver_name : String ?= null
    var driver_profile_image : String ?= null
    var dialog : AlertDialog ?= null
    /**
     * Kept so handleResponse can close the rating dialog after a successful submission.
     */
    private var rateDialog : AlertDialog ?= null
    /**
     * Null until the user touches the rating bar, and that null check gates submission.
     */
    var ratingValue : Int ?= null
    var trasnportation_type_id :Int ?= null
    /**
     * Sent as the notes argument and never assigned here, so it always goes out empty.
     */
    var notes : String = ""

    /**
     * When success is 1, it toasts the server message, closes the rating dialog and finishes. Any
     * other value toasts the message and leaves the dialog open for another attempt.
     */
    override fun <T> handleResponse(`object`: T, requestCode: Int) {
        dismissProgress()

        val jsonObject = JSONObject(`object`.toString())
        if (jsonObject.getInt("success") == 1){
            commonFunction().toast(this,jsonObject.getString("message"))
            rateDialog?.dismiss()
            finish()
        }else{
            commonFunction().toast(this,jsonObject.getString("message"))
        }

    }

    override fun handleError(throwable: Throwable, requestCode: Int) {
        dismissProgress()
        commonFunction().toast(this, throwable.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_driver_boat)

        // Missing id extras fall back to 0, but the name and image extras must be present because
        // they are asserted non-null below.
        ride_id = intent.getIntExtra("ride_id", 0);
        driver_id = intent.getIntExtra("driver_id", 0);
        driver_name = intent.getStringExtra("driver_name");
        driver_profile_image = intent.getStringExtra("driver_image");

        commonFunction().PrintLog("rate_ride_id", ride_id.toString())
        commonFunction().PrintLog("rate_driver_id", driver_id.toString())
        commonFunction().PrintLog("rate_driver_name", driver_name!!)
        commonFunction().PrintLog("rate_driver_image", driver_profile_image!!)

        // The stored type id must be a numeric string, or parseInt throws here.
        trasnportation_type_id = Integer.parseInt(commonFunction().getSharedPreferences(this,"transportation_type_id")!!)



        showAlertToRateDriver(driver_name!!, driver_profile_image!!)
    }

    fun showAlertToRateDriver(
        driverName: String, driverProfileImage: String
    ){
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.fragment_rate_your_driver_dialog_boat, null)
        dialogBuilder.setView(dialogView)
        val alertDialogRateDriver = dialogBuilder.create()
        rateDialog = alertDialogRateDriver
        val tvDriverName : TextView =  dialogView.findViewById(R.id.tv_driver_name)
        val imvDriverImage : ImageView = dialogView.findViewById(R.id.imv_driver_image)
        val rbDriverRatingBar : RatingBar = dialogView.findViewById(R.id.rb_driver_rating_bar)

        //to manage the width of stars of rating bar
        rbDriverRatingBar.setLayoutParams(LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))

        val btnRateDriver : Button =  dialogView.findViewById<View>(R.id.btn_rate_your_driver) as Button
        // toInt drops the fraction of the float rating, so 3.5 stars becomes 3.
        rbDriverRatingBar.setOnRatingBarChangeListener { ratingBar, _, _ ->
            ratingValue = ratingBar.rating.toInt()
        }


        tvDriverName?.setText(driverName)
        Glide.with(this).load(driverProfileImage)
            .apply(RequestOptions.circleCropTransform()).into(imvDriverImage)
        btnRateDriver.setOnClickListener {
            // Submit only once a rating has been chosen
            ratingValue?.let { setRateApiCall(it) }
        }
        alertDialogRateDriver.show()


    }

    private fun setRateApiCall(ratingValue: Int) {
        showProgressDialog()

        val apiCall: ApiCall? = ApiCall.getInstance(this, this);
        val apiInterface: ApiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)

        // Passes the stored ids, the rating, notes and type to add_rating under request code 100.
        // The non-null assertions rely on onCreate having set the ids and the type id.
        apiCall?.callApi(
            apiInterface.add_rating(
                trasnportation_type_id!!,
                ride_id!!,
                driver_id!!,
                ratingValue,
                notes,
                type!!)
            ,
            100);
    }

    /**
     * Matches the seat screen's dialog but uses the general progress layout; each call replaces
     * the dialog reference.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }

    /**
     * Requires showProgressDialog to have run first, because dialog starts out null.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
