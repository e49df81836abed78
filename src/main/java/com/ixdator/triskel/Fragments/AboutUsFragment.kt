/*
 * Displays the about page. onCreateView inflates the layout, configures the WebView, sets the host
 * activity's title, tints the logo by the stored transportation type, and requests the about-us
 * content. As the registered CallBackInterface, handleResponse later loads the HTML from that
 * response into the WebView. aboutWeb is the state the two share. homeActivity must be set, either
 * by the constructor or by onAttach, before onCreateView reads it.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.ModelClass.AboutUsModel
import com.ixdator.triskel.R
import com.google.gson.Gson

class AboutUsFragment() : Fragment(), CallBackInterface {
    /**
     * Reading this before either the secondary constructor or onAttach sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeActivity: HomeActivity

    constructor(homeActivity: HomeActivity) : this() {
        this.homeActivity = homeActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fragments the system recreates through the no-arg constructor get their activity here;
        // any other kind of host leaves the field unset.
        if (context is HomeActivity) homeActivity = context
    }

    /**
     * Assigned in onCreateView; handleResponse checks it for null, so a response that arrives
     * before the view exists is dropped.
     */
    var aboutWeb: WebView? = null
    var transportationId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.about_fragment_layout, container, false)
        // Null when the preference was never stored; the tint branch below treats that like "1".
        transportationId =
            commonFunction().getSharedPreferences(context!!, "transportation_type_id")
        aboutWeb = view.findViewById(R.id.about_web)
        aboutWeb!!.getSettings().setJavaScriptEnabled(true)
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        aboutWeb!!.setWebViewClient(WebViewClient())
        // Together with the wide viewport below, the page is laid out at its declared width and
        // then zoomed out to fit the screen.
        aboutWeb!!.getSettings().setLoadWithOverviewMode(true)
        aboutWeb!!.getSettings().setUseWideViewPort(true)
        aboutWeb!!.getSettings().setBuiltInZoomControls(true)
        // The title view belongs to the activity's layout, so findViewById can return null when
        // that layout lacks it.
        val textView = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
        if (textView != null) {
            textView.text = "About Triskel"
        }

        val imageView = view.findViewById<ImageView>(R.id.about_logo)
        // aboutWeb is already assigned at this point, so handleResponse finds the WebView whenever
        // the response arrives.
        callService()

        // Transportation type "1" (or none) uses the green theme, others the blue one
        if (transportationId != null) {
            if (transportationId == "1") {
                imageView.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.green
                    )
                )
            } else {
                imageView.setColorFilter(ContextCompat.getColor(context!!, R.color.boat_blue_text))
            }
        } else {
            imageView.setColorFilter(ContextCompat.getColor(context!!, R.color.green))
        }

        return view
    }

    /**
     * resultCode is not inspected, so every response is assumed to be an AboutUsModel; any other
     * type would throw ClassCastException.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        val aboutUsDat = response as AboutUsModel
        if (aboutWeb != null) {
            // With a null base URL, relative links in the content have nothing to resolve against.
            aboutWeb!!.loadDataWithBaseURL(null, aboutUsDat.returnArr.content, "text/html", "utf-8", null)
        }
        println("aboutUsDat:" + Gson().toJson(response))
    }

    override fun handleError(error: Throwable, resultCode: Int) {
    }

    override fun ErrorMessage(errormessage: String) {

    }

    /**
     * Passes this fragment as the callback along with the host activity, and tags the about-us
     * request with code 100.
     */
    fun callService() {
        ApiCall.getInstance(this, activity)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_aboutUs(), 100)
    }

}
