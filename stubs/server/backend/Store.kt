// Stand-in for the app's backend server (it can't be had): the in-memory state behind the REST API,
// its small lookup catalogues, and the rules shared by the endpoints (eco levels, prices, dates).
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.*

class User(val id: Int, var email: String, var password: String) {
    var token = ""; var deviceId = ""; var first = ""; var last = ""; var mobile = ""; var gender = "0"
    var ageGroup = ""; var bio = ""; var image = ""; var step = 1; var transport = 1; var yoti = 0
    var ecoPoints = 0; var vehiclesRemoved = 0; var tons = 0.0; var revenuePct = 0; var paymentPct = 0
    var cardType = ""; var cardNumber = ""; var cardBrand = ""; var paypal = ""
    val prefs = LinkedHashMap<Int, Int>().apply { Store.preferences.forEach { put(it.id, if (it.type == 0) 0 else 3) } }
    val name get() = "$first $last".trim()
    val hasCard get() = cardType != ""
}

class Vehicle(val id: Int, val owner: Int, val transport: Int) {
    var makeId = 0; var modelId = 0; var typeId = 0; var colorId = 0; var ecoCategoryId = 0; var number = ""; var year = ""
    var seats = 1; var isDefault = false; var image = ""; var boatType = ""; var engine = ""; var description = ""
    var policyNo = ""; var expiry = ""; var horsePower = 0; var insurance = ""; var cruisingSpeed = 20
}

class Stop(val id: Int, val location: String, val city: String, val lat: Double, val lng: Double, var time: LocalTime, val locationId: Int = 0) {
    var picked = 0
}

class Ride(val id: Int, val driver: Int, val transport: Int, val vehicle: Int, val date: LocalDate, val time: LocalTime, val seats: Int, val womenOnly: Boolean) {
    val stops = ArrayList<Stop>(); var status = 1; var rideStatus = "0"; var series = 0; var cancelReason = 0
    val at: LocalDateTime get() = date.atTime(time)
    /** 1 active, 2 expired (never started and its time is an hour past), 3 cancelled, 4 completed */
    val state: Int get() = if (status == 1 && rideStatus == "0" && at.plusHours(1).isBefore(LocalDateTime.now())) 2 else status
}

class Booking(val id: Int, val ride: Int, val passenger: Int, val from: Int, val to: Int, val seats: Int, val table: String) {
    /** 0 awaiting the driver, 1 confirmed, 2 expired, 3 driver cancelled, 4 completed, 5 passenger cancelled, 6 driver rejected */
    var status = 0; var paid = false; var reason = 0; var payToken = ""
    var cost = 0.0; var commission = 0.0; var eco = 0.0; var ecoPoints = 0; var miles = 0.0
    val amount get() = r2(cost + commission + eco)
}

class RideRequest(val id: Int, val passenger: Int, val from: Stop, val to: Stop, val date: LocalDate, val time: LocalTime, val seats: Int, val womenOnly: Boolean, val transport: Int) {
    var status = 0; var confirm = 0; var paid = false; var payToken = ""; var amount = 0.0; var reason = 0
    val created: LocalDateTime = LocalDateTime.now(); var updated: LocalDateTime = created
}

class Offer(val id: Int, val request: Int, val driver: Int, val seats: Int) { var status = 0; var ride = 0 }
class Message(val id: Int, val from: Int, val to: Int, val text: String) { val at: LocalDateTime = LocalDateTime.now(); var read = false }
class Rating(val ride: Int, val from: Int, val to: Int, val transport: Int, var rate: Int, var notes: String) { var at: LocalDate = LocalDate.now() }
class UserProject(val id: Int, val user: Int, val project: Int) { var points = 0; val log = ArrayList<Pair<Int, LocalDate>>() }
class Item(val id: Int, val name: String, val transport: Int = 0, val parent: Int = 0, val type: Int = 0, val link: String = "", val lat: Double = 0.0, val lng: Double = 0.0)

object Store {
    private val seq = AtomicInteger(100)
    fun next() = seq.incrementAndGet()
    val users = ArrayList<User>(); val vehicles = ArrayList<Vehicle>(); val rides = ArrayList<Ride>()
    val bookings = ArrayList<Booking>(); val requests = ArrayList<RideRequest>(); val offers = ArrayList<Offer>()
    val messages = ArrayList<Message>(); val ratings = ArrayList<Rating>(); val userProjects = ArrayList<UserProject>()
    val files = HashMap<String, Pair<String, ByteArray>>()

