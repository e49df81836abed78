/*
 * Lets a user change their mobile number. The button runs validation, callService asks the server
 * about the number, handleResponse starts Firebase phone verification on success, and onCodeSent
 * stores the details and opens ChangeMobileOTPActivity. The country code lives in
 * CountrycodeHelper, set to "44" at start and replaced when the picker changes. The server call
 * and Firebase both build the number as "+" plus that code plus the typed digits. Each request
 * shows a progress overlay that blocks touches, and every result path hides it again.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.helperfunction.CountrycodeHelper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class ChangeMobileNumber : AppCompatActivity(), CallBackInterface {
    var etMobileNumber: EditText? = null
    var btnNext: Button? = null
    var tvTitle: TextView? = null
    var countryCodeText: CountryCodePicker? = null
    /**
     * The response text is parsed as JSON. "success" must be the integer 1; a string "1" or any
     * other value shows the server's "message" instead.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        val jsonobject = JSONObject(response.toString())
        if (jsonobject.get("success").equals(1)) {
            sendFirebaseOTP()
        } else {
            commonFunction().toast(this, jsonobject.get("message").toString())
        }
    }

    /**
     * Transport errors and ErrorMessage both end the request the same way: hide the overlay, then
     * toast the text.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this, errormessage)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_mobile)
        etMobileNumber = findViewById(R.id.et_profile_mobile_number)
        btnNext = findViewById(R.id.btn_profile_details_next)
        countryCodeText = findViewById(R.id.ccp)
        // Example: with the default "44" and digits "1234567890", both calls use "+441234567890".
        CountrycodeHelper.setCode("44")
        btnNext?.setOnClickListener {
            validation()
        }
        countryCodeText!!.setOnCountryChangeListener(object : CountryCodePicker.OnCountryChangeListener {

            override fun onCountrySelected() {
                // The picker gives the code without "+", which is why callService and
                // sendFirebaseOTP add it.
                CountrycodeHelper.setCode(countryCodeText!!.selectedCountryCode.toString())

            }
        })

        tvTitle = findViewById(R.id.toolbar_title)
        tvTitle?.setText("")
        var imageCart = findViewById<View>(R.id.profilepic)
        // INVISIBLE hides the view but keeps its space in the layout.
        imageCart.visibility = View.INVISIBLE
        var btnBck = findViewById<ImageView>(R.id.imv_back_arrow)
        btnBck.setOnClickListener {
            onBackPressed()
        }
    }

    private fun validation() {
        // Only emptiness and length are checked. Any text of 10 or more characters passes and goes
        // to the server unchanged.
        if (etMobileNumber?.text.toString() == "") {
            commonFunction().toast(this, "Please enter a mobile number")
        } else if (etMobileNumber?.text.toString().length < 10) {
            commonFunction().toast(this, "Please enter a valid mobile number")
        } else {
            callService()
        }
    }

    private fun sendFirebaseOTP() {
        showProgressBar()
        // Firebase waits up to 60 seconds. Passing the activity ties the callbacks to its
        // lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            "+"+ CountrycodeHelper.getCode() + etMobileNumber?.text.toString(),
            60,
            TimeUnit.SECONDS,
            this,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Instant or auto-retrieved verification only hides the overlay and logs. No
                // screen is opened on this path.
                override fun onVerificationCompleted(p0: PhoneAuthCredential) {
                    hideProgressBar()
                    commonFunction().PrintLog(
                        "onVerificationCompleted",
                        "onVerificationCompleted"
                    )
                }

                override fun onVerificationFailed(p0: FirebaseException) {
                    hideProgressBar()
                    commonFunction().toast(this@ChangeMobileNumber, p0.message.toString())
                }

                // p0 is the verification ID and p1 the resend token. Both are stored, along with
                // the number, for the OTP screen to use.
                override fun onCodeSent(
                    p0: String,
                    p1: PhoneAuthProvider.ForceResendingToken
                ) {
                    hideProgressBar()
                    super.onCodeSent(p0, p1)
                    commonFunction().toast(
                        this@ChangeMobileNumber,
                        "OTP has been sent successfully"
                    )
                    finish()
                    // This assigns the activity's own intent property, not a local variable. The
                    // new intent is what startActivity launches.
                    intent = Intent(this@ChangeMobileNumber,ChangeMobileOTPActivity::class.java)
                    intent.putExtra("ResendingToken", p1)
                    commonFunction().setSharedPreferences(
                        this@ChangeMobileNumber,
                        "phonenumber",
                        etMobileNumber?.text.toString()
                    )
                    // The verification ID is saved under the key "CodeSent".
                    commonFunction().setSharedPreferences(this@ChangeMobileNumber, "CodeSent", p0)
                    // The preference keeps only the token's toString text. The token object itself
                    // travels as the intent extra.
                    commonFunction().setSharedPreferences(
                        this@ChangeMobileNumber, "ResendingToken",
                        p1.toString()
                    )
                    Log.e("OTP", "code" + p0)
                    startActivity(intent)
                }
            })
    }

    fun showProgressBar() {
        val progressBar = findViewById<View>(R.id.llProgressBar)
        progressBar.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE makes the window ignore touches, so Next can't be pressed again while
        // a request is running. hideProgressBar clears the flag.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun hideProgressBar() {
        val progressBar = findViewById<View>(R.id.llProgressBar)
        progressBar.visibility = View.GONE
        val window = window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun callService() {
        Log.e("mob_noo", "+"+CountrycodeHelper.getCode() + etMobileNumber?.text.toString())
        showProgressBar()
        // This activity is passed as the callback, so results arrive in handleResponse,
        // handleError or ErrorMessage. The request is tagged 100.
        val apiCall = ApiCall.getInstance(this, this)
        apiCall.callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).check_mob_number(
                "+"+CountrycodeHelper.getCode() + etMobileNumber?.text.toString()
            ), 100
        )
    }
}
