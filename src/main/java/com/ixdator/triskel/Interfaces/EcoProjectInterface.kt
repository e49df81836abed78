package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject

interface EcoProjectInterface {
    fun onItemClick(id: Int, name: String, userProjectId: Int)
    fun onItemUnSelect(ecoProject: EcoProject)
    /**
     * The MutableList is passed by reference, so changes made by the implementer show up in the
     * caller's list.
     */
    fun updateList(mDataList: MutableList<EcoProject>, ecoProject: EcoProject, position: Int)
}
