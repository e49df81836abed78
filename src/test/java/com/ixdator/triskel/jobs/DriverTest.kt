/*
 * Exercises the driver side of the app end to end under Robolectric, with a fake backend reached
 * through `Store`, `Backend` and `Tracking` and a shadowed `Geocoder` that answers only from
 * addresses the test registers. Each test seeds users, vehicles, rides and bookings directly or
 * through `api`, drives the real activities by clicks, dialogs and parcelled intent hops, then
 * checks both the screens and the stored records. Reads and writes of `Store` are wrapped in
 * `synchronized(Store)`. `GeoShadow.places` and the spinner system property are shared global
 * state, so `noPlaces` resets both around every test.
 */
package com.ixdator.triskel.jobs

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.Store
import backend.Tracking
import backend.Vehicle
import com.google.gson.Gson
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.*
import com.ixdator.triskel.ModelClass.user_profile_Details.UserVehicleDetail
import com.ixdator.triskel.R
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The device's geocoder: answers from the places a test names (forward by name, reverse by nearest). */
@Implements(Geocoder::class)
class GeoShadow {
    /**
     * Kept in the companion so a test can fill it before any `Geocoder` exists; every shadowed
     * instance reads the same list.
     */
    companion object { val places = ArrayList<Address>() }
    /**
     * A forward lookup returns only addresses whose `featureName` equals the query exactly, so a
     * name that was never registered gives an empty list.
     */
    @Implementation fun getFromLocationName(name: String, max: Int): List<Address> = places.filter { it.featureName == name }.take(max)
    /**
     * A reverse lookup ranks all registered addresses by plain degree distance from the point and
     * keeps the `max` nearest; with `tower` and `gorey` registered, a point at `tower` returns
     * First Tower first.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        places.sortedBy { Math.hypot(it.latitude - lat, it.longitude - lng) }.take(max)
}

/** J20-J26: a driver offers rides, keeps vehicles, handles bookings and requests, drives, rates and sees history. */
@Config(shadows = [GeoShadow::class])
class DriverTest : JobTest() {
    /**
     * Three days ahead, so rides offered or requested for this date are still in the future
     * whenever the test runs.
     */
    private val day: LocalDate = LocalDate.now().plusDays(3)
    /**
     * Each array holds latitude then longitude, matching how `address` and `at` index them.
     */
    private val helier = doubleArrayOf(49.1866, -2.1066); private val gorey = doubleArrayOf(49.1990, -2.0190); private val tower = doubleArrayOf(49.19, -2.125)

