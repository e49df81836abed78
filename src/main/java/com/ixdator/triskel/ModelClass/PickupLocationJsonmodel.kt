/*
 * Pickup location row; every field, coordinates and counts included, is a String.
 */
package com.ixdator.triskel.ModelClass

data class PickupLocationJsonmodel(
    var location:String,
    var city:String,
    var latitude:String,
    var longitude:String,
    var distance:String,
    var duration:String,
    var order_count:String
)
