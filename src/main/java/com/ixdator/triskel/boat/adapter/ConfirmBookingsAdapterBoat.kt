/*
 * Binds a list of pickup stops into RecyclerView rows drawn as a vertical route, with the
 * connector dots hidden above the first stop and below the last, and the last stop shown with a
 * location icon. The selected flag is stored on the list items themselves. Binding reads that flag
 * to either highlight a row in blue or restore the layout's default look, and prevSelection
 * remembers the last selected index. When nothing is selected, binding row 0 marks it selected and
 * writes the ride and that stop as JSON to shared preferences. Tapping any row except the last
 * toggles its hidden checkbox, whose listener clears the previous selection, refreshes that row
 * and reports the change through ConfirmBookingInterface.
 */
package com.ixdator.triskel.boat.adapter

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
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.ConfirmBookingInterface
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.R
import com.google.gson.Gson

/**
 * The selection flags live on the mDataList items and are changed in place, so the caller sees
 * every change. context supplies colors, drawables and the shared preferences store.
 */
class ConfirmBookingsAdapterBoat(var mDataList: List<BookingPickupLocations>, var confirmBookingInterface: ConfirmBookingInterface, var context: Context, var rideDetailsBooking : BookingRideDetails) : RecyclerView.Adapter<ConfirmBookingsAdapterBoat.MyViewHolder>() {


    /**
     * -1 means no row has been selected yet. It is written both during binding and in the checkbox
     * listener.
     */
    private var prevSelection = -1 // used to keep track of the previously selected checkbox

