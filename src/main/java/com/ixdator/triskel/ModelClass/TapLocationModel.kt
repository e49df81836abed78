package com.ixdator.triskel.ModelClass

/**
 * A named place with address and coordinates.
 */
data class TapLocationModel(
    var locationName: String,
    var address: String,
    var latitude: Double,
    var longitude: Double
)
