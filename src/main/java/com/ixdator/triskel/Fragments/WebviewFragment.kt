/*
 * Shows a single web page inside HomeActivity, with the page title and URL carried in the fragment
 * arguments. onAttach binds the host activity and reads those arguments back, and onCreateView
 * relies on both being set. onCreateView puts the title on the activity and wires the activity's
 * close button and the hardware back key so each starts HomeActivity with extra "flag" = 0. It
 * then turns on JavaScript, DOM storage and wide-viewport zoom settings, and loads the URL.
 */
package com.ixdator.triskel.Fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R

class WebviewFragment() : Fragment() {
    lateinit var homeActivity: HomeActivity
    var title: String = ""
    var url: String = ""

    /**
     * Title and URL go into the arguments so that onAttach can restore them when the system
     * recreates the fragment through the no-argument constructor.
     */
    constructor(homeActivity: HomeActivity, title: String, url: String) : this() {
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putString("title", title); putString("url", url) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // homeActivity is only rebound when the host is a HomeActivity; onCreateView dereferences
        // it, so any other host without the constructor call fails on the uninitialised lateinit.
        if (context is HomeActivity) homeActivity = context
        // A missing argument keeps the current field value, which is "" unless set otherwise.
        title = arguments?.getString("title") ?: title
        url = arguments?.getString("url") ?: url
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_webview_layout, container, false)

        val webView = view.findViewById<View>(R.id.webview_fragment) as WebView

        homeActivity.title = title

        // The !! throws if the activity has no close button view at this point.
        homeActivity.imvCloseButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("flag", 0)
                startActivity(intent)
            }

        })

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webView.loadUrl(url)

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.webViewClient = WebViewClient()
        webView.settings.loadWithOverviewMode = true;
        webView.settings.useWideViewPort = true;
        webView.settings.builtInZoomControls = true;

        // The root must be focusable and hold focus, or the key listener below never receives the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                var flag=false
                // Only the release of the back key is handled and consumed; every other event
                // returns false and passes on.
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    flag=true
                    var intent = Intent(context, HomeActivity::class.java)
                    intent.putExtra("flag", 0)
                    startActivity(intent)
                }
                return flag
            }
        })


        return view
    }

    override fun onResume() {
        super.onResume()
    }
}
