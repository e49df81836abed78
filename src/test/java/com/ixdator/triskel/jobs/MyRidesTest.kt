/*
 * Exercises the passenger's side of rides under Robolectric: viewing and cancelling a booking,
 * following the driver on the live map, rating the driver, requesting a ride and accepting a
 * driver's offer on a request. A shadow Geocoder knows only two fixed places, so place lookups
 * need no network. The helpers build state through the backend API in order. driver registers a
 * user with a default car, and ride has that driver offer a ride two days ahead. booked signs the
 * passenger in, sets Backend.paid and has the driver accept a one-seat order. The screens are then
 * reached as a user reaches them, and the results are checked both on screen and in Store.
 */
package com.ixdator.triskel.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Store
import backend.Vehicle
import com.ixdator.triskel.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.location.Address
import android.location.Geocoder
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.ixdator.triskel.Fragments.RequestARideFragment
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

/** The device's geocoder for these tests: two places in Jersey, found by name or by their coordinates. */
@Implements(Geocoder::class)
class JerseyGeocoder {
    /**
     * Matches by name prefix, ignoring case, so a partial name such as "st h" still finds St
     * Helier.
     */
    @Implementation fun getFromLocationName(name: String, max: Int): List<Address> = places.filter { it.featureName.startsWith(name, true) }
    /**
     * Matches a point whose latitude and longitude differences add up to less than 0.001 degrees.
     * For example, 49.1860, -2.1066 is 0.0002 from St Helier and matches, while Gorey is about 0.1
     * away.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        places.filter { Math.abs(it.latitude - lat) + Math.abs(it.longitude - lng) < 1e-3 }
    companion object {
        /**
         * Each address carries the line "<name>, Jersey", which the place picker's title and the
         * stored request cities are later asserted to show.
         */
        val places = listOf("St Helier" to (49.1858 to -2.1066), "Gorey" to (49.1990 to -2.0190)).map { (n, p) -> Address(Locale.UK).apply {
            featureName = n; locality = n; countryCode = "JE"; latitude = p.first; longitude = p.second; setAddressLine(0, "$n, Jersey") } }
    }
}

/** J15-J19: the passenger's bookings, live map, rating the driver, ride requests. */
@Config(shadows = [JerseyGeocoder::class])
class MyRidesTest : JobTest() {
    /**
     * The ride date two days ahead in ISO yyyy-MM-dd form, so the offered rides lie in the future
     * whatever day the tests run.
     */
    private val day = LocalDate.now().plusDays(2).toString()

    /** a driver with a car; returns the token */
    private fun driver(): String = registered("dan@example.com", "Dan", "+447700900999").also { dt ->
        synchronized(Store) { val d = Store.users.first { it.token == dt }
            // The car goes straight into Store under its lock and is marked as the default,
            // because the offer made in ride names no vehicle.
            Store.vehicles.add(Vehicle(Store.next(), d.id, 1).apply { makeId = 1; modelId = 1; colorId = 1; number = "J 123"; seats = 4; isDefault = true }) } }

    /** a driver's ride St Helier -> Gorey; returns (driver token, ride id) */
    private fun ride(dt: String = driver()): Pair<String, Int> {
        // The coordinates are those of the geocoder's two places; ride_id is read as an Int from
        // the reply.
        val r = api("offer_a_ride", dt, mapOf("date" to day, "pickup_time" to "09:00", "no_of_seats" to 3, "pickup" to "St Helier", "pickup_city" to "St Helier",
            "pickup_latitude" to 49.1858, "pickup_longitude" to -2.1066, "dropoff" to "Gorey", "dropoff_city" to "Gorey", "dropoff_latitude" to 49.1990, "dropoff_longitude" to -2.0190))
        return dt to r["ride_id"].asInt
    }

