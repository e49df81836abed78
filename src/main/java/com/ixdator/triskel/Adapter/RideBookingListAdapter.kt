/*
 * Binds a list of RideBooking entries into rows that show the passenger's photo, name, time,
 * location, booked seats and a verification badge, plus accept and cancel controls that change
 * with each booking's status. The adapter is also its own network callback. An accept tap opens a
 * blocking progress dialog and sends one of two requests, tagged 100 or 101 depending on
 * checkFromData, and the three callback methods close that dialog and report the outcome. After a
 * successful reply the host is asked through offerdRideDetailsInterface to reload. When
 * card_status is "0" the host is asked to add a card instead. A cancel tap opens
 * RideCancelActivity with the booking's identifiers. The shared dialog field ties
 * showProgressDialog to the later dismissal, so each request is preceded by showProgressDialog.
 */
package com.ixdator.triskel.Adapter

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

class RideBookingListAdapter(
    var mDataList: List<RideBooking>,
    var offeredRideDetailActivity: Activity,
    var offerdRideDetailsInterface: OfferedRideDetailsInterface,
    var checkFromData: String?,
    var rideId: Int
) :
    RecyclerView.Adapter<RideBookingListAdapter.MyViewHolder>(), CallBackInterface {
    /**
     * Routes a reply by the tag given to callApi: 100 for the passenger status change and 101 for
     * executeOrder. Both branches parse the response's string form as JSON and test success before
     * card_status. For example, {"success":"0","card_status":"0"} calls addcard with no toast,
     * while success "1" shows the message and triggers a reload.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        // The dialog is closed before any parsing, so it closes for every result code, including
        // codes neither branch handles.
        dismissProgress()
        if (resultCode == 100) {
            var json = JSONObject(response.toString())
            if (json.getString("success").equals("1")) {
                commonFunction().toast(offeredRideDetailActivity, json.getString("message"))
                offerdRideDetailsInterface!!.offeredRideDetails(0)
            } else if (json.getString("card_status").equals("0")) {
                offerdRideDetailsInterface.addcard()
            } else {
                commonFunction().toast(offeredRideDetailActivity, json.getString("message"))
            }


        } else if (resultCode == 101) {
            var json = JSONObject(response.toString())
            if (json.getString("success").equals("1")) {
                commonFunction().toast(offeredRideDetailActivity, json.getString("message"))
                offerdRideDetailsInterface!!.offeredRideDetails(0)
            } else if (json.getString("card_status").equals("0")) {
                offerdRideDetailsInterface!!.addcard()
            } else {
                commonFunction().toast(offeredRideDetailActivity, json.getString("message"))
            }
        }

    }

    /**
     * Transport failures close the dialog and show the throwable's message, whichever request tag
     * is passed.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(offeredRideDetailActivity, error.message!!)
    }

    /**
     * Failures reported as plain text are handled the same way: the dialog is closed and the text
     * is shown.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(offeredRideDetailActivity, errormessage!!)
    }

    var acceptButtonStatus: Int = 0
    /**
     * Set by showProgressDialog and read by dismissProgress. Each new request replaces it, so only
     * the latest dialog can be dismissed.
     */
    var dialog: AlertDialog? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params resolve.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ride_booking_list_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList!!.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The image is loaded with a circle crop into the profile view; the path is passed to
        // Glide unchanged.
        val imgPath = mDataList?.get(position)?.profileImage
        Glide.with(offeredRideDetailActivity!!)
            .load(imgPath)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imvPassengerProfilePic!!)

        holder.tvPassengerName?.setText(mDataList!!.get(position)!!.passengerName)

        holder.tvBookingTIme?.setText(mDataList!!.get(position)!!.time)
        holder.tvDestinationPlace?.setText(mDataList!!.get(position)!!.location)

        // The badge appears only when yoti_verified is exactly 1; null or any other value hides
        // it. Every path sets visibility explicitly, because a recycled row keeps the previous
        // booking's state.
        val user_yoti_verified = mDataList?.get(position)?.yoti_verified
        if(user_yoti_verified != null)
        {
            if(user_yoti_verified == 1)
            {
                holder.imvYotiVerified?.visibility = View.VISIBLE
            }
            else
            {
                holder.imvYotiVerified?.visibility = View.GONE
            }
        }
        else
        {
            holder.imvYotiVerified?.visibility = View.GONE
        }

        // The seat line appears only for a positive count, e.g. 2 gives "Booked Seats : 2", while
        // 0 or a negative count hides it.
        if (mDataList!!.get(position)!!.noOfSeats > 0) {
            holder.tvBookedSeats?.visibility = View.VISIBLE
            holder.tvBookedSeats?.setText("Booked Seats : " + mDataList!!.get(position)!!.noOfSeats.toString())
        } else {
            holder.tvBookedSeats?.visibility = View.GONE
        }

        // Status 1 shows only the accept control, labelled "Accepted", and status 2 shows only the
        // cancel control, labelled "Rejected". Any other status shows both with the labels saved
        // from the layout, which restores text that an earlier booking in this row overwrote.
        if (mDataList!!.get(position)!!.status == 1) {
            holder.btnCancelRide?.visibility = View.GONE
            holder.btnAcceptRide?.visibility = View.VISIBLE
            holder.btnAcceptRide?.setText("Accepted")
        } else if (mDataList!!.get(position)!!.status == 2) {
            holder.btnAcceptRide?.visibility = View.GONE
            holder.btnCancelRide?.visibility = View.VISIBLE
            holder.btnCancelRide?.setText("Rejected")

        } else {
            holder.btnAcceptRide?.visibility = View.VISIBLE
            holder.btnCancelRide?.visibility = View.VISIBLE
            holder.btnAcceptRide?.setText(holder.acceptLabel)
            holder.btnCancelRide?.setText(holder.cancelLabel)
        }

        // A new listener replaces the old one on every bind, so each row acts on the booking at
        // the position it was last bound to.
        holder.btnCancelRide?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                println("ridecancelClick:" + rideId)
                // A tap on a rejected booking's "Rejected" label does nothing.
                if (mDataList!!.get(position)!!.status == 2) {
                } else {

                    // "my_ride_request" selects the passenger-side cancel, which also sends
                    // ride_id. Any other value, including null, selects the driver-side cancel
                    // without ride_id.
                    if (checkFromData.equals("my_ride_request")) {
                        val intent =
                            Intent(offeredRideDetailActivity, RideCancelActivity::class.java)
                        intent.putExtra("statuscheck", "my_ride_requestCancel")
                        intent.putExtra("booki_id", mDataList!!.get(position)!!.bookId.toString())
                        intent.putExtra("table_status", mDataList!!.get(position)!!.table_status)
                        intent.putExtra("ride_id", rideId.toString())
                        offeredRideDetailActivity!!.startActivity(intent)


                    } else {
                        val intent =
                            Intent(offeredRideDetailActivity, RideCancelActivity::class.java)
                        intent.putExtra("statuscheck", "DriverCancelBooking")
                        intent.putExtra("booki_id", mDataList!!.get(position)!!.bookId.toString())
                        intent.putExtra("table_status", mDataList!!.get(position)!!.table_status)
                        offeredRideDetailActivity!!.startActivity(intent)

                    }

                }
            }
        })

        holder.btnAcceptRide?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Accept is gated on the button's current text, not on status. A row bound with
                // status 1 reads "Accepted", so its taps are ignored.
                if (!holder.btnAcceptRide?.text?.equals("Accepted")!!) {
                    // The passenger path sends the booking id, rideId, 0 and 1 to
                    // change_request_status_by_passenger, tagged 100 so handleResponse takes its
                    // first branch.
                    if (checkFromData.equals("my_ride_request")) {
                        showProgressDialog()
                        ApiCall.getInstance(
                            this@RideBookingListAdapter,
                            offeredRideDetailActivity!!
                        )
                            .callApi(
                                ApiCall.initApiCall(ApiCall.BaseUrl)
                                    .change_request_status_by_passenger(
                                        mDataList!!.get(position)!!.bookId!!,
                                        rideId,
                                        0,
                                        1
                                    ), 100
                            )
                    } else {
                        // The other path sends the booking id, 1 and table_status as text to
                        // executeOrder, tagged 101, after logging the two values it sends.
                        Log.e("paramdata1", mDataList!!.get(position)!!.bookId.toString())
                        Log.e("paramdata4", mDataList!!.get(position)!!.table_status.toString())
                        showProgressDialog()
                        ApiCall.getInstance(
                            this@RideBookingListAdapter,
                            offeredRideDetailActivity!!
                        )
                            .callApi(
                                ApiCall.initApiCall(ApiCall.BaseUrl)
                                    .executeOrder(
                                        mDataList!!.get(position)!!.bookId!!,
                                        1,
                                        mDataList!!.get(position)!!.table_status.toString()
                                    ),
                                101
                            )
                    }
                }
            }
        })


    }

    /**
     * Builds a fresh dialog on each call and stores it in dialog for the response callbacks to
     * dismiss.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(offeredRideDetailActivity!!)
        builder.setCancelable(false) // user has to wait for the request to finish
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The window background is made transparent so only the progress layout's own content is
        // visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Dismisses the dialog most recently created by showProgressDialog, so it relies on that call
     * having happened first.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only writes to them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imvPassengerProfilePic: ImageView? = null
        internal var tvPassengerName: TextView? = null
        internal var tvBookingTIme: TextView? = null
        internal var tvDestinationPlace: TextView? = null
        internal var tvBookedSeats: TextView? = null
        internal var btnCancelRide: TextView? = null
        internal var btnAcceptRide: TextView? = null
        internal var imvYotiVerified: ImageView? = null
        internal var acceptLabel: CharSequence? = null
        internal var cancelLabel: CharSequence? = null

        init {
            imvPassengerProfilePic = itemView.findViewById(R.id.imv_passenger_profile_image)
            tvPassengerName = itemView.findViewById(R.id.tv_passenger_name)
            tvBookingTIme = itemView.findViewById(R.id.tv_booked_time)
            tvDestinationPlace = itemView.findViewById(R.id.tv_location)
            tvBookedSeats = itemView.findViewById(R.id.tv_booked_seats)
            // The cancel control is held as a TextView, looked up under the id imv_request_cancel.
            btnCancelRide = itemView.findViewById(R.id.imv_request_cancel)
            btnAcceptRide = itemView.findViewById(R.id.btn_ride_accept)
            imvYotiVerified = itemView.findViewById(R.id.imv_yoti_verified)
            // The layout's own labels are captured before any bind changes the text, so rows whose
            // status is neither 1 nor 2 can restore them.
            acceptLabel = btnAcceptRide?.text
            cancelLabel = btnCancelRide?.text
        }
    }
}
