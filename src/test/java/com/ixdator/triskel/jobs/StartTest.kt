/*
 * Checks where the splash screen routes on start: to login on a fresh install, to the dashboard
 * after sign-in, and back to login once a "step" shared preference is stored. Each check launches
 * a new splash.
 */
package com.ixdator.triskel.jobs

import android.os.Looper
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.JobTest
import com.ixdator.triskel.LoginActivity
import com.ixdator.triskel.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J01: the launcher routes by the stored token and registration step. */
class StartTest : JobTest() {
    private fun splashOpens(): String? {
        val splash = launch(SplashActivity::class.java)
        // Runs two seconds of main-looper time so tasks posted up to that far ahead have run; if
        // no activity was started, splashOpens gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test fun freshInstallOpensLogin() = assertEquals(LoginActivity::class.java.name, splashOpens())

    @Test fun storedLoginOpensDashboardUnlessStepPending() {
        signIn("ann@example.com")
        assertEquals(DashboardActivity::class.java.name, splashOpens())
        com.ixdator.helperfunction.commonFunction().setSharedPreferences(app, "step", "2")
        assertEquals(LoginActivity::class.java.name, splashOpens())
    }
}
