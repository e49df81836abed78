/*
 * Bundles a history result: success, rating and message values, one user record, one eco level
 * record and a list of entries, whose nested types are declared inside.
 */
package com.ixdator.triskel.ModelClass

data class HistoryModel(
    var success: Int,
    var rating: Int,
    var message: String,
    var user_details:UserDetails,
    var eco_level_details: EcolevelData,
    var history:List<HistoryListData>
){

    data class UserDetails (
         var userid: Int,
         var first_name: String,
         var last_name: String,
         var profile_image: String
    )

    data class EcolevelData(
        var level :Int,
        var name: String,
        var percentage: Int
    )
    /**
     * Amount is held as a String, so any arithmetic needs parsing first.
     */
    data class HistoryListData(
         var id: Int,
         var rideId:Int,
         var date: String,
         var location: String,
         var amount: String,
         var payments_status: String,
         var pickup: String,
         var dropoff: String,
         var seats: Int
    )
}