    /** the passenger (signed in) books a paid seat, which the driver accepts; returns (driver token, booking id) */
    private fun booked(): Pair<String, Int> {
        // The passenger is signed in before ordering because the order is sent with that token.
        val (dt, r) = ride(); val pt = signIn("ann@example.com"); Backend.paid = true
        val b = api("create_order", pt, mapOf("ride_id" to r, "no_of_seats" to 1))["booking_id"].asInt
        // The driver's acceptance leaves the booking at status 1, which j15 checks again after its
        // refused cancel.
        api("execute_order", dt, mapOf("booking_id" to b, "status" to 1, "table_status" to "booking"))
        return dt to b
    }

    /**
     * Both overloads treat a missing adapter as 0 items and wait for at least n rows. They then
     * measure and lay out the list in a 1000x2000 box, so getChildAt has bound row views to
     * return.
     */
    private fun rows(a: android.app.Activity, id: Int, n: Int = 1) = rows(a.window.decorView, id, n)
    private fun rows(v: View, id: Int, n: Int = 1): RecyclerView = v.findViewById<RecyclerView>(id).also { rv ->
        waitFor("rows") { rv.adapter?.itemCount ?: 0 >= n }; rv.measure(0, 0); rv.layout(0, 0, 1000, 2000) }

    /** pauses until pending replies are in (the screens share one API callback slot, as a user's pace allows on a device) */

    /** the passenger's home shell, "Your rides" -> the booking's details */
    private fun details(list: Int = R.id.rcv_your_confirmed_rides_list_wrap): ConfirmAwaitRideListsDetailActivity {
        // flag 1 opens the shell on the passenger's rides; the one-second idle lets the list
        // request be answered before the rows are looked up.
        val home = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(home, list).getChildAt(0).performClick()
        return follow(home, ConfirmAwaitRideListsDetailActivity::class.java).also { d ->
            waitFor("driver") { text(d, R.id.tv_drawer_navigation_header_tittle) == "Dan Lee" }; settle() }
    }

