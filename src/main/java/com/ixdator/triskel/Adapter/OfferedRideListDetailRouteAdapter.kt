/*
 * Shows a route as a vertical timeline of pickup stops. Each row shows the stop's city, address
 * and time between connector dots. Views are recycled, so every bind either hides or restores the
 * dots above and below and the marker image. The first row hides its upper dots, and the last row
 * hides its lower dots and swaps in a location icon. With a single stop, both rules apply to that
 * one row.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.PickupLocation
import com.ixdator.triskel.R

/**
 * The list is read by index each time a row is bound, and getItemCount reports its current size.
 */
class OfferedRideListDetailRouteAdapter(
    var mDataList: List<PickupLocation>

) : RecyclerView.Adapter<OfferedRideListDetailRouteAdapter.MyViewHolder>() {

    /**
     * Each view is looked up once per holder. The lookup may return null if the row layout lacks
     * that id, and the safe calls below then skip that view.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imv_above_dot_1: ImageView? = itemView.findViewById(R.id.imv_above_dot_1)

        internal var imv_above_dot_2: ImageView? = itemView.findViewById(R.id.imv_above_dot_2)
        internal var imv_above_dot_3: ImageView? = itemView.findViewById(R.id.imv_above_dot_3)

        internal var imvPickUpLocationDot: ImageView? =
            itemView.findViewById(R.id.imv_pick_up_location_circle)
        /**
         * This is captured when the holder is built, before any bind replaces the image, so it
         * keeps the marker from the inflated layout. The non-last branch uses it to undo the
         * location icon that a holder got while it showed the last row.
         */
        internal val pickUpDotDefault = imvPickUpLocationDot?.drawable

        internal var tvLocationGoesHere: TextView? =
            itemView.findViewById(R.id.tv_location_goes_here)
        internal var tvLocationAddress: TextView? =
            itemView.findViewById(R.id.tv_offered_ride_place_address)
        internal var tvRideTime: TextView? = itemView.findViewById(R.id.tv_offered_ride_time)

        internal var imvBelowDot1: ImageView? = itemView.findViewById(R.id.imv_below_dot_1)

        internal var imvBelowDot2: ImageView? = itemView.findViewById(R.id.imv_below_dot_2)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.offered_ride_list_detail_route_adapter_row, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {

        return mDataList.size
    }

    /**
     * With three stops, position 0 hides its above dots, position 2 hides its below dots and shows
     * the location icon, and position 1 keeps every dot visible with the default marker.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        /*make vertical dots to be  hidden after last dot to user interface*/
        if (position == mDataList.size - 1) {
            if (holder.imvBelowDot1 != null) {
                holder.imvBelowDot1?.visibility = View.INVISIBLE

            }
            if (holder.imvBelowDot2 != null) {
                holder.imvBelowDot2?.visibility = View.INVISIBLE
            }

            if (holder.imvPickUpLocationDot != null) {
                holder.imvPickUpLocationDot?.setImageResource(R.drawable.ic_location_2x)
            }

        } else {
            // This branch restores views explicitly because a recycled holder may still carry the
            // hidden state from an earlier last-row bind.
            holder.imvBelowDot1?.visibility = View.VISIBLE
            holder.imvBelowDot2?.visibility = View.VISIBLE
            holder.imvPickUpLocationDot?.setImageDrawable(holder.pickUpDotDefault)
        }

        /*make vertical dots to be hidden above first dot to user interface*/
        if (position == 0) {

            if (holder.imv_above_dot_1 != null) {
                holder.imv_above_dot_1?.visibility = View.INVISIBLE
            }

            if (holder.imv_above_dot_2 != null) {
                holder.imv_above_dot_2?.visibility = View.INVISIBLE
            }
            if (holder.imv_above_dot_3 != null) {
                holder.imv_above_dot_3?.visibility = View.INVISIBLE
            }
        } else {
            // The same reset applies to a holder that was earlier bound at position 0.
            holder.imv_above_dot_1?.visibility = View.VISIBLE
            holder.imv_above_dot_2?.visibility = View.VISIBLE
            holder.imv_above_dot_3?.visibility = View.VISIBLE
        }
        // Text is set on every bind, so a recycled row never keeps another stop's city, address or
        // time.
        holder.tvLocationGoesHere?.text = mDataList.get(position).city
        holder.tvLocationAddress?.text = mDataList.get(position).location
        holder.tvRideTime?.text = mDataList.get(position).time


    }


}
