/*
 * Confirms a one-time code for a phone-number change, then asks the backend to switch the account
 * to the new number. The stored number and the Firebase verification ID come from shared
 * preferences at start. The verification ID in codesent is the shared state: validation builds the
 * credential from it, and ResendingToken replaces it when a new SMS goes out. A successful
 * Firebase sign-in leads to callService, and the server reply comes back through the
 * CallBackInterface methods. Each of those methods hides the overlay that showProgressBar raised.
 */
package com.ixdator.triskel.boat.activity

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
import com.ixdator.triskel.R
import com.ixdator.triskel.helperfunction.CountrycodeHelper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ChangeMobileOTPActivityBoat : AppCompatActivity(),CallBackInterface {
    var mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    var otppattern: Regex = "[0-9]".toRegex()
    var phonenumber: String?=null
    /**
     * Firebase verification ID for the SMS code. validation dereferences it with !!, so it must be
     * set before Verify is pressed.
     */
    var codesent: String?=null
    var tvTitle: TextView? = null
    var etOTP: EditText? = null
    var btnVerify: Button? = null
    var tvResendOTp: TextView? = null
    var resendToken: String? = null
    /**
     * When this is non-null, it is passed to verifyPhoneNumber so Firebase sends a fresh SMS
     * instead of reusing the pending one.
     */
    var resendingToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * The reply is parsed as JSON, and the screen finishes only when "success" is the integer 1.
     * For example, {"success":1} closes the screen, while {"success":"1"} leaves it open after the
     * toast.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        var resp= (JSONObject(response.toString()))
        commonFunction().toast(this,resp.get("message").toString())
        if(resp.get("success").equals(1)){
            finish()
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
        setContentView(R.layout.activity_change_mobile_otp_boat)
        phonenumber  =   commonFunction().getSharedPreferences(this,"phonenumber")
        codesent    =   commonFunction().getSharedPreferences(this,"CodeSent")
        var intent = intent
        if (intent.extras != null){
            // The extra is cast directly to ForceResendingToken, so an extra of any other type
            // under this key throws ClassCastException.
            if ((intent.extras!!).get("ResendingToken") != null) {
                if ((intent.extras!!).get("ResendingToken").equals(null))
                else {
                    resendingToken = (intent.extras!!).get("ResendingToken") as PhoneAuthProvider.ForceResendingToken
                }
            }
        }
        Log.e("OTP", "code" + codesent)
        tvTitle = findViewById(R.id.tv_activity_title)
        tvTitle?.text = ""

        findViewById<View>(R.id.tv_view).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener {
            onBackPressed()
        }

        etOTP =  findViewById(R.id.et_otp)
        btnVerify = findViewById(R.id.btn_otp_verify)
        tvResendOTp = findViewById(R.id.tv_resend_otp)
        btnVerify?.setOnClickListener {
            validation()
        }
        tvResendOTp?.setOnClickListener {
        ResendingToken()
        }

    }


    private fun validation() {
        when {
            // Only the length is checked. "12345" is rejected with a toast, and any text of six or
            // more characters goes to Firebase unvalidated.
            etOTP?.text.toString().length<6 -> {
                commonFunction().toast(this,"Please enter a valid OTP ")
            }

            else -> {
                 // The credential pairs the stored verification ID with the typed code. Firebase
                 // decides whether the code matches.
                 var credential =  PhoneAuthProvider.getCredential(codesent!!, etOTP?.text.toString())
                signInWithPhoneAuthCredential(credential)
            }
        }
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        showProgressBar()
        // Because the listener is bound to this activity, Firebase drops it if the activity stops
        // before the task completes.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this){
                task ->
            if(task.isSuccessful){
                task.result?.user
                // The overlay is deliberately left visible here. callService shows it again, and
                // only the server callbacks hide it.
                callService()
            }else{
                if(task.exception is FirebaseAuthInvalidCredentialsException){
                    commonFunction().toast(this," Invalid OTP")
                    hideProgressBar()
                    // After a wrong code, the field is cleared so the user types the whole code
                    // again.
                    etOTP?.text?.clear()
                }else{
                    commonFunction().toast(this,task.exception?.message.toString())
                    hideProgressBar()
                }

            }
        }
    }
    fun callService() {
        // The number is built as "+" plus the country code plus the stored digits. For example,
        // code 91 and 9876543210 give "+919876543210". ResendingToken uses the same format.
        Log.e("mob_noo","+"+CountrycodeHelper.getCode()+phonenumber)
        showProgressBar()
        // Request code 100 is passed, but handleResponse ignores resultCode and treats every reply
        // the same way.
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).change_number("+"+CountrycodeHelper.getCode()+phonenumber),100)

    }
    private fun ResendingToken() {
        showProgressBar()
        etOTP?.text?.clear()
        Log.e("sendFirebaseOTP", phonenumber.toString())
        // Verification times out after 60 seconds. The trailing resendingToken argument makes this
        // a forced resend when it is present.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            "+"+CountrycodeHelper.getCode()+phonenumber,  // Phone number to verify
            60,  // Timeout duration
            TimeUnit.SECONDS,  // Unit of timeout
            this,  // Activity (for callback binding)
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Instant verification or SMS auto-retrieval delivers a credential directly, so
                // sign-in proceeds without the user typing the code.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    commonFunction().PrintLog("onVerificationCompleted","onVerificationCompleted")
                    signInWithPhoneAuthCredential(credential)
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    commonFunction().toast(
                        this@ChangeMobileOTPActivityBoat,
                        e.message.toString()
                    )
                    hideProgressBar()
                }

                override fun onCodeSent(
                    verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(verificationId, forceResendingToken)
                    commonFunction().toast(
                        this@ChangeMobileOTPActivityBoat,
                        "OTP has been sent successfully"
                    )
                    hideProgressBar()
                    // The new verification ID replaces the old one, so the next validation checks
                    // against the code from the latest SMS.
                    codesent =verificationId
                    etOTP?.text?.clear()
                }
            },
            resendingToken
        )


    }
    fun showProgressBar() {

        findViewById<View>(R.id.llProgressBar).visibility=View.VISIBLE
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressBar clears
        // it. This prevents repeat taps while a request is running.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

    }

    fun hideProgressBar() {
        findViewById<View>(R.id.llProgressBar).visibility=View.GONE
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
}
