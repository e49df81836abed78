/*
 * Binds a list of RideVehicle records to RecyclerView rows, one row per vehicle, each showing a
 * photo, a make-and-model line and a plate-and-seats line. Every bind reads straight from
 * mDataList, and the adapter issues no notify calls of its own, so a caller that replaces or edits
 * the list must refresh the rows itself.
 */
package com.ixdator.triskel.boat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.RideVehicle
import com.ixdator.triskel.R

class DriverProfileVehiclesAdapterBoat(var mDataList:List<RideVehicle>,var activity: FragmentActivity):RecyclerView.Adapter<DriverProfileVehiclesAdapterBoat.MyViewHolder>() {
    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder. The nullable casts turn a missing id into null
         * instead of a crash.
         */
        internal var imvVehicleImage =itemView.findViewById(R.id.imv_driver_car_image) as ImageView?
        internal var tvDriverVehicleNameModelColor =itemView.findViewById(R.id.driver_profile_car_name_color) as TextView?
        internal var tvDriverVehicleNumberSeatVaccant =itemView.findViewById(R.id.driver_profile_car_number_seat_number) as TextView?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.driver_profile_vehicle_details_adapter_row_boat,parent,false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Glide ties the load to the activity's lifecycle. The !! means the row layout must
        // contain the image view.
        Glide.with(activity).load(mDataList[position].photo).into(holder.imvVehicleImage!!)
        // For example, makeName "A" and vehicleModelName "B" produce "A-B".
        holder.tvDriverVehicleNameModelColor?.text =
            mDataList[position].makeName+"-"+mDataList[position].vehicleModelName
        // For example, vehicleNumber "X1" and availableSeat 3 produce "X1 - 3 seats left".
        holder.tvDriverVehicleNumberSeatVaccant?.text =
            mDataList[position].vehicleNumber+
                    " - "+mDataList[position].availableSeat + " seats left"
    }
}
