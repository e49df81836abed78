/*
 * Shows a dialog to rate a driver as soon as the screen opens. The ride id, driver id, driver name
 * and driver image come from the launching intent, and the transportation type id comes from
 * shared preferences. Moving the stars stores a whole-number rating. The submit button sends that
 * rating, with the notes and type fields, through ApiCall under result code 100. Every
 * CallBackInterface callback first dismisses the progress dialog, so showProgressDialog must run
 * before a request is made. On success the rating dialog closes and the activity finishes;
 * otherwise the message is toasted and the dialog stays open for another try.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.ixdator.helperfunction.commonFunction

import org.json.JSONObject

class RateDriverActivity : AppCompatActivity(), CallBackInterface {
    /**
     * ride_id and driver_id become 0 when the intent lacks the extra, because that is the default
     * passed to getIntExtra.
     */
    var ride_id: Int? = null
    var driver_id: Int? = null
    var driver_name: String? = null
    var driver_profile_image: String? = null
    /**
     * Stays null until the rating bar reports a change; the submit button checks it before sending
     * anything.
     */
    var ratingValue: Int? = null
    /**
     * notes and type are never reassigned in this class, so each request sends an empty note and
     * type 1.
     */
    var notes: String = ""
    var type: Int? = 1
    var trasnportation_type_id: Int? = null
    /**
     * dialog holds the progress dialog; rateDialog holds the rating dialog so that a successful
     * response can close it.
     */
    var dialog: AlertDialog? = null
    private var rateDialog: AlertDialog? = null

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // The response is turned into text and parsed as JSON. getInt and getString throw
        // JSONException if "success" or "message" is missing.
        val objResp = JSONObject(response.toString())
        // For example, success 1 toasts the message, closes the dialog and finishes; success 0
        // only toasts, so the dialog remains for a retry.
        if (objResp.getInt("success") == 1) {
            commonFunction().toast(this, objResp.getString("message"))
            rateDialog?.dismiss()
            finish()
        } else {
            commonFunction().toast(this, objResp.getString("message"))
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
        setContentView(R.layout.activity_rate_driver)
        ride_id = intent.getIntExtra("ride_id", 0)
        driver_id = intent.getIntExtra("driver_id", 0)
        driver_name = intent.getStringExtra("driver_name")
        driver_profile_image = intent.getStringExtra("driver_image")

        commonFunction().PrintLog("rate_ride_id", ride_id.toString())
        commonFunction().PrintLog("rate_driver_id", driver_id.toString())
        commonFunction().PrintLog("rate_driver_name", driver_name!!)
        commonFunction().PrintLog("rate_driver_image", driver_profile_image!!)

        // The stored preference must be a numeric string, or toInt throws NumberFormatException.
        trasnportation_type_id = commonFunction().getSharedPreferences(this, "transportation_type_id")!!.toInt()
        showAlertToRateDriver(driver_name!!,driver_profile_image!!)

    }

    /*ALERT FOR RATE A DRIVER*/
    fun showAlertToRateDriver(driverName:String,driverProfileImage:String) {
        val builder= AlertDialog.Builder(this)
        val inflater: LayoutInflater =this.layoutInflater
        val dialogView= inflater.inflate(R.layout.fragment_rate_your_driver_dialog, null)
        builder.setView(dialogView)
        val dialog= builder.create()
        // Kept in a field so that handleResponse can dismiss it after a successful submit.
        rateDialog = dialog
        val txtdrivername=dialogView.findViewById<TextView>(R.id.tv_driver_name)
        val userImage=dialogView.findViewById<ImageView>(R.id.imv_driver_image)
        val ratingBar=dialogView.findViewById<RatingBar>(R.id.rb_driver_rating_bar)
        // Replacing the layout params sizes the bar to its own content in both directions.
        ratingBar.layoutParams= LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val btnratedriver=dialogView.findViewById<Button>(R.id.btn_rate_your_driver)
        ratingBar.onRatingBarChangeListener= RatingBar.OnRatingBarChangeListener{ ratingBar, fl, fromUser ->
            ratingValue = ratingBar.rating.toInt()
            commonFunction().PrintLog("rbvalue", ratingValue.toString())
        }
        txtdrivername?.text = driverName

        Glide.with(this)
            .load(driverProfileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(userImage!!)
        // A click with no rating does nothing. Each later click sends a new request and opens a
        // new progress dialog.
        btnratedriver.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                commonFunction().PrintLog("rbvalue", ratingValue.toString())
                // Submit only once a rating has been chosen
                if (ratingValue != null) {
                    setRateApiCall(ratingValue!!)
                }
            }
        })
        dialog.show()
    }
    /*API CALL*/
    private fun setRateApiCall(rating:Int) {
        commonFunction().PrintLog("rbvalue", rating.toString())
        showProgressDialog()
        // Code 100 is returned to the callbacks. Every id is unwrapped with !!, so a null field
        // throws before the call is made.
        ApiCall.getInstance(this, this)?.callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).add_rating(
                trasnportation_type_id!!,
                ride_id!!,
                driver_id!!,
                rating,
                notes,
                type!!
            ), 100
        )
    }

    /*PROGRESS DIALOG*/
    fun showProgressDialog() {
        val loadingDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        loadingDialogBuilder.setCancelable(false)
        loadingDialogBuilder.setView(R.layout.progres_dialog_layout)
        dialog = loadingDialogBuilder.create()
        // The transparent window background leaves only the layout's own content visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /*DISMISS DIALOG*/
    fun dismissProgress() {
        // Relies on showProgressDialog having assigned dialog earlier.
        dialog!!.dismiss()
    }
}