    // Lookup lists the backend owns (kept small).
    val preferences = listOf(Item(1, "Smoking", type = 0), Item(2, "Pets", type = 0), Item(3, "Music", type = 0), Item(4, "Chattiness", type = 1))
    val specialRequests = listOf(Item(1, "Smoking allowed"), Item(2, "Pets allowed"), Item(3, "Music on board"))
    val vehicleTypes = listOf(Item(1, "Hatchback", 1), Item(2, "Saloon", 1), Item(3, "Estate", 1), Item(4, "SUV", 1), Item(5, "Motor", 2), Item(6, "Sail", 2))
    val makes = listOf(Item(1, "Ford", 1), Item(2, "Toyota", 1), Item(3, "Tesla", 1), Item(4, "Bayliner", 2), Item(5, "Beneteau", 2))
    val models = listOf(Item(1, "Fiesta", 1, 1), Item(2, "Focus", 1, 1), Item(3, "Yaris", 1, 2), Item(4, "Prius", 1, 2), Item(5, "Model 3", 1, 3),
        Item(6, "VR5", 2, 4), Item(7, "Element", 2, 4), Item(8, "Oceanis 38", 2, 5), Item(9, "Flyer 8", 2, 5))
    val colors = listOf(Item(1, "Black"), Item(2, "White"), Item(3, "Blue"), Item(4, "Red"), Item(5, "Silver"))
    val ecoCategories = listOf(Item(1, "Petrol"), Item(2, "Diesel"), Item(3, "Hybrid"), Item(4, "Electric"))
    val ecoProjects = listOf(Item(1, "Tree planting", link = "https://www.woodlandtrust.org.uk/"),
        Item(2, "Ocean clean-up", link = "https://theoceancleanup.com/"), Item(3, "Solar for schools", link = ""))
    val locations = listOf(Item(1, "St Helier Marina", 2, lat = 49.1811, lng = -2.1106), Item(2, "St Peter Port", 2, lat = 49.4556, lng = -2.5352),
        Item(3, "Braye Harbour", 2, lat = 49.7234, lng = -2.1966), Item(4, "Gorey Harbour", 2, lat = 49.1990, lng = -2.0190),
        Item(5, "Poole Quay", 2, lat = 50.7113, lng = -1.9872))
    val ageGroups = listOf("18-24", "25-34", "35-44", "45-54", "55-64", "65+")
    /** cancel reasons by the `type` the app sends (booking_reject_reasons) */
    val reasons = mapOf(
        0 to listOf("Passenger did not respond", "Route changed"), 1 to listOf("Change of plans", "Found another ride"),
        2 to listOf("Vehicle unavailable", "Change of plans"), 3 to listOf("No longer needed", "Found another ride"),
        4 to listOf("Change of plans", "Weather"), 5 to listOf("Weather", "Boat unavailable"))
        .flatMap { (t, l) -> l.mapIndexed { i, s -> Item(t * 10 + i + 1, s, type = t) } }
    val settings = listOf("Google map key" to "google_map_api" to "local", "Min version" to "android_minimum_version" to "1.0",
        "App url" to "android_app_url" to "https://play.google.com/store/apps", "Force update" to "android_forceful_update" to "0",
        "Boat module" to "boat_module" to "1")
    val transportations = listOf(Item(1, "Car", type = 4), Item(2, "Boat", type = 12))
    val levels = listOf(0 to "Seedling", 100 to "Sapling", 300 to "Tree", 700 to "Forest", 1500 to "Rainforest")

    fun reset() {
        users.clear(); vehicles.clear(); rides.clear(); bookings.clear(); requests.clear(); offers.clear()
        messages.clear(); ratings.clear(); userProjects.clear(); files.clear()
    }

    fun user(id: Int) = users.firstOrNull { it.id == id }
    fun ride(id: Int) = rides.firstOrNull { it.id == id }
    fun stop(id: Int) = rides.asSequence().flatMap { it.stops }.firstOrNull { it.id == id }
    fun vehicle(id: Int) = vehicles.firstOrNull { it.id == id }
    fun item(l: List<Item>, id: Int) = l.firstOrNull { it.id == id }
    fun defaultVehicle(u: Int, t: Int) = vehicles.filter { it.owner == u && it.transport == t }.let { l -> l.firstOrNull { it.isDefault } ?: l.firstOrNull() }
    /** bookings that exist as far as drivers and seats are concerned: paid ones */
    fun liveBookings(ride: Int) = bookings.filter { it.ride == ride && it.paid }
    fun freeSeats(r: Ride) = r.seats - liveBookings(r.id).filter { it.status == 0 || it.status == 1 || it.status == 4 }.sumOf { it.seats }
    fun rating(u: Int): Double = ratings.filter { it.to == u }.map { it.rate }.let { if (it.isEmpty()) 0.0 else it.average() }

    // eco level: (level number, name, percent towards the next level, points needed, next threshold)
    fun level(points: Int): List<Any> {
        val i = levels.indexOfLast { points >= it.first }
        val next = levels.getOrNull(i + 1)?.first ?: levels[i].first
        val pct = if (next == levels[i].first) 100 else (points - levels[i].first) * 100 / (next - levels[i].first)
        return listOf(i + 1, levels[i].second, pct, max(0, next - points), next)
    }
}

// --- shared rules and formats ---
fun r2(d: Double) = Math.round(d * 100) / 100.0
fun f2(d: Double) = String.format(java.util.Locale.US, "%.2f", d)
val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val HM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** the app sends y-M-d or d-M-y, padded or not */
fun parseDate(s: String?): LocalDate? {
    val p = s?.trim()?.split('-', '/')?.mapNotNull { it.toIntOrNull() } ?: return null
    if (p.size != 3) return null
    return runCatching { if (p[0] > 31) LocalDate.of(p[0], p[1], p[2]) else LocalDate.of(p[2], p[1], p[0]) }.getOrNull()
}

fun parseTime(s: String?): LocalTime? {
    val p = s?.trim()?.split(':')?.mapNotNull { it.trim().take(2).toIntOrNull() } ?: return null
    return if (p.size >= 2) runCatching { LocalTime.of(p[0], p[1]) }.getOrNull() else null
}

/** miles between two coordinates */
fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1); val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 3958.8 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/** minutes by road at an average of 30 mph (by boat: 20 knots) */
fun minutesFor(mi: Double, boat: Boolean = false) = max(1, (mi / (if (boat) 23.0 else 30.0) * 60).roundToInt())

const val PENCE_PER_MILE = 20
const val COMMISSION = 0.10
const val KG_CO2_PER_MILE = 0.25
