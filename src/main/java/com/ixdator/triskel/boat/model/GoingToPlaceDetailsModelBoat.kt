/*
 * Holds one destination place's id, name, latitude, longitude and address, Serializable like the
 * departure model.
 */
package com.ixdator.triskel.boat.model

import java.io.Serializable

data class GoingToPlaceDetailsModelBoat(
    var goingToId: Int,
    var goingToPlaceName: String,
    var goingToPlaceLat: Double,
    var goingToPlaceLong: Double,
    var goingToAddress: String
): Serializable
