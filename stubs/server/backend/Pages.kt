// Stand-in for the app's backend server (it can't be had): the pages the app opens in WebViews
// (terms, privacy, rewards, Covid guidelines, the about text) and the payment pages behind `redirect_url`.
// Payment is billing: the provider answers UNPAID unless a test has set Backend.paid.
package backend

object Pages {
    private fun html(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>$title</title></head>" +
            "<body style=\"font-family:sans-serif\"><h2>$title</h2>$body</body></html>"

    val about = "<p>Triskel shares car and boat journeys: drivers and captains offer their free seats, passengers book them, " +
        "and every shared trip earns eco points that can be given to eco projects.</p>"

    fun page(name: String): String? = when (name) {
        "terms-and-conditions" -> html("Terms and conditions", "<p>By using the app you agree to share rides safely and lawfully, " +
            "to pay for the seats you book, and to treat drivers and passengers with respect.</p><p>Cancelled bookings are refunded as the cancellation reason allows.</p>")
        "privacy-policy" -> html("Privacy policy", "<p>We keep your name, contact details, vehicles and rides to run the service. " +
            "Your position is shared with your passengers only while a ride is running.</p>")
        "rewards" -> html("Rewards", "<p>Every shared mile earns eco points. Levels: " + Store.levels.joinToString(", ") { "${it.second} (${it.first} points)" } +
            ". Give your points to an eco project from your profile.</p>")
        "covid-guidelines" -> html("Covid guidelines", "<ul><li>Do not travel with symptoms.</li><li>Wear a face covering if asked.</li>" +
            "<li>Keep windows open where you can.</li><li>Clean your hands before and after the ride.</li></ul>")
        "about-us" -> html("About us", about)
        else -> null
    }

    /** /payment/order/<token> (a booking) or /payment/request/<token> (a ride request); POST = the Pay button */
    fun payment(path: String, pay: Boolean): String = synchronized(Store) {
        val token = path.substringAfter('/')
        val b = if (path.startsWith("order/")) Store.bookings.firstOrNull { it.payToken == token } else null
        val r = if (path.startsWith("request/")) Store.requests.firstOrNull { it.payToken == token } else null
        if (b == null && r == null) return html("Payment", "<p>Unknown order.</p>")
        if (pay && Backend.paid) { b?.paid = true; r?.paid = true }
        val amount = b?.amount ?: r!!.amount
        val done = b?.paid ?: r!!.paid
        val back = "<button onclick=\"window.Android.performClick()\">Back to the app</button>"
        html("Payment", "<p>Amount: &pound; ${f2(amount)}</p><p id=\"status\">Status: ${if (done) "PAID" else "UNPAID"}</p>" +
            (if (done) "<p>Payment received, thank you.</p>$back<script>window.Android && window.Android.performClick()</script>"
            else (if (pay) "<p>The payment was not completed.</p>" else "") +
                "<form method=\"post\"><button type=\"submit\">Pay &pound; ${f2(amount)}</button></form>$back"))
    }
}
