/*
 * Runs the passenger's search-and-book flow through Robolectric against the backend's in-process
 * Store. Each test seeds drivers and rides, directly in Store or through api calls, then signs a
 * passenger in. It then walks the activities, dialogs and lists, and checks both what the screens
 * show and what Store recorded. The nested Geo shadow answers every Geocoder call from the
 * companion list places, which each test instance's init fills with three Jersey addresses.
 * profile() and the payment helpers expect driver() to have created a ride already.
 */
package com.ixdator.triskel.jobs

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Store
import backend.Vehicle
import com.ixdator.triskel.*
import com.ixdator.triskel.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Locale
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J10-J14: a passenger searches, browses, opens a driver's profile, books a seat and pays. */
@Config(shadows = [FindAndBookTest.Geo::class])
class FindAndBookTest : JobTest() {
    /** Geocoding for every Geocoder the app makes (Robolectric's answers only the instance a test configured). */
    @Implements(Geocoder::class) class Geo {
        /**
         * Forward lookup matches featureName exactly and keeps at most max hits, so a name outside
         * places gives an empty list.
         */
        @Implementation fun getFromLocationName(name: String, max: Int) = places.filter { it.featureName == name }.take(max)
        /**
         * Reverse lookup ranks every place by plain degree distance, hypot of the latitude and
         * longitude gaps, and keeps the nearest max. It returns copies that carry that place's
         * names but the queried coordinates; for example, a point near 49.199, -2.019 comes back
         * named Gorey at the exact point asked.
         */
        @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int) =
            places.sortedBy { Math.hypot(it.latitude - lat, it.longitude - lng) }.take(max).map { a -> Address(Locale.UK).apply {
                featureName = a.featureName; setAddressLine(0, a.getAddressLine(0)); locality = a.locality; latitude = lat; longitude = lng } }
    }
    /**
     * Rides are offered on this date, two days after today, and the search's date picker is set to
     * the same day.
     */
    private val day: LocalDate = LocalDate.now().plusDays(2)
    private val helier = doubleArrayOf(49.1866, -2.1066); private val gorey = doubleArrayOf(49.1990, -2.0190)
    /**
     * places lives in the companion because Geo is a nested, not inner, class and cannot reach
     * instance fields; this init resets it for each test instance.
     */
    init { places = listOf(address("St Helier", helier), address("Gorey", gorey), address("First Tower", doubleArrayOf(49.19, -2.125))) }

    /** A driver with a car and a ride St Helier (via First Tower) -> Gorey at 10:00 on [day]; returns the ride id. */
    private fun driver(email: String, first: String, mobile: String, pets: Boolean = false, extra: Map<String, Any> = emptyMap()): Int {
        // registered gives back the new user's token, used both to find the user in Store and to
        // call the api as them.
        val t = registered(email, first, mobile)
        synchronized(Store) { val u = Store.users.first { it.token == t }
            // Gives the driver one default four-seat car; the plate is the last six characters, so
            // "+447700900201" yields "900201".
            Store.vehicles.add(Vehicle(Store.next(), u.id, 1).apply { makeId = 1; modelId = 1; colorId = 3; number = "J$mobile".takeLast(6); seats = 4; isDefault = true }) }
        // Only drivers made with pets set get this preference, which the "Pets allowed" special
        // request later matches in the search test.
        if (pets) api("user/edit-preference", t, mapOf("preferences" to """[{"user_preference_id":2,"status":1}]"""))
        // extra is added last, so its keys override or add to the defaults, such as the recurrence
        // fields from weekly(). The ride runs St Helier to Gorey with First Tower as stopover
        // order 1, and ride_id is read back as an Int.
        return api("offer_a_ride", t, mapOf("pickup" to "St Helier", "pickup_city" to "St Helier", "pickup_latitude" to helier[0], "pickup_longitude" to helier[1],
            "dropoff" to "Gorey", "dropoff_city" to "Gorey", "dropoff_latitude" to gorey[0], "dropoff_longitude" to gorey[1], "date" to "$day", "pickup_time" to "10:00",
            "no_of_seats" to 3, "only_female" to 0, "stopovers" to """[{"location":"First Tower","city":"First Tower","latitude":"49.19","longitude":"-2.125","order_count":1}]""") + extra)["ride_id"].asInt
    }

    companion object { var places = listOf<Address>() }
    /**
     * The address line "<name>, Jersey" is the text the search screen later shows for a picked
     * place.
     */
    private fun address(name: String, ll: DoubleArray) = Address(Locale.UK).apply { featureName = name; setAddressLine(0, "$name, Jersey"); latitude = ll[0]; longitude = ll[1]; countryCode = "JE"; locality = name }

    /**
     * The flag extra picks what the home shell shows: 0 gives the search form, 7 the list of all
     * upcoming rides.
     */
    private fun home(flag: Int) = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", flag))

    /** Types [name] into the Places box of the picker [from] opened, then taps the map when [tap]; sends the place back. */
    private fun pickPlace(from: Activity, name: String, ll: DoubleArray, tap: Boolean = false) {
        // follow picks up the picker activity that the preceding click on from started.
        val picker = follow(from, FindARideDepartingGoingtoActivity::class.java)
        val box = picker.fragmentManager.findFragmentById(R.id.place_autocomplete_fragment).view as EditText
        // The editor action submits the typed name, and idle lets the lookup through the Geo
        // shadow finish before anything is tapped.
        box.setText(name); box.onEditorAction(3); idle()
        // When tap is set, a down/up pair 5 px right of the map's centre is dispatched as one tap
        // on the map.
        if (tap) picker.findViewById<android.view.View>(R.id.map).let { m ->
            m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, m.width / 2f + 5, m.height / 2f, 0))
            m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, m.width / 2f + 5, m.height / 2f, 0)) }
        // Submitting must finish the picker, which hands the chosen place back to from.
        click(picker, R.id.fab_find_a_ride_submit_place)
        assertTrue(picker.isFinishing)
    }

    /**
     * A RecyclerView binds no children until it is measured and laid out, so without this
     * childCount stays 0 and findViewHolderForAdapterPosition returns null; the tall 1000×4000 box
     * lets many rows bind.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }

    private fun petsAllowed(h: Activity) {
        click(h, R.id.tv_find_a_ride_special_request)
        val special = follow(h, SpecialRequestActivity::class.java)
        // Row 1 of the special-request list is the pets option these tests rely on.
        tick(special, R.id.rcv_special_request, R.id.cb_special_request_item, 1); click(special, R.id.btn_special_request_done)
    }

    /**
     * Dan and Pia offer the same ride, and only Pia allows pets, so with the pets request the
     * search must list exactly one ride, hers.
     */
    @Test fun searchWithPlacesSeatsDateAndSpecialRequestsListsMatchingDrivers() {
        driver("dan@example.com", "Dan", "+447700900201"); driver("pia@example.com", "Pia", "+447700900202", pets = true)
        signIn("ann@example.com")
        val h = restored(home(0))
        click(h, R.id.tv_find_a_ride_departing_from); pickPlace(h, "St Helier", helier)
        click(h, R.id.tv_find_a_ride_going_to); pickPlace(h, "Gorey", gorey, tap = true)
        assertEquals("St Helier, Jersey", text(h, R.id.tv_find_a_ride_departing_from))
        click(h, R.id.tv_find_a_ride_passenger_count)
        val seats = follow(h, FindARideSeatNoActivity::class.java)
        // One tap on plus takes the count from 1 to 2.
        click(seats, R.id.imv_plus); click(seats, R.id.btn_find_a_ride_no_of_seat_done)
        assertEquals("2 Passengers", text(h, R.id.tv_find_a_ride_passenger_count))
        petsAllowed(h)
        assertEquals("Pets allowed", text(h, R.id.tv_find_a_ride_special_request))
        click(h, R.id.tv_find_a_ride_date_time)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day.year, day.monthValue - 1, day.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
        // The label has no zero padding, e.g. "4-7-2030 8:30" for an early-July date.
        assertEquals("${day.dayOfMonth}-${day.monthValue}-${day.year} 8:30", text(h, R.id.tv_find_a_ride_date_time))
        click(h, R.id.btn_find_a_ride_search)
        waitFor("search") { shadowOf(h).peekNextStartedActivity() != null }
        val results = follow(h, FindRideResultActivity::class.java)
        // rows is called on every poll so that rows bound after new data arrives are laid out and
        // counted.
        waitFor("results") { rows(results, R.id.rcv_find_ride_result).childCount > 0 }
        val list = rows(results, R.id.rcv_find_ride_result)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_rider_and_car_details).text.startsWith("Pia Lee|Ford-Fiesta"))
        // no stored transportation type: the home shell shows the car search, and so does its results screen
        com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "transportation_type_id", "")
        val again = launch(FindRideResultActivity::class.java, results.intent)
        waitFor("results again") { rows(again, R.id.rcv_find_ride_result).adapter?.itemCount == 1 }
    }

    /**
     * A recurring ride on all seven weekdays for the given number of weeks; with 2 weeks that is 7
     * × 2 = 14 rides, as the paging test expects.
     */
    private fun weekly(weeks: Int) = mapOf("recurring" to 1, "repeat_count" to weeks, "repeat_on" to """["Mon","Tue","Wed","Thu","Fri","Sat","Sun"]""")
    /**
     * Only works on a laid-out list; !! throws if the position has no bound view.
     */
    private fun vh(l: RecyclerView, i: Int) = l.findViewHolderForAdapterPosition(i)!!.itemView
    private fun map(f: androidx.fragment.app.Fragment): com.google.android.gms.maps.GoogleMap {
        var m: com.google.android.gms.maps.GoogleMap? = null
        (f.childFragmentManager.findFragmentById(R.id.map) as com.google.android.gms.maps.SupportMapFragment).getMapAsync { m = it }; idle(); return m!!
    }

    @Test fun allUpcomingRidesReloadOnComingBackAndLoadTheNextPageAtTheEndOfTheList() {
        signIn("ann@example.com")
        // Built through a controller so the test can later drive the activity's lifecycle by hand.
        val c = org.robolectric.Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", 7)).setup()
        val h = c.get(); idle()
        // Before any driver exists, the empty-state view must show.
        waitFor("no rides yet") { h.findViewById<android.view.View>(R.id.rlyt_no_rides).visibility == android.view.View.VISIBLE }
        driver("dan@example.com", "Dan", "+447700900201", extra = weekly(2))
        // A full pause, stop, restart, start and resume cycle; the list must reload here to pick
        // up the rides offered after the first load.
        c.pause().stop().restart().start().resume(); idle()
        val list = h.findViewById<RecyclerView>(R.id.rcv_find_ride_result)
        waitFor("first page") { list.adapter?.itemCount == 10 }
        // A 300 px high list with a huge scroll reaches the end; the 14 recurring rides arrive as
        // a first page of 10 and then 4 more.
        list.layout(0, 0, 1000, 300); list.scrollBy(0, 100_000)
        waitFor("second page") { list.adapter!!.itemCount == 14 }
    }

    /** From the all-upcoming list to the driver's profile of its first ride. */
    private fun profile(): DriverProfileDetailsActivity {
        val h = home(7)
        val list = h.findViewById<RecyclerView>(R.id.rcv_find_ride_result)
        waitFor("rides") { (list.adapter?.itemCount ?: 0) > 0 }
        // rows lays the list out so that row 0 has a view holder to click.
        rows(h, R.id.rcv_find_ride_result); vh(list, 0).performClick()
        return follow(h, DriverProfileDetailsActivity::class.java).also { p -> waitFor("profile") { p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter != null } }
    }

    @Test fun driverProfileShowsRouteCommuterDaysRatingsBioAndEcoThenBooks() {
        driver("dan@example.com", "Dan", "+447700900201", extra = weekly(1))
        // Store.users[0] is Dan, the first user registered. His eco points are set straight in
        // Store, and his token from the same locked block is used to set the bio through the api.
        api("user/updateProfile", synchronized(Store) { Store.users[0].ecoPoints = 12; Store.users[0].token }, mapOf("bio" to "Daily commuter to Gorey"))
        signIn("ann@example.com")
        val p = restored(profile())
        assertEquals("Dan Lee", text(p, R.id.tvTitle))
        val pager = p.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(5, pager.adapter!!.count)
        val frags = { p.supportFragmentManager.fragments }
        // Tab 0's map must draw the route; its three markers are the pickup, the First Tower
        // stopover and the dropoff.
        waitFor("route") { map(frags()[0]).polylines.isNotEmpty() }
        assertEquals(3, map(frags()[0]).markers.size)
        val shown = listOf<() -> Boolean>({ p.findViewById<RecyclerView>(R.id.rcv_commuter_days)?.adapter?.itemCount == 6 },
            { p.findViewById<android.view.View>(R.id.tvNoratings).isShown }, { text(p, R.id.tv_about_us) == "Daily commuter to Gorey" },
            { text(p, R.id.tv_driver_echo_total_echo_points) == "12" })
        // Entry i of shown checks tab i + 1: commuter days list, no-ratings view, bio, then eco
        // points.
        shown.forEachIndexed { i, ok -> pager.currentItem = i + 1; waitFor("tab ${i + 1}", ok) }
        click(p, R.id.profile_book_button)
        // Book from the profile passes commuter_status 1 in the booking intent.
        assertEquals(1, shadowOf(p).nextStartedActivity.getSerializableExtra("commuter_status"))
    }

    private fun tick(a: Activity, list: Int, box: Int, vararg at: Int) {
        // Waits until the list has more rows than the highest index to tick, then clicks the
        // checkbox in each given row.
        waitFor("rows") { (a.findViewById<RecyclerView>(list)?.adapter?.itemCount ?: 0) > at.max() }
        val l = rows(a, list); at.forEach { vh(l, it).findViewById<android.widget.CheckBox>(box).performClick() }; idle()
    }

    @Test fun bookingASeatFromAStopWithCommuterDaysQuotesTheCostAndOpensThePaymentPage() {
        val ride = driver("dan@example.com", "Dan", "+447700900201", extra = weekly(1))
        val ann = signIn("ann@example.com")
        val p = profile(); click(p, R.id.profile_book_button)
        val b = follow(p, ConfirmBookingActivity::class.java)
        tick(b, R.id.rcv_booking_pickup_locations, R.id.cb_booking_selection, 1)   // First Tower
        click(b, R.id.booking_next); click(b, R.id.imv_plus_booking)
        assertEquals("2", text(b, R.id.tv_seat_count))
        // Ticking rows 0 and 2 of the commuter days chooses 2 days, which the cost step reports as
        // "2 days".
        click(b, R.id.booking_next); tick(b, R.id.rcv_choose_commuter_days, R.id.cb_commuter_days_selection, 0, 2)
        click(b, R.id.booking_next)
        waitFor("cost") { text(b, R.id.tv_total_pay).startsWith("£") }
        // the share of the ride's 3 seats from First Tower to Gorey, for 2 seats on 2 days, plus 10 % commission
        val share = backend.miles(49.19, -2.125, gorey[0], gorey[1]) * 0.20 / 3
        // The quote is share × 2 seats × 2 days × 1.1, rounded by backend.r2.
        assertEquals("£ ${backend.r2(share * 2 * 2 * 1.1)}", text(b, R.id.tv_total_pay))
        assertEquals("2 days", text(b, R.id.tv_commuter_days_count))
        // rebuilt after a rotation, the cost step quotes the same 2 days again
        restored(b).let { r -> waitFor("cost restored") { frag<com.ixdator.triskel.Fragments.ConfrimBookingCostFragment>(r).tvCommuterCount!!.text == "2 days" } }
        assertEquals("Book", text(b, R.id.booking_next))
        click(b, R.id.booking_next)
        waitFor("order") { shadowOf(b).peekNextStartedActivity() != null }
        val pay = follow(b, RidePaymentNewWebViewActivity::class.java)
        // single() fails unless ordering made exactly one booking.
        val booking = synchronized(Store) { Store.bookings.single() }
        // the charge is the quote's total for one day (create_order carries no commuter days)
        assertEquals(listOf(ride, 2, "First Tower", false, backend.r2(share * 2 * 1.1)), listOf(booking.ride, booking.seats, Store.stop(booking.from)!!.location, booking.paid, booking.amount))
        // The payment WebView loads the order page keyed by the booking's payToken.
        assertEquals(Backend.base + "payment/order/" + booking.payToken, shadowOf(pay.findViewById<android.webkit.WebView>(R.id.web_view_ride_confirm)).lastLoadedUrl)
        // An unpaid booking is not yet among the passenger's awaiting bookings.
        assertEquals(0, api("user/ride-bookings", ann)["awaiting_bookings"].asJsonArray.size())
    }

    /**
     * Fetches a page as a plain GET, or as a POST with an empty body when pay is set, and returns
     * its text.
     */
    private fun page(url: String, pay: Boolean) = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
        if (pay) { requestMethod = "POST"; doOutput = true; outputStream.close() }; inputStream.bufferedReader().readText() }

    /** The payment page [a] shows: unpaid while billing says so; once paid, the page's call to the app leads on to [next]. */
    private fun pays(a: Activity, next: Class<*>): Intent {
        val web = shadowOf(a.findViewById<android.webkit.WebView>(R.id.web_view_ride_confirm))
        // While Backend.paid is false, both fetching and posting the page leave it unpaid; once
        // the flag is set, a post shows it paid.
        assertTrue(page(web.lastLoadedUrl, false).contains("Status: UNPAID"))
        assertTrue(page(web.lastLoadedUrl, true).contains("Status: UNPAID"))
        Backend.paid = true
        assertTrue(page(web.lastLoadedUrl, true).contains("Status: PAID"))
        // Calls performClick on the JavaScript interface registered as "Android", as the page's
        // script would; isAccessible lets reflection call it whatever the class's visibility.
        web.getJavascriptInterface("Android").let { it.javaClass.getMethod("performClick").apply { isAccessible = true }.invoke(it) }
        return shadowOf(a).nextStartedActivity.also { assertEquals(next.name, it.component!!.className) }
    }

    @Test fun paymentPagesStayUnpaidUntilBillingPaysThenReturnToTheApp() {
        val ride = driver("dan@example.com", "Dan", "+447700900201")
        val ann = signIn("ann@example.com")
        // Indices 0 and 2 of the ride's stops are booked below as the from and to stops.
        val stops = synchronized(Store) { Store.ride(ride)!!.stops.map { it.id } }
        val order = api("create_order", ann, mapOf("no_of_seats" to 1, "to_ride_stopover_id" to stops[2], "from_ride_stopover_id" to stops[0], "ride_id" to ride, "total_pay" to 0))
        pays(launch(RidePaymentNewWebViewActivity::class.java, Intent(app, RidePaymentNewWebViewActivity::class.java).putExtra("redirect_url", order["redirect_url"].asString)), DashboardActivity::class.java)
        // After payment, the booking appears among the awaiting bookings.
        assertEquals(1, api("user/ride-bookings", ann)["awaiting_bookings"].asJsonArray.size())
        // Resets billing so the ride-request payment page starts unpaid too.
        Backend.paid = false
        val request = api("create_request_with_payment", ann, mapOf("pickup_latitude" to helier[0], "pickup_longitude" to helier[1], "dropoff_latitude" to gorey[0],
            "dropoff_longitude" to gorey[1], "date" to "$day", "time" to "09:00", "no_of_seats" to 1))
        val next = pays(launch(RideRequestPaymentWebViewActivity::class.java, Intent(app, RideRequestPaymentWebViewActivity::class.java).putExtra("redirect_url", request["redirect_url"].asString)), RequestRideActivity::class.java)
        // After paying, the request screen opens with showTabData 2.
        assertEquals(2, next.getIntExtra("showTabData", 0))
        assertEquals(1, api("list-ride-request", ann, mapOf("type" to 0))["ride_requests"].asJsonArray.size())
    }

    /**
     * Dan's ride has no pets preference, so a pets-only search must end in the no-rides dialog and
     * start no results screen.
     */
    @Test fun chosenSpecialRequestsFilterTheFirstSearch() {
        driver("dan@example.com", "Dan", "+447700900201")
        signIn("ann@example.com")
        val h = home(0)
        click(h, R.id.tv_find_a_ride_departing_from); pickPlace(h, "St Helier", helier)
        petsAllowed(h); click(h, R.id.btn_find_a_ride_search)
        waitFor("answer") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { shadowOf(it).message } == "No rides found for your search" }
        assertNull(shadowOf(h).nextStartedActivity)
    }
}
