/*
 * Response holding a success code, message, key–value settings and transportation types with their
 * maximum seat counts.
 */
package com.ixdator.triskel.ModelClass

data class SettingsModel(
	var success: Int,
	var message: String,
	var settings: MutableList<Settings>,
	var transportation_lists: MutableList<Transportation>
) {

	data class Settings(
		var id: Int,
		var name: String,
		var key: String,
		var value: String
	)

	data class Transportation(
		var id: Int,
		var name: String,
		var max_no_of_seats: Int
	)
}
