/*
 * Shows seat numbers 1 to SeatNo and lets the user highlight one of them, exposing the pick
 * through getSeatno. selectedSeat is a zero-based position shared by all rows. A click stores the
 * row's position and redraws every row, so only that row gets the filled style. When EditOrNot is
 * "Edit", the first bind preselects seatNogot.
 */
package com.ixdator.triskel.boat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.R

class NoOfSeatAdapterBoat(
    var SeatNo: Int,
    var activity: Activity,
    var seatNogot: Int,
    var EditOrNot: String
) : RecyclerView.Adapter<NoOfSeatAdapterBoat.MyViewHolder>() {
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    var selectedSeat: Int? = -1

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var txt_seatNo = itemView.findViewById(R.id.txt_seatNo) as TextView?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_seat_no_boat, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        println("enter" + SeatNo)
        // Positions 0 to SeatNo-1 carry the labels 1 to SeatNo.
        return SeatNo
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // In edit mode the previously chosen seat is preselected once
        if (EditOrNot.equals("Edit")) {
            // Converts the label to a position: seatNogot 3 gives position 2, the row labelled
            // "3".
            selectedSeat = seatNogot - 1
            // Clearing the flag stops later binds from overwriting a seat the user picks
            // afterwards.
            EditOrNot = ""
        }

        holder.txt_seatNo?.text = (position + 1).toString()
        if (selectedSeat == position) {
            holder.txt_seatNo?.setBackgroundResource(R.color.boat_blue_text)
            holder.txt_seatNo?.setTextColor(activity.resources.getColor(R.color.white))
        } else {
            holder.txt_seatNo?.setBackgroundResource(R.drawable.button_boarder_blue)
            holder.txt_seatNo?.setTextColor(activity.resources.getColor(R.color.boat_blue_text))
        }
        holder.txt_seatNo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedSeat = position
                // A full redraw is needed because the previously highlighted row must lose its
                // style, and its position is not kept anywhere.
                notifyDataSetChanged()
            }

        })

    }

    /**
     * Returns the zero-based position, so the seat label is this value plus one. It returns -1
     * when nothing has been picked.
     */
    fun getSeatno(): Int {
        return selectedSeat!!
    }


}
