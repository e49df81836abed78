/*
 * Shows boat records as list rows with make, model and type, registration number with seat count,
 * a default marker and an image loaded through Glide. Each row's edit control opens
 * AddBoatDetailsActivity with the record as a Serializable extra under "vehicleData". The delete
 * control opens a confirmation dialog whose Yes button passes the record id, as a string, to
 * simpleInterface.onClick. A separate progress dialog lives in the dialog field:
 * showProgressDialog creates and shows it, and dismissProgress closes it, so calls must come in
 * that order.
 */
package com.ixdator.triskel.boat.adapter

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdator.triskel.Interfaces.simpleInterface
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.AddBoatDetailsActivity
import com.ixdator.triskel.boat.model.BoatListModel
import java.io.Serializable

/**
 * Rows are read from mDataList at bind time, so reassigning or changing the list changes what is
 * shown only once the adapter is notified.
 */
class VehiclelistAdapterBoat(var mDataList: List<BoatListModel>,
                             var activity: FragmentActivity, var simpleInterface: simpleInterface
) : RecyclerView.Adapter<VehiclelistAdapterBoat.MyViewHolder>() {
    /**
     * Null until showProgressDialog runs; each call replaces it with a new dialog.
     */
    var dialog: AlertDialog? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vehicle_boat, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // If make is "Sea", model "Ray" and type "Sport", this shows "Sea Ray Sport " with a
        // trailing space; a null field is printed as the text null.
        holder.txt_name?.text =
            mDataList[position].make.toString() + " " + mDataList[position].model + " " + mDataList[position].type + " "
        // A record with number "AB12" and 6 seats shows "AB12  6 seats available", with two spaces
        // after the number.
        holder.txt_register_no?.text =
            mDataList[position].register_number.toString() + "  " + mDataList[position].no_of_seats + " seats available"
        // Only the exact string "1" shows the marker; any other value hides it, and GONE also
        // frees its space in the row.
        if (mDataList.get(position).default_status.equals("1")) {
            holder.tvDefaultCar?.visibility = View.VISIBLE
        } else {
            holder.tvDefaultCar?.visibility = View.GONE
        }
        Glide.with(activity)
            .load(mDataList[position].image)
            .into(holder.img_vehicle!!)

        holder.tvEditVehicle?.setOnClickListener {
            val i = Intent(activity, AddBoatDetailsActivity::class.java)
            // The cast requires BoatListModel to implement Serializable, which lets the record
            // travel in the Intent.
            i.putExtra("vehicleData", mDataList.get(position) as Serializable)
            activity.startActivity(i)
        }

        holder.tvDeleteVehicle?.setOnClickListener {
            showAlert(mDataList.get(position).id.toString())
        }
    }

    /**
     * Views are looked up once per inflated row and reused on every bind; the nullable casts leave
     * a field null if its id is absent, and the ?. calls in onBindViewHolder then skip it.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var img_vehicle: ImageView? = null
        internal var txt_name: TextView? = null
        internal var txt_register_no: TextView? = null
        internal var tvEditVehicle: TextView? = null
        internal var tvDeleteVehicle: TextView? = null
        internal var tvDefaultCar: TextView? = null


        init {

            img_vehicle = itemView.findViewById<View>(R.id.img_vehicle) as ImageView?
            txt_name = itemView.findViewById<View>(R.id.txt_name) as TextView?
            txt_register_no = itemView.findViewById<View>(R.id.txt_register_no) as TextView?
            tvEditVehicle = itemView.findViewById<View>(R.id.tv_edit_vehicle) as TextView?
            tvDeleteVehicle = itemView.findViewById<View>(R.id.tv_delete_vehicle) as TextView?
            tvDefaultCar = itemView.findViewById<View>(R.id.tv_default_car_tick) as TextView?

        }
    }

    fun showProgressDialog() {
        val builder = AlertDialog.Builder(activity)
        // The dialog cannot be cancelled by back or an outside touch, so only dismissProgress
        // closes it.
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The transparent window background leaves only the layout's own content visible.
        dialog!!.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // The !! throws if showProgressDialog has not run first.
        dialog!!.dismiss()
    }

    // Asks for confirmation before passing the vehicle id on for deletion
    private fun showAlert(id: String) {
        // This uses the framework AlertDialog, not the appcompat one held in the dialog field.
        val builder = android.app.AlertDialog.Builder(activity)
        builder.setTitle("Delete")
        builder.setMessage("Are you sure you want to delete the vehicle?")
        builder.setPositiveButton("Yes") { dialogInterface, which ->

            simpleInterface.onClick(id)
        }
        builder.setNegativeButton("No") { dialogInterface, which ->
            dialogInterface.dismiss()
        }
        val alertDialog = builder.create()
        // getButton returns the buttons only after show(), so both text colours are set after this
        // call.
        alertDialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(activity.getResources().getColor(R.color.boat_blue_text))
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(activity.getResources().getColor(R.color.boat_blue_text))


    }
}
