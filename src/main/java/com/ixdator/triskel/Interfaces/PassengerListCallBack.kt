/*
 * Single callback carrying a status string, an unselect flag and an id string.
 */
package com.ixdator.triskel.Interfaces

interface PassengerListCallBack {
    fun onItemClick(
        passengerStatus: String,
        isUnselect: Boolean,
        passategerId: String,
    )
}
