/*
 * Drives the messaging, chat, information-page and push-notification screens end to end under
 * Robolectric, and checks what each screen shows and which activity it starts. Each test signs a
 * user in first. annAndBob seeds a second user and a shared ride so that the two users become
 * contacts. messages opens the message screen from the home drawer on a chosen tab. Every direct
 * read or write of Store here happens inside synchronized(Store). The push tests hand a payload
 * either to the Firebase service or to the OneSignal handler read by reflection, and then inspect
 * the intent that results.
 */
package com.ixdator.triskel.jobs

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import backend.Booking
import backend.Ride
import backend.Store
import com.google.firebase.messaging.RemoteMessage
import com.ixdator.triskel.*
import com.ixdator.triskel.Fragments.AboutUsFragment
import com.ixdator.triskel.Fragments.AboutsTabFragment
import com.ixdator.triskel.Fragments.ContactsFragment
import com.ixdator.triskel.Fragments.MessagesFragment
import com.ixdator.triskel.Fragments.WebviewFragment
import com.ixdator.triskel.JobTest
import com.ixdator.triskel.firebase.MyFirebaseMessagingService
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/** J31 messages and contacts, J32 chat, J34 the server's pages, J35 push. */
class MessagesTest : JobTest() {
    /**
     * Maps a session token to its user id under the Store lock; first throws
     * NoSuchElementException when no user holds the token, so an unregistered token fails the test
     * right here.
     */
    private fun id(token: String) = synchronized(Store) { Store.users.first { it.token == token }.id }
    /** Ann (signed in) rode with Bob; returns Bob's token. */
    private fun annAndBob(): String {
        // ann is the signed-in user's id, while bob stays a token, which is the form id() and
        // api() take.
        val ann = id(signIn("ann@example.com")); val bob = registered("bob@example.com", "Bob", "+447700900999")
        // The ride and its booking are added in one locked block, so no reader sees the ride
        // without its booking. The ride belongs to the second user and the signed-in user's
        // booking on it is marked paid with status 1; the tests below rely on this pair to show
        // the two users as contacts.
        synchronized(Store) { val r = Ride(Store.next(), id(bob), 1, 0, LocalDate.now(), LocalTime.NOON, 3, false).also { Store.rides.add(it) }
            Store.bookings.add(Booking(Store.next(), r.id, ann, 0, 0, 1, "1").apply { paid = true; status = 1 }) }
        return bob
    }
    /**
     * Opens the message screen the way a user does, through the home drawer's message item. It
     * then selects tab 0 (inbox) or tab 1 (contacts) and idles the main looper, so the selected
     * tab's fragment is attached before callers look it up.
     */
    private fun messages(tab: Int): MessageActivity {
        val home = launch(HomeActivity::class.java)
        home.onNavigationItemSelected(home.navigationView.menu.findItem(R.id.nav_message))
        return follow(home, MessageActivity::class.java).also { it.tabs!!.getTabAt(tab)!!.select(); idle() }
    }
    private fun TextView.s() = text.toString()

    @Test fun inboxAndContactsOpenTheChat() {
        val bob = annAndBob()
        // Sent with the other user's token to the signed-in user's id, which is read from
        // preferences, so it arrives as one incoming unread message.
        api("add_message", bob, mapOf("to_user_id" to pref("user_id")!!, "message" to "See you at 8"))
        val m = messages(0)
        val inbox = frag<MessagesFragment>(m).rcv_messages!!
        waitFor("inbox") { inbox.adapter?.itemCount == 1 }
        val r = row(inbox, 0)
        // The name and the last message each carry a leading space, and the unread badge reads 1
        // for the single message posted above.
        assertEquals(listOf(" Bob Lee", " See you at 8", "1"), listOf(R.id.txt_name, R.id.txt_last_message, R.id.tv_unread_count).map { r.findViewById<TextView>(it).s() })
        r.findViewById<View>(R.id.lyt_message).performClick()
        // The inbox tap starts the chat with the sender's id, as a string, and display name in the
        // Id and Name extras. nextStartedActivity removes that intent from the shadow's queue, so
        // the later contacts tap is the next one found.
        assertEquals("${id(bob)}" to "Bob Lee", shadowOf(m).nextStartedActivity.run { getStringExtra("Id") to getStringExtra("Name") })
        m.tabs!!.getTabAt(1)!!.select(); idle()
        val contacts = frag<ContactsFragment>(m).rcv_contact!!
        waitFor("contacts") { contacts.adapter?.itemCount == 1 }
        row(contacts, 0).findViewById<View>(R.id.lyt_contact).performClick()
        val chat = follow(m, ChattActivity::class.java)
        // The chat title joins first and last name with no space between them, unlike the inbox
        // row.
        assertEquals("BobLee", text(chat, R.id.tv_activity_title))
    }

