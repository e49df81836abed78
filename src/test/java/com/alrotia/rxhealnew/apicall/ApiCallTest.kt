/*
 * Checks how ApiCall delivers answers to a CallBackInterface, using a JDK HttpServer on a free
 * loopback port. A path ending in sendPasswordResetLink gets 200 with a message, and any other
 * path gets 404. The test is itself the callback and records each call as a string in got, so one
 * assert covers both order and content.
 */
package com.alrotia.rxhealnew.apicall

import android.os.Looper
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ApiCallTest : CallBackInterface {
    private lateinit var server: HttpServer
    private val got = mutableListOf<String>()

    /**
     * Expects the response to be a JSON object whose message field is a string.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) { got += "$resultCode:" + (response as JsonElement).asJsonObject["message"].asString }
    override fun handleError(error: Throwable, resultCode: Int) { got += "error:$resultCode" }
    override fun ErrorMessage(errormessage: String) { got += "message:$errormessage" }

    @Before fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/auth/") { ex ->
            val ok = ex.requestURI.path.endsWith("sendPasswordResetLink")
            val body = (if (ok) """{"success":1,"message":"sent"}""" else """{"message":"No messages"}""").toByteArray()
            ex.sendResponseHeaders(if (ok) 200 else 404, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After fun stopServer() = server.stop(0)

    @Test fun deliversOkBodyWithResultCodeAndErrorMessageOfOtherStatus() {
        val api = ApiCall.initApiCall("http://127.0.0.1:${server.address.port}/api/auth/")
        ApiCall.getInstance(this, RuntimeEnvironment.getApplication()).callApi(api.forgot_password("a@b.c"), 105)
        // Waiting after each call keeps got in call order; waitFor runs the main looper so that
        // queued callbacks can run.
        waitFor { got.size == 1 }
        ApiCall.getInstance(this, RuntimeEnvironment.getApplication()).callApi(api.message_counter(), 106)
        waitFor { got.size == 2 }
        // The 404 arrives through ErrorMessage with the body's message, not through handleError.
        assertEquals(listOf("105:sent", "message:No messages"), got)
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // After 10 s the loop stops without failing, leaving the assert to show what arrived.
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}
