package com.ixdator.triskel.ModelClass

/**
 * A named place with address and coordinates. Longitude is capitalised, so callers must use that
 * exact name.
 */
data class TapLocationModel(
    var locationName: String,
    var address: String,
    var latitude: Double,
    var Longitude: Double
)
