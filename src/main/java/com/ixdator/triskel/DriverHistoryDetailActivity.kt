/*
 * Shows the earnings breakdown for one driver history entry. onCreate reads the entry id and the
 * stored transportation type, tints the header, binds four TextViews and starts the fetch. A modal
 * progress dialog opens before the request, and each of the three CallBackInterface handlers
 * closes it. On success four amounts appear with a pound prefix, and failures only toast.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RefundModel.RefundModel

class DriverHistoryDetailActivity : AppCompatActivity(), CallBackInterface {
    var dialog: AlertDialog? = null
    /**
     * Set from the "Id" extra; getIntExtra gives 0 when it is absent, and that 0 is sent to the
     * API unchanged.
     */
    var id: Int? = null
    var title: String? = null
    /**
     * Holds the "transportation_type_id" preference; "2" picks the boat-blue header and progress
     * layout, and any other value picks the green ones.
     */
    var transportationId: String? = null

    var tvRideCost: TextView? = null
    var tvCommission: TextView? = null
    var tvEcoProjectContribution: TextView? = null
    var tvTotalYouPay: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_driver_history_detail)

        id = intent.getIntExtra("Id",0)
        transportationId = commonFunction().getSharedPreferences(this,"transportation_type_id")

        commonFunction().PrintLog("id",id.toString())

        val tvtittle = findViewById<TextView>(R.id.tv_activity_title)
        if (tvtittle != null) {
            tvtittle.text = "History details"
        }
        val back = findViewById<ImageView>(R.id.imv_back_arrow)
        back?.setOnClickListener {
            finish()
        }
        // Needs a non-null preference string; both an empty string and any value other than "2"
        // end up green.
        if (transportationId!!.isNotEmpty()) {
            if (transportationId.equals("2")) {
                back.setColorFilter(ContextCompat.getColor(this,R.color.boat_blue_text))
                tvtittle.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))
            }else{
                back.setColorFilter(ContextCompat.getColor(this, R.color.green))
                tvtittle.setTextColor(ContextCompat.getColor(this, R.color.green))
            }
        }else{
            back.setColorFilter(ContextCompat.getColor(this, R.color.green))
            tvtittle.setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        tvRideCost = findViewById(R.id.tv_ride_cost)
        tvCommission = findViewById(R.id.tv_commission)
        tvEcoProjectContribution = findViewById(R.id.tv_eco_project_contribution)
        tvTotalYouPay = findViewById(R.id.tv_total_you_pay)

        apiHistoryDetailsCall()

    }

    private fun apiHistoryDetailsCall(){
        showProgressDialog()
        // Request code 100 returns as ResultCallBack, which the handlers ignore because this is
        // the screen's only request.
        ApiCall.getInstance(this,this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_history_details(id!!),100)
    }

    fun showProgressDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false) // disable dismiss by tapping outside of the dialog
        if (transportationId.equals("2")) {
            alertDialog.setView(R.layout.progres_dialog_layout_boat)
        }else{
            alertDialog.setView(R.layout.progres_dialog_layout)
        }
        dialog = alertDialog.create()
        // The transparent window background leaves only the inflated layout visible, without the
        // default dialog panel.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // Requires showProgressDialog to have run first; the dialog field is never cleared, so
        // this dismisses the latest dialog.
        dialog!!.dismiss()
    }

    override fun <T : Any?> handleResponse(t: T, ResultCallBack: Int) {
        dismissProgress()
        // Unchecked cast: a payload that is not a RefundModel throws ClassCastException after the
        // dialog has closed.
        val response = t as RefundModel
        // Any success value other than 1 leaves the layout's text in place and shows nothing.
        if (response.success == 1){
            tvRideCost?.text = "£ ${response.historyDetails.driverRideCost}"
            tvCommission?.text = "£ ${response.historyDetails.driverCreditAmount}"
            tvEcoProjectContribution?.text = "£ ${response.historyDetails.driverEcoProjectContribution}"
            tvTotalYouPay?.text = "£ ${response.historyDetails.totalDriverEarned}"
        }
    }

    override fun handleError(error: Throwable, ResultCallBack: Int) {
        dismissProgress()
        // Falls back to toString() when the throwable has no message.
        commonFunction().toast(this,error.message ?: error.toString())
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this,errormessage)
    }
}
