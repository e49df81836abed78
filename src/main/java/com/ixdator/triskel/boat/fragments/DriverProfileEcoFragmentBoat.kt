/*
 * Shows a driver's eco statistics, fetching them again each time the fragment resumes.
 * onCreateView binds the counters, the project list and the empty-state label, and onResume reads
 * the stored driver id and requests eco data with result code 100. ApiCall reports back through
 * the CallBackInterface methods, and handleResponse either fills the list and counters or shows a
 * toast. Responses can arrive after views exist, since the request is only sent from onResume,
 * which runs after onCreateView.
 */
package com.ixdator.triskel.boat.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileEchoAdapter
import com.ixdator.triskel.ModelClass.DriverEchoModel.DriverEchoModel
import com.ixdator.triskel.R

class DriverProfileEcoFragmentBoat : Fragment(), CallBackInterface {

    /**
     * Fields stay null until onCreateView binds them; the response handler uses safe calls on most
     * of them.
     */
    var rcvEchoProjects : RecyclerView? = null
    var tvTotalEchoPoints : TextView? = null
    var tvPointsNeededForNextLevel : TextView? = null
    var tvCo2Reduced : TextView? = null
    var tvVehicleRemoved : TextView? = null
    var user_id: Int?=null
    var driverProfileEchoAdapter : DriverProfileEchoAdapter? = null
    var tvNoEco: TextView? = null


    /**
     * Casts to DriverEchoModel without checking resultCode, so every response routed here must be
     * that model; success == 1 means a usable payload, anything else toasts the server message.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {

        val loginResponse = (response as DriverEchoModel)

        val messageStr = loginResponse.message
        val resultStr = loginResponse.success

        if (resultStr != null && resultStr == 1) {

            Log.e("servicecallchecking1", "callRideService ")
            if (loginResponse.ecoDetails.ecoContributions.size>0) {
                // If the fragment has been detached when the response arrives, the method returns
                // here and the counters below are left unchanged too.
                val currentActivity = activity ?: return
                driverProfileEchoAdapter = DriverProfileEchoAdapter(
                    loginResponse.ecoDetails.ecoContributions,
                    currentActivity
                )
                rcvEchoProjects?.adapter = driverProfileEchoAdapter
                rcvEchoProjects?.visibility = View.VISIBLE
                tvNoEco?.visibility = View.GONE
            }else
            {
                // An empty contribution list hides the list and shows the no-eco label instead.
                rcvEchoProjects!!.visibility=View.GONE
                tvNoEco!!.visibility=View.VISIBLE
            }
            tvVehicleRemoved?.text = loginResponse.ecoDetails.vehiclesRemoved.toInt().toString()
            tvCo2Reduced?.text = loginResponse.ecoDetails.metricTons.toDouble().toString()
            tvPointsNeededForNextLevel?.text = loginResponse.ecoDetails.pointsNeeded.toInt().toString()
            tvTotalEchoPoints?.text = loginResponse.ecoDetails.totalEcoPoints.toInt().toString()


        } else {
            commonFunction().toast(activity!!, messageStr)
        }

    }

    /**
     * Network or parsing failures surface only as a toast with the throwable's message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_driver_profile_eco_boat, container, false)
        tvTotalEchoPoints = view.findViewById(R.id.tv_driver_echo_total_echo_points)
        tvVehicleRemoved = view.findViewById(R.id.tv_driver_echo_removed_vehicle_number)
        tvCo2Reduced = view.findViewById(R.id.tv_driver_echo_removed_co2)
        tvPointsNeededForNextLevel = view.findViewById(R.id.tv_driver_echo_points_needed)

        rcvEchoProjects = view.findViewById(R.id.rcv_driver_echo_eco_projects)
        // A vertical linear layout manager must be set before an adapter is attached, or the list
        // shows nothing.
        rcvEchoProjects?.let {
            it.layoutManager = LinearLayoutManager(activity!!)
        }
        tvNoEco = view.findViewById(R.id.noEco)

        return view
    }

    override fun onResume() {
        // Expects a numeric "driver_user_id" in shared preferences; the request runs on every
        // resume, so the screen refreshes when the user returns to it.
        user_id = commonFunction().getSharedPreferences(activity!!,"driver_user_id")!!.toInt()
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_eco(
                user_id!!), 100)
        super.onResume()
    }
}
