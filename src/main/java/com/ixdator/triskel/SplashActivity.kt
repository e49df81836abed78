/*
 * Shows a full-screen splash image chosen by the stored transportation type, then after two
 * seconds opens either the login screen or the dashboard, based on the stored token and
 * registration step. onCreate reads the preferences, picks the image and posts one navigation
 * runnable on a shared handler. onStop cancels that runnable and onRestart posts it again, so the
 * redirect does not fire while the activity is stopped.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ixdator.helperfunction.commonFunction

class SplashActivity : AppCompatActivity() {
    var imvSplashImage: ImageView? = null
    var transportation_type_id: String? = null
    var token : String=""
    var step: String = ""
    /**
     * Shared by onCreate, onStop and onRestart so the same runnable can be posted, cancelled and
     * reposted.
     */
    private val splashHandler = Handler()
    private var splashRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Display cutout mode exists from API 28, so it is set only there. It and the translucent
        // bar flags change window attributes, which is why they come before the content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        }



        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        imvSplashImage = findViewById(R.id.imv_splash_image)
        transportation_type_id =
            commonFunction().getSharedPreferences(this, "transportation_type_id")
        // An empty token means no stored login, which the runnable below checks first.
        token=commonFunction().getSharedPreferences(this, "token")!!
        step = commonFunction().getSharedPreferences(this, "step")!!

        Log.e("tttt","token set "+token.isNotEmpty())
        commonFunction().PrintLog("StepTranspotation", transportation_type_id!!)


        // Only the value "2" selects the second splash image; any other value, including an empty
        // string, gets the first.
        if (transportation_type_id == "2") {
            imvSplashImage?.setBackgroundResource(R.drawable.im_triskel_splash2)
        } else {
            imvSplashImage?.setBackgroundResource(R.drawable.im_triskel_splash1)
        }





        // Go to login while there is no token or registration steps 1/2 are pending
        splashRunnable = Runnable {


            // Checks run in order. For example, token "abc" with step "2" goes to login, token
            // "abc" with step "3" goes to the dashboard, and an empty token goes to login whatever
            // the step.
            if(token == "")
            {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                intent.putExtra("pagefrom","splash")

                startActivity(intent)
                // finish removes the splash from the back stack, so Back from the next screen does
                // not return here.
                finish()

            }
            else if(step == "1")
            {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                intent.putExtra("pagefrom","splash")

                startActivity(intent)
                finish()

            }
            else if(step == "2")
            {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                intent.putExtra("pagefrom","splash")

                startActivity(intent)
                finish()
            }
            else
            {
                val intent=Intent(this@SplashActivity,DashboardActivity::class.java)
                  startActivity(intent)
                  finish()


           }
        }
        // The redirect runs 2000 ms after creation, unless onStop removes it first.
        splashHandler.postDelayed(splashRunnable!!, 2000)

    }

    override fun onStop() {
        super.onStop()
        splashRunnable?.let { splashHandler.removeCallbacks(it) }
    }

    override fun onRestart() {
        super.onRestart()
        // Reposting restarts the full two-second wait instead of resuming the time that was left.
        splashRunnable?.let { splashHandler.postDelayed(it, 2000) }
    }
}
