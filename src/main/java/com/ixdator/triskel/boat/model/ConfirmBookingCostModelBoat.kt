/*
 * Holds the cost breakdown of one boat booking as plain mutable properties with no logic of its
 * own; the data class derives equality, hashCode, copy and toString from all seventeen constructor
 * properties.
 */
package com.ixdator.triskel.boat.model

/**
 * Every property is non-null and has no default, so each value must be supplied when an instance
 * is built.
 */
data class ConfirmBookingCostModelBoat(
    var success: Int,
    var message: String,
    var average_boat_consumption_per_hour: Float,
    var average_cost_per_hour: Float,
    var total_cost_for_trip_duration: Float,
    var total_cost_for_passenger: Float,
    var triskel_commission: Int,
    var total: Float,
    var boat_total_ride_cost: Double,
    var engine: String,
    var horse_power: Int,
    var cruising_speed: Float,
    var divide_value: Int,
    var average_cost_value: Float,
    var engine_price: Float,
    var vehicle_status: Int,
    var passenger_count: Int
)
