/*
 * Applies a chosen place to an OfferARideFragment, acting as an RxJava Consumer of PlaceDataEvent.
 * The fragment's clickedData decides which field the place fills: 1 sets the departure text and
 * model, and any other value sets the destination. A destination is accepted only once a departure
 * exists. The fragment's getDistanceInfo is then called with both sets of coordinates and the
 * destination name. Without a departure, the user gets a toast instead.
 */
package com.ixdator.triskel.Fragments

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.DepartingFromPlacesDetailsModel
import com.ixdator.triskel.ModelClass.GoingToPlaceDetailsModel
import com.ixdator.triskel.ModelClass.PlaceDataEvent
import com.google.gson.Gson
import io.reactivex.functions.Consumer

internal class PlaceDataConsumer(private val fragment: OfferARideFragment) : Consumer<PlaceDataEvent> {
    override fun accept(dataEvent: PlaceDataEvent) {
        // Logs the whole place data as JSON to standard output on every event.
        println("placeObjectModel:" + Gson().toJson(dataEvent.data))

        val address = dataEvent.data.address

        // Only the value 1 selects the departure; every other clickedData value, including 0, is
        // handled as a destination.
        if (fragment.clickedData == 1) {
            fragment.tvDepartingFrom?.text = address
            fragment.departingFromPlaceDetailsModel = DepartingFromPlacesDetailsModel(
                dataEvent.data.locationName,
                dataEvent.data.latitude,
                dataEvent.data.longitude,
                dataEvent.data.address
            )
        } else {
            if (fragment.departingFromPlaceDetailsModel != null) {
                fragment.tvGoingTo?.text = address
                fragment.goingToPlaceDetailsModel = GoingToPlaceDetailsModel(
                    dataEvent.data.locationName,
                    dataEvent.data.latitude,
                    dataEvent.data.longitude,
                    dataEvent.data.address
                )

                // These !! calls throw if the stored departure has no latitude or longitude; the
                // destination coordinates are passed on as they are.
                val departingLat = fragment.departingFromPlaceDetailsModel?.departingFromPlaceLat!!
                val departingLong = fragment.departingFromPlaceDetailsModel?.departingFromPlaceLong!!

                val goingToLat = fragment.goingToPlaceDetailsModel?.goingToPlaceLat
                val goingToLong = fragment.goingToPlaceDetailsModel?.goingToPlaceLong
                val placeName = fragment.goingToPlaceDetailsModel?.goingToPlaceName!!
                fragment.getDistanceInfo(departingLat, departingLong, goingToLat, goingToLong, placeName)
            }
            else {
                /* No pickup location yet: show the toast on the UI thread */
                fragment.activity?.runOnUiThread {
                    val commonFunction = commonFunction()
                    commonFunction.toast(fragment.activity!!, "Please choose a pickup location")
                }
            }
        }
    }
}
