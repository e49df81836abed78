package com.ixdator.triskel.jobs

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Booking
import backend.Ride
import backend.Store
import com.google.firebase.messaging.RemoteMessage
import com.ixdator.triskel.*
import com.ixdator.triskel.Fragments.AboutUsFragment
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/** J31 messages and contacts, J32 chat, J34 the server's pages, J35 push. */
class MessagesTest : JobTest() {
    @Before fun onDevice() = retrofitAsOnDevice()
    private fun id(token: String) = synchronized(Store) { Store.users.first { it.token == token }.id }
    /** Ann (signed in) rode with Bob; returns Bob's token. */
    private fun annAndBob(): String {
        val ann = id(signIn("ann@example.com")); val bob = registered("bob@example.com", "Bob", "+447700900999")
        synchronized(Store) { val r = Ride(Store.next(), id(bob), 1, 0, LocalDate.now(), LocalTime.NOON, 3, false).also { Store.rides.add(it) }
            Store.bookings.add(Booking(Store.next(), r.id, ann, 0, 0, 1, "1").apply { paid = true; status = 1 }) }
        return bob
    }
    private fun messages(tab: Int): MessageActivity {
        val home = launch(HomeActivity::class.java)
        home.onNavigationItemSelected(home.navigationView.menu.findItem(R.id.nav_message))
        return follow(home, MessageActivity::class.java).also { it.tabs!!.getTabAt(tab)!!.select(); idle() }
    }
    private fun TextView.s() = text.toString()

    @Test fun inboxAndContactsOpenTheChat() {
        val bob = annAndBob()
        api("add_message", bob, mapOf("to_user_id" to pref("user_id")!!, "message" to "See you at 8"))
        val m = messages(0)
        val inbox = frag<MessagesFragment>(m).rcv_messages!!
        waitFor("inbox") { inbox.adapter?.itemCount == 1 }
        val r = row(inbox, 0)
        assertEquals(listOf(" Bob Lee", " See you at 8", "1"), listOf(R.id.txt_name, R.id.txt_last_message, R.id.tv_unread_count).map { r.findViewById<TextView>(it).s() })
        r.findViewById<View>(R.id.lyt_message).performClick()
        assertEquals("${id(bob)}" to "Bob Lee", shadowOf(m).nextStartedActivity.run { getStringExtra("Id") to getStringExtra("Name") })
        m.tabs!!.getTabAt(1)!!.select(); idle()
        val contacts = frag<ContactsFragment>(m).rcv_contact!!
        waitFor("contacts") { contacts.adapter?.itemCount == 1 }
        row(contacts, 0).findViewById<View>(R.id.lyt_contact).performClick()
        val chat = follow(m, ChattActivity::class.java)
        assertEquals("BobLee", text(chat, R.id.tv_activity_title))
    }

    @Test fun chatSendsAndShowsTheOtherSidesReplyOnTheNextRefresh() {
        val bob = annAndBob()
        val m = messages(1)
        val contacts = frag<ContactsFragment>(m).rcv_contact!!
        waitFor("contacts") { contacts.adapter?.itemCount == 1 }
        row(contacts, 0).findViewById<View>(R.id.lyt_contact).performClick()
        val chat = follow(m, ChattActivity::class.java)
        waitFor("thread") { chat.Adapter != null }
        type(chat, R.id.edt_message, "Hello Bob"); click(chat, R.id.fab_send_message)
        waitFor("sent") { chat.Adapter?.itemCount == 1 && text(chat, R.id.edt_message).isEmpty() }
        assertEquals("Hello Bob", row(chat.rcv_chat!!, 0).findViewById<TextView>(R.id.txt_send).s())
        api("add_message", bob, mapOf("to_user_id" to pref("user_id")!!, "message" to "Hi Ann"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        assertEquals(1, chat.Adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("reply") { chat.Adapter?.itemCount == 2 }
        assertEquals("Hi Ann", row(chat.rcv_chat!!, 0).findViewById<TextView>(R.id.txt_recive).s())
        assertEquals(listOf("Hello Bob", "Hi Ann"), synchronized(Store) { Store.messages.map { it.text } })
    }
}
