package com.ixdator.triskel.Adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.triskel.ChattActivity
import com.ixdator.triskel.ModelClass.Messages.MessagesModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ChattActivityBoat

/**
 * Binds one row per entry of Data.data; transportationId picks the chat screen and badge style for
 * every row.
 */
class MessageAdapter(
    var activity: FragmentActivity, var Data: MessagesModel?,
    var transportationId: String?
) : RecyclerView.Adapter<MessageAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imv_profile_image: ImageView? = itemView.findViewById(R.id.imv_profile_image)
        internal var txt_name: TextView? = itemView.findViewById(R.id.txt_name)
        internal var txt_last_message: TextView? = itemView.findViewById(R.id.txt_last_message)
        internal var txt_unread_count: TextView? = itemView.findViewById(R.id.tv_unread_count)
        internal var lyt_message: LinearLayout? = itemView.findViewById(R.id.lyt_message)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Data and its data list must be non-null before the list is laid out, or this throws.
        return Data?.data?.size!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (holder.txt_name != null) {
            // A leading space pads the text; a null fromUser shows as the text "null".
            holder.txt_name?.text = " " + Data?.data?.get(position)?.fromUser.toString()
        }
        if (holder.txt_last_message != null) {
            holder.txt_last_message?.text = " " + Data?.data?.get(position)?.lastMessage.toString()
        }
        // Runs on every bind; only id "2" sets this badge background.
        if (transportationId.equals("2")) {
            holder.txt_unread_count!!.setBackgroundResource(R.drawable.round_textview_boat)
        }
        // unreadCount must be non-null; zero or negative hides the badge.
        if (Data?.data?.get(position)?.unreadCount!! > 0) {
            if (holder.txt_unread_count != null) {
                holder.txt_unread_count?.visibility = View.VISIBLE
            }
            if (holder.txt_unread_count != null) {
                holder.txt_unread_count?.text = Data?.data?.get(position)?.unreadCount.toString()
            }

        } else {
            if (holder.txt_unread_count != null) {
                holder.txt_unread_count?.visibility = View.GONE
            }
        }
        Glide.with(activity).load(Data?.data?.get(position)?.profileImage).apply(RequestOptions.circleCropTransform())
            .into(holder.imv_profile_image!!)

        // position is fixed at bind time; the click reads the list at that index.
        holder.lyt_message?.setOnClickListener {

            // Any id other than "1", including null, opens the boat chat; both screens get the
            // same three extras.
            if (transportationId.equals("1")) {
                val intent = Intent(activity, ChattActivity::class.java)
                intent.putExtra("Id", Data?.data?.get(position)?.user_id.toString())
                intent.putExtra("Name", Data?.data?.get(position)?.fromUser)
                intent.putExtra("image", Data?.data?.get(position)?.profileImage)
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, ChattActivityBoat::class.java)
                intent.putExtra("Id", Data?.data?.get(position)?.user_id.toString())
                intent.putExtra("Name", Data?.data?.get(position)?.fromUser)
                intent.putExtra("image", Data?.data?.get(position)?.profileImage)
                activity.startActivity(intent)
            }
        }
    }


}
