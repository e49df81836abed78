/*
 * Lists past offered rides, one offered_ride_list_adapter_row per CompletedRides entry, showing a
 * status label, the route, the time, the stop count and the seat text. transportationId sets the
 * colour of the "Full" label and, on tap, picks the detail screen. "1" opens the standard screen,
 * other non-empty values open the boat screen, and an empty value opens the standard screen
 * without a status extra. Before either screen starts, the tapped ride's id is stored under the
 * "offered_list_ride_id" shared preference rather than put in the intent.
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
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.CompletedRides
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat

class CompletedRidesListAdapter(
    var mDataList: List<CompletedRides>,
    var activity: FragmentActivity,
    var transportationId: String?
) : androidx.recyclerview.widget.RecyclerView.Adapter<CompletedRidesListAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.offered_ride_list_adapter_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Status codes 2, 3 and 4 map to the expired, cancelled and completed labels; for example,
        // status 3 shows "Ride cancelled". Any other value, null included, hides the label, which
        // also clears a label left on a recycled row.
        when (mDataList[position].status) {
            2 -> {
                holder.tvRideExpired?.visibility = View.VISIBLE
                holder.tvRideExpired?.text = "Ride expired"
            }
            3 -> {
                holder.tvRideExpired?.visibility = View.VISIBLE
                holder.tvRideExpired?.text = "Ride cancelled"
            }

            4 -> {
                holder.tvRideExpired?.visibility = View.VISIBLE
                holder.tvRideExpired?.text = "Ride completed"
            }

            else -> {

                holder.tvRideExpired?.visibility = View.GONE
            }
        }

        holder.tvFromLocation?.text = mDataList[position].fromLocation
        holder.tvToLocation?.text = mDataList[position].toLocation
        holder.tvOfferedRideDateTime?.text = mDataList[position].dateTime
        // The stop count is appended as it is, so 3 gives "3 stops".
        holder.tvOfferedRideStops?.text = mDataList[position].stops.toString() + " stops"

        // A seat count of 0 reads "Full" and 1 uses the singular "1 seat available". Any other
        // count, e.g. 4, gives "4 seats available".
        when (mDataList[position].seats) {
            0 -> {
                holder.tvOfferedRideSeatCount?.text = "Full"

                // The boat colour resource is used only for transportationId "2"; every other id
                // gets the fixed green.
                if (transportationId == "2") {
                    holder.tvOfferedRideSeatCount?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.boat_blue_text
                        )
                    )
                } else {
                    holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#3BD391"))
                }

            }

            1 -> {
                // The grey is set again in both of these branches because the 0 branch recolours
                // the text and the row may be recycled.
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
                holder.tvOfferedRideSeatCount?.text = mDataList[position].seats.toString() + " seat available"
            }

            else -> {
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
                holder.tvOfferedRideSeatCount?.text = mDataList[position].seats.toString() + " seats available"
            }
        }


        holder.itemView.setOnClickListener {

            // transportationId must be non-null when a row is tapped, or the !! throws; it is
            // checked at tap time, not when the row is bound.
            if (transportationId!!.isNotEmpty()) {

                if (transportationId == "1") {
                    commonFunction().PrintLog("Ride_id_row", mDataList[position].rideId.toString())

                    val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                    // status must be non-null here to fill the ride_status extra, and the boat
                    // branch needs the same.
                    val status = mDataList[position].status!!
                    intent.putExtra("ride_status", status)

                    commonFunction().setSharedPreferences(
                        activity,
                        "offered_list_ride_id",
                        mDataList[position].rideId.toString()
                    )
                    activity.startActivity(intent)
                } else {
                    // This branch is reached for any non-empty id other than "1", not only for
                    // "2".
                    val intent = Intent(activity, OfferedRideDetailActivityBoat::class.java)
                    val status = mDataList[position].status!!
                    intent.putExtra("ride_status", status)

                    commonFunction().setSharedPreferences(
                        activity,
                        "offered_list_ride_id",
                        mDataList[position].rideId.toString()
                    )
                    activity.startActivity(intent)
                }

            } else {
                // An empty transportationId opens the standard screen without a ride_status extra.
                val intent = Intent(activity, OfferedRideDetailActivity::class.java)

                commonFunction().setSharedPreferences(
                    activity,
                    "offered_list_ride_id",
                    mDataList[position].rideId.toString()
                )

                activity.startActivity(intent)
            }
        }

    }

    inner class MyViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        internal var tvOfferedRideDateTime: TextView? =
            itemView.findViewById<TextView>(R.id.tv_offered_ride_date_time)
        internal var tvOfferedRideStops: TextView? =
            itemView.findViewById<TextView>(R.id.tv_offered_ride_stops_count)
        internal var tvOfferedRideSeatCount: TextView? =
            itemView.findViewById<TextView>(R.id.tv_offered_ride_seat_count)
        internal var tvFromLocation: TextView? =
            itemView.findViewById<TextView>(R.id.tv_from_location)
        internal var tvToLocation: TextView? =
            itemView.findViewById<TextView>(R.id.tv_to_location)
        internal var tvRideExpired: TextView? =
            itemView.findViewById<TextView>(R.id.tv_ride_expired)
    }
}
