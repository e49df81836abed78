/*
 * Robolectric tests that drive the profile screens end to end and check both the views and the
 * user record held in Store. The covered flows are editing details, preferences and vehicles,
 * replacing the photo through the cropper, Yoti verification, changing the mobile number with a
 * texted code, adding card and PayPal payment methods, and joining and giving points to an eco
 * project. Each test signs a user in and opens the profile through the home screen's profile menu
 * item. It waits on the screen's own views or on toasts for each asynchronous load or save before
 * acting further. user() and the setup writes take Store's lock.
 */
package com.ixdator.triskel.jobs

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import backend.Vehicle
import com.ixdator.triskel.*
import com.ixdator.triskel.Fragments.UserProfileDetailsFragment
import com.ixdator.triskel.Fragments.UserProfileEcoFragment
import com.ixdator.triskel.Fragments.UserProfilePreferencesFragment
import com.ixdator.triskel.JobTest
import com.braintreepayments.cardform.view.CardForm
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Returns the first fragment of type F held by the activity's support fragment manager; first()
 * throws NoSuchElementException when none is attached yet, so call it only after the fragment has
 * been added.
 */
internal inline fun <reified F : Fragment> frag(a: AppCompatActivity) = a.supportFragmentManager.fragments.filterIsInstance<F>().first()
/** Row [i] of a list, laid out as on screen. */
internal fun row(rv: RecyclerView, i: Int): View { rv.measure(0, 0); rv.layout(0, 0, 1000, 4000); return rv.getChildAt(i) }

/** J27-J30, J33: my profile (details, preferences, vehicles, photo), Yoti, change mobile number, payment methods, eco projects. */
class ProfileTest : JobTest() {
    /**
     * first() throws if no user in Store has this token, so a test must have signed that user in.
     */
    private fun user(token: String) = synchronized(Store) { Store.users.first { it.token == token } }
    /**
     * Reaches the profile as a user would, through the home screen's profile menu item, and
     * returns it only once Response_Data is non-null.
     */
    private fun openProfile(): UserProfileActivity {
        val home = launch(HomeActivity::class.java)
        home.onNavigationItemSelected(home.navigationView.menu.findItem(R.id.nav_profile))
        return follow(home, UserProfileActivity::class.java).also { p -> waitFor("profile") { p.Response_Data != null } }
    }
    /** The profile with tab [i] chosen, once that tab has loaded. */
    private inline fun <reified F : Fragment> tab(i: Int): F {
        val p = openProfile(); waitFor("profile") { p.Response_Data != null }
        // idle() runs the tab switch on the main looper before any dialog or fragment is looked
        // at.
        p.tabs!!.getTabAt(i)!!.select(); idle()
        // A tab counts as loaded once no dialog is still showing.
        waitFor("tab $i") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        return frag(p)
    }

