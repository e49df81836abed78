/*
 * Shows the special requests as a checkbox list where any number can be picked. The set of chosen
 * items is kept in the adapter, so a recycled row shows its own state, not the state of the row
 * before it. Each check or uncheck updates that set, the row's text colour and
 * SpecialRequestActivity together.
 */
package com.ixdator.triskel.Adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.R
import com.ixdator.triskel.SpecialRequestActivity

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class SpecialRequestAdapter(var mDataList:List<SpecialRequest>, var specialRequestActivity: SpecialRequestActivity):
    RecyclerView.Adapter<SpecialRequestAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {

        var tv_special_request_items : TextView?=null
        var checkBox_special_request_item : CheckBox?=null

        init {
            tv_special_request_items=itemView.findViewById(R.id.tv_special_request_item) as TextView
            checkBox_special_request_item=itemView.findViewById(R.id.cb_special_request_item) as CheckBox
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialRequestAdapter.MyViewHolder {
       val itemView=LayoutInflater.from(parent?.context)
           .inflate(R.layout.special_request_adapter_row,parent,false)

        return MyViewHolder(itemView)
    }

    /**
     * Membership depends on SpecialRequest equality, and the set lasts only as long as this
     * adapter instance.
     */
    private val selectedRequests = mutableSetOf<SpecialRequest>()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: SpecialRequestAdapter.MyViewHolder, position: Int) {
        holder?.tv_special_request_items?.text = mDataList[position].name

        // The text colour is set on bind and in the listener, so it stays in step with the checkbox: green
        // (#3BD391) when checked and grey (#4D4D4D) when unchecked.
        holder.checkBox_special_request_item!!.setOnCheckedChangeListener(null)
        // The listener was removed just above, so restoring the state here does not call
        // addSpecialRequest or removeSpecialRequest for a recycled row.
        holder.checkBox_special_request_item!!.isChecked = selectedRequests.contains(mDataList[position])
        holder.tv_special_request_items?.setTextColor(Color.parseColor(if (holder.checkBox_special_request_item!!.isChecked) "#3BD391" else "#4D4D4D"))
        holder.checkBox_special_request_item!!.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    holder?.tv_special_request_items?.setTextColor(Color.parseColor("#3BD391"))
                    // A duplicate add leaves the set unchanged, but the activity is still told on
                    // every check.
                    selectedRequests.add(mDataList[position])
                    specialRequestActivity.addSpecialRequest(mDataList[position])
                } else {
                    holder?.tv_special_request_items?.setTextColor(Color.parseColor("#4D4D4D"))
                    // The set is updated before the activity, so if the row is rebound it keeps
                    // the checkbox state just chosen.
                    selectedRequests.remove(mDataList[position])
                    specialRequestActivity.removeSpecialRequest(mDataList[position])
                }
            }

        })


    }
}
