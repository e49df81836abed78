/*
 * Pairs a booking's ride details with one pickup location as an event.
 */
package com.ixdator.triskel.ModelClass

data class SeatsDataEvent(var rideDetails: BookingRideDetails, var mData: BookingPickupLocations){

}
