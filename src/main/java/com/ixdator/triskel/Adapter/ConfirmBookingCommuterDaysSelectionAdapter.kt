/*
 * Shows a list of commuter days, each with its label and a checkbox. It keeps each
 * CommuterDetail's ischecked in step with its box, so commuteDaysList reflects the user's ticks.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixdator.triskel.ModelClass.CommuterListModel.CommuterDetail
import com.ixdator.triskel.R

class ConfirmBookingCommuterDaysSelectionAdapter(
    var mDataList: MutableList<CommuterDetail>,
    var activity: FragmentActivity
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<ConfirmBookingCommuterDaysSelectionAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.commuter_days_choose_adapter_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tvCommuterDays?.text = mDataList[position].day
        // A null ischecked shows as unchecked. The listener from init stays attached, so setting
        // isChecked here fires it whenever a recycled box's state differs, and the bound value is
        // written back into the list.
        holder.cbCommuterDays?.isChecked = mDataList[position].ischecked == true

    }

    inner class MyViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        internal var tvCommuterDays: TextView? =
            itemView.findViewById<TextView>(R.id.tv_commuter_days_selection)
        internal var cbCommuterDays: CheckBox? =
            itemView.findViewById<CheckBox>(R.id.cb_commuter_days_selection)

        init {

            // The item is looked up by adapterPosition when the box changes, so the listener
            // follows whichever row the holder currently shows. The set call stores the same
            // object back, and the assignment before it has already made the change.
            cbCommuterDays!!.setOnCheckedChangeListener { _, isChecked ->
                val itemSerachResult = mDataList[adapterPosition]
                itemSerachResult.ischecked = isChecked
                mDataList.set(adapterPosition, itemSerachResult)
            }

        }
    }

    /**
     * Callers get mDataList itself, not a copy, so they see the edits made through the checkboxes.
     */
    val commuteDaysList: List<CommuterDetail>
        get() = mDataList
}
