/*
 * Drives the account screens end to end against JobTest's backend replacement. Each test types
 * into and clicks real views, waits for the next started activity and launches it, then checks the
 * toast shown and the records in Store. Phone verification reads the code that the phone-auth
 * replacement writes to the log under the PhoneAuthProvider tag. Store is read inside
 * synchronized(Store), as JobTest does.
 */
package com.ixdator.triskel.jobs

import android.app.Activity
import backend.Store
import com.ixdator.triskel.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** J02-J07: log in, reset password, sign up, profile details, phone OTP, onboarding. */
class AccountTest : JobTest() {
    /**
     * first throws, failing the test, when no user has that email.
     */
    private fun user(email: String) = synchronized(Store) { Store.users.first { it.email == email } }
    /** Waits for the screen [a] opens next, checks it is [cls] and launches it. */
    private fun <A : Activity> goes(a: Activity, cls: Class<A>): A { waitFor("next screen") { shadowOf(a).peekNextStartedActivity() != null }; return follow(a, cls) }
    /**
     * Unlike goes, this only asserts which activity was started; it takes the intent off the queue
     * without launching the screen.
     */
    private fun opens(a: Activity, cls: Class<*>) { waitFor("next screen") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(cls.name, shadowOf(a).nextStartedActivity.component?.className) }
    private fun logIn(email: String, pw: String = "secret12") = launch(LoginActivity::class.java).also {
        type(it, R.id.et_login_email_address, email); type(it, R.id.et_login_password, pw); click(it, R.id.btn_triskel_login) }
    /**
     * Takes the six digits after "verification code" in the newest log line of that tag; the !!
     * fails the test if that line has no code.
     */
    private fun smsCode() = Regex("verification code (\\d{6})").find(ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg)!!.groupValues[1]

    /** Types the code the phone-auth stand-in logged (after a wrong one) and follows to onboarding. */
    private fun verifyOtp(otp: Activity) {
        waitFor("code sent") { ShadowLog.getLogsForTag("PhoneAuthProvider").isNotEmpty() }; idle()
        val code = smsCode()
        // The wrong code always differs from the real one, so the refusal path is exercised before
        // the right code is typed.
        type(otp, R.id.et_otp, if (code == "123456") "654321" else "123456"); click(otp, R.id.btn_otp_verify)
        // The expected toast text starts with a space, and the comparison must keep it.
        waitFor("wrong code refused") { toast() == " Invalid OTP" }
        type(otp, R.id.et_otp, code); click(otp, R.id.btn_otp_verify)
        goes(otp, OnBoardScreenActivity::class.java)
    }

    @Test fun loginRoutesByStep() {
        // An account with only the first registration step done is sent to profile details on
        // login; one with all three steps done goes to the dashboard.
        api("register", form = mapOf("email" to "one@example.com", "password" to "secret12", "deviceid" to "x", "device_type" to "android", "version" to "1"))
        opens(logIn("one@example.com"), ProfileDetailsActivity::class.java)
        registered("three@example.com")
        opens(logIn("three@example.com"), DashboardActivity::class.java)
        assertEquals("3", pref("step")); assertEquals(user("three@example.com").token, pref("token"))
        assertTrue(user("three@example.com").deviceId.let { it != "t" && it.isNotEmpty() }) // the FCM token went with the login
    }

    @Test fun wrongPasswordShowsServerMessage() {
        registered("ann@example.com")
        val login = logIn("ann@example.com", "wrongpass")
        waitFor("message") { toast() == "These credentials do not match our records." }
        assertEquals(null, shadowOf(login).peekNextStartedActivity()); assertEquals("", pref("token"))
    }

    @Test fun resetPassword() {
        shadowOf(app).checkActivities(true) // as a device does: starting an undeclared activity throws
        registered("ann@example.com")
        val login = launch(LoginActivity::class.java); click(login, R.id.tv_forgot_password)
        val reset = follow(login, ForgetPasswordActivity::class.java)
        click(reset, R.id.btn_reset_next)
        // An empty email is refused on the screen itself, with a toast and no screen started.
        assertEquals("Please enter an email", toast()); assertEquals(null, shadowOf(reset).peekNextStartedActivity())
        type(reset, R.id.et_forget_email_address, "ann@example.com"); click(reset, R.id.btn_reset_next)
        // On success the reset screen goes back to login and shows the server's message as a
        // toast.
        opens(reset, LoginActivity::class.java)
        assertEquals("We have e-mailed your password reset link to ann@example.com", toast())
    }

    @Test fun signUpProfileAndPhoneOtp() {
        val login = launch(LoginActivity::class.java); click(login, R.id.tv_sign_up_here)
        val signUp = follow(login, SignUpActivity::class.java)
        type(signUp, R.id.et_signup_email_address, "new@example.com"); type(signUp, R.id.et_signup_password, "secret12")
        type(signUp, R.id.et_signup_confirm_password, "secret12"); click(signUp, R.id.btn_signup_next)
        val profile = goes(signUp, ProfileDetailsActivity::class.java)
        type(profile, R.id.et_profile_firstname, "Nia"); type(profile, R.id.et_profile_lastname, "Moss")
        type(profile, R.id.et_profile_mobile_number, "07700 900555"); click(profile, R.id.btn_profile_details_next)
        // A number containing a space is refused. The same digits without the space pass and are
        // stored as +447700900555, as the assert on the user shows.
        assertEquals("Please enter a valid mobile number", toast()); assertEquals(null, shadowOf(profile).peekNextStartedActivity())
        type(profile, R.id.et_profile_mobile_number, "07700900555"); click(profile, R.id.btn_profile_details_next)
        val otp = goes(profile, RegistrationOtpActivity::class.java)
        // After profile details the backend holds step 2 together with the full name and the
        // number in international form.
        with(user("new@example.com")) { assertEquals("Nia Moss +447700900555 2", "$name $mobile $step") }
        verifyOtp(otp)
        assertEquals(3, user("new@example.com").step); assertEquals("3", pref("step")); assertEquals("Nia Moss", pref("profile_name"))
    }

    @Test fun loginAtStepTwoVerifiesPhone() {
        // The first two steps are done through the API, leaving only phone verification, so login
        // opens OTPActivity rather than RegistrationOtpActivity.
        val token = api("register", form = mapOf("email" to "two@example.com", "password" to "secret12", "deviceid" to "x", "device_type" to "android", "version" to "1"))["token"].asString
        api("register_step_two", token, mapOf("first_name" to "Bo", "last_name" to "Day", "mobile_number" to "+447700900777", "gender" to "1"))
        val login = logIn("two@example.com")
        verifyOtp(goes(login, OTPActivity::class.java))
        assertEquals(3, user("two@example.com").step); assertEquals("+447700900777", pref("mobile_number"))
    }

    @Test fun onboardingSlidesEndOnDashboard() {
        val intro = launch(OnBoardScreenActivity::class.java)
        // Each next button moves the pager one page on; the third starts the dashboard and
        // finishes the intro, and skip on the first page does the same.
        click(intro, R.id.btn_board_screen1_next); assertEquals(1, intro.pager.currentItem)
        click(intro, R.id.btn_board_screen2_next); assertEquals(2, intro.pager.currentItem)
        click(intro, R.id.btn_board_screen3_next)
        opens(intro, DashboardActivity::class.java); assertTrue(intro.isFinishing)
        val again = launch(OnBoardScreenActivity::class.java); click(again, R.id.tv_board_screen1_skip)
        opens(again, DashboardActivity::class.java); assertTrue(again.isFinishing)
    }
}
