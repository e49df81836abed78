/*
 * Shows one remote page inside a WebView: terms, rewards or privacy policy, selected by the
 * "WebviewFlag" intent extra and appended to ApiCall.WebViewBaseUrl. A non-cancelable dialog
 * appears at startup and closes when the WebViewClient reports a finished page. The stored
 * transportation type picks both the dialog layout and the tint of the back arrow and title.
 * onDestroy also dismisses the dialog, so it is closed whether loading finishes or the screen is
 * left first.
 */
package com.ixdator.triskel

import com.alrotia.rxhealnew.apicall.ApiCall
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixdator.helperfunction.commonFunction

class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    var tvTitle: TextView? = null
    var dialog: AlertDialog? = null
    var transportationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before showProgressDialog, because that method chooses its layout from this value.
        transportationId =
            commonFunction().getSharedPreferences(this, "transportation_type_id")
        setContentView(R.layout.activity_web_view)

        webView = findViewById(R.id.webview)
        showProgressDialog()
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle?.text = ""
        // The inline loading view stays hidden; the dialog acts as the loading indicator instead.
        val clLoading = findViewById<View>(R.id.clLoading) as View
        clLoading.visibility = View.INVISIBLE

        val backbtnarrow: ImageView = findViewById(R.id.imv_back_arrow)

        backbtnarrow.setOnClickListener({
            onBackPressed()
        })

        // it itself redirect to a web page itself
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // This can fire once per loaded page, including redirects. Dismissing a dialog that is
            // already closed does nothing, so repeated calls are harmless.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                dismissProgress()
            }


            // Returning true tells the WebView the app handled the link. Loading it here keeps the
            // page in this view instead of passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                webView.loadUrl(url.toString())
                return true
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.settings?.javaScriptEnabled = true

        // A missing or unknown flag falls through to the privacy policy. For example, no extra
        // loads the base URL followed by "privacy-policy".
        if (intent.getStringExtra("WebviewFlag") == "TermsAndCondition") {
            tvTitle?.text = "Terms and conditions"
            webView.loadUrl(ApiCall.WebViewBaseUrl + "terms-and-conditions")
        } else if (intent.getStringExtra("WebviewFlag") == "rewardsWebview") {
            tvTitle?.text = "Rewards"
            webView.loadUrl(ApiCall.WebViewBaseUrl + "rewards")

        } else {
            tvTitle?.text = "Privacy policy"
            webView.loadUrl(ApiCall.WebViewBaseUrl + "privacy-policy")
        }

// if you want to enable zoom feature
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true

        // Only "2" gives the boat_blue_text tint; any other value, including an empty string, uses
        // green.
        if (transportationId?.isNotEmpty()!!) {
            if (transportationId == "2") {

                backbtnarrow.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.boat_blue_text
                    )
                )
                tvTitle!!.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.boat_blue_text
                    )
                )

            } else {

                backbtnarrow.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.green
                    )
                )
                tvTitle!!.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.green
                    )
                )
            }
        } else {

            backbtnarrow.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
            tvTitle!!.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
        }


    }


    fun showProgressDialog() {
        var builder = AlertDialog.Builder(this)
        // Back presses and outside touches cannot close it. Only dismissProgress or onDestroy
        // does.
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        if (transportationId == "2") {
            builder.setView(R.layout.progres_dialog_layout_boat)
        } else {

            builder.setView(R.layout.progres_dialog_layout)

        }


        var actualy = builder.create()
        dialog = actualy
        // A transparent window background makes only the custom layout visible, not the default
        // dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    fun showProgressBar() {
        val llProgressBar: View = findViewById(R.id.llProgressBar)
        llProgressBar.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until hideProgressBar clears the
        // flag.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    fun hideProgressBar() {
        val llProgressBar: View = findViewById(R.id.llProgressBar)
        llProgressBar.visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity
        // it is attached to.
        dialog?.dismiss()
        super.onDestroy()
    }
}
