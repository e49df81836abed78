/*
 * Lets the user enter a new mobile number, checks it with the backend, then starts Firebase phone
 * verification and hands off to the OTP screen. A click runs validation, which calls callService;
 * the API result arrives in handleResponse, and only a success value of 1 leads on to
 * sendFirebaseOTP. The country code is kept in CountrycodeHelper, set to 44 in onCreate and
 * updated by the picker, and both the API call and the Firebase call build the number from it. A
 * full-screen progress view blocks touches between showProgressBar and the hideProgressBar call in
 * each callback.
 */
package com.ixdator.triskel.boat.activity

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
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.R
import com.ixdator.triskel.helperfunction.CountrycodeHelper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class ChangeMobileNumberBoat : AppCompatActivity(),
    CallBackInterface{

    var etMobileNumber: EditText? = null
    var btnNext: Button? = null
    var countryCodeText: CountryCodePicker? = null
    var tvTitle: TextView? = null

    override fun <T> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        // The response is parsed from its string form; get returns a boxed value, so a numeric 1
        // equals 1 while a string "1" or true does not and falls to the message toast.
        val obj = JSONObject(response.toString())
        if (obj.get("success") == 1) {
            sendFirebaseOTP()
        }else{
            commonFunction().toast(this,obj.get("message").toString())
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        commonFunction().toast(this,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this,errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_mobile_boat)

        etMobileNumber = findViewById(R.id.et_profile_mobile_number)
        btnNext = findViewById(R.id.btn_profile_details_next)
        countryCodeText = findViewById(R.id.ccp);
        // Called in every onCreate, so the number is built with 44 until the picker reports a
        // change.
        CountrycodeHelper.setCode("44")
        btnNext?.setOnClickListener {
            validation()
        }
        // The picker's code is stored without a plus sign; callService and sendFirebaseOTP prepend
        // it.
        countryCodeText!!.setOnCountryChangeListener {
            CountrycodeHelper.setCode(countryCodeText!!.selectedCountryCode.toString())
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle?.text = ""

        findViewById<View>(R.id.toolBar).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener({
            onBackPressed()
        })
    }

    /**
     * Only emptiness and length are checked, so 9 characters are refused while any 10 or more
     * characters go on to callService.
     */
    private fun validation(){
        if (etMobileNumber?.text.toString() == ""){
            commonFunction().toast(this, "Please enter a mobile number")
        }else if (etMobileNumber?.text.toString().length < 10) {
            commonFunction().toast(this, "Please enter a valid mobile number")
        }else{
            callService()
        }
    }

    /**
     * With code 44 and input 7123456789 the number sent is +447123456789; the 60-second timeout
     * and callbacks are tied to this activity.
     */
    private fun sendFirebaseOTP(){
        showProgressBar()

        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            "+${CountrycodeHelper.getCode()}${etMobileNumber?.text.toString()}",
            60,
            TimeUnit.SECONDS,
            this,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Automatic verification only clears the spinner and logs; no navigation happens
                // on this path.
                override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                    hideProgressBar()
                    commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    hideProgressBar()
                    commonFunction().toast(
                        this@ChangeMobileNumberBoat,
                        e.message.toString()
                    )
                }

                override fun onCodeSent(
                    sentCode: String,
                    forceResendingToken: PhoneAuthProvider.ForceResendingToken
                ) {
                    hideProgressBar()
                    super.onCodeSent(sentCode, forceResendingToken)
                    commonFunction().toast(
                        this@ChangeMobileNumberBoat,
                        "OTP has been sent successfully"
                    )
                    // finish only schedules the close, so the lines below still run and the OTP
                    // screen is started.
                    finish()
                    intent = Intent(
                        this@ChangeMobileNumberBoat,
                        ChangeMobileOTPActivityBoat::class.java
                    )
                    intent.putExtra("ResendingToken", forceResendingToken)
                    // The number is saved without its country code, which stays in
                    // CountrycodeHelper.
                    commonFunction().setSharedPreferences(
                        this@ChangeMobileNumberBoat,
                        "phonenumber",
                        etMobileNumber?.text.toString()
                    )
                    commonFunction().setSharedPreferences(
                        this@ChangeMobileNumberBoat,
                        "CodeSent",
                        sentCode
                    )
                    // Preferences hold only the token's toString text; the usable token object
                    // travels in the intent extra.
                    commonFunction().setSharedPreferences(
                        this@ChangeMobileNumberBoat,
                        "ResendingToken",
                        forceResendingToken.toString()
                    )
                    Log.e("OTP", "code$sentCode")
                    startActivity(intent)
                }
            })

    }

    /**
     * Blocking touches stops a second request from starting; the flag must be cleared by
     * hideProgressBar or the screen stays unresponsive.
     */
    fun showProgressBar() {
        findViewById<View>(R.id.llProgressBar).visibility = View.VISIBLE
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun hideProgressBar() {
        findViewById<View>(R.id.llProgressBar).visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }


    /**
     * This activity is given to ApiCall, and its CallBackInterface methods receive the outcome;
     * handleResponse ignores the request code 100.
     */
    fun callService() {
        Log.e("mob_noo","+${CountrycodeHelper.getCode()}"+etMobileNumber?.text.toString())
        showProgressBar()
        val apicall =
            ApiCall.getInstance(
                this,
                this
            )
        val apiInterface: ApiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)
        apicall.callApi(
            apiInterface.check_mob_number("+${CountrycodeHelper.getCode()}"+etMobileNumber?.text.toString()),
            100
        )

    }

}
