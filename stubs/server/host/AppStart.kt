// The host's part (stand-in for a device's launcher): starts the backend replacement, launches SplashActivity
// under Robolectric, lets its timer run, and prints the screen it leads to (the activity and its visible texts).
//   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signedIn=true]
package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdator.triskel.JobTest
import com.ixdator.triskel.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AppStart : JobTest() {
    @Test fun start() {
        if (System.getProperty("start.signedIn") == "true") signIn("ann@example.com")
        var screen: Activity = launch(SplashActivity::class.java)
        show(screen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(screen).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        waitFor { true }; Thread.sleep(500); idle()
        show(screen)
    }

    private fun show(a: Activity) {
        println("== " + a.javaClass.simpleName)
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) println("   " + v.text + if (v.hint != null) "  (hint: ${v.hint})" else "")
            else if (v is TextView && v.hint != null) println("   [${v.hint}]")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
    }
}
