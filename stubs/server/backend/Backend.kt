// Stand-in for the app's backend server (it can't be had): starts the HTTP server (REST under /api/auth/,
// the WebView pages, the payment pages, uploaded files, Google's directions / distance-matrix web APIs)
// and the socket.io server for live tracking, on loopback. Start it alone with `main`, or from a test with
// Backend.start() (it also points the app's settings, read by ApiCall, at it).
//   alone:  mvn -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend
//   tests:  Backend.start() (the job tests' base does it), Backend.stop() after; Backend.paid = true only where a test means the payment to succeed.
package backend

import com.google.gson.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/** one HTTP call as the endpoints see it */
class Call(val path: String, val method: String, val params: Map<String, String>, val files: Map<String, Pair<String, ByteArray>>, val user: User?) {
    fun s(k: String): String? = params[k]?.takeUnless { it.isEmpty() || it == "null" }
    fun i(k: String, d: Int = 0) = s(k)?.toDoubleOrNull()?.toInt() ?: d
    fun d(k: String) = s(k)?.toDoubleOrNull()
}

class HttpError(val code: Int, msg: String) : Exception(msg)

object Backend {
    /** Billing: the payment provider answers UNPAID. Only test code may set this to true (no HTTP endpoint does). */
    @JvmField @Volatile var paid = false
    /** how long before the pickup time a driver may start a ride */
    @JvmField var startWindowMinutes = 120L

    private var http: HttpServer? = null
    private var relay: Relay? = null
    var port = 0; private set
    var socketPort = 0; private set
    val base get() = "http://127.0.0.1:$port/"

    /** Starts the servers (0 = a free port), empties the state, and sets the triskel.* system properties. */
    @JvmStatic @JvmOverloads @Synchronized
    fun start(httpPort: Int = 0, wsPort: Int = 0): Backend {
        if (http != null) return settings()
        Store.reset(); paid = false
        // 0 = the ports of the last start in this JVM if still free, else free ones
        val last = Regex(":(\\d+)").find(System.getProperty("triskel.baseUrl") ?: "")?.groupValues?.get(1)?.toInt()
        val lastWs = Regex(":(\\d+)$").find(System.getProperty("triskel.socketUrl") ?: "")?.groupValues?.get(1)?.toInt()
        port = if (httpPort != 0) httpPort else last?.takeIf(::isFree) ?: freePort()
        socketPort = if (wsPort != 0) wsPort else lastWs?.takeIf { it != port && isFree(it) } ?: freePort()
        http = HttpServer.create(InetSocketAddress("127.0.0.1", freePort()), 50).apply {
            createContext("/") { ex -> serve(ex) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-http").apply { isDaemon = true } }
            start()
        }
        relay = Relay(port, http!!.address.port)
        Tracking.start(socketPort)
        return settings()
    }

    /** Points the app's settings (read by ApiCall) at this server. */
    private fun settings(): Backend {
        System.setProperty("triskel.baseUrl", base + "api/auth/")
        System.setProperty("triskel.webViewBaseUrl", base)
        System.setProperty("triskel.socketUrl", "http://127.0.0.1:$socketPort")
        System.setProperty("triskel.covidGuidelineUrl", base + "covid-guidelines")
        System.setProperty("triskel.googleMapsUrl", base)
        return this
    }

    @JvmStatic @Synchronized
    fun stop() {
        http?.stop(0); http = null; relay?.close(); relay = null
        Tracking.stop()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.getOrNull(0)?.toInt() ?: 0, args.getOrNull(1)?.toInt() ?: 0)
        println("Backend stand-in running")
        println("  REST        ${base}api/auth/")
        println("  web pages   ${base}terms-and-conditions  ${base}privacy-policy  ${base}rewards  ${base}covid-guidelines")
        println("  Google APIs ${base}maps/api/directions/json  ${base}maps/api/distancematrix/json")
        println("  socket.io   http://127.0.0.1:$socketPort")
        listOf("baseUrl", "webViewBaseUrl", "socketUrl", "covidGuidelineUrl", "googleMapsUrl").forEach { println("  -Dtriskel.$it=" + System.getProperty("triskel.$it")) }
        Thread.currentThread().join()
    }

