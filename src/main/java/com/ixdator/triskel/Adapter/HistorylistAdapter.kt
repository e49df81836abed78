/*
 * Fills trip history rows with pickup, dropoff, date, seat count and amount, and opens a passenger
 * or driver detail screen when a row is tapped. The user string passed in decides which detail
 * screen opens. The transportation type id is read from shared preferences whenever a holder is
 * created, and every bind uses it to colour the amount text.
 */
package com.ixdator.triskel.Adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.DriverHistoryDetailActivity
import com.ixdator.triskel.ModelClass.HistoryNewModel.History
import com.ixdator.triskel.PassengerHistoryDetailsActivity
import com.ixdator.triskel.R

class HistorylistAdapter(var mDataList: List<History>, var activity: FragmentActivity,var user: String) : RecyclerView.Adapter<HistorylistAdapter.MyViewHolder>() {

    /**
     * Refreshed in onCreateViewHolder, which runs before any bind, so onBindViewHolder can read
     * it.
     */
    var transportationId:String? = null
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvDate: TextView? = itemView.findViewById(R.id.hiostory_date)
        internal var tvFromLocation: TextView? = itemView.findViewById(R.id.tv_from_location_history)
        internal var tvToLocation: TextView? = itemView.findViewById(R.id.tv_to_location_history)
        internal var tvSeats: TextView? = itemView.findViewById(R.id.seats_history)
        internal var tvAmountHistory: TextView? = itemView.findViewById(R.id.tv_cost_history)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_list_adapter_row, parent, false)
        transportationId = commonFunction().getSharedPreferences(activity, "transportation_type_id")
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvFromLocation?.let {
            holder.tvFromLocation!!.text = mDataList[position].pickup
        }
        holder.tvAmountHistory?.let {
            holder.tvAmountHistory!!.text = mDataList[position].amount
        }
        holder.tvToLocation?.let {
            holder.tvToLocation!!.text = mDataList[position].dropoff
        }
        holder.tvDate?.let {
            // The date is followed by " -" so that it reads as a prefix to the seat count shown
            // after it.
            holder.tvDate!!.text = mDataList[position].date+" -"
        }
        holder.tvSeats?.let {
            // The seat count is wrapped in parentheses, so 2 seats shows as "(2)".
            holder.tvSeats!!.text = "("+mDataList[position].seats+")"
        }
        holder.itemView.setOnClickListener {
            // Only the exact value "Passenger" opens passenger details; any other value opens
            // driver details.
            if(user == "Passenger"){
                val intent = Intent(activity, PassengerHistoryDetailsActivity::class.java)
                // The detail screen receives the history item's id under the extra key "Id".
                intent.putExtra("Id", mDataList[position].id!!)
                activity.startActivity(intent)
            }else{
                val intent = Intent(activity, DriverHistoryDetailActivity::class.java)
                intent.putExtra("Id", mDataList[position].id!!)
                activity.startActivity(intent)
            }

        }

        // A type id of "2" colours the amount boat blue, while any other id, including an empty
        // one, colours it green. The colour is set on every bind so that a recycled row never
        // keeps a previous item's colour.
        if(transportationId!!.isNotEmpty()){
            if(transportationId.equals("2")){
                holder.tvAmountHistory!!.setTextColor(ContextCompat.getColor(activity,R.color.boat_blue_text) );
            }else{
                holder.tvAmountHistory!!.setTextColor(ContextCompat.getColor(activity,R.color.green) );

            }
        }else{
            holder.tvAmountHistory!!.setTextColor(ContextCompat.getColor(activity,R.color.green) );

        }

    }

}
