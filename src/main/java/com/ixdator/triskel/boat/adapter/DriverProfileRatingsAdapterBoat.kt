/*
 * Lists driver ratings, turning each RatingList item into one row with a summary line and a
 * RatingBar. The holder caches both views in init, and onBindViewHolder only copies values into
 * them.
 */
package com.ixdator.triskel.boat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdator.triskel.ModelClass.DriverRatingListModel.RatingList
import com.ixdator.triskel.R

class DriverProfileRatingsAdapterBoat(var mDataList: List<RatingList>) :  RecyclerView.Adapter<DriverProfileRatingsAdapterBoat.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.driver_profile_ratings_adapter_row_boat, parent, false)
        return MyViewHolder(view)


    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

       // Builds text such as "<ratedOn> - <totalDistance> - <userName>"; the string template shows
       // a null field as the word null.
       holder.tvDriverProfileDateMilesName?.setText("${mDataList.get(position).ratedOn} - ${mDataList.get(position).totalDistance} - ${mDataList.get(position).userName}")
        // rate must be non-null; it is converted to a float for the bar.
        holder.rbDriverProfileRatingBar?.setRating(mDataList.get(position).rate!!.toFloat())

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvDriverProfileDateMilesName: TextView? = null
        internal var rbDriverProfileRatingBar: RatingBar? = null

        init {
            tvDriverProfileDateMilesName = itemView.findViewById(R.id.tv_driver_profile_date_miles_name)
            rbDriverProfileRatingBar = itemView.findViewById(R.id.rb_driver_profile_rating_bar)

            // This replaces the params from the row layout with wrap_content LinearLayout params,
            // so any margins set in the layout are dropped.
            rbDriverProfileRatingBar!!.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        }

    }
}
