/*
 * Collects an email, password and confirmation, checks them locally in a fixed order, and only
 * then registers the account. A valid form shows a blocking progress overlay, fetches the Firebase
 * Cloud Messaging token asynchronously, and sends the sign-up request through ApiCall with request
 * code 100. The reply is handled by the CallBackInterface methods, and each of them hides the
 * overlay. On success the session values are stored in shared preferences, the OneSignal user is
 * tagged and ProfileDetailsActivity opens. The footer links open the terms, privacy policy and
 * guideline screens.
 */
package com.ixdator.triskel

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.util.Patterns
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
import com.ixdator.triskel.ModelClass.SignUpModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import android.content.Intent

class SignUpActivity : AppCompatActivity(), CallBackInterface {

    var etEmail: EditText? = null
    var etPassword: EditText? = null
    var etConfirmPassword: EditText? = null
    var btnNext: Button? = null
    var tvCovid : TextView? = null
    var tvPrivacyPolicy : TextView? = null
    var tvTermsAndCondition : TextView? = null
    var tvTitle : TextView? = null

    var emailPattern : Regex =  "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\\\.[A-Za-z]{2,64}+".toRegex()

    /**
     * Requires the whole password to be 8 to 10 characters with no whitespace. The lookahead
     * rejects a space anywhere, and Regex.matches needs the full input to fit. So "abc12345"
     * passes, while "abc 12345" or any 11-character string fails.
     */
    var passwordPattern : Regex = "^((?!.*[\\s]).{8,10})".toRegex()

    /**
     * Flag is not checked, so any response delivered here is cast to SignUpModel.
     */
    override fun <T> handleResponse(successResponse: T, Flag: Int) {
        hideProgressBar()

        val response = successResponse as SignUpModel
        val msg = response.message
        // Only success == 1 counts as a registered account. Any other value just shows the server
        // message and leaves the user on this screen.
        if(response.success == 1){
            commonFunction().toast(this,msg)

            // Token, step and user id are saved before moving on, so later screens can read the
            // session from shared preferences.
            commonFunction().setSharedPreferences(this, "token", response.token)

            commonFunction().setSharedPreferences(this, "step", response.user.step.toString())

            commonFunction().setSharedPreferences(this, "user_id", response.user.id.toString())


            if (response.user != null) {
                OneSignal.sendTag("user_id", response.user.id.toString())
            }

            val intent = Intent(this, ProfileDetailsActivity::class.java)
            // The flag is passed as the string "true", not a boolean, so the receiving screen has
            // to read it as a string extra.
            intent.putExtra("is_from_registration", "true")
            startActivity(intent)

        }else{
            commonFunction().toast(this,msg)
        }
    }

    /**
     * Clears the overlay so the form can be used again, then shows the exception text.
     */
    override fun handleError(error: Throwable, Flag: Int) {
        hideProgressBar()
        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this, errormessage!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)


        etEmail = findViewById(R.id.et_signup_email_address)
        etPassword = findViewById(R.id.et_signup_password)
        etConfirmPassword= findViewById(R.id.et_signup_confirm_password)
        btnNext = findViewById(R.id.btn_signup_next)
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy)
        tvTermsAndCondition = findViewById(R.id.tv_terms_and_condition)
        tvCovid = findViewById(R.id.tv_covid)


        btnNext?.setOnClickListener {
            validation()
        }

        tvCovid?.setOnClickListener {
            val intent=Intent(this, CovidGuidelineActivity::class.java)
            startActivity(intent)
        }

        tvTitle = findViewById(R.id.main_toolbar_title)
        tvTitle?.text = ""

        // back button action
        val toolbarBackButton: ImageView = findViewById(R.id.imv_back_arrow)
        val toolbarSettings = findViewById<View>(R.id.rl_toolbar_settings)
        // INVISIBLE hides the settings view but keeps its space, so the toolbar layout does not
        // shift.
        toolbarSettings.visibility = View.INVISIBLE
        toolbarBackButton.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        tvTermsAndCondition?.setOnClickListener {
            val intent =Intent(this, WebViewActivity::class.java)
            // The same WebViewActivity serves both links; the WebviewFlag value is what tells the
            // two requests apart.
            intent.putExtra("WebviewFlag","TermsAndCondition")
            startActivity(intent)
        }

        tvPrivacyPolicy?.setOnClickListener {
            val intent =Intent(this, WebViewActivity::class.java)
            intent.putExtra("WebviewFlag","PrivacyPolicy")
            startActivity(intent)
        }

    }

    /**
     * Checks stop at the first failure and show a single toast. Only a form that passes every
     * check reaches signupApiCall. Email format is judged by Android's Patterns.EMAIL_ADDRESS.
     */
    fun validation(){
        if(etEmail?.text.toString().equals("")){
            commonFunction().toast(this, "Please enter an email")
        }else if(!Patterns.EMAIL_ADDRESS.matcher(etEmail?.text?.toString() ?: "").matches()){
            commonFunction().toast(this, "Please enter a valid email")
        }else if(etPassword?.text.toString().equals("")){
            commonFunction().toast(this, "Please enter a password")
        }else if(!passwordPattern.matches(etPassword?.text!!)){
            commonFunction().toast(this, "Minimum 8 digit required")
        }else if(etConfirmPassword?.text.toString().equals("")){
            commonFunction().toast(this, "Please confirm the password")
        }else if(etPassword?.text.toString() != etConfirmPassword?.text.toString()){
            commonFunction().toast(this, "Password mismatches")
        }else{
            signupApiCall()
        }
    }

    //function to Api Call
    private fun signupApiCall(){
        // The overlay is hidden only in the token-failure branch below or in one of the callback
        // methods. Every path out of the request must therefore reach hideProgressBar, or the
        // window stays untouchable.
        showProgressBar()
        var email = ""
        var password = ""
        var app_version: String? = null
        var deviceType = "android"
        try {
            val pInfo: PackageInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            app_version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        email = etEmail?.text.toString()
        // The confirmation field is sent; validation has already made it equal to the password
        // field.
        password = etConfirmPassword?.text.toString()

        // The token arrives asynchronously, so the sign-up request is issued from inside this
        // listener rather than after it returns.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("Loginact", "Fetching FCM registration token failed", task.exception)
                    hideProgressBar()
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val deviceToken = task.result

                if (task.isSuccessful) {
                    commonFunction().PrintLog("token",deviceToken)
                    // The activity is handed to ApiCall both as the context and as the
                    // CallBackInterface receiver.
                    ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).sign_up(email,password,deviceType,deviceToken,app_version!!),100)

                }
                // Log the token
                val msg = deviceToken
                Log.d("regtoken", "" + msg)

            })

    }
    fun showProgressBar(){
        var pgBar = findViewById<View>(R.id.llProgressBar)
        pgBar.visibility= View.VISIBLE
        // FLAG_NOT_TOUCHABLE makes the window ignore touches, so Next cannot be tapped again while
        // a request is pending. It stays set until hideProgressBar clears it.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
    fun hideProgressBar(){
        var pgBar = findViewById<View>(R.id.llProgressBar)
        pgBar.visibility= View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
