/*
 * Fills each row with the booking's driver photo, route, seat count, date, pickup time, driver and
 * vehicle text and rating, and opens a detail screen when the row is tapped. The adapter reads
 * transportationId from shared preferences when it creates a view holder. The click listener later
 * uses that value to choose the car detail activity (for "1") or the boat detail activity (for any
 * other non-empty value). Before either activity starts, the listener stores the ride id and a
 * pickup status in shared preferences and passes ride id, booking id and table status as extras.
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
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.AwaitingBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat

class AwaitingConfirmRidesListAdapter (var mDataList: List<AwaitingBooking>, var activity: FragmentActivity) : RecyclerView.Adapter<AwaitingConfirmRidesListAdapter.MyViewHolder>() {
    /**
     * Holds the "transportation_type_id" preference. It stays null until the first
     * onCreateViewHolder and is read again on each later one.
     */
    var transportationId:String?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rides_confirm_await_list_adapter_row,parent,false)
        // Reading the preference here, each time a holder is created, means it is set before any
        // row exists to be clicked.
        transportationId=commonFunction().getSharedPreferences(activity,"transportation_type_id")
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The circle crop transform draws the driver image as a circle. The image view must exist
        // in the row layout, or the !! throws.
        Glide.with(activity).load(mDataList.get(position).driverImage).apply(RequestOptions.circleCropTransform())
            .into(holder.imvProfileImage!!)

        // The badge is shown only when the flag converts to 1; null or any other number hides it.
        // Setting both branches keeps a recycled row from keeping an earlier row's badge.
        if(mDataList.get(position).yoti_verified!=null && mDataList.get(position).yoti_verified!!.toInt()==1){
            holder.imvYotiVerified?.visibility=View.VISIBLE
        }else{
            holder.imvYotiVerified?.visibility=View.GONE
        }

        holder.tvFromLocation?.setText(" "+mDataList.get(position).from)
        holder.tvPassengerCount?.setText(mDataList.get(position).seatCount)
        holder.tvToLocation?.setText(" "+mDataList.get(position).to)
        holder.tvDate?.setText(mDataList.get(position).date)
        holder.tvTime?.setText(" "+"Pick up at:"+mDataList.get(position).pickupTime)
        // For example, driver A, make Ford, model Fiesta, colour Red and number X1 give
        // "A|Ford-Fiesta-Red-X1".
        holder.tvRiderAndCarDetails?.setText(
            mDataList.get(position).driver + "|" +
                mDataList.get(position).make + "-" + mDataList.get(position).vehicleModel + "-" +
                mDataList.get(position).color + "-" + mDataList.get(position).vehicleNumber)
        // The rating goes through toInt before toFloat, so the bar is always given a whole number
        // of stars.
        holder.ratingBar?.setRating(mDataList.get(position).userRating!!.toInt().toFloat())

        // The listener captures position at bind time and reads the booking at that index when the
        // row is clicked.
        holder.itemView.setOnClickListener {
            // An empty preference makes the tap do nothing; if the preference was never set, the
            // !! throws.
            if (!transportationId!!.isEmpty()){
                if (transportationId.equals("1")){
                    val intent = Intent(activity, ConfirmAwaitRideListsDetailActivity::class.java)
                    // The ride id is saved both as a preference string and, below, as an Int
                    // extra, so the detail screen can read it from either place.
                    commonFunction().setSharedPreferences(activity,"driver_ride_id",mDataList.get(position).rideId!!.toInt().toString())
                    commonFunction().setSharedPreferences(activity,"pickup_location_status","1")
                    intent.putExtra("await_confirm_ride_id", mDataList.get(position).rideId!!.toInt())
                    intent.putExtra("cancel_ride_id", mDataList.get(position).id!!.toInt())
                    intent.putExtra("table_status", mDataList.get(position).tableStatus)
                    // Only the car branch sends showMessage; the boat branch leaves that extra
                    // out.
                    intent.putExtra("showMessage", "false")
                    activity.startActivity(intent)
                }else{
                    val intent = Intent(activity, ConfirmAwaitRideListsDetailActivityBoat::class.java)
                    commonFunction().setSharedPreferences(activity,"driver_ride_id",mDataList.get(position).rideId!!.toInt().toString())
                    commonFunction().setSharedPreferences(activity,"pickup_location_status","1")
                    intent.putExtra("await_confirm_ride_id", mDataList.get(position).rideId!!.toInt())
                    intent.putExtra("cancel_ride_id", mDataList.get(position).id!!.toInt())
                    intent.putExtra("table_status", mDataList.get(position).tableStatus)
                    activity.startActivity(intent)
                }

            }
        }
    }
    /**
     * The holder looks up every row view once, at creation; a field is null if its id is missing
     * from the inflated layout.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var llytConfirmAwait: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.llyt_confirm_await)
        internal var imvProfileImage:ImageView? = itemView.findViewById<ImageView>(R.id.imv_rider_profile_image)
        internal var tvFromLocation:TextView? = itemView.findViewById<TextView>(R.id.tv_from_location)
        internal var tvPassengerCount:TextView? = itemView.findViewById<TextView>(R.id.tv_find_ride_result_passenger_count)
        internal var tvToLocation:TextView? = itemView.findViewById<TextView>(R.id.tv_to_location)
        internal var tvDate:TextView? = itemView.findViewById<TextView>(R.id.tv_ride_date)
        internal var tvTime:TextView? = itemView.findViewById<TextView>(R.id.tv_pickup_time)
        internal var tvRiderAndCarDetails:TextView? = itemView.findViewById<TextView>(R.id.tv_rider_and_car_details)
        internal var tvDriverCancelStatus:TextView? = itemView.findViewById<TextView>(R.id.tv_driver_cancel_status)
        internal var ratingBar:RatingBar? = itemView.findViewById(R.id.rb_rider_rating_bar)
        internal var imvYotiVerified:ImageView? = itemView.findViewById<ImageView>(R.id.imv_yoti_verified)

        init {
            // The init block runs after the property initializers, so ratingBar is already found
            // here. It replaces the bar's layout params with wrap-content LinearLayout params,
            // which drops any size or margins set in XML.
            ratingBar!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
