/*
 * Lets the user pick how many seats to book, from 1 up to the ride's seats value. The ride details
 * and pickup location come from preferences written by the pickup fragment. If no ride is stored,
 * the fragment subscribes to SeatsDataEvent on RxBus and waits for an event that carries ride
 * details. Once a ride exists, onClick wires the minus and plus buttons. Each press reads the
 * count from the TextView, changes it, records it with setChangedSeats and writes the ride back to
 * "booking_ride_data". The subscription is disposed in onDestroyView.
 */
package com.ixdator.triskel.Fragments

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
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class ConfirmBookingSeatNumberFragment : Fragment() {

    var tv_seat_count: TextView? = null
    /**
     * Re-read from tv_seat_count on every press, so the displayed text is the real count.
     */
    var seatCount: Int? = 0
    /**
     * Starts at 0, becomes the ride's seats value when a stored ride exists, and is only logged.
     */
    var actualCount: Int? = seatCount

    var bookingRideData: BookingRideDetails? = null
    var pickUpLocations: BookingPickupLocations? = null
    /**
     * Held so that onDestroyView can end the RxBus subscription.
     */
    private var seatsDisposable: Disposable? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val view:View= inflater.inflate(R.layout.fragment_confirm_booking_seat_number, container, false)

        tv_seat_count = view!!.findViewById(R.id.tv_seat_count)



        var jsonData = Gson()

        var bookingRideDetails = commonFunction().getSharedPreferences(activity!!, "booking_ride_data")
        var pickupLocations = commonFunction().getSharedPreferences(activity!!, "pickup_location_data")

        // Gson returns null for a null string, so a missing preference leaves bookingRideData null
        // and the RxBus branch below is taken.
        bookingRideData = jsonData.fromJson(bookingRideDetails,BookingRideDetails::class.java)

        pickUpLocations = jsonData.fromJson(pickupLocations,BookingPickupLocations::class.java)

        // The count starts at 1 on both paths.
        tv_seat_count!!.setText("1")


        if(bookingRideData != null)
        {
            tv_seat_count!!.setText("1")
            actualCount = bookingRideData!!.seats.toString().toInt()
        }
        else
        {
            seatsDisposable = RxBus.listen(SeatsDataEvent::class.java).subscribe(object : Consumer<SeatsDataEvent> {
                override fun accept(event: SeatsDataEvent)  {
                    // Events without ride details are ignored, and the listener keeps waiting.
                    if(event.rideDetails != null)
                    {
                        bookingRideData = event.rideDetails
                        pickUpLocations = event.mData

                        var myJson = Gson()

                        var actualData = myJson.toJson(bookingRideData)
                        var pickupLocationsk = myJson.toJson(pickUpLocations)

                        println("actualData1:" + actualData)

                        // Only the pickup location is saved here; the ride itself is saved on the
                        // first button press.
                        commonFunction().setSharedPreferences(activity!!,"pickup_location_data",pickupLocationsk)

                        // Each qualifying event calls this again; setOnClickListener replaces the
                        // old listeners, so they do not stack.
                        onClick(view, bookingRideData!!)
                    }

                }
            })
        }

         // On the event path bookingRideData is still null at this point, so the buttons are wired
         // only when an event arrives.
         bookingRideData?.let { onClick(view, it) }



        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops events from reaching this fragment after its view and TextView are gone.
        seatsDisposable?.dispose()
        seatsDisposable = null
    }



    fun onClick(view1: View,bookingRideDatas:BookingRideDetails)
    {
        view1.findViewById<ImageView>(R.id.imv_minus_booking).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {


                if(tv_seat_count!!.text.toString() != null )
                {
                    seatCount = tv_seat_count!!.text.toString().toInt()

                    // Example: "3" becomes 2, while "1" shows the toast and stays 1.
                    if(seatCount == null || seatCount != 1)
                    {
                        seatCount = seatCount!! - 1

                        tv_seat_count!!.setText(seatCount.toString())
                    }
                    else
                    {
                        commonFunction().toast(activity!!,"Minimum 1 seat is required")
                    }
                }


                if(bookingRideData != null)
                {
                    // The count is written back even when it did not change, so the stored ride
                    // always matches the display.
                    bookingRideData!!.setChangedSeats(seatCount!!)

                    var myJson = Gson()
                    var jsonData = myJson.toJson(bookingRideData)

                    commonFunction().setSharedPreferences(activity!!,"booking_ride_data",jsonData)
                }



                println("rideNewSeats1:" + Gson().toJson(commonFunction().getSharedPreferences(activity!!,"booking_ride_data")))

            }
        })


        view1.findViewById<ImageView>(R.id.imv_plus_booking).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {



                var jsonData = Gson()
                var bookingRideDetails = commonFunction().getSharedPreferences(activity!!, "booking_ride_data")


                // Reloads the ride from preferences on every press and falls back to the copy in
                // memory when nothing is stored.
                bookingRideData = jsonData.fromJson(bookingRideDetails,BookingRideDetails::class.java) ?: bookingRideData

                if(tv_seat_count!!.text.toString() != null )
                {

                    commonFunction().PrintLog("ActualSeatCount", actualCount.toString())

                        seatCount = tv_seat_count!!.text.toString().toInt()

                        // Example: with seats 4, "3" becomes 4 and "4" shows the toast; the ride's
                        // seats value is the upper limit.
                        if(seatCount == null || seatCount != bookingRideData!!.seats)
                        {
                            seatCount = seatCount!! + 1

                            tv_seat_count!!.setText(seatCount.toString())
                        }
                        else
                        {
                            commonFunction().toast(activity!!,"Maximum number of seats added")
                        }

                }

                if(bookingRideData != null)
                {
                    bookingRideData!!.setChangedSeats(seatCount!!)

                    var myJson = Gson()
                    var jsonData1 = myJson.toJson(bookingRideData)

                    commonFunction().setSharedPreferences(activity!!,"booking_ride_data",jsonData1)
                }

                println("rideNewSeats:" + Gson().toJson(commonFunction().getSharedPreferences(activity!!,"booking_ride_data")))


            }
        })
    }

}
