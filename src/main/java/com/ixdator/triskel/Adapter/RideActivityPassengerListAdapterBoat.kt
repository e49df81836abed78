/*
 * Shows a list of passengers, each row with a circle-cropped profile image, a name and a selection
 * badge, and lets at most one row be marked at a time. The selected row's position is kept as a
 * string in shared preferences under "BadgePosition", not in the adapter. Each bind reads that
 * value to decide the badge's visibility. A tap on a profile reports the choice to the ride
 * activity, rewrites the stored position and rebinds the whole list.
 */
package com.ixdator.triskel.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.PassengerListCallBack
import com.ixdator.triskel.ModelClass.RideStart.PassengerDetail
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.RideActivityBoat

class RideActivityPassengerListAdapterBoat(var mDataList : List<PassengerDetail>, var rideActivity: RideActivityBoat,var interfacecall:PassengerListCallBack  ) : RecyclerView.Adapter<RideActivityPassengerListAdapterBoat.MyViewHolder>() {

var checkVisible : Boolean = false



    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        internal  var profile  : ImageView? = itemView.findViewById(R.id.iv_ride_activity_profile)
        internal  var name  : TextView? = itemView.findViewById(R.id.tv_ride_activity_name)
        internal  var selectionBadge : ImageView? = itemView.findViewById(R.id.iv_selection_badge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideActivityPassengerListAdapterBoat.MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.ride_activity_passenger_list_row, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The stored position string is compared with this row's position. For example, a stored "2"
     * shows the badge only on the row at position 2, and every other row hides it.
     */
    override fun onBindViewHolder(holder: RideActivityPassengerListAdapterBoat.MyViewHolder, position: Int) {

        val shareBadge=commonFunction().getSharedPreferences(rideActivity,"BadgePosition")
        if (shareBadge!!.equals(position.toString())){
            holder.selectionBadge!!.visibility=View.VISIBLE
        }else{
            holder.selectionBadge!!.visibility=View.GONE
        }
        val imageUrl =mDataList[position].profileImage
        Glide.with(rideActivity).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(holder.profile!!)
        holder.name!!.text = mDataList[position].name

        holder.profile!!.setOnClickListener {
            // Tapping an unselected passenger selects it; tapping the selected one clears the selection
            val check: Boolean? = holder.selectionBadge?.let { it.visibility == View.VISIBLE }
            // The badge's visibility at the moment of the tap decides the branch. This matches the
            // stored selection from the last bind.
            if (!check!!){

                // Reports the passenger's mobile number with true and the name, then stores this
                // row as the selected one.
                rideActivity.onItemClick(mDataList[position].mobileNumber,true,mDataList[position].name)
                commonFunction().setSharedPreferences(rideActivity,"BadgePosition",position.toString())
                // Rebinds every row, so the badge on the previously selected row is hidden once
                // the new position is read.
                notifyDataSetChanged()

            }else{
                Log.e("visibilityCheck", "true3")
                // Reports the deselection with false and an empty name, then clears the stored
                // position so no row matches it.
                rideActivity.onItemClick(mDataList[position].mobileNumber,false,"")
                commonFunction().setSharedPreferences(rideActivity,"BadgePosition","")
                notifyDataSetChanged()
            }
        }
    }
}
