/*
 * Shows the fare breakdown for one passenger history entry, loaded from the server. onCreate reads
 * the entry id from the intent and the transport type from shared preferences, tints the header,
 * and binds the amount views. It then opens a modal progress dialog and sends the request with
 * result code 100. ApiCall reports back through one of three CallBackInterface methods, and each
 * of them closes that dialog. The dialog field is shared between showing and dismissing, so it
 * must be shown before any callback can arrive.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RefundModel.RefundModel

class PassengerHistoryDetailsActivity : AppCompatActivity(), CallBackInterface {

    /**
     * Only showProgressDialog sets this field, and dismissProgress asserts it is non-null.
     */
    var dialog: AlertDialog? = null

    /**
     * A value of "2" selects the boat-blue styling; an empty value or any other value uses green.
     */
    var transportationId: String? = null

    var tvRideCost: TextView? = null
    var tvCommission: TextView? = null
    var tvEcoProjectContribution: TextView? = null
    var tvTotalYouPay: TextView? = null
    var llytRefundAmount: LinearLayout? = null
    var tvRefundAmount: TextView? = null

    var id: Int? = null
    var title: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_history_details)

        // If the "Id" extra is missing, id becomes 0, and that value is still sent in the request.
        id = intent.getIntExtra("Id", 0)

        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        commonFunction().PrintLog("id", id.toString())

        val tvActivityTitle = findViewById<TextView>(R.id.tv_activity_title)
        tvActivityTitle.setText("History details")

        val imgBack = findViewById<ImageView>(R.id.imv_back_arrow)

        imgBack.setOnClickListener {
            finish()
        }

        // An empty type takes the same green styling as any type other than "2".
        if (transportationId!!.isNotEmpty()) {
            if (transportationId == "2") {
                imgBack.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))

                tvActivityTitle.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))

            } else {
                imgBack.setColorFilter(ContextCompat.getColor(this, R.color.green))

                tvActivityTitle.setTextColor(ContextCompat.getColor(this, R.color.green))

            }  } else {
            imgBack.setColorFilter(ContextCompat.getColor(this, R.color.green))

            tvActivityTitle.setTextColor(ContextCompat.getColor(this, R.color.green))

        }

        // These views are kept as fields because handleResponse fills them later, after the
        // request returns.
        tvRideCost = findViewById(R.id.tv_ride_cost)
        tvCommission = findViewById(R.id.tv_commission)
        tvEcoProjectContribution = findViewById(R.id.tv_eco_project_contribution)
        tvTotalYouPay = findViewById(R.id.tv_total_you_pay)
        llytRefundAmount = findViewById(R.id.llyt_refund_amount)
        tvRefundAmount = findViewById(R.id.tv_refund_amount)


        apiHistoryDetailsCall()
    }

    private fun apiHistoryDetailsCall() {

        // The dialog is shown before the request starts, so it already exists when a callback
        // dismisses it.
        showProgressDialog()
        ApiCall.getInstance(
            this,
            this
        ).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .get_history_details(id!!),
            100
        )
    }

    /**
     * The response is always cast to RefundModel. If success is not 1, the views keep their layout
     * defaults and only the dialog is closed.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()

        val mDatum: RefundModel = response as RefundModel

        if (mDatum.success == 1) {

            tvRideCost?.let {
                // Each amount gets a pound sign and a space in front, so "12.50" is shown as "£
                // 12.50".
                it.setText("\u00A3 " + mDatum.historyDetails.passengerRideCost)
            }
            tvCommission?.let {
                it.setText("\u00A3 " + mDatum.historyDetails.passengerCommission)
            }
            tvEcoProjectContribution?.let {
                it.setText("\u00A3 " + mDatum.historyDetails.passengerEcoProjectContribution)
            }
            tvTotalYouPay?.let {
                it.setText("\u00A3 " + mDatum.historyDetails.totalPassengerPaid)
            }

            // The refund row is hidden only when the text is exactly "0". A value such as "0.00"
            // does not match, so it is shown as "£ 0.00".
            if (mDatum.historyDetails.passengerRefundAmount.equals("0")) {
                llytRefundAmount?.let {
                    it.visibility = View.GONE
                }
            } else {
                tvRefundAmount?.let {
                    it.setText("\u00A3 " + mDatum.historyDetails.passengerRefundAmount)
                }
            }

        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // The throwable's message is shown to the user as a toast.
        commonFunction().toast(this, error.message!!)

    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        // This shows an error message passed back by ApiCall as a toast, using the text unchanged.
        commonFunction().toast(this, errormessage)
    }

    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this@PassengerHistoryDetailsActivity)
        builder.setCancelable(false)

        // The dialog layout uses the same "2" check as the header tint, so its styling matches the
        // header.
        builder.setView(if (transportationId == "2") R.layout.progres_dialog_layout_boat else R.layout.progres_dialog_layout)

        dialog = builder.create()
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the spinner area.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
