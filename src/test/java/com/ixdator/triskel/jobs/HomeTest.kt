/*
 * Drives the dashboard and the HomeActivity shell against Store-seeded users. Each test signs a
 * user in, launches a screen, taps tiles, drawer items or tabs, and checks which activity or
 * fragment follows, along with the preferences and Store records left behind. next fails the test
 * when nothing was started. unreadFor adds one message from another user to the signed-in one so
 * the counters read 1.
 */
package com.ixdator.triskel.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.Message
import backend.Store
import com.ixdator.triskel.*
import com.ixdator.triskel.Fragments.FindARideFragment
import com.ixdator.triskel.Fragments.FindRideFragment
import com.ixdator.triskel.Fragments.YourRidesFragment
import com.ixdator.triskel.boat.fragments.FindARideFragmentBoat
import com.ixdator.triskel.boat.fragments.YourRidesFragmentBoat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J08 dashboard, J09 home shell: drawer, bottom tabs, counter, car/boat switch, log out. */
class HomeTest : JobTest() {
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity ?: error("nothing started")
    private fun home(flag: Int) = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("flag", flag))
    private fun shown(h: HomeActivity) = h.getCurrentFragment()!!.javaClass
    private fun unreadFor(token: String) = synchronized(Store) {
        // other is the first user with a different token, so a second user such as bob must be
        // registered first.
        val me = Store.users.first { it.token == token }; val other = Store.users.first { it.token != token }
        Store.messages.add(Message(Store.next(), other.id, me.id, "Hello")) }

    @Test fun dashboardStoresSettingsAndOpensTiles() {
        registered("bob@example.com", mobile = "+447700900999"); unreadFor(signIn("ann@example.com"))
        val dash = launch(DashboardActivity::class.java)
        // is_car stays empty until the dashboard has stored its settings, so this waits for that
        // write.
        waitFor("counters") { pref("is_car") != "" }
        assertEquals("1 4 0 0", listOf("boat_option", "settings_count_seat", "is_car", "seats").joinToString(" ") { pref(it).toString() })
        assertEquals("1", text(dash, R.id.tv_message_counter))
        val tiles = mapOf(R.id.llyt_find_ride to 7, R.id.llyt_your_rides to 1, R.id.llyt_offer_ride to 2)
        val others = mapOf(R.id.llyt_request_ride to RequestRideActivity::class.java, R.id.llyt_messages to MessageActivity::class.java, R.id.llyt_history to HistoryActivity::class.java)
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        dash.window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) } // a phone screen: each tile must be there to see and tap
        (tiles.keys + others.keys).forEach { assertTrue(dash.resources.getResourceEntryName(it) + " is 0 px high", dash.findViewById<View>(it).height > 0) }
        // The three ride tiles all open the home shell and differ only in the flag they pass.
        tiles.forEach { (id, flag) -> click(dash, id); next(dash).let { assertEquals(HomeActivity::class.java.name, it.component?.className); assertEquals(flag, it.getIntExtra("flag", -1)) } }
        others.forEach { (id, cls) -> click(dash, id); assertEquals(cls.name, next(dash).component?.className) }
    }

    @Test fun drawerTabsAndCounter() {
        registered("bob@example.com", mobile = "+447700900999"); unreadFor(signIn("ann@example.com"))
        // Flag 7 opens on the find-ride list fragment.
        val h = restored(home(7))
        assertEquals(FindRideFragment::class.java, shown(h))
        waitFor("message badge") { text(h, R.id.txt_message_count) == "1" }
        // The badge is visible and the drawer's Messages entry carries the same count.
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.txt_message_count).visibility); assertEquals("Messages (1)", h.message_menu!!.title.toString())
        h.bottomNavigationView!!.selectedItemId = R.id.bottom_menu_find_ride; idle(); assertEquals(FindARideFragment::class.java, shown(h))
        h.bottomNavigationView!!.selectedItemId = R.id.bottom_menu_your_ride; idle(); assertEquals(YourRidesFragment::class.java, shown(h))
        mapOf(R.id.nav_history to HistoryActivity::class.java, R.id.nav_profile to UserProfileActivity::class.java, R.id.nav_message to MessageActivity::class.java,
            R.id.nav_request_ride to RequestRideActivity::class.java, R.id.nav_rewards to WebViewActivity::class.java)
            .forEach { (id, cls) -> h.navigationView.menu.performIdentifierAction(id, 0); assertEquals(cls.name, next(h).component?.className) }
        click(h, R.id.imv_messages); assertEquals(MessageActivity::class.java.name, next(h).component?.className)
        h.navigationView.menu.performIdentifierAction(R.id.nav_offer_ride, 0)
        // Offer Ride reopens the shell with flag 2 and finishes the current one.
        assertEquals(2, next(h).getIntExtra("flag", -1)); assertTrue(h.isFinishing)
    }

    @Test fun switchToBoatAndFindRideThere() {
        val token = signIn("ann@example.com")
        val car = home(1)
        click(car, R.id.imv_back_arrow); click(car, R.id.btn_transportation_type_change)
        // Changing the transport type finishes the car shell; the user's transport in Store and
        // the stored type both become 2.
        waitFor("restart") { car.isFinishing }
        assertEquals(2, synchronized(Store) { Store.users.first { it.token == token }.transport }); assertEquals("2", pref("transportation_type_id"))
        val boat = follow(car, HomeActivity::class.java) as HomeActivity
        // The boat shell shows its own rides fragment, and the switch button now offers "Car
        // Share".
        assertEquals(YourRidesFragmentBoat::class.java, shown(boat)); assertEquals("Car Share", text(boat, R.id.btn_transportation_type_change))
        // In boat mode, flag 7 opens the boat find-ride fragment.
        assertEquals(FindARideFragmentBoat::class.java, shown(home(7)))
    }

    @Test fun logOutClearsLogin() {
        signIn("ann@example.com")
        val h = home(1)
        h.navigationView.menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals(LoginActivity::class.java.name, next(h).component?.className)
        // All four preferences must be empty after logout, so joining them gives "".
        assertEquals("", listOf("token", "step", "transportation_type_id", "profile_name").joinToString("") { pref(it).toString() })
    }
}
