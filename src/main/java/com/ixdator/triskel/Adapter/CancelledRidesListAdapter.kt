/*
 * Binds a list of CancelledRides entries to RecyclerView rows that share the
 * offered_ride_list_adapter_row layout. Each bind sets a status label, route, date, stop count and
 * seat text, where the seat colour depends on transportationId. Tapping a row writes its ride id
 * to shared preferences as offered_list_ride_id and starts either the standard or the boat detail
 * activity on the supplied FragmentActivity.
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
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.CancelledRides
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat

/**
 * mDataList supplies the rows. transportationId is checked against "2" for the colour of a full
 * ride and against "1" to choose the detail screen.
 */
class CancelledRidesListAdapter (var mDataList : List<CancelledRides>, var activity: FragmentActivity, var transportationId: String?) : RecyclerView.Adapter<CancelledRidesListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelledRidesListAdapter.MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.offered_ride_list_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The list size is the number of rows, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: CancelledRidesListAdapter.MyViewHolder, position: Int) {

        // Only status 2 (expired), 3 (cancelled) and 4 (completed) reveal the label. Every other
        // value, including null, sets it to GONE, which clears a label left on a recycled holder.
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
        // The stop count is printed as it stands, for example 2 gives "2 stops", with no singular
        // form.
        holder.tvOfferedRideStops?.text = mDataList.get(position).stops.toString() + " stops"

        // Seat text: 0 shows "Full", 1 shows the singular "1 seat available", and anything else,
        // such as 5, shows "5 seats available". Grey is set explicitly on the non-full branches so
        // a reused row does not keep a Full colour.
        if (mDataList.get(position).seats == 0) {
            holder.tvOfferedRideSeatCount?.text = "Full"
            // With a null id, equals returns false, so Full is shown in green.
            if (transportationId.equals("2")) {
                holder.tvOfferedRideSeatCount?.setTextColor(ContextCompat.getColor(activity, R.color.boat_blue_text))
            } else {
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#3BD391"))
            }
        } else if (mDataList.get(position).seats == 1) {
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            holder.tvOfferedRideSeatCount?.text = mDataList.get(position).seats.toString() + " seat available"
        } else {
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            holder.tvOfferedRideSeatCount?.text = mDataList.get(position).seats.toString() + " seats available"
        }

        // The listener is replaced on every bind. A non-empty id of "1" goes to
        // OfferedRideDetailActivity, and any other non-empty id goes to
        // OfferedRideDetailActivityBoat; both pass the status as ride_status. An empty id goes to
        // OfferedRideDetailActivity without that extra.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (transportationId!!.length > 0) {
                    if (transportationId.equals("1")) {
                        commonFunction().PrintLog("Ride_id_row", mDataList[position].rideId.toString())
                        val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                        intent.putExtra("ride_status", mDataList[position].status!!)
                        // The ride id travels through shared preferences rather than the intent,
                        // and it is saved before the activity starts.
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
     * Caches the six row text views found at creation, so onBindViewHolder does no view lookups.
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
