/*
 * Carries one boat or vehicle record with its make, model, registration, seating, engine and
 * insurance details.
 */
package com.ixdator.triskel.boat.model

import java.io.Serializable

/**
 * It is Serializable, so it can be passed in a Bundle or Intent.
 */
data class BoatListModel(
    var id: Int, var transportation_type_id: Int, var transportation_type: String,
    var make_id: Int, var make: String, var model_id: Int, var model: String,
    var register_number: String, var registered_year: String, var vehicle_number: String,
    var default_status: String, var no_of_seats: Int, var description: String,
    var type: String, var engine : String, var cruising_speed: Int, var horse_power: Int,
    var policy_no: String, var expiry_date: String, var image: String, var insurance_photo: String,
) : Serializable{
}