    @Test fun chatSendsAndShowsTheOtherSidesReplyOnTheNextRefresh() {
        val bob = annAndBob()
        // Holding the Store lock while opening stalls any backend reply that needs the lock, so
        // both tabs' requests are outstanding at the same time.
        val m = synchronized(Store) { messages(1) } // both tabs ask before either is answered: each answer reaches its own tab
        val contacts = frag<ContactsFragment>(m).rcv_contact!!
        // Also waits until no dialog is still showing, so the row tap below lands on the list and
        // not while a dialog is up.
        waitFor("contacts") { contacts.adapter?.itemCount == 1 && ShadowDialog.getShownDialogs().none { it.isShowing } }
        row(contacts, 0).findViewById<View>(R.id.lyt_contact).performClick()
        val chat = follow(m, ChattActivity::class.java)
        waitFor("thread") { chat.Adapter != null }
        type(chat, R.id.edt_message, "Hello Bob"); click(chat, R.id.fab_send_message)
        // An emptied input box and a one-item thread together show that the send finished and that
        // the thread holds only the sent message.
        waitFor("sent") { chat.Adapter?.itemCount == 1 && text(chat, R.id.edt_message).isEmpty() }
        assertEquals("Hello Bob", row(chat.rcv_chat!!, 0).findViewById<TextView>(R.id.txt_send).s())
        api("add_message", bob, mapOf("to_user_id" to pref("user_id")!!, "message" to "Hi Ann"))
        // After 19 s on the main looper the reply must not yet be shown, so the thread still has 1
        // item. One more second, 20 s in all, brings the next refresh and the reply. This fixes
        // the chat's refresh period between 19 and 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        assertEquals(1, chat.Adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("reply") { chat.Adapter?.itemCount == 2 }
        // After the refresh the reply sits at position 0, while Store keeps the two messages in
        // send order, as the next line checks.
        assertEquals("Hi Ann", row(chat.rcv_chat!!, 0).findViewById<TextView>(R.id.txt_recive).s())
        assertEquals(listOf("Hello Bob", "Hi Ann"), synchronized(Store) { Store.messages.map { it.text } })
    }

    /** The page at [url] as the server serves it; the URL a web view last loaded. */
    private fun page(url: String) = URL(url).readText()
    /**
     * Robolectric's web view shadow records the last URL passed to loadUrl; the value stays null
     * when the view was only given data.
     */
    private fun loaded(w: WebView) = shadowOf(w).lastLoadedUrl

