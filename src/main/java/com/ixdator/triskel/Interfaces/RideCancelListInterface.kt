/*
 * Callback passing the cancel-reason Message list, the chosen Message and its index together.
 */
package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.RideCancelReasonListModel.Message

interface RideCancelListInterface {
    fun onReasonSelection(mDataList: List<Message>, rideCancelReasonListModel: Message,
                          position: Int)
}
