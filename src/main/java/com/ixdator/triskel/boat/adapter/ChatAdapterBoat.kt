/*
 * Shows the messages of one conversation as chat bubbles. For each message, onBindViewHolder
 * compares the saved user_id with the sender id. On a match the row shows the sent layout;
 * otherwise it shows the received layout with the other side's picture.
 */
package com.ixdator.triskel.boat.adapter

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
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.messagethread.Conversation
import com.ixdator.triskel.R

/**
 * contactList supplies the messages, and image is one picture URL used on every received row.
 */
class ChatAdapterBoat(var activity: FragmentActivity,
                  var contactList: Conversation?,
                  var image: String?) :
RecyclerView.Adapter<ChatAdapterBoat.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each row holds both a send and a receive layout, and binding shows exactly one of them.
         */
        internal var txt_send: TextView?=itemView.findViewById(R.id.txt_send)
        internal var txt_recive: TextView?=itemView.findViewById(R.id.txt_recive)
        internal var lyt_send: LinearLayout?=itemView.findViewById(R.id.lyt_send)
        internal var lyt_recive: LinearLayout?=itemView.findViewById(R.id.lyt_recive)
        internal var img_profile_image: ImageView?=itemView.findViewById(R.id.img_profile_image)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatAdapterBoat.MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chatt_boat, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The row count is the size of the conversation's data list.
        return contactList?.data?.size!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // user_id is read from shared preferences on every bind.
        val sharedPreferences: String? =
            commonFunction().getSharedPreferences(activity, "user_id")
        // senderId is turned into a string so it can be compared with the stored id; for example,
        // sender 42 matches a stored "42".
        val ss = sharedPreferences?.equals(contactList?.data?.get(position)?.senderId.toString())
        if(ss!!)
            {
                holder.txt_send?.text = contactList?.data?.get(position)?.description
                holder.lyt_send?.visibility = View.VISIBLE
                holder.lyt_recive?.visibility = View.GONE
            }

        else{
            holder.txt_recive?.text = contactList?.data?.get(position)?.description

            holder.lyt_send?.visibility = View.GONE
            holder.lyt_recive?.visibility = View.VISIBLE

            // Only received rows load the profile picture, circle-cropped; sent rows leave that
            // image view unchanged.
            Glide.with(activity).load(image).apply(RequestOptions.circleCropTransform())
                .into(holder.img_profile_image!!)
        }


    }
}
