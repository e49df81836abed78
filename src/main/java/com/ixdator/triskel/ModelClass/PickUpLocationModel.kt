/*
 * A named pickup point with numeric latitude and longitude; Serializable.
 */
package com.ixdator.triskel.ModelClass

import java.io.Serializable

data class PickUpLocationModel(
    var pickupLocationName:String,
    var pickupLocationLatitude:Double,
    var pickupLocationLongitude:Double
):Serializable
