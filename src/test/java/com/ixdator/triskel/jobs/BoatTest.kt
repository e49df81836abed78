/*
 * Drives the boat screens end to end against JobTest's loopback backend. It covers searching and
 * booking a captain's ride, following the ride live, offering, accepting, running and rating
 * rides, and editing the captain's boat and profile. Tests seed Store directly (users, vehicles,
 * rides, bookings) or through api calls. They then open screens by Intent, wait for views and
 * RecyclerView rows to fill, tap them and follow each started activity. Assertions read the toasts
 * and dialogs shown and the Store records that the screens changed.
 */
package com.ixdator.triskel.jobs

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Booking
import backend.Stop
import backend.Store
import backend.Vehicle
import com.ixdator.triskel.ConfirmBookingActivityBoat
import com.ixdator.triskel.FindARideSeatNoActivity
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.JobTest
import com.ixdator.triskel.RideCancelActivity
import com.ixdator.triskel.boat.activity.*
import com.ixdator.triskel.boat.fragments.*
import com.ixdator.triskel.R
import com.ixdator.triskel.PassngerMapFullScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** J36-J43: boat mode (transportation_type_id "2"). */
class BoatTest : JobTest() {
    /**
     * Tomorrow's date; rides are created for this day and searched on it, so they are in the
     * future whenever the test runs.
     */
    private val day: LocalDate = LocalDate.now().plusDays(1)

    /** A captain with a default boat and one ride St Helier Marina -> St Peter Port tomorrow at 10:00; returns (token, ride id). */
    private fun captainRide(): Pair<String, Int> {
        // Transport 2 makes registered call update_transport_type, turning this account into a
        // boat account.
        val t = registered("cap@example.com", "Cal", "+447700900999", 2)
        synchronized(Store) {
            val u = Store.users.first { it.token == t }
            Store.vehicles.add(Vehicle(Store.next(), u.id, 2).apply { makeId = 4; modelId = 6; number = "JY 123"; this.seats = 6; isDefault = true; engine = "Diesel"; horsePower = 150 })
        }
        // Location ids 1 and 2 are the two stops in the comment above; the pickup time is hour and
        // minute without zero padding, in the same form the results intent uses.
        val r = api("create_boat_ride", t, mapOf("from_location_id" to 1, "to_location_id" to 2, "ride_date" to "$day", "no_of_seats" to 4, "pickup_time" to "10:0", "round_trip" to "0"))
        return t to r["ride_id"].asInt
    }

