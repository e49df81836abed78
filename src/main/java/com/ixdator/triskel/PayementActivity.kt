/*
 * Collects either card details through a CardForm or a PayPal email, checks the fields in order,
 * then sends one of two requests through ApiCall with this activity as the callback. onCreate
 * reads the stored transportation type to choose colours and wires two buttons. Each button
 * handler either toasts the first missing value or calls apiCall or paypalApiCall. Both send paths
 * show a blocking progress dialog first, and every callback dismisses it, so dialog must exist
 * before any callback arrives. Request codes 100 (card) and 101 (PayPal) are passed, but the
 * response handler treats both alike.
 */
package com.ixdator.triskel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.braintreepayments.cardform.view.CardForm
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction

import org.json.JSONObject

class PayementActivity : AppCompatActivity(), CallBackInterface {
    var expire_month: Int? = null
    var expire_year: Int? = null
    var card_number: Long? = null
    var card_holde_name: String? = null
    var cvv: Int? = null
    var btnPay: Button?=null
    var btnPaypal: Button?=null
    var tvTitle: TextView? = null
    var transportationId: String? = null
    var dialog: AlertDialog? = null
    var etPayPalEmail: TextView? = null
    /**
     * Matches a local part of letters, digits, dot, underscore or hyphen, then @, a domain label
     * without dots, one or more dots, and a lowercase tail that may hold more dots.
     */
    var emailPattern =
        "[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+\\.+[a-z.]+".toRegex()

    /**
     * Parses the response as JSON and toasts its message either way; only a "success" value of "1"
     * closes the screen, so any other value keeps the form open with its entries.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        val obj = JSONObject(response.toString())
        if (obj.getString("success") == "1") {
            commonFunction().toast(this@PayementActivity, obj.getString("message"))
            finish()
        } else {
            commonFunction().toast(this@PayementActivity, obj.getString("message"))
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this@PayementActivity, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@PayementActivity, errormessage)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payement)
        // The stored transportation type decides the colour scheme below; the when asserts it is
        // non-null.
        transportationId = commonFunction().getSharedPreferences(this@PayementActivity, "transportation_type_id")
        tvTitle = findViewById(R.id.tv_title)
        tvTitle?.text = "Payment"
        val navigateBack: ImageView = findViewById(R.id.imv_back_arrow)
        navigateBack.setOnClickListener { onBackPressed() }
        btnPay = findViewById(R.id.btn_pay)
        etPayPalEmail = findViewById(R.id.et_paypal_email_address)
        btnPaypal = findViewById(R.id.btn_paypal_submit)

        // Only "2" switches to the blue text colour and the plain capsule button; the empty string
        // and every other value get the green scheme.
        when (transportationId!!) {
            "" -> {
                navigateBack.setColorFilter(ContextCompat.getColor(this@PayementActivity, R.color.green));
                tvTitle!!.setTextColor(ContextCompat.getColor(this@PayementActivity, R.color.green));
                btnPay!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
            }
            "2" -> {
                navigateBack.setColorFilter(ContextCompat.getColor(this@PayementActivity, R.color.boat_blue_text));
                tvTitle!!.setTextColor(ContextCompat.getColor(this@PayementActivity, R.color.boat_blue_text));
                btnPay!!.setBackgroundResource(R.drawable.capsule_button_shape)
            }
            else -> {
                navigateBack.setColorFilter(ContextCompat.getColor(this@PayementActivity, R.color.green));
                tvTitle!!.setTextColor(ContextCompat.getColor(this@PayementActivity, R.color.green));
                btnPay!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
            }
        }
        val cardForm = findViewById<CardForm>(R.id.card_form)
        // Card number, expiry, CVV and holder name are marked required on the form, while postal
        // code and mobile number are not.
        cardForm.cardRequired(true).expirationRequired(true).cvvRequired(true).cardholderName(
            CardForm.FIELD_REQUIRED
        ).postalCodeRequired(false).mobileNumberRequired(false).mobileNumberExplanation(
            "SMS is required on this number"
        ).actionLabel("Purchase").setup(this@PayementActivity)
        btnPay?.setOnClickListener {
            // Checks run in a fixed order and only the first missing value is reported; month and
            // year share one message.
            if (cardForm.cardNumber.equals("") || cardForm.cardNumber == null) {
                commonFunction().toast(this@PayementActivity, "Please enter card number")
            } else if (cardForm.expirationMonth.equals("") || cardForm.expirationMonth == null) {
                commonFunction().toast(this@PayementActivity, "Please enter expiration month and year")
            } else if (cardForm.expirationYear.equals("") || cardForm.expirationYear == null) {
                commonFunction().toast(this@PayementActivity, "Please enter expiration month and year")
            } else if (cardForm.cvv.equals("") || cardForm.cvv == null) {
                commonFunction().toast(this@PayementActivity, "Please enter cvv number")
            } else {
                // Values are parsed into numbers before sending, so leading zeros drop, e.g. an
                // expiry month of "07" becomes 7.
                card_holde_name = cardForm.cardholderName
                card_number = cardForm.cardNumber.toLong()
                expire_month = cardForm.expirationMonth.toInt()
                expire_year = cardForm.expirationYear.toInt()
                cvv = cardForm.cvv.toInt()
                apiCall()
            }
        }

        btnPaypal?.setOnClickListener {
            // An empty field is reported before the format check, so an empty string never reaches
            // the regex.
            if (etPayPalEmail?.text.toString() == "") {
                commonFunction().toast(
                    this@PayementActivity,
                    "Please enter an email"
                )
            } else if (!etPayPalEmail?.text!!.matches(emailPattern)) {
                commonFunction().toast(
                    this@PayementActivity,
                    "Please enter a valid email"
                )
            } else {
                paypalApiCall()
            }
        }
    }

    /**
     * Sends the email exactly as typed in the field, with request code 101.
     */
    private fun paypalApiCall() {
        showProgressDialog()

        ApiCall.getInstance(
            this@PayementActivity,
            this@PayementActivity
        ).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).add_paypal_email(
                paypal_email = etPayPalEmail?.text.toString()
            ), 101
        )
    }

    /**
     * Builds a new non-cancelable dialog on each call and overwrites dialog, so dismissProgress
     * can only reach the latest one. The transparent window background lets the custom layout show
     * without the default dialog frame.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this@PayementActivity)

        builder.setCancelable(false)

        builder.setView(R.layout.progres_dialog_layout)

        dialog = builder.create()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog!!.show()
    }


    /**
     * Must only run after showProgressDialog, since dialog is asserted non-null.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }


    /**
     * Sends the parsed card fields with request code 100; the holder name goes as first_name.
     */
    private fun apiCall() {

        showProgressDialog()
        ApiCall.getInstance(
            this@PayementActivity,
            this@PayementActivity
        ).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).add_credit_card(
                number = card_number!!,
                expire_month = expire_month!!,
                expire_year = expire_year!!,
                first_name = card_holde_name!!,
                cvv = cvv
            ), 100
        )

    }
}
