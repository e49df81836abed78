/*
 * Search result holder with a success code, a message and locationModel entries, each carrying
 * ids, a name and latitude/longitude.
 */
package com.ixdator.triskel.ModelClass

data class BoatLocationSearchModel(
    var success:Int,
    var message:String,
    var locations:List<locationModel>
){
    data class locationModel(
        var id:Int,
        var transportation_type_id:Int,
        var name:String,
        var latitude:Double,
        var longitude:Double
    )
}
