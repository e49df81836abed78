/*
 * Shows an editable list of pickup stops. Each row shows a 1-based number and the location name,
 * plus a minus icon. Tapping minus removes that stop from the adapter's own list and redraws every
 * row so the numbers shift. It then passes the shortened list and its new size to
 * OfferARidePickUpLocationsActivity.removeStoppovers. getPickupLocation returns that same list.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdator.triskel.ModelClass.PickUpLocationModel
import com.ixdator.triskel.OfferARidePickUpLocationsActivity
import com.ixdator.triskel.R

/**
 * The removal click mutates this list in place, and the same reference is handed to the activity.
 */
class PickUpLocationAdapter(
    var mDatalist: ArrayList<PickUpLocationModel>,
    var offerARidePickUpLocationsActivity: OfferARidePickUpLocationsActivity
) : RecyclerView.Adapter<PickUpLocationAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pickup_count = 1

        internal var tvPickUpLocation: TextView? =
            itemView.findViewById(R.id.tv_pick_up_location_row)
        internal var imvMinus: ImageView? =
            itemView.findViewById(R.id.imv_remove_pick_up_location_row)

        internal var number: TextView? =
            itemView.findViewById(R.id.tv_pick_up_location_number)

        init {
            // The listener is attached once per holder and reads position when the click happens,
            // so it acts on the row the holder currently shows. For example, with three stops,
            // tapping the second calls removeAt(1) and the activity then receives a size of 2.
            imvMinus!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mDatalist.removeAt(position)
                    // A full refresh is used because removing one stop changes the numbers shown
                    // on every later row.
                    notifyDataSetChanged()
                    offerARidePickUpLocationsActivity.removeStoppovers(
                        mDatalist,
                        mDatalist.size,
                        position
                    )
                }

            })

        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.pick_up_location_adapter_row, parent, false)
        return MyViewHolder(v)


    }

    override fun getItemCount(): Int {
        return mDatalist.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The row number is the position plus one, so position 0 shows "1" and position 2 shows
        // "3".
        holder.tvPickUpLocation?.setText(mDatalist.get(position).pickupLocationName)
        /*adding "1" with position to make user understand that this is first pick up location then there are  2,3....*/

        holder.number?.setText(position.plus(1).toString())

    }

    /**
     * This returns the adapter's own list rather than a copy, so it includes every removal made
     * through the minus icon.
     */
    fun getPickupLocation(): ArrayList<PickUpLocationModel> {
        return mDatalist
    }
}
