/*
 * Event object carrying one TapLocationModel as its data.
 */
package com.ixdator.triskel.ModelClass

data class PlaceDataEvent(
    var data: TapLocationModel
)
