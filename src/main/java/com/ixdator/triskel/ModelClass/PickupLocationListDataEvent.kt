/*
 * Wraps a list of pickup locations as a single event object.
 */
package com.ixdator.triskel.ModelClass

class PickupLocationListDataEvent(pickUpLocationArrayList: ArrayList<PickUpLocationModel>) {
    var pickUpLocationArrayList: ArrayList<PickUpLocationModel>
    init {
        // Keeps the caller's list reference, not a copy.
        this.pickUpLocationArrayList = pickUpLocationArrayList
    }

}
