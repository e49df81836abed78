// Stand-in for the app's backend server (it can't be had): the REST endpoints under /api/auth/, written from
// the app's own calls (shared inventory: server-contract.md). Every answer is computed from the stored state.
package backend

import com.google.gson.JsonParser
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object Api {
    private val S = Store
    private const val SELFIE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    private val DAYNAME: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE dd MMM", Locale.UK)

    private fun ok(msg: String, vararg p: Pair<String, Any?>) = js(linkedMapOf("success" to 1, "message" to msg, *p))
    private fun no(msg: String, vararg p: Pair<String, Any?>) = js(linkedMapOf("success" to 0, "message" to msg, *p))
    private fun me(c: Call) = c.user ?: throw HttpError(401, "Unauthenticated.")
    private fun newToken() = UUID.randomUUID().toString().replace("-", "")
    private fun cardStatus(u: User) = if (u.hasCard) "1" else "0"
    private fun lifetime(u: User) = u.ecoPoints + S.userProjects.filter { it.user == u.id }.sumOf { it.points }
    private fun rate(u: Int) = S.rating(u).roundToInt()

    fun handle(c: Call): Any = when (c.path) {
        "login" -> login(c); "register" -> register(c); "register_step_two" -> stepTwo(c); "register_step_three" -> stepThree(c)
        "sendPasswordResetLink" -> S.users.firstOrNull { it.email.equals(c.s("email"), true) }
            ?.let { ok("We have e-mailed your password reset link to ${it.email}") } ?: no("We can't find a user with that e-mail address.")
        "check_mob_number", "change_number" -> mobile(c)
        "update_transport_type" -> me(c).let { u -> u.transport = if (c.i("transportation_type_id") == 2) 2 else 1; ok("Transport type updated", "user" to userJs(u)) }
        // a share gives the verified selfie, which becomes the profile photo when there is none
        "user/get-yoti-details" -> me(c).let { u -> if (c.s("token") == null) no("Identity check failed") else { u.yoti = 1
            // Any token that is present passes without being checked with Yoti's service, and
            // every user gets the same built-in image as the selfie, unlike a real Yoti share,
            // which gives the person's own photo.
            if (u.image.isEmpty()) u.image = Backend.saveFile("image/png" to java.util.Base64.getDecoder().decode(SELFIE), "yoti${u.id}")!!
            ok("Your identity has been verified") } }
        "app_info" -> ok("", "settings" to (S.settings + listOf("Yoti sdk" to "YOTI_SDK_ID" to "local-sdk", "Yoti scenario" to "YOTI_SCENARIO_ID" to "local-scenario"))
            .mapIndexed { i, s -> mapOf("id" to i + 1, "name" to s.first.first, "key" to s.first.second, "value" to s.second) },
            "transportation_lists" to S.transportations.map { mapOf("id" to it.id, "name" to it.name, "max_no_of_seats" to it.type) })
        "pages/about-us" -> js(mapOf("returnArr" to mapOf("success" to 1, "message" to "", "content" to Pages.about)))
        "message_counter" -> counters(me(c))
        "user/myProfile", "boat_basic_detail" -> profile(me(c))
        "user/updateProfile" -> updateProfile(c)
        "user/updateProfileImage" -> me(c).let { u ->
            Backend.saveFile(c.files["profile_image"], "u${u.id}")?.let { u.image = it; ok("Profile image updated", "profile_image" to it) }
                ?: no("Please choose an image", "profile_image" to u.image) }
        "user/edit-preference" -> me(c).let { u ->
            runCatching { JsonParser.parseString(c.s("preferences") ?: "[]").asJsonArray }.getOrNull()?.forEach { e ->
                val o = e.asJsonObject; val id = o["user_preference_id"]?.asString?.toIntOrNull(); val st = o["status"]?.asString?.toIntOrNull()
                if (id != null && st != null && u.prefs.containsKey(id)) u.prefs[id] = st
            } ?: return no("Invalid preferences")
            ok("Preferences updated") }
        // vehicles and boats
        "user/type/type-list" -> me(c).let { ok("", "vehicle_types" to S.vehicleTypes.filter { it.transport == c.i("transportation_type_id", 1) }.map(::lookup)) }
        "user/model/make-list" -> me(c).let { ok("", "makes" to S.makes.filter { it.transport == c.i("transportation_type_id", 1) }.map(::lookup)) }
        "user/model-list" -> me(c).let { ok("", "models" to S.models.filter { it.parent == c.i("make_id") }.map(::lookup)) }
        "user/color/color-list" -> me(c).let { ok("", "vehicle_colors" to S.colors.map(::lookup)) }
        "list_eco_categories" -> me(c).let { ok("", "settings" to S.ecoCategories.map(::lookup)) }
        "user/store-vehicles", "user/update-vehicles", "add_boat", "edit_boat" -> saveVehicle(c)
        "user-vehicle/delete" -> me(c).let { u ->
            val v = S.vehicle(c.i("user_vehicle_id"))?.takeIf { it.owner == u.id } ?: return no("Vehicle not found")
            S.vehicles.remove(v)
            if (v.isDefault) S.vehicles.firstOrNull { it.owner == u.id && it.transport == v.transport }?.isDefault = true
            ok(if (v.transport == 2) "Boat deleted" else "Vehicle deleted") }
        "list_boats" -> me(c).let { u -> ok("", "boat_list" to S.vehicles.filter { it.owner == u.id && it.transport == 2 }.map(::boatJs), "card_details" to card(u)) }
        "vehicle_exist" -> me(c).let { u -> ok("", "vehicle_status" to if (S.defaultVehicle(u.id, 1) != null) "1" else "0") }
        "check_max_seats", "fetch_seats" -> me(c).let { u ->
            S.defaultVehicle(u.id, if (c.path == "check_max_seats") 2 else 1)?.let { ok("", "no_of_seats" to "${it.seats}") }
                ?: no("Please add a ${if (c.path == "check_max_seats") "boat" else "car"} first", "no_of_seats" to "0") }
        // lookups
        "list_special_requests" -> me(c).let { ok("", "special_requests" to S.specialRequests.map(::lookup)) }
        "list_locations" -> me(c).let { ok("", "locations" to S.locations.filter { it.id != c.i("from_id") }.map(::locationJs)) }
        "booking_reject_reasons" -> me(c).let { val t = c.i("type", 1); js(mapOf("success" to 1, "message" to S.reasons.filter { it.type == t }.map { mapOf("id" to it.id, "reason" to it.name) })) }
        // offering and finding rides
        "ridecost" -> rideCost(c)
        "boat_ride_cost" -> boatCost(c)
        "offer_a_ride", "create_boat_ride" -> offer(c)
        "list_offered_rides" -> offeredRides(c)
        "offered_ride_details" -> me(c).let { u -> S.ride(c.i("ride_id"))?.takeIf { it.driver == u.id }?.let { ok("", "rides" to offeredDetail(it)) } ?: no("Ride not found") }
        "search_ride", "boat_search", "upcoming_rides" -> search(c)
        "ride_detail", "boat_ride_detail" -> rideDetail(c)
        "list_commuter_rides" -> commuter(c)
        "bio" -> me(c).let { S.user(c.i("user_id"))?.let { ok("", "user_bio" to it.bio) } ?: no("User not found") }
        "eco" -> me(c).let { S.user(c.i("user_id"))?.let { ok("", "eco_details" to ecoDetails(it), "user_details" to emptyMap<String, Any>()) } ?: no("User not found") }
        // bookings
        "confirm_booking" -> me(c).let { S.ride(c.i("ride_id"))?.let { r -> ok("", "ride_details_booking" to bookingDetails(r)) } ?: no("Ride not found") }
        "create_order", "ride_book" -> createOrder(c)
        "user/ride-bookings" -> rideBookings(c)
        "execute_order" -> executeOrder(c)
        "change_booking_status", "cancel_ride_booking" -> cancelBooking(c)
        // ride requests
        "create_request_with_payment" -> createRequest(c)
        "list-ride-request" -> listRequests(c)
        "other_ride_request_detail" -> otherRequest(c)
        "driver_accept_ride_request" -> offerOnRequest(c)
        "my_ride_request_detail" -> myRequest(c)
        "change_request_status_by_passenger" -> acceptOffer(c)
        "cancel_ride_request" -> cancelRequest(c)
        // running a ride
        "cancel_ride" -> cancelRide(c)
        "ride_start" -> startRide(c)
        "ride_end", "boat_ride_end" -> endRide(c)
        // payment methods (stored details only; charges go through the payment pages)
        "add_credit_card" -> addCard(c)
        "add_paypal_email" -> me(c).let { u ->
            val e = c.s("paypal_email")?.trim() ?: ""
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)) return no("Please enter a valid PayPal e-mail")
            u.paypal = e; u.cardType = if (u.cardNumber != "") "both" else "paypal"; ok("PayPal account saved") }
        "get_client_token" -> me(c).let { ok("", "token" to "local-" + newToken()) }
        "payment_configuration" -> me(c).let { no("Drop-in payments are not available", "type" to it.cardType, "card_number" to it.cardNumber, "card_type" to it.cardBrand, "paypal_email" to it.paypal) }
        // messages
        "messages" -> inbox(me(c))
        "message_threads" -> thread(c)
        "add_message" -> me(c).let { u ->
            val to = S.user(c.i("to_user_id"))?.takeIf { it.id != u.id } ?: return no("User not found")
            val text = c.params["message"]?.trim() ?: ""
            if (text.isEmpty()) return no("Please type a message")
            S.messages.add(Message(S.next(), u.id, to.id, text)); ok("Message sent") }
        "ride-contacts" -> contacts(me(c))
        // ratings
        "ratings" -> me(c).let { val t = c.i("transportation_type_id", 1)
            ok("", "rating_list" to S.ratings.filter { it.to == c.i("user_id") && it.transport == t }.map { r ->
                mapOf("rated_on" to r.at.format(DAY), "total_distance" to "%.1f".format(Locale.US, S.ride(r.ride)?.let(::rideMiles) ?: 0.0),
                    "user_name" to (S.user(r.from)?.name ?: ""), "rate" to r.rate, "notes" to r.notes) }) }
        "ride_rating" -> rideRating(c)
        "add_rating" -> addRating(c)
        // history
        "user/passenger-rides", "user/driver-rides" -> history(c)
        "history_details" -> historyDetails(c)
        // eco
        "listuserecoprojects" -> me(c).let { u -> val l = S.level(lifetime(u))
            ok("", "total_eco_points" to u.ecoPoints, "total_vehicle" to u.vehiclesRemoved, "points_needed" to l[3], "metric_tons" to f2(u.tons),
                "revenue_contribution" to u.revenuePct, "payment_contribution" to u.paymentPct, "eco_level" to l[1], "unlock_points" to l[4],
                "user_eco_project" to S.userProjects.filter { it.user == u.id }.map { p ->
                    mapOf("user_project_id" to p.id, "project_id" to p.project, "eco_points" to p.points, "project_name" to S.item(S.ecoProjects, p.project)?.name) }) }
        "list_ecoprojects" -> me(c).let { u -> ok("", "eco_projects" to S.ecoProjects.filter { p -> S.userProjects.none { it.user == u.id && it.project == p.id } }
            .map { mapOf("id" to it.id, "name" to it.name, "description" to "Eco points given here fund ${it.name.lowercase()}.", "link" to it.link) }) }
        "add_eco_project" -> me(c).let { u ->
            val p = S.item(S.ecoProjects, c.i("project_id")) ?: return no("Project not found")
            if (S.userProjects.any { it.user == u.id && it.project == p.id }) return no("You have already added this project")
            S.userProjects.add(UserProject(S.next(), u.id, p.id)); ok("Project added") }
        "eco_project_contribution" -> me(c).let { u ->
            val p = S.userProjects.firstOrNull { it.user == u.id && it.project == c.i("project_id") } ?: return no("Project not found")
            ok("", "total_points" to p.points.toDouble(), "project_contribution" to p.log.map { mapOf("points" to it.first.toDouble(), "date" to it.second.format(DAY)) }) }
        "addecopoints" -> me(c).let { u ->
            val p = S.userProjects.firstOrNull { it.user == u.id && it.project == c.i("project_id") } ?: return no("Project not found")
            val pts = c.i("eco_points")
            if (pts <= 0) return no("Please enter the points to give")
            if (pts > u.ecoPoints) return no("You only have ${u.ecoPoints} eco points")
            u.ecoPoints -= pts; p.points += pts; p.log.add(pts to LocalDate.now()); ok("Thank you, $pts points given") }
        "update_contribution" -> me(c).let { u ->
            val r = c.i("revenue_contribution"); val p = c.i("payment_contribution")
            if (r !in 0..100 || p !in 0..100) return no("Contributions are between 0 and 100 %")
            u.revenuePct = r; u.paymentPct = p; ok("Contributions saved") }
        else -> throw HttpError(404, "Unknown endpoint: ${c.path}")
    }

    // ---------------- users ----------------
    private fun userJs(u: User): Map<String, Any?> { val l = S.level(lifetime(u))
        return linkedMapOf("id" to u.id, "email" to u.email, "first_name" to u.first, "last_name" to u.last, "eco_name" to l[1], "level" to l[0],
            "co_offset" to "%.1f kg".format(Locale.US, u.tons * 1000), "mobile_number" to u.mobile, "percentage" to l[2], "profile_image" to u.image,
            "gender" to (u.gender.toIntOrNull() ?: 0), "default_transportation_type_id" to u.transport, "step" to u.step, "yoti_verified" to u.yoti) }

    private fun login(c: Call): Any {
        val u = S.users.firstOrNull { it.email.equals(c.s("email")?.trim(), true) && it.password == c.params["password"] }
            ?: return no("These credentials do not match our records.")
        c.s("deviceid")?.let { u.deviceId = it }
        if (u.token.isEmpty()) u.token = newToken()
        return ok("Login successful", "token" to u.token, "step" to "${u.step}", "mobile_number" to u.mobile, "user" to userJs(u))
    }

    private fun register(c: Call): Any {
        val email = c.s("email")?.trim() ?: ""; val pw = c.params["password"] ?: ""
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return no("Please enter a valid e-mail address")
        if (pw.length < 8 || pw.any { it.isWhitespace() }) return no("The password must be at least 8 characters")
        if (S.users.any { it.email.equals(email, true) }) return no("The email has already been taken.")
        val u = User(S.next(), email, pw).apply { token = newToken(); deviceId = c.s("deviceid") ?: "" }
        S.users.add(u)
        return ok("Registered successfully", "token" to u.token, "user" to userJs(u))
    }

    private fun stepTwo(c: Call): Any {
        val u = me(c); val first = c.s("first_name")?.trim(); val last = c.s("last_name")?.trim(); val mob = c.s("mobile_number")?.trim()
        if (first == null || last == null || mob == null) return no("Please fill in your name and mobile number")
        if (S.users.any { it.id != u.id && it.mobile == mob }) return no("This mobile number is already registered")
        u.first = first; u.last = last; u.mobile = mob; u.gender = c.s("gender") ?: u.gender; u.step = 2
        return ok("Profile saved", "user" to userJs(u))
    }

    private fun stepThree(c: Call): Any { val u = me(c); if (u.step < 2) return no("Please complete your profile first"); u.step = 3; return ok("Mobile number verified", "user" to userJs(u)) }

    private fun mobile(c: Call): Any {
        val u = me(c); val m = c.s("mobile_number")?.trim() ?: return no("Please enter a mobile number")
        if (!Regex("\\+\\d{6,15}").matches(m)) return no("Please enter a valid mobile number")
        if (S.users.any { it.id != u.id && it.mobile == m }) return no("This mobile number is already registered")
        if (c.path == "check_mob_number") return ok(if (m == u.mobile) "This is already your number" else "A code will be sent to $m")
        u.mobile = m; return ok("Mobile number updated")
    }

    private fun card(u: User) = mapOf("type" to u.cardType, "card_number" to u.cardNumber, "card_type" to u.cardBrand, "paypal_email" to u.paypal)
    private fun lookup(i: Item) = mapOf("id" to i.id, "name" to i.name, "transportation_type_id" to i.transport, "make_id" to i.parent)
    private fun locationJs(i: Item) = mapOf("id" to i.id, "transportation_type_id" to 2, "name" to i.name, "latitude" to i.lat, "longitude" to i.lng)

    private fun profile(u: User): Any { val l = S.level(lifetime(u))
        return ok("", "rating" to rate(u.id),
            "user_details" to mapOf("id" to u.id, "first_name" to u.first, "last_name" to u.last, "mobile_number" to u.mobile, "email" to u.email,
                "gender" to u.gender, "age_group" to u.ageGroup, "bio" to u.bio, "profile_image" to u.image, "yoti_verified" to u.yoti, "rating" to rate(u.id)),
            "eco_level_details" to mapOf("level" to l[0], "name" to l[1], "percentage" to l[2]),
            "list_age_group" to S.ageGroups.map { mapOf("age" to it) },
            "user_preferences" to S.preferences.map { mapOf("id" to it.id, "name" to it.name, "type" to it.type, "status" to u.prefs[it.id]) },
            "user_vehicle_details" to S.vehicles.filter { it.owner == u.id && it.transport == 1 }.map(::vehicleJs),
            "boat_list" to S.vehicles.filter { it.owner == u.id && it.transport == 2 }.map(::boatJs), "card_details" to card(u))
    }

    private fun updateProfile(c: Call): Any {
        val u = me(c); val email = c.s("email")?.trim()
        if (email != null && S.users.any { it.id != u.id && it.email.equals(email, true) }) return no("The email has already been taken.")
        if ((c.params["bio"] ?: "").length > 500) return no("The bio may not be longer than 500 characters")
        c.s("first_name")?.let { u.first = it.trim() }; c.s("last_name")?.let { u.last = it.trim() }; email?.let { u.email = it }
        c.s("gender")?.let { u.gender = it }; c.s("mobile_number")?.let { u.mobile = it.trim() }
        c.params["age_group"]?.let { u.ageGroup = if (it == "-Select-") "" else it }; c.params["bio"]?.let { u.bio = it }
        return ok("Profile updated")
    }

    // ---------------- vehicles ----------------
    private fun vehicleJs(v: Vehicle) = mapOf("id" to "${v.id}", "make" to S.item(S.makes, v.makeId)?.name, "model" to S.item(S.models, v.modelId)?.name,
        "vehicle_type" to S.item(S.vehicleTypes, v.typeId)?.name, "vehicle_color" to S.item(S.colors, v.colorId)?.name, "register_number" to v.number,
        "no_of_seats" to v.seats, "default_status" to if (v.isDefault) "1" else "0", "image" to v.image, "registered_year" to v.year, "vehicle_number" to v.number,
        "make_id" to v.makeId, "vehicle_type_id" to v.typeId, "model_id" to v.modelId, "vehicle_color_id" to v.colorId, "eco_category_id" to v.ecoCategoryId)

    private fun boatJs(v: Vehicle) = mapOf("id" to v.id, "transportation_type_id" to 2, "transportation_type" to "Boat", "make_id" to v.makeId,
        "make" to (S.item(S.makes, v.makeId)?.name ?: ""), "model_id" to v.modelId, "model" to (S.item(S.models, v.modelId)?.name ?: ""),
        "register_number" to v.number, "registered_year" to v.year, "vehicle_number" to v.number, "default_status" to if (v.isDefault) "1" else "0",
        "no_of_seats" to v.seats, "description" to v.description, "type" to v.boatType, "engine" to v.engine, "cruising_speed" to v.cruisingSpeed,
        "horse_power" to v.horsePower, "policy_no" to v.policyNo, "expiry_date" to v.expiry, "image" to v.image, "insurance_photo" to v.insurance)

    private fun saveVehicle(c: Call): Any {
        val u = me(c); val boat = c.path.contains("boat"); val t = if (boat) 2 else 1; val edit = c.path.startsWith("edit") || c.path.contains("update")
        val v = if (edit) S.vehicle(c.i("vehicle_id"))?.takeIf { it.owner == u.id && it.transport == t } ?: return no("Vehicle not found")
                else Vehicle(S.next(), u.id, t)
        val make = S.item(S.makes, c.i("make_id"))?.takeIf { it.transport == t }; val model = S.item(S.models, c.i("vehicle_model_id"))?.takeIf { it.parent == make?.id }
        val number = c.s("vehicle_number")?.trim()
        if (make == null || model == null || number == null) return no("Please choose the make and model and enter the registration number")
        val max = S.transportations[t - 1].type; val seats = c.i("no_of_seats")
        if (seats !in 1..max) return no("The number of seats must be between 1 and $max")
        if (!edit && c.files["vehicle_img"] == null) return no("Please add a photo")
        v.makeId = make.id; v.modelId = model.id; v.number = number; v.year = c.s("registered_year") ?: ""; v.seats = seats
        Backend.saveFile(c.files["vehicle_img"], "v${v.id}")?.let { v.image = it }
        if (boat) {
            v.boatType = c.s("type") ?: "Motor"; v.typeId = S.vehicleTypes.firstOrNull { it.transport == 2 && it.name.equals(v.boatType, true) }?.id ?: 5
            v.engine = c.s("engine") ?: "Diesel"; v.description = c.params["description"] ?: ""; v.policyNo = c.s("policy_no") ?: ""
            v.expiry = parseDate(c.s("expiry_date"))?.format(ISO) ?: ""; v.horsePower = c.i("horse_power")
            Backend.saveFile(c.files["insurance_photo"], "i${v.id}")?.let { v.insurance = it }
        } else {
            v.typeId = c.i("vehicle_type_id"); v.colorId = c.i("vehicle_color_id"); v.ecoCategoryId = c.i("eco_category_id")
        }
        val mine = S.vehicles.filter { it.owner == u.id && it.transport == t && it !== v }
        if (c.s("default_status") == "1" || mine.none { it.isDefault }) { mine.forEach { it.isDefault = false }; v.isDefault = true }
        else v.isDefault = false
        if (!edit) S.vehicles.add(v)
        return ok(if (boat) (if (edit) "Boat updated" else "Boat added") else (if (edit) "Vehicle updated" else "Vehicle added"), "vehicle_id" to v.id)
    }

    // ---------------- counters ----------------
    private fun counters(u: User): Any {
        val now = LocalDateTime.now()
        val myRides = S.rides.filter { it.driver == u.id }
        val pending = myRides.filter { it.state == 1 }.sumOf { r -> S.liveBookings(r.id).count { it.status == 0 } }
        val offers = S.requests.filter { it.passenger == u.id && it.status == 0 }.sumOf { r -> S.offers.count { it.request == r.id && it.status == 0 } }
        val v = S.defaultVehicle(u.id, u.transport)
        val nextRide = myRides.filter { it.state == 1 && it.at.isAfter(now) }.minByOrNull { it.at }
        val nextBooking = S.bookings.filter { it.passenger == u.id && it.paid && it.status in 0..1 }.mapNotNull { S.ride(it.ride) }
            .filter { it.state == 1 && it.at.isAfter(now) }.minByOrNull { it.at }
        return ok("", "counter" to "${S.messages.count { it.to == u.id && !it.read }}", "offered_ride_counter" to "$pending", "request_ride_counter" to "$offers",
            "is_car" to if (v != null) "1" else "0", "seats" to "${v?.seats ?: 0}",
            "next_offered_ride" to (nextRide?.let { it.date.format(DAY) + " " + it.time.format(HM) } ?: "none"),
            "next_booking" to (nextBooking?.let { it.date.format(DAY) + " " + it.time.format(HM) } ?: "none"))
    }

    // ---------------- prices ----------------
    class Quote(val miles: Double, val passengers: Int, val days: Int, val share: Double, val commission: Double, val eco: Double, val revenueCut: Double) {
        val travel get() = miles * PENCE_PER_MILE / 100
        val cost get() = share * passengers * days
        val total get() = r2(cost + commission + eco)
        val revenue get() = cost - revenueCut
        val ecoPoints get() = (miles * passengers * days).roundToInt()
        val tons get() = miles * passengers * days * KG_CO2_PER_MILE / 1000
    }

    private fun quote(mi: Double, passengers: Int, shareBetween: Int, days: Int, paymentPct: Int, revenuePct: Int): Quote {
        val share = mi * PENCE_PER_MILE / 100 / max(shareBetween, 1)
        val cost = share * passengers * days; val commission = cost * COMMISSION
        return Quote(mi, passengers, days, share, commission, (cost + commission) * paymentPct / 100, cost * revenuePct / 100)
    }

    private fun rideCost(c: Call): Any {
        val u = me(c)
        val o1 = c.d("origin_lat"); val o2 = c.d("origin_long"); val d1 = c.d("destination_lat"); val d2 = c.d("destination_long")
        if (o1 == null || o2 == null || d1 == null || d2 == null) return no("Please choose the departure and the destination", "card_status" to cardStatus(u), "commuter_days" to 0, "vehicle_removed" to "0")
        val forRequest = c.params.containsKey("requested_seat")
        val driver = if (forRequest) u else S.user(c.i("driver_id")) ?: u
        val passengers = max(1, c.i("passengers", 1)); val days = max(1, c.i("commuter_count"))
        val q = quote(miles(o1, o2, d1, d2), passengers, c.i("share_between", passengers), days, u.paymentPct, driver.revenuePct)
        return ok("", "card_status" to cardStatus(u), "travelled_distance" to f2(q.miles), "cost_per_mile" to "$PENCE_PER_MILE", "travel_cost" to f2(q.travel),
            "share_between_cost" to f2(q.share), "commission_rate" to "${(COMMISSION * 100).toInt()}%", "commission_amount" to f2(q.commission),
            "total_pay_per_head" to f2((q.cost + q.commission) / passengers / days), "total_ride_cost" to q.total, "passengers" to "$passengers",
            "your_revenue" to f2(q.revenue), "revenue_contribution" to f2(q.revenueCut), "commuter_days" to c.i("commuter_count"),
            "eco_points_earned" to "${q.ecoPoints}", "vehicle_removed" to "$passengers", "metric_tons" to f2(q.tons),
            "points_needed" to "${S.level(lifetime(u))[3]}")
    }

    /** boat price: fuel for the crossing at the boat's cruising speed, split between the seats, plus the commission */
    private fun boatQuote(boat: Vehicle?, from: Item, to: Item, seats: Int, shareBetween: Int, paymentPct: Int): Map<String, Any?> {
        val hp = boat?.horsePower?.takeIf { it > 0 } ?: 100; val speed = (boat?.cruisingSpeed ?: 20).toDouble(); val engine = boat?.engine ?: "Diesel"
        val price = if (engine.equals("Petrol", true)) 1.7 else 1.5; val perHour = hp * 0.1
        val hours = miles(from.lat, from.lng, to.lat, to.lng) / 1.15078 / speed
        val trip = perHour * price * hours; val divide = max(shareBetween, 1); val each = trip / divide; val total = each * seats
        return linkedMapOf("average_boat_consumption_per_hour" to r2(perHour), "average_cost_per_hour" to r2(perHour * price), "total_cost_for_trip_duration" to r2(trip),
            "total_cost_for_passenger" to r2(each), "triskel_commission" to (COMMISSION * 100).toInt(), "total" to r2(total),
            "boat_total_ride_cost" to r2(total * (1 + COMMISSION) * (100 + paymentPct) / 100), "engine" to engine, "horse_power" to hp, "cruising_speed" to speed,
            "divide_value" to divide, "average_cost_value" to r2(each), "engine_price" to price, "vehicle_status" to if (boat != null) 1 else 0, "passenger_count" to seats)
    }

    private fun boatCost(c: Call): Any {
        val u = me(c); val from = S.item(S.locations, c.i("from_location_id")); val to = S.item(S.locations, c.i("to_location_id"))
        val driver = S.user(c.i("driver_id")) ?: u; val boat = S.defaultVehicle(driver.id, 2)
        if (from == null || to == null) return no("Please choose where you depart from and where you are going", *boatQuote(boat, S.locations[0], S.locations[0], 0, 1, 0).toList().toTypedArray())
        val q = boatQuote(boat, from, to, max(1, c.i("no_of_seats", 1)), c.i("share_between", 1), u.paymentPct)
        return ok("", *q.toList().toTypedArray())
    }

    // ---------------- offering rides ----------------
    private class Point(val location: String, val city: String, val lat: Double, val lng: Double, val locationId: Int = 0)

    private fun makeRide(driver: User, transport: Int, vehicle: Vehicle, date: LocalDate, time: LocalTime, seats: Int, women: Boolean, pts: List<Point>, series: Int): Ride {
        val r = Ride(S.next(), driver.id, transport, vehicle.id, date, time, seats, women).also { it.series = series }
        var t = time
        pts.forEachIndexed { i, p ->
            if (i > 0) pts[i - 1].let { q -> t = t.plusMinutes(minutesFor(miles(q.lat, q.lng, p.lat, p.lng), transport == 2).toLong()) }
            r.stops.add(Stop(S.next(), p.location, p.city, p.lat, p.lng, t, p.locationId))
        }
        S.rides.add(r); return r
    }

    private fun offer(c: Call): Any {
        val u = me(c); val boat = c.path == "create_boat_ride"; val t = if (boat) 2 else 1
        val v = S.defaultVehicle(u.id, t) ?: return no(if (boat) "Please add a boat first" else "Please add a car first", "vehicle_status" to "0")
        val date = parseDate(c.s(if (boat) "ride_date" else "date")); val time = parseTime(c.s("pickup_time"))
        if (date == null || time == null) return no("Please choose the date and time", "vehicle_status" to "1")
        if (date.atTime(time).isBefore(LocalDateTime.now().minusMinutes(5))) return no("Please choose a date and time in the future", "vehicle_status" to "1")
        val seats = c.i("no_of_seats")
        if (seats !in 1..v.seats) return no("Please choose between 1 and ${v.seats} seats", "vehicle_status" to "1")
        val pts = ArrayList<Point>()
        if (boat) {
            val from = S.item(S.locations, c.i("from_location_id")); val to = S.item(S.locations, c.i("to_location_id"))
            if (from == null || to == null || from.id == to.id) return no("Please choose where you depart from and where you are going", "vehicle_status" to "1")
            for (l in listOf(from, to)) pts.add(Point(l.name, l.name, l.lat, l.lng, l.id))
        } else {
            val a1 = c.d("pickup_latitude"); val a2 = c.d("pickup_longitude"); val b1 = c.d("dropoff_latitude"); val b2 = c.d("dropoff_longitude")
            if (a1 == null || a2 == null || b1 == null || b2 == null) return no("Please choose the departure and the destination", "vehicle_status" to "1")
            pts.add(Point(c.s("pickup") ?: "", c.s("pickup_city") ?: c.s("pickup") ?: "", a1, a2))
            runCatching { JsonParser.parseString(c.s("stopovers") ?: "[]").asJsonArray }.getOrNull()?.map { it.asJsonObject }
                ?.sortedBy { it["order_count"]?.asString?.toIntOrNull() ?: 0 }?.forEach { o ->
                    val la = o["latitude"]?.asString?.toDoubleOrNull(); val ln = o["longitude"]?.asString?.toDoubleOrNull()
                    if (la != null && ln != null) pts.add(Point(o["location"]?.asString ?: "", o["city"]?.asString ?: o["location"]?.asString ?: "", la, ln))
                }
            pts.add(Point(c.s("dropoff") ?: "", c.s("dropoff_city") ?: c.s("dropoff") ?: "", b1, b2))
        }
        val women = c.s("only_female") == "1"
        // commuter: the ticked weekdays over repeat_count weeks from the first date, as one series
        val days = runCatching { JsonParser.parseString(c.s("repeat_on") ?: "[]").asJsonArray.map { it.asString.trim().lowercase().take(3) } }.getOrDefault(emptyList())
            .mapNotNull { d -> DayOfWeek.values().firstOrNull { it.name.lowercase().startsWith(d) } }.toSet()
        val weeks = c.i("repeat_count")
        val dates = if (c.s("recurring") == "1" && weeks > 0 && days.isNotEmpty())
            (0 until weeks * 7).map { date.plusDays(it.toLong()) }.filter { it.dayOfWeek in days || it == date } else listOf(date)
        val series = if (dates.size > 1) S.next() else 0
        val made = dates.map { makeRide(u, t, v, it, time, seats, women, pts, series) }
        if (c.s("round_trip") == "1") {
            val rd = parseDate(c.s("return_date")); val rt = parseTime(c.s(if (boat) "return_time" else "return_pickup_time"))
            if (rd != null && rt != null && rd.atTime(rt).isAfter(date.atTime(time))) makeRide(u, t, v, rd, rt, seats, women, pts.reversed(), 0)
        }
        return ok(if (made.size > 1) "${made.size} commuter rides published" else "Your ride has been published", "vehicle_status" to "1", "ride_id" to made[0].id)
    }

    private fun rideMiles(r: Ride) = r.stops.zipWithNext().sumOf { (a, b) -> miles(a.lat, a.lng, b.lat, b.lng) }

    private fun offeredRides(c: Call): Any {
        val u = me(c); val t = c.i("transportation_type_id", 1)
        val mine = S.rides.filter { it.driver == u.id && it.transport == t }.sortedBy { it.at }
        fun item(r: Ride) = mapOf("ride_id" to r.id, "from_location" to r.stops.first().city, "to_location" to r.stops.last().city,
            "date_time" to r.date.format(DAY) + " " + r.time.format(HM), "stops" to r.stops.size, "seats" to S.freeSeats(r), "status" to r.state, "ride_status" to r.rideStatus)
        val active = mine.filter { it.state == 1 }
        return ok("", "booking_request_confirm" to active.filter { r -> S.liveBookings(r.id).any { it.status == 0 } }.map(::item),
            "rides" to active.filter { r -> S.liveBookings(r.id).none { it.status == 0 } && S.liveBookings(r.id).any { it.status == 1 } }.map(::item),
            "no_request_available" to active.filter { r -> S.liveBookings(r.id).none { it.status == 0 || it.status == 1 } }.map(::item),
            "completed_rides" to mine.filter { it.state == 4 }.reversed().map(::item),
            "cancelled_rides" to mine.filter { it.state == 2 || it.state == 3 }.reversed().map(::item))
    }

    private fun stopJs(s: Stop, done: Boolean = false) = mapOf("id" to s.id, "location" to s.location, "city" to s.city, "time" to s.time.format(HM),
        "latitude" to "${s.lat}", "longitude" to "${s.lng}", "pickup_status" to if (done) 1 else s.picked, "location_id" to s.locationId)

    private fun startAlert(r: Ride) = !LocalDateTime.now().isBefore(r.at.minusMinutes(Backend.startWindowMinutes))

    private fun offeredDetail(r: Ride): Map<String, Any?> {
        val rows = S.liveBookings(r.id).filter { it.status in listOf(0, 1, 4) }.map { b ->
            val p = S.user(b.passenger); val from = r.stops.firstOrNull { it.id == b.from } ?: r.stops.first()
            mapOf("book_id" to b.id, "user_id" to b.passenger, "passenger_name" to p?.name, "profile_image" to (p?.image ?: ""), "time" to from.time.format(HM),
                "location" to from.location, "no_of_seats" to b.seats, "status" to if (b.status == 0) 0 else 1, "table_status" to b.table,
                "yoti_verified" to (p?.yoti ?: 0), "mobile_number" to p?.mobile)
        }
        return mapOf("id" to r.id, "status" to r.state, "ride_status" to r.rideStatus, "ride_start_alert" to if (startAlert(r)) "1" else "0",
            "ride_date" to r.date.format(DAY), "ride_pickup_time" to r.time.format(HM), "time_pending" to max(0L, ChronoUnit.HOURS.between(LocalDateTime.now(), r.at)),
            "transportation_type_id" to r.transport, "pickup_locations" to r.stops.map { stopJs(it) }, "ride_booking" to rows)
    }

    // ---------------- finding rides ----------------
    private fun rideRow(r: Ride): Map<String, Any?> {
        val d = S.user(r.driver)!!; val v = S.vehicle(r.vehicle); val l = S.level(lifetime(d))
        return mapOf("ride_id" to r.id, "id" to r.id, "from_location" to r.stops.first().city, "to_location" to r.stops.last().city, "ride_date" to r.date.format(DAY),
            "from_time" to r.time.format(HM), "dropoff_time" to r.stops.last().time.format(HM),
            "no_of_booked_passengrs" to r.seats - S.freeSeats(r), "no_of_seats" to r.seats, "user_id" to d.id, "user_first_name" to d.first, "user_last_name" to d.last,
            "user_profile_image" to d.image, "user_rating" to rate(d.id), "user_eco_level" to l[0], "user_eco_name" to l[1], "eco_percentage" to l[2],
            "user_vehicle_number" to (v?.number ?: ""), "user_vehicle_make_name" to (v?.let { S.item(S.makes, it.makeId)?.name } ?: ""),
            "user_vehicle_model_name" to (v?.let { S.item(S.models, it.modelId)?.name } ?: ""), "user_vehicle_color" to (v?.let { S.item(S.colors, it.colorId)?.name } ?: ""),
            "yoti_verified" to d.yoti, "engine" to (v?.engine ?: ""), "transportation_type_id" to r.transport)
    }

    private fun near(s: Stop, lat: Double?, lng: Double?, city: String?) =
        if (lat != null && lng != null) miles(s.lat, s.lng, lat, lng) <= 5.0
        else city == null || s.city.contains(city, true) || city.contains(s.city, true) || s.location.contains(city, true)

    private fun search(c: Call): Any {
        val u = me(c); val now = LocalDateTime.now()
        val t = when (c.path) { "boat_search" -> 2; "upcoming_rides" -> c.i("transportation_type_id", 1); else -> c.i("transportation_type_id", 1) }
        val date = parseDate(c.s("date")); val time = parseTime(c.s("pickup_time")); val seats = c.i("no_of_seats")
        val wanted = runCatching { JsonParser.parseString(c.s("special_request") ?: "[]").asJsonArray.mapNotNull { it.asJsonObject["id"]?.asString?.toIntOrNull() } }.getOrDefault(emptyList())
        val from = c.i("from_location_id"); val to = c.i("to_location_id"); val womenOnly = c.s("only_female") == "1"
        var found = S.rides.filter { r ->
            r.transport == t && r.state == 1 && r.rideStatus == "0" && r.at.isAfter(now) && r.driver != u.id && S.freeSeats(r) >= max(1, seats) &&
                (!r.womenOnly || u.gender == "1") && (!womenOnly || r.womenOnly)
        }.sortedBy { it.at }
        if (c.path == "upcoming_rides") {
            val page = max(1, c.i("page", 1))
            return ok(if (found.isEmpty()) "No upcoming rides" else "", "rides" to found.drop((page - 1) * 10).take(10).map(::rideRow))
        }
        found = found.filter { r ->
            val i = r.stops.indexOfFirst { s -> if (t == 2) from == 0 || s.locationId == from else near(s, c.d("pickup_lat"), c.d("pickup_lng"), c.s("pickup_city")) }
            val j = r.stops.indexOfLast { s -> if (t == 2) to == 0 || s.locationId == to else near(s, c.d("dropoff_lat"), c.d("dropoff_lng"), c.s("dropoff_city")) }
            i >= 0 && j > i && (date == null || r.date == date) && (time == null || date == null || !r.time.isBefore(time)) &&
                wanted.all { id -> S.user(r.driver)?.prefs?.get(id) == 1 }
        }
        return if (found.isEmpty()) no("No rides found for your search", "rides" to emptyList<Any>()) else ok("${found.size} rides found", "rides" to found.map(::rideRow))
    }

    private fun driverJs(d: User) = S.level(lifetime(d)).let { l ->
        mapOf("user_id" to d.id, "user_name" to d.name, "profile_image" to d.image, "level" to l[0], "percentage" to l[2], "rating" to rate(d.id),
            "yoti_verified" to d.yoti, "mobile_number" to d.mobile) }

    private fun bookingStatus(b: Booking): Int { val r = S.ride(b.ride)!!
        return if (b.status in 0..1 && r.state == 2) 2 else if (b.status in 0..1 && r.state == 3) 3 else b.status }

    private fun rideDetail(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id")) ?: return no("Ride not found"); val d = S.user(r.driver)!!; val v = S.vehicle(r.vehicle)
        val b = if (c.i("type", 1) == 2) S.bookings.firstOrNull { it.id == c.i("booking_id") && it.passenger == u.id } ?: return no("Booking not found") else null
        val mine = b?.let { listOf(it.from, it.to) } ?: emptyList()
        return ok("", "commuter" to if (r.series > 0) 1 else 0, "seat_count" to S.freeSeats(r), "user_details" to driverJs(d),
            "ride_details" to mapOf("id" to r.id, "status" to (b?.let(::bookingStatus) ?: r.state), "ride_status" to r.rideStatus, "date" to r.date.format(DAY),
                "time" to r.time.format(HM), "no_of_seats" to r.seats, "booking_id" to b?.id, "table_status" to b?.table, "booked_seats" to b?.seats,
                "pickup_locations" to r.stops.map { stopJs(it, b != null && r.rideStatus == "3" && it.id in mine) },
                "ride_vehicle" to listOfNotNull(v?.let { mapOf("id" to it.id, "vehicle_name" to listOfNotNull(S.item(S.makes, it.makeId)?.name, S.item(S.models, it.modelId)?.name).joinToString(" "),
                    "make_name" to S.item(S.makes, it.makeId)?.name, "vehicle_model_name" to S.item(S.models, it.modelId)?.name, "vehicle_color_name" to (S.item(S.colors, it.colorId)?.name ?: ""),
                    "vehicle_number" to it.number, "registered_year" to it.year, "photo" to it.image, "available_seat" to S.freeSeats(r)) })))
    }

    private fun commuter(c: Call): Any {
        me(c); val r = S.ride(c.i("ride_id")) ?: return no("Ride not found")
        val others = if (r.series == 0) emptyList() else S.rides.filter { it.series == r.series && it.id != r.id }.sortedBy { it.at }
        return ok("", "booking_date" to r.date.format(DAYNAME), "commuter_details" to others.map {
            mapOf("day" to it.date.format(DAYNAME), "original_date" to it.date.format(ISO), "ride_id" to it.id, "satus" to if (it.state == 1 && S.freeSeats(it) > 0) 1 else 0) })
    }

    private fun ecoDetails(u: User) = mapOf("user_id" to u.id, "total_eco_points" to u.ecoPoints, "vehicles_removed" to u.vehiclesRemoved, "metric_tons" to r2(u.tons),
        "points_needed" to S.level(lifetime(u))[3], "eco_contributions" to S.userProjects.filter { it.user == u.id }.mapNotNull { S.item(S.ecoProjects, it.project) }
            .map { mapOf("project_name" to it.name, "project_link" to it.link) })

    // ---------------- bookings ----------------
    private fun bookingDetails(r: Ride) = mapOf("ride_id" to r.id, "ride_seats" to r.seats, "seats" to S.freeSeats(r),
        "eco_percentage" to S.level(lifetime(S.user(r.driver)!!))[2], "profile_image" to S.user(r.driver)!!.image,
        "pickup_locations_booking" to r.stops.map { mapOf("id" to it.id, "location" to it.location, "time" to it.time.format(HM), "latitude" to it.lat, "longitude" to it.lng, "location_id" to it.locationId) })

    private fun createOrder(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id")); val cs = cardStatus(u)
        fun fail(m: String) = no(m, "status" to 0, "card_status" to cs)
        if (r == null) return fail("Ride not found")
        if (r.driver == u.id) return fail("You cannot book your own ride")
        if (r.state != 1 || r.rideStatus != "0" || !r.at.isAfter(LocalDateTime.now())) return fail("This ride can no longer be booked")
        if (r.womenOnly && u.gender != "1") return fail("This ride is for women only")
        val seats = c.i("no_of_seats"); val free = S.freeSeats(r)
        if (seats < 1 || seats > free) return fail(if (free == 0) "This ride is full" else "Only $free seats are left")
        val from = r.stops.firstOrNull { it.id == c.i("from_ride_stopover_id") } ?: r.stops.first()
        val to = r.stops.firstOrNull { it.id == c.i("to_ride_stopover_id") } ?: r.stops.last()
        if (r.stops.indexOf(from) >= r.stops.indexOf(to)) return fail("Please choose a pickup point before the destination")
        val b = Booking(S.next(), r.id, u.id, from.id, to.id, seats, "booking")
        val mi = miles(from.lat, from.lng, to.lat, to.lng); b.miles = mi
        if (r.transport == 2) {
            val q = boatQuote(S.vehicle(r.vehicle), S.item(S.locations, from.locationId) ?: S.locations[0], S.item(S.locations, to.locationId) ?: S.locations[0], seats, r.seats, u.paymentPct)
            // the parts are rounded and the commission takes the rounding, so the charge is the quote's boat_total_ride_cost
            b.cost = q["total"] as Double; b.eco = r2(b.cost * (1 + COMMISSION) * u.paymentPct / 100); b.commission = r2(q["boat_total_ride_cost"] as Double - b.cost - b.eco)
            if (!u.hasCard) return no("Please add a payment method first", "status" to 0, "card_status" to "0")
            // the app shows the quote (boat_ride_cost) and sends it as total_pay: a price that isn't the quote is refused, never charged
            if (kotlin.math.abs((c.d("total_pay") ?: 0.0) - b.amount) > 0.02) return fail("The price has changed, please check the cost again")
            if (!Backend.paid) return fail("Your payment of £ ${f2(b.amount)} was not completed")   // billing: the stored card is charged
            b.paid = true   // awaiting the captain (execute_order), as a car booking
        } else {
            val q = quote(mi, seats, r.seats, 1, u.paymentPct, 0)
            b.cost = r2(q.cost); b.eco = r2(q.eco); b.commission = r2(q.total - b.cost - b.eco)   // so the charge is the quote's total_ride_cost
            b.payToken = newToken(); b.paid = Backend.paid
        }
        b.ecoPoints = (mi * seats).roundToInt()
        S.bookings.add(b)
        return ok(if (r.transport == 2) "Your seat is booked" else "Please complete the payment", "status" to 1, "booking_id" to b.id, "card_status" to cs,
            "amount" to b.amount, "redirect_url" to if (b.payToken != "") Backend.base + "payment/order/" + b.payToken else "")
    }

    private fun rideBookings(c: Call): Any {
        val u = me(c); val t = c.i("transportation_type_id", 1)
        val mine = S.bookings.filter { it.passenger == u.id && it.paid && S.ride(it.ride)?.transport == t }.sortedBy { S.ride(it.ride)!!.at }
        fun row(b: Booking): Map<String, Any?> { val r = S.ride(b.ride)!!; val d = S.user(r.driver)!!; val v = S.vehicle(r.vehicle)
            val from = r.stops.firstOrNull { it.id == b.from } ?: r.stops.first(); val to = r.stops.firstOrNull { it.id == b.to } ?: r.stops.last()
            return mapOf("id" to b.id, "ride_id" to r.id, "table_status" to b.table, "status" to bookingStatus(b), "ride_status" to r.rideStatus, "driver_id" to d.id,
                "driver" to d.name, "driver_image" to d.image, "yoti_verified" to d.yoti, "from" to from.city, "to" to to.city, "date" to r.date.format(DAY),
                "pickup_time" to from.time.format(HM), "seat_count" to "${b.seats}", "make" to (v?.let { S.item(S.makes, it.makeId)?.name } ?: ""),
                "vehicle_model" to (v?.let { S.item(S.models, it.modelId)?.name } ?: ""), "color" to (v?.let { S.item(S.colors, it.colorId)?.name } ?: ""),
                "vehicle_number" to (v?.number ?: ""), "user_rating" to rate(d.id), "amount" to f2(b.amount)) }
        return ok("", "confirmed_bookings" to mine.filter { bookingStatus(it) in listOf(1, 4) }.map(::row),
            "awaiting_bookings" to mine.filter { bookingStatus(it) == 0 }.map(::row),
            "rejected_bookings" to mine.filter { bookingStatus(it) in listOf(2, 3, 5, 6) }.map(::row))
    }

    private fun executeOrder(c: Call): Any {
        val u = me(c); val b = S.bookings.firstOrNull { it.id == c.i("booking_id") && it.paid && S.ride(it.ride)?.driver == u.id }
            ?: return no("Booking not found", "card_status" to cardStatus(u))
        if (bookingStatus(b) != 0) return no("This booking can no longer be accepted", "card_status" to cardStatus(u))
        if (c.i("status", 1) == 1 && b.seats > S.ride(b.ride)!!.seats - S.liveBookings(b.ride).filter { it.status == 1 }.sumOf { it.seats })
            return no("Not enough free seats", "card_status" to cardStatus(u))
        b.status = 1; return ok("Booking accepted", "card_status" to cardStatus(u))
    }

    private fun cancelBooking(c: Call): Any {
        val u = me(c); val id = c.i("booking_id")
        // a passenger rejecting a driver's offer on their ride request
        S.offers.firstOrNull { it.id == id }?.let { o ->
            val rq = S.requests.firstOrNull { it.id == o.request && it.passenger == u.id } ?: return no("Offer not found")
            if (o.status != 0) return no("This offer can no longer be rejected")
            o.status = 2; rq.updated = LocalDateTime.now(); return ok("The driver's offer has been rejected")
        }
        val b = S.bookings.firstOrNull { it.id == id && it.paid } ?: return no("Booking not found")
        val r = S.ride(b.ride)!!
        if (bookingStatus(b) !in 0..1 || r.rideStatus != "0") return no("This booking can no longer be cancelled")
        b.status = when (u.id) { r.driver -> if (b.status == 0) 6 else 3; b.passenger -> 5; else -> return no("Booking not found") }
        b.reason = c.i("reject_reason_id")
        return ok(if (b.status == 6) "The booking has been rejected" else "The booking has been cancelled and refunded")
    }

    // ---------------- ride requests ----------------
    private fun createRequest(c: Call): Any {
        val u = me(c)
        val a1 = c.d("pickup_latitude"); val a2 = c.d("pickup_longitude"); val b1 = c.d("dropoff_latitude"); val b2 = c.d("dropoff_longitude")
        if (a1 == null || a2 == null || b1 == null || b2 == null) return no("Please choose the departure and the destination", "status" to 0)
        val date = parseDate(c.s("date")); val time = parseTime(c.s("time"))
        if (date == null || time == null || date.atTime(time).isBefore(LocalDateTime.now())) return no("Please choose a date and time in the future", "status" to 0)
        val seats = c.i("no_of_seats"); if (seats !in 1..S.transportations[0].type) return no("Please choose the number of seats", "status" to 0)
        val rq = RideRequest(S.next(), u.id, Stop(S.next(), c.s("pickup") ?: "", c.s("pickup_city") ?: c.s("pickup") ?: "", a1, a2, time),
            Stop(S.next(), c.s("dropoff") ?: "", c.s("dropoff_city") ?: c.s("dropoff") ?: "", b1, b2, time.plusMinutes(minutesFor(miles(a1, a2, b1, b2)).toLong())),
            date, time, seats, c.s("only_female") == "1", c.i("transportation_type_id", 1))
        rq.amount = quote(miles(a1, a2, b1, b2), seats, seats, 1, u.paymentPct, 0).total
        rq.payToken = newToken(); rq.paid = Backend.paid
        S.requests.add(rq)
        return ok("Please complete the payment for your request", "status" to 1, "request_id" to rq.id, "amount" to rq.amount,
            "redirect_url" to Backend.base + "payment/request/" + rq.payToken)
    }

    private fun requestDriver(rq: RideRequest) = S.offers.firstOrNull { it.request == rq.id && it.status == 1 }?.let { S.user(it.driver) }

    private fun listRequests(c: Call): Any {
        val u = me(c); val now = LocalDateTime.now()
        val list = if (c.i("type") == 0) S.requests.filter { it.passenger == u.id && it.paid && it.status != 3 }
            else S.requests.filter { it.passenger != u.id && it.paid && it.status == 0 && it.date.atTime(it.time).isAfter(now) && (!it.womenOnly || u.gender == "1") }
        return ok("", "ride_requests" to list.sortedBy { it.date.atTime(it.time) }.map { rq ->
            val shown = if (c.i("type") == 0) requestDriver(rq) ?: u else S.user(rq.passenger)!!
            mapOf("id" to rq.id, "user_id" to rq.passenger, "transportation_type_id" to rq.transport, "from" to rq.from.city, "to" to rq.to.city,
                "date" to rq.date.format(DAY), "pickup_time" to rq.time.format(HM), "confirm_status" to rq.confirm, "status" to rq.status,
                "created_at" to rq.created.format(STAMP), "updated_at" to rq.updated.format(STAMP), "no_of_seats" to rq.seats, "user_rating" to rate(shown.id),
                "driver_image" to shown.image, "name" to shown.name, "yoti_verified" to shown.yoti, "offers" to S.offers.count { it.request == rq.id && it.status == 0 }) })
    }

    private fun otherRequest(c: Call): Any {
        me(c); val rq = S.requests.firstOrNull { it.id == c.i("ride_id") && it.paid } ?: return no("Request not found")
        return ok("", "commuter" to 0, "seat_count" to rq.seats, "user_details" to driverJs(S.user(rq.passenger)!!),
            "ride_details" to mapOf("id" to rq.id, "date" to rq.date.format(ISO), "time" to rq.time.format(HM), "no_of_seats" to rq.seats, "status" to rq.status,
                "ride_status" to "0", "pickup_locations" to listOf(stopJs(rq.from), stopJs(rq.to)), "ride_vehicle" to emptyList<Any>()))
    }

    private fun offerOnRequest(c: Call): Any {
        val u = me(c); val cs = cardStatus(u)
        val rq = S.requests.firstOrNull { it.id == c.i("ride_id") && it.paid } ?: return no("Request not found", "card_status" to cs)
        if (rq.passenger == u.id) return no("You cannot accept your own request", "card_status" to cs)
        if (rq.status != 0 || !rq.date.atTime(rq.time).isAfter(LocalDateTime.now())) return no("This request is no longer open", "card_status" to cs)
        if (S.defaultVehicle(u.id, rq.transport) == null) return no("Please add a car first", "card_status" to cs)
        if (S.offers.any { it.request == rq.id && it.driver == u.id && it.status == 0 }) return no("You have already offered to take this ride", "card_status" to cs)
        val seats = c.i("no_of_seats", rq.seats)
        if (seats !in 1..rq.seats) return no("Please choose between 1 and ${rq.seats} seats", "card_status" to cs)
        S.offers.add(Offer(S.next(), rq.id, u.id, seats)); rq.updated = LocalDateTime.now()
        return ok("Your offer has been sent to the passenger", "card_status" to cs)
    }

    private fun myRequest(c: Call): Any {
        val u = me(c); val rq = S.requests.firstOrNull { it.id == c.i("ride_id") && it.passenger == u.id } ?: return no("Request not found")
        return ok("", "rides" to mapOf("id" to rq.id, "status" to rq.status, "ride_status" to "0", "ride_start_alert" to "0", "ride_date" to rq.date.format(DAY),
            "ride_pickup_time" to rq.time.format(HM), "time_pending" to 0, "pickup_locations" to listOf(stopJs(rq.from), stopJs(rq.to)),
            "ride_booking" to S.offers.filter { it.request == rq.id && it.status in 0..1 }.map { o -> val d = S.user(o.driver)!!
                mapOf("book_id" to o.id, "user_id" to d.id, "passenger_name" to d.name, "profile_image" to d.image, "time" to rq.time.format(HM),
                    "location" to rq.from.city, "no_of_seats" to o.seats, "status" to o.status, "table_status" to "request", "yoti_verified" to d.yoti) }))
    }

    private fun acceptOffer(c: Call): Any {
        val u = me(c); val cs = cardStatus(u)
        val rq = S.requests.firstOrNull { it.id == c.i("ride_id") && it.passenger == u.id } ?: return no("Request not found", "card_status" to cs)
        val o = S.offers.firstOrNull { it.id == c.i("id") && it.request == rq.id } ?: return no("Offer not found", "card_status" to cs)
        if (o.status != 0) return no("This offer is no longer open", "card_status" to cs)
        if (c.i("status", 1) == 2) { o.status = 2; rq.updated = LocalDateTime.now(); return ok("The driver's offer has been rejected", "card_status" to cs) }
        if (rq.status != 0) return no("This request is no longer open", "card_status" to cs)
        val d = S.user(o.driver)!!; val v = S.defaultVehicle(d.id, rq.transport) ?: return no("The driver no longer has a vehicle", "card_status" to cs)
        val ride = makeRide(d, rq.transport, v, rq.date, rq.time, max(o.seats, rq.seats), rq.womenOnly,
            listOf(rq.from, rq.to).map { Point(it.location, it.city, it.lat, it.lng) }, 0)
        val b = Booking(S.next(), ride.id, u.id, ride.stops.first().id, ride.stops.last().id, rq.seats, "request").apply {
            status = 1; paid = true; miles = rideMiles(ride); ecoPoints = (miles * rq.seats).roundToInt()
            val q = quote(miles, rq.seats, rq.seats, 1, 0, 0); cost = r2(q.cost); commission = r2(q.commission); eco = r2(max(0.0, rq.amount - cost - commission))
        }
        S.bookings.add(b)
        o.status = 1; o.ride = ride.id; S.offers.filter { it.request == rq.id && it !== o && it.status == 0 }.forEach { it.status = 2 }
        rq.status = 1; rq.confirm = 1; rq.updated = LocalDateTime.now()
        return ok("You have accepted the driver's offer", "card_status" to cs, "ride_id" to ride.id, "booking_id" to b.id)
    }

    private fun cancelRequest(c: Call): Any {
        val u = me(c); val rq = S.requests.firstOrNull { it.id == c.i("request_id") && it.passenger == u.id } ?: return no("Request not found")
        if (rq.status == 3) return no("This request is already cancelled")
        S.offers.filter { it.request == rq.id }.forEach { o ->
            if (o.status == 1) S.ride(o.ride)?.let { r ->
                if (r.rideStatus != "0") return no("The ride has already started")
                S.bookings.filter { it.ride == r.id && it.passenger == u.id && it.status in 0..1 }.forEach { it.status = 5 }
                if (S.bookings.none { it.ride == r.id && it.status in 0..1 }) r.status = 3
            }
            if (o.status == 0) o.status = 2
        }
        rq.status = 3; rq.reason = c.i("reject_reason_id"); rq.updated = LocalDateTime.now()
        return ok("Your request has been cancelled" + if (rq.paid && rq.confirm == 0) " and refunded" else "")
    }

    // ---------------- running rides ----------------
    private fun cancelRide(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id"))?.takeIf { it.driver == u.id } ?: return no("Ride not found")
        if (r.state != 1 || r.rideStatus != "0") return no("This ride can no longer be cancelled")
        r.status = 3; r.cancelReason = c.i("rejection_reason_id")
        S.bookings.filter { it.ride == r.id && it.status in 0..1 }.forEach { it.status = 3 }
        return ok("The ride has been cancelled and the passengers refunded")
    }

    private fun startRide(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id"))?.takeIf { it.driver == u.id } ?: return no("Ride not found")
        if (r.rideStatus == "0") {
            if (r.state != 1) return no("This ride can no longer be started")
            if (!startAlert(r)) return no("This ride is not due to start until ${r.date.format(DAY)} ${r.time.format(HM)}")
            r.rideStatus = "2"
        } else if (r.rideStatus == "3") return no("This ride has already ended")
        val a = r.stops.first(); val z = r.stops.last()
        return ok("Ride started", "ride_details" to mapOf("ride_id" to r.id, "pickup_latitude" to "${a.lat}", "pickup_longitude" to "${a.lng}",
            "dropoff_latitude" to "${z.lat}", "dropoff_longitude" to "${z.lng}", "stops" to r.stops.map { stopJs(it) }),
            "passenger_details" to S.liveBookings(r.id).filter { it.status == 1 }.map { b -> val p = S.user(b.passenger)!!
                val s = r.stops.firstOrNull { it.id == b.from } ?: a
                mapOf("user_id" to p.id, "name" to p.name, "mobile_number" to p.mobile, "profile_image" to p.image, "no_of_seats" to b.seats,
                    "pickup_location" to s.location, "pickup_latitude" to "${s.lat}", "pick_longitude" to "${s.lng}", "pickup_longitude" to "${s.lng}") })
    }

    private fun endRide(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id"))?.takeIf { it.driver == u.id } ?: return no("Ride not found")
        if (r.rideStatus != "1" && r.rideStatus != "2") return no("This ride has not started")
        r.status = 4; r.rideStatus = "3"
        for (b in S.liveBookings(r.id)) {
            if (b.status == 0) { b.status = 2; continue }
            if (b.status != 1) continue
            b.status = 4
            val p = S.user(b.passenger)!!; val t = b.miles * b.seats * KG_CO2_PER_MILE / 1000
            p.ecoPoints += b.ecoPoints; p.vehiclesRemoved += 1; p.tons += t
            u.ecoPoints += b.ecoPoints; u.vehiclesRemoved += b.seats; u.tons += t
        }
        return ok("The ride is completed")
    }

    private fun addCard(c: Call): Any {
        val u = me(c); val n = c.s("number")?.filter { it.isDigit() } ?: ""
        if (n.length !in 12..19) return no("Please enter a valid card number")
        val m = c.i("expire_month"); var y = c.i("expire_year"); if (y in 0..99) y += 2000
        if (m !in 1..12 || LocalDate.of(y, m, 1).plusMonths(1).isBefore(LocalDate.now().plusDays(1))) return no("The card has expired")
        if (c.s("first_name").isNullOrBlank()) return no("Please enter the name on the card")
        u.cardNumber = "**** **** **** " + n.takeLast(4)
        u.cardBrand = when { n.startsWith("4") -> "Visa"; n[0] == '5' || n[0] == '2' -> "Mastercard"; n.startsWith("34") || n.startsWith("37") -> "American Express"; else -> "Card" }
        u.cardType = if (u.paypal != "") "both" else "card"
        return ok("Your card has been saved")
    }

    // ---------------- messages ----------------
    private fun inbox(u: User): Any {
        val mine = S.messages.filter { it.from == u.id || it.to == u.id }
        return ok("", "data" to mine.groupBy { if (it.from == u.id) it.to else it.from }.map { (other, l) -> val o = S.user(other); val last = l.last()
            mapOf("user_id" to other, "from_user" to (o?.name ?: ""), "last_message" to last.text, "unread_count" to l.count { it.to == u.id && !it.read },
                "profile_image" to (o?.image ?: ""), "created_at" to last.at.format(STAMP), "id" to last.id) to last.id }.sortedByDescending { it.second }.map { it.first })
    }

    private fun thread(c: Call): Any {
        val u = me(c); val other = c.i("to_user_id")
        val l = S.messages.filter { (it.from == u.id && it.to == other) || (it.from == other && it.to == u.id) }
        l.filter { it.to == u.id }.forEach { it.read = true }
        return ok("", "data" to l.reversed().map { mapOf("id" to it.id, "sender_id" to it.from, "receiver_id" to it.to, "description" to it.text, "created_at" to it.at.format(STAMP)) })
    }

    private fun contacts(u: User): Any {
        val ids = LinkedHashSet<Int>()
        S.bookings.filter { it.paid && it.status in listOf(0, 1, 4) }.forEach { b -> val r = S.ride(b.ride)!!
            if (b.passenger == u.id) ids.add(r.driver); if (r.driver == u.id) ids.add(b.passenger) }
        ids.remove(u.id)
        return ok("", "ride_contacts" to ids.mapNotNull(S::user).map { mapOf("user" to mapOf("id" to it.id, "first_name" to it.first, "last_name" to it.last, "profile_image" to it.image)) })
    }

    // ---------------- ratings ----------------
    private fun rideRating(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id"))?.takeIf { it.driver == u.id } ?: return no("Ride not found")
        return ok("", "list_users" to S.liveBookings(r.id).filter { it.status == 1 || it.status == 4 }.map { b -> val p = S.user(b.passenger)!!
            mapOf("user_id" to p.id, "name" to p.name, "profile_image" to p.image, "eco_points" to b.ecoPoints,
                "rating" to (S.ratings.firstOrNull { it.ride == r.id && it.from == u.id && it.to == p.id }?.rate ?: 0)) })
    }

    private fun addRating(c: Call): Any {
        val u = me(c); val r = S.ride(c.i("ride_id")) ?: return no("Ride not found"); val to = c.i("to_user_id"); val rate = c.i("rate")
        if (rate !in 1..5) return no("Please choose 1 to 5 stars")
        val passengers = S.liveBookings(r.id).filter { it.status in listOf(1, 4) }.map { it.passenger }
        val allowed = if (u.id == r.driver) to in passengers else u.id in passengers && to == r.driver
        if (!allowed) return no("You can only rate the people you travelled with")
        val old = S.ratings.firstOrNull { it.ride == r.id && it.from == u.id && it.to == to }
        if (old != null) { old.rate = rate; old.notes = c.params["notes"] ?: "" } else S.ratings.add(Rating(r.id, u.id, to, r.transport, rate, c.params["notes"] ?: ""))
        return ok("Thank you for rating")
    }

    // ---------------- history ----------------
    private fun refunded(b: Booking) = b.status in listOf(3, 5, 6)
    private fun driverCredit(b: Booking) = b.cost * (1 - COMMISSION)
    private fun driverEco(b: Booking) = driverCredit(b) * (S.user(S.ride(b.ride)!!.driver)?.revenuePct ?: 0) / 100

    private fun history(c: Call): Any {
        val u = me(c); val driver = c.path == "user/driver-rides"; val l = S.level(lifetime(u))
        val rows = ArrayList<Map<String, Any?>>()
        val list = if (driver) S.bookings.filter { it.paid && it.status == 4 && S.ride(it.ride)!!.driver == u.id }
            else S.bookings.filter { it.paid && it.passenger == u.id && (it.status == 4 || refunded(it)) }
        list.sortedByDescending { S.ride(it.ride)!!.at }.forEach { b -> val r = S.ride(b.ride)!!
            val from = r.stops.firstOrNull { it.id == b.from } ?: r.stops.first(); val to = r.stops.firstOrNull { it.id == b.to } ?: r.stops.last()
            rows.add(mapOf("id" to b.id, "ride_id" to r.id, "date" to r.date.format(DAY), "location" to "${from.city} → ${to.city}", "pickup" to from.city, "dropoff" to to.city,
                "seats" to b.seats, "amount" to "£ " + f2(if (driver) driverCredit(b) - driverEco(b) else b.amount),
                "payments_status" to if (refunded(b)) "refunded" else "paid")) }
        if (!driver) S.requests.filter { it.passenger == u.id && it.paid && it.status == 3 && it.confirm == 0 }.forEach { rq ->
            rows.add(mapOf("id" to rq.id, "ride_id" to 0, "date" to rq.date.format(DAY), "location" to "${rq.from.city} → ${rq.to.city}", "pickup" to rq.from.city,
                "dropoff" to rq.to.city, "seats" to rq.seats, "amount" to "£ " + f2(rq.amount), "payments_status" to "refunded")) }
        return ok("", "rating" to rate(u.id), "user_details" to mapOf("userid" to u.id, "first_name" to u.first, "last_name" to u.last, "profile_image" to u.image),
            "eco_level_details" to mapOf("level" to l[0], "name" to l[1], "percentage" to l[2]), "history" to rows)
    }

    private fun historyDetails(c: Call): Any {
        val u = me(c); val id = c.i("id")
        S.requests.firstOrNull { it.id == id && it.passenger == u.id && it.paid }?.let { rq ->
            val q = quote(miles(rq.from.lat, rq.from.lng, rq.to.lat, rq.to.lng), rq.seats, rq.seats, 1, 0, 0)
            return ok("", "history_details" to details(q.cost, q.commission, rq.amount - q.cost - q.commission, if (rq.status == 3 && rq.confirm == 0) rq.amount else 0.0, rq.amount, 0.0, 0.0)) }
        val b = S.bookings.firstOrNull { it.id == id && it.paid && (it.passenger == u.id || S.ride(it.ride)!!.driver == u.id) } ?: return no("History not found")
        return ok("", "history_details" to details(b.cost, b.commission, b.eco, if (refunded(b)) b.amount else 0.0, b.amount, driverCredit(b), driverEco(b)))
    }

    private fun details(cost: Double, commission: Double, eco: Double, refund: Double, paid: Double, credit: Double, drvEco: Double) = mapOf(
        "passenger_ride_cost" to f2(cost), "passenger_commission" to f2(commission), "passenger_eco_project_contribution" to f2(eco),
        "passenger_refund_amount" to if (refund == 0.0) "0" else f2(refund), "total_passenger_paid" to f2(paid),
        "driver_ride_cost" to f2(if (credit == 0.0) 0.0 else cost), "driver_credit_amount" to f2(credit), "driver_eco_project_contribution" to f2(drvEco),
        "total_driver_earned" to f2(credit - drvEco))
}
