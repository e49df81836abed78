/*
 * Shows one row per passenger with a circle-cropped profile image, name, eco points and a rating
 * bar, and sends each rating change to the server. The adapter is also the callback for those
 * requests, so server replies and errors come back to handleResponse, handleError and
 * ErrorMessage, which show them as toasts on the hosting activity. The ride id and transportation
 * type id given to the constructor are the same for every row's request.
 */
package com.ixdator.triskel.boat.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.PassengersRatingListModel.ListUser
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.RatePassengersActivityBoat
import org.json.JSONObject

class RatePassengersAdapterBoat(
    var mDataList: List<ListUser>,
    var ratePassengersActivity: RatePassengersActivityBoat,
    var rideId: Int,
    var trasnportationTypeId: Int
) :
    RecyclerView.Adapter<RatePassengersAdapterBoat.MyViewHolder>(), CallBackInterface {
    /**
     * Expects a JSON text reply; getInt and getString throw if "success" or "message" is missing.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        val jsnobj = JSONObject(response.toString())
        // Both branches show the server's "message" text, so the user sees the same kind of toast
        // whether the rating was accepted or not.
        if (jsnobj.getInt("success") == 1) {
            commonFunction().toast(ratePassengersActivity, jsnobj.getString("message"))
        } else {
            commonFunction().toast(ratePassengersActivity, jsnobj.getString("message"))
        }

    }

    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(ratePassengersActivity, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(ratePassengersActivity, errormessage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rate_passenger_adapter_row_boat, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The list item is read again by the same position inside the listener, so each request
     * carries the userId of the row's position when it was bound.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var pImage = mDataList.get(position).profileImage
        Glide.with(ratePassengersActivity).load(pImage).apply(RequestOptions.circleCropTransform())
            .into(holder.imvPassengerProfileImage!!)
        holder.tvPassengerName?.text = mDataList.get(position).name
        holder.tvPassengerEcoPoints?.text =
            mDataList.get(position).ecoPoints.toInt().toString() + " Points"
        // Clearing the listener first means that setting the stored rating on a recycled row does
        // not trigger the previous row's listener and send a rating request.
        holder.ratingBar?.onRatingBarChangeListener = null
        // The stored rating is cut to a whole number before it is shown, so the bar starts on a
        // whole star.
        holder.ratingBar?.rating = mDataList.get(position).rating.toInt().toFloat()
        holder.ratingBar?.onRatingBarChangeListener =
            object : RatingBar.OnRatingBarChangeListener {
                // Runs on every rating change, whether or not fromUser is true, and each change
                // sends one request with request code 100.
                override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                    // Fractional stars are dropped, so 3.5 on the bar is sent as 3.
                    val rbvalue = ratingBar.rating.toInt()
                    commonFunction().PrintLog("rbvalue", rbvalue.toString())
                    // Send the new rating for this passenger on the current ride
                    ApiCall.getInstance(this@RatePassengersAdapterBoat, ratePassengersActivity)
                        .callApi(
                            ApiCall.initApiCall(ApiCall.BaseUrl).add_rating(
                                trasnportationTypeId,
                                rideId,
                                mDataList.get(position).userId,
                                rbvalue,
                                "",
                                1
                            ), 100
                        )
                }
            }
    }

    /**
     * Each view is looked up once when the row is inflated and is then reused across binds.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imvPassengerProfileImage: ImageView? =
            itemView.findViewById(R.id.imv_passenger_profile_image_rating)
        internal var tvPassengerName: TextView? = itemView.findViewById(R.id.tv_rating_passenger_name)
        internal var tvPassengerEcoPoints: TextView? = itemView.findViewById(R.id.tv_passenger_eco_points)
        internal var ratingBar: RatingBar? = itemView.findViewById(R.id.rb_passenger_rating_bar) as RatingBar

        /**
         * Replaces the bar's layout params with WRAP_CONTENT in both directions, so the bar takes
         * only the size of its own stars.
         */
        init {
            ratingBar!!.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        }
    }

    private fun showAlert(msg: String) {
        val dialogBuilder = AlertDialog.Builder(ratePassengersActivity)
        dialogBuilder.setTitle("Ride")
        dialogBuilder.setMessage(msg)
        dialogBuilder.setPositiveButton("Ok",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                }
            })

        val alert = dialogBuilder.create()
        alert.show()
    }
}
