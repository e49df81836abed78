/*
 * Verifies the mobile number saved in shared preferences through Firebase phone authentication,
 * then completes the step-3 sign-up call on the server. onCreate reads the number and starts
 * verification. The Firebase callbacks keep the verification id in codesent, run a 60-second
 * countdown and switch the resend link on or off. A typed code, or a credential Firebase supplies
 * on its own, is used to sign in; on success the step-3 API runs, and handleResponse stores the
 * returned profile and opens the onboarding screen in a new task. showProgressBar and
 * hideProgressBar bracket each asynchronous step and block touches while the bar is shown.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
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
import com.ixdator.triskel.ModelClass.SignUpRegStep3.SignUpRegStep3Model
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit

/**
 * Implements CallBackInterface so ApiCall reports the step-3 result through handleResponse,
 * handleError or ErrorMessage, each of which first hides the progress bar.
 */
class OTPActivity : AppCompatActivity(), CallBackInterface {

    var tvTitle: TextView? = null
    var btnVerify: Button? = null
    var textViewTimer: TextView? = null
    /**
     * Verification id from Firebase's onCodeSent, first restored from the "CodeSent" preference;
     * validation needs it non-null to build a credential.
     */
    var codesent: String? = null

    var etOTP: EditText? = null
    var tvResendOTp: TextView? = null
    var phonenumber: String? = null
    private lateinit var mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    var mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    var otppattern = Regex("[0-9]")
    var resendToken: String? = null
    var resendingToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * One countdown shared by both send paths; it is cancelled before each replacement and in
     * onDestroy, so only the newest timer updates the views.
     */
    private var counter: CountDownTimer? = null

