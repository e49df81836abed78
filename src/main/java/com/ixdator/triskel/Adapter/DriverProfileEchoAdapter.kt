/*
 * Lists eco projects from EcoContribution entries, showing each project's name and a website label
 * that opens the project link in another app when tapped. onCreateViewHolder inflates the row,
 * MyViewHolder keeps the two text views, and onBindViewHolder fills them, sets the label's
 * visibility and its click listener. The activity passed in is used to start the view intent.
 */
package com.ixdator.triskel.Adapter

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.DriverEchoModel.EcoContribution
import com.ixdator.triskel.R

class DriverProfileEchoAdapter(var mDataList: List<EcoContribution>,var activity: FragmentActivity) :
    RecyclerView.Adapter<DriverProfileEchoAdapter.MyViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var mView = LayoutInflater.from(parent.context)
            .inflate(com.ixdator.triskel.R.layout.driver_profile_eco_projects_adapter_row, parent, false)
        return MyViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {




        holder.tvEchoProjectName?.text = mDataList.get(position).projectName

        // The website link is only shown when the project has one
        if(mDataList.get(position).projectLink.length>0){
            // Both branches set visibility because holders are reused: without GONE, a row
            // recycled from a project that had a link would still show the label.
            holder.tvProjectWebsite?.visibility=View.VISIBLE
        }else{
            holder.tvProjectWebsite?.visibility=View.GONE
        }

        // Replaced on every bind, so the captured position always belongs to the current row.
        holder.tvProjectWebsite?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The link parsed as HTML is only logged; the raw projectLink is what becomes the
                // Uri for ACTION_VIEW, and the system picks an app that can handle it.
                val WebsiteLink =Html.fromHtml(mDataList.get(position).projectLink)
                holder.tvProjectWebsite!!.setMovementMethod(LinkMovementMethod.getInstance())
                commonFunction().PrintLog("WebsiteLink",WebsiteLink.toString())
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mDataList.get(position).projectLink))
                activity.startActivity(intent)
            }

        })

    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var tvEchoProjectName: TextView? = null
        internal var tvProjectWebsite: TextView? = null


        init {

            // Both views are found once per holder; the casts require these ids to be TextViews.
            tvEchoProjectName =
                itemView.findViewById(com.ixdator.triskel.R.id.tv_eco_project_name) as TextView
            tvProjectWebsite = itemView.findViewById(com.ixdator.triskel.R.id.tv_eco_project_website) as TextView


        }
    }

}
