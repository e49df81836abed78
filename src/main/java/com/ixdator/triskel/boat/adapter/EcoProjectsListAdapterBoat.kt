/*
 * Shows eco projects as checkbox rows and mirrors each row's checked state in the model's
 * isSeletced flag. onBindViewHolder first restores the checkbox from the model. It then installs a
 * listener that reports checks and unchecks to EcoProjectInterface and clears the previously
 * selected row when another is checked. prevSelection is shared by all rows and holds the last
 * position seen as selected, whether found while binding or set by a check.
 */
package com.ixdator.triskel.boat.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.R
import com.google.gson.Gson

class EcoProjectsListAdapterBoat(
    var mDataList: List<EcoProject>,
    var ecoProjectsListActivity: Activity, var ecoProjectInterface: EcoProjectInterface
) : RecyclerView.Adapter<EcoProjectsListAdapterBoat.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvEcoProjects =
            itemView.findViewById(R.id.tv_list_eco_project_name) as TextView?

        internal var cbEcoProjectSelect =
            itemView.findViewById(R.id.cb_eco_project_item) as CheckBox?
    }

    /**
     * -1 means no selected row has been recorded yet.
     */
    private var prevSelection: Int = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.eco_project_list_adapter_row_boat, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model: EcoProject = mDataList[position]

        holder.tvEcoProjects?.text = mDataList[position].name


        // The listener is detached before isChecked is set. Otherwise restoring state on a
        // recycled holder would fire the old row's listener and report a selection the user never
        // made.
        holder.cbEcoProjectSelect!!.setOnCheckedChangeListener(null)
        if (mDataList[position].isSeletced){
            holder.cbEcoProjectSelect!!.isChecked=true
            // Recording a selected row during binding lets a later check on another row find it
            // and clear it.
            prevSelection=position
        }else{
            holder.cbEcoProjectSelect!!.isChecked=false
        }



        holder.cbEcoProjectSelect!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    ecoProjectInterface.onItemClick(
                        mDataList[position].id,
                        mDataList[position].name, 0
                    )
                    model.isSeletced=true

                    // Only one project stays selected: clear the previously selected one
                    if (prevSelection >= 0 && prevSelection != holder.adapterPosition) {
                        // notifyItemChanged rebinds the old row, which now reads isSeletced false
                        // and unchecks quietly because its listener was detached first. For
                        // example, with row 2 selected, checking row 5 clears row 2 and leaves
                        // prevSelection at 5.
                        mDataList[prevSelection].isSeletced = false
                        notifyItemChanged(prevSelection)
                    }
                    println("dataList:" + Gson().toJson(mDataList))

                    prevSelection = holder.adapterPosition

                } else {
                    // Unchecking leaves prevSelection unchanged, so it can still point at this
                    // row.
                    ecoProjectInterface.onItemUnSelect(mDataList[position])
                    model.isSeletced=false
                }
                // Both branches end by passing the whole list, the changed model and the bound
                // position to updateList.
                ecoProjectInterface.updateList(mDataList,model,position)
            }

        })


    }
    }