    /**
     * Runs both before and after each test, so places and the spinner flag from one test can never
     * leak into the next.
     */
    @Before @After fun noPlaces() { GeoShadow.places.clear(); realSpinners(false) }
    /** AddCarDetailsActivity's spinners report a selection on layout, with its view, as on a device (Robolectric's report it at once, without one). */
    private fun realSpinners(on: Boolean) = System.setProperty("robolectric.useRealSpinnerSelection", "$on")
    /**
     * Throws `NoSuchElementException` if no stored user holds that token.
     */
    private fun uid(t: String) = synchronized(Store) { Store.users.first { it.token == t }.id }
    /**
     * Stores a default vehicle for the user so the app sees a car; only `seats` can be varied by
     * the caller.
     */
    private fun car(t: String, seats: Int = 4) = synchronized(Store) { Store.vehicles.add(Vehicle(Store.next(), uid(t), 1).apply { makeId = 1; modelId = 1; colorId = 3; number = "J1234"; this.seats = seats; isDefault = true }) }
    private fun home(flag: Int) = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", flag))
    private fun address(name: String, ll: DoubleArray) = Address(Locale.UK).apply { featureName = name; setAddressLine(0, "$name, Jersey"); latitude = ll[0]; longitude = ll[1]; countryCode = "JE"; locality = name }
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Asserts `performClick` returned true, which fails the test if the dialog button has no click
     * listener.
     */
    private fun dclick(id: Int) { assertTrue(dialog().findViewById<View>(id).performClick()); idle() }
    /**
     * `DatePicker` months count from zero, so a `LocalDate` in March (month 3) is passed as 2.
     */
    private fun pickDate(d: LocalDate) = (dialog() as DatePickerDialog).apply { updateDate(d.year, d.monthValue - 1, d.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
    private fun pickTime(h: Int, m: Int) = (dialog() as TimePickerDialog).apply { updateTime(h, m); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }

    /** Types [name] into the Places box of [a] (the geocoder answers [ll]). */
    private fun place(a: Activity, name: String, ll: DoubleArray) {
        GeoShadow.places.add(address(name, ll))
        // Reads the autocomplete fragment's root view as the text box itself; the cast fails if
        // that root is anything else.
        val box = a.fragmentManager.findFragmentById(R.id.place_autocomplete_fragment).view as EditText
        // The editor action is what starts the lookup, so setting the text alone does not reach
        // the geocoder.
        box.setText(name); box.onEditorAction(3); idle()
    }

    /** [follow] with the intent parcelled, as between processes on a device (extras arrive as copies). */
    private fun <A : Activity> hop(from: Activity, cls: Class<A>): A {
        // `nextStartedActivity` removes the intent from the queue, so a second `hop` sees the next
        // activity started, not this one again. The parcel is rewound before it is read.
        val p = Parcel.obtain(); (shadowOf(from).nextStartedActivity ?: error("nothing started")).writeToParcel(p, 0); p.setDataPosition(0)
        val next = Intent.CREATOR.createFromParcel(p).also { p.recycle() }
        // Checks that the intent targets the expected screen before launching it, so a wrong
        // navigation fails here rather than later.
        assertEquals(cls.name, next.component?.className)
        return launch(cls, next)
    }

    private fun pickPlace(from: Activity, name: String, ll: DoubleArray) {
        // location allowed, so the picker's Dexter check opens no permission screen that a later hop would take
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val picker = hop(from, DepartingFromActivity::class.java)
        place(picker, name, ll)
        click(picker, R.id.fab_submit_place)
        // Submitting a place is expected to close the picker; the chosen place then shows on the
        // screen that opened it.
        assertTrue(picker.isFinishing)
    }

    /**
     * Later keys win in `+`, so `extra` overrides any default; the driving test replaces `date`
     * and `pickup_time` this way.
     */
    private fun ride(t: String, extra: Map<String, Any> = emptyMap()) = api("offer_a_ride", t, mapOf("pickup" to "St Helier", "pickup_city" to "St Helier",
        "pickup_latitude" to helier[0], "pickup_longitude" to helier[1], "dropoff" to "Gorey", "dropoff_city" to "Gorey", "dropoff_latitude" to gorey[0],
        "dropoff_longitude" to gorey[1], "date" to "$day", "pickup_time" to "10:00", "no_of_seats" to 3, "only_female" to 0) + extra)["ride_id"].asInt

    /**
     * Outbound at 9:05 with one stop, a return on the same day at 9:30 and one commuter day, so
     * three rides are expected after publishing.
     */
    @Test fun offerARideWithStopReturnAndCommuterDaysPublishesIt() {
        val t = signIn("dan@example.com", "Dan"); car(t)
        val h = restored(home(2))
        // The offer form depends on the `is_car` preference being set from the stored vehicle, so
        // the test waits for it before touching the form.
        waitFor("is_car") { pref("is_car") == "1" }
        click(h, R.id.tv_offer_a_ride_departing_from); pickPlace(h, "St Helier", helier)
        click(h, R.id.tv_offer_a_ride_going_to); pickPlace(h, "Gorey", gorey)
        assertEquals("Gorey, Jersey", text(h, R.id.tv_offer_a_ride_going_to))
        click(h, R.id.tv_offer_a_ride_pick_up_locations)
        val stops = hop(h, OfferARidePickUpLocationsActivity::class.java)
        place(stops, "First Tower", tower); click(stops, R.id.btn_pick_up_location_done)
        // One extra stop, First Tower, gives the label "1 Locations".
        assertEquals("1 Locations", text(h, R.id.tv_offer_a_ride_pick_up_locations))
        click(h, R.id.tv_offer_a_ride_date_time); pickDate(day); pickTime(9, 5)
        click(h, R.id.tv_offer_a_ride_passenger_count)
        val seats = hop(h, NumberOfSeatActivity::class.java)
        click(seats, R.id.imv_plus); click(seats, R.id.btn_no_of_seat_done)
        // A single plus tap moves the seat count to 2, shown as "2 Passengers".
        assertEquals("2 Passengers", text(h, R.id.tv_offer_a_ride_passenger_count))
        click(h, R.id.tv__offer_a_ride_return_ride)
        val ret = hop(h, ReturnRideActivity::class.java)
        click(ret, R.id.llyt_return_ride); pickDate(day); pickTime(9, 30)   // same day, 25 minutes later
        assertTrue(ret.isFinishing)
        assertEquals("Return: Yes", text(h, R.id.tv__offer_a_ride_return_ride))
        // Commuter repeat is switched on, but with no days or week chosen the first publish
        // attempt must be refused.
        tap(h, R.id.cb_commuter_repeat); click(h, R.id.btn_offer_a_ride_publish)
        assertEquals("Please choose commuter days", toast())
        // Picks the weekday after `day` in title case, e.g. a Monday `day` gives "Tuesday", whose
        // checkbox `resources` finds.
        val other = day.plusDays(1).dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }
        tap(h, resources(other)); click(h, R.id.btn_offer_a_ride_publish)
        assertEquals("Please choose commuter week", toast())
        click(h, R.id.btn_one_week); click(h, R.id.btn_offer_a_ride_publish)
        // Publishing first shows a dialog holding a book button, and only confirming it completes
        // the offer.
        waitFor("quote") { dialog().findViewById<View>(R.id.ridereq_book_button_alert) != null }
        dclick(R.id.ridereq_book_button_alert)
        waitFor("published") { shadowOf(h).peekNextStartedActivity() != null }
        hop(h, RideSuccessActivity::class.java)
        synchronized(Store) {
            val rides = Store.rides.sortedBy { it.at }
            // Sorted by creation, the rides are the outbound and return on `day` and the commuter
            // ride on the following day.
            assertEquals(listOf(day, day, day.plusDays(1)), rides.map { it.date })
            val out = rides.first { it.time.hour == 9 && it.time.minute == 5 }
            // `substringBefore(",")` strips the ", Jersey" suffix, so "Gorey, Jersey" compares as
            // "Gorey".
            assertEquals(listOf("St Helier", "First Tower", "Gorey"), out.stops.map { it.city.substringBefore(",") })
            assertEquals(2, out.seats)
            // The return ride (9:30) starts where the outbound ends.
            assertEquals("Gorey", rides.first { it.time.minute == 30 }.stops.first().city.substringBefore(","))
        }
    }

    /**
     * Waits until the adapter holds more than `pos` items, because asking for a position the list
     * does not have yet would select nothing useful.
     */
    private fun spin(a: Activity, id: Int, pos: Int) { waitFor("list $id") { (a.findViewById<Spinner>(id).adapter?.count ?: 0) > pos }
        a.findViewById<Spinner>(id).setSelection(pos); lay(a) }
    /**
     * Measuring and laying out the whole window lets spinners that report a selection on layout
     * deliver it.
     */
    private fun lay(a: Activity) { a.window.decorView.let { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }; idle() }

    /**
     * A driver with no vehicle is sent through the conditions dialog to the add-vehicle form,
     * which then validates seats and image in turn.
     */
    @Test fun withNoVehicleOfferingAsksForOneThenAddAndEditIt() {
        val d = signIn("dan@example.com", "Dan"); shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val h = home(2)
        // `is_car` is "0" here because no vehicle was stored for this user.
        waitFor("is_car") { pref("is_car") == "0" }
        click(h, R.id.tv_offer_a_ride_passenger_count); dclick(R.id.ridereq_book_button_alert)
        dclick(R.id.btn_license_continue)
        assertEquals("Please accept all the conditions to continue", toast())
        listOf(R.id.cb_18_over, R.id.cb_license, R.id.cb_insurance, R.id.cb_terms_condition).forEach { dialog().findViewById<View>(it).performClick() }
        dclick(R.id.btn_license_continue)
        // Real spinner selection is turned on before the form opens so each selection reports its
        // view, as the form expects.
        realSpinners(true); val add = hop(h, AddCarDetailsActivity::class.java)
        spin(add, R.id.sp_car_type, 2); spin(add, R.id.sp_car_make, 2); spin(add, R.id.sp_car_model, 1); spin(add, R.id.sp_car_color, 3); spin(add, R.id.sp_eco_category, 4)
        type(add, R.id.et_car_number, "J 4242"); type(add, R.id.et_registered_year, "2019")
        click(add, R.id.btn_add_car_save)
        assertEquals("Please select offering seats", toast())
        // Taps the first seat-count row, which the stored vehicle later shows as one seat.
        row(add, R.id.rcv_no_of_seats, 0, R.id.txt_seatNo).performClick(); click(add, R.id.btn_add_car_save)
        assertEquals("Please select vehicle Image", toast())
        // Tapping the image area starts an activity for a result; the pre-draw dispatch lets the
        // form finish its pending view work.
        click(add, R.id.rlt_vehicle_image); add.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        // Writes a real 4 by 4 PNG to the cache so the returned URI points at a readable image.
        val photo = java.io.File(app.cacheDir, "car.png").also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, 1), "png", it) }
        // Answers the image request the form just started with that file's URI, as a picker would.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        add.window.decorView.viewTreeObserver.dispatchOnPreDraw(); click(add, R.id.btn_add_car_save)
        waitFor("saved") { add.isFinishing }
        assertEquals("Vehicle added", toast())
        val v = synchronized(Store) { Store.vehicles.single() }
        assertEquals(listOf(2, 2, 3, 3, 4, 1, "J 4242"), listOf(v.typeId, v.makeId, v.modelId, v.colorId, v.ecoCategoryId, v.seats, v.number))
        assertTrue(v.image.isNotEmpty())
        // edit: the profile's vehicle list opens the form with the vehicle as the profile reply gives it (vehiclelistAdapter)
        val mine = Gson().fromJson(api("user/myProfile", d, null)["user_vehicle_details"].asJsonArray[0], UserVehicleDetail::class.java)
        // The form opens in edit mode from the vehicle exactly as the profile reply serializes it,
        // not from the `Store` object.
        realSpinners(true); val edit = launch(AddCarDetailsActivity::class.java, Intent(app, AddCarDetailsActivity::class.java).putExtra("vehicleData", mine))
        // Re-lays out on each check because the model spinner fills asynchronously and must show
        // the saved model, position 1.
        waitFor("edit form") { lay(edit); edit.findViewById<Spinner>(R.id.sp_car_model).let { (it.adapter?.count ?: 0) > 1 && it.selectedItemPosition == 1 } }
        type(edit, R.id.et_car_number, "J 5151")
        // Saving is retried until the image prompt stops appearing, which shows the existing photo
        // has been loaded into the form.
        waitFor("old photo") { click(edit, R.id.btn_add_car_save); toast() != "Please select vehicle Image" }
        waitFor("updated") { edit.isFinishing }
        // Reads `v`, the object fetched before the edit, so it expects the update to change that
        // stored object in place; the model stays 3.
        assertEquals("Vehicle updated", toast()); assertEquals(listOf("J 5151", 3), listOf(v.number, v.modelId))
    }

    /**
     * A paid request from another passenger must appear in the driver's list, survive rotations,
     * refuse to book offline and book one of its two seats.
     */
    @Test fun anotherPassengersRequestIsSeenAndBookedWithSeatsAndCostThroughItsDetails() {
        // `Backend.paid` is held true only around the paid call and reset straight after.
        val p = registered("pia@example.com", "Pia", "+447700900401"); Backend.paid = true
        api("create_request_with_payment", p, mapOf("pickup" to "St Helier", "pickup_city" to "St Helier", "pickup_latitude" to helier[0], "pickup_longitude" to helier[1],
            "dropoff" to "Gorey", "dropoff_city" to "Gorey", "dropoff_latitude" to gorey[0], "dropoff_longitude" to gorey[1], "date" to "$day", "time" to "8:30",
            "no_of_seats" to 2, "transportation_type_id" to 1, "only_female" to 0, "total_pay" to 3.0)); Backend.paid = false
        val d = signIn("dan@example.com", "Dan"); car(d)
        // Finds the other-requests page among the first fragment's children and lays out its list
        // so rows are bound.
        fun list(a: RequestRideActivity): RecyclerView {
            val f = a.supportFragmentManager.fragments[0].childFragmentManager.fragments.first { it is com.ixdator.triskel.Fragments.OtherRidesRequestFragment }
            return f.view!!.findViewById<RecyclerView>(R.id.rcv_my_rides_request_list).also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }
        }
        var req = launch(RequestRideActivity::class.java)
        waitFor("requests") { list(req).childCount == 1 }
        // `restored` stands for a rotation here, and the row must be rebuilt showing the
        // passenger's name.
        req = restored(req); waitFor("the requests, rebuilt after a rotation") { list(req).getChildAt(0)?.findViewById<TextView>(R.id.txt_name_request)?.text == "Pia Lee" }
        list(req).getChildAt(0).performClick(); idle()
        waitFor("request details") { text(req, R.id.tv_activity_title) == "Pia Lee" }
        req = restored(req); waitFor("the request details, rebuilt after a rotation") { text(req, R.id.tv_activity_title) == "Pia Lee" }
        val cm = app.getSystemService(ConnectivityManager::class.java); val net = shadowOf(cm); val online = cm.activeNetworkInfo
        // With no active network the book click must not leave a progress dialog showing; the
        // network is restored immediately after.
        net.setActiveNetworkInfo(null); click(req, R.id.req_ride_book_button); net.setActiveNetworkInfo(online)
        assertFalse("Book while offline leaves the progress dialog up", dialog().isShowing)
        click(req, R.id.req_ride_book_button)
        waitFor("seats") { req.findViewById<View>(R.id.req_ride_next_button) != null }
        // After rotating on the seats step the booking continues there, still showing the
        // request's 2 seats.
        req = restored(req); assertEquals("2", text(req, R.id.tv_seat_count)) // rotated on the seats step: the booking goes on there
        // One minus tap lowers the offer from 2 seats to 1.
        click(req, R.id.imv_minus_booking); click(req, R.id.req_ride_next_button)
        waitFor("revenue") { req.findViewById<TextView>(R.id.tv_total_pay_request)?.text?.startsWith("£") == true }
        assertEquals("2", text(restored(req), R.id.tv_seat_count)) // rotated on the cost step: the booking screen is rebuilt at its seats step
        click(req, R.id.ridereq_book_button)
        waitFor("offer sent") { shadowOf(req).peekNextStartedActivity() != null }
        hop(req, com.ixdator.triskel.ModelClass.RideConfirmSuccessActivity::class.java)
        // Exactly one offer is stored, from this driver for 1 seat.
        assertEquals(listOf(uid(d) to 1), synchronized(Store) { Store.offers.map { it.driver to it.seats } })
    }

    /** A passenger's paid booking of [ride]; returns its id. */
    private fun booked(ride: Int, email: String, first: String, mobile: String): Int {
        val p = registered(email, first, mobile); Backend.paid = true
        // The paid flag is reset inside `also`, after the booking id has been read from the reply.
        return api("create_order", p, mapOf("ride_id" to ride, "no_of_seats" to 1))["booking_id"].asInt.also { Backend.paid = false }
    }
    /**
     * Lays the list out at a fixed size so its rows are created and can be read as children.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }
    private fun row(a: Activity, list: Int, i: Int, id: Int) = rows(a, list).getChildAt(i).findViewById<View>(id)
    private fun detail(r: Int): OfferedRideDetailActivity {
        // The detail screen reads the ride id from this preference rather than from the intent.
        commonFunction().setSharedPreferences(app, "offered_list_ride_id", "$r")   // as the list rows and push messages do
        return launch(OfferedRideDetailActivity::class.java, Intent(app, OfferedRideDetailActivity::class.java).putExtra("ride_status", 1))
    }
    /**
     * Picks the first listed reason and confirms; the screen either closes or opens another
     * screen, and either ends the wait.
     */
    private fun cancelWithReason(from: Activity) {
        val c = hop(from, RideCancelActivity::class.java)
        waitFor("reasons") { rows(c, R.id.rcv_ride_cancel_request).childCount > 0 }
        row(c, R.id.rcv_ride_cancel_request, 0, R.id.cb_ride_cancel_request_reason_click).performClick()
        click(c, R.id.btn_ride_cancel_request_done)
        waitFor("cancelled") { c.isFinishing || shadowOf(c).peekNextStartedActivity() != null }
    }
    /**
     * Throws if the booking id is not stored.
     */
    private fun status(b: Int) = synchronized(Store) { Store.bookings.first { it.id == b }.status }

    /**
     * Two bookings on one ride: the first is accepted, the second cancelled with a reason, then
     * the whole ride is cancelled.
     */
    @Test fun myOfferedRideShowsRouteAndBookingsToAcceptRejectThenCancel() {
        val d = signIn("dan@example.com", "Dan"); car(d); val r = ride(d)
        val b1 = booked(r, "bob@example.com", "Bob", "+447700900301"); val b2 = booked(r, "cat@example.com", "Cat", "+447700900302")
        val h = home(1)
        // Page 1 of the home pager holds the offered-rides list.
        h.findViewById<ViewPager>(R.id.view_pager_home).currentItem = 1; idle()
        waitFor("offered rides") { h.findViewById<RecyclerView>(R.id.rcv_booking_request_to_confirm_rides_list)?.let { rows(h, it.id).childCount } == 1 }
        rows(h, R.id.rcv_booking_request_to_confirm_rides_list).getChildAt(0).performClick()
        val det = hop(h, OfferedRideDetailActivity::class.java)
        waitFor("bookings") { rows(det, R.id.rcv_offered_ride_details_ride_booking).childCount == 2 }
        // The route holds 2 entries because `ride()` gives only a pickup and a dropoff, no stops.
        assertEquals(2, rows(det, R.id.rcv_offered_ride_details_ride_rout).adapter!!.itemCount)
        row(det, R.id.rcv_offered_ride_details_ride_booking, 0, R.id.btn_ride_accept).performClick()
        waitFor("accepted") { toast() == "Booking accepted" }
        assertEquals(1, status(b1))
        // After accepting, the list reloads and the first row's accept button reads "Accepted".
        waitFor("reloaded") { (row(det, R.id.rcv_offered_ride_details_ride_booking, 0, R.id.btn_ride_accept) as TextView).text == "Accepted" }
        row(det, R.id.rcv_offered_ride_details_ride_booking, 1, R.id.imv_request_cancel).performClick(); idle()
        cancelWithReason(det)
        // Cancelling the second booking is checked by the status code the backend stores for it.
        assertEquals(6, status(b2))
        click(det, R.id.btn_offered_ride_details_cancel); cancelWithReason(det)
        assertEquals("The ride has been cancelled and the passengers refunded", toast())
        // Cancelling the ride also changes the status of the already accepted booking.
        assertEquals(3, synchronized(Store) { Store.ride(r)!!.status }); assertEquals(3, status(b1))
    }

    /**
     * Starting is refused with no booking, and once booked, a ride three days away only shows when
     * it will start.
     */
    @Test fun startNeedsABookingAndARideNotYetDueOnlyShowsItsTime() {
        val d = signIn("dan@example.com", "Dan"); car(d); val r = ride(d)
        val det = detail(r)
        waitFor("details") { det.findViewById<RecyclerView>(R.id.rcv_offered_ride_details_ride_rout).adapter != null }
        click(det, R.id.btn_offered_ride_details_start_ride)
        // The ride has no bookings yet, so start is refused with a toast.
        assertEquals("Currently no bookings are available", toast())
        booked(r, "bob@example.com", "Bob", "+447700900301")
        val again = detail(r)
        waitFor("bookings") { rows(again, R.id.rcv_offered_ride_details_ride_booking).childCount == 1 }
        click(again, R.id.btn_offered_ride_details_start_ride)
        // The expected date uses the `dd-MM-yyyy` pattern and the default 10:00 pickup time from
        // `ride()`.
        assertEquals("The ride will start on ${day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))} at 10:00", (dialog().findViewById<TextView>(R.id.showAlertText)).text)
        // The ride status string stays "0", so showing the start time does not start the ride.
        assertEquals("0", synchronized(Store) { Store.ride(r)!!.rideStatus })
    }

    /**
     * A ride due in 30 minutes is started, sends positions while running, lets the driver call a
     * passenger, ends by a swipe and opens rating.
     */
    @Test fun driveARideSendsPositionsCallsAPassengerAndEndsForRatingAndHistory() {
        val soon = java.time.LocalDateTime.now().plusMinutes(30)
        val d = signIn("dan@example.com", "Dan"); car(d)
        // The hour is unpadded and the minute two digits, e.g. 9:05 becomes "9:05" and 14:30
        // becomes "14:30".
        val r = ride(d, mapOf("date" to "${soon.toLocalDate()}", "pickup_time" to "%d:%02d".format(soon.hour, soon.minute)))
        // The booking is accepted before the detail screen opens, so starting has a confirmed
        // passenger.
        val b = booked(r, "bob@example.com", "Bob", "+447700900301"); api("execute_order", d, mapOf("booking_id" to b, "status" to 1, "table_status" to "booking"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE)
        val lm = app.getSystemService(LocationManager::class.java)
        // Each call feeds one GPS fix, timestamped now, to the shadowed location manager.
        fun at(ll: DoubleArray) = shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = ll[0]; longitude = ll[1]; time = System.currentTimeMillis() })
        at(helier)
        val det = detail(r)
        waitFor("bookings") { rows(det, R.id.rcv_offered_ride_details_ride_booking).childCount == 1 }
        click(det, R.id.btn_offered_ride_details_start_ride); dclick(R.id.button_alert_yes)
        waitFor("started") { shadowOf(det).peekNextStartedActivity() != null }
        assertEquals("Ride started", toast())
        val ride = hop(det, RideActivity::class.java)
        // Advances the main looper five seconds so delayed work on the ride screen can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor("passengers") { rows(ride, R.id.rv_passenger_list_view).childCount == 1 }
        // every passenger list the screen asked for has come back and drawn its route (then the timer runs)
        waitFor("route") { ShadowLog.getLogsForTag("rideidvalue").size.let { n -> n > 0 && n == ShadowLog.getLogsForTag("polylinedraw").count { it.msg.startsWith("value 200 result Ride activity") } } }
        at(tower)
        // Each poll advances the looper one second until the last tracked position for this ride
        // matches `tower`'s latitude.
        waitFor("tracking") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Tracking.last["$r"]?.get("lat") == tower[0] }
        row(ride, R.id.rv_passenger_list_view, 0, R.id.iv_ride_activity_profile).performClick(); idle()
        // Tapping the passenger's photo puts their full name on the call button.
        assertEquals("Call Bob Lee", text(ride, R.id.btn_ride_activity_passenger_call))
        click(ride, R.id.btn_ride_activity_passenger_call)
        // The call goes straight out as `ACTION_CALL` to the passenger's stored mobile number.
        shadowOf(ride).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL, it.action); assertEquals("tel:+447700900301", it.dataString) }
        val end = ride.findViewById<View>(R.id.btn_end_ride)
        // A swipe across the end button: down at x 10, move to 200, up at 400, stamped 0, 50 and
        // 100 ms.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 400f).forEachIndexed { i, (a, x) ->
            end.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, a, x, 20f, 0)) }
        waitFor("ended") { shadowOf(ride).peekNextStartedActivity() != null }
        // Ending the ride is checked through the status stored for it.
        assertEquals(4, synchronized(Store) { Store.ride(r)!!.status })
        // A new fix is fed and both the looper and background threads get time to send it, so the
        // assertion below has a chance to fail.
        at(gorey); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); Thread.sleep(300)
        assertEquals(tower[0], Tracking.last["$r"]?.get("lat"))   // no position is sent once the ride has ended
        // J25: rate the passenger
        val rate = hop(ride, RatePassengersActivity::class.java)
        // The rating screen lists the one booked passenger.
        waitFor("passengers to rate") { rows(rate, R.id.rcv_passengers_ratings).childCount == 1 }
        (row(rate, R.id.rcv_passengers_ratings, 0, R.id.rb_passenger_rating_bar) as RatingBar).rating = 4f
        // Setting the bar is enough to store the rating; the test waits until a rating of 4 is
        // stored for this ride.
        waitFor("rated") { synchronized(Store) { Store.ratings.any { it.ride == r && it.rate == 4 } } }
    }

    /** Stores [t]'s login as LoginActivity does (a second user on this device). */
    private fun use(t: String) = mapOf("token" to t, "user_id" to "${uid(t)}").forEach { (k, v) -> commonFunction().setSharedPreferences(app, k, v) }
    /**
     * Opens history on the given tab and taps the single row found there.
     */
    private fun historyRow(tab: Int): Activity {
        val hist = launch(HistoryActivity::class.java)
        hist.findViewById<ViewPager>(R.id.view_pager_history).currentItem = tab; idle()
        // Assumes the pager's child fragments are in tab order, so `pages[tab]` is that tab's
        // page.
        val pages = hist.supportFragmentManager.fragments[0].childFragmentManager.fragments
        val list = { pages[tab].view!!.findViewById<RecyclerView>(R.id.rcv_history_list).also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) } }
        waitFor("history") { list().childCount == 1 }
        list().getChildAt(0).performClick(); idle()
        return hist
    }

    /**
     * After the ride ends, the driver sees the accepted booking's cost and income, and the
     * rejected passenger sees a refund.
     */
    @Test fun historyShowsPassengerChargesRefundAndDriverIncome() {
        val d = signIn("dan@example.com", "Dan"); car(d); val r = ride(d)
        val b1 = booked(r, "bob@example.com", "Bob", "+447700900301"); val b2 = booked(r, "cat@example.com", "Cat", "+447700900302")
        api("execute_order", d, mapOf("booking_id" to b1, "status" to 1, "table_status" to "booking"))
        // The second booking is rejected with reason 1, so only the first counts toward the
        // driver's income.
        api("change_booking_status", d, mapOf("booking_id" to b2, "status" to 0, "reject_reason_id" to 1, "table_status" to "booking"))
        // The ride status string is set to "2" directly in `Store` before `ride_end` is called.
        synchronized(Store) { Store.ride(r)!!.rideStatus = "2" }; api("ride_end", d, mapOf("ride_id" to r))
        // `cost` is the accepted booking's cost; `paid2` is what the rejected passenger paid,
        // expected back as the refund.
        val (cost, paid2) = synchronized(Store) { Store.bookings.first { it.id == b1 }.cost to Store.bookings.first { it.id == b2 }.amount }
        val income = hop(historyRow(1), DriverHistoryDetailActivity::class.java)
        waitFor("income") { text(income, R.id.tv_total_you_pay).startsWith("£") }
        assertEquals("£ " + "%.2f".format(Locale.US, cost), text(income, R.id.tv_ride_cost))
        // Income is 90 percent of the cost, e.g. a cost of 12.50 shows as "£ 11.25"; `Locale.US`
        // keeps the decimal point.
        assertEquals("£ " + "%.2f".format(Locale.US, cost * 0.9), text(income, R.id.tv_total_you_pay))
        // Switches the device's login to Cat, whose booking was rejected, to read the passenger
        // history.
        use(synchronized(Store) { Store.users.first { it.first == "Cat" }.token })
        val charges = hop(historyRow(0), PassengerHistoryDetailsActivity::class.java)
        waitFor("charges") { text(charges, R.id.tv_total_you_pay).startsWith("£") }
        assertTrue(charges.findViewById<View>(R.id.llyt_refund_amount).visibility == View.VISIBLE)
        // The refund row is shown and holds the full amount Cat paid.
        assertEquals("\u00A3 " + "%.2f".format(Locale.US, paid2), text(charges, R.id.tv_refund_amount))
    }

    /**
     * Maps a weekday name to its checkbox id, e.g. "Tuesday" to `cb_tuesday`; `getIdentifier`
     * returns 0 if no such id exists.
     */
    private fun resources(day: String) = app.resources.getIdentifier("cb_" + day.lowercase(), "id", app.packageName)
}
