/*
 * Shows ride search results as rows with a circle-cropped driver picture, eco progress and level,
 * pickup and drop locations, date, time, booked and total seats, a driver and vehicle summary, and
 * a rating. The holder finds each row's views once, and onBindViewHolder fills them from mDataList
 * at the bound position. Tapping a row hands that Ride to driverProfileInterface.onRowClick.
 * Binding expects eco percentage, eco level, booked passenger count and rating to be non-null,
 * since each is read with !!.
 */
package com.ixdator.triskel.boat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.triskel.Interfaces.DriverProfileInterface
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.FindRideResultActivityBoat

/**
 * findRideResultActivity also serves as the Glide context, through a cast to FragmentActivity.
 */
class YourRidesListAdapterBoat(
    var mDataList: List<Ride>,
    var findRideResultActivity: FindRideResultActivityBoat,
    var driverProfileInterface: DriverProfileInterface,
    var pickupCity: String?
) :
    RecyclerView.Adapter<YourRidesListAdapterBoat.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.your_rides_list_adapter_row_boat, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var userProfilePicture = mDataList.get(position).getUserProfileImage()
        Glide.with(findRideResultActivity as FragmentActivity).load(userProfilePicture)
            .apply(RequestOptions.circleCropTransform()).into(holder.imvProfileImage!!)
        // The ProgressBar keeps the value within its min and max range, so out-of-range
        // percentages show as empty or full.
        holder.progressBarEcholevel?.progress = mDataList.get(position).ecoPercentage!!.toInt()
        // Prefixing "" turns the level number into text.
        holder.tvDriverEchoPoint?.text = "" + mDataList.get(position).userEcoLevel!!.toInt()
        holder.tvFromLocation?.text =
                " " + mDataList.get(position).fromLocation
        // A ride with 2 booked passengers and 4 seats shows "2/4".
        holder.tvPassengerCount?.text =
            "" + mDataList.get(position).noOfBookedPassengrs!!.toInt() + "/" + mDataList.get(
                position
            ).noOfSeats
        holder.tvToLocation?.text = " " + mDataList.get(position).toLocation
        holder.tvDate?.text = mDataList.get(position).rideDate
        holder.tvTime?.text = mDataList.get(position).fromTime
        // The summary reads "First Last|Make-Model-Engine-Number", with a bar between the driver's
        // name and the vehicle details.
        holder.tvRiderAndCarDetails?.text =
            mDataList.get(position).userFirstName + " " +mDataList.get(position).userLastName +
                    "|" + mDataList.get(position).userVehicleMakeName + "-" + mDataList.get(position).userVehicleModelName + "-" +
                    mDataList.get(position).engine + "-" + mDataList.get(position).userVehicleNumber
        // The rating goes through toInt() before becoming a Float, so the bar shows a whole
        // number.
        holder.ratingBar?.rating = mDataList.get(position).userRating!!.toInt().toFloat()
        // The via field repeats the pickup location; toString() prints a null location as the text
        // null.
        holder.tvVia!!.text = mDataList.get(position).fromLocation.toString()

        // The click passes the whole Ride, not just its position or id.
        holder.itemView.setOnClickListener {
            driverProfileInterface.onRowClick(mDataList.get(position))
        }

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imvProfileImage: ImageView? = null
        internal var progressBarEcholevel: ProgressBar? = null
        internal var tvDriverEchoPoint: TextView? = null
        internal var tvFromLocation: TextView? = null
        internal var tvPassengerCount: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvDate: TextView? = null
        internal var tvTime: TextView? = null
        internal var tvRiderAndCarDetails: TextView? = null
        internal var ratingBar: RatingBar? = null
        internal var tvVia: TextView? = null

        init {

            imvProfileImage = itemView.findViewById(R.id.imv_rider_profile_image)
            // Unlike the other lookups, this cast is to a non-null ProgressBar, so a missing id
            // throws here rather than leaving the field null.
            progressBarEcholevel =
                itemView.findViewById<View>(R.id.circularProgressbarEchoLevel) as ProgressBar
            tvDriverEchoPoint = itemView.findViewById(R.id.tv_ride_result_driver_echo_point)
            tvFromLocation = itemView.findViewById(R.id.tv_from_location)
            tvPassengerCount = itemView.findViewById(R.id.tv_find_ride_result_passenger_count)
            tvToLocation = itemView.findViewById(R.id.tv_to_location)
            tvDate = itemView.findViewById(R.id.tv_ride_date)
            tvTime = itemView.findViewById(R.id.tv_pickup_time)
            tvRiderAndCarDetails = itemView.findViewById(R.id.tv_rider_and_car_details)
            ratingBar = itemView.findViewById(R.id.rb_rider_rating_bar)
            // Replacing the layout params forces the rating bar to wrap its content in both
            // directions and drops any margins or weight set in the row layout.
            ratingBar!!.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvVia = itemView.findViewById(R.id.tv_via_location)
        }
    }
}
