/*
 * Shows a list of CancelledRides-style entries, here BookingRequestConfirm, in a RecyclerView, one
 * offered_ride_list_adapter_row per entry of mDataList. onCreateViewHolder inflates a row,
 * MyViewHolder finds its text views once, and onBindViewHolder fills them from the entry at that
 * position, choosing a status label and a seat text and colour. A tap saves the ride id in shared
 * preferences under offered_list_ride_id and opens a detail screen, picked by transportationId,
 * from the given activity.
 */
package com.ixdator.triskel.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.BookingRequestConfirm
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat

/**
 * transportationId steers two things: the colour of a "Full" seat count, which is boat blue only
 * for "2", and which detail screen a tap opens.
 */
class BookingRequestConfirmRidesListAdapter(var mDataList : List<BookingRequestConfirm>, var activity: FragmentActivity, var transportationId: String?) : RecyclerView.Adapter<BookingRequestConfirmRidesListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingRequestConfirmRidesListAdapter.MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.offered_ride_list_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: BookingRequestConfirmRidesListAdapter.MyViewHolder, position: Int) {

        // Statuses 2, 3 and 4 each show a label, and any other value, null included, hides it. The
        // GONE branch is needed because holders are recycled: without it, a row reused from a
        // completed ride would keep its old label.
        if (mDataList.get(position).status == 2) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride expired"
        } else if (mDataList.get(position).status == 3) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride cancelled"
        } else if (mDataList.get(position).status == 4) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride completed"
        } else {
            holder.tvRideExpired?.visibility = View.GONE
        }
        holder.tvFromLocation?.text = mDataList.get(position).fromLocation
        holder.tvToLocation?.text = mDataList.get(position).toLocation
        holder.tvOfferedRideDateTime?.text = mDataList.get(position).dateTime
        holder.tvOfferedRideStops?.text = mDataList.get(position).stops.toString() + " stops"

        // A seat count of 0 shows "Full", 1 shows "1 seat available", and any other number, for
        // example 3, shows "3 seats available". Every branch sets the colour, so a recycled row
        // that showed Full loses its colour.
        if (mDataList.get(position).seats == 0) {
            holder.tvOfferedRideSeatCount?.text = "Full"
            // Kotlin's equals on a nullable String returns false for null, so a null id takes the
            // green branch.
            if (transportationId.equals("2")) {
                holder.tvOfferedRideSeatCount?.setTextColor(ContextCompat.getColor(activity, R.color.boat_blue_text))
            }else{
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#3BD391"))
            }
        } else if (mDataList.get(position).seats == 1) {
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            holder.tvOfferedRideSeatCount?.text = mDataList.get(position).seats.toString() + " seat available"
        } else {
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            holder.tvOfferedRideSeatCount?.text = mDataList.get(position).seats.toString() + " seats available"
        }

        // A new listener is set on each bind and replaces the holder's previous one. On tap, an id
        // of "1" opens OfferedRideDetailActivity and any other non-empty id opens
        // OfferedRideDetailActivityBoat, both with the status as the ride_status extra. An empty
        // id opens OfferedRideDetailActivity with no extra.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (transportationId!!.length > 0) {
                    if (transportationId.equals("1")) {
                        commonFunction().PrintLog("Ride_id_row", mDataList[position].rideId.toString())
                        val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                        intent.putExtra("ride_status", mDataList[position].status!!)
                        // The ride id is not put in the intent. It is stored as a string in shared
                        // preferences before startActivity runs.
                        commonFunction().setSharedPreferences(activity, "offered_list_ride_id", mDataList[position].rideId.toString())
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, OfferedRideDetailActivityBoat::class.java)
                        intent.putExtra("ride_status", mDataList[position].status!!)
                        commonFunction().setSharedPreferences(activity, "offered_list_ride_id", mDataList[position].rideId.toString())
                        activity.startActivity(intent)
                    }
                } else {
                    val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                    commonFunction().setSharedPreferences(activity, "offered_list_ride_id", mDataList[position].rideId.toString())
                    activity.startActivity(intent)
                }

            }

        })

    }

    /**
     * Holds the row's six text views, looked up once when the holder is built, so a bind only sets
     * text, colour and visibility.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvOfferedRideDateTime: TextView? = null
        internal var tvOfferedRideStops: TextView? = null
        internal var tvOfferedRideSeatCount: TextView? = null
        internal var tvFromLocation: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvRideExpired: TextView? = null

        init {
            tvOfferedRideDateTime = itemView.findViewById<View>(R.id.tv_offered_ride_date_time) as TextView
            tvOfferedRideStops = itemView.findViewById<View>(R.id.tv_offered_ride_stops_count) as TextView
            tvOfferedRideSeatCount = itemView.findViewById<View>(R.id.tv_offered_ride_seat_count) as TextView
            tvFromLocation = itemView.findViewById(R.id.tv_from_location)
            tvToLocation = itemView.findViewById(R.id.tv_to_location)
            tvRideExpired = itemView.findViewById(R.id.tv_ride_expired)
        }

    }
}
