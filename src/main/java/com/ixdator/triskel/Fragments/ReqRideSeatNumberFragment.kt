/*
 * Shows the seat-count step of booking a ride request, where the count starts at the request's
 * seat_count and the plus and minus buttons move it between 1 and that number. It runs inside the
 * booking header and reaches it through commonInterface. It calls onpageSelected(2) before moving
 * on to the cost step, and onpageSelected(3) when Back or the activity's back arrow is pressed.
 * The chosen seatCount, responseData and homeActivity go straight to RequestRideCostFragment,
 * which replaces this step in the same container. responseData must be set, by constructor or
 * arguments, before onCreateView, which dereferences it.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.RequestRideCommonBookInterface
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.gson.Gson

class ReqRideSeatNumberFragment() : Fragment() {
    lateinit var commonInterface: RequestRideCommonBookInterface
    var responseData: DriverRideRouteDetailsModel? = null
    lateinit var homeActivity: RequestRideActivity

    /**
     * Copies the data into arguments too, because after recreation only the no-arg constructor
     * runs and these fields start unset.
     */
    constructor(
        commonInterface: RequestRideCommonBookInterface,
        responseData: DriverRideRouteDetailsModel?,
        homeActivity: RequestRideActivity
    ) : this() {
        this.commonInterface = commonInterface
        this.responseData = responseData
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putSerializable("responseData", responseData) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
        // The stored argument wins, and the field is only the fallback when no argument exists.
        responseData = arguments?.getSerializable("responseData") as? DriverRideRouteDetailsModel ?: responseData
        // When rebuilt from saved state, the interface is the booking header in fmlyt_container
        // (setFragment adds the steps to the activity's manager). A step left behind after Back to
        // the request details has no header there.
        if (!::commonInterface.isInitialized) activity!!.supportFragmentManager.findFragmentById(R.id.fmlyt_container)
            ?.let { if (it is RequestRideCommonBookInterface) commonInterface = it }
    }

    var tv_seat_count: TextView? = null
    var seatCount: Int? = 0
    var actualCount: Int? = 0
    var bookingRideData: BookingRideDetails? = null
    var pickUpLocations: BookingPickupLocations? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_confirm_request_seat_number, container, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity()?.getWindow()!!.setStatusBarColor(getResources().getColor(R.color.darkgreen))
        }
        tv_seat_count = view.findViewById(R.id.tv_seat_count) as TextView?
        tv_seat_count!!.text = responseData!!.seat_count.toString()
        seatCount = responseData!!.seat_count.toInt()

        // A view receives key events only while it has focus, so it is made focusable in touch
        // mode and focused before the listener is attached.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Acting only on ACTION_UP runs this once per press, and page 3 tells the header
                // to replace itself with the request details; returning true marks the key-up as
                // consumed.
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    commonInterface.onpageSelected(3)
                    return true
                }
                return false
            }
        })
        // Wires the buttons once per created view; this onClick is a setup method, not a click
        // handler.
        onClick(view)
        return view
    }

    fun onClick(view1: View) {
        view1.findViewById<ImageView>(R.id.imv_minus_booking).setOnClickListener(object : View.OnClickListener {
            override fun onClick(you: View) {
                if (tv_seat_count!!.text.toString() != null) {
                    // The shown text is the source of the count, and seatCount is re-read from it
                    // on every press.
                    seatCount = tv_seat_count!!.text.toString().toInt()
                    // At least one seat must stay booked
                    if (seatCount == null || seatCount!! > 1) {
                        // Example: with 3 shown, presses go 3 → 2 → 1, and a press at 1 only shows
                        // the toast.
                        seatCount = seatCount!! - 1
                        tv_seat_count!!.text = seatCount.toString()
                    } else {
                        commonFunction().toast(getActivity()!!, "Minimum 1 seat is required")
                    }
                }
                System.out.println("rideNewSeats1:" + Gson().toJson(commonFunction().getSharedPreferences(getActivity()!!, "booking_ride_data")))
            }
        })
        view1.findViewById<ImageView>(R.id.imv_plus_booking).setOnClickListener(object : View.OnClickListener {
            override fun onClick(you: View) {
                if (tv_seat_count!!.text.toString() != null) {
                    commonFunction().PrintLog("ActualSeatCount", actualCount.toString())
                    seatCount = tv_seat_count!!.text.toString().toInt()
                    // The upper bound is the request's seat_count, so with seat_count 3 and 2
                    // shown, a press shows 3 and the next press only shows the toast.
                    if (seatCount == responseData!!.seat_count.toInt()) {
                        commonFunction().toast(getActivity()!!, "Maximum number of seats added")
                    } else {
                        seatCount = seatCount!! + 1
                        tv_seat_count!!.text = seatCount.toString()
                    }
                }
                System.out.println("rideNewSeats:" + Gson().toJson(commonFunction().getSharedPreferences(getActivity()!!, "booking_ride_data")))
            }
        })
        view1.findViewById<Button>(R.id.req_ride_next_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(you: View) {
                // The header is told first so its indicator marks the cost step, and then the cost
                // step receives seatCount as last shown.
                commonInterface.onpageSelected(2)
                setFragment(RequestRideCostFragment(commonInterface, seatCount, responseData, homeActivity))
            }
        })
        // The back arrow is in the activity's layout, so the listener is set through homeActivity
        // and does the same as the Back key.
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                commonInterface.onpageSelected(3)
            }
        })
    }

    /**
     * Replaces the content of fragment_request_container_booking in the activity's manager without
     * a back stack entry, so moving back between steps relies on the handlers above.
     */
    fun setFragment(fragment: Fragment) {
        val transaction = getActivity()!!.getSupportFragmentManager().beginTransaction()
        transaction.replace(R.id.fragment_request_container_booking, fragment)
        transaction.commit()
    }
}
