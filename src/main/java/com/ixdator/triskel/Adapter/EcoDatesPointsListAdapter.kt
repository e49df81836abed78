/*
 * Lists eco-point contributions as rows of a date and a points value, colouring the points by the
 * transportation type stored in shared preferences. The type is read when a holder is created and
 * cached in the adapter. onBindViewHolder then uses it to pick green or blue text.
 */
package com.ixdator.triskel.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.EcoPointsDatetListModel.ProjectContribution
import com.ixdator.triskel.R

class EcoDatesPointsListAdapter(var mDataList : MutableList<ProjectContribution> ,var activity: Activity) :
    RecyclerView.Adapter<EcoDatesPointsListAdapter.MyViewHolder>() {

    /**
     * This stays null until the first holder is created. RecyclerView always creates a holder
     * before binding it, so every bind sees a value read at least once.
     */
    var transportationId : String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.eco_points_date_list_adapter_row,parent,false)
        // The preference is read again on each holder creation, not on each bind. A change to it
        // reaches rows only as new holders are inflated.
        transportationId = commonFunction().getSharedPreferences(activity,"transportation_type_id")
        return MyViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tvContributedDate?.text = mDataList[position].date
        // Converting to float always shows a decimal, so 5 points is displayed as "5.0 Points".
        holder.tvContributedPoints?.text = mDataList[position].points.toFloat().toString() + " Points"
        // Only the exact string "1" selects green. Any other value, including null, uses
        // boat_blue_text.
        if (transportationId.equals("1")){
            holder.tvContributedPoints!!.setTextColor(ContextCompat.getColor(activity, R.color.green));
        }else{
            holder.tvContributedPoints!!.setTextColor(ContextCompat.getColor(activity, R.color.boat_blue_text));
        }

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvContributedDate : TextView? = null
        internal var tvContributedPoints : TextView? = null


        init {

            this.tvContributedDate = itemView.findViewById(R.id.tv_contributed_date)
            this.tvContributedPoints = itemView.findViewById(R.id.tv_contributed_point)

        }
    }

}
