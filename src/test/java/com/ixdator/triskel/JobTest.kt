package com.ixdator.triskel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import backend.Backend
import backend.Store
import com.alrotia.rxhealnew.apicall.ApiCall
import com.github.nkzawa.socketio.client.IO
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RxBus
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference

/** Base of the job tests: the backend replacement on loopback, emptied before each test, and the host's part. */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before fun freshBackend() {
        Backend.start(); synchronized(Store) { Store.reset() }; Backend.paid = false
        // a device has one Application per process; Robolectric makes one per test, so ApiCall forgets the old one
        ApiCall::class.java.getDeclaredField("apiCall").apply { isAccessible = true }.set(null, null); ApiCall.callBackInterface = null
        // nor would earlier tests' screens still listen on the app's bus (RxBus): drop its subscribers
        val bus = RxBus::class.java.getDeclaredField("publisher").apply { isAccessible = true }.get(null)
        fun field(n: String) = PublishSubject::class.java.getDeclaredField(n).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") (field("subscribers").get(bus) as AtomicReference<Any>).set(field("EMPTY").get(null))
        // nor the socket.io connection an earlier test's screen opened (IO keeps one Manager and its sockets per server)
        (IO::class.java.getDeclaredField("managers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Lets replies still on their way land in the test that asked for them, not in the next one. */
    @After fun settle() = repeat(20) { idle(); Thread.sleep(20) }

    /** Lets the main looper and the backend answer until [cond] holds (30 s at most: CI machines may be slow). */
    fun waitFor(what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get().also { idle() }

    /** The next activity [from] started, launched as the host would. */
    fun <A : Activity> follow(from: Activity, cls: Class<A>): A {
        waitFor("${cls.simpleName} from ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        check(next.component?.className == cls.name) { "started ${next.component?.className}, expected ${cls.name}" }
        return launch(cls, next)
    }

    /** [a] as the system rebuilds it from its saved state, after a rotation or a process restore. */
    fun <A : Activity> restored(a: A): A {
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, it) }
        return Robolectric.buildActivity(a.javaClass, a.intent).setup(state).get().also { idle() }
    }

    fun click(a: Activity, id: Int) { check(a.findViewById<View>(id).performClick()) ; idle() }
    fun type(a: Activity, id: Int, s: String) = a.findViewById<TextView>(id).setText(s)
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    fun pref(k: String) = commonFunction().getSharedPreferences(app, k)

    /** Calls the backend replacement as the app does (form POST, or GET when [form] is null), as the user of [token]. */
    fun api(path: String, token: String = "", form: Map<String, Any>? = emptyMap()): JsonObject {
        val c = URL(System.getProperty("triskel.baseUrl") + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            c.requestMethod = "POST"; c.doOutput = true
            c.outputStream.use { o -> o.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8") }.toByteArray()) }
        }
        val s = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JsonParser.parseString(s).asJsonObject
    }

    /** A fully registered user (the three registration steps); returns the token. */
    fun registered(email: String, first: String = "Ann", mobile: String = "+447700900123", transport: Int = 1): String {
        val token = api("register", form = mapOf("email" to email, "password" to "secret12", "device_type" to "android", "deviceid" to "t", "version" to "1"))["token"].asString
        api("register_step_two", token, mapOf("first_name" to first, "last_name" to "Lee", "mobile_number" to mobile, "gender" to "0"))
        api("register_step_three", token)
        if (transport != 1) api("update_transport_type", token, mapOf("transportation_type_id" to transport))
        return token
    }

    /** Stores a login as LoginActivity does on success, for jobs that start signed in. */
    fun signIn(email: String, first: String = "Ann", mobile: String = "+447700900123", transport: Int = 1): String {
        val token = registered(email, first, mobile, transport)
        val id = synchronized(Store) { Store.users.first { it.token == token }.id }
        mapOf("token" to token, "step" to "3", "user_id" to "$id", "profile_name" to "$first Lee", "mobile_number" to mobile,
            "transportation_type_id" to "$transport", "eco_name" to "Seedling", "eco_level_percentage" to "0", "user_gender" to "0")
            .forEach { (k, v) -> commonFunction().setSharedPreferences(app, k, v) }
        return token
    }
}