    private fun freePort() = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
    private fun isFree(p: Int) = runCatching { ServerSocket().use { it.reuseAddress = true; it.bind(InetSocketAddress("127.0.0.1", p)) } }.isSuccess

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val query = form(ex.requestURI.rawQuery ?: "")
            when {
                path.startsWith("/api/auth/") -> api(ex, path.removePrefix("/api/auth/").trimEnd('/'))
                path == "/maps/api/directions/json" -> send(ex, 200, Maps.directions(query))
                path == "/maps/api/distancematrix/json" -> send(ex, 200, Maps.matrix(query))
                path.startsWith("/uploads/") -> Store.files[path.removePrefix("/uploads/")]?.let { send(ex, 200, it.second, it.first) } ?: send(ex, 404, "Not found", "text/plain")
                path.startsWith("/payment/") -> send(ex, 200, Pages.payment(path.removePrefix("/payment/"), ex.requestMethod == "POST"), "text/html; charset=utf-8")
                else -> Pages.page(path.trim('/'))?.let { send(ex, 200, it, "text/html; charset=utf-8") } ?: send(ex, 404, "Not found", "text/plain")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { send(ex, 500, JsonObject().apply { addProperty("message", "Server error: $e") }) }
        } finally { ex.close() }
    }

    private fun api(ex: HttpExchange, path: String) {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val params = HashMap(form(ex.requestURI.rawQuery ?: ""))
        val files = HashMap<String, Pair<String, ByteArray>>()
        if (type.startsWith("multipart/")) multipart(body, type, params, files)
        else if (body.isNotEmpty()) params.putAll(form(String(body, Charsets.UTF_8)))
        val token = (ex.requestHeaders.getFirst("Authorization") ?: "").trim().removePrefix("Bearer").trim()
        val user = if (token.isEmpty()) null else synchronized(Store) { Store.users.firstOrNull { it.token == token } }
        val reply = try {
            synchronized(Store) { Api.handle(Call(path, ex.requestMethod, params, files, user)) }
        } catch (e: HttpError) {
            return send(ex, e.code, JsonObject().apply { addProperty("message", e.message) })
        }
        send(ex, 200, reply)
    }

    fun send(ex: HttpExchange, code: Int, body: Any, type: String = "application/json") {
        val bytes = when (body) { is ByteArray -> body; is JsonElement -> body.toString().toByteArray(); else -> body.toString().toByteArray() }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun form(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('='); val v = if ('=' in it) it.substringAfter('=') else ""
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun multipart(body: ByteArray, type: String, params: MutableMap<String, String>, files: MutableMap<String, Pair<String, ByteArray>>) {
        val boundary = ("--" + type.substringAfter("boundary=").substringBefore(';').trim('"')).toByteArray()
        var at = indexOf(body, boundary, 0)
        while (at >= 0) {
            val start = at + boundary.size + 2
            if (start > body.size || body[at + boundary.size] == '-'.code.toByte()) break
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start); if (headEnd < 0) break
            val end = indexOf(body, boundary, headEnd).takeIf { it >= 0 } ?: break
            val head = String(body, start, headEnd - start, Charsets.UTF_8)
            val data = body.copyOfRange(headEnd + 4, maxOf(headEnd + 4, end - 2))
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
            val ctype = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
            if ("filename=" in head) { if (data.isNotEmpty()) files[name] = ctype to data } else params[name] = String(data, Charsets.UTF_8)
            at = end
        }
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) { for (j in b.indices) if (a[i + j] != b[j]) continue@outer; return i }
        return -1
    }

    /** keeps an uploaded file and gives its absolute URL */
    fun saveFile(f: Pair<String, ByteArray>?, name: String): String? {
        f ?: return null
        val ext = when { f.first.contains("png") -> "png"; f.first.contains("gif") -> "gif"; else -> "jpg" }
        val key = "$name-${Store.next()}.$ext"
        Store.files[key] = (if (f.first.startsWith("image/") && !f.first.contains('*')) f.first else "image/$ext") to f.second
        return base + "uploads/" + key
    }
}

/** JSON from plain Kotlin values (null entries left out); every snake_case key also goes out in camelCase (Gson ignores unknown keys) */
fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o ->
        v.forEach { (k, x) -> if (x != null) o.add(k.toString(), js(x)) }
        o.keySet().filter { '_' in it }.forEach { k ->
            val camel = k.split('_').filter { it.isNotEmpty() }.let { p -> p[0] + p.drop(1).joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } }
            if (!o.has(camel)) o.add(camel, o.get(k))
        }
    }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(js(it)) } }
    else -> JsonPrimitive(v.toString())
}

object Maps {
    /**
     * Only plain "lat,lng" pairs, optionally prefixed with "via:", are read. Google's API also
     * geocodes place names and addresses, but here those give null and so lead to NOT_FOUND.
     */
    private fun point(s: String?): Pair<Double, Double>? = s?.removePrefix("via:")?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        ?.takeIf { it.size == 2 }?.let { it[0] to it[1] }

    private fun dist(m: Double, imperial: Boolean) = mapOf("text" to if (imperial) "%.1f mi".format(java.util.Locale.US, m / 1609.344) else "%.1f km".format(java.util.Locale.US, m / 1000), "value" to m.roundToInt())
    private fun dur(s: Int) = mapOf("text" to (s / 60).let { if (it >= 60) "${it / 60} hour${if (it >= 120) "s" else ""} ${it % 60} mins" else "${maxOf(it, 1)} mins" }, "value" to s)
    private fun ll(p: Pair<Double, Double>) = mapOf("lat" to p.first, "lng" to p.second)
    private fun meters(a: Pair<Double, Double>, b: Pair<Double, Double>) = miles(a.first, a.second, b.first, b.second) * 1609.344
    /**
     * Time is the straight-line distance at a fixed 13.4 m/s. Google gives a road and traffic
     * based estimate instead.
     */
    private fun seconds(m: Double) = maxOf(1, (m / 13.4).roundToInt()) // about 30 mph

