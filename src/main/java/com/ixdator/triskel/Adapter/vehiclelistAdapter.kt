/*
 * Shows the user's vehicles as RecyclerView rows, each with an image, a name line, the register
 * number with seats left, a default-vehicle marker, and edit and delete actions. Edit opens
 * AddCarDetailsActivity with the row's vehicle as the Serializable extra "vehicleData". Delete
 * asks for confirmation and then passes the vehicle id to simpleInterface.onClick, leaving the
 * removal to that callback. A separate pair of methods shows and hides a progress dialog, and
 * showProgressDialog must run before dismissProgress.
 */
package com.ixdator.triskel.Adapter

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
import com.ixdator.triskel.AddCarDetailsActivity
import com.ixdator.triskel.Interfaces.simpleInterface
import com.ixdator.triskel.ModelClass.user_profile_Details.UserVehicleDetail
import com.ixdator.triskel.R
import java.io.Serializable

class vehiclelistAdapter(
    var mDataList: List<UserVehicleDetail>,
    var activity: FragmentActivity,
    var simpleInterface: simpleInterface
) :
    RecyclerView.Adapter<vehiclelistAdapter.MyViewHolder>() {
    /**
     * Stays null until showProgressDialog runs, so calling dismissProgress first throws; each new
     * progress dialog replaces the reference to the previous one.
     */
    var dialog: AlertDialog? = null

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once per holder; an id missing from the layout gives null, which
         * the safe calls in onBindViewHolder skip, except img_vehicle, which is forced with !!.
         */
        internal var img_vehicle: ImageView? = itemView.findViewById<View>(R.id.img_vehicle) as ImageView?
        internal var txt_name: TextView? = itemView.findViewById<View>(R.id.txt_name) as TextView?
        internal var txt_register_no: TextView? = itemView.findViewById<View>(R.id.txt_register_no) as TextView?
        internal var tvEditVehicle: TextView? = itemView.findViewById<View>(R.id.tv_edit_vehicle) as TextView?
        internal var tvDeleteVehicle: TextView? = itemView.findViewById<View>(R.id.tv_delete_vehicle) as TextView?
        internal var tvDefaultCar: TextView? = itemView.findViewById<View>(R.id.tv_default_car_tick) as TextView?


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vehicle, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txt_name?.text = mDataList[position].make + " " + mDataList[position].model + " " + mDataList[position].vehicleType + " - " + mDataList[position].vehicleColor

        // Exactly 1 gives "1 seat left"; any other count, such as 0 or 3, gives "seats", for
        // example "3 seats left".
        if (mDataList[position].no_of_seats == 1) {
            holder.txt_register_no?.text = mDataList[position].registerNumber + " - " + mDataList[position].no_of_seats + " seat left"
        }else{
            holder.txt_register_no?.text = mDataList[position].registerNumber + " - " + mDataList[position].no_of_seats + " seats left"
        }

        // Any defaultStatus other than the string "1", null included, hides the marker; setting
        // visibility in both branches stops a recycled row from keeping the previous vehicle's
        // marker.
        if(mDataList[position].defaultStatus == "1"){
            holder.tvDefaultCar?.visibility = View.VISIBLE
        }else{
            holder.tvDefaultCar?.visibility = View.GONE
        }

        Glide.with(activity).load(mDataList[position].image).into(holder.img_vehicle!!)

        // The listeners read mDataList at the position captured when the row was bound, not at the
        // moment of the click.
        holder.tvEditVehicle?.setOnClickListener {
            activity.startActivity(
                Intent(activity, AddCarDetailsActivity::class.java)
                .putExtra("vehicleData",mDataList[position] as Serializable)
            )
        }

        holder.tvDeleteVehicle?.setOnClickListener {
            showAlert(mDataList[position].id)


        }


    }

    fun showProgressDialog(){
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The transparent background leaves only the custom layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress(){
        dialog!!.dismiss()
    }

    private fun showAlert(id: String) {
        val alert = android.app.AlertDialog.Builder(activity)
        alert.setTitle("Delete")
        alert.setMessage("Are you sure you want to delete the vehicle?")
        alert.setPositiveButton("Yes") { dialog, which ->
            simpleInterface.onClick(id)
        }
        alert.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()

        }

        val dialog = alert.create()
        dialog.show()

        // getButton returns null until the dialog is shown, so the button colours are set after
        // show().
        val btn_negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        btn_negative?.setTextColor(activity.resources.getColor(R.color.green))
        val btn_positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        btn_positive?.setTextColor(activity.resources.getColor(R.color.green))

    }



}
