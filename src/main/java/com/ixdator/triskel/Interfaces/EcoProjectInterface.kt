package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject

interface EcoProjectInterface {
    fun onItemClick(id: Int, name: String, userProjectId: Int)
    fun onItemUnSelect(ecoProject: EcoProject)
    /**
     * The list is passed by reference, so the implementer sees the caller's own items.
     */
    fun updateList(mDataList: List<EcoProject>, ecoProject: EcoProject, position: Int)
}
