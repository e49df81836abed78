/*
 * Data holder pairing a ride_id integer with an original_date string.
 */
package com.ixdator.triskel.ModelClass

data class CommuterDetailArray (
    var ride_id:Int,
    var original_date:String
)
