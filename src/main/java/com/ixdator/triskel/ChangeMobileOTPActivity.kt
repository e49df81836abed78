/*
 * Confirms a change of phone number with an SMS code. The phone number and a verification ID come
 * from shared preferences, and an optional resend token comes from the intent. The typed code and
 * the ID are turned into a Firebase phone credential. A successful sign-in alone does not finish
 * the screen: callService then posts the number to the backend's change_number call, and only a
 * success of 1 in that reply closes it. Resending replaces the verification ID in codesent. The
 * progress overlay blocks touches from each request until its callback hides it again.
 */
package com.ixdator.triskel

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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class ChangeMobileOTPActivity : AppCompatActivity(), CallBackInterface {

    /**
     * Taken once when the activity is constructed; every sign-in attempt goes through this
     * instance.
     */
    var mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Starts as the preference "CodeSent" and is overwritten by onCodeSent after a resend, so a
     * code is always checked against the latest ID.
     */
    var codesent: String? = null
    var resendToken: String? = null
    var btnVerify: Button? = null
    var etOTP: EditText? = null
    var tvResendOTp: TextView? = null
    var tvTitle: TextView? = null
    /**
     * Read from the "ResendingToken" extra; null when the extra is absent. It is handed to
     * verifyPhoneNumber so Firebase treats the request as a resend.
     */
    var ResendingToken: ForceResendingToken? = null
    var phonenumber:String?=null


    /**
     * Reply to change_number; resultCode is not checked. The "message" field is toasted whatever
     * the outcome.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        val Jobject = JSONObject(response.toString())
        commonFunction().toast(this@ChangeMobileOTPActivity, Jobject.get("message").toString())

        // JSONObject.get returns a boxed Integer for a numeric 1, which equals 1; a string "1"
        // would not match and the screen would stay open.
        if (Jobject.get("success") == 1) {
            finish()
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        commonFunction().toast(this@ChangeMobileOTPActivity, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this@ChangeMobileOTPActivity, errormessage)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_mobile_otp)

        // phonenumber is stored without a country code; callService and ResendingToken put "+" and
        // CountrycodeHelper.getCode() in front of it.
        phonenumber= commonFunction().getSharedPreferences(this, "phonenumber")
        codesent= commonFunction().getSharedPreferences(this, "CodeSent")

        if (intent.extras!=null) {
            val extras = intent.extras!!
            if (extras.get("ResendingToken") != null) {
                ResendingToken = extras.get("ResendingToken") as ForceResendingToken
            }
        }
        Log.e("OTP","code$codesent")


        tvTitle = findViewById(R.id.tv_activity_title)
        tvTitle?.text = ""

        (findViewById<View>(R.id.avi) as View).visibility = View.INVISIBLE
        val back_img = findViewById<View>(R.id.imv_back_arrow) as ImageView
        back_img.setOnClickListener { onBackPressed() }

        etOTP = findViewById(R.id.et_otp)
        btnVerify = findViewById(R.id.btn_otp_verify)
        tvResendOTp = findViewById(R.id.tv_resend_otp)


        // Verification is started only by this button; there is no check as the user types.
        btnVerify?.setOnClickListener { validation() }
        tvResendOTp?.setOnClickListener {

            ResendingToken()
        }
    }

    private fun validation() {
        // Only the length is checked: "12345" is rejected here, while any six or more characters
        // go to Firebase, which decides whether the code is right.
        if (etOTP?.text.toString().length < 6) {
            commonFunction().toast(this, "Please enter a valid OTP ")
        } else {
            val credential = PhoneAuthProvider.getCredential(codesent!!, etOTP?.text.toString())
            signInWithPhoneAuthCredential(credential)
        }
    }






    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        showProgressBar()
        // The listener is scoped to this activity, so Tasks removes it when the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        task.result?.user
                        // Firebase has accepted the code; the number change is still pending until
                        // the backend replies in handleResponse.
                        callService()
                    } else {
                        // A wrong or expired code also clears the field so the user can type the
                        // new code.
                        if (task.exception is FirebaseAuthInvalidCredentialsException) {
                            commonFunction().toast(this, " Invalid OTP");
                            hideProgressBar()
                            // Any other failure keeps the typed text.
                            etOTP?.text?.clear()
                        } else {
                            commonFunction().toast(this, task.exception?.message.toString())
                            hideProgressBar()
                        }
                    }
                }

    }

    var otppattern: Regex = "[0-9]".toRegex()
    fun callService(){
        Log.e("mob_noo","+"+CountrycodeHelper.getCode() +phonenumber )
        showProgressBar()
        // Example: with code "91" and number "9876543210" the request carries "+919876543210".
        ApiCall.getInstance(this, this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).change_number("+" + CountrycodeHelper.getCode() + phonenumber), 100)
    }

    private fun ResendingToken() {


        showProgressBar()
        // Cleared before the request so the old code can't be sent against the new verification
        // ID.
        etOTP?.text?.clear()
        Log.e("sendFirebaseOTP", phonenumber.toString())
        val mCallbacks: OnVerificationStateChangedCallbacks = object : OnVerificationStateChangedCallbacks() {
            // Firebase read or skipped the SMS itself, so the credential goes straight to sign-in
            // without the user typing.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                commonFunction().PrintLog("onVerificationCompleted","onVerificationCompleted")
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                commonFunction().toast(this@ChangeMobileOTPActivity, e.message.toString())
                hideProgressBar()
            }

            override fun onCodeSent(verificationId: String, token: ForceResendingToken) {
                super.onCodeSent(verificationId, token)
                commonFunction().toast(this@ChangeMobileOTPActivity, "OTP has been sent successfully")
                hideProgressBar()
                // validation reads codesent, so later codes are checked against this new ID.
                codesent = verificationId
                etOTP?.text?.clear()
            }
        }
        // Waits up to 60 seconds for automatic SMS retrieval; the callbacks are tied to this
        // activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+" + CountrycodeHelper.getCode() + phonenumber,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks,
                ResendingToken
        )

    }


    fun showProgressBar(){
        findViewById<View>(R.id.llProgressBar).visibility = View.VISIBLE
        if (null != window) {
            // FLAG_NOT_TOUCHABLE makes the window ignore touches, so buttons can't fire twice
            // mid-request; only hideProgressBar clears it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun hideProgressBar(){
        findViewById<View>(R.id.llProgressBar).visibility = View.GONE
        if (null != window) { window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) }
    }
}
