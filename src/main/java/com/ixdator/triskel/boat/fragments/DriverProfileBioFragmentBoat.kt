/*
 * Shows a driver's bio text. Each onResume reads driver_user_id from shared preferences and
 * requests the bio through ApiCall with code 100. handleResponse then puts user_bio into the about
 * text view or toasts the server message. Because the request repeats on every resume, the bio
 * reloads whenever the fragment returns to the foreground.
 */
package com.ixdator.triskel.boat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.DriverProfileBioModel
import com.ixdator.triskel.R

class DriverProfileBioFragmentBoat : Fragment(), CallBackInterface {
    var tvAboutUs: TextView? = null
    var user_id: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var myview = inflater.inflate(R.layout.fragment_driver_profile_bio, container, false)

        // -------------------Declaration Layout-------------------
        tvAboutUs = myview.findViewById(R.id.tv_about_us)


        return myview
    }

    /**
     * user_id must already be set, which onResume does just before calling this; otherwise !!
     * throws.
     */
    fun callService() {
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .get_bio(user_id!!), 100
        )
    }

    override fun onResume() {
        // A missing preference throws at !!, and a non-numeric one throws NumberFormatException.
        user_id =
            commonFunction().getSharedPreferences(activity!!, "driver_user_id")!!.toInt()
        callService()

        super.onResume()
    }

    override fun <T> handleResponse(response: T, resultCode: Int) {
        val responseBody = response as DriverProfileBioModel
        var message = responseBody.message
        // Only a success value of exactly 1 counts; null or any other value goes to the toast.
        if (responseBody.success != null && responseBody.success == 1) {
            val data = response.user_bio
            tvAboutUs?.text = data
        } else {
            // A failure response without a message throws at !!.
            commonFunction().toast(activity!!, message!!)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // Unlike ErrorMessage, a detached fragment silently skips the toast here.
        activity?.let { commonFunction().toast(it, error.message!!) }
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }

    fun upDateData() {}


}
