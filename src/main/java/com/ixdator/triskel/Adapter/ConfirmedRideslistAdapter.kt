/*
 * Shows confirmed bookings as rows with a status label, the driver's circle-cropped photo, a badge
 * taken from yoti_verified, the route, date and pickup time, driver and vehicle details, and a
 * rating. The holder finds its views once, and onBindViewHolder fills them from the list entry at
 * that position. The transportation type id is read from shared preferences each time a holder is
 * created. Tapping a row writes the ride id and a pickup flag to shared preferences, then opens
 * one of two detail activities picked by that id.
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
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.ConfirmedBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat

/**
 * Rows are read from mDataList by index on every bind and click. The activity serves as the Glide
 * context, the shared-preferences context and the context that starts detail screens.
 */
class ConfirmedRideslistAdapter(
    var mDataList: List<ConfirmedBooking>,
    var activity: FragmentActivity
) : RecyclerView.Adapter<ConfirmedRideslistAdapter.MyViewHolder>() {
    /**
     * Stays null until the first holder is created, then holds the preference value read at the
     * latest inflation. The click listener dereferences it with !!, so it relies on a holder
     * having been created first.
     */
    var transportationId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rides_confirm_await_list_adapter_row, parent, false)
        // Runs once per inflated holder, not per bind, so a recycled row keeps whatever value was
        // read most recently.
        transportationId = commonFunction().getSharedPreferences(activity, "transportation_type_id")
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The nested checks map status 3 to "Driver cancelled", 2 to "Ride expired", 4 to "Ride
        // completed" and 5 to "Ride cancelled", and hide the label for null or any other value.
        // For example, status 4 passes the not-3 and not-2 tests, fails the not-4 test and shows
        // "Ride completed". Hiding the label in the default case clears text left on a recycled
        // row.
        if (mDataList.get(position).status == null || mDataList.get(position).status != 3
        ) {
            if (mDataList.get(position).status == null || mDataList.get(position).status != 2
            ) {
                if (mDataList.get(position).status == null || mDataList.get(position).status != 4
                ) {
                    if (mDataList.get(position).status == null || mDataList.get(position).status != 5
                    ) {
                        if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.visibility =
                            View.GONE
                    } else {
                        if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.visibility =
                            View.VISIBLE
                        if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.text =
                            "Ride cancelled"
                    }
                } else {
                    if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.visibility =
                        View.VISIBLE
                    if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.text =
                        "Ride completed"
                }
            } else {
                if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.visibility =
                    View.VISIBLE
                if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.text =
                    "Ride expired"
            }
        } else {
            if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.visibility =
                View.VISIBLE
            if (holder.tvDriverCancelStatus != null) holder.tvDriverCancelStatus!!.text =
                "Driver cancelled"
        }

        // The image view is asserted with !!, so a layout without imv_rider_profile_image throws
        // here.
        Glide.with(activity).load(mDataList[position].driverImage)
            .apply(RequestOptions.circleCropTransform()).into(
                holder.imvProfileImage!!
            )

        //YotiVerified
        if (mDataList.get(position).yoti_verified != null && mDataList.get(position).yoti_verified!!.toInt() == 1
        ) {
            // The badge shows only when yoti_verified is non-null and converts to 1. Otherwise it
            // is set to GONE, so a recycled row does not keep an earlier badge.
            if (holder.imvYotiVerified != null) holder.imvYotiVerified!!.visibility = View.VISIBLE
        } else {
            if (holder.imvYotiVerified != null) holder.imvYotiVerified!!.visibility = View.GONE
        }


        // The from and to labels get a leading space, so "X" is shown as " X".
        if (holder.tvFromLocation != null) holder.tvFromLocation!!.setText(" " + mDataList.get(
            position
        ).from)

        if (holder.tvPassengerCount != null) holder.tvPassengerCount!!.setText(
            mDataList.get(
                position
            ).seatCount
        )
        if (holder.tvToLocation != null) holder.tvToLocation!!.setText(" " + mDataList.get(position).to)
        if (holder.tvDate != null) holder.tvDate!!.setText(mDataList.get(position).date)
        if (holder.tvTime != null) holder.tvTime!!.setText(" Pick up at:" + mDataList.get(position).pickupTime)
        // Builds driver|make-model-color-number. For example, driver A with make B, model C, color
        // D and number E gives "A|B-C-D-E".
        if (holder.tvRiderAndCarDetails != null) holder.tvRiderAndCarDetails!!.setText(
            mDataList.get(
                position
            ).driver + "|" +
                    mDataList.get(position).make + "-" +
                    mDataList.get(position).vehicleModel + "-" +
                    mDataList.get(position)
                        .color + "-" +
                    mDataList.get(position).vehicleNumber
        )
        // userRating is asserted with !!, so a null rating throws while binding this row.
        if (holder.ratingBar != null) holder.ratingBar!!.rating =
            mDataList.get(position).userRating!!.toFloat()

        // The lambda captures the position passed to this bind and uses it to read mDataList when
        // the row is tapped.
        holder.itemView.setOnClickListener { _: View? ->
            if (transportationId!!.length != 0) {
                if (transportationId.equals("1")) {
                    val intent =
                        Intent(activity, ConfirmAwaitRideListsDetailActivity::class.java)
                    // Both preferences are written before startActivity, so they are already
                    // stored when the detail screen begins.
                    commonFunction().setSharedPreferences(
                        activity,
                        "driver_ride_id",
                        mDataList[position].rideId.toString()
                    )
                    commonFunction().setSharedPreferences(
                        activity,
                        "pickup_location_status",
                        "1"
                    )
                    // The detail screen gets rideId as await_confirm_ride_id, the booking's id as
                    // cancel_ride_id, and tableStatus.
                    intent.putExtra("await_confirm_ride_id", mDataList[position].rideId)
                    intent.putExtra("cancel_ride_id", mDataList[position].id)
                    intent.putExtra("table_status", mDataList[position].tableStatus)
                    // Only this branch adds showMessage; the other branch sends the same three
                    // extras without it.
                    intent.putExtra("showMessage", "true")
                    activity.startActivity(intent)
                } else {
                    // Same preference writes and extras as the "1" branch, except that showMessage
                    // is left out.
                    val intent =
                        Intent(activity, ConfirmAwaitRideListsDetailActivityBoat::class.java)
                    commonFunction().setSharedPreferences(
                        activity,
                        "driver_ride_id",
                        mDataList[position].rideId.toString()
                    )
                    commonFunction().setSharedPreferences(
                        activity,
                        "pickup_location_status",
                        "1"
                    )
                    intent.putExtra("await_confirm_ride_id", mDataList[position].rideId)
                    intent.putExtra("cancel_ride_id", mDataList[position].id)
                    intent.putExtra("table_status", mDataList[position].tableStatus)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Each field is nullable, and the bind code checks most of them for null before use.
     * imvProfileImage and ratingBar are the exceptions and are asserted with !!.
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
            ratingBar = itemView.findViewById(R.id.rb_rider_rating_bar)
            // Replaces the rating bar's layout params with wrap-content LinearLayout params. The
            // !! makes holder creation throw if rb_rider_rating_bar is missing from the row
            // layout.
            ratingBar!!.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            imvYotiVerified = itemView.findViewById(R.id.imv_yoti_verified)
        }
    }
}
