/*
 * Shows boat location search results by name. On tap, it pops the top back-stack entry of the
 * hosting activity if there is one, then passes the tapped location to
 * BoatPlaceSearchInterface.onItemClick.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.BoatPlaceSearchInterface
import com.ixdator.triskel.ModelClass.BoatLocationSearchModel
import com.ixdator.triskel.R

class BoatSearchlistAdapter (var mDataList: List<BoatLocationSearchModel.locationModel>, var activity: FragmentActivity, var placeSearchInterface: BoatPlaceSearchInterface) : RecyclerView.Adapter<BoatSearchlistAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_boat_ride_alert_layout,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvFromLocation?.setText(mDataList.get(position).name)

        holder.itemView.setOnClickListener{
            // The pop happens only when an entry exists. popBackStack is queued rather than
            // immediate, so onItemClick below runs before the pop finishes.
            if(activity.supportFragmentManager.backStackEntryCount>0){
                activity.supportFragmentManager.popBackStack()
            }
            placeSearchInterface.onItemClick(mDataList.get(position))
        }
    }
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvFromLocation:TextView? = itemView.findViewById<TextView>(R.id.tv_departing_place_boat)
    }
}