    @Test fun aboutTermsPrivacyRewardsAndCovidPagesComeFromTheServer() {
        signIn("ann@example.com")
        val home = launch(HomeActivity::class.java)
        home.onNavigationItemSelected(home.navigationView.menu.findItem(R.id.nav_about))
        // The about item restarts HomeActivity instead of opening a different screen type, so the
        // follow targets HomeActivity.
        val about = follow(home, HomeActivity::class.java)
        val tabs = frag<AboutsTabFragment>(about).childFragmentManager
        // The about tab gets its HTML through loadDataWithBaseURL, so the check reads that call's
        // data and not a URL.
        waitFor("about text") { shadowOf(tabs.fragments.filterIsInstance<AboutUsFragment>().single().aboutWeb).lastLoadDataWithBaseURL?.data?.contains("shares car and boat journeys") == true }
        // The wait uses any instead of single, so it does not depend on how many about fragments
        // the recreated activity holds.
        val turned = Robolectric.buildActivity(HomeActivity::class.java, about.intent).setup().recreate().get()   // a rotation
        waitFor("about text again") { frag<AboutsTabFragment>(turned).childFragmentManager.fragments.filterIsInstance<AboutUsFragment>().any { shadowOf(it.aboutWeb).lastLoadDataWithBaseURL?.data?.contains("shares car and boat journeys") == true } }
        val base = System.getProperty("triskel.webViewBaseUrl")
        assertEquals(base + "terms-and-conditions", loaded(tabs.fragments.filterIsInstance<WebviewFragment>().first().view!!.findViewById(R.id.webview_fragment)))
        home.onNavigationItemSelected(home.navigationView.menu.findItem(R.id.nav_rewards))
        assertEquals(base + "rewards", loaded(follow(home, WebViewActivity::class.java).findViewById(R.id.webview)))
        val signUp = launch(SignUpActivity::class.java)
        // Each link is clicked and its started intent consumed in turn. The target activity is
        // then built from that intent by class name, and the covid screen is read through its own
        // web view id.
        val urls = listOf(R.id.tv_terms_and_condition, R.id.tv_privacy_policy, R.id.tv_covid).map { click(signUp, it); shadowOf(signUp).nextStartedActivity }
            .map { @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<android.app.Activity>, it).setup().get() }
            .map { loaded(it.findViewById(if (it is CovidGuidelineActivity) R.id.webview_covid else R.id.webview)) }
        assertEquals(listOf(base + "terms-and-conditions", base + "privacy-policy", base + "covid-guidelines"), urls)
        // Fetches each URL over HTTP and takes the text of its first h2, which shows the server
        // really serves a page with that heading at each path.
        assertEquals(listOf("Terms and conditions", "Privacy policy", "Covid guidelines", "Rewards"),
            (urls + (base + "rewards")).map { page(it).substringAfter("<h2>").substringBefore("</h2>") })
    }

    /** The host's part of a push: FCM hands the message to the service, as the Firebase SDK does. */
    @Test fun fcmMessageShowsANotificationThatOpensHome() {
        signIn("ann@example.com")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // RemoteMessage takes the notification body from the gcm.notification.body key of the
        // bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.notification.body", "Bob accepted your booking") }))
        // single fails when the service posted no notification or more than one.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Triskel" to "Bob accepted your booking", shadowOf(n).contentTitle.toString() to shadowOf(n).contentText.toString())
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        // Launching from the tap intent checks that HomeActivity starts from it without throwing.
        launch(HomeActivity::class.java, tap)
    }

    /** The host's part of a tap: OneSignal hands the opened notification to the handler the app registered. */
    private fun tap(vararg data: Pair<String, Any>): Intent {
        // The app's registered handler is read from OneSignal's private static field by
        // reflection, so the app's own code handles the tap with no SDK delivery involved.
        val handler = OneSignal::class.java.getDeclaredField("notificationOpenedHandler").apply { isAccessible = true }.get(null) as OneSignal.OSNotificationOpenedHandler
        // The test's key-value pairs go under custom.a and an id under custom.i. custom itself is
        // put as a JSON string, not a nested object.
        val payload = JSONObject().put("alert", "Triskel").put("custom", JSONObject().put("i", "n1").put("a", JSONObject(data.toMap())).toString())
        val notification = OSNotification::class.java.getDeclaredConstructor(JSONObject::class.java).apply { isAccessible = true }.newInstance(payload)
        handler.notificationOpened(OSNotificationOpenedResult(notification, OSNotificationAction(OSNotificationAction.ActionType.Opened, null)))
        // The handler starts its activity through the application, so the intent is taken from the
        // application's shadow.
        return shadowOf(app).nextStartedActivity
    }

    @Test fun oneSignalTapOpensTheRateDriverScreen() {
        signIn("ann@example.com")
        // type and id are given as strings but driver_id as an Int; the assertion below shows
        // ride_id 7 and driver_id 5 both arrive as int extras.
        val rate = launch(RateDriverActivity::class.java, tap("type" to "9", "id" to "7", "driver_id" to 5, "driver_name" to "Bob Lee", "driver_image" to ""))
        waitFor("rating dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_driver_name)?.s() == "Bob Lee" }
        assertEquals(7 to 5, rate.intent.getIntExtra("ride_id", 0) to rate.intent.getIntExtra("driver_id", 0))
    }

    @Test fun pushTypeNamesTheScreen() {
        signIn("ann@example.com")
        // Returns the started screen's simple class name and its extras; every call sends id 12
        // alongside the given type.
        fun opens(type: String, vararg more: Pair<String, Any>) = tap("type" to type, "id" to "12", *more).let { it.component!!.shortClassName.substringAfterLast('.') to it.extras }
        assertEquals("ChattActivity", opens("1", "to_user_name" to "Bob", "to_user_image" to "").first)
        // Type 3 records the id in the offered_list_ride_id preference and not in an extra.
        assertEquals("OfferedRideDetailActivity" to "12", opens("3").first to pref("offered_list_ride_id"))
        // Types 4, 5 and 11 all open home with flag 5, and type 6 opens it with flag 6.
        for ((t, flag) in listOf("4" to 5, "5" to 5, "11" to 5, "6" to 6)) assertEquals("HomeActivity" to flag, opens(t).run { first to second!!.getInt("flag") })
        assertEquals("RequestRideActivity" to 1, opens("7").run { first to second!!.getInt("showTabData") })
        assertEquals("ConfirmAwaitRideListsDetailActivity" to 40, opens("8", "ride_id" to 40, "book_id" to 41, "table_status" to "1").run { first to second!!.getInt("await_confirm_ride_id") })
        assertEquals("OfferedRideDetailActivity" to "my_ride_request", opens("10").run { first to second!!.getString("fromSource") })
        // Once transportation_type_id is 2, the same type-1 payload opens ChattActivityBoat in
        // place of ChattActivity.
        com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "transportation_type_id", "2")
        assertEquals("ChattActivityBoat", opens("1", "to_user_name" to "Bob", "to_user_image" to "").first)
    }
}
