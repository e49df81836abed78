/*
 * Fetches the driver's bio each time the fragment resumes and shows it in one TextView. onResume
 * reads driver_user_id from shared preferences, parses it to Int and calls callService, which
 * sends get_bio with result code 100. handleResponse writes user_bio into tvAboutUs on success, or
 * shows the server message as a toast. The TextView is bound in onCreateView, before any reply can
 * arrive.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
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

class DriverProfileBioFragment : Fragment(), CallBackInterface {
    var tvAboutUs:TextView?=null
    var user_id:Int?=null
    override fun <T> handleResponse(response: T, resultCode: Int) {
        // Responses of any other type are ignored.
        if (response is DriverProfileBioModel) {

            val model = response as DriverProfileBioModel

            val message = model.message
            val success = model.success
            if (success == 1) {
                tvAboutUs?.text=model.user_bio

            }
            else commonFunction().toast(activity!!, message!!)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // When the fragment is detached, no toast is shown.
        activity?.let { commonFunction().toast(it, error.message!!) }
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_driver_profile_bio, container, false)
        tvAboutUs=view.findViewById(R.id.tv_about_us)
        return view
    }
    fun callService() {
        // user_id must be set first; onResume does this just before the call.
        ApiCall.getInstance(this,activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_bio(user_id!!),100)
    }
    override fun onResume() {
        // The preference is stored as a string and is parsed with toInt.
        user_id = commonFunction().getSharedPreferences(activity!!, "driver_user_id")!!.toInt()
        callService()
        super.onResume()
    }
    fun upDateData(){

    }


}
