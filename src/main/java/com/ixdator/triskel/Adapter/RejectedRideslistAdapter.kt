/*
 * Lists RejectedBooking entries in a RecyclerView, one row per booking in mDataList.
 * onCreateViewHolder inflates a row and reads the saved transportation type. MyViewHolder looks up
 * the row's views once. onBindViewHolder fills those views from the booking and attaches a click
 * handler. That handler picks a car or boat detail screen by the saved transportation type, writes
 * the ride id to shared preferences and passes the booking's ids to that screen as intent extras.
 */
package com.ixdator.triskel.Adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ConfirmAwaitRideListsDetailActivity
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.RejectedBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat

/**
 * The activity supplies the context for Glide, for shared preferences and for starting the detail
 * screens.
 */
class RejectedRideslistAdapter(
    var mDataList: List<RejectedBooking>,
    var activity: FragmentActivity
) : RecyclerView.Adapter<RejectedRideslistAdapter.MyViewHolder>() {
    /**
     * Transportation type saved in shared preferences under transportation_type_id. It is null
     * until the first view holder is created, and every row's click handler shares it.
     */
    var transportationId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rides_confirm_await_list_adapter_row, parent, false)
        // This is read again each time a holder is inflated rather than on each bind, so rows use
        // whatever value was read last.
        transportationId = commonFunction().getSharedPreferences(activity, "transportation_type_id")
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Maps the booking status to a label: 3 Driver cancelled, 2 Ride expired, 4 Ride
        // completed, 5 Ride cancelled, 6 Driver rejected. Null or any other value hides the label,
        // which also clears a label left on a recycled holder by an earlier row.
        if (mDataList[position].status != null && mDataList[position].status == 3) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.text = "Driver cancelled"
        } else if (mDataList[position].status != null && mDataList[position].status == 2) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.text = "Ride expired"
        } else if (mDataList[position].status != null && mDataList[position].status == 4) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.text = "Ride completed"
        } else if (mDataList[position].status != null && mDataList[position].status == 5) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.text = "Ride cancelled"
        } else if (mDataList[position].status != null && mDataList[position].status == 6) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.text = "Driver rejected"
        } else {
            holder.tvDriverCancelStatus?.visibility = View.GONE
        }

        // Image
        Glide.with(activity).load(mDataList[position].driverImage)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imvProfileImage!!);

        // The badge shows only when yoti_verified is exactly 1. Null, 0 or any other value hides
        // it, again resetting recycled rows.
        if (mDataList[position].yoti_verified != null &&
            mDataList[position].yoti_verified == 1) {
            holder.imvYotiVerified?.visibility = View.VISIBLE
        } else {
            holder.imvYotiVerified?.visibility = View.GONE
        }

        // A leading space is put before both place names and before the pickup time text.
        holder.tvFromLocation?.text = " " + mDataList[position].from
        holder.tvPassengerCount?.text = mDataList[position].seatCount
        holder.tvToLocation?.text = " " + mDataList[position].to
        holder.tvDate?.text = mDataList[position].date
        // The prefix has no space before the time, so a pickupTime of "10:30" shows as " Pick up
        // at:10:30".
        holder.tvTime?.text = " Pick up at:" + mDataList[position].pickupTime
        // rider name and car details
        holder.tvRiderAndCarDetails?.text =
            mDataList[position].driver + "|" + mDataList[position].make + "-" + mDataList[position].vehicleModel + "-" + mDataList[position].color + "-" + mDataList[position].vehicleNumber

        //rider rating
        holder.ratingBar?.rating = mDataList[position].userRating.toFloat()

        // The handler keeps the position from this bind and reads mDataList at that index when the
        // row is tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // When the transportation type is empty, a tap does nothing.
                if(transportationId!!.isNotEmpty()) {
                    // Type "1" opens ConfirmAwaitRideListsDetailActivity. Any other non-empty
                    // value, such as "2", opens the boat variant.
                    if(transportationId.equals("1")) {
                        val intent = Intent(activity, ConfirmAwaitRideListsDetailActivity::class.java)
                        // The ride id is passed through toInt() before being saved as text under
                        // driver_ride_id, and pickup_location_status is set to "1" alongside it.
                        commonFunction().setSharedPreferences(
                            activity,
                            "driver_ride_id",
                            mDataList[position].rideId.toInt().toString()
                        )
                        commonFunction().setSharedPreferences(
                            activity,
                            "pickup_location_status",
                            "1"
                        )
                        // The extras are the ride id, the booking's own id as cancel_ride_id, its
                        // tableStatus, and showMessage set to "true", which only this branch
                        // sends.
                        intent.putExtra("await_confirm_ride_id", mDataList[position].rideId.toInt())
                        intent.putExtra("cancel_ride_id", mDataList[position].id.toInt())
                        intent.putExtra("table_status", mDataList[position].tableStatus)
                        intent.putExtra("showMessage", "true")
                        activity.startActivity(intent)
                    } else {
                        // Makes the same preference writes and sends the same extras as the branch
                        // above, except showMessage.
                        val intent = Intent(activity, ConfirmAwaitRideListsDetailActivityBoat::class.java)
                        commonFunction().setSharedPreferences(
                            activity,
                            "driver_ride_id",
                            mDataList[position].rideId.toInt().toString()
                        )
                        commonFunction().setSharedPreferences(
                            activity,
                            "pickup_location_status",
                            "1"
                        )
                        intent.putExtra("await_confirm_ride_id", mDataList[position].rideId.toInt())
                        intent.putExtra("cancel_ride_id", mDataList[position].id.toInt())
                        intent.putExtra("table_status", mDataList[position].tableStatus)
                        activity.startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Looks up each row view once per holder, so a bind only has to set values.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var llytConfirmAwait: LinearLayout? = null
        internal var imvProfileImage: ImageView? = null
        internal var tvFromLocation: TextView? = null
        internal var tvPassengerCount: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvDate: TextView? = null
        internal var tvTime: TextView? = null
        internal var tvRiderAndCarDetails: TextView? = null
        internal var tvDriverCancelStatus: TextView? = null
        internal var ratingBar: RatingBar? = null
        internal var imvYotiVerified: ImageView? = null

        init {
            llytConfirmAwait = itemView.findViewById(R.id.llyt_confirm_await)
            imvProfileImage = itemView.findViewById(R.id.imv_rider_profile_image)
            tvFromLocation = itemView.findViewById(R.id.tv_from_location)
            tvPassengerCount = itemView.findViewById(R.id.tv_find_ride_result_passenger_count)
            tvToLocation = itemView.findViewById(R.id.tv_to_location)
            tvDate = itemView.findViewById(R.id.tv_ride_date)
            tvTime = itemView.findViewById(R.id.tv_pickup_time)
            tvRiderAndCarDetails = itemView.findViewById(R.id.tv_rider_and_car_details)
            tvDriverCancelStatus = itemView.findViewById(R.id.tv_driver_cancel_status)
            // The view is cast to RatingBar, so a layout with some other view type at this id
            // fails when the holder is built.
            ratingBar = itemView.findViewById<View>(R.id.rb_rider_rating_bar) as RatingBar
            // Replaces the layout parameters with new LinearLayout ones that wrap content in both
            // directions, so any width, height, margins or weight from the row XML are dropped.
            ratingBar!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            imvYotiVerified = itemView.findViewById(R.id.imv_yoti_verified)
        }
    }
}