    /** Google's polyline encoding */
    fun encode(points: List<Pair<Double, Double>>): String {
        val sb = StringBuilder(); var pLat = 0; var pLng = 0
        for ((lat, lng) in points) {
            val la = Math.round(lat * 1e5).toInt(); val ln = Math.round(lng * 1e5).toInt()
            for (d in intArrayOf(la - pLat, ln - pLng)) {
                var v = if (d < 0) (d shl 1).inv() else d shl 1
                while (v >= 0x20) { sb.append(((0x20 or (v and 0x1f)) + 63).toChar()); v = v shr 5 }
                sb.append((v + 63).toChar())
            }
            pLat = la; pLng = ln
        }
        return sb.toString()
    }

    /**
     * Each step is a straight segment cut into 8 equal parts (9 points), where Google's polylines
     * follow the road network.
     */
    private fun line(a: Pair<Double, Double>, b: Pair<Double, Double>) = (0..8).map { a.first + (b.first - a.first) * it / 8 to a.second + (b.second - a.second) * it / 8 }

    /**
     * The key, mode, avoid and departure parameters are ignored, and no key check is made. Google
     * answers a missing or invalid key with REQUEST_DENIED.
     */
    fun directions(q: Map<String, String>): JsonElement {
        val o = point(q["origin"]); val d = point(q["destination"])
        if (o == null || d == null) return js(mapOf("status" to "NOT_FOUND", "routes" to emptyList<Any>(), "geocoded_waypoints" to emptyList<Any>()))
        // An "optimize:true" entry is dropped, so waypoints keep the order given and
        // waypoint_order stays empty. Google reorders the waypoints when asked and reports the new
        // order there.
        val wps = (q["waypoints"] ?: "").split('|').filter { it.isNotBlank() && !it.startsWith("optimize") }
        val imperial = q["units"] == "imperial"
        // a leg ends at every stopping waypoint; "via:" points only shape the route
        val legs = ArrayList<List<Pair<Double, Double>>>(); var cur = arrayListOf(o)
        for (w in wps) { val p = point(w) ?: continue; cur.add(p); if (!w.startsWith("via:")) { legs.add(cur); cur = arrayListOf(p) } }
        cur.add(d); legs.add(cur)
        val all = ArrayList<Pair<Double, Double>>()
        val legJs = legs.map { pts ->
            val steps = pts.zipWithNext().map { (a, b) ->
                val m = meters(a, b); line(a, b).let { l -> all.addAll(l) }
                // Each step has one fixed instruction covering the whole segment, where Google
                // gives turn-by-turn text.
                mapOf("distance" to dist(m, imperial), "duration" to dur(seconds(m)), "start_location" to ll(a), "end_location" to ll(b),
                    "polyline" to mapOf("points" to encode(line(a, b))), "travel_mode" to "DRIVING", "html_instructions" to "Head on")
            }
            val m = pts.zipWithNext().sumOf { (a, b) -> meters(a, b) }
            mapOf("distance" to dist(m, imperial), "duration" to dur(seconds(m)), "start_location" to ll(pts.first()), "end_location" to ll(pts.last()),
                "start_address" to "%.5f,%.5f".format(java.util.Locale.US, pts.first().first, pts.first().second),
                "end_address" to "%.5f,%.5f".format(java.util.Locale.US, pts.last().first, pts.last().second), "steps" to steps, "via_waypoint" to emptyList<Any>())
        }
        val lats = all.map { it.first }; val lngs = all.map { it.second }
        // geocoded_waypoints and each leg's via_waypoint stay empty, and leg addresses are the
        // coordinates themselves. Google fills all of these from geocoding.
        return js(mapOf("status" to "OK", "geocoded_waypoints" to emptyList<Any>(), "routes" to listOf(mapOf(
            "summary" to "Direct", "legs" to legJs, "overview_polyline" to mapOf("points" to encode(all)), "warnings" to emptyList<Any>(), "waypoint_order" to emptyList<Any>(),
            "bounds" to mapOf("northeast" to ll(lats.max() to lngs.max()), "southwest" to ll(lats.min() to lngs.min())), "copyrights" to "local"))))
    }

    /**
     * Google's key and mode parameters are ignored here just as in directions.
     */
    fun matrix(q: Map<String, String>): JsonElement {
        // A missing origins or destinations parameter splits into one empty entry, which gives a
        // NOT_FOUND element under an overall OK status. Google answers INVALID_REQUEST in that
        // case.
        val os = (q["origins"] ?: "").split('|'); val ds = (q["destinations"] ?: "").split('|')
        val imperial = q["units"] == "imperial"
        val rows = os.map { a -> mapOf("elements" to ds.map { b ->
            val p = point(a); val r = point(b)
            if (p == null || r == null) mapOf("status" to "NOT_FOUND")
            else meters(p, r).let { m -> mapOf("status" to "OK", "distance" to dist(m, imperial), "duration" to dur(seconds(m))) }
        }) }
        // The address lists echo the raw query entries, where Google returns formatted addresses.
        return js(mapOf("status" to "OK", "origin_addresses" to os, "destination_addresses" to ds, "rows" to rows))
    }
}
