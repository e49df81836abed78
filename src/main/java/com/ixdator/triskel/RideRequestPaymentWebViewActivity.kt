/*
 * Shows the payment page for a ride request inside a WebView and, once the page signals
 * completion, returns to the ride request screen. The address comes from the "redirect_url" intent
 * extra, JavaScript is enabled, and every link the page follows is reloaded in this WebView rather
 * than elsewhere. A dialog covers each page load from its start to its finish. Page script reaches
 * the activity through the object registered as "Android", whose performClick opens
 * RequestRideActivity.
 */
package com.ixdator.triskel

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class RideRequestPaymentWebViewActivity : AppCompatActivity() {

    // Declare WebView, progress dialog and URLs as strings
    private lateinit var webView: WebView
    /**
     * Assigned in onCreate before any page callback can run. It is dismissed again in onDestroy.
     */
    private var pDialog: Dialog? = null
    var staticPaymentSuccessUrl: String = "http://payments.example/payment_success?ride_id"
    var overrideUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_new_webview)
        webView = findViewById(R.id.web_view_ride_confirm)
        val url = intent.getStringExtra("redirect_url")
        // Enable JavaScript
        webView.settings.javaScriptEnabled = true
        // Load the URL
        webView.loadUrl(url.toString())
        // Initialize the progress dialog
        val view = View.inflate(this, R.layout.progress_bar, null)
        pDialog = Dialog(this, R.style.NewDialog)
        pDialog!!.setContentView(view)
        // Set a WebViewClient to handle URL callbacks
        webView.webViewClient = object : WebViewClient() {

            // Returning true after calling loadUrl keeps navigation in this WebView. The last
            // address followed is kept in overrideUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                overrideUrl = url
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // onPageStarted and onPageFinished come in pairs for a page, so each show here is
                // matched by the dismiss in onPageFinished.
                pDialog!!.show()

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pDialog!!.dismiss()

            }
        }
        // Add JavaScript interface with a custom method
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun performClick() {
                val intent = Intent(this@RideRequestPaymentWebViewActivity, RequestRideActivity::class.java)
                // RequestRideActivity receives showTabData 2, the same tab value
                // RideSuccessActivity sends after a ride request.
                intent.putExtra("showTabData", 2)
                startActivity(intent)
                finish()
                finishAffinity()
            }
        }, "Android") // The object will be accessible in WebView content via the JavaScript object named "Android"
    }

    /**
     * Dismissing before super.onDestroy releases a dialog that is still showing while its window
     * is still valid.
     */
    override fun onDestroy() {
        pDialog?.dismiss()
        super.onDestroy()
    }
}