    /**
     * Looks up each view once and captures the layout's original dot, background and text colors
     * before any binding changes them, so recycled rows can be reset.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvDriverRideRouteLocations: TextView? = null
        internal var tvDriverRideLocationReachTime: TextView? = null
        internal var imv_above_dot_1: ImageView? = null
        internal var imv_above_dot_2: ImageView? = null
        internal var imv_above_dot_3: ImageView? = null
        internal var imvBelowDot1: ImageView? = null
        internal var imvBelowDot2: ImageView? = null
        internal var imvPickUpLocationDot: ImageView? = null
        internal var cbSelection: CheckBox?= null
        internal var rowLayout : LinearLayout?= null
        internal var defaultDot: Drawable? = null
        internal var defaultRowBackground: Drawable.ConstantState? = null
        internal var defaultLocationColor: ColorStateList? = null
        internal var defaultTimeColor: ColorStateList? = null

        init {
            tvDriverRideRouteLocations =
                itemView.findViewById<View>(R.id.confirm_booking_pick_up_location) as TextView?
            tvDriverRideLocationReachTime =
                itemView.findViewById<View>(R.id.confirm_booking_pick_up_location_time) as TextView?
            imv_above_dot_1 =
                itemView.findViewById<View>(R.id.img_abv_dot1) as ImageView?
            imv_above_dot_2 =
                itemView.findViewById<View>(R.id.img_abv_dot2) as ImageView?
            imv_above_dot_3 =
                itemView.findViewById<View>(R.id.img_abv_dot3) as ImageView?

            imvBelowDot1 =
                itemView.findViewById<View>(R.id.img_blw_dot1) as ImageView?
            imvBelowDot2 =
                itemView.findViewById<View>(R.id.img_blw_dot2) as ImageView?
            imvPickUpLocationDot =
                itemView.findViewById<View>(R.id.booking_location_circle) as ImageView?
            cbSelection =
                itemView.findViewById<View>(R.id.cb_booking_selection) as CheckBox?
            rowLayout =
                itemView.findViewById<View>(R.id.linear_row) as LinearLayout?

            defaultDot = imvPickUpLocationDot?.drawable
            // The drawable's constant state is kept so that newDrawable() can create a fresh
            // background for each unselected row.
            defaultRowBackground = rowLayout?.background?.constantState
            defaultLocationColor = tvDriverRideRouteLocations?.textColors
            defaultTimeColor = tvDriverRideLocationReachTime?.textColors
        }
    }


    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.confirm_pick_up_location_adapter_row, parent, false)
        return MyViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Every visual property is set in both branches because holders are recycled and may still
     * show another row's highlight.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val positionData = mDataList[position]
        // With three stops, position 2 is the last one: its lower dots are hidden and it gets the
        // location icon. The other rows get the captured default dot back.
        if(position == mDataList.size - 1) {
            holder.imvBelowDot1?.visibility = View.INVISIBLE
            holder.imvBelowDot2?.visibility = View.INVISIBLE
            holder.imvPickUpLocationDot?.setImageResource(R.drawable.ic_location_2x)
        } else {
            holder.imvBelowDot1?.visibility = View.VISIBLE
            holder.imvBelowDot2?.visibility = View.VISIBLE
            holder.imvPickUpLocationDot?.setImageDrawable(holder.defaultDot)
        }

        // Row 0, while no row is selected, is marked selected and saved with the ride as JSON, so
        // the first stop is the default pickup until the user picks another.
        if(position == 0){

            holder.imv_above_dot_1?.visibility = View.INVISIBLE
            holder.imv_above_dot_2?.visibility = View.INVISIBLE
            holder.imv_above_dot_3?.visibility = View.INVISIBLE

            // Keep first time pickup place
            if (mDataList.none { it.isSeletced() }) {
            var json = Gson()
            mDataList[position].setSeletced(true)
            positionData.setSeletced(true)
            // The whole ride and the chosen stop are serialized separately under two preference
            // keys.
            var rideData = json.toJson(rideDetailsBooking)
            var pickupData = json.toJson(positionData)
            var preferenceHelper = commonFunction()
            preferenceHelper.setSharedPreferences(context, "booking_ride_data", rideData)
            var commonFunction3 = commonFunction()
            commonFunction3.setSharedPreferences(context, "pickup_location_data", pickupData)
            }
        } else {
            holder.imv_above_dot_1?.visibility = View.VISIBLE
            holder.imv_above_dot_2?.visibility = View.VISIBLE
            holder.imv_above_dot_3?.visibility = View.VISIBLE
        }

        holder.tvDriverRideRouteLocations?.text = mDataList[position].getLocation()
        holder.tvDriverRideLocationReachTime?.text = mDataList[position].getTime()

        // for selection
        holder.cbSelection!!.setOnCheckedChangeListener(null)
        // The listener was cleared just above, so setting isChecked here cannot fire the previous
        // row's listener on a recycled holder.
        if (mDataList[position].isSeletced()) {
            println("positionData1:" + Gson().toJson(mDataList[position]))
            holder.cbSelection!!.isChecked = true
            holder.rowLayout?.setBackgroundColor(context.resources.getColor(R.color.light_blue))
            holder.imvPickUpLocationDot!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ico_dott_blue
                )
            )
            holder.tvDriverRideRouteLocations!!.setTextColor(context.resources.getColor(R.color.boat_blue_text))
            holder.tvDriverRideLocationReachTime!!.setTextColor(context.resources.getColor(R.color.boat_blue_text))
            // When several items are flagged, the last one bound wins.
            prevSelection =
                position // select the current checkbox and update the previous selection

        } else {
            println("positionData2:" + Gson().toJson(mDataList[position]))
            holder.cbSelection!!.isChecked = false
            // A new drawable is built from the captured constant state rather than reusing one
            // instance across rows.
            holder.rowLayout?.background = holder.defaultRowBackground?.newDrawable()
            holder.defaultLocationColor?.let { holder.tvDriverRideRouteLocations?.setTextColor(it) }
            holder.defaultTimeColor?.let { holder.tvDriverRideLocationReachTime?.setTextColor(it) }

        }
        if (position == mDataList.size - 1){
            holder.cbSelection!!.visibility = View.GONE
        }
        // This hides the checkbox on every row regardless of the check above, so selection happens
        // only through row taps.
        holder.cbSelection!!.visibility = View.GONE

        // The listener captures this bind's positionData and position.
        holder.cbSelection!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                positionData.setSeletced(true)
                // The previous row is unflagged and rebound, so only one row stays highlighted.
                // With -1 there is nothing to clear.
                if (prevSelection >= 0) {
                    mDataList[prevSelection].setSeletced(false) // unselect the previous checkbox
                    this@ConfirmBookingsAdapterBoat.notifyItemChanged(prevSelection)
                }

                println("dataList:" + Gson().toJson(mDataList))
                // This uses the holder's current adapter position, which can differ from the
                // captured position if the list shifted.
                prevSelection = holder.getAdapterPosition()

            } else {
                positionData.setSeletced(false)
            }

            // This runs for both checking and unchecking and passes the full list, the tapped item
            // and its bind-time position.
            confirmBookingInterface.onLocationSelection(
                mDataList, positionData,
                position
            )
        }
        holder.itemView.setOnClickListener {
            // Tapping the last row does nothing. Any other tap toggles the checkbox, which fires
            // the listener above.
            if (position != mDataList.size - 1) holder.cbSelection?.performClick()
        }
    }

}
