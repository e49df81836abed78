/*
 * Carries one departure place's id, name, coordinates and address; implementing Serializable
 * allows Java object serialization.
 */
package com.ixdator.triskel.boat.model

import java.io.Serializable

data class DepartingFromPlacesDetailsModelBoat(
    var departingFromId: Int,
    var departingFromPlaceName: String,
    var departingFromPlaceLat: Double,
    var departingFromPlaceLong: Double,
    var departingFromAddress: String
): Serializable
