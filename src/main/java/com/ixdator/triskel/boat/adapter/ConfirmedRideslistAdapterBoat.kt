/*
 * Shows a list of confirmed bookings, one row per ConfirmedBooking, and opens a detail screen when
 * a row is tapped. onCreateViewHolder inflates the row and re-reads transportationId from shared
 * preferences. onBindViewHolder fills the row's views and sets a click listener that uses that id
 * to choose between two detail activities. Before launching, the listener stores the ride id and a
 * pickup flag in shared preferences and passes the ride id, booking id and table status as intent
 * extras. The view holder looks up each view once, so binding does no view lookups.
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
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.ConfirmedBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat

class ConfirmedRideslistAdapterBoat(
    var mDataList: List<ConfirmedBooking>,
    var activity: FragmentActivity
) : RecyclerView.Adapter<ConfirmedRideslistAdapterBoat.MyViewHolder>() {


    /**
     * Re-read each time a view holder is created, so a click uses the value stored when the most
     * recent holder was made; it stays null until the first holder exists.
     */
    var transportationId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        val itemView =  LayoutInflater.from(parent.context).inflate(R.layout.rides_confirm_await_list_adapter_row_boat, parent, false)
        transportationId=commonFunction().getSharedPreferences(activity,"transportation_type_id")

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }




    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Statuses 3, 2, 4 and 5 each show a fixed label, and any other status hides the label.
        if ((mDataList[position].status == 3)) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.setText("Driver cancelled")
        } else if ((mDataList[position].status == 2)) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.setText("Ride expired")
        } else if ((mDataList[position].status == 4)) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.setText("Ride completed")
        } else if ((mDataList[position].status == 5)) {
            holder.tvDriverCancelStatus?.visibility = View.VISIBLE
            holder.tvDriverCancelStatus?.setText("Ride cancelled")
        }else{
            // Holders are recycled, so this must hide the label explicitly; otherwise a row reused
            // from a status 3 booking would keep showing "Driver cancelled".
            holder.tvDriverCancelStatus?.visibility = View.GONE
        }

        /*********************** driver image ***********************/
        Glide.with(activity).load(mDataList[position].driverImage).apply(RequestOptions.circleCropTransform()).into(holder.imvProfileImage!!)

        // The leading space in the from and to text is part of the displayed string.
        holder.tvFromLocation?.setText(" ${mDataList.get(position).from}")
        holder.tvPassengerCount?.setText(mDataList.get(position).seatCount)
        holder.tvToLocation?.setText(" ${mDataList.get(position).to}")
        holder.tvDate?.setText(mDataList.get(position).date)
        // The time gets a fixed "Pick up at:" prefix. The details text that follows has the form
        // driver|make-model-color-number.
        holder.tvTime?.setText(" Pick up at:${mDataList.get(position).pickupTime}")
        // driver name and car model details
        holder.tvRiderAndCarDetails?.setText(
            "${mDataList.get(position).driver}|${mDataList.get(position).make}-${mDataList.get(position).vehicleModel}-${
                mDataList.get(
                    position
                ).color
            }-${mDataList.get(position).vehicleNumber}"
        )
        // userRating must be non-null here; it is converted to a float for the RatingBar.
        holder.ratingBar?.setRating(mDataList.get(position).userRating!!.toFloat())
        /*********************** click on ride ***********************/

            holder.itemView.setOnClickListener {
                // An empty id makes the tap do nothing; only a non-empty id reaches the branch
                // below.
                if(transportationId!!.length!=0)
                {
                // Exactly "1" opens ConfirmAwaitRideListsDetailActivity; any other non-empty value
                // opens the boat detail activity.
                if (transportationId.equals("1")) {

                    val intent = Intent(activity, ConfirmAwaitRideListsDetailActivity::class.java)

                    // The ride id and pickup flag are saved before startActivity, so they are
                    // already stored when the new screen starts.
                    commonFunction().setSharedPreferences(
                        activity,
                        "driver_ride_id",
                        mDataList.get(position).rideId!!.toString()
                    )
                    commonFunction().setSharedPreferences(activity, "pickup_location_status", "1")
                    // rideId and id are converted to Int and sent as await_confirm_ride_id and
                    // cancel_ride_id.
                    intent.putExtra("await_confirm_ride_id", mDataList.get(position).rideId!!.toInt())
                    intent.putExtra("cancel_ride_id", mDataList.get(position).id!!.toInt())
                    intent.putExtra("table_status", mDataList.get(position).tableStatus)
                    // Only this branch adds showMessage, and it is the string "true", not a
                    // boolean.
                    intent.putExtra("showMessage", "true")
                    activity.startActivity(intent)

                } else {

                    // This branch sets the same preferences and extras as the branch above, except
                    // showMessage.
                    val intent =
                        Intent(activity, ConfirmAwaitRideListsDetailActivityBoat::class.java)

                    commonFunction().setSharedPreferences(
                        activity,
                        "driver_ride_id",
                        mDataList.get(position).rideId!!.toString()
                    )
                    commonFunction().setSharedPreferences(activity, "pickup_location_status", "1")
                    intent.putExtra("await_confirm_ride_id", mDataList.get(position).rideId!!.toInt())
                    intent.putExtra("cancel_ride_id", mDataList.get(position).id!!.toInt())
                    intent.putExtra("table_status", mDataList.get(position).tableStatus)
                    activity.startActivity(intent)

                }
            }
        }

    }



    /**
     * Each field is filled once in init from the inflated row, so binding only reads them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var llytConfirmAwait: LinearLayout? =null
        internal var imvProfileImage: ImageView? = null
        internal var tvFromLocation: TextView? = null
        internal var tvPassengerCount: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvDate: TextView? = null
        internal var tvTime: TextView? = null
        internal var tvRiderAndCarDetails: TextView? = null
        internal var tvDriverCancelStatus: TextView? = null
        internal var ratingBar: RatingBar? = null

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

            // This LinearLayout.LayoutParams replaces the rating bar's params from the row layout.
            // Its size becomes wrap_content, and any margins or weight set in the layout are
            // dropped.
            ratingBar!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

        }

    }
}
