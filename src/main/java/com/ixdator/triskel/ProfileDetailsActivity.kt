/*
 * Collects a user's first name, last name, gender and mobile number, and submits them as step two
 * of sign-up. A Next tap runs validation(), which calls signUpRegStep2ApiCall(); that posts the
 * fields through ApiCall with this activity as the callback. The answer comes back through
 * handleResponse, handleError or ErrorMessage, and each of them hides the progress overlay. The
 * dialing code lives in CountrycodeHelper, which is set to a default in onCreate, changed by the
 * country picker and read when the number is built. Firebase phone verification is also set up
 * here, and its code-sent handlers save the verification id to shared preferences before opening
 * OTPActivity.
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.SignUpRegStep2.SignUpRegStep2Model
import com.ixdator.triskel.helperfunction.CountrycodeHelper
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ProfileDetailsActivity : AppCompatActivity() , CallBackInterface{
    var etProfileFirstName: EditText? = null
    var etProfileLastName: EditText? = null
    var etMobileNumber: EditText? = null
    var btnNext: Button? = null
    var rbgRadioGroup : RadioGroup?=null
    var tvTitle : TextView?=null
    var rbMale : RadioButton?=null
    var rbFemale : RadioButton?=null
    var rbOthers : RadioButton?=null
    var countryCodeText : CountryCodePicker?=null
    private lateinit var auth: FirebaseAuth
    private lateinit var  callbacks : PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Gender code sent to the server: "0" until a radio button is checked, then "0", "1" or "2" as
     * set by the listener in onCreate.
     */
    var genderValue: String? = "0"
    private val TAG = "ProfileDetailsActivity"
    /**
     * Read from the launching intent's "is_from_registration" extra and passed on to OTPActivity
     * as "is_from_reg"; null if the extra is missing.
     */
    private var isFromRegistration: String? = ""
    /**
     * Pattern.quote makes "(0" match as literal text, so the parenthesis is not read as a regex
     * group.
     */
    private val OPTIONAL_ZERO_REGEX = Pattern.quote("(0")
    /**
     * Gets the result of the resultCode 100 request from signUpRegStep2ApiCall and casts it to
     * SignUpRegStep2Model, so any other response type would throw a ClassCastException here.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        println("countryCode:" + CountrycodeHelper.getCode())
        this.hideProgressBar()
        val model = response as SignUpRegStep2Model
        val message = model.message
        if (model.success == 1) {
            // Step, transportation type and gender are stored as whole-number strings by going
            // through toInt() first.
            commonFunction().setSharedPreferences(this,"step",model.user.step.toInt().toString())
            commonFunction().setSharedPreferences(this,"transportation_type_id",model.user.defaultTransportationTypeId.toInt().toString())
            commonFunction().setSharedPreferences(this,"user_gender",model.user.gender.toInt().toString())
            commonFunction().setSharedPreferences(this,"mobile_number",model.user.mobileNumber.toString())
            // Assigning to intent replaces this activity's own intent with the new one, and that
            // new intent is then used to start RegistrationOtpActivity.
            intent = Intent(this, RegistrationOtpActivity::class.java)
            // The raw text of the field is stored, not the country-prefixed number that was sent
            // to the server.
            commonFunction().setSharedPreferences(this,"phonenumber",etMobileNumber?.text.toString())


            startActivity(intent)
        } else {
            commonFunction().toast(this, message)
        }

    }

    /**
     * Network or call failure: the overlay is cleared so the screen accepts touches again before
     * the message is shown.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        Log.e("profiledetails" , "2"+error)
        hideProgressBar()
        commonFunction().toast(this, error.message!!)
    }

    /**
     * Error text from the API layer is shown as a toast after the overlay is cleared.
     */
    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()

        commonFunction().toast(this,errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_details)
        etProfileFirstName = findViewById<EditText>(R.id.et_profile_firstname)
        etProfileLastName = findViewById<EditText>(R.id.et_profile_lastname)
        etMobileNumber = findViewById<EditText>(R.id.et_profile_mobile_number)
        btnNext = findViewById<Button>(R.id.btn_profile_details_next)
        rbgRadioGroup = findViewById<RadioGroup>(R.id.rbg_gender)
        rbMale = findViewById<RadioButton>(R.id.rb_male)
        rbFemale = findViewById<RadioButton>(R.id.rb_female)
        rbOthers = findViewById<RadioButton>(R.id.rb_others)
        countryCodeText = findViewById<CountryCodePicker>(R.id.ccp)
        // Default dialing code, used until the picker fires onCountrySelected.
        CountrycodeHelper.setCode("44")


        auth = FirebaseAuth.getInstance()
        if(intent!=null){
            isFromRegistration =  intent.getStringExtra("is_from_registration")
        }
        // The code-sent handler saves the typed number, the verification id and the token's
        // toString() under "phonenumber", "CodeSent" and "ResendingToken", and then opens
        // OTPActivity.
        callbacks =   object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d(TAG, "onVerificationCompleted:$credential")

            }

            override fun onVerificationFailed(e: FirebaseException) {
                Log.w(TAG, "onVerificationFailed", e)

                when (e) {
                    is FirebaseAuthInvalidCredentialsException -> {
                        // Invalid request
                    }
                    is FirebaseTooManyRequestsException -> {
                        // The SMS quota for the project has been exceeded
                    }
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                Log.d(TAG, "onCodeSent:$verificationId")
                hideProgressBar()
                commonFunction().toast(this@ProfileDetailsActivity, "OTP has been sent successfully")
                intent = Intent(this@ProfileDetailsActivity, OTPActivity::class.java)
                intent.putExtra("is_from_reg", isFromRegistration)
                commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"phonenumber",etMobileNumber?.text.toString())
                commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"CodeSent",verificationId)
                commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"ResendingToken",token.toString())
                Log.e("OTP", "code" + verificationId)
                startActivity(intent)

            }
        }
        // Tapping Next only runs the checks, and the network request starts only if every check
        // passes.
        btnNext?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                validation()
            }
        })

        // Keeps CountrycodeHelper in step with the picker, so later calls prefix the number with
        // the code the user chose.
        countryCodeText!!.setOnCountryChangeListener(object :
            CountryCodePicker.OnCountryChangeListener {
            override fun onCountrySelected() {
                CountrycodeHelper.setCode(countryCodeText!!.getSelectedCountryCode().toString())

            }

        })
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.setText("")
        findViewById<View>(R.id.relative).setVisibility(View.INVISIBLE)
        var imvBackArrow = findViewById<ImageView>(R.id.imv_back_arrow)
        imvBackArrow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // rb_female maps to "1", rb_others to "2", and every other id, including rb_male, maps to
        // "0".
        rbgRadioGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if(R.id.rb_female == checkedId){
                    genderValue = "1"
                }
                else if(R.id.rb_others == checkedId){
                    genderValue = "2"
                }
                else{
                    genderValue = "0"
                }
            }
        })
    }
    /**
     * Checks run in order and only the first failing one shows a toast. For example, "12345" fails
     * the length check (5 < 10), while "07123456789" passes here and goes on to the API call.
     */
    private fun validation() {

        if (etProfileFirstName?.text.toString() == "") {
            commonFunction().toast(this, "Please enter first name")
        } else if (etProfileLastName?.text.toString() == "") {
            commonFunction().toast(this, "Please enter last name")
        } else if (etMobileNumber?.text.toString() == "") {
            commonFunction().toast(this, "Please enter a mobile number")

        } else if (etMobileNumber?.text.toString().length  < 10) {
            commonFunction().toast(this, "Please enter a valid mobile number")

        } else {
            signUpRegStep2ApiCall()
        }
    }
    /**
     * Sends an SMS code to "+" plus the saved dialing code plus the field text, with a 60-second
     * timeout. If the code is sent, the overlay is hidden and OTPActivity opens.
     */
    private fun sendFirebaseOTP() {
        println("countryCode:" + CountrycodeHelper.getCode())
        showProgressBar()
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
            "+" + CountrycodeHelper.getCode()+ etMobileNumber?.text.toString(), // Phone number to verify
            60, // Timeout duration
            TimeUnit.SECONDS, // Unit of timeout
            this, // Activity (for callback binding)
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    commonFunction().PrintLog("onVerificationCompleted","onVerificationCompleted")
                }
                override fun onVerificationFailed(e: FirebaseException) {
                    commonFunction().toast(this@ProfileDetailsActivity, e.message.toString())
                }
                override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
                    hideProgressBar()
                    super.onCodeSent(verificationId, forceResendingToken)
                    commonFunction().toast(this@ProfileDetailsActivity, "OTP has been sent successfully")
                    intent = Intent(this@ProfileDetailsActivity, OTPActivity::class.java)
                    commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"phonenumber",etMobileNumber?.text.toString())
                    commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"CodeSent",verificationId)
                    commonFunction().setSharedPreferences(this@ProfileDetailsActivity,"ResendingToken",forceResendingToken.toString())
                    Log.e("OTP", "code" + verificationId)
                    startActivity(intent)
                }
            }
        )
    }
    private fun signUpRegStep2ApiCall() {
        val first_name = etProfileFirstName?.text.toString()
        val last_name = etProfileLastName?.text.toString()
        // Parsing as a number drops any leading zeros
        val mobile_number = etMobileNumber?.text.toString().toLongOrNull()?.toString()

        // Text that is not a number gives null. After leading zeros are dropped, the number can
        // have at most 10 digits. For example, "07123456789" becomes "7123456789", which has 10
        // digits and is accepted, while "12345678901" keeps all 11 digits and is rejected.
        if(mobile_number == null || mobile_number.length > 10){
            commonFunction().toast(this, "Please enter a valid mobile number")
        }
        else {
            System.out.println("mobileno:"+mobile_number)
            val apiCall: ApiCall = ApiCall.getInstance(this, this)
            val apiInterface =
                ApiCall.initApiCall(ApiCall.BaseUrl)
            // The full number is built as "+", then the dialing code, then the zero-stripped
            // digits, so with the default code "7123456789" is sent as "+447123456789".
            val mobileNumber = "+" + CountrycodeHelper.getCode() + mobile_number
            // resultCode 100 tags this request, and the success or failure arrives later through
            // handleResponse or handleError.
            apiCall.callApi(
                apiInterface.sign_up_reg_step2(
                    first_name!!,
                    last_name!!,
                    mobileNumber,
                    genderValue!!
                ), 100
            )
        }
    }
    /**
     * Removes the first "(0" only when text comes before it. "12(034" splits into ["12","34"] and
     * returns "1234". "(0123" has an empty first part and is returned unchanged. "12(0" splits
     * into ["12",""], the trailing empty part is dropped, and the single remaining part leaves it
     * unchanged.
     */
    fun removeOptionalZero(phoneNumber: String): String {
        val phoneNumberArray = phoneNumber.split(OPTIONAL_ZERO_REGEX.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (phoneNumberArray.size == 2 && phoneNumberArray[0].isNotEmpty()) {
            phoneNumber.replaceFirst(OPTIONAL_ZERO_REGEX.toRegex(), "")
        } else phoneNumber
    }
    /**
     * Shows the loading overlay and makes the window ignore touches, so no second submit can start
     * while a request is running.
     */
    fun showProgressBar() {
        findViewById<View>(R.id.llProgressBar).visibility = View.VISIBLE
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

    }
    /**
     * Undoes showProgressBar, and every response and error path calls it so the window accepts
     * touches again.
     */
    fun hideProgressBar() {
        findViewById<View>(R.id.llProgressBar).visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }


}
