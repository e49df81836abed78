/*
 * Shows the seat numbers 1 to SeatNo as single-choice items for AddCarDetailsActivity.
 * selectedSeat holds the zero-based chosen position, with -1 meaning none chosen. The chosen item
 * is drawn with a green fill and white text, and the others with a bordered background and green
 * text. Tapping an item stores its position and redraws every item. In "Edit" mode the first bind
 * preselects the stored seat count, and getSeatno returns the chosen position.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.AddCarDetailsActivity
import com.ixdator.triskel.R

class noOfSeatAdapter(
    seatno: Int,
    activity: AddCarDetailsActivity,
    seatNogot: Int,
    EditOrNot: String
) : RecyclerView.Adapter<noOfSeatAdapter.MyViewHolder>() {
    var SeatNo: Int
    /**
     * This is a zero-based index, and -1 matches no position, so nothing is highlighted until a
     * choice is made.
     */
    var selectedSeat: Int? = -1
    var activity: AddCarDetailsActivity
    var seatNogot: Int
    var EditOrNot: String

    init {
        this.SeatNo = seatno
        this.activity = activity
        this.seatNogot = seatNogot
        this.EditOrNot = EditOrNot
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_seat_no, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return SeatNo
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // In edit mode, preselect the stored seat once
        if (EditOrNot == "Edit"){
            // seatNogot is one-based, so a stored 4 selects index 3. Clearing EditOrNot makes
            // later binds skip this step, so a user's tap is not overwritten.
            selectedSeat = seatNogot-1
            EditOrNot = ""


        }
        if (holder.txt_seatNo != null) {
            holder.txt_seatNo!!.text = (position + 1).toString()
        }
        if (selectedSeat == null || selectedSeat != position) {
            if (holder.txt_seatNo != null) {
                holder.txt_seatNo?.setBackgroundResource(R.drawable.button_boarder)
            }
            if (holder.txt_seatNo != null) {
                holder.txt_seatNo!!.setTextColor(activity!!.resources.getColor(R.color.green))
            }
        } else {
            if (holder.txt_seatNo != null) {
                holder.txt_seatNo!!.setBackgroundResource(R.color.green)
            }
            if (holder.txt_seatNo != null) {
                holder.txt_seatNo!!.setTextColor(activity!!.resources.getColor(R.color.white))
            }
        }
        if (holder.txt_seatNo != null) {
            holder.txt_seatNo!!.setOnClickListener { view ->
                selectedSeat = position
                // A full refresh is needed so the previously chosen item loses its highlight as
                // well as the new one gaining it.
                notifyDataSetChanged()
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var txt_seatNo: TextView? = null

        init {
            txt_seatNo = itemView.findViewById(R.id.txt_seatNo) as TextView?
        }
    }

    /**
     * This returns the zero-based position, so tapping the item labelled 3 gives 2, and it gives
     * -1 if no item was chosen.
     */
    fun getSeatno(): Int {

        return selectedSeat!!
    }
}
