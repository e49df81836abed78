/*
 * Binds a list of Ride records to RecyclerView rows, one row per list entry. Each row shows the
 * driver photo, a verification badge, eco progress and points, the route, the date and times, seat
 * occupancy, driver and vehicle details and a rating. onCreateViewHolder inflates the row layout,
 * MyViewHolder looks up each child view once, and onBindViewHolder copies the fields of the ride
 * at that position into those views. The nullable pickupCity is shared by every row and fills the
 * "via" section when set, and tapping a row hands that row's Ride to
 * driverProfileInterface.onRowClick.
 */
package com.ixdator.triskel.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.triskel.Interfaces.DriverProfileInterface
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.R

/**
 * mDataList is read by position on every bind and getItemCount reports its size, so both always
 * work from the same list reference.
 */
class YourRidesListAdapter(
    var mDataList: List<Ride>,
    var findRideResultActivity: Activity,
    var driverProfileInterface: DriverProfileInterface,
    var pickupCity: String?
) :
    RecyclerView.Adapter<YourRidesListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.your_rides_list_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The holder is marked not recyclable, so RecyclerView does not put it back in its pool
        // for reuse at another position.
        holder.setIsRecyclable(false)

        // The image is loaded with a circle crop into the profile view, and the !! throws if the
        // row layout has no such view.
        val userProfileImage = mDataList[position].userProfileImage
        Glide.with(findRideResultActivity).load(userProfileImage).apply(RequestOptions.circleCropTransform())
            .into(holder.imvProfileImage!!)

        // Only the value 1 shows the badge; any other value hides it. Both branches set visibility
        // explicitly.
        if (mDataList[position].yoti_verified == 1){
            holder.imvYotiVerified?.visibility = View.VISIBLE
        }else{
            holder.imvYotiVerified?.visibility = View.GONE
        }

        // Converting through toFloat and then toInt drops the fraction, so 72.9 becomes 72 on the
        // progress bar.
        holder.progressBarEcholevel?.progress = mDataList[position].ecoPercentage.toFloat().toInt()
        holder.tvDriverEchoPoint?.text = mDataList[position].userEcoLevel.toInt().toString()

        holder.tvFromLocation?.text = " " + mDataList[position].fromLocation
        // The text reads booked over total, so 2 booked out of 4 seats shows "2/4".
        holder.tvPassengerCount?.text =
            mDataList[position].noOfBookedPassengrs.toInt().toString() + "/" + mDataList[position].noOfSeats
        holder.tvToLocation?.text = " " + mDataList[position].toLocation
        holder.tvDate?.text = mDataList[position].rideDate
        holder.tvTime?.text = mDataList[position].fromTime + " - " + mDataList[position].dropoffTime

        // The name and the vehicle are separated by "|" and the vehicle parts by "-", giving
        // "First Last|Make-Model-Color-Number".
        holder.tvRiderAndCarDetails?.text =
            mDataList[position].userFirstName + " " + mDataList[position].userLastName +
                    "|" + mDataList[position].userVehicleMakeName + "-" +
                    mDataList[position].userVehicleModelName + "-" +
                    mDataList[position].userVehicleColor + "-" + mDataList[position].userVehicleNumber

        // The rating is cut to a whole number before display, so 4.7 shows as 4.
        holder.ratingBar?.rating = mDataList[position].userRating.toInt().toFloat()
        holder.tvEcoLevel?.text = mDataList[position].user_eco_name

        // The same pickupCity is applied to every row, so either all rows show the via section or
        // none do.
        if (pickupCity==null){
            holder.llytVia!!.visibility = View.GONE
        }else{
            holder.llytVia!!.visibility = View.VISIBLE
            holder.tvVia!!.text = pickupCity.toString()
        }
        // The lambda captures the position from bind time and looks up the ride in mDataList only
        // when the row is tapped.
        holder.itemView.setOnClickListener(View.OnClickListener {
            driverProfileInterface.onRowClick(mDataList[position])
        })
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imvProfileImage: ImageView?
        internal var progressBarEcholevel: ProgressBar?
        internal var tvDriverEchoPoint: TextView?
        internal var tvFromLocation: TextView?
        internal var tvPassengerCount: TextView?
        internal var tvToLocation: TextView?
        internal var tvDate: TextView?
        internal var tvTime: TextView?
        internal var tvRiderAndCarDetails: TextView?
        internal var tvVia: TextView?
        internal var llytVia: LinearLayout?
        internal var ratingBar: RatingBar?
        internal var imvYotiVerified: ImageView?
        internal var tvEcoLevel: TextView?
        init {
            imvProfileImage = itemView.findViewById(R.id.imv_rider_profile_image)
            // The explicit non-null cast throws if the id is missing, unlike the nullable lookups
            // around it.
            progressBarEcholevel = itemView.findViewById<View>(R.id.circularProgressbarEchoLevel) as ProgressBar
            tvDriverEchoPoint = itemView.findViewById(R.id.tv_ride_result_driver_echo_point)
            tvFromLocation = itemView.findViewById(R.id.tv_from_location)
            tvPassengerCount = itemView.findViewById(R.id.tv_find_ride_result_passenger_count)
            tvToLocation = itemView.findViewById(R.id.tv_to_location)
            tvDate = itemView.findViewById(R.id.tv_ride_date)
            tvTime = itemView.findViewById(R.id.tv_pickup_time)
            tvRiderAndCarDetails = itemView.findViewById(R.id.tv_rider_and_car_details)
            tvVia = itemView.findViewById(R.id.tv_via_location)
            llytVia = itemView.findViewById(R.id.llyt_via)
            ratingBar = itemView.findViewById<View>(R.id.rb_rider_rating_bar) as RatingBar
            imvYotiVerified = itemView.findViewById(R.id.imv_yoti_verified)
            tvEcoLevel = itemView.findViewById(R.id.tv_eco_level)
            // This replaces the rating bar's layout params from XML with wrap-content in both
            // directions. It has to run after ratingBar is looked up, because the !! would throw
            // on null.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            ratingBar!!.layoutParams = params
        }
    }
}
