/*
 * Lists the ratings a driver has received, or shows a "no ratings" label instead. In onResume, the
 * user id and transportation type id are loaded from shared preferences, then callRatingService
 * sends the request only when both ids are set. onDataUpdate lets a caller set the ids directly,
 * but the next onResume overwrites any id for which preferences hold a value. handleResponse
 * switches between the list and the label so that exactly one of them is visible.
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
import com.ixdator.triskel.Adapter.DriverProfileRatingsAdapter
import com.ixdator.triskel.ModelClass.DriverRatingListModel.DriverRatingListModel
import com.ixdator.triskel.R

class DriverProfileRatingFragment : Fragment(),CallBackInterface {

    //Rating adapter
    var driverProfileRatingsAdapter:DriverProfileRatingsAdapter? = null

    //Recycler views
    var rcvDriverRatings : RecyclerView ? = null

    //Textview
    var tvNoratings : TextView ? = null

    /**
     * Filled from preferences in onResume or through onDataUpdate. While it is null, no rating
     * request is made.
     */
    var transportation_type_id:Int? = null
    //user id
    var user_id:Int? = null
    var user_id_Str : String? = null
    //transportation id
    var transportation_type_str : String? = null


    /**
     * There are three outcomes. If success is 1 and the list has items, the list is shown. If
     * success is 1 and the list is empty, only the label is shown. In any other case the label is
     * shown and the message is toasted.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        when(response){
            is DriverRatingListModel ->{

                val success = response.success

                if (success !=null && success == 1){

                    val replaceList = response.ratingList

                    // For example, a successful response with zero ratings hides the RecyclerView
                    // and shows tvNoratings. The old adapter stays attached but is no longer
                    // visible.
                    if (replaceList.size > 0) {
                        driverProfileRatingsAdapter =
                            DriverProfileRatingsAdapter(replaceList)

                        rcvDriverRatings?.adapter = driverProfileRatingsAdapter
                        rcvDriverRatings?.visibility = View.VISIBLE
                        tvNoratings?.visibility = View.GONE
                    }else{
                        rcvDriverRatings!!.visibility = View.GONE
                        tvNoratings!!.visibility = View.VISIBLE

                    }

                }else{
                    commonFunction().toast(activity!!,response.message)

                    rcvDriverRatings!!.visibility = View.GONE
                    tvNoratings!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only stores the ids and does not send a request. They are used by the next callRatingService
     * call, unless onResume replaces them first.
     */
    fun onDataUpdate(userId:Int,transpotationId:Int) {
        this.user_id = userId
        this.transportation_type_id = transpotationId
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // activity?.let skips the toast when the fragment is detached.
        activity?.let { commonFunction().toast(it, error.message!!) }
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(activity!!,errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_driver_profile_rating, container, false)

            //user id
        Log.e("Newcheck", "callRatingService user_Id " + commonFunction().getSharedPreferences(
            activity!!,
            "driver_user_id"
        ))

        rcvDriverRatings = root.findViewById(R.id.rcv_driver_profile_rating)
        rcvDriverRatings?.layoutManager = LinearLayoutManager(activity!!)

        tvNoratings = root.findViewById(R.id.tvNoratings)

        Log.e("servicecallchecking" , "Rating on createview" )
        return root
    }

    /**
     * Requests ratings for the current transportation type and user. If either id is missing, it
     * only logs and does nothing else.
     */
    fun callRatingService( ){
        Log.e("ApiCallInRatinh","callRatingService user_Id" + user_id +" trans id "+transportation_type_id)

        // Both ids must be set before the request is made.
        if (user_id == null || transportation_type_id == null){
            Log.e("servicecallchecking" , "Rating on createview" )

        }else{
            ApiCall.getInstance(this, activity).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).get_ratings(transportation_type_id!!,user_id!!),100)
        }

    }

    override fun onResume() {

        //user_id
        user_id_Str = commonFunction().getSharedPreferences(activity!! , "driver_user_id")

        //trans id
        transportation_type_str = commonFunction().getSharedPreferences(activity!!,"transportation_type_id")

        // If there is no stored user id, user_id keeps its earlier value, for example one set by
        // onDataUpdate.
        if (user_id_Str != null){

            Log.e("Newcheck2", "callRatingService user_Id" + user_id_Str )

            user_id = user_id_Str!!.toInt()
        }

        // The empty if branch leaves transportation_type_id unchanged when the stored value is
        // null or empty. Otherwise the value must parse as an Int.
        if (transportation_type_str == null || transportation_type_str == "")
        else transportation_type_id = transportation_type_str!!.toInt()

        // The request is sent on every resume, before super.onResume, using whichever ids are set
        // by this point.
        callRatingService()
        super.onResume()

        Log.e("servicecallchecking" , "Rating onresume" )
    }
}