    /**
     * Casts the response to SignUpRegStep3Model without a type check; resultCode is not consulted.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        var signupData = response as SignUpRegStep3Model
        var message = signupData.message

        // Only success == 1 stores the user and leaves the screen; any other value just shows the
        // server message.
        if (signupData.success == 1) {
            commonFunction().toast(this@OTPActivity, message)
            // Every value is stored as a string, so toString() on a null field stores the text
            // "null".
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "step",
                signupData.user.step.toString()
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "profile_name",
                signupData.user.firstName.toString() + " " + signupData.user.lastName.toString()
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "eco_name",
                signupData.user.eco_name
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "eco_level_percentage",
                signupData.user.percentage.toString()
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "profile_image",
                signupData.user.profileImage.toString()
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "transportation_type_id",
                signupData.user.defaultTransportationTypeId.toString()
            )
            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "user_gender",
                signupData.user.gender.toString()
            )

            commonFunction().setSharedPreferences(
                this@OTPActivity,
                "mobile_number",
                signupData.user.mobileNumber.toString()
            )
            var intent = Intent(this@OTPActivity, OnBoardScreenActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on the
            // onboarding screen cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            commonFunction().toast(this@OTPActivity, message)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        commonFunction().toast(this@OTPActivity, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this@OTPActivity, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        // sendFirebaseOTP dereferences phonenumber with !!, so this preference must hold a number
        // before the screen opens.
        phonenumber = commonFunction().getSharedPreferences(this@OTPActivity, "mobile_number")
        commonFunction().PrintLog("phonenumber_fire", phonenumber.toString())
        println("Step_in_mob" + commonFunction().getSharedPreferences(this, "mobile_number"))
        codesent = commonFunction().getSharedPreferences(this@OTPActivity, "CodeSent")
        resendToken = commonFunction().getSharedPreferences(this@OTPActivity, "ResendingToken")
        Log.e("OTP", "code" + codesent)

        tvTitle = findViewById(R.id.tv_title)


        textViewTimer = findViewById(R.id.textViewTimer)
        tvTitle?.text = ""
        // Verification starts before the OTP field and resend link are looked up; the callbacks
        // reach those views only through safe calls.
        sendFirebaseOTP()

        // Hides view_progress, which is separate from the llProgressBar overlay used by
        // showProgressBar.
        findViewById<View>(R.id.view_progress).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener {
            onBackPressed()
        }


        etOTP = findViewById(R.id.et_otp)
        btnVerify = findViewById(R.id.btn_otp_verify)
        tvResendOTp = findViewById(R.id.tv_resend_otp)

        btnVerify?.setOnClickListener {
            validation()
        }

        tvResendOTp?.setOnClickListener {
            Log.e("resendToken===", "" + resendToken)
            // The link stays disabled until a failure, an auto-retrieval timeout or the end of the
            // countdown enables it again.
            tvResendOTp?.isEnabled = false
            textViewTimer?.visibility = View.VISIBLE

            ResendingToken()

        }
    }

    //    Verify Phone Number
    private fun startPhoneNumberVerification(phoneNumber: String) {
        // Builds the options with a 60-second timeout and mCallbacks, which is lateinit and must
        // be assigned before this runs.
        val optionsBuilder =
            PhoneAuthOptions.newBuilder(mAuth).setPhoneNumber(phoneNumber).setTimeout(
                60L,
                TimeUnit.SECONDS
            ).setActivity(this)

        val options = optionsBuilder.setCallbacks(mCallbacks).build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun sendFirebaseOTP() {
        showProgressBar()
        // Asks Firebase to send an SMS code with a 20-second auto-retrieval timeout; the result
        // arrives through exactly these callbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phonenumber!!,
            20L,
            TimeUnit.SECONDS, this@OTPActivity,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Auto-retrieval has given up, but a code typed by hand can still be verified with
                // codesent.
                override fun onCodeAutoRetrievalTimeOut(p0: String) {
                    super.onCodeAutoRetrievalTimeOut(p0)
                    hideProgressBar()
                    tvResendOTp?.isEnabled = true
                }

                // Firebase produced a credential without the user typing a code, so sign-in starts
                // right away.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                    commonFunction().toast(applicationContext, "Instant verification")
                    hideProgressBar()
                    tvResendOTp?.isEnabled = true
                    signInWithPhoneAuthCredential(credential)
                }

                override fun onVerificationFailed(p0: FirebaseException) {
                    commonFunction().toast(this@OTPActivity, p0.message.toString())
                    hideProgressBar()
                    tvResendOTp?.isEnabled = true
                }

                override fun onCodeSent(
                    p0: String,
                    p1: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(p0, p1)

                    commonFunction().toast(this@OTPActivity, "OTP has been sent successfully")
                    hideProgressBar()

                    counter?.cancel()
                    // Counts 60 s in 1 s ticks; with 9500 ms left, 9500 / 1000 = 9, formatted as
                    // "09", shown as "00:09".
                    counter = object : CountDownTimer(60 * 1000.toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {

                            val seconds = millisUntilFinished / 1000
                            val sec = String.format("%02d", seconds)
                            textViewTimer?.text = "00:" + sec
                        }

                        override fun onFinish() {
                            textViewTimer?.text = "00:00"
                            textViewTimer?.visibility = View.GONE
                            // Resend becomes possible only after the full minute has run out.
                            tvResendOTp?.isEnabled = true
                        }
                    }
                    counter?.start()

                    if (phonenumber != null) {
                        commonFunction().setSharedPreferences(this@OTPActivity, "phonenumber", phonenumber!!)
                    }
                    // Saving the id and the token text lets onCreate read them back when the
                    // screen is opened again.
                    commonFunction().setSharedPreferences(this@OTPActivity, "CodeSent", p0)
                    commonFunction().setSharedPreferences(this@OTPActivity, "ResendingToken", p1.toString())
                    Log.e("OTP", "code" + p0)
                    codesent = p0

                }

            })
    }

    private fun validation() {
        // Only the length is checked: "12345" is rejected, while "123456" goes on to Firebase.
        if (etOTP?.text.toString().length < 6) {
            commonFunction().toast(this@OTPActivity, "Please enter a valid OTP ")
        } else {
            // Combines the verification id with the typed code; Firebase checks the pair during
            // sign-in.
            val credential = PhoneAuthProvider.getCredential(codesent!!, etOTP?.text.toString())
            signInWithPhoneAuthCredential(credential)
        }
    }

    internal fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        showProgressBar()
        // The listener is tied to this activity, so the Task API detaches it when the activity
        // stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                if (task.isSuccessful) {
                    val result = task.result
                    val user = result?.user
                    // The progress bar stays up here; the ApiCall callbacks hide it once the
                    // server answers.
                    signUpRegStep3ApiCall()
                } else {
                    // A wrong code clears the field for another try, while other failures only
                    // show Firebase's message.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        commonFunction().toast(this@OTPActivity, " Invalid OTP")
                        hideProgressBar()
                        etOTP?.text?.clear()
                    } else {
                        commonFunction().toast(this@OTPActivity, task.exception?.message.toString())
                        hideProgressBar()
                    }
                }

            }
        })
    }


    private fun signUpRegStep3ApiCall() {
        // Request code 100 tags the call; the result returns through this activity's
        // CallBackInterface methods.
        ApiCall.getInstance(this@OTPActivity, this@OTPActivity)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).sign_up_reg_step3(), 100)
    }

    //    Resend the OTP with the stored resending token
    private fun ResendingToken() {
        showProgressBar()
        etOTP?.text?.clear()
        Log.e("sendFirebaseOTP", "" + phonenumber.toString())
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phonenumber!!,
            20L,
            TimeUnit.SECONDS, this@OTPActivity,
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Here the resend link is not re-enabled, so it comes back only on failure or when
                // the countdown ends.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                    hideProgressBar()
                    signInWithPhoneAuthCredential(credential)
                }

                override fun onVerificationFailed(p0: FirebaseException) {
                    commonFunction().toast(this@OTPActivity, p0.message.toString())
                    hideProgressBar()
                    tvResendOTp?.isEnabled = true
                }

                override fun onCodeSent(
                    p0: String,
                    p1: PhoneAuthProvider.ForceResendingToken
                ) {
                    super.onCodeSent(p0, p1)

                    commonFunction().toast(this@OTPActivity, "OTP has been sent successfully")
                    counter?.cancel()
                    counter = object : CountDownTimer(60 * 1000.toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val seconds = millisUntilFinished / 1000
                            val sec = String.format("%02d", seconds)
                            textViewTimer?.text = "00:" + sec
                        }

                        override fun onFinish() {
                            textViewTimer?.text = "00:00"
                            textViewTimer?.visibility = View.GONE
                            tvResendOTp?.isEnabled = true
                        }
                    }
                    counter?.start()
                    hideProgressBar()
                    // Replaces the earlier id, so validation pairs later codes with this newest
                    // send.
                    codesent = p0
                    // The field is cleared again after the new SMS is sent, so a code typed during
                    // the wait is dropped.
                    etOTP?.text?.clear()



                }

            },
            resendingToken
        )
    }

    /**
     * FLAG_NOT_TOUCHABLE stops all touch input to the window, so every call must be matched by
     * hideProgressBar or the screen stays frozen.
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
     * Cancelling first stops ticks from writing to the views of a destroyed activity.
     */
    override fun onDestroy() {
        counter?.cancel()
        super.onDestroy()
    }

    /**
     * The back arrow uses this too, so both simply return to the previous screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
