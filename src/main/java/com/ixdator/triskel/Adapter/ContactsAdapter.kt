/*
 * Shows the ride contacts from a ContactList as rows with a name and a round profile picture, and
 * opens a chat screen when a row is tapped. RecyclerView calls onCreateViewHolder to inflate
 * item_contact, MyViewHolder looks up the three views once, and onBindViewHolder fills them for
 * each position. The same activity starts the chat screen and scopes Glide's image loading, and
 * transportationIdtoInt picks which chat screen opens.
 */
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
import com.ixdator.triskel.ModelClass.ContactList.ContactList
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ChattActivityBoat

class ContactsAdapter(
    var activity: FragmentActivity,
    var contactList: ContactList?,
    var transportationIdtoInt: Int
) : RecyclerView.Adapter<ContactsAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        // Both contactList and its rideContacts must be non-null here, because the !! throws when
        // either is null; an empty list gives zero rows.
        return contactList?.rideContacts?.size!!
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // First and last name are joined with no separator, so firstName "ab" and lastName "cd"
        // show as "abcd"; a null part becomes the text "null" through toString.
        holder.txt_name?.text = contactList?.rideContacts?.get(position)?.user?.firstName.toString() + ""+
                contactList?.rideContacts?.get(position)?.user?.lastName.toString()

        // Transportation id 1 opens the ride chat, anything else the boat chat
        holder.lyt_contact?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(transportationIdtoInt==1){
                    var mIntent = Intent(activity, ChattActivity::class.java)
                    // The listener is set again on every bind, so the position it captures always
                    // matches the row it is attached to; Id, Name and image carry that contact to
                    // ChattActivity.
                    mIntent.putExtra("Id",contactList?.rideContacts?.get(position)?.user?.id.toString())
                    mIntent.putExtra("Name",contactList?.rideContacts?.get(position)?.user?.firstName.toString() + ""+
                            contactList?.rideContacts?.get(position)?.user?.lastName.toString())
                    mIntent.putExtra("image",contactList?.rideContacts?.get(position)?.user?.profileImage.toString())
                    activity.startActivity(mIntent)
                }else{
                    // The same three extras as the ride branch are sent, but to ChattActivityBoat.
                    var mIntent = Intent(activity, ChattActivityBoat::class.java)
                    mIntent.putExtra("Id",contactList?.rideContacts?.get(position)?.user?.id.toString())
                    mIntent.putExtra("Name",contactList?.rideContacts?.get(position)?.user?.firstName.toString() + ""+
                            contactList?.rideContacts?.get(position)?.user?.lastName.toString())
                    mIntent.putExtra("image",contactList?.rideContacts?.get(position)?.user?.profileImage.toString())
                    activity.startActivity(mIntent)
                }

            }

        })

        // The URL is trimmed so surrounding whitespace is not passed to Glide.
        var profileImage=contactList?.rideContacts?.get(position)?.user?.profileImage.toString().trim().toString()
        System.out.println("profileImage:"+profileImage)
        // Glide ties the request to activity, crops the picture to a circle and loads it into the
        // row's image view; the !! relies on init having found that view.
        Glide
            .with(activity)
            .load(profileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(holder.imv_rider_profile_image!!)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imv_rider_profile_image: ImageView? = null
        internal var txt_name:TextView?=null
        internal var lyt_contact: LinearLayout?=null


        /**
         * The views are looked up once per holder, so binding does not search the layout again;
         * each cast requires item_contact to have a view of that type under that id.
         */
        init {
            imv_rider_profile_image = itemView.findViewById(R.id.imv_contact_profile_image) as ImageView
            txt_name=itemView.findViewById(R.id.txt_name) as TextView
            lyt_contact=itemView.findViewById(R.id.lyt_contact) as LinearLayout


        }
    }

}
