/*
 * Shows pickup locations as a vertical route, one row each, with connector dots hidden above the
 * first row and below the last. Each row's checkbox, or a click anywhere on a row other than the
 * last, toggles that location's isSeletced flag. When a row is checked, the row recorded in
 * prevSelection is cleared and rebound, and the list, the row's item and its position go to
 * ConfirmBookingInterface.onLocationSelection. Each holder keeps its views' default background,
 * dot and text colors so a recycled row can be restored when it is bound unselected.
 */
package com.ixdator.triskel.Adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.ConfirmBookingInterface
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.R
import com.google.gson.Gson

class ConfirmBookingsAdapter(
    var mDataList: List<BookingPickupLocations>,
    var confirmBookingInterface: ConfirmBookingInterface,
    var context: Context
) : RecyclerView.Adapter<ConfirmBookingsAdapter.MyViewHolder>() {

    /**
     * Index of the row last seen selected, or -1 before any. Binding a selected item also sets it,
     * so it follows the most recently bound selected row as well as the last checked one.
     */
    private var prevSelection: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.confirm_pick_up_location_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvDriverRideRouteLocations: TextView? = null
        internal var tvDriverRideLocationReachTime: TextView? = null
        internal var imvBelowDot1: ImageView? = null
        internal var imvBelowDot2: ImageView? = null
        internal var imv_above_dot_1: ImageView? = null
        internal var imv_above_dot_2: ImageView? = null
        internal var imv_above_dot_3: ImageView? = null
        internal var imvPickUpLocationDot: ImageView? = null
        internal var cbSelection: CheckBox? = null
        internal var rowLayout: LinearLayout? = null
        /**
         * Defaults are read at inflation, before any binding restyles these views, so unselected
         * rows can be reset on a recycled holder. The constant state lets each reset build a new
         * drawable with newDrawable.
         */
        internal var defaultRowBackground: Drawable.ConstantState? = null
        internal var defaultDot: Drawable? = null
        internal var defaultLocationTextColors: ColorStateList? = null
        internal var defaultTimeTextColors: ColorStateList? = null

        init {
            tvDriverRideRouteLocations = itemView.findViewById(R.id.confirm_booking_pick_up_location)
            tvDriverRideLocationReachTime = itemView.findViewById(R.id.confirm_booking_pick_up_location_time)
            imvBelowDot1 = itemView.findViewById(R.id.img_blw_dot1)
            imvBelowDot2 = itemView.findViewById(R.id.img_blw_dot2)
            imv_above_dot_1 = itemView.findViewById(R.id.img_abv_dot1)
            imv_above_dot_2 = itemView.findViewById(R.id.img_abv_dot2)
            imv_above_dot_3 = itemView.findViewById(R.id.img_abv_dot3)
            imvPickUpLocationDot = itemView.findViewById(R.id.booking_location_circle)
            cbSelection = itemView.findViewById(R.id.cb_booking_selection)
            rowLayout = itemView.findViewById(R.id.linear_row)
            defaultRowBackground = rowLayout?.background?.constantState
            defaultDot = imvPickUpLocationDot?.drawable
            defaultLocationTextColors = tvDriverRideRouteLocations?.textColors
            defaultTimeTextColors = tvDriverRideLocationReachTime?.textColors

        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val positionData = mDataList[position]

        // With three items, position 2 hides the lower connector and shows the pin icon. Other
        // rows restore defaultDot because a recycled holder may still show the pin.
        if (position == mDataList.size - 1) {
            holder.imvBelowDot1?.visibility = View.INVISIBLE
            holder.imvBelowDot2?.visibility = View.INVISIBLE
            holder.imvPickUpLocationDot?.setImageResource(R.drawable.ic_location_2x)
        } else {
            holder.imvBelowDot1?.visibility = View.VISIBLE
            holder.imvBelowDot2?.visibility = View.VISIBLE
            holder.imvPickUpLocationDot?.setImageDrawable(holder.defaultDot)
        }
        // The first row has nothing above it, so its upper connector is hidden.
        if (position == 0) {
            holder.imv_above_dot_1?.visibility = View.INVISIBLE
            holder.imv_above_dot_2?.visibility = View.INVISIBLE
            holder.imv_above_dot_3?.visibility = View.INVISIBLE
        } else {
            holder.imv_above_dot_1?.visibility = View.VISIBLE
            holder.imv_above_dot_2?.visibility = View.VISIBLE
            holder.imv_above_dot_3?.visibility = View.VISIBLE
        }
        holder.tvDriverRideRouteLocations?.text = mDataList[position].location
        holder.tvDriverRideLocationReachTime?.text = mDataList[position].time
        // Detached before isChecked is set below, so the programmatic change does not run a
        // listener from an earlier binding, which would change data and call the interface.
        holder.cbSelection!!.setOnCheckedChangeListener(null)
        if (mDataList[position].isSeletced) {
            println("positionData1:" + Gson().toJson(mDataList[position]))
            holder.cbSelection!!.isChecked = true
            holder.rowLayout?.setBackgroundColor(context.resources.getColor(R.color.booking_row_color))
            // A selected row shows the green dot, replacing the dot or pin chosen above.
            holder.imvPickUpLocationDot!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ico_dott_green_3x
                )
            )
            holder.tvDriverRideRouteLocations!!.setTextColor(context.resources.getColor(R.color.booking_row_text_color))
            holder.tvDriverRideLocationReachTime!!.setTextColor(context.resources.getColor(R.color.booking_row_text_color))
            prevSelection = position


        } else {
            println("positionData2:" + Gson().toJson(mDataList[position]))
            holder.cbSelection!!.isChecked = false
            // Unselected rows get their inflation-time background and text colors back.
            holder.rowLayout?.background = holder.defaultRowBackground?.newDrawable()
            holder.tvDriverRideRouteLocations?.setTextColor(holder.defaultLocationTextColors)
            holder.tvDriverRideLocationReachTime?.setTextColor(holder.defaultTimeTextColors)
        }

        if (position == mDataList.size - 1) {
            // The last row gets no checkbox, which matches the row click handler below.
            holder.cbSelection!!.visibility = View.GONE

        } else {
            holder.cbSelection!!.visibility = View.VISIBLE
        }

        /******
         * Selected should be one row so with below code you can ensure and also remove previous one
         *  *******/
        holder.cbSelection!!.setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked) {
                // positionData is the item captured when this row was bound.
                positionData.isSeletced = true

                // Example: row 1 was selected, so prevSelection is 1. Checking row 3 clears item
                // 1's flag and rebinds row 1 as unchecked, then prevSelection becomes 3.
                if (prevSelection >= 0) {
                    mDataList[prevSelection].isSeletced = false
                    notifyItemChanged(prevSelection)
                }
                println("dataList:" + Gson().toJson(mDataList))
                // Reads the holder's current adapter position, while the rest of this listener
                // uses the position captured at bind time.
                prevSelection = holder.adapterPosition

            } else {

                positionData.isSeletced = false

            }
            // Runs on both check and uncheck, so the interface also hears when a row is
            // deselected.
            confirmBookingInterface.onLocationSelection(mDataList, positionData, position)
        }

        /******
         * *If you click anywhere on row then also it should be selected
         *  *******/

        holder.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                /*****
                 * The last row has no checkbox, so a click on it selects nothing.
                 * ********/
                if (position != mDataList.size - 1)

                    // performClick toggles the checkbox, so the listener above runs; clicking a
                    // row that is already selected unchecks it.
                    holder.cbSelection?.performClick()
            }

        })


    }

}
