/*
 * Lists the ratings a driver has received, for a given driver id and transportation type. Both ids
 * can be pushed in through onDataUpdate or loaded from shared preferences in onResume, where
 * non-empty stored values replace the pushed ones. callRatingService sends the request, with
 * result code 100, only once both ids are known. handleResponse then fills the list or shows the
 * no-ratings label, and failures become toasts.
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
import com.ixdator.triskel.ModelClass.DriverRatingListModel.DriverRatingListModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.DriverProfileRatingsAdapterBoat

class DriverProfileRatingFragmentBoat : Fragment(), CallBackInterface {

    var rcvDriverRatings : RecyclerView? = null
    var user_id: Int?=null
    /**
     * String forms of the ids as read from shared preferences, kept before parsing into the Int
     * fields.
     */
    var user_id_Str: String?=null
    var transportation_type_id: Int?=null
    var transportation_type_str: String?=null
    var driverProfileRatingsAdapter : DriverProfileRatingsAdapterBoat? = null
    var tvNoratings: TextView? = null



    /**
     * Assumes every response is a DriverRatingListModel; success == 1 means the rating list can be
     * shown, otherwise the server message is toasted.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {

        val loginResponse = (response as DriverRatingListModel)

        val messageStr = loginResponse.success
        if (messageStr != null && messageStr == 1) {

            // An empty list hides the list view and shows the no-ratings label.
            if (loginResponse.ratingList.size>0) {
            driverProfileRatingsAdapter =
                DriverProfileRatingsAdapterBoat(loginResponse.ratingList)

                rcvDriverRatings?.adapter = driverProfileRatingsAdapter
                rcvDriverRatings?.visibility=View.VISIBLE
                tvNoratings?.visibility=View.GONE
            }else
            {
                rcvDriverRatings!!.visibility=View.GONE
                tvNoratings!!.visibility=View.VISIBLE
            }

        } else {
            commonFunction().toast(activity!!, loginResponse.message)
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // Uses a safe call on activity, so a failure that arrives after detachment shows no toast.
        activity?.let { commonFunction().toast(it, error.message!!) }
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!, errormessage)
    }

    /**
     * Only stores the ids; it sends nothing, so the request waits for callRatingService or the
     * next onResume.
     */
    fun onDataUpdate(userId: Int, transpotationId: Int) {
        user_id = userId
        transportation_type_id = transpotationId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_driver_profile_rating, container, false)
        Log.e("Newcheck","callRatingService user_Id "+ commonFunction().getSharedPreferences(activity!!,"driver_user_id") )



        rcvDriverRatings = view.findViewById(R.id.rcv_driver_profile_rating)
        rcvDriverRatings?.let {
            // A vertical linear layout manager must be in place before handleResponse attaches the
            // adapter.
            it.layoutManager = LinearLayoutManager(activity!!)
        }
        tvNoratings= view.findViewById(R.id.tvNoratings)
        Log.e("servicecallchecking", "Rating on createview" )
        return view
    }

    /**
     * Sends nothing and only logs when either id is missing. The API takes the transportation type
     * first, then the user id.
     */
    fun callRatingService() {
        Log.e("ApiCallInRatinh", "callRatingService user_Id" + user_id+ " trans id "+transportation_type_id)

        if(user_id==null || transportation_type_id==null)
        {
            Log.e("servicecallchecking", "Rating on createview" )
        }else {
            ApiCall.getInstance(this, activity).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).get_ratings(
                    transportation_type_id!!,user_id!!
                ), 100
            )
        }
    }

    override fun onResume()
    {
        // Stored "12" and "3" become user_id 12 and transportation_type_id 3, giving
        // get_ratings(3, 12). Null or empty stored values keep any ids set earlier by
        // onDataUpdate.
        user_id_Str = commonFunction().getSharedPreferences(activity!!, "driver_user_id")
        transportation_type_str=commonFunction().getSharedPreferences(activity!!,"transportation_type_id")
        if(user_id_Str !=null && user_id_Str !="")
        {

            Log.e("Newcheck2","callRatingService user_Id"+user_id_Str )
            user_id=user_id_Str!!.toInt()
        }
        if(transportation_type_str !=null && transportation_type_str !="")
        {
            transportation_type_id=transportation_type_str!!.toInt()
        }
        callRatingService()
        super.onResume()
        Log.e("servicecallchecking", "Rating onresume")

    }
}