    @Test fun myProfileDetailsPreferencesVehiclesAndPhoto() {
        val token = signIn("ann@example.com")
        // The user gets one default vehicle before the profile opens, so the vehicles list later
        // holds exactly one row, which the test deletes down to zero.
        synchronized(Store) { Store.vehicles.add(Vehicle(Store.next(), user(token).id, 1).apply { makeId = 1; modelId = 1; number = "AB12 CDE"; seats = 3; isDefault = true }) }
        val p = openProfile()
        val d = frag<UserProfileDetailsFragment>(p)
        waitFor("details") { d.txt_Email!!.text.toString() == "ann@example.com" }
        assertEquals("Seedling(0%)", text(p, R.id.tv_driver_echo_level_percentage)) // a zero percentage is written "0%"
        // rebuilt after a rotation, the details and preferences tabs show the profile they were given
        restored(p).let { r -> waitFor("restored") { frag<UserProfileDetailsFragment>(r).txt_Email!!.text.toString() == "ann@example.com" && frag<UserProfilePreferencesFragment>(r).rcv_vehicles!!.adapter?.itemCount == 1 } }
        // The first click turns the details tab into edit mode; the second click, after the edits,
        // saves them.
        d.btn_save_edit!!.performClick()
        // Spinner position 2 is the age group that the checks below expect to read back as
        // "25-34".
        d.txt_first_name_edit!!.text = "Anna"; d.txt_about_me_edit!!.text = "I like quiet rides"; d.spinner_age_group!!.setSelection(2)
        d.btn_save_edit!!.performClick()
        // the reload after the save shows the new values, its age group picked again in the spinner
        waitFor("saved") { text(p, R.id.tv_name) == "Anna Lee" && d.txt_about_me!!.text.toString() == "I like quiet rides" && d.txt_age_group!!.text.toString() == "25-34" }
        waitFor("reloaded") { d.selectedAgeGroup == "25-34" }
        // Checks that the saved values reached the Store record, not only the screen.
        assertEquals(Triple("Anna", "I like quiet rides", "25-34"), user(token).let { Triple(it.first, it.bio, it.ageGroup) })
        // preferences and vehicles
        p.tabs!!.getTabAt(1)!!.select()
        val pr = frag<UserProfilePreferencesFragment>(p)
        // The single vehicle added above must be listed and the loading dialog closed before any
        // click here.
        waitFor("vehicles") { pr.rcv_vehicles!!.adapter?.itemCount == 1 && ShadowDialog.getShownDialogs().none { it.isShowing } }
        pr.btnSaveEdit!!.performClick()
        // Between the edit click and the save click, the checkbox of preference row 1 is ticked;
        // the test expects it to be stored as prefs[2] = 1.
        row(pr.rcv_preferences!!, 1).findViewById<View>(R.id.cb_edit_check).performClick()
        pr.btnSaveEdit!!.performClick()
        waitFor("preferences") { toast() == "Preferences updated" && pr.btnSaveEdit!!.text == "Edit Settings" }
        assertEquals(1, user(token).prefs[2])
        row(pr.rcv_vehicles!!, 0).findViewById<View>(R.id.tv_delete_vehicle).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("vehicle deleted") { pr.rcv_vehicles!!.adapter?.itemCount == 0 }
        // a new photo from the gallery through the cropper
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        p.findViewById<View>(R.id.imv_driver_details_profile_image).performClick()
        p.findViewById<View>(R.id.imv_driver_details_profile_image).viewTreeObserver.dispatchOnPreDraw()
        val toCrop = shadowOf(p).nextStartedActivityForResult
        // The cropper is built from the very intent the profile started it with, and it starts its
        // own picker in turn.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, toCrop.intent).setup().get()
        // The file's seven bytes are what the upload must store, checked at the end.
        val picked = File(app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // Answers the cropper's picker request with the file's URI, as a gallery would.
        shadowOf(crop).receiveResult(shadowOf(crop).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Hands the cropper's result code and intent back to the profile as the reply to its crop
        // request.
        shadowOf(p).receiveResult(toCrop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        p.findViewById<View>(R.id.imv_driver_details_profile_image).viewTreeObserver.dispatchOnPreDraw()
        // The upload counts as done once the user's image is set and the profile_image preference
        // holds that same value.
        waitFor("photo uploaded") { user(token).image.isNotEmpty() && pref("profile_image") == user(token).image }
        // single() also proves exactly one file was stored; its second part holds the 7 bytes
        // written above.
        assertEquals(7, Store.files.values.single().second.size)
    }

    @Test fun yotiShareVerifiesTheProfile() {
        val token = signIn("ann@example.com")
        launch(DashboardActivity::class.java) // registers the Yoti scenario from the server's settings
        // settings_count_seat is saved from the server's settings, so its presence shows that the
        // settings have arrived.
        waitFor("settings") { pref("settings_count_seat") != null }
        val p = openProfile()
        waitFor("profile") { p.Response_Data != null }
        click(p, R.id.yoti_button)
        // After verification the tick is visible and the Yoti button is hidden.
        waitFor("verified") { p.imvYotiVerified!!.visibility == View.VISIBLE && p.btnYotiSDKButton!!.visibility == View.GONE }
        assertEquals(1, user(token).yoti)
    }

    @Test fun changeMobileNumberWithTheTextedCode() {
        // The other user already holds +447700900999, so typing 7700900999 must hit the in-use
        // check.
        val token = signIn("ann@example.com"); registered("bob@example.com", mobile = "+447700900999")
        val p = openProfile()
        val d = frag<UserProfileDetailsFragment>(p)
        waitFor("details") { d.txt_Mobile!!.text.toString() == "+447700900123" }
        d.btn_save_edit!!.performClick(); d.imv_mobile_edit!!.performClick()
        val ch = follow(p, ChangeMobileNumber::class.java)
        type(ch, R.id.et_profile_mobile_number, "7700900999"); click(ch, R.id.btn_profile_details_next)
        waitFor("number in use") { toast() == "This mobile number is already registered" }
        type(ch, R.id.et_profile_mobile_number, "7700900456"); click(ch, R.id.btn_profile_details_next)
        waitFor("code sent") { shadowOf(ch).peekNextStartedActivity() != null }
        val otp = follow(ch, ChangeMobileOTPActivity::class.java)
        // The code is taken as the last six characters of the newest PhoneAuthProvider log line.
        val code = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)
        type(otp, R.id.et_otp, code); click(otp, R.id.btn_otp_verify)
        waitFor("changed") { otp.isFinishing }
        // The national number typed is stored with its country prefix: 7700900456 becomes
        // +447700900456.
        assertEquals("Mobile number updated" to "+447700900456", toast() to user(token).mobile)
    }

    @Test fun addCardThenPayPalAndTheProfileShowsThem() {
        val token = signIn("ann@example.com")
        // Each call opens a new profile on the preferences tab, clicks the given button and
        // returns the payment screen it starts.
        fun pay(button: Int): PayementActivity {
            val pr = tab<UserProfilePreferencesFragment>(1)
            pr.view!!.findViewById<View>(button).performClick()
            return follow(pr.activity!!, PayementActivity::class.java)
        }
        val pa = pay(R.id.btn_add_credit_card)
        val form = pa.findViewById<CardForm>(R.id.card_form)
        form.cardEditText.setText("4111111111111111"); form.cardholderNameEditText.setText("Ann Lee"); form.cvvEditText.setText("123")
        // The expiry is MMYY; 0120 is expected to be refused as expired, and the later 1230 to be
        // accepted.
        form.expirationDateEditText.setText("0120"); click(pa, R.id.btn_pay)
        waitFor("expired") { toast() == "The card has expired" }
        form.expirationDateEditText.setText("1230"); click(pa, R.id.btn_pay)
        waitFor("card saved") { pa.isFinishing }
        val pp = pay(R.id.btn_paypal_payment)
        type(pp, R.id.et_paypal_email_address, "ann@paypal.example"); click(pp, R.id.btn_paypal_submit)
        waitFor("paypal saved") { pp.isFinishing }
        val shown = tab<UserProfilePreferencesFragment>(1)
        waitFor("methods shown") { shown.txt_method_of_payment_paypal!!.text.toString() == "ann@paypal.example" }
        // The card shows only its last four digits, and with both a card and PayPal saved the
        // user's cardType becomes "both".
        assertEquals(listOf("**** **** **** 1111", "Visa", "both"), listOf(text(shown.activity!!, R.id.txt_card_no), text(shown.activity!!, R.id.txt_method_of_payment_card), user(token).cardType))
    }

    @Test fun ecoProjectJoinedGivenPointsAndContributionPercentages() {
        val token = signIn("ann@example.com"); synchronized(Store) { user(token).ecoPoints = 190 }
        // Tab 3 is the eco tab; with 190 points its header is expected to read Sapling(45.0%).
        var eco = tab<UserProfileEcoFragment>(3)
        assertEquals("Sapling(45.0%)", text(eco.activity!!, R.id.tv_driver_echo_level_percentage))
        eco.rlytAddAnotherEcoProject!!.performClick()
        val list = follow(eco.activity!!, EcoProjectsListActivity::class.java)
        waitFor("projects") { list.ecoProjectsListAdapter != null }
        row(list.rcvEcoProjectsLists!!, 0).findViewById<View>(R.id.cb_eco_project_item).performClick()
        click(list, R.id.btn_add_eco_project)
        waitFor("joined") { list.isFinishing && toast() == "Project added" }
        // The tab is reopened so the joined project is loaded; eco now points at this new
        // fragment, which the slider checks below use.
        eco = tab(3)
        waitFor("project row") { eco.rcvEcoProjects!!.adapter?.itemCount == 1 }
        row(eco.rcvEcoProjects!!, 0).performClick()
        val give = follow(eco.activity!!, EcoProjectContributionActivity::class.java)
        assertEquals("Tree planting" to "190", text(give, R.id.tv_choosed_eco_project) to text(give, R.id.tv_total_echo_points))
        waitFor("history") { text(give, R.id.tv_total_eco_project_contribution) == "0.0 Points" }
        type(give, R.id.et_contributed_points, "12.5"); click(give, R.id.btn_contribution_submit)
        // 12.5 is rejected at once, without waiting, as not a whole number; 200 is then refused
        // because only 190 points are held.
        assertEquals("Please enter a valid points", toast())
        type(give, R.id.et_contributed_points, "200"); click(give, R.id.btn_contribution_submit)
        waitFor("too many") { toast() == "You only have 190 eco points" }
        type(give, R.id.et_contributed_points, "40"); click(give, R.id.btn_contribution_submit)
        waitFor("given") { give.isFinishing }
        // Giving 40 of 190 points leaves 150 and records 40 against the single joined project.
        assertEquals(150 to 40, user(token).ecoPoints to Store.userProjects.single().points)
        // contribution percentages: dragging each bar and saving
        for ((bar, pct) in listOf(eco.skbarRevenue!! to 30, eco.skbarPayement!! to 10)) shadowOf(bar).onSeekBarChangeListener.run {
            onStartTrackingTouch(bar); bar.progress = pct; onStopTrackingTouch(bar) }
        assertEquals("30%" to "10%", eco.tvRevenuePos!!.text.toString() to eco.tvPayementPos!!.text.toString())
        eco.btnUpdateRevenuePayment!!.performClick()
        // A finished save hides the update button.
        waitFor("saved") { toast() == "Contributions saved" && eco.btnUpdateRevenuePayment!!.visibility == View.GONE }
        assertEquals(30 to 10, user(token).revenuePct to user(token).paymentPct)
    }
}
