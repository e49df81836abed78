// Stand-in for the app's backend server (it can't be had): its front door on the public port. Google's web
// APIs take characters such as '|' raw in the query (the app sends "waypoints=via:…|"), which the JDK's
// HttpServer refuses with 400; each request line is handed on with those characters percent-encoded.
package backend

import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class Relay(port: Int, private val target: Int) {
    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port), 50) }
    init { thread(isDaemon = true, name = "backend-relay") { while (!server.isClosed) runCatching { server.accept().let { c -> thread(isDaemon = true) { serve(c) } } } } }
    fun close() = server.close()

    private fun line(i: InputStream): String? {
        val b = StringBuilder()
        while (true) { val c = i.read(); if (c < 0) return null; if (c == '\n'.code) return b.toString().trimEnd('\r'); b.append(c.toChar()) }
    }

    private fun serve(c: Socket) = runCatching { c.use { Socket("127.0.0.1", target).use { s ->
        thread(isDaemon = true) { runCatching { s.getInputStream().copyTo(c.getOutputStream()) }; runCatching { c.shutdownOutput() } }
        val inp = c.getInputStream().buffered(); val out = s.getOutputStream()
        while (true) {
            val head = ArrayList<String>()
            while (true) { val l = line(inp) ?: return@use; if (l.isEmpty()) break; head.add(l) }
            if (head.isEmpty()) continue
            head[0] = head[0].replace(Regex("[|{}^`\\[\\]\\\\]")) { "%%%02X".format(it.value[0].code) }
            out.write((head.joinToString("\r\n") + "\r\n\r\n").toByteArray(Charsets.ISO_8859_1)); out.flush()
            if (head.any { it.startsWith("transfer-encoding:", true) }) { inp.copyTo(out); return@use }
            var n = head.firstOrNull { it.startsWith("content-length:", true) }?.substringAfter(':')?.trim()?.toLong() ?: 0L
            val buf = ByteArray(8192)
            while (n > 0) { val r = inp.read(buf, 0, minOf(n, 8192L).toInt()); if (r < 0) return@use; out.write(buf, 0, r); n -= r }
            out.flush()
        }
    } } }
}