    @Test fun j15BookingDetailsMessageAndCancel() {
        val (dt, b) = booked()
        // With transportation_type_id stored empty, the confirmed list must still load; the value
        // is set back to 1 before the details open.
        com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "transportation_type_id", "")   // none stored: the car list still loads
        val shell = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); rows(shell, R.id.rcv_your_confirmed_rides_list_wrap)
        com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "transportation_type_id", "1")
        val detail = details()
        click(detail, R.id.btn_confirm_await_send_message)
        val chat = follow(detail, ChattActivity::class.java)
        assertEquals("Dan Lee", text(chat, R.id.tv_activity_title))
        type(chat, R.id.edt_message, "Running late?"); click(chat, R.id.fab_send_message)
        waitFor("message") { synchronized(Store) { Store.messages.any { it.text == "Running late?" && it.to == Store.users.first { u -> u.token == dt }.id } } }
        // Cancelling passes through a bottom-sheet confirmation and then the reason screen.
        click(detail, R.id.btn_confirm_await_cancel_booking)
        ShadowDialog.getShownDialogs().filterIsInstance<com.google.android.material.bottomsheet.BottomSheetDialog>().last()
            .findViewById<Button>(R.id.btn_bottom_alert_cancel_booking)!!.performClick()
        val cancel = follow(detail, RideCancelActivity::class.java)
        val reasons = rows(cancel, R.id.rcv_ride_cancel_request, 2)
        click(cancel, R.id.btn_ride_cancel_request_done)   // no reason chosen: nothing is sent
        assertEquals("Please choose a rejection reason", toast()); settle()
        // The status is still 1, so the submit without a reason changed nothing in Store.
        assertEquals(1, Store.bookings.first { it.id == b }.status)
        assertEquals("Found another ride", reasons.getChildAt(1).findViewById<android.widget.TextView>(R.id.tv_ride_cancel_request_reason).text)
        // Ticks the second reason, the one whose label was just checked.
        reasons.getChildAt(1).findViewById<View>(R.id.cb_ride_cancel_request_reason_click).performClick()
        // With rideStatus "1" the submit is refused and no screen starts. Setting it back to "0"
        // lets the very same submit succeed.
        val ride = synchronized(Store) { Store.ride(Store.bookings.first { it.id == b }.ride)!!.also { it.rideStatus = "1" } }   // the driver has set off
        click(cancel, R.id.btn_ride_cancel_request_done)
        waitFor("refused") { toast() == "This booking can no longer be cancelled" }
        assertEquals(null, shadowOf(cancel).peekNextStartedActivity()); synchronized(Store) { ride.rideStatus = "0" }
        click(cancel, R.id.btn_ride_cancel_request_done)
        waitFor("cancelled") { toast() == "The booking has been cancelled and refunded" }
        assertEquals(listOf(5, 12), synchronized(Store) { Store.bookings.first { it.id == b }.let { listOf(it.status, it.reason) } })
        // A successful cancel returns to home, where the booking is listed with the rejected
        // rides; the rotated copy must show the same label.
        val home = follow(cancel, HomeActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(home, R.id.rcv_your_reject_rides_list_wrap)
        assertEquals("Ride cancelled", text(home, R.id.tv_driver_cancel_status))
        val turned = restored(home); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(turned, R.id.rcv_your_reject_rides_list_wrap); assertEquals("Ride cancelled", text(turned, R.id.tv_driver_cancel_status))
    }

    /**
     * A separate socket connection plays the driver's phone, and each tracking event must move the
     * passenger's car marker and the camera to the sent latitude.
     */
    @Test fun j16LiveMapFollowsTheDriver() {
        booked(); val detail = details()
        val tab = detail.supportFragmentManager.fragments.filterIsInstance<com.ixdator.triskel.Fragments.DriverProfileRIdeFragment>().single()
        waitFor("route") { tab.stepArra != null }
        tab.fullview!!.performClick()
        val live = follow(detail, PassngerMapFullScreen::class.java)
        var map: com.google.android.gms.maps.GoogleMap? = null
        (live.supportFragmentManager.findFragmentById(R.id.map) as com.google.android.gms.maps.SupportMapFragment).getMapAsync { map = it }
        waitFor("route drawn") { map?.polylines?.isNotEmpty() == true }
        val ride = Store.bookings.single().ride
        val driver = com.github.nkzawa.socketio.client.IO.socket(System.getProperty("triskel.socketUrl"),   // the driver's phone: its own connection
            com.github.nkzawa.socketio.client.IO.Options().apply { forceNew = true }).connect()
        // try/finally disconnects the driver's socket even when an assertion fails, so the socket
        // does not outlive the test.
        try {
            driver.emit("driverjoin", org.json.JSONObject().put("room_name", ride))
            for (lat in listOf(49.1870, 49.1890)) {   // as RideActivity sends each second
                driver.emit("tracking", org.json.JSONObject().put("room_name", ride).put("ride_id", "$ride").put("status", "2").put("lat", lat).put("lng", -2.10))
                // Each poll advances the main looper by 200 ms so that posted socket updates get
                // handled; the wait ends only when the marker reaches the emitted latitude
                // exactly.
                waitFor("car at $lat") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); live.getMarker()?.position?.latitude == lat }
                assertEquals(lat, map!!.cameraPosition.target.latitude, 1e-6)
            }
            assertEquals(1, map!!.markers.count { it.title == "My Location" })
            // Both points share longitude -2.10 and the latitude rises from 49.1870 to 49.1890, so
            // the bearing is 0 degrees, checked to within 0.5.
            assertEquals(0f, live.getMarker()!!.rotation, 0.5f)   // due north
        } finally { driver.disconnect() }
    }

    @Test fun j16BackFromTheLiveMapKeepsTheDetailsFollowing() {
        booked(); val detail = details()
        val tab = detail.supportFragmentManager.fragments.filterIsInstance<com.ixdator.triskel.Fragments.DriverProfileRIdeFragment>().single()
        waitFor("route") { tab.stepArra != null }
        tab.fullview!!.performClick()
        // The full-screen map is built by hand from the started intent, so its lifecycle can be
        // driven one step at a time.
        val ctl = org.robolectric.Robolectric.buildActivity(PassngerMapFullScreen::class.java, shadowOf(detail).nextStartedActivity).setup(); idle()
        ctl.pause(); tab.onResume(); ctl.stop().destroy(); idle()   // back: the map pauses, the details resume, the map goes
        settle()
        val ride = Store.bookings.single().ride
        val driver = com.github.nkzawa.socketio.client.IO.socket(System.getProperty("triskel.socketUrl"),
            com.github.nkzawa.socketio.client.IO.Options().apply { forceNew = true }).connect()
        try {
            driver.emit("driverjoin", org.json.JSONObject().put("room_name", ride))
            for (lat in listOf(49.1870, 49.1890)) {
                driver.emit("tracking", org.json.JSONObject().put("room_name", ride).put("ride_id", "$ride").put("status", "2").put("lat", lat).put("lng", -2.10))
                // Checks the details tab's own marker, which shows that updates reach the details
                // after the map screen has been destroyed.
                waitFor("car at $lat on the details") { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); tab.marker?.position?.latitude == lat }
            }
        } finally { driver.disconnect() }
    }

    @Test fun j17RateTheDriverFromThePush() {
        val (dt, b) = booked(); val d = synchronized(Store) { Store.users.first { it.token == dt } }
        // The intent is built directly with the extras a type-9 tap supplies, so no push is
        // involved.
        val push = Intent(app, RateDriverActivity::class.java).putExtra("driver_id", d.id).putExtra("driver_name", d.name)
            .putExtra("driver_image", d.image).putExtra("ride_id", Store.bookings.first { it.id == b }.ride)   // NotificationOpenedHandler, type 9
        val rate = launch(RateDriverActivity::class.java, push)
        val dlg = ShadowDialog.getLatestDialog()
        assertEquals("Dan Lee", dlg.findViewById<android.widget.TextView>(R.id.tv_driver_name).text)
        dlg.findViewById<android.widget.RatingBar>(R.id.rb_driver_rating_bar).rating = 4f
        dlg.findViewById<Button>(R.id.btn_rate_your_driver).performClick()
        // The rating screen finishes itself once the rating is accepted, and Store must then hold
        // exactly one rating for the driver, with the value 4 set on the bar.
        waitFor("rated") { rate.isFinishing }
        assertEquals("Thank you for rating", toast())
        assertEquals(4, synchronized(Store) { Store.ratings.single { it.to == d.id }.rate })
    }

    /** the request form's place field -> the place picker: the name typed in the search box, then the map's OK */
    private fun place(form: RequestARideFragment, field: Int, name: String) {
        // The picker is filled through its autocomplete view's search action, which the shadow
        // geocoder answers by name prefix; the title then shows the matching address line, for
        // example "St Helier, Jersey".
        form.view!!.findViewById<View>(field).performClick()
        val pick = follow(form.activity!!, DepartingFromActivity::class.java)
        (pick.fragmentManager.findFragmentById(R.id.place_autocomplete_fragment).view as EditText).apply { setText(name); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitFor("map of $name") { text(pick, R.id.tv_activity_title) == "$name, Jersey" }
        click(pick, R.id.fab_submit_place)
    }

    /** from the home shell's drawer to the ride requests screen */
    private fun requests(): RequestRideActivity {
        val home = launch(HomeActivity::class.java)
        // performIdentifierAction runs the menu item's handler the way a drawer tap does.
        home.navigationView.menu.performIdentifierAction(R.id.nav_request_ride, 0)
        return follow(home, RequestRideActivity::class.java)
    }

    @Test fun j18RequestARideAndPay() {
        // Location permissions are granted before the form opens, so the test never meets a
        // runtime permission request.
        signIn("ann@example.com"); shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val req = requests()
        click(req, R.id.btn_add_a_request_ride)
        val form = req.supportFragmentManager.findFragmentById(R.id.fmlyt_container) as RequestARideFragment
        // restored only builds a rotated copy for this check; the original req and form are the
        // ones used below.
        assertEquals("Request ride", text(restored(req), R.id.btn_offer_a_ride_request)) // the form, rebuilt after a rotation
        place(form, R.id.tv_offer_a_ride_departing_from_request, "St Helier")
        place(form, R.id.tv_offer_a_ride_going_to_request, "Gorey")
        form.view!!.findViewById<View>(R.id.tv_offer_a_ride_passenger_count_request).performClick()
        val seats = follow(req, NumberOfSeatActivity::class.java)
        // One tap on plus raises the count to 2, as the label check below confirms.
        click(seats, R.id.imv_plus); click(seats, R.id.btn_no_of_seat_done)
        form.view!!.findViewById<View>(R.id.tv_offer_a_ride_date_time_request).performClick()
        // This local day, three days ahead, shadows the class's two-day date. Date picker months
        // count from zero, hence monthValue - 1, and 8:05 comes back in the stored request as
        // 08:05.
        val day = LocalDate.now().plusDays(3)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day.year, day.monthValue - 1, day.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 5); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
        assertEquals("2 Passengers", text(req, R.id.tv_offer_a_ride_passenger_count_request))
        click(req, R.id.btn_offer_a_ride_request)
        // The quote dialog is recognised by its book button; its total text is kept so it can be
        // compared with the stored amount.
        waitFor("quote") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ridereq_book_button_alert) != null }
        val quote = ShadowDialog.getLatestDialog()
        assertEquals("2", quote.findViewById<android.widget.TextView>(R.id.tv_total_number_of_passenger).text)
        val total = quote.findViewById<android.widget.TextView>(R.id.tv_total_pay).text.toString()
        quote.findViewById<Button>(R.id.ridereq_book_button_alert).performClick()
        waitFor("payment page") { shadowOf(req).peekNextStartedActivity() != null }
        val pay = follow(req, RideRequestPaymentWebViewActivity::class.java)
        val rq = synchronized(Store) { Store.requests.single() }
        // The payment page URL ends with the request's pay token, which ties the page to the
        // stored request.
        assertEquals(Backend.base + "payment/request/" + rq.payToken, shadowOf(pay.findViewById<android.webkit.WebView>(R.id.web_view_ride_confirm)).lastLoadedUrl)
        // The cities come from the geocoder's address lines and not from the typed names.
        assertEquals(listOf("St Helier, Jersey", "Gorey, Jersey", "2", "$day 08:05", "£ ${rq.amount}"),
            listOf(rq.from.city, rq.to.city, "${rq.seats}", "${rq.date} ${rq.time}", total))
    }

    @Test fun j19MyRequestAcceptTheDriverThenCancel() {
        val dt = driver(); val pt = signIn("ann@example.com"); Backend.paid = true
        // The request is created through the API, with payment, without going through the form.
        val rq = api("create_request_with_payment", pt, mapOf("pickup" to "St Helier", "pickup_city" to "St Helier", "pickup_latitude" to 49.1858, "pickup_longitude" to -2.1066,
            "dropoff" to "Gorey", "dropoff_city" to "Gorey", "dropoff_latitude" to 49.1990, "dropoff_longitude" to -2.0190, "date" to day, "time" to "09:00",
            "no_of_seats" to 1, "transportation_type_id" to 1, "only_female" to 0))["request_id"].asInt
        // The request id is passed as ride_id; the driver's acceptance of one seat creates the
        // booking that is read further down.
        api("driver_accept_ride_request", dt, mapOf("ride_id" to rq, "no_of_seats" to 1))
        val req = requests(); settle()
        req.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_tabs).getTabAt(1)!!.select(); idle()
        val mine = req.supportFragmentManager.findFragmentById(R.id.fmlyt_container)!!.childFragmentManager.fragments.filterIsInstance<com.ixdator.triskel.Fragments.MyRidesRequestFragment>().single()
        // The leading space in " Gorey" is part of the row's text.
        assertEquals(" Gorey", rows(restored(req).supportFragmentManager.findFragmentById(R.id.fmlyt_container)!!.childFragmentManager.fragments.filterIsInstance<com.ixdator.triskel.Fragments.MyRidesRequestFragment>().single().view!!, R.id.rcv_my_rides_request_list).getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_to_location_request).text) // the tab, rebuilt after a rotation
        rows(mine.view!!, R.id.rcv_my_rides_request_list).getChildAt(0).performClick()
        val detail = follow(req, OfferedRideDetailActivity::class.java)
        val offer = rows(detail, R.id.rcv_offered_ride_details_ride_booking).getChildAt(0)
        assertEquals("Dan Lee", offer.findViewById<android.widget.TextView>(R.id.tv_passenger_name).text)
        offer.findViewById<View>(R.id.btn_ride_accept).performClick()
        waitFor("accepted") { toast() == "You have accepted the driver's offer" }
        waitFor("reloaded") { rows(detail, R.id.rcv_offered_ride_details_ride_booking).getChildAt(0)?.findViewById<android.widget.TextView>(R.id.btn_ride_accept)?.text == "Accepted" }
        val booking = synchronized(Store) { Store.bookings.single() }
        assertEquals(listOf(1, 1), listOf(Store.requests.single().status, booking.status)); settle()
        // The cancel link sits on the request row in the original tab, not in the detail screen.
        rows(mine.view!!, R.id.rcv_my_rides_request_list).getChildAt(0).findViewById<View>(R.id.tv_rider_cancel_request).performClick()
        val cancel = follow(req, RideCancelActivity::class.java)
        rows(cancel, R.id.rcv_ride_cancel_request).getChildAt(0).findViewById<View>(R.id.cb_ride_cancel_request_reason_click).performClick()
        click(cancel, R.id.btn_ride_cancel_request_done)
        waitFor("cancelled") { cancel.isFinishing }
        assertEquals("Your request has been cancelled", toast())
        // booking is the object fetched before the cancel, so its status is read from that same
        // object after the cancel.
        assertEquals(listOf(3, 31, 5), synchronized(Store) { listOf(Store.requests.single().status, Store.requests.single().reason, booking.status) })
    }

    @Test fun bookingStatusLabels() {
        val dt = driver(); val pt = signIn("ann@example.com"); Backend.paid = true
        // Three rides by one driver: the first booking is rejected, the second is accepted and its
        // ride cancelled, and the third is left waiting.
        val (r1, r2, r3) = List(3) { ride(dt).second }
        val b = listOf(r1, r2, r3).map { api("create_order", pt, mapOf("ride_id" to it, "no_of_seats" to 1))["booking_id"].asInt }
        api("change_booking_status", dt, mapOf("booking_id" to b[0], "status" to 0, "reject_reason_id" to 1, "table_status" to "booking"))   // rejected
        api("execute_order", dt, mapOf("booking_id" to b[1], "status" to 1, "table_status" to "booking")); api("cancel_ride", dt, mapOf("ride_id" to r2))
        val home = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Both ended bookings land in the rejected list, rejected first and cancelled second. The
        // untouched one waits with an empty label, and with no confirmed booking the confirmed
        // section stays hidden.
        val gone = rows(home, R.id.rcv_your_reject_rides_list_wrap, 2)
        assertEquals(listOf("Driver rejected", "Driver cancelled"), (0..1).map { gone.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_driver_cancel_status).text })
        val waiting = rows(home, R.id.rcv_your_awaiting_confirmation_rides_list_wrap)
        assertEquals("", waiting.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_driver_cancel_status).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.lyt_confirmed_ride_wrap).visibility)
        gone.getChildAt(1).performClick()   // a cancelled booking's details: no cancel or message buttons
        val detail = follow(home, ConfirmAwaitRideListsDetailActivity::class.java)
        waitFor("details") { text(detail, R.id.tv_drawer_navigation_header_tittle) == "Dan Lee" }
        // The detail screen's whole button row is hidden for a booking whose ride the driver
        // cancelled.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.rlyt_buttons).visibility)
    }
}
