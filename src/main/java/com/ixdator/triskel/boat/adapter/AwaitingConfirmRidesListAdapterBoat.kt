/*
 * Shows a list of awaiting or confirmed ride bookings and opens a detail screen when a row is
 * tapped. onCreateViewHolder inflates each row and reloads the saved transportation type id from
 * shared preferences. onBindViewHolder fills a row from its AwaitingBooking and sets a click
 * listener. The listener reads that stored id to choose between two detail activities, so it
 * relies on onCreateViewHolder having set it. Before launching, it also writes the ride id and a
 * pickup flag to shared preferences.
 */
package com.ixdator.triskel.boat.adapter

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
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.AwaitingBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat

/**
 * mDataList backs every row, and the item count is its size; activity serves as the Glide context,
 * the shared-preferences context and the starter of detail activities.
 */
class AwaitingConfirmRidesListAdapterBoat
    (var mDataList: List<AwaitingBooking>, var activity: FragmentActivity)
    : RecyclerView.Adapter<AwaitingConfirmRidesListAdapterBoat.MyViewHolder>() {

    // Set in onCreateViewHolder and read only inside row click listeners, so it is filled before
    // any listener can fire.
    var transportationId: String? = null

    // Looks up each row view once when the holder is built, so binding does not repeat the
    // findViewById calls.
    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        internal var llytConfirmAwait: LinearLayout? = itemView.findViewById(R.id.llyt_confirm_await)
        internal var imvProfileImage: ImageView? = itemView.findViewById(R.id.imv_rider_profile_image)
        internal var tvFromLocation: TextView?= itemView.findViewById(R.id.tv_from_location)
        internal var tvPassengerCount: TextView?= itemView.findViewById(R.id.tv_find_ride_result_passenger_count)
        internal var tvToLocation: TextView?= itemView.findViewById(R.id.tv_to_location)
        internal var tvDate: TextView?= itemView.findViewById(R.id.tv_ride_date)
        internal var tvTime: TextView?= itemView.findViewById(R.id.tv_pickup_time)
        internal var tvRiderAndCarDetails: TextView?= itemView.findViewById(R.id.tv_rider_and_car_details)

        internal var tvDriverCancelStatus: TextView?= itemView.findViewById(R.id.tv_driver_cancel_status)

        /**
         * Every holder replaces the rating bar's layout params with wrap-content width and height,
         * overriding the sizes set in the layout.
         */
        internal var ratingBar: RatingBar = itemView.findViewById<RatingBar>(R.id.rb_rider_rating_bar)
                .apply {
                   layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rides_confirm_await_list_adapter_row_boat,
            parent, false)
        // Runs once per created holder rather than once per bind, so the value is refreshed only
        // as often as RecyclerView inflates new rows.
        transportationId = commonFunction().getSharedPreferences(activity,"transportation_type_id")
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Only a status of exactly 3 shows the cancel label; a null or any other status hides it
        // with GONE, so it takes no space.
        if (mDataList[position].status != null && mDataList[position].status == 3) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
        } else {
            holder.tvDriverCancelStatus?.visibility = View.GONE
        }

        // Profile image
        Glide.with(activity).load(mDataList[position].driverImage).apply(RequestOptions.circleCropTransform()).into(holder.imvProfileImage!!)


        // The leading space separates the location text from whatever comes before it in the row.
        holder.tvFromLocation?.text = " " + mDataList[position].from
        holder.tvPassengerCount?.text = mDataList[position].seatCount
        holder.tvToLocation?.text = " " + mDataList[position].to
        holder.tvDate?.text = mDataList[position].date
        holder.tvTime?.text = " Pick up at:" + mDataList[position].pickupTime
        // Joins the fields as driver|make-model-color-number; for example, driver D, make M, model
        // V, color C and number N give "D|M-V-C-N".
        holder.tvRiderAndCarDetails?.text = mDataList[position].driver + "|" + mDataList[position].make + "-"  + mDataList[position].vehicleModel + "-"  + mDataList[position].color + "-" + mDataList[position].vehicleNumber

        // RatingBar takes a Float, so the booking's rating is converted before display.
        holder.ratingBar.rating = mDataList[position].userRating!!.toFloat()

        // The lambda captures this bind's position, so it reads mDataList at that index when
        // tapped.
        holder.itemView.setOnClickListener (View.OnClickListener {

            // With an empty transportation id, a tap does nothing.
            if(transportationId!!.isNotEmpty()) {

                // Only the exact string "1" opens the general detail screen; any other non-empty
                // value opens the boat version.
                if(transportationId.equals("1")) {

                    var intent = Intent(activity, ConfirmAwaitRideListsDetailActivity::class.java)
                    // The ride id and a pickup flag of "1" go into shared preferences before
                    // startActivity, besides the intent extras below.
                    commonFunction().setSharedPreferences(activity,"driver_ride_id",mDataList[position].rideId!!.toString())
                    commonFunction().setSharedPreferences(activity,"pickup_location_status","1")

                    // The intent carries the booking's rideId, its own id as the cancel id, and
                    // tableStatus.
                    intent.putExtra("await_confirm_ride_id", mDataList[position].rideId!!)
                    intent.putExtra("cancel_ride_id", mDataList[position].id!!)
                    intent.putExtra("table_status", mDataList[position].tableStatus)
                    // Only this branch adds showMessage, as the string "false".
                    intent.putExtra("showMessage", "false")
                    activity.startActivity(intent)

                }
                else {
                    // Same preference writes and extras as the branch above, except that it has no
                    // showMessage extra.
                    var intent = Intent(activity, ConfirmAwaitRideListsDetailActivityBoat::class.java)
                    commonFunction().setSharedPreferences(activity,"driver_ride_id",mDataList[position].rideId!!.toString())
                    commonFunction().setSharedPreferences(activity,"pickup_location_status","1")

                    intent.putExtra("await_confirm_ride_id", mDataList[position].rideId!!)
                    intent.putExtra("cancel_ride_id", mDataList[position].id!!)
                    intent.putExtra("table_status", mDataList[position].tableStatus)
                    activity.startActivity(intent)

                }

            }

        })


    }
}
