/*
 * Lets a user ask for a password reset by email. The Next button checks that the email field is
 * not empty, shows a blocking progress bar and sends the address to the forgot_password API with
 * request code 100. The result comes back through the CallBackInterface methods, and each of them
 * first hides the progress bar. A success flag of "1" sends the user on to LoginActivity.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.google.gson.Gson

import org.json.JSONObject

class ForgetPasswordActivity :  CallBackInterface,AppCompatActivity() {

    var etEmail: EditText? = null
    var etPassword: EditText? = null
    var etConfirmPassword: EditText? = null
    var tvTitle: TextView? = null
    var tvPrivacyPolicy: TextView? = null
    var tvTermsAndCondition: TextView? = null
    var btnNext: Button? = null

    var emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+\\.+[a-z.]+".toRegex()
    var passwordPattern = "^((?!.*[\\s]).{8,10})".toRegex()

    /**
     * Parses the response's string form as JSON. The "message" is toasted in both branches, and
     * only a "success" value that reads "1" opens LoginActivity, which leaves this screen on the
     * back stack.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        hideProgressBar()
        println("forgetResponse:" + Gson().toJson(response))
        var jsonObject = JSONObject(response.toString())
        var message = jsonObject.getString("message")
        if (jsonObject.getString("success") == "1") {
            commonFunction().toast(this, message)
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            commonFunction().toast(this, message)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        hideProgressBar()
        // The !! throws if the Throwable carries no message.
        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        hideProgressBar()
        commonFunction().toast(this, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgetpassword)

        etEmail = findViewById(R.id.et_forget_email_address)
        btnNext = findViewById(R.id.btn_reset_next)
        btnNext?.setOnClickListener(View.OnClickListener {
            validation()
        })

        tvTitle = findViewById(R.id.tv_activity_title)
        tvTitle?.text = "Forgot password"

        findViewById<View>(R.id.language).visibility = View.INVISIBLE;

        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Only an empty field is turned away here, and the address goes to the API with no format
     * check.
     */
    fun validation() {
        if (etEmail?.text.toString() == "") {
            commonFunction().toast(this, "Please enter an email")
        } else {
            signupApiCall()
        }
    }

    // Forgot password API call
    private fun signupApiCall() {
        showProgressBar()
        var email = etEmail?.text.toString()
        // Request code 100 comes back as resultCode to the callbacks above, which do not branch on
        // it.
        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).forgot_password(email), 100)
    }

    fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar_fgt).visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE stops the window from taking touches while the request is pending, so
        // Next can't be pressed again. hideProgressBar clears the flag, so every callback path has
        // to call it.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar_fgt).visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Back always reopens LoginActivity and closes this screen, rather than just popping the
     * stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
