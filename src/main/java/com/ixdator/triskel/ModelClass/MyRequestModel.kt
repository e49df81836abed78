/*
 * Holds one request record: from and to, date, pickup time, seat count, confirm and overall status
 * codes, rating, driver image, name and a verification flag; implements Serializable.
 */
package com.ixdator.triskel.ModelClass

import java.io.Serializable

data class MyRequestModel(
    var id : Int,
    var user_id : Int,
    var transportation_type_id : Int,
    var from : String,
    var to : String,
    var date : String,
    var pickup_time : String,
    var confirm_status : Int,
    var status : Int,
    var created_at : String,
    var updated_at : String,
    var no_of_seats : Int,
    var user_rating : Int,
    var driver_image: String,
    var name: String,
    var yoti_verified: Int
): Serializable
