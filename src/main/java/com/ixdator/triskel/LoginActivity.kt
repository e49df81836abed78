/*
 * Signs a user in by email and password. After checking that neither field is blank, it fetches
 * the Firebase Messaging registration token and sends it to ApiCall's login endpoint with the
 * credentials, device type and app version, using result code 100. The reply comes back through
 * the CallBackInterface methods. handleResponse saves the returned token and user fields under
 * preference keys and opens the next screen according to step, while handleError and ErrorMessage
 * only show the failure. showProgressBar and hideProgressBar wrap the request and block touches
 * while it is pending.
 */
package com.ixdator.triskel

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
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
import com.ixdator.triskel.ModelClass.LoginModel.LoginModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.onesignal.OneSignal

/**
 * Passes itself to ApiCall as the CallBackInterface, so the three handle methods below receive the
 * outcome of the login request.
 */
class LoginActivity : AppCompatActivity(), CallBackInterface {

    /**
     * The view fields are null until onCreate binds them.
     */
    var etEmail: EditText? = null
    var etPassword: EditText? = null
    var btnLogin: Button? = null
    var tvSignUpHere: TextView? = null
    var tvForgetPassword: TextView? = null

    var tvTitle: TextView? = null
    /**
     * Casts response straight to LoginModel without reading resultCode, so only the login reply
     * (code 100) is expected here.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        // The progress bar is hidden first so the window accepts touches again whichever branch
        // runs.
        hideProgressBar()
        val responseLogin = response as LoginModel
        val message: String = responseLogin.message
        // Any success value other than 1 falls to the else branch, which only toasts the server
        // message.
        if (responseLogin.success.equals(1)) {
            System.out.println("responseLogin" + Gson().toJson(response))
            if(responseLogin.user!=null){
                // The id goes through toInt() and back to a string, so the tag holds it in integer
                // form.
                OneSignal.sendTag(
                    "user_id",
                    responseLogin.user!!.id.toInt().toString()
                )
            }
            commonFunction().toast(this, message)
            commonFunction().setSharedPreferences(
                this,
                "step",
                responseLogin.step.toString()
            )
            // The token from the response is saved under the key "token".
            val token: String = responseLogin.token
            commonFunction().setSharedPreferences(this, "token", token)
            if(responseLogin.user!=null) {
                val user = responseLogin.user
                // profile_name joins first and last name with one space, e.g. "Ana" and "Ruiz"
                // gives "Ana Ruiz".
                commonFunction().setSharedPreferences(
                    this,
                    "profile_name",
                    user!!.firstName.toString() + " " + user.lastName.toString()
                )
                commonFunction().setSharedPreferences(this, "eco_name", user.eco_name)
                commonFunction().setSharedPreferences(
                    this,
                    "mobile_number",
                    user.mobileNumber.toString()
                )
                // The percentage is converted with toFloat() then toInt(), which truncates, e.g.
                // 72.9 is saved as "72".
                commonFunction().setSharedPreferences(
                    this,
                    "eco_level_percentage",
                    "" + user.percentage.toFloat().toInt()
                )
                commonFunction().setSharedPreferences(
                    this,
                    "profile_image",
                    user.profileImage.toString()
                )
                // Gender and id are saved in the same integer-string form as the OneSignal tag.
                commonFunction().setSharedPreferences(
                    this,
                    "user_gender",
                    user.gender.toInt().toString()
                )
                commonFunction().setSharedPreferences(
                    this,
                    "user_id",
                    user.id.toInt().toString()
                )
            commonFunction().setSharedPreferences(this,"co_offset",user.co_offset)
                if(responseLogin.user!=null) {
                    // MessageActivity reads transportation_type_id to choose its colours, green
                    // for "1" and blue otherwise.
                    commonFunction().setSharedPreferences(this,"transportation_type_id",user.default_transportation_type_id.toInt().toString())
                }

            } else if(!responseLogin.step.equals("1")) {
                val mobile_number = responseLogin.mobile_number
                commonFunction().setSharedPreferences(this, "mobile_number", mobile_number)
            }

            // Step "1" opens ProfileDetailsActivity, "2" opens OTPActivity flagged is_from_login,
            // and any other step opens DashboardActivity. This activity is not finished here.
            if (responseLogin.step.equals("1")){
              val i = Intent(this, ProfileDetailsActivity::class.java)
                startActivity(i)
            }else if (responseLogin.step.equals("2")){
                val i = Intent(this, OTPActivity::class.java)
                i.putExtra("is_from_login","true")
                startActivity(i)
            }else{

                val i = Intent(this, DashboardActivity::class.java)
                startActivity(i)
            }

        }else{
            commonFunction().toast(this, message)
        }
    }

    /**
     * Shows the throwable's message as a toast after the progress bar is hidden.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        commonFunction().toast(this, error.message!!)
    }

    /**
     * Shows the text it is given as a toast after the progress bar is hidden.
     */
    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Firebase is initialised here, before loginApiCall can request a messaging token.
        FirebaseApp.initializeApp(this)


