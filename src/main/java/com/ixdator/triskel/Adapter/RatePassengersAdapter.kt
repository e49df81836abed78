/*
 * Shows the passengers of one ride, each row with a photo, a name, eco points and a rating bar.
 * When a bar's rating changes, the adapter sends that passenger's rating through ApiCall with
 * request code 100. It passes itself as the CallBackInterface, so the outcome comes back to
 * handleResponse, handleError or ErrorMessage, each of which shows a toast. rideId and
 * trasnportationTypeId are fixed for the adapter's lifetime and sent with every rating.
 */
package com.ixdator.triskel.Adapter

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
import com.ixdator.triskel.RatePassengersActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter implements CallBackInterface so that the results of the rating requests it starts
 * are delivered back to it.
 */
class RatePassengersAdapter(
    var mDataList: List<ListUser>,
    var ratePassengersActivity: RatePassengersActivity,
    var rideId: Int, var trasnportationTypeId: Int
) :
    RecyclerView.Adapter<RatePassengersAdapter.MyViewHolder>(), CallBackInterface
{


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imvPassengerProfileImage: ImageView? = null
        internal var tvPassengerName: TextView? = null
        internal var tvPassengerEcoPoints: TextView? = null
        internal var ratingBar: RatingBar? = null

        init {
            // The row layout must contain rb_passenger_rating_bar, because the cast to a non-null
            // RatingBar fails on null.
            imvPassengerProfileImage = itemView.findViewById<View>(R.id.imv_passenger_profile_image_rating) as ImageView?
            tvPassengerName = itemView.findViewById<View>(R.id.tv_rating_passenger_name) as TextView?
            tvPassengerEcoPoints = itemView.findViewById<View>(R.id.tv_passenger_eco_points) as TextView?
            ratingBar = itemView.findViewById<View>(R.id.rb_passenger_rating_bar) as RatingBar
            ratingBar!!.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.rate_passenger_adapter_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val profileImage = mDataList[position].profileImage
        // Glide loads the profile image cropped to a circle, with requests tied to the activity.
        // The image view must exist because of the !!.
        Glide.with(ratePassengersActivity).load(profileImage).apply(RequestOptions.circleCropTransform()).into(
            holder
                .imvPassengerProfileImage!!
        )
        if (holder.tvPassengerName != null) {
            holder.tvPassengerName!!.text = mDataList[position].name
        }
        if (holder.tvPassengerEcoPoints != null) {
            // ecoPoints is converted with toInt before " Points" is appended. For example, a value
            // that converts to 12 shows "12 Points".
            holder.tvPassengerEcoPoints!!.text = mDataList[position].ecoPoints.toInt().toString()+" Points"
        }
        // Detach the listener of a recycled holder so setting the rating does not rate another passenger
        holder.ratingBar?.onRatingBarChangeListener = null
        if (holder.ratingBar != null) {
            // The toInt then toFloat conversion shows only whole stars.
            holder.ratingBar!!.rating = mDataList[position].rating.toInt().toFloat()
        }
        // Sends the chosen rating for this passenger
        holder.ratingBar?.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            // The value is read from the bar and truncated to an Int, so 4.5 stars sends 4. The
            // request carries the transport type, the ride, the passenger at the captured
            // position, the value, an empty string and 1.
            override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                val rbvalue = ratingBar.rating.toInt()
                commonFunction().PrintLog("rbvalue", rbvalue.toString() + "")
                ApiCall.getInstance(this@RatePassengersAdapter, ratePassengersActivity).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl)
                        .add_rating(trasnportationTypeId,rideId,mDataList[position].userId,rbvalue,"",1), 100
                )
            }
        }

    }


    // Builds a dialog titled "Ride" whose only button, Ok, dismisses it.
    private fun showAlert(msg:String) {
        val builder = AlertDialog.Builder(ratePassengersActivity)
        builder.setTitle("Ride")
        builder.setMessage(msg)
        builder.setPositiveButton(
            "Ok",
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.dismiss() })
        val alertDialog = builder.create()
        alertDialog.show()
    }

    // The response text is parsed as JSON, and both branches toast its "message" field. A body
    // without "success" or "message" throws a JSONException. resultCode is not used.
    @Throws(JSONException::class)
    override fun <T> handleResponse(response: T, resultCode: Int) {
        val jsonObject = JSONObject(response.toString())
        if (jsonObject.getInt("success") == 1) {
            commonFunction().toast(ratePassengersActivity,jsonObject.getString("message"))

        } else {

            commonFunction().toast(ratePassengersActivity,jsonObject.getString("message"))
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {

        // The !! throws if the Throwable has no message.
        commonFunction().toast(ratePassengersActivity,error.message!!)


    }

    override fun ErrorMessage(errormessage: kotlin.String) {
        commonFunction().toast(ratePassengersActivity,errormessage)
    }

}
