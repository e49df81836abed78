// Stand-in for the app's backend server (it can't be had): the socket.io rooms for live tracking.
// The driver joins with `driverjoin` and streams `tracking`; passengers join with `passengerjoin` and
// get each position (the whole room gets it, the sender too) as {"data": {"lat", "lng", "ride_id", "user_id", "status", "tracked_on"}}.
package backend

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer

object Tracking {
    private var server: SocketIOServer? = null
    /** last position per ride */
    val last = java.util.concurrent.ConcurrentHashMap<String, Map<String, Any?>>()

    fun start(port: Int) {
        val s = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = port; socketConfig.isReuseAddress = true })
        for (ev in listOf("driverjoin", "passengerjoin")) s.addEventListener(ev, Map::class.java) { client, data, _ ->
            val room = data["room_name"]?.let { if (it is Number) it.toLong().toString() else it.toString() } ?: return@addEventListener
            client.joinRoom(room)
            if (ev == "passengerjoin") last[room]?.let { client.sendEvent("tracking", mapOf("data" to it)) }
        }
        s.addEventListener("tracking", Map::class.java) { _, data, _ ->
            val room = (data["room_name"] ?: data["ride_id"])?.let { if (it is Number) it.toLong().toString() else it.toString() } ?: return@addEventListener
            val pos = linkedMapOf("lat" to data["lat"], "lng" to data["lng"], "ride_id" to data["ride_id"], "user_id" to data["user_id"],
                "status" to (data["status"] ?: "2"), "tracked_on" to (data["tracked_on"] ?: "running"))
            last[room] = pos
            s.getRoomOperations(room).sendEvent("tracking", mapOf("data" to pos))
        }
        s.start(); server = s
    }

    fun stop() { server?.stop(); server = null; last.clear() }
}