        tvTitle = findViewById(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle!!.setText("")
        }

        val ivProfile_btn = findViewById<View>(R.id.ivProfile_btn)
        val ivToogleButton = ivProfile_btn as View
        // INVISIBLE hides the view but keeps its space in the layout.
        ivToogleButton.visibility = View.INVISIBLE

        val imv_back_arrow = findViewById<View>(R.id.imv_back_arrow)
        val ivBackArrow = imv_back_arrow as ImageView
        ivBackArrow.visibility = View.INVISIBLE


        etEmail = findViewById(R.id.et_login_email_address)
        etPassword = findViewById(R.id.et_login_password)
        btnLogin = findViewById(R.id.btn_triskel_login)
        tvSignUpHere = findViewById(R.id.tv_sign_up_here)
        tvForgetPassword = findViewById(R.id.tv_forgot_password)


        tvSignUpHere?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val i = Intent(this@LoginActivity, SignUpActivity::class.java)
                    startActivity(i)
                }

            }
        )

        // Uses !! where the other listeners use ?., so the layout must contain tv_forgot_password.
        tvForgetPassword!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val i = Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
                startActivity(i)
            }

        })


        btnLogin?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {

                    // Clicking only runs validation, which starts the request when both fields are
                    // filled.
                    validation()
                }
            }
        )


        // Every branch of the is_from_reg check only writes a log line and changes nothing on
        // screen.
        val isFromReg = intent.getStringExtra("is_from_reg")
        Log.e("isFromReg===", "1 $isFromReg")
        if (!TextUtils.isEmpty(isFromReg)) {
            Log.e("isFromReg===", "2 $isFromReg")
        } else {
            if (isFromReg != null && isFromReg.equals("true")) {
                Log.e("isFromReg===", "3 $isFromReg")
            }
        }
    }

    /**
     * Checks email before password and shows one toast at a time. Only an exact empty string
     * counts as missing, so whitespace passes.
     */
    private fun validation() {
        if (etEmail?.text.toString().equals("")) {
            commonFunction().toast(this, "Please enter email")
        }else if (etPassword?.text.toString().equals("")) {
            commonFunction().toast(this, "Please enter password")
        }else {
            loginApiCall()
        }
    }

    private fun loginApiCall() {
        // Every path from here must hide the progress bar again: handleResponse, handleError,
        // ErrorMessage or the failure listener.
        showProgressBar()

        var device_type = "android"
        var token: String? = null
        var app_version: String ?= null
        var email: String ?= null
        var password: String ?= null

        // If the package lookup throws, the trace is printed and app_version stays null.
        try {
            val context = applicationContext
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            app_version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Email and password are read before the asynchronous token callback, so later edits do
        // not change what is sent.
        email = etEmail?.text.toString()
        password = etPassword?.text.toString()

        // The login request is sent only from inside this completion listener, once the token has
        // arrived. On an unsuccessful task the listener returns early, and the failure listener
        // below hides the progress bar and shows a toast.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("Loginact", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            token = task.result

            // Log the token and send the login request
            commonFunction().PrintLog("token", token!!)
            // The activity serves as both context and callback, and 100 is the result code handed
            // back to the handlers.
            val ApiInstance = ApiCall.getInstance(this, this)
            val apiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)
            ApiInstance.callApi(
                apiInterface.login(
                    email,
                    password,
                    device_type,
                    token!!,
                    app_version!!
                ), 100
            )

            Log.d("Loginact", "$token");
            Log.d("app_version", "$app_version");
        }).addOnFailureListener {

            Log.e("exception", "" + it.message)
            hideProgressBar()
            commonFunction().toast(applicationContext, it.message.toString())
        }

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressBar clears it.
     */
    fun showProgressBar() {
        val progressBar = findViewById<View>(R.id.llProgressBar)
        progressBar.visibility = View.VISIBLE
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun hideProgressBar() {

        val progressBar = findViewById<View>(R.id.llProgressBar)
        progressBar.visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Back closes this activity and the ones below it in its task instead of returning to an
     * earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }
}
