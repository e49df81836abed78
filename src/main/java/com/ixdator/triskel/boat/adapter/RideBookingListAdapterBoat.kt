/*
 * Shows a passenger's bookings for a ride in a RecyclerView and lets the driver accept or cancel
 * each one. A cancel tap opens RideCancelActivity with the booking's extras. An accept tap shows a
 * blocking progress dialog and sends one of two API requests, tagged 100 or 101, with this adapter
 * as the callback. handleResponse, handleError and ErrorMessage close that dialog, then show a
 * toast, ask the host interface to reload, or call addcard. Because the dialog field links
 * showProgressDialog to dismissProgress, a dialog must have been shown before any reply arrives.
 */
package com.ixdator.triskel.boat.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.OfferedRideDetailsInterface
import com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel.RideBooking
import com.ixdator.triskel.R
import com.ixdator.triskel.RideCancelActivity

import org.json.JSONObject

/**
 * Rows read mDataList by position, both when bound and when a button is tapped. checkFromData is
 * compared case-sensitively with "my_ride_request", and a null value takes the other branch.
 * rideId goes with passenger requests and with the cancel intent in that mode.
 */
class RideBookingListAdapterBoat(var mDataList: List<RideBooking>, var offeredRideDetailActivity: Activity,var offerdRideDetailsInterface: OfferedRideDetailsInterface,var checkFromData: String?,var rideId:Int) :RecyclerView.Adapter<RideBookingListAdapterBoat.MyViewHolder>(), CallBackInterface {
    /**
     * This field is null until the first accept tap. It is replaced by each showProgressDialog
     * call and used by dismissProgress.
     */
    var dialog: AlertDialog? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        internal var imvPassengerProfilePic: ImageView? = itemView.findViewById(R.id.imv_passenger_profile_image)
        internal var tvPassengerName: TextView? = itemView.findViewById(R.id.tv_passenger_name)
        internal var tvBookingTIme: TextView? = itemView.findViewById(R.id.tv_booked_time)
        internal var tvDestinationPlace: TextView? = itemView.findViewById(R.id.tv_location)
        internal var tvBookedSeats :TextView? = itemView.findViewById(R.id.tv_booked_seats)
        internal var btnCancelRide: TextView? = itemView.findViewById(R.id.imv_request_cancel)
        internal var btnAcceptRide: TextView? = itemView.findViewById(R.id.btn_ride_accept)
        /**
         * The inflated text and visibility of both buttons are captured here so onBindViewHolder
         * can reset a recycled row. Without this, a row once bound with status 1 or 2 would keep
         * "Accepted" or a hidden button when it is reused for another booking.
         */
        internal val acceptDefaultText: CharSequence? = btnAcceptRide?.text
        internal val acceptDefaultVisibility: Int = btnAcceptRide?.visibility ?: View.VISIBLE
        internal val cancelDefaultText: CharSequence? = btnCancelRide?.text
        internal val cancelDefaultVisibility: Int = btnCancelRide?.visibility ?: View.VISIBLE

    }
    /**
     * The dialog is dismissed before the reply is parsed. Code 100 comes from the passenger status
     * request and 101 from executeOrder. Any other code only dismisses the dialog. A success calls
     * offeredRideDetails(0) so the host can refresh.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (resultCode==100){
            // The body must be JSON text holding "success" and, when that is not "1",
            // "card_status". org.json's getString throws JSONException for an absent key.
            val jsonObject=JSONObject(response.toString())
            if (jsonObject.getString("success").equals("1")){
                commonFunction().toast(offeredRideDetailActivity,jsonObject.getString("message"))
                offerdRideDetailsInterface.offeredRideDetails(0)

            }else{
                // Here card_status "0" calls addcard instead of showing the server message.
                if (jsonObject.getString("card_status").equals("0")){
                    offerdRideDetailsInterface.addcard()
                }
                else{
                    commonFunction().toast(offeredRideDetailActivity,jsonObject.getString("message"))

                }
            }
        }else if (resultCode==101){
            val jsonObject=JSONObject(response.toString())
            if (jsonObject.getString("success").equals("1")){
                commonFunction().toast(offeredRideDetailActivity,jsonObject.getString("message"))
                offerdRideDetailsInterface.offeredRideDetails(0)

            }else{
                // For 101 a reply that is not a success with card_status "0" goes to addcard.
                if (jsonObject.getString("card_status").equals("0")){
                    offerdRideDetailsInterface.addcard()
                }
                else{
                    commonFunction().toast(offeredRideDetailActivity,jsonObject.getString("message"))
                }
            }

        }
    }

    /**
     * Both failure paths close the progress dialog before showing the toast, so the screen is not
     * left blocked.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(offeredRideDetailActivity,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(offeredRideDetailActivity,errormessage)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.ride_booking_list_adapter_row_boat, parent, false
        )
        return MyViewHolder(itemView)    }

    override fun getItemCount(): Int {
        return mDataList.size
    }
    var acceptButtonStatus: Int = 0
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        val profileImage = mDataList[position].profileImage
        // Glide is tied to the activity and crops the picture to a circle. The ImageView is
        // dereferenced with !!, so the row layout must contain that id.
        Glide.with(offeredRideDetailActivity).load(profileImage).apply(RequestOptions.circleCropTransform()).into(holder.imvPassengerProfilePic!!)
        holder.tvPassengerName?.text = mDataList[position].passengerName
        holder.tvBookingTIme?.text = mDataList[position].time
        holder.tvDestinationPlace?.text = mDataList[position].location
        // For example, noOfSeats 3 gives "Booked Seats : 3". A value of 0 or less hides the label
        // entirely.
        if (mDataList[position].noOfSeats>0){
            holder.tvBookedSeats?.visibility= View.VISIBLE
            holder.tvBookedSeats?.text = "Booked Seats : "+mDataList[position].noOfSeats.toString()
        }else{
            holder.tvBookedSeats?.visibility= View.GONE
        }
        // Status 1 hides cancel and labels accept; status 2 hides accept and labels cancel; null
        // or other values keep both buttons as the layout defines them.
        holder.btnCancelRide?.visibility = holder.cancelDefaultVisibility
        holder.btnCancelRide?.text = holder.cancelDefaultText
        holder.btnAcceptRide?.visibility = holder.acceptDefaultVisibility
        holder.btnAcceptRide?.text = holder.acceptDefaultText
        if(mDataList[position].status != null && mDataList[position].status!! == 1){
            holder.btnCancelRide?.visibility=View.GONE
            holder.btnAcceptRide?.text = "Accepted"
        } else if(mDataList[position].status != null && mDataList[position].status!! == 2){
            holder.btnAcceptRide?.visibility=View.GONE
            holder.btnCancelRide?.text = "Rejected"
        }
        // Taps do nothing for status 2. Otherwise "my_ride_request" mode sends the
        // "my_ride_requestCancel_boat_driver" mode plus ride_id, and any other mode sends
        // "DriverCancel_boat" without a ride id. bookId must be non-null.
        holder.btnCancelRide?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                println("ridecancelClick:"+rideId)
                if (!(mDataList[position].status != null && mDataList[position].status!! == 2)) {

                    if (checkFromData.equals("my_ride_request", false)) {
                        val intent = Intent(offeredRideDetailActivity, RideCancelActivity::class.java)
                        intent.putExtra("statuscheck", "my_ride_requestCancel_boat_driver")
                        intent.putExtra("booki_id", mDataList[position].bookId!!.toString())
                        intent.putExtra("table_status", mDataList[position].table_status)
                        intent.putExtra("ride_id", rideId.toString())
                        offeredRideDetailActivity.startActivity(intent)
                    } else {
                        val intent = Intent(offeredRideDetailActivity, RideCancelActivity::class.java)
                        intent.putExtra("statuscheck", "DriverCancel_boat")
                        intent.putExtra("booki_id", mDataList[position].bookId!!.toString())
                        intent.putExtra("table_status", mDataList[position].table_status)
                        offeredRideDetailActivity.startActivity(intent)
                    }
                }
            }

        })
        // The guard compares the button's current text, so a row labelled "Accepted" at bind
        // ignores taps. "my_ride_request" mode calls change_request_status_by_passenger with
        // bookId and rideId under code 100. Other modes call executeOrder with bookId and
        // table_status as a string under code 101. Either way, the result arrives in
        // handleResponse.
        holder.btnAcceptRide?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!holder.btnAcceptRide?.text?.equals("Accepted")!!) {
                    if (checkFromData.equals("my_ride_request", false)) {
                        showProgressDialog()
                        ApiCall.getInstance(this@RideBookingListAdapterBoat, offeredRideDetailActivity)
                            .callApi(
                                ApiCall.initApiCall(ApiCall.BaseUrl).change_request_status_by_passenger(
                                    mDataList[position].bookId!!, rideId, 0, 1
                                ), 100
                            )
                    } else {
                        Log.e("paramdata1", mDataList[position].bookId!!.toString())
                        Log.e("paramdata4", mDataList[position].table_status.toString())
                        showProgressDialog()
                        ApiCall.getInstance(this@RideBookingListAdapterBoat, offeredRideDetailActivity)
                            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).executeOrder(mDataList[position].bookId!!, 1, mDataList[position].table_status.toString()), 101)
                    }
                }
            }
        })
        }
    /**
     * The dialog is not cancelable, so it stays until a callback dismisses it. The transparent
     * window background leaves only the custom layout visible.
     */
    fun showProgressDialog() {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(offeredRideDetailActivity)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.progres_dialog_layout_boat)

        dialog = dialogBuilder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
