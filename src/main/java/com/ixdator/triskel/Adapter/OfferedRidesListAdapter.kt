/*
 * Lists rides the user has offered. Each row shows a status label, the from and to places, the
 * date and time, the stop count and the seat availability. Tapping a row writes the ride id to
 * shared preferences under "offered_list_ride_id" and opens a detail screen. transportationId
 * decides both the colour of a full ride's seat text and which detail activity is opened. The
 * detail screen gets the ride id only through that preference, while the status is passed as an
 * intent extra only when transportationId is non-empty.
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
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.Ride
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat

/**
 * activity serves as the context for colour lookups, preferences and launching screens.
 * transportationId is compared with "1" and "2" in onBindViewHolder and its click handler.
 */
class OfferedRidesListAdapter(
    var mDataList: List<Ride>,
    var activity: FragmentActivity,

    var transportationId: String?

) : RecyclerView.Adapter<OfferedRidesListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.offered_ride_list_adapter_row, parent, false)
        return MyViewHolder(v)

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Every branch sets the visibility of tvRideExpired, so a recycled row does not keep an old
     * label. For example, status 3 shows "Ride cancelled", while status 1 or null hides the label
     * with GONE, which also frees its space.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        /*statuses  2 is for expired ride, 3 cancelled ride and 4 is done ride*/
        if (mDataList.get(position).status != null && mDataList.get(position).status == 2) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride expired"
        } else if (mDataList.get(position).status != null && mDataList.get(position).status == 3) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride cancelled"
        } else if (mDataList.get(position).status != null && mDataList.get(position).status == 4) {
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride completed"
        } else {
            holder.tvRideExpired?.visibility = View.GONE

        }
        // The stop count is joined to a fixed suffix, so a count of 4 shows "4 stops".
        if (holder.tvFromLocation != null) {
            holder.tvFromLocation!!.text  =
                mDataList.get(position).fromLocation
        }
        if (holder.tvToLocation != null) {
            holder.tvToLocation!!.text  = mDataList.get(position).toLocation
        }
        if (holder.tvOfferedRideDateTime != null) {
            holder.tvOfferedRideDateTime!!.text  = mDataList.get(position).dateTime
        }
        if (holder.tvOfferedRideStops != null) {
            holder.tvOfferedRideStops!!.text  =
                mDataList.get(position).stops.toString() + " stops"
        }

        /*seat count: 0 is shown as full, 1 in singular, anything else in plural*/
        if (mDataList.get(position).seats != null && mDataList.get(position).seats == 0) {
            // Seat text has three cases. A count of 0 shows "Full", 1 shows "1 seat available",
            // and any other value, for example 5, shows "5 seats available".
            if (holder.tvOfferedRideSeatCount != null) {
                holder.tvOfferedRideSeatCount!!.text  = "Full"
            }
            // The value "2" uses the boat colour resource. Any other value, including null, uses a
            // fixed hex colour instead.
            if (transportationId.equals("2")) {
                if (holder.tvOfferedRideSeatCount != null) {
                    holder.tvOfferedRideSeatCount?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.boat_blue_text
                        )
                    )
                }
            } else {
                if (holder.tvOfferedRideSeatCount != null) {
                    holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#3BD391"))
                }
            }

        } else if (mDataList.get(position).seats != null && mDataList.get(position).seats == 1) {
            // The text colour is set again in this branch and the next because a recycled row may
            // still have the colour of the "Full" case.
            if (holder.tvOfferedRideSeatCount != null) {
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            }
            if (holder.tvOfferedRideSeatCount != null) {
                holder.tvOfferedRideSeatCount?.text  =
                    mDataList.get(position).seats.toString() + " seat available"
            }
        } else {
            if (holder.tvOfferedRideSeatCount != null) {
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"))
            }
            if (holder.tvOfferedRideSeatCount != null) {
                holder.tvOfferedRideSeatCount?.text  =
                    mDataList.get(position).seats.toString() + " seats available"
            }
        }

        // A new listener is attached on every bind. It captures this bind's position and reads the
        // list item when the click happens.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // A non-empty transportationId sends "1" to OfferedRideDetailActivity and any
                // other value to the boat detail activity, with the status as an extra in both
                // cases. An empty value opens OfferedRideDetailActivity without that extra.
                if (transportationId!!.length > 0) {
                    if (transportationId.equals("1")) {
                        commonFunction().PrintLog(
                            "Ride_id_row",
                            mDataList.get(position).rideId.toString()
                        )
                        val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                        // The !! means a click on a ride with a null status or rideId throws here
                        // instead of opening the screen.
                        intent.putExtra("ride_status", mDataList.get(position).status!!)
                        // The ride id is stored before startActivity because the detail screen is
                        // given no id in the intent.
                        commonFunction().setSharedPreferences(
                            activity,
                            "offered_list_ride_id",
                            mDataList.get(position).rideId?.toString()!!
                        )
                        activity.startActivity(intent)
                    } else {
                        val intent =
                            Intent(activity, OfferedRideDetailActivityBoat::class.java)
                        intent.putExtra("ride_status", mDataList.get(position).status!!)
                        commonFunction().setSharedPreferences(
                            activity,
                            "offered_list_ride_id",
                            mDataList.get(position).rideId?.toString()!!
                        )
                        activity.startActivity(intent)
                    }

                } else {
                    // No "ride_status" extra is added on this path, so the opened screen only gets
                    // the id from preferences.
                    val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                    commonFunction().setSharedPreferences(
                        activity,
                        "offered_list_ride_id",
                        mDataList.get(position).rideId?.toString()!!
                    )
                    activity.startActivity(intent)
                }

            }
        })


    }

    /**
     * Each view is looked up once per holder. Every bind checks for null before writing, so a
     * missing id only skips that field.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvOfferedRideDateTime: TextView? =
            itemView.findViewById(R.id.tv_offered_ride_date_time)
        internal var tvOfferedRideStops: TextView? =
            itemView.findViewById(R.id.tv_offered_ride_stops_count)
        internal var tvOfferedRideSeatCount: TextView? =
            itemView.findViewById(R.id.tv_offered_ride_seat_count)
        internal var tvFromLocation: TextView? =
            itemView.findViewById(R.id.tv_from_location)
        internal var tvToLocation: TextView? =
            itemView.findViewById(R.id.tv_to_location)
        internal var tvRideExpired: TextView? =
            itemView.findViewById(R.id.tv_ride_expired)

    }
}
