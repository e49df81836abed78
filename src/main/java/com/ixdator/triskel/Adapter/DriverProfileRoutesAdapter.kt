/*
 * Shows a list of pickup locations as a vertical route timeline, one row per stop with its
 * location text, its time and a marker joined to its neighbours by connector dots.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once, keeping the marker's
 * drawable from the layout. onBindViewHolder then sets the connector dots and marker by the row's
 * position, and the text colour by the item's pickup_status and the shared preference
 * "pickup_location_status".
 */
package com.ixdator.triskel.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.R

/**
 * mDataList is read on each call to getItemCount and onBindViewHolder, so any change to the list
 * needs a RecyclerView notify call before the rows redraw.
 */
class DriverProfileRoutesAdapter(

    var mDataList: MutableList<PickupLocation>,var     context: Context
) : RecyclerView.Adapter<DriverProfileRoutesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.driver_profile_route_adapter_row,parent,false)
        return MyViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The last row hides the connector below its marker and uses the location pin icon. For
        // three stops, only position 2 gets the pin, and positions 0 and 1 keep the default dot.
        if (position == mDataList.size-1 ){
            holder.imvBelowDot1?.visibility = View.INVISIBLE
            holder.imvBelowDot2?.visibility = View.INVISIBLE
            holder.imvPickUpLocationDot?.setImageResource(R.drawable.ic_location_2x)
        } else {
            holder.imvBelowDot1?.visibility = View.VISIBLE
            holder.imvBelowDot2?.visibility = View.VISIBLE
            // Rows are recycled, so the default dot must be set again here. Without this, a holder
            // that last showed the final row would keep the pin.
            holder.imvPickUpLocationDot?.setImageDrawable(holder.defaultPickUpDot)
        }
        // The first row has no stop above it, so its upper connector is hidden. A one-item list is
        // both first and last, so every connector dot is hidden and the row shows only the pin.
        if (position == 0) {

            holder.imv_above_dot_1?.visibility = View.INVISIBLE
            holder.imv_above_dot_2?.visibility = View.INVISIBLE
            holder.imv_above_dot_3?.visibility = View.INVISIBLE
        } else {
            holder.imv_above_dot_1?.visibility = View.VISIBLE
            holder.imv_above_dot_2?.visibility = View.VISIBLE
            holder.imv_above_dot_3?.visibility = View.VISIBLE
        }
        // Picked-up locations are highlighted in green
        if (mDataList[position].pickup_status != null && mDataList[position].pickup_status.equals(1) && commonFunction().getSharedPreferences(context,"pickup_location_status").equals("1") ) {

            // Green is used only when pickup_status is non-null and equals 1, and the stored
            // preference is the string "1". Every other combination falls through to black.
            holder.tvDriverRideRouteLocations?.setTextColor(Color.parseColor("#3BD391"))
            holder.tvDriverRideLocationReachTime?.setTextColor(Color.parseColor("#3BD391"))
        } else {
            // Black is set explicitly so that a recycled holder which was green does not carry
            // that colour into a row that is not picked up.
            holder.tvDriverRideRouteLocations?.setTextColor(Color.parseColor("#000000"))
            holder.tvDriverRideLocationReachTime?.setTextColor(Color.parseColor("#000000"))
        }
        holder.tvDriverRideRouteLocations?.text = mDataList[position].location
        holder.tvDriverRideLocationReachTime?.text = mDataList[position].time

    }

    /**
     * Each field stays null if the inflated row has no view with that id, which is why the bind
     * code uses safe calls throughout.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvDriverRideRouteLocations: TextView? = null
        internal var tvDriverRideLocationReachTime: TextView? = null
        internal var imvBelowDot1 : ImageView? = null
        internal var imvBelowDot2 : ImageView? = null
        internal var imv_above_dot_1 : ImageView? = null
        internal var imv_above_dot_2 : ImageView? = null
        internal var imv_above_dot_3 : ImageView? = null
        internal var imvPickUpLocationDot : ImageView? = null
        internal var defaultPickUpDot : Drawable? = null
        init {
            this.tvDriverRideRouteLocations = itemView.findViewById(R.id.tv_driver_ride_route_location_row)
            this.tvDriverRideLocationReachTime = itemView.findViewById(R.id.tv_driver_ride_route_time_row)
            this.imvBelowDot1 = itemView.findViewById(R.id.imv_below_dot_1)
            this.imvBelowDot2 = itemView.findViewById(R.id.imv_below_dot_2)
            this.imv_above_dot_1 = itemView.findViewById(R.id.imv_above_dot_1)
            this.imv_above_dot_2 = itemView.findViewById(R.id.imv_above_dot_2)
            this.imv_above_dot_3 = itemView.findViewById(R.id.imv_above_dot_3)
            this.imvPickUpLocationDot = itemView.findViewById(R.id.imv_pick_up_location_circle)
            // The marker drawable is captured before any bind can replace it. This is the drawable
            // that non-final rows restore at bind time.
            this.defaultPickUpDot = imvPickUpLocationDot?.drawable

        }
    }


}
