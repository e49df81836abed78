/*
 * Shows a driver's eco statistics and a list of eco contributions. Each time the fragment resumes,
 * it reads the driver id from shared preferences and requests the eco data through ApiCall, with
 * this fragment as the callback. handleResponse then builds the list adapter and fills four
 * counters. Views are bound in onCreateView, so they must exist before a response arrives.
 * Failures and unsuccessful responses are shown as toasts.
 */
package com.ixdator.triskel.Fragments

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

/**
 * CallBackInterface lets ApiCall hand results and errors back to this fragment through
 * handleResponse, handleError and ErrorMessage.
 */
class DriverProfileEcoFragment : Fragment(),CallBackInterface {

    var tvTotalEchoPoints : TextView? = null
    var tvVehicleRemoved : TextView? = null
    var tvCo2Reduced : TextView? = null
    var tvPointsNeededForNextLevel : TextView? = null

    var rcvEchoProjects : RecyclerView? = null
    var driverProfileEchoAdapter : DriverProfileEchoAdapter? = null

    var user_id:Int? = null


    /**
     * The result code is not checked. Any response type other than DriverEchoModel is ignored
     * without feedback.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        when(response){
            is DriverEchoModel ->{

                val message = response.message
                val success = response.success

                // Only a success value of exactly 1 fills the screen. A null success value or any
                // other number shows the server message instead.
                if (success !=null && success == 1){

                    Log.e("servicecallchecking1", "callRideService " )
                    val echoProjects = response.ecoDetails.ecoContributions!!

                    // If the fragment has no activity when the response arrives, it returns before
                    // building the adapter, and all four counters keep their old text.
                    val currentActivity = activity ?: return
                    driverProfileEchoAdapter = DriverProfileEchoAdapter(echoProjects,currentActivity)

                    rcvEchoProjects?.adapter = driverProfileEchoAdapter

                    //Points , Vehicle Removed, Co2 Reduced , Points Needed for Next Level
                    tvVehicleRemoved?.text = response.ecoDetails.vehiclesRemoved.toString()
                    tvCo2Reduced?.text = response.ecoDetails.metricTons.toString()
                    tvPointsNeededForNextLevel?.text = response.ecoDetails.pointsNeeded.toString()
                    tvTotalEchoPoints?.text = response.ecoDetails.totalEcoPoints.toString()

                }else{
                    commonFunction().toast(activity!!,message)
                }
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!,errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_driver_profile_eco, container, false)

        tvTotalEchoPoints = root.findViewById(R.id.tv_driver_echo_total_echo_points)
        tvVehicleRemoved = root.findViewById(R.id.tv_driver_echo_removed_vehicle_number)
        tvCo2Reduced = root.findViewById(R.id.tv_driver_echo_removed_co2)
        tvPointsNeededForNextLevel = root.findViewById(R.id.tv_driver_echo_points_needed)

        rcvEchoProjects = root.findViewById(R.id.rcv_driver_echo_eco_projects)

        // The layout manager is set here, but the adapter is attached only later, once the eco
        // response succeeds.
        rcvEchoProjects?.layoutManager = LinearLayoutManager(activity!!)

        return root
    }
    override fun onResume() {

        //user id
        val user_id_Str = commonFunction().getSharedPreferences(activity!! , "driver_user_id")

        // The id is read again on every resume, so the data is re-requested whenever the fragment
        // comes back to the foreground. The stored string must parse as an Int.
        user_id = user_id_Str!!.toInt()

        // The 100 is passed back as resultCode to the callbacks, which do not use it.
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_eco(user_id!!), 100)

        super.onResume()
    }
}
