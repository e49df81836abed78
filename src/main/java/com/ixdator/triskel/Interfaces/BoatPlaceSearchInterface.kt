/*
 * Callback contract whose two methods each pass one BoatLocationSearchModel location record to the
 * implementer.
 */
package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.BoatLocationSearchModel

interface BoatPlaceSearchInterface {
    fun onPlaceDataSet(bookingPickupLocations: BoatLocationSearchModel.locationModel)
    fun onItemClick(bookingPickupLocations: BoatLocationSearchModel.locationModel)
}
