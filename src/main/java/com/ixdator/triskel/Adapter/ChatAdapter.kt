/*
 * Shows one chat thread as a list: each message in contactList.data becomes one item_chatt row. A
 * row is laid out on the sending side when the message's senderId matches the stored "user_id"
 * shared preference, and on the receiving side otherwise. Every row holds both layouts, and
 * binding only switches which one is visible.
 */
package com.ixdator.triskel.Adapter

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

class ChatAdapter(
    var activity: FragmentActivity,
    var contactList: Conversation?,
    var image: String?
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<ChatAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chatt, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // contactList and its data must be non-null before the list is measured, or a !! throws;
        // an empty data list gives zero rows.
        return contactList!!.data!!.size!!
    }

    /**
     * senderId is turned into a string before the comparison, so a stored "12" matches a numeric
     * senderId of 12. If no user_id preference is stored, the condition becomes null and the !!
     * throws.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Messages sent by the logged-in user are shown on the sending side
        if (commonFunction().getSharedPreferences(activity, "user_id")
                ?.equals(contactList?.data?.get(position)?.senderId.toString())!!
        ) {
            holder.txt_send?.text = contactList?.data?.get(position)?.description
            // Both layouts are set on every bind because a recycled row may still be showing the
            // other side.
            holder.lyt_send?.visibility = View.VISIBLE
            holder.lyt_recive?.visibility = View.GONE
        } else {
            holder.txt_recive?.text = contactList?.data?.get(position)?.description
            holder.lyt_send?.visibility = View.GONE
            holder.lyt_recive?.visibility = View.VISIBLE
            // The one image given to the constructor is drawn circle-cropped beside every received
            // message; sent messages load no avatar.
            Glide.with(activity).load(image).apply(RequestOptions.circleCropTransform())
                .into(holder.img_profile_image!!)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var txt_send: TextView? = itemView.findViewById<TextView>(R.id.txt_send)
        internal var txt_recive: TextView? =
            itemView.findViewById<TextView>(R.id.txt_recive)
        internal var lyt_send: LinearLayout? =
            itemView.findViewById<LinearLayout>(R.id.lyt_send)
        internal var lyt_recive: LinearLayout? =
            itemView.findViewById<LinearLayout>(R.id.lyt_recive)
        internal var img_profile_image: ImageView? =
            itemView.findViewById<ImageView>(R.id.img_profile_image)
    }
}
