/*
 * Shows the passengers of a ride as avatars with names and lets at most one passenger carry a
 * selection badge. The selected row index is kept in shared preferences under BadgePosition, and
 * each bind shows the badge only on the row whose index matches. A tap on an avatar either clears
 * or sets that index, tells RideActivity through onItemClick, and then rebinds every row with
 * notifyDataSetChanged.
 */
package com.ixdator.triskel.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.PassengerListCallBack
import com.ixdator.triskel.ModelClass.RideStart.PassengerDetail
import com.ixdator.triskel.R
import com.ixdator.triskel.RideActivity

/**
 * rideActivity provides the context for Glide and preferences and also receives the taps.
 */
class RideActivityPassengerListAdapter (var mDataList: List<PassengerDetail> ,var rideActivity: RideActivity, var interfacecall: PassengerListCallBack):RecyclerView.Adapter<RideActivityPassengerListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.ride_activity_passenger_list_row,parent ,false)
        return MyViewHolder(view)
    }
    var checkVisible:Boolean=false

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
       // The index is stored as text, so row 3 matches only "3". The empty value written on
       // deselect matches no row.
       var position_Index=commonFunction().getSharedPreferences(rideActivity,"BadgePosition")
        if(position_Index?.equals(position.toString())!!){
            holder.selectionBadge!!.visibility=View.VISIBLE
        }else{
            holder.selectionBadge!!.visibility=View.GONE
        }

        Glide.with(rideActivity).load(mDataList[position].profileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.profile!!)
        holder.name!!.text=mDataList[position].name
        holder.profile!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // A tap on the row that already has the badge deselects it: onItemClick gets the
                // mobile number with false and an empty name, and BadgePosition is cleared.
                if(holder.selectionBadge?.isVisible!!){
                    Log.e("visibilityCheck","true3")
                    rideActivity.onItemClick(mDataList[position].mobileNumber,false,"")
                    commonFunction().setSharedPreferences(
                        rideActivity,
                        "BadgePosition",
                        ""
                    )

                    // Rebinding all rows is what hides or moves the badge, since each bind reads
                    // BadgePosition again.
                    notifyDataSetChanged()
                }else{
                    // Otherwise this row becomes the selection: onItemClick gets true and the
                    // passenger name, and BadgePosition is overwritten. For example, tapping row 2
                    // while row 0 has the badge moves the badge to row 2.
                    rideActivity.onItemClick(mDataList[position].mobileNumber,true,mDataList[position].name)
                    commonFunction().setSharedPreferences(
                        rideActivity,
                        "BadgePosition", position.toString()
                    )

                    notifyDataSetChanged()
                }

            }
        })
    }
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var profile:ImageView?=null
        internal var name:TextView?=null
        internal var selectionBadge:ImageView?=null
    init {
        profile=itemView.findViewById(R.id.iv_ride_activity_profile)
        name=itemView.findViewById(R.id.tv_ride_activity_name)
        selectionBadge=itemView.findViewById(R.id.iv_selection_badge)
    }
    }
}
