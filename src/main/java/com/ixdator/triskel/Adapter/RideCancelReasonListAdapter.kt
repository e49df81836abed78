/*
 * Shows the ride-cancellation reasons as a checkbox list where picking one reason clears the one
 * picked before. The adapter keeps the last chosen row in prevSelection and stores each row's
 * state in the Message's isSeletced flag. A check or uncheck is sent to RideCancelActivity as an
 * add or a remove, and then the whole list is passed to RideCancelListInterface. onBindViewHolder
 * rebuilds each checkbox from that flag, so later redraws show the change.
 */
package com.ixdator.triskel.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.RideCancelListInterface
import com.ixdator.triskel.ModelClass.RideCancelReasonListModel.Message
import com.ixdator.triskel.R
import com.ixdator.triskel.RideCancelActivity
import com.google.gson.Gson

class RideCancelReasonListAdapter(
    var mDataList: List<Message>,
    var rideCancelActivity: RideCancelActivity,
    var ridecancelInterface: RideCancelListInterface,
    var transportationId: String?
) :
    RecyclerView.Adapter<RideCancelReasonListAdapter.MyViewHolder>() {

    /**
     * Index of the row last selected, or -1 before any; binding a flagged row also sets it.
     */
    private var prevSelection = -1
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvRideCancelRequestReason: TextView? = null
        var cbRideCancelRequestReasonClick: CheckBox? = null


        init {
            this.tvRideCancelRequestReason =
                itemView.findViewById(R.id.tv_ride_cancel_request_reason) as TextView
            this.cbRideCancelRequestReasonClick =
                itemView.findViewById(R.id.cb_ride_cancel_request_reason_click) as CheckBox
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RideCancelReasonListAdapter.MyViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.ride_request_cancel_reasons_list_adapter_row, parent, false)

        return MyViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(
        holder: RideCancelReasonListAdapter.MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val message = mDataList[position]

        holder?.tvRideCancelRequestReason?.text = mDataList[position].reason
        // The listener is detached first so that setting isChecked for a recycled row does not
        // fire the previous row's callback.
        holder.cbRideCancelRequestReasonClick!!.setOnCheckedChangeListener(null)

        if (mDataList[position].isSeletced == true) {
            println("positionData1:${Gson().toJson(mDataList[position])}")
            holder.cbRideCancelRequestReasonClick!!.isChecked = true
            // Binding a row whose flag is already set makes it the current selection again.
            prevSelection = position;
        }else{
            println("positionData2:${Gson().toJson(mDataList[position])}")
            holder.cbRideCancelRequestReasonClick!!.isChecked = false
        }
        // The position captured here is the one from this bind, while holder.adapterPosition is
        // read when the box is clicked.
        holder.cbRideCancelRequestReasonClick!!.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    rideCancelActivity.addCancelReason(mDataList[position])
                    message.isSeletced=true
                    // Only the flag of the old row is cleared and that row redrawn; its rebind
                    // unticks the box with the listener detached. For example, with row 1
                    // selected, checking row 3 clears row 1 and moves prevSelection to 3.
                    if (prevSelection >= 0) {
                        mDataList[prevSelection].setSeletced(false)
                        notifyItemChanged(prevSelection)
                    }
                    println("dataList:${Gson().toJson(mDataList)}")
                    // When the same row is checked again, the line above has just cleared its own
                    // flag, so it is set back.
                    if(prevSelection == holder.adapterPosition){
                        mDataList[prevSelection].setSeletced(true)
                    }else{
                        prevSelection = holder.adapterPosition
                    }
                }else{
                    rideCancelActivity.removeCancelReason(mDataList[position])
                    message.isSeletced=false
                }
                ridecancelInterface.onReasonSelection(mDataList,message,position)
            }

        })
        // equals on a nullable String is false for null, so a null id keeps the default checkbox
        // drawable.
        if(transportationId.equals("2")){
            holder.cbRideCancelRequestReasonClick!!.setButtonDrawable(R.drawable.custom_checkbox_boat)
        }

    }
}
