/*
 * Binds each MyRequestModel in mDataList to one row of the my_request_list_adapter_row layout
 * inside a RecyclerView. MyViewHolder looks up the row's views once, when the row is created.
 * onBindViewHolder then fills those views from the item at the given position and attaches click
 * listeners. Clicks are not handled here: they are passed to the supplied RequestRidesInterface
 * along with the item's id. The cancelButtonStatus flag applies to every row and decides two
 * things: whether the cancel button shows, and which navigation callback a row tap uses.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.RequestRidesInterface
import com.ixdator.triskel.ModelClass.MyRequestModel
import com.ixdator.triskel.R

/**
 * The adapter stores a reference to mDataList, not a copy. getItemCount, every bind and every
 * click read it by index.
 */
class MyRequestRideslistAdapter(
        var mDataList: List<MyRequestModel>,
        var activity: FragmentActivity,
        var cancelButtonStatus : Boolean,
        var requestRidesInterface: RequestRidesInterface) : RecyclerView.Adapter<MyRequestRideslistAdapter.MyViewHolder>() {
    /**
     * Holds the views of one row, resolved once in init so that rebinding a recycled row reuses
     * them. Most binds null-check these fields. tvName, imvProfileImage, tvCancel and tvAccept are
     * used with !!, so they must exist in the row layout.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvName: TextView?
        internal var imvProfileImage: ImageView?
        internal var imvRequestDetail: ImageView?
        internal var tvFromLocation: TextView? = null
        internal var tvPassengerCount: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvDate: TextView? = null
        internal var tvTime: TextView? = null
        internal var tvCancel: TextView?
        internal var tvAccept: TextView?
        internal var ratingBar: RatingBar?
        internal var imvYotiVerified: ImageView? = null

        init {
            tvName = itemView.findViewById<View>(R.id.txt_name_request) as TextView?
            imvProfileImage = itemView.findViewById<View>(R.id.imv_rider_profile_image_request) as ImageView?
            imvRequestDetail = itemView.findViewById<View>(R.id.imv_request_details) as ImageView?
            tvFromLocation = itemView.findViewById<View>(R.id.tv_from_location_request) as TextView?
            tvPassengerCount = itemView.findViewById<View>(R.id.tv_myrequest_passenger_count) as TextView?
            tvToLocation = itemView.findViewById<View>(R.id.tv_to_location_request) as TextView?
            tvDate = itemView.findViewById<View>(R.id.tv_ride_date_request) as TextView?
            tvTime = itemView.findViewById<View>(R.id.tv_pickup_time_request) as TextView?
            tvCancel = itemView.findViewById<View>(R.id.tv_rider_cancel_request) as TextView?
            tvAccept = itemView.findViewById<View>(R.id.tv_rider_accept_request) as TextView?
            ratingBar = itemView.findViewById<View>(R.id.rb_rider_rating_bar_request) as RatingBar
            imvYotiVerified = itemView.findViewById<View>(R.id.imv_yoti_verified) as ImageView?
        }
    }

    /**
     * Every row uses the same layout whatever viewType is. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_request_list_adapter_row, parent, false)


        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Runs for new and recycled holders alike. Each view that varies per item is set on every
     * call, in both the shown and hidden branches, so a reused row never keeps the previous item's
     * state.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvName!!.text = mDataList[position].name

        val driverImage : String? = mDataList[position].driver_image

        // Glide loads driver_image asynchronously, ties the request to activity's lifecycle and
        // crops the picture to a circle.
        Glide.with(activity)
                .load(driverImage)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imvProfileImage!!)

        if(holder.tvFromLocation != null){
            holder.tvFromLocation!!.text = " " + mDataList[position].from
        }

        if(holder.tvPassengerCount != null){
            // no_of_seats is turned into text with toString. Passing an Int straight to setText
            // would be read as a string resource id.
            val passengerCount = mDataList[position].no_of_seats
            holder.tvPassengerCount!!.text = passengerCount.toString()
        }


        if(holder.tvToLocation != null){
            holder.tvToLocation!!.text = " " + mDataList[position].to
        }

        if(holder.tvDate != null){
            holder.tvDate!!.text = mDataList[position].date
        }
        if(holder.tvTime != null){
            holder.tvTime!!.text = " Pick up at:" + mDataList[position].pickup_time
        }

        if(holder.ratingBar != null){
            // RatingBar.rating takes a Float, so user_rating is converted; for example, 4 becomes
            // 4.0f.
            holder.ratingBar!!.rating = mDataList[position].user_rating.toFloat()
        }

        // Only a yoti_verified value of exactly 1 shows the badge. Any other value hides it with
        // GONE, which also removes the space it takes in the layout.
        if(mDataList[position].yoti_verified == 1){
            if(holder.imvYotiVerified != null){
                holder.imvYotiVerified!!.visibility = View.VISIBLE
            }
        }else{
            if(holder.imvYotiVerified != null){
                holder.imvYotiVerified!!.visibility = View.GONE
            }
        }

        // Accept stays GONE whatever the flag is. Only the cancel button follows
        // cancelButtonStatus.
        if(!cancelButtonStatus) {
            holder.tvCancel!!.visibility = View.GONE
            holder.tvAccept!!.visibility = View.GONE
        }
        else{
            holder.tvCancel!!.visibility = View.VISIBLE
            holder.tvAccept!!.visibility = View.GONE
        }

        // Listeners are replaced on every bind and capture this bind's position, so each callback
        // gets the id and model of the item bound here.
        holder.tvAccept!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestRidesInterface.acceptRequest(mDataList[position].id,mDataList[position])
            }

        })

        holder.tvCancel!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestRidesInterface.cancelRequest(mDataList[position].id)
            }
        })

        // With cancelButtonStatus false, a tap calls otherRequestNavigation. With it true, the
        // item's id is first saved in shared preferences under offered_list_ride_id, and only then
        // is myRequestNaviagation called.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(!cancelButtonStatus){
                    requestRidesInterface.otherRequestNavigation(mDataList[position].id)
                }else{
                    commonFunction().setSharedPreferences(activity!!, "offered_list_ride_id",mDataList[position].id.toString())
                    requestRidesInterface.myRequestNaviagation(mDataList[position].id)
                }
            }

        })



    }
}
