/*
 * Binds each EcoProject to a row showing its name and a checkbox that mirrors its isSeletced flag.
 * When a box is checked, the previously selected item is cleared, so the selection moves to the
 * new row. Checking or unchecking a box first reports to the EcoProjectInterface, then hands the
 * modified list to its updateList callback. prevSelection is shared between binding and the
 * checkbox listeners so the old selection can be found and cleared.
 */
package com.ixdator.triskel.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.R
import com.google.gson.Gson

class EcoProjectsListAdapter(var mDataList: List<EcoProject>, var ecoProjectsListActivity: Activity, var ecoProjectInterface: EcoProjectInterface) : RecyclerView.Adapter<EcoProjectsListAdapter.MyViewHolder>() {

    /**
     * Index of the last row known to be selected; -1 means none has been seen yet.
     */
    private var prevSelection = -1
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvEcoProjects: TextView? = itemView.findViewById(R.id.tv_list_eco_project_name)
        internal var cbEcoProjectSelect: CheckBox? = itemView.findViewById(R.id.cb_eco_project_item)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.eco_project_list_adapter_row, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        val ecoProject: EcoProject = mDataList[position]
        holder.tvEcoProjects?.let {
            holder.tvEcoProjects?.text = mDataList.get(position).name
        }
        // Detaching the listener before setting isChecked stops a recycled row's old listener from
        // firing for the new item's state.
        holder.cbEcoProjectSelect!!.setOnCheckedChangeListener(null)
        if(mDataList.get(position).isSeletced == true){
            holder.cbEcoProjectSelect!!.isChecked = true
            // Binding a selected row records its index so that a later check on another row can
            // clear it.
            prevSelection = position
        }else{
            holder.cbEcoProjectSelect!!.isChecked =false
        }
        holder.cbEcoProjectSelect!!.setOnCheckedChangeListener { button, b ->
             if(b == true){
                 ecoProjectInterface.onItemClick(mDataList.get(position).id!!, mDataList.get(position).name!!,0)
                 ecoProject.isSeletced = true
                 // Only deselect a previously selected item other than this one
                 if(prevSelection >= 0 && prevSelection != position){
                     mDataList.get(prevSelection).isSeletced = false
                     // Rebinding the old row redraws its checkbox unchecked; because binding
                     // detaches the listener first, this does not trigger an unselect callback.
                     notifyItemChanged(prevSelection)
                 }

                 println("dataList:${Gson().toJson(mDataList)}")
                 // For example, checking row 3 while row 1 is selected clears row 1 and then
                 // stores 3 here.
                 prevSelection = holder.adapterPosition
             }else{
                 ecoProjectInterface?.onItemUnSelect(mDataList.get(position))
                 ecoProject.isSeletced = false
             }
            // Runs for both checking and unchecking, after the item's flag has already been
            // updated.
            ecoProjectInterface?.updateList(mDataList,ecoProject, position)
        }
    }
}
