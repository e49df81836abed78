/*
 * Callback set where three methods take an integer id, while acceptRequest receives a position
 * with its MyRequestModel.
 */
package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.MyRequestModel

interface RequestRidesInterface {
    fun cancelRequest(id: Int)
    fun myRequestNaviagation(requestId: Int)
    fun acceptRequest(position: Int, data: MyRequestModel)
    fun otherRequestNavigation(id: Int)
}
