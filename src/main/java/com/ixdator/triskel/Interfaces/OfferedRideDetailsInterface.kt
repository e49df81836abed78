/*
 * Callback pair: one method takes a ride id, the other takes no arguments.
 */
package com.ixdator.triskel.Interfaces

interface OfferedRideDetailsInterface {
    fun offeredRideDetails(ride_id: Int)
    fun addcard()
}