    /**
     * The tests open flag 0 for the search form, 1 for the booked rides, 2 for the offer form and
     * 6 for the captain's offered rides.
     */
    private fun home(flag: Int) = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", flag))
    /**
     * Takes the last match, so when several fragments of one type are attached the newest is used.
     */
    private inline fun <reified F : Fragment> frag(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<F>().last()
    /** The laid-out rows of [rv], once it has at least [n]. */
    private fun rows(rv: RecyclerView, n: Int = 1): List<android.view.View> {
        // A layout pass in a 1000 by 4000 px area binds the rows that fit, so
        // findViewHolderForAdapterPosition finds their holders; without the pass the !! below
        // would fail.
        waitFor("rows") { (rv.adapter?.itemCount ?: 0) >= n }; rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun rowText(row: android.view.View, id: Int) = row.findViewById<android.widget.TextView>(id).text.toString()
    /**
     * performClick returns false when the view has no click listener, so check fails on a view
     * that does nothing.
     */
    private fun tap(v: android.view.View) { check(v.performClick()); idle() }
    private fun <D : Dialog> dialog(): D = @Suppress("UNCHECKED_CAST") (ShadowDialog.getLatestDialog() as D)
    /**
     * Both picker dialogs are AlertDialogs, so this cast holds for them; the positive button
     * applies the date or time set on the picker.
     */
    private fun ok(d: Dialog) { (d as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }

    /**
     * getMapAsync delivers the map through the main looper, so idle() must run before m is read.
     */
    private fun map(f: androidx.fragment.app.FragmentManager): com.google.android.gms.maps.GoogleMap {
        var m: com.google.android.gms.maps.GoogleMap? = null
        (f.findFragmentById(R.id.map) as com.google.android.gms.maps.SupportMapFragment).getMapAsync { m = it }; idle(); return m!!
    }

    /** The search results screen for tomorrow's St Helier -> St Peter Port rides, as J36 opens it. */
    private fun results() = launch(FindRideResultActivityBoat::class.java, Intent(app, FindRideResultActivityBoat::class.java)
        .putExtra("pickup_city", "St Helier Marina").putExtra("dropoff_city", "St Peter Port").putExtra("pickup_city_id", "1")
        .putExtra("dropoff_city_id", "2").putExtra("date", "${day.dayOfMonth}-${day.monthValue}-${day.year}").putExtra("no_of_seats", 1 as Int?).putExtra("pickup_time", "9:0"))

    /** From the results, the captain's profile of the one ride found. */
    private fun captainProfile(): DriverProfileDetailsActivityBoat {
        val res = results(); tap(rows(res.findViewById(R.id.rcv_find_ride_result))[0])
        // The returned profile already has its ride tab attached, so callers can look it up with
        // frag.
        return follow(res, DriverProfileDetailsActivityBoat::class.java).also { p -> waitFor("tabs") { p.supportFragmentManager.fragments.any { it is DriverProfileRIdeFragmentBoat } } }
    }

    @Test fun j37CaptainProfileTabsAndRoute() {
        // The bio set here through the API is what the bio tab must show at the end.
        val (cap, _) = captainRide(); api("user/updateProfile", cap, mapOf("bio" to "Skipper for 20 years"))
        // The passenger signs in with transport 2 so the app runs in boat mode.
        signIn("pat@example.com", transport = 2)
        val p = captainProfile()
        val ride = frag<DriverProfileRIdeFragmentBoat>(p)
        // The route list has one row per stop, so this two-stop ride shows two rows.
        assertEquals(listOf("St Helier Marina", "St Peter Port"), rows(ride.requireView().findViewById(R.id.rcv_driver_details_ride_rout), 2)
            .map { rowText(it, R.id.tv_driver_ride_route_location_row) })
        assertEquals(listOf("St Helier Marina", "St Peter Port"), rows(frag<DriverProfileRIdeFragmentBoat>(restored(p)).requireView().findViewById(R.id.rcv_driver_details_ride_rout), 2)
            .map { rowText(it, R.id.tv_driver_ride_route_location_row) }) // the same route after a rotation
        // The map fragment lives in the ride tab's child fragment manager, not in the activity's.
        val m = map(ride.childFragmentManager)
        waitFor("route drawn") { m.polylines.isNotEmpty() && ride.stepArra != null }
        tap(ride.requireView().findViewById(R.id.iv_map_fullview))
        follow(p, PassngerMapFullScreen::class.java)
        // Setting the pager straight to page 2 brings up the bio fragment, whose text is then
        // awaited.
        p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 2; idle()
        waitFor("bio") { frag<DriverProfileBioFragmentBoat>(p).view?.findViewById<android.widget.TextView>(R.id.tv_about_us)?.text == "Skipper for 20 years" }
    }

    @Test fun j38BookBoatSeatFromTappedStop() {
        val (_, rideId) = captainRide()
        // A third stop is inserted at index 1, between start and end, ten minutes after the ride's
        // time. The pair keeps the captain's id for the quote and the new stop for the final
        // assert.
        val (cap, gorey) = synchronized(Store) { Store.ride(rideId)!!.let { r -> r.driver to Stop(Store.next(), "Gorey Harbour", "Gorey Harbour", 49.199, -2.019, r.time.plusMinutes(10), 4).also { r.stops.add(1, it) } } }
        val pat = signIn("pat@example.com", transport = 2); api("add_paypal_email", pat, mapOf("paypal_email" to "pat@example.com"))
        val p = captainProfile(); click(p, R.id.profile_book_button)
        val b = follow(p, ConfirmBookingActivityBoat::class.java)
        // Row 1 of the three pickup rows is the inserted stop, so the booking starts from there.
        tap(rows(b.findViewById(R.id.rcv_booking_pickup_locations), 3)[1])
        // Two taps on plus raise the seats from one to three, which matches no_of_seats in the
        // quote below.
        click(b, R.id.booking_next); click(b, R.id.imv_plus_booking); click(b, R.id.imv_plus_booking); click(b, R.id.booking_next)
        // The expected price is asked of the backend's own boat_ride_cost with the inputs the
        // screen should use, so the test holds no fixed amount.
        val quote = api("boat_ride_cost", pat, mapOf("driver_id" to cap, "from_location_id" to 4, "to_location_id" to 2, "no_of_seats" to 3, "share_between" to 4))["boat_total_ride_cost"].asDouble
        // The screen shows "£ " followed by the Double's default text, so a quote of 12.5 shows as
        // "£ 12.5".
        waitFor("cost") { b.findViewById<android.widget.TextView>(R.id.tv_total_pay)?.text?.toString() == "£ $quote" }
        click(b, R.id.booking_next)
        // With Backend.paid false the booking is not completed, and the toast gives the amount
        // with two decimals, so 12.5 appears as 12.50.
        waitFor("unpaid") { toast() == "Your payment of £ ${"%.2f".format(java.util.Locale.US, quote)} was not completed" }
        Backend.paid = true   // the card is charged: back to the seats, the cost again, Book
        click(b, R.id.booking_back_arrow); click(b, R.id.booking_next); waitFor("cost") { b.findViewById<android.widget.TextView>(R.id.tv_total_pay)?.text?.toString() == "£ $quote" }; click(b, R.id.booking_next)
        waitFor("success") { shadowOf(b).peekNextStartedActivity() != null }
        follow(b, RideConfirmSuccessActivityBoat::class.java)
        // single() requires exactly one booking after both attempts.
        synchronized(Store) { Store.bookings.single().let { assertEquals(listOf(gorey.id, 3, true, 0, quote), listOf(it.from, it.seats, it.paid, it.status, it.amount)) } }
    }

    /** The passenger (signed in) holds a paid seat on the captain's ride, [status] 0 awaiting or 1 accepted; returns (captain token, booking). */
    private fun booked(status: Int = 1): Pair<String, Booking> {
        // The booking goes straight into Store and skips the payment flow that j38 covers.
        val (cap, rideId) = captainRide(); val pat = signIn("pat@example.com", transport = 2)
        return cap to synchronized(Store) { val r = Store.ride(rideId)!!
            Booking(Store.next(), rideId, Store.users.first { it.token == pat }.id, r.stops[0].id, r.stops[1].id, 1, "booking").apply { paid = true; this.status = status; cost = 5.0 }.also { Store.bookings.add(it) } }
    }

    @Test fun j39MyBoatBookingLiveMapChatCancel() {
        // capId is the captain's user id, the recipient the chat message must reach.
        val (cap, b) = booked(); val capId = synchronized(Store) { Store.ride(b.ride)!!.driver }
        // Opening the booked-rides section through a restore checks that its list reloads from
        // saved state.
        val home = restored(home(1))
        tap(rows(home.findViewById(R.id.rcv_your_confirmed_rides_list_wrap))[0])
        val d = follow(home, ConfirmAwaitRideListsDetailActivityBoat::class.java)
        waitFor("captain") { text(d, R.id.tv_boat_name_address_time) == "Cal Lee" }
        val tab = frag<DriverProfileRIdeFragmentBoat>(d); val m = map(tab.childFragmentManager)
        waitFor("route") { tab.stepArra != null }
        // A second socket.io client plays the captain: it joins the ride's room and sends a
        // tracking position, which must then move the passenger's map marker.
        val captain = com.github.nkzawa.socketio.client.IO.socket(System.getProperty("triskel.socketUrl")).connect()
        try {   // the captain's position reaches the passenger's map
            captain.emit("driverjoin", org.json.JSONObject().put("room_name", b.ride))
            captain.emit("tracking", org.json.JSONObject().put("room_name", b.ride).put("ride_id", "${b.ride}").put("lat", 49.3).put("lng", -2.3))
            waitFor("boat on the map") { m.markers.any { it.title == "My Location" && it.position.latitude == 49.3 } }
        } finally { captain.disconnect() }
        click(d, R.id.btn_confirm_await_send_message)
        val chat = follow(d, ChattActivityBoat::class.java)
        type(chat, R.id.edt_message, "Is it windy?"); click(chat, R.id.fab_send_message)
        waitFor("message") { synchronized(Store) { Store.messages.any { it.text == "Is it windy?" && it.to == capId } } }
        click(d, R.id.btn_confirm_await_cancel_booking)
        // The cancel confirmation is a custom dialog; the last shown dialog that holds its button
        // is the newest one.
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<android.widget.Button>(R.id.btn_bottom_alert_cancel_booking) }.last().performClick()
        val cancel = follow(d, RideCancelActivity::class.java)
        // The second reason row is chosen, and the wait below expects it on the booking as reason
        // 42.
        rows(cancel.findViewById(R.id.rcv_ride_cancel_request), 2)[1].findViewById<android.view.View>(R.id.cb_ride_cancel_request_reason_click).performClick()
        click(cancel, R.id.btn_ride_cancel_request_done)
        // b is the same Booking object that booked put into Store, so the test reads the backend's
        // changes straight from it.
        waitFor("cancelled") { synchronized(Store) { b.status == 5 && b.reason == 42 } }
        // After cancelling, the cancel screen returns to HomeActivity with flag 5.
        assertEquals(5, follow(cancel, HomeActivity::class.java).intent.getIntExtra("flag", 0))
    }

    /** A place field of a boat form -> the list of locations -> the row [name]. */
    private fun pick(home: FragmentActivity, v: android.view.View, field: Int, name: String) {
        // The field opens the location list inside the home activity itself, not on a new screen.
        tap(v.findViewById(field))
        // first fails the test when no row carries that name.
        tap(rows(home.findViewById(R.id.search_boat_rv)).first { rowText(it, R.id.tv_departing_place_boat) == name })
    }
    /** A date-time field of a boat form: tomorrow at [hour]:00. */
    private fun when_(v: android.view.View, field: Int, hour: Int) {
        tap(v.findViewById(field))
        // DatePicker months are zero-based, hence monthValue - 1.
        dialog<DatePickerDialog>().apply { updateDate(day.year, day.monthValue - 1, day.dayOfMonth); ok(this) }
        dialog<TimePickerDialog>().apply { updateTime(hour, 0); ok(this) }
    }

    @Test fun j40OfferBoatRide() {
        // captainRide here only sets up the captain and the boat; clearing the rides leaves the
        // published one as the only ride for single() below.
        val (cap, _) = captainRide(); synchronized(Store) { Store.rides.clear() }
        val id = synchronized(Store) { Store.users.first { it.token == cap }.id }
        mapOf("token" to cap, "step" to "3", "user_id" to "$id", "transportation_type_id" to "2").forEach { (k, x) -> com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, k, x) }
        // restored while the place list shows: the form comes back and its lists open and pick again
        val home = restored(home(2).also { tap(frag<OfferARideFragmentBoat>(it).requireView().findViewById(R.id.tv_offer_a_ride_departing_from)); rows(it.findViewById(R.id.search_boat_rv)) })
        val v = frag<OfferARideFragmentBoat>(home).requireView()
        pick(home, v, R.id.tv_offer_a_ride_departing_from, "Poole Quay"); pick(home, v, R.id.tv_offer_a_ride_going_to, "Braye Harbour")
        when_(v, R.id.tv_offer_a_ride_date_time, 14)
        tap(v.findViewById(R.id.tv_offer_a_ride_passenger_count))
        val seats = follow(home, NumberOfSeatActivityBoat::class.java)
        // The seat screen loads the boat's maximum first; one tap on plus from the starting count
        // of one gives 2.
        waitFor("max seats") { seats.vehicleSeatNumber != null }; click(seats, R.id.imv_plus); assertEquals("2", text(seats, R.id.tv_seat_count)); click(seats, R.id.btn_no_of_seat_done)
        tap(v.findViewById(R.id.btn_offer_a_ride_publish))
        // Publishing first shows a quote dialog, and its book button confirms.
        waitFor("quote") { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.ridereq_book_button_alert) != null }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ridereq_book_button_alert))
        waitFor("published") { shadowOf(home).peekNextStartedActivity() != null }
        follow(home, RideSuccessActivityBoat::class.java)
        // Ids 5 and 3 are the locations picked by name above, with 2 seats, starting tomorrow at
        // 14:00.
        synchronized(Store) { Store.rides.single().let { r -> assertEquals(listOf(5, 3, 2, day.atTime(14, 0)), listOf(r.stops[0].locationId, r.stops[1].locationId, r.seats, r.at)) } }
    }

    /** The captain's boat profile ([UserProfileActivityBoat]) on tab [tab], once loaded. */
    private fun profile(tab: Int): UserProfileActivityBoat {
        val p = launch(UserProfileActivityBoat::class.java)
        waitFor("profile") { p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter != null }
        p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = tab; idle(); return p
    }

    /** A layout pass of [a]'s window, as the next frame would make. */
    private fun lay(a: android.app.Activity) = a.window.decorView.run { measure(1080 or (1 shl 30), 6000 or (1 shl 30)); layout(0, 0, 1080, 6000) }

    /** A photo box of the boat form -> permission -> the cropper hands back [name]. */
    private fun photo(a: AddBoatDetailsActivity, box: Int, name: String) {
        // No frames are drawn here, so pre-draw listeners are dispatched by hand after the tap and
        // again after the result.
        tap(a.findViewById(box)); a.findViewById<android.view.View>(R.id.rlt_vehicle_image).viewTreeObserver.dispatchOnPreDraw()
        // The cropper is expected to be started for a result, and its intent is answered just
        // below.
        val crop = shadowOf(a).nextStartedActivityForResult
        val file = java.io.File(app.cacheDir, name).apply { writeBytes(name.toByteArray()) }
        shadowOf(a).receiveResult(crop.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        a.findViewById<android.view.View>(R.id.rlt_vehicle_image).viewTreeObserver.dispatchOnPreDraw()
    }

    /**
     * Resets the two settings that tests here change, so later tests get the default spinner
     * behaviour and a start window of 120 minutes.
     */
    @org.junit.After fun settings() { System.clearProperty("robolectric.useRealSpinnerSelection"); Backend.startWindowMinutes = 120L }

    @Test fun j41RegisterAndEditBoat() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")   // a pick shows the picked row first, as on a device
        // With settings_count_seat at 12 the seat list is expected to show 12 rows, as the rows
        // call below waits for.
        signIn("cap@example.com", transport = 2); com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "settings_count_seat", "12")
        // Granting storage and camera up front keeps permission dialogs out of the photo steps.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val p = profile(1); tap(p.findViewById(R.id.btn_add_boat))
        val add = follow(p, AddBoatDetailsActivity::class.java)
        // Waits until the spinner holds the index, then lays the window out before and after the
        // selection so the pick is applied as a drawn frame would apply it.
        fun sel(id: Int, i: Int) { waitFor("choices") { (add.findViewById<android.widget.Spinner>(id).adapter?.count ?: 0) > i }; lay(add); add.findViewById<android.widget.Spinner>(id).setSelection(i); lay(add); idle() }
        sel(R.id.sp_boat_type, 2); sel(R.id.sp_boat_make, 2); sel(R.id.sp_car_model, 1); sel(R.id.sp_engine, 2)
        listOf(R.id.et_car_number to "JY 77", R.id.et_reg_year to "2015", R.id.et_ploicyno to "P-1", R.id.et_horsepow to "90").forEach { (id, x) -> type(add, id, x) }
        // Months are zero-based, so index 4 is stored as month 05 in the assert below.
        tap(add.findViewById(R.id.et_expiry)); dialog<DatePickerDialog>().apply { updateDate(2030, 4, 31); ok(this) }
        // Row 5 of the twelve seat rows, counted from zero, sets six seats.
        tap(rows(add.findViewById(R.id.rcv_no_of_seats), 12)[5].findViewById(R.id.txt_seatNo))
        photo(add, R.id.rlt_vehicle_image, "boat.jpg"); photo(add, R.id.rlt_insurance_image, "policy.jpg")
        click(add, R.id.btn_add_car_save)
        // The add screen finishes itself after a successful save.
        waitFor("added") { add.isFinishing }
        // single() needs this boat to be the only vehicle; signIn adds none.
        val boat = synchronized(Store) { Store.vehicles.single() }
        // A non-empty insurance field shows that the policy photo was saved with the boat.
        assertEquals(listOf(2, "Sail", 5, 8, "Petrol", "JY 77", 6, "2030-05-31", 90, true), listOf(boat.transport, boat.boatType, boat.makeId, boat.modelId, boat.engine, boat.number, boat.seats, boat.expiry, boat.horsePower, boat.insurance.isNotEmpty()))
        val p2 = profile(1)
        val row = rows(frag<UserProfilePreferencesFragmentBoat>(p2).requireView().findViewById(R.id.rcv_vehicles_boat))[0]
        tap(row.findViewById(R.id.tv_edit_vehicle))
        val edit = follow(p2, AddBoatDetailsActivity::class.java)
        // The edit form is laid out on every check, so its spinners bind and show the stored model
        // at position 1.
        waitFor("filled in") { lay(edit); text(edit, R.id.et_car_number) == "JY 77" && edit.findViewById<android.widget.Spinner>(R.id.sp_car_model).selectedItemPosition == 1 }
        type(edit, R.id.et_car_number, "JY 78")
        // Clicking inside the wait repeats the save until the screen accepts it and finishes.
        waitFor("saved") { click(edit, R.id.btn_add_car_save); edit.isFinishing }
        // Editing changes the same record in place: seats unchanged and still one vehicle.
        assertEquals(listOf("JY 78", 6, 1), synchronized(Store) { listOf(boat.number, boat.seats, Store.vehicles.size) })
    }

    /** Stores the login of the registered user [token], as LoginActivity does. */
    private fun asUser(token: String) = synchronized(Store) { Store.users.first { it.token == token } }.let { u ->
        mapOf("token" to token, "step" to "3", "user_id" to "${u.id}", "profile_name" to u.name, "transportation_type_id" to "2")
            .forEach { (k, x) -> com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, k, x) } }

    /** The captain's "Your rides" -> offered tab -> the ride in list [list]. */
    private fun offered(list: Int): OfferedRideDetailActivityBoat {
        // Idling the looper by one simulated second lets delayed work on the list run before the
        // rows are read.
        val home = home(6); org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        tap(rows(home.findViewById(list))[0])
        return follow(home, OfferedRideDetailActivityBoat::class.java)
    }
    private fun reason(cancel: RideCancelActivity) {
        rows(cancel.findViewById(R.id.rcv_ride_cancel_request), 2)[0].findViewById<android.view.View>(R.id.cb_ride_cancel_request_reason_click).performClick()
        click(cancel, R.id.btn_ride_cancel_request_done)
    }

    @Test fun j42AcceptRejectAndCancelOfferedBoatRide() {
        // booked(0) leaves the first booking awaiting the captain's answer.
        val (cap, pat) = booked(0)
        // A second request on the same ride, for two seats, by the first user who is not the
        // captain.
        val second = synchronized(Store) { Booking(Store.next(), pat.ride, Store.users.first { it.token != cap }.id, pat.from, pat.to, 2, "booking").apply { paid = true; cost = 8.0 }.also { Store.bookings.add(it) } }
        // The captain's login replaces the one booked stored.
        asUser(cap); val d = offered(R.id.rcv_booking_request_to_confirm_rides_list)
        val rv = d.findViewById<RecyclerView>(R.id.rcv_offered_ride_details_ride_booking)
        // Accepting row 0 must set the first booking's status to 1 and relabel its button once the
        // list reloads.
        tap(rows(rv, 2)[0].findViewById(R.id.btn_ride_accept))
        waitFor("accepted") { toast() == "Booking accepted" && pat.status == 1 }
        waitFor("reloaded") { rows(rv)[0].findViewById<android.widget.TextView>(R.id.btn_ride_accept).text == "Accepted" }
        tap(rows(rv)[1].findViewById(R.id.imv_request_cancel))
        val reject = follow(d, RideCancelActivity::class.java); reason(reject)
        waitFor("rejected") { second.status == 6 && second.reason == 51 }
        assertEquals(6, follow(reject, HomeActivity::class.java).intent.getIntExtra("flag", 0))
        click(d, R.id.btn_offered_ride_details_cancel)
        val cancel = follow(d, RideCancelActivity::class.java); reason(cancel)
        waitFor("ride cancelled") { synchronized(Store) { Store.ride(pat.ride)!!.state == 3 } }
    }

    @Test fun j42RunBoatRideEndAndRate() {
        // Widens Backend.startWindowMinutes to 48 hours so tomorrow's ride falls inside it;
        // settings() puts it back.
        Backend.startWindowMinutes = 60L * 48
        val (cap, pat) = booked(1); val patToken = synchronized(Store) { Store.users.first { it.id == pat.passenger }.token }
        // Location permission, an enabled GPS provider and a simulated fix give the ride screen a
        // position to send.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        // The fix is stamped with the current time, so it is the newest cached one.
        shadowOf(lm).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 49.2; longitude = -2.2; time = System.currentTimeMillis() })
        asUser(cap); val d = offered(R.id.rcv_offered_rides_list)
        waitFor("bookings") { (d.findViewById<RecyclerView>(R.id.rcv_offered_ride_details_ride_booking).adapter?.itemCount ?: 0) == 1 }
        click(d, R.id.btn_offered_ride_details_start_ride)
        // Start asks for confirmation in a dialog, and its button confirms.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ridereq_book_button_alert))
        waitFor("ride screen") { shadowOf(d).peekNextStartedActivity() != null }
        val ride = follow(d, RideActivityBoat::class.java)
        waitFor("route") { ride.stepArra != null }
        // Idles three simulated seconds at a time, with real pauses in between, so timed location
        // work and the backend thread both get to run.
        repeat(3) { org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); Thread.sleep(300) }
        // The backend's last tracking message for the ride must carry the simulated latitude.
        waitFor("position sent") { backend.Tracking.last["${pat.ride}"]?.get("lat") == 49.2 }
        val end = ride.findViewById<android.view.View>(R.id.btn_end_ride); val t = android.os.SystemClock.uptimeMillis()
        // A rightward drag of 390 px over 100 ms: down (action 0) at x 10, move (2) at 200 and up
        // (1) at 400, each 50 ms apart.
        listOf(0 to 10f, 2 to 200f, 1 to 400f).forEachIndexed { i, (a, x) -> end.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, a, x, 5f, 0)) }
        waitFor("ended") { shadowOf(ride).peekNextStartedActivity() != null }
        assertEquals("3", synchronized(Store) { Store.ride(pat.ride)!!.rideStatus })
        val rate = follow(ride, RatePassengersActivityBoat::class.java)
        // Setting the rating alone is expected to send it, with no submit tap.
        rows(rate.findViewById(R.id.rcv_passengers_ratings))[0].findViewById<android.widget.RatingBar>(R.id.rb_passenger_rating_bar).rating = 5f
        waitFor("passenger rated") { synchronized(Store) { Store.ratings.any { it.to == pat.passenger && it.rate == 5 } } }
        asUser(patToken)   // the passenger taps the push (type 9) to rate the captain
        val capUser = synchronized(Store) { Store.users.first { it.token == cap } }
        launch(RateDriverActivityBoat::class.java, Intent(app, RateDriverActivityBoat::class.java).putExtra("driver_id", capUser.id)
            .putExtra("driver_name", capUser.name).putExtra("driver_image", "").putExtra("ride_id", pat.ride))
        ShadowDialog.getLatestDialog().run { tap(findViewById(R.id.btn_rate_your_driver))   // no star chosen yet: nothing is sent
            // With 4 stars set, the second tap sends a rating that carries transport 2.
            findViewById<android.widget.RatingBar>(R.id.rb_driver_rating_bar).rating = 4f; tap(findViewById(R.id.btn_rate_your_driver)) }
        waitFor("captain rated") { synchronized(Store) { Store.ratings.any { it.to == capUser.id && it.rate == 4 && it.transport == 2 } } }
        // Exactly one rating for the captain shows that the starless tap sent nothing.
        assertEquals(1, synchronized(Store) { Store.ratings.count { it.to == capUser.id } })
    }

    @Test fun j43BoatProfileMobileAndEco() {
        val token = signIn("pat@example.com", transport = 2); val me = synchronized(Store) { Store.users.first { it.token == token }.apply { ecoPoints = 120; revenuePct = 20; paymentPct = 10 } }
        val p = profile(0); val det = frag<UserProfileDetailsFragmentBoat>(p).requireView()
        waitFor("details") { det.findViewById<android.widget.TextView>(R.id.txt_Mobile).text.toString() == "+447700900123" }
        restored(p).let { r -> waitFor("restored") { frag<UserProfileDetailsFragmentBoat>(r).txt_Mobile!!.text.toString() == "+447700900123" && frag<UserProfilePreferencesFragmentBoat>(r).rcv_vehicles!!.adapter != null } }
        // The first tap on the edit button opens editing and the second saves the new bio.
        tap(det.findViewById(R.id.btn_save_edit)); det.findViewById<android.widget.TextView>(R.id.txt_about_me_edit).text = "Sailing most weekends"
        tap(det.findViewById(R.id.btn_save_edit))
        waitFor("bio saved") { synchronized(Store) { me.bio == "Sailing most weekends" } }
        tap(det.findViewById(R.id.txt_Mobile_edit))
        val ch = follow(p, ChangeMobileNumberBoat::class.java)
        // Entered without a leading 0 or country code; the saved number must read +447700900456.
        type(ch, R.id.et_profile_mobile_number, "7700900456"); click(ch, R.id.btn_profile_details_next)
        waitFor("code sent") { shadowOf(ch).peekNextStartedActivity() != null }
        val otp = follow(ch, ChangeMobileOTPActivityBoat::class.java)
        // The code is the last six characters of the newest phone-auth log line.
        type(otp, R.id.et_otp, org.robolectric.shadows.ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)); click(otp, R.id.btn_otp_verify)
        waitFor("mobile changed") { otp.isFinishing && synchronized(Store) { me.mobile == "+447700900456" } }
        p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 3; idle()
        val eco = frag<UserProfileEcoFragmentBoat>(p)
        // both contributions lowered to zero and saved: the opt-out reaches the server
        waitFor("contributions") { eco.skbarRevenue!!.progress == 20 }
        // Each bar goes through start, change and stop of its listener, as a drag would; setting
        // progress alone would skip the start and stop callbacks.
        for (bar in listOf(eco.skbarRevenue!!, eco.skbarPayement!!)) shadowOf(bar).onSeekBarChangeListener.run { onStartTrackingTouch(bar); bar.progress = 0; onStopTrackingTouch(bar) }
        tap(eco.btnUpdateRevenuePayment!!)
        waitFor("opted out") { toast() == "Contributions saved" }
        assertEquals(0 to 0, synchronized(Store) { me.revenuePct to me.paymentPct })
        tap(eco.requireView().findViewById(R.id.rlt_add_another_echo_project_choose))
        val list = follow(p, EcoProjectsListActivityBoat::class.java)
        // Row 1 of the three projects is expected to be stored as project 2 in the wait below.
        rows(list.findViewById(R.id.rcv_eco_projects_lists_only), 3)[1].findViewById<android.view.View>(R.id.cb_eco_project_item).performClick(); click(list, R.id.btn_add_eco_project)
        waitFor("joined") { list.isFinishing && synchronized(Store) { Store.userProjects.singleOrNull()?.project == 2 } }
        val p2 = profile(3)
        tap(rows(frag<UserProfileEcoFragmentBoat>(p2).requireView().findViewById(R.id.rcv_eco_project_lists))[0])
        val give = follow(p2, EcoProjectContributionActivityBoat::class.java)
        assertEquals("Ocean clean-up", text(give, R.id.tv_choosed_eco_project))
        type(give, R.id.et_contributed_points, "50"); click(give, R.id.btn_contribution_submit)
        waitFor("given") { give.isFinishing }
        // 120 points minus the 50 given leaves 70 on the user, and the project holds the 50.
        assertEquals(70 to 50, synchronized(Store) { me.ecoPoints to Store.userProjects.single().points })
    }

    @Test fun j36SearchBoatRides() {
        captainRide()
        signIn("pat@example.com", transport = 2)
        val home = restored(home(0)); val f = frag<FindARideFragmentBoat>(home); val v = f.requireView()
        pick(home, v, R.id.tv_find_a_ride_departing_from_boat, "St Helier Marina")
        pick(home, v, R.id.tv_find_a_ride_going_to_boat, "St Peter Port")
        v.findViewById<android.view.View>(R.id.tv_find_a_ride_passenger_count_boat).performClick(); idle()
        val seatsScreen = follow(home, FindARideSeatNoActivity::class.java)
        // One tap on plus from one passenger gives the "2 Passengers" label.
        click(seatsScreen, R.id.imv_plus); click(seatsScreen, R.id.btn_find_a_ride_no_of_seat_done)
        assertEquals("2 Passengers", v.findViewById<android.widget.TextView>(R.id.tv_find_a_ride_passenger_count_boat).text.toString())
        // The search asks for 9:00, and the ride at 10:00 is expected to be found.
        when_(v, R.id.tv_find_a_ride_date_time_boat, 9)
        v.findViewById<android.view.View>(R.id.btn_find_a_ride_search_boat).performClick()
        waitFor("results screen") { shadowOf(home).peekNextStartedActivity() != null }
        val res = follow(home, FindRideResultActivityBoat::class.java)
        val rv = res.findViewById<RecyclerView>(R.id.rcv_find_ride_result)
        // The row shows the from location with a leading space.
        assertEquals(listOf(" St Helier Marina"), rows(rv).map { rowText(it, R.id.tv_from_location) })
        // pets allowed, which the captain doesn't offer: the form's search and the results screen find nothing
        tap(v.findViewById(R.id.tv_find_a_ride_special_request_boat))
        val special = follow(home, com.ixdator.triskel.SpecialRequestActivity::class.java)
        // Row 1 of the special requests matches the request with id 2 that the results screen gets
        // below.
        rows(special.findViewById(R.id.rcv_special_request), 2)[1].findViewById<android.view.View>(R.id.cb_special_request_item).performClick(); click(special, R.id.btn_special_request_done)
        tap(v.findViewById(R.id.btn_find_a_ride_search_boat))
        // The home form shows an empty result as an AlertDialog message.
        waitFor("no rides") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { shadowOf(it).message } == "No rides found for your search" }
        val pets = arrayListOf(com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest().apply { id = 2 })
        // The results screen, opened with the same intent plus that request, shows a toast and
        // closes itself.
        val none = launch(FindRideResultActivityBoat::class.java, Intent(res.intent).putExtra("special_request", pets))
        waitFor("closed") { none.isFinishing && toast() == "No rides found for your search" }
    }
}
