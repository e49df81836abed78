/*
 * Lists a driver's ratings, one row per RatingList entry, with a text line of date, distance and
 * rater name above a RatingBar. onCreateViewHolder inflates driver_profile_ratings_adapter_row,
 * MyViewHolder finds both views and sets the bar's size once, and onBindViewHolder fills them for
 * each position.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.ModelClass.DriverRatingListModel.RatingList
import com.ixdator.triskel.R

class DriverProfileRatingsAdapter(var mDataList: List<RatingList>) :
    RecyclerView.Adapter<DriverProfileRatingsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var mView = LayoutInflater.from(parent.context)
            .inflate(com.ixdator.triskel.R.layout.driver_profile_ratings_adapter_row, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {




        // The three fields are joined with " - ", so ratedOn "x", totalDistance "12" and userName
        // "y" read "x - 12 - y".
        holder.tvDriverProfileDateMilesName?.text = mDataList.get(position).ratedOn+" - "+mDataList.get(position).totalDistance+" - "+mDataList.get(position).userName
        // rate goes through toInt first, so the bar only ever gets a whole-number value, such as
        // 4.0 for 4.
        holder.rbDriverProfileRatingBar?.setRating(mDataList.get(position).rate.toInt().toFloat())

    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvDriverProfileDateMilesName: TextView? = null
        internal var rbDriverProfileRatingBar: RatingBar? = null


        init {

            tvDriverProfileDateMilesName =
                itemView.findViewById(R.id.tv_driver_profile_date_miles_name) as TextView
            rbDriverProfileRatingBar =
                itemView.findViewById(R.id.rb_driver_profile_rating_bar) as RatingBar
            // The bar's layout params are replaced with wrap-content width and height, so it takes
            // only the space its own content needs.
            rbDriverProfileRatingBar!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        }
    }

}
