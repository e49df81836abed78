/*
 * Binds a list of ride vehicles into rows, each showing the vehicle photo, a make, model and
 * colour line, and a vehicle number with a seats-left line. MyViewHolder looks up the three views
 * once per inflated row. onBindViewHolder fills them from the item at that position, loading the
 * photo through Glide tied to the activity's lifecycle.
 */
package com.ixdator.triskel.Adapter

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

class DriverProfileVehiclesAdapter(
    var mDataList: MutableList<RideVehicle>,var activity : FragmentActivity
) : RecyclerView.Adapter<DriverProfileVehiclesAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.driver_profile_vehicle_details_adapter_row,parent,false)
        return MyViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The image view is non-null asserted, so a row layout without imv_driver_car_image makes
        // this bind throw. Glide scopes the load to the activity and cancels it when that
        // lifecycle ends.
        Glide.with(activity).load(mDataList[position].photo).into(holder.imvVehicleImage!!)
        // The fields are joined with " - ", for example "Make - Model - Colour". A null field
        // appears as the text null.
        holder.tvDriverVehicleNameModelColor?.text = mDataList[position].makeName + " - " + mDataList[position].vehicleModelName + " - " + mDataList[position].vehicleColorName
        // A seat count of 0 or 1 takes the singular, so 1 gives "X - 1 seat left" and 0 gives "X -
        // 0 seat left". Any other value, such as 3, gives "seats left", and a null count prints
        // "null seats left".
        if (mDataList[position].availableSeat != null && (mDataList[position].availableSeat?.equals(1) == true || mDataList[position].availableSeat?.equals(0) == true)){
            holder.tvDriverVehicleNumberSeatVaccant?.text = mDataList[position].vehicleNumber + " - " + mDataList[position].availableSeat + " seat left"
        }else{
            holder.tvDriverVehicleNumberSeatVaccant?.text = mDataList[position].vehicleNumber + " - " + mDataList[position].availableSeat + " seats left"
        }


    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var imvVehicleImage : ImageView? = null
        internal var tvDriverVehicleNameModelColor : TextView? = null
        internal var tvDriverVehicleNumberSeatVaccant : TextView? = null

        init {
            imvVehicleImage = itemView.findViewById(R.id.imv_driver_car_image)
            tvDriverVehicleNameModelColor = itemView.findViewById(R.id.driver_profile_car_name_color)
            tvDriverVehicleNumberSeatVaccant = itemView.findViewById(R.id.driver_profile_car_number_seat_number)

        }
    }

}
