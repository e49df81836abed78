/*
 * Callback passing a pickup-location list, the chosen entry and its index together.
 */
package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.BookingPickupLocations

interface ConfirmBookingInterface {
    fun onLocationSelection(mDataList: List<BookingPickupLocations>, bookingPickupLocations: BookingPickupLocations, position: Int)
}
