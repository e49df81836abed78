/*
 * Serializable data holder for a destination's name, latitude, longitude and address.
 */
package com.ixdator.triskel.ModelClass

import java.io.Serializable

data class GoingToPlaceDetailsModel(
    var goingToPlaceName: String,
    var goingToPlaceLat: Double,
    var goingToPlaceLong: Double,
    var goingToAddress: String
) : Serializable
