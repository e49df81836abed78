/*
 * Lets the user choose how many seats to book, from 1 up to the ride's seat total, and stores the
 * choice in shared preferences. Ride details and pickup locations are parsed from JSON saved under
 * "booking_ride_data" and "pickup_location_data". When no ride details are stored, the fragment
 * waits for a SeatsDataEvent on RxBus instead. The minus and plus buttons are wired only once ride
 * details exist, and each tap saves the ride details back with an updated changedSeats.
 */
package com.ixdator.triskel.boat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatsDataEvent
import com.ixdator.triskel.R
import com.google.gson.Gson

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ConfirmBookingSeatNumberFragmentBoat : Fragment() {
    /**
     * Its seats field is the upper bound for the plus button, and its changedSeats field carries
     * the chosen count to shared preferences.
     */
    var bookingRideData: BookingRideDetails? = null
    var pickUpLocations: BookingPickupLocations? = null
    var tv_seat_count: TextView? = null
    /**
     * Holds the count last read from tv_seat_count by a button handler, then adjusted; it stays 0
     * until a button is tapped.
     */
    var seatCount:Int? = 0
    var actualCount: Int? = 0
    /**
     * Kept so onDestroyView can dispose it; it stays null when ride details were already stored.
     */
    private var seatsDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_confirm_booking_seat_number_boat, container, false)
        tv_seat_count = view.findViewById<TextView>(R.id.tv_seat_count)
        val gson = Gson()
        val strbookingRideData: String? = commonFunction().getSharedPreferences(activity!!, "booking_ride_data")
        val strpickUpLocations: String? = commonFunction().getSharedPreferences(activity!!, "pickup_location_data")
        // Gson returns null for a null string, so missing preferences leave these fields null
        // rather than throwing.
        bookingRideData = gson.fromJson(strbookingRideData, BookingRideDetails::class.java)
        pickUpLocations = gson.fromJson(strpickUpLocations, BookingPickupLocations::class.java)
        tv_seat_count!!.text = "1"
        if(bookingRideData != null) {
            tv_seat_count!!.text = "1"
            actualCount = bookingRideData!!.seats.toString().toInt()
        }else{
            // No stored ride data yet: wait for it to arrive on the bus
            seatsDisposable = RxBus.listen(SeatsDataEvent::class.java).subscribe(object : Consumer<SeatsDataEvent> {
                override fun accept(event: SeatsDataEvent) {
                        // Events without ride details are ignored, so the buttons stay unwired
                        // until one arrives. Pickup locations are saved here, but the ride details
                        // reach preferences only on the first button tap.
                        if (event.rideDetails != null) {
                            bookingRideData = event.rideDetails!!
                            pickUpLocations = event.mData
                            val gson = Gson()
                            val actualData: String = gson.toJson(bookingRideData)
                            val mData: String = gson.toJson(pickUpLocations)
                            println("actualData1:${actualData}")
                            commonFunction().setSharedPreferences(activity!!, "pickup_location_data", mData)
                            onClick(view, bookingRideData!!)
                        }
                }
            })
        }

        // Wires the buttons at once when ride details came from preferences; otherwise the bus
        // handler wires them later.
        bookingRideData?.let { onClick(view, it) }
        return view
    }

    /**
     * Disposing here stops the bus handler from using a view and activity that are gone.
     */
    override fun onDestroyView() {
        seatsDisposable?.dispose()
        seatsDisposable = null
        super.onDestroyView()
    }

    fun onClick(view: View, bookingRideDatas: BookingRideDetails) {
        view.findViewById<ImageView>(R.id.imv_minus_booking).setOnClickListener {

            if (tv_seat_count!!.text.toString() != null) {
                seatCount = tv_seat_count!!.text.toString().toInt()
                // For example, a display of "1" stays 1 and shows a toast, while "3" becomes "2".
                if (seatCount == 1) {
                    commonFunction().toast(activity!!, "Minimum 1 seat is required")
                } else {
                    seatCount = seatCount!! - 1
                    tv_seat_count!!.text = seatCount.toString()
                }
            }
            // changedSeats is saved even when the count did not change, so a press at the minimum
            // still stores 1.
            if(bookingRideData != null){
                bookingRideData!!.changedSeats = seatCount!!
                val gson = Gson()
                val rideDetails: String = gson.toJson(bookingRideData)
                commonFunction().setSharedPreferences(activity!!, "booking_ride_data", rideDetails)

            }
            println("rideNewSeats1:${Gson().toJson(commonFunction().getSharedPreferences(activity!!, "booking_ride_data"))}")

        }
        view.findViewById<ImageView>(R.id.imv_plus_booking).setOnClickListener {
            // Reloads the ride details so the bound reflects what was last stored; if nothing is
            // stored, Gson yields null and the in-memory copy is kept.
            bookingRideData = Gson().fromJson(commonFunction().getSharedPreferences(activity!!, "booking_ride_data"), BookingRideDetails::class.java) ?: bookingRideData
            if (tv_seat_count!!.text.toString() != null) {
                commonFunction().PrintLog("ActualSeatCount",actualCount.toString())
                seatCount = tv_seat_count!!.text.toString().toInt()
                // Example: with seats 3, a display of "2" becomes "3" and changedSeats 3 is saved;
                // the next press lands here, shows the toast and stores 3 again.
                if (seatCount == bookingRideData!!.seats) {
                    commonFunction().toast(activity!!, "Maximum number of seats added")
                } else {
                    seatCount = seatCount!! + 1
                        tv_seat_count!!.text = seatCount.toString()
                }
            }
            if(bookingRideData != null){
                bookingRideData!!.changedSeats = seatCount!!
                val gson = Gson()
                val rideDetails: String = gson.toJson(bookingRideData)
                commonFunction().setSharedPreferences(activity!!, "booking_ride_data", rideDetails)
            }
            println("rideNewSeats:${Gson().toJson(commonFunction().getSharedPreferences(activity!!, "booking_ride_data"))}")
        }
    }
}
