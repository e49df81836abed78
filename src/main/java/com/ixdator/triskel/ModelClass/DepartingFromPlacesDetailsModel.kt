/*
 * Serializable data holder for a departure place's name, latitude, longitude and address.
 */
package com.ixdator.triskel.ModelClass

import java.io.Serializable

data class DepartingFromPlacesDetailsModel(
    var departingFromPlaceName: String,
    var departingFromPlaceLat: Double,
    var departingFromPlaceLong: Double,
    var departingFromAddress: String
) : Serializable
