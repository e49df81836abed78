/*
 * Shows each NoRequestAvailable entry in mDataList as a row of the offered_ride_list_adapter_row
 * layout in a RecyclerView. MyViewHolder finds the row's views once. onBindViewHolder fills in the
 * status label, locations, date, stop count and seat count for the item at the given position.
 * Tapping a row saves the item's rideId in shared preferences under offered_list_ride_id and then
 * starts a detail activity. transportationId chooses both which detail activity opens and the
 * colour of a full ride's seat label.
 */
package com.ixdator.triskel.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.OfferedRidesListModel.NoRequestAvailable
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat

/**
 * transportationId is shared by all rows and compared as a string. The click handler dereferences
 * it with !!, so it must be non-null by the time a row is tapped.
 */
class NoRequestAvailableRidesListAdapter(
        var mDataList: List<NoRequestAvailable>,
        var activity: FragmentActivity, var transportationId: String?) : RecyclerView.Adapter<NoRequestAvailableRidesListAdapter.MyViewHolder>() {
    /**
     * Every field is nullable and used with ?. in onBindViewHolder, so a view missing from the
     * layout is skipped rather than failing.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvOfferedRideDateTime: TextView? = null
        internal var tvOfferedRideStops: TextView? = null
        internal var tvOfferedRideSeatCount: TextView? = null
        internal var tvFromLocation: TextView? = null
        internal var tvToLocation: TextView? = null
        internal var tvRideExpired: TextView? = null

        init {
            tvOfferedRideDateTime = itemView.findViewById<View>(R.id.tv_offered_ride_date_time) as TextView?
            tvOfferedRideStops = itemView.findViewById<View>(R.id.tv_offered_ride_stops_count) as TextView?
            tvOfferedRideSeatCount = itemView.findViewById<View>(R.id.tv_offered_ride_seat_count) as TextView?
            tvFromLocation = itemView.findViewById<View>(R.id.tv_from_location) as TextView?
            tvToLocation = itemView.findViewById<View>(R.id.tv_to_location) as TextView?
            tvRideExpired = itemView.findViewById<View>(R.id.tv_ride_expired) as TextView?

        }
    }

    /**
     * One layout serves every row regardless of viewType. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.offered_ride_list_adapter_row, parent, false)


        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Holders are reused, so the status label is hidden explicitly in the default case. Otherwise
     * a recycled row could keep an earlier item's label.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Status 2, 3 and 4 each show their own label. Any other value hides the label.
        if(mDataList[position].status == 2){
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride expired"
        }
        else if(mDataList[position].status == 3){
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride cancelled"
        }
        else if(mDataList[position].status == 4){
            holder.tvRideExpired?.visibility = View.VISIBLE
            holder.tvRideExpired?.text = "Ride completed"
        }
        else{

            holder.tvRideExpired?.visibility = View.GONE
        }
        holder.tvFromLocation?.setText(mDataList[position].fromLocation)
        holder.tvToLocation?.setText(mDataList[position].toLocation)
        holder.tvOfferedRideDateTime?.setText(mDataList[position].dateTime)
        // The count is joined to a fixed suffix; for example, 3 becomes "3 stops".
        holder.tvOfferedRideStops?.setText(mDataList[position].stops.toString() + " stops")

        // 0 seats shows "Full", 1 uses the singular and any other count the plural; for example, 2
        // gives "2 seats available". The text colour is set in every branch so a recycled row
        // never keeps the previous colour.
        if(mDataList[position].seats == 0){
            holder.tvOfferedRideSeatCount?.setText("Full")

            // Only transportationId "2" uses the boat_blue_text colour resource. Every other value
            // gets the fixed hex colour.
            if(transportationId == "2"){
                holder.tvOfferedRideSeatCount?.setTextColor(ContextCompat.getColor(activity, R.color.boat_blue_text));
            }else{
                holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#3BD391"));
            }


        }else if(mDataList[position].seats == 1){
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"));
            holder.tvOfferedRideSeatCount?.setText(mDataList[position].seats.toString() + " seat available")
        }else{
            holder.tvOfferedRideSeatCount?.setTextColor(Color.parseColor("#808080"));
            holder.tvOfferedRideSeatCount?.setText(mDataList[position].seats.toString() + " seats available")
        }


        // A non-empty "1" opens OfferedRideDetailActivity, and any other non-empty value opens
        // OfferedRideDetailActivityBoat; both pass ride_status. An empty id opens
        // OfferedRideDetailActivity without that extra. In every branch, rideId is written to
        // shared preferences before startActivity is called.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {


                if(transportationId!!.length > 0){
                    if(transportationId == "1"){
                        commonFunction().PrintLog("Ride_id_row",mDataList[position].rideId.toString())
                        val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                        // status!! throws when status is null. Otherwise the status number is sent
                        // as the ride_status extra.
                        intent.putExtra("ride_status",mDataList[position]!!.status!!)
                        commonFunction().setSharedPreferences(activity, "offered_list_ride_id",mDataList[position].rideId.toString())
                        activity.startActivity(intent)
                    }else{
                        val intent = Intent(activity, OfferedRideDetailActivityBoat::class.java)
                        intent.putExtra("ride_status",mDataList[position]!!.status!!)
                        commonFunction().setSharedPreferences(activity, "offered_list_ride_id",mDataList[position].rideId.toString())
                        activity.startActivity(intent)
                    }
                }else{
                    val intent = Intent(activity, OfferedRideDetailActivity::class.java)
                    commonFunction().setSharedPreferences(activity, "offered_list_ride_id",mDataList[position].rideId.toString())
                    activity.startActivity(intent)
                }


            }
        })


    }
}
