/*
 * Lists the commuter days from a list of CommuterDetail, putting each entry's day into one text
 * row of commuter_days_adapter_row.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterDetail
import com.ixdator.triskel.R

class DriverProfileCommuterDaysAdapter(var mDataList: List<CommuterDetail>) :
    RecyclerView.Adapter<DriverProfileCommuterDaysAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var mView = LayoutInflater.from(parent.context)
            .inflate(com.ixdator.triskel.R.layout.commuter_days_adapter_row, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Only the day field is shown, and the row count comes straight from mDataList.size.
        holder.tvCommuterDays?.text = mDataList.get(position).day

    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvCommuterDays: TextView? = null

        init {

            // The cast requires tv_commuter_days to be a TextView in the row layout.
            tvCommuterDays =
                itemView.findViewById(com.ixdator.triskel.R.id.tv_commuter_days) as TextView


        }
    }

}
