/*
 * Heads the booking flow for one ride request by showing the rider's circle-cropped profile image
 * and a circular progress value, then filling fragment_request_container_booking with the
 * seat-count step. Steps report back through onpageSelected, which recolors the step indicator for
 * pages 1 and 2. For page 3 it replaces this fragment in fmlyt_container with the request details
 * for rideId. responseData must be non-null by onCreateView.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.triskel.Interfaces.RequestRideCommonBookInterface
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity

class RequestRideBookCommonFragment() : Fragment(),RequestRideCommonBookInterface {
    var responseData: DriverRideRouteDetailsModel? = null
    lateinit var homeActivity: RequestRideActivity
    var rideId: Int = 0

    /**
     * Arguments carry responseData and rideId so onAttach can restore them after recreation, when
     * the no-arg constructor leaves both unset.
     */
    constructor(responseData: DriverRideRouteDetailsModel?, homeActivity: RequestRideActivity, rideId: Int) : this() {
        this.responseData = responseData
        this.homeActivity = homeActivity
        this.rideId = rideId
        arguments = Bundle().apply { putSerializable("responseData", responseData); putInt("rideId", rideId) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
        responseData = arguments?.getSerializable("responseData") as? DriverRideRouteDetailsModel ?: responseData
        // Bundle.getInt yields 0 for an absent key, so the field fallback applies only when there
        // are no arguments at all.
        rideId = arguments?.getInt("rideId") ?: rideId
    }

    var rcvYourRideList: RecyclerView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_re_ride_common_confirm_booking, container, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity()?.getWindow()!!.setStatusBarColor(getResources().getColor(R.color.darkgreen))
        }
        Glide.with(this)
            .load(responseData!!.userDetails.profileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(view.findViewById<ImageView>(R.id.booking_profile_image_request)!!)
        val progressBar = view.findViewById<View>(R.id.circularProgressbar_request_common) as ProgressBar
        if (progressBar != null) {
            // A percentage of 72.6 becomes 72, because toFloat().toInt() truncates.
            progressBar.setProgress(responseData!!.userDetails.percentage.toFloat().toInt())
        }
        // Runs on every view creation and passes this fragment as the step's
        // RequestRideCommonBookInterface.
        setFragment(ReqRideSeatNumberFragment(this,responseData,homeActivity))
        return view
    }


    /**
     * Page 2 makes the pickup and cost labels, connector and third icon active, while page 1
     * reverts the cost label, connector and icon but leaves the pickup label; page 3 navigates,
     * and any other number does nothing.
     */
    override fun onpageSelected(pageNo: Int) {
        if (pageNo == 2) {
            getView()!!.findViewById<TextView>(R.id.pickupTextrequest).setTextColor(resources.getColor(R.color.green))
            getView()!!.findViewById<TextView>(R.id.costsTextrequest).setTextColor(resources.getColor(R.color.green))
            getView()!!.findViewById<View>(R.id.viewCount1request).setBackgroundColor(resources.getColor(R.color.green))
            getView()!!.findViewById<ImageView>(R.id.imageCount3request).setImageDrawable(ContextCompat.getDrawable(getContext()!!, R.drawable.icon_active))
        } else if (pageNo == 1) {
            getView()!!.findViewById<TextView>(R.id.costsTextrequest).setTextColor(resources.getColor(R.color.light_gray))
            getView()!!.findViewById<View>(R.id.viewCount1request).setBackgroundColor(resources.getColor(R.color.light_gray))
            getView()!!.findViewById<ImageView>(R.id.imageCount3request).setImageDrawable(ContextCompat.getDrawable(getContext()!!, R.drawable.ico_ride_start))
        }
        else if (pageNo == 3) {
            // Only this fragment is replaced in fmlyt_container, and the step added to
            // fragment_request_container_booking is not removed here.
            setFragmentDetails(OtherRidesRequestDetailsFragment(rideId,homeActivity))
        }
    }
    /**
     * Uses the same container and activity manager as the steps, with no back stack entry.
     */
    fun setFragment(fragment: Fragment) {
        val transaction = getActivity()!!.getSupportFragmentManager().beginTransaction()
        transaction.replace(R.id.fragment_request_container_booking, fragment)
        transaction.commit()
    }
    private fun setFragmentDetails(fragment: Fragment) {
        val transaction = getActivity()!!.getSupportFragmentManager().beginTransaction()
        transaction.replace(R.id.fmlyt_container,fragment)
        transaction.commit()
    }

}
