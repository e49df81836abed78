/*
 * Shows a Covid-19 guideline page in a WebView. The activity sets the title to "Covid-19", hides
 * the profile icon, sends the back arrow to onBackPressed, and loads ApiCall.CovidGuidelineUrl
 * with JavaScript enabled.
 */
package com.ixdator.triskel

import com.alrotia.rxhealnew.apicall.ApiCall
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.util.Objects

class CovidGuidelineActivity : AppCompatActivity() {
    var tvTitle: TextView ?= null
    private lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_guideline)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle?.setText("Covid-19")
        val imgEdit: View = findViewById(R.id.iv_profile)
        // Throws a NullPointerException with this message if findViewById returns no iv_profile
        // view, before the visibility change is attempted.
        Objects.requireNonNull(imgEdit, "null cannot be cast to non-null type android.view.View")
        imgEdit.setVisibility(View.INVISIBLE)

        val back: ImageView = findViewById(R.id.imv_back_arrow)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        webView = findViewById(R.id.webview_covid)
        // JavaScript is switched on before loadUrl, so scripts run on the first page load.
        webView.settings.javaScriptEnabled = true

        webView.settings

        webView.loadUrl(ApiCall.CovidGuidelineUrl)
    }

}
