/*
 * Verifies the user's phone number with a Firebase SMS code during registration, then reports the
 * step to the backend and moves on to onboarding. onCreate reads the number from shared
 * preferences and starts the first send through sendFirebaseOTP. Resends go through
 * resendVerificationCode, using mCallbacks and the token captured by an earlier onCodeSent. Each
 * onCodeSent stores the verification ID in codesent and restarts a 60-second countdown that
 * re-enables the resend link. Verify builds a credential from codesent and the typed code and
 * signs in with FirebaseAuth; on success it calls the step-3 API, whose result arrives through
 * CallBackInterface in handleResponse, handleError or ErrorMessage.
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
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import java.util.concurrent.TimeUnit

class RegistrationOtpActivity : AppCompatActivity(), CallBackInterface {
    var tvTitle: TextView? = null
    var etOTP: EditText? = null
    var btnVerify: Button? = null
    var tvResendOTp: TextView? = null
    /**
     * Verification ID from the latest onCodeSent. It is null until one arrives, and validation
     * then asks for a resend instead of building a credential.
     */
    var codesent: String? = null
    var mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    var resendingToken: ForceResendingToken? = null
    /**
     * Read from the "mobile_number" preference and passed unchanged to every send, so it must
     * already be in the E.164 form that Firebase phone auth expects.
     */
    var phonenumber: String? = null
    var textViewTimer: TextView? = null
    /**
     * Holds the single stored countdown. onCodeSent cancels it before starting another, so a
     * restart does not leave an older timer writing to textViewTimer, and onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Read only by resendVerificationCode. It is assigned below the first send, and
     * resendVerificationCode runs only from the resend listener registered after this assignment.
     */
    private lateinit var mCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private lateinit var mResendToken: ForceResendingToken

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_otp)
        tvTitle = findViewById(R.id.tv_title)

        etOTP = findViewById(R.id.et_otp)
        btnVerify = findViewById(R.id.btn_otp_verify)
        tvResendOTp = findViewById(R.id.tv_resend_otp)
        textViewTimer = findViewById(R.id.textViewTimer)
        tvTitle?.setText("")

        phonenumber = commonFunction().getSharedPreferences(this, "mobile_number")

        // The first send passes its own callbacks object, so it does not need mCallbacks, which
        // has not been assigned yet at this point.
        sendFirebaseOTP()
        (findViewById<View>(R.id.imv_back_arrow) as ImageView).setOnClickListener { onBackPressed() }

        mCallbacks = object : OnVerificationStateChangedCallbacks() {
            // Fires when Firebase stops waiting for an auto-read SMS, 20 seconds after a resend.
            // The resend link is enabled here even if the 60-second countdown is still running.
            override fun onCodeAutoRetrievalTimeOut(verificationId: String) {
                super.onCodeAutoRetrievalTimeOut(verificationId)
                hideProgressBar()
                tvResendOTp?.setEnabled(true)
            }

            // Firebase calls this when it verifies the number without the user typing the code
            // (instant verification or SMS auto-retrieval), so sign-in goes straight ahead with
            // the supplied credential.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                hideProgressBar()
                tvResendOTp?.setEnabled(true)

                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                if (e is FirebaseAuthInvalidCredentialsException) {
                } else if (e is FirebaseTooManyRequestsException) {
                }
                commonFunction().toast(this@RegistrationOtpActivity, e.message.toString())

                hideProgressBar()
                tvResendOTp?.setEnabled(true)
            }

            // Overwriting codesent means a code typed from an earlier SMS is checked against the
            // newest verification ID.
            override fun onCodeSent(verificationId: String, token: ForceResendingToken) {
                commonFunction().toast(
                    this@RegistrationOtpActivity,
                    "OTP has been sent successfully"
                )
                hideProgressBar()
                countDownTimer?.cancel()
                // Counts 60 s in 1 s ticks and shows whole seconds left, for example 59400 ms ->
                // 59 -> "00:59" and 5000 ms -> "00:05". The fixed "00:" prefix only holds because
                // the total stays under one minute.
                countDownTimer = object : CountDownTimer(60000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val seconds = millisUntilFinished / 1000
                        textViewTimer?.text = "00:" + String.format("%02d", seconds)
                    }

                    override fun onFinish() {
                        textViewTimer?.text = "00:00"
                        textViewTimer?.visibility = View.GONE
                        tvResendOTp?.isEnabled = true
                    }
                }.start()

                phonenumber?.let {
                    commonFunction().setSharedPreferences(
                        this@RegistrationOtpActivity,
                        "phonenumber",
                        it
                    )
                }
                // The verification ID and token are also written to preferences. Within this
                // screen, verification reads only the in-memory codesent.
                commonFunction().setSharedPreferences(
                    this@RegistrationOtpActivity,
                    "CodeSent",
                    verificationId
                )
                commonFunction().setSharedPreferences(
                    this@RegistrationOtpActivity,
                    "ResendingToken",
                    token.toString()
                )
                Log.e("OTP", "code$verificationId")

                codesent = verificationId
                mResendToken = token
            }
        }

        btnVerify?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                validation()
            }
        })
        tvResendOTp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Disabling the link before sending stops a second tap from starting another
                // request. It is enabled again by the countdown's onFinish, by a failure, or by
                // the auto-retrieval timeout.
                tvResendOTp?.setEnabled(false)
                textViewTimer?.visibility = View.VISIBLE
                // mResendToken is assigned in onCodeSent; until a code has been sent there is no
                // token, so the first send is repeated instead. If phonenumber
                // is null, toString() sends the text "null".
                if (::mResendToken.isInitialized) {
                    resendVerificationCode(phonenumber.toString(), mResendToken)
                } else {
                    sendFirebaseOTP()
                }
            }
        })
    }

    /**
     * Firebase's force-resending token asks for a fresh SMS for the same number instead of reusing
     * the pending verification. The outcome comes back on mCallbacks.
     */
    private fun resendVerificationCode(
        phoneNumber: String,
        token: ForceResendingToken
    ) {
        val optionsBuilder = PhoneAuthOptions.newBuilder(mAuth)
            .setPhoneNumber(phoneNumber)       // Phone number to verify
            .setTimeout(20L, TimeUnit.SECONDS) // Timeout duration
            .setActivity(this)                 // Activity (for callback binding)
            .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
        // Resends go through mCallbacks, whose onCodeSent stores the new token in mResendToken for
        // the next resend.
        optionsBuilder.setForceResendingToken(token) // callback's ForceResendingToken
        val options = optionsBuilder.build()
        PhoneAuthProvider.verifyPhoneNumber(options)
        // The callbacks arrive later on the main thread, so showing the overlay after the request
        // starts still covers the whole wait.
        showProgressBar()
    }

    private fun ResendingToken() {
        showProgressBar()

        etOTP?.text?.clear()
        Log.e("sendFirebaseOTP", phonenumber.toString())
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phonenumber!!,
            20L,
            TimeUnit.SECONDS,
            this@RegistrationOtpActivity,
            object : OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                    commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                    hideProgressBar()
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    commonFunction().toast(this@RegistrationOtpActivity, e.message.toString())
                    hideProgressBar()
                    tvResendOTp?.setEnabled(true)
                }

                override fun onCodeSent(
                    s: String,
                    forceResendingToken: ForceResendingToken
                ) {
                    super.onCodeSent(s, forceResendingToken)
                    commonFunction().toast(
                        this@RegistrationOtpActivity,
                        "OTP has been sent successfully"
                    )
                    object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val seconds = millisUntilFinished / 1000
                            textViewTimer?.text = "00:" + String.format("%02d", seconds)
                        }

                        override fun onFinish() {
                            textViewTimer?.text = "00:00"
                            textViewTimer?.visibility = View.GONE
                            tvResendOTp?.isEnabled = true
                        }
                    }.start()
                    hideProgressBar()

                    // Save verification ID so it can be used later
                    codesent = s
                    etOTP?.text?.clear()
                }
            },  // OnVerificationStateChangedCallbacks
            resendingToken
        )
    }

    /**
     * Only checks that at least 6 characters were entered. For example, "12345" is rejected here,
     * while a wrong 6-digit code reaches Firebase and fails in signInWithPhoneAuthCredential as
     * invalid credentials.
     */
    private fun validation() {
        // Condition to check whether otp length is <6
        if (etOTP?.text.toString().length < 6) {
            commonFunction().toast(this, "Please enter a valid OTP ")
        } else if (codesent == null) {
            commonFunction().toast(this, "Please resend the OTP")
        } else {
            // The credential pairs the verification ID from the latest send with the code the user
            // typed.
            val credential =
                PhoneAuthProvider.getCredential(codesent!!, etOTP?.text.toString())
            signInWithPhoneAuthCredential(credential)
        }
    }


    /**
     * Used both for typed codes and for automatic verification. Only a successful sign-in leads to
     * the step-3 API call.
     */
    internal fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        //   verify sent otp
        showProgressBar()

        // On success the overlay stays up until handleResponse, handleError or ErrorMessage hides
        // it. A failed sign-in hides it here.
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(
                this
            ) { task ->
                if (task.isSuccessful) {
                    val user = task.result?.user
                    // Call On-Board screen
                    signUpRegStep3ApiCall()

                } else {
                    // Sign in failed, display a message and update the UI

                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        commonFunction().toast(this@RegistrationOtpActivity, " Invalid OTP")
                        hideProgressBar()
                        etOTP?.text?.clear()
                    } else {
                        commonFunction().toast(this@RegistrationOtpActivity, task.exception?.message.toString())
                        hideProgressBar()
                    }
                }
            }
    }

    /**
     * The activity is passed both as context and as the CallBackInterface receiver. Request code
     * 100 comes back as resultCode, which handleResponse does not check: it treats every response
     * as SignUpRegStep3Model.
     */
    private fun signUpRegStep3ApiCall() {
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(
                ApiCall.BaseUrl
            ).sign_up_reg_step3(), 100
        )
    }


    /**
     * Starts the first verification for phonenumber with a 20-second auto-retrieval timeout. Its
     * inline callbacks repeat mCallbacks' handling and, in onCodeSent, provide the first codesent
     * and mResendToken.
     */
    private fun sendFirebaseOTP() {
        showProgressBar()
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            phonenumber!!,
            20L,
            TimeUnit.SECONDS,
            this@RegistrationOtpActivity,
            object : OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                    commonFunction().PrintLog("onVerificationCompleted", "onVerificationCompleted")
                    // The overlay is hidden here and shown again at once by
                    // signInWithPhoneAuthCredential, so touches are briefly allowed between the
                    // two steps.
                    hideProgressBar()
                    signInWithPhoneAuthCredential(credential)
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    commonFunction().toast(this@RegistrationOtpActivity, e.message.toString())
                    hideProgressBar()
                    tvResendOTp?.setEnabled(true)
                }

                override fun onCodeSent(
                    s: String,
                    forceResendingToken: ForceResendingToken
                ) {
                    super.onCodeSent(s, forceResendingToken)
                    commonFunction().toast(
                        this@RegistrationOtpActivity,
                        "OTP has been sent successfully"
                    )
                    hideProgressBar()
                    // Cancelling first keeps a single countdown running if onCodeSent arrives
                    // again while an older timer is active.
                    countDownTimer?.cancel()
                    countDownTimer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val seconds = millisUntilFinished / 1000
                            textViewTimer?.text = "00:" + String.format("%02d", seconds)
                        }

                        override fun onFinish() {
                            textViewTimer?.text = "00:00"
                            textViewTimer?.visibility = View.GONE
                            tvResendOTp?.isEnabled = true
                        }
                    }.start()

                    phonenumber?.let {
                        commonFunction().setSharedPreferences(
                            this@RegistrationOtpActivity,
                            "phonenumber",
                            it
                        )
                    }
                    commonFunction().setSharedPreferences(
                        this@RegistrationOtpActivity,
                        "CodeSent",
                        s
                    )
                    commonFunction().setSharedPreferences(
                        this@RegistrationOtpActivity,
                        "ResendingToken",
                        forceResendingToken.toString()
                    )
                    Log.e("OTP", "code$s")

                    // Save verification ID and resending token so we can use them later
                    codesent = s

                    // mResendToken is set here for the first send and updated by mCallbacks on
                    // each resend.
                    mResendToken = forceResendingToken
                }
            }

        )

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the overlay is visible, so
     * Verify, Resend and Back cannot be tapped mid-request. Every path that shows the overlay must
     * reach hideProgressBar, or the screen stays unresponsive.
     */
    fun showProgressBar() {
        val mContentView = findViewById<View>(R.id.llProgressBar)
        mContentView.setVisibility(View.VISIBLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

    }

    /**
     * Clearing a window flag that is not set has no effect, so several callbacks may hide the
     * overlay one after another.
     */
    fun hideProgressBar() {
        val mContentView = findViewById<View>(R.id.llProgressBar)
        mContentView.setVisibility(View.GONE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

    }

    /**
     * Any response ends the request, so the overlay is hidden first. When success equals 1,
     * profile fields are saved to preferences and onboarding opens; otherwise only the server
     * message is shown and the user stays here.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        /**Handle @param response object that returned from CallApi class*/
        hideProgressBar()

        val signUpRegStep3Model = response as SignUpRegStep3Model
        val message = signUpRegStep3Model.message
        if (signUpRegStep3Model.success.equals(1)) {
            commonFunction().toast(this@RegistrationOtpActivity, message)

            // Step and percentage pass through toInt() so the stored text is a whole number; for
            // example, a numeric 3.0 is saved as "3".
            commonFunction().setSharedPreferences(
                this@RegistrationOtpActivity,
                "step",
                signUpRegStep3Model.user.step.toInt().toString()
            )
            commonFunction().setSharedPreferences(
                this@RegistrationOtpActivity,
                "profile_name",
                signUpRegStep3Model.user.firstName.toString() + " " + signUpRegStep3Model.user.lastName.toString())
            commonFunction().setSharedPreferences(
                this@RegistrationOtpActivity,
                "eco_name", signUpRegStep3Model.user.eco_name
            )
            commonFunction().setSharedPreferences(
                this@RegistrationOtpActivity,
                "eco_level_percentage", signUpRegStep3Model.user.percentage.toInt().toString()
            )
            commonFunction().setSharedPreferences(
                this@RegistrationOtpActivity,
                "profile_image",
                signUpRegStep3Model.user.profileImage.toString()
            )


            val intentRegisterstep2 =
                Intent(this@RegistrationOtpActivity, OnBoardScreenActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from onboarding cannot
            // return to this OTP screen or the screens before it.
            intentRegisterstep2.flags =
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intentRegisterstep2)
        } else {
            commonFunction().toast(this@RegistrationOtpActivity, message)
        }


    }

    /**
     * Firebase sign-in has already succeeded when this runs. Pressing Verify again repeats both
     * the sign-in and the step-3 call.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        /**Handle back the error message in @param error object*/
        hideProgressBar()
        commonFunction().toast(this, error.message!!)
    }

    /**
     * Same recovery as handleError: the overlay is removed so the user can try Verify again.
     */
    override fun ErrorMessage(errormessage: String) {
        /**Handle the @param errormessage object */
        hideProgressBar()
        commonFunction().toast(this, errormessage)
    }

    override fun onDestroy() {
        // Stops the stored countdown so its onTick and onFinish do not update views after the
        // activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
