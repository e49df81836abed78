/*
 * Lists the user's eco projects by name and reports a tapped row to EcoProjectInterface with that
 * project's ids and name. The adapter keeps no selection state of its own: each bind sets the row
 * text and its click handler from mDataList.
 */
package com.ixdator.triskel.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.UserEcoModel.UserEcoProject
import com.ixdator.triskel.R

class UserEcoProjectsListAdapter(
    var mDataList: List<UserEcoProject>,
    var activity: FragmentActivity?,
    var ecoProjectInterface: EcoProjectInterface
):
    RecyclerView.Adapter<UserEcoProjectsListAdapter.MyViewHolder>(){

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvEcoProjects : TextView?=null

        init {
            tvEcoProjects = itemView.findViewById(R.id.tv_user_eco_projects) as TextView

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.user_eco_projects_adapter_row, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The name is shown as it is, so a null projectName leaves the row blank.
        holder?.tvEcoProjects?.text= mDataList[position].projectName

        // The listener captures the bind-time position, so a click reports the item that was in
        // that row when it was last bound.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Both projectId and userProjectId must be non-null and convertible to Int, or the
                // !! and toInt calls throw inside the click.
                ecoProjectInterface.onItemClick(
                    mDataList[position].projectId!!.toInt(),
                    mDataList[position].projectName,
                    mDataList[position].userProjectId!!.toInt()
                )
            }

        })

    }
}
