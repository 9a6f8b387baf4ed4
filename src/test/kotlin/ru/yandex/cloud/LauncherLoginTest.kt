/*
 * Starts the app from its launcher intent and follows each activity the app starts until none
 * starts another, then checks that the last one is the login screen showing its federation and
 * Passport choices with their labels. A `ConsoleServer` is started first and made the app's base
 * URL, so requests made at startup reach it; it is stopped before the assertions.
 */
package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import settings.AppSettings
import standin.ConsoleServer

/** A new user starts the app from the launcher and ends on the login screen with its two choices. */
@RunWith(RobolectricTestRunner::class)
class LauncherLoginTest {
    @Test
    fun newUserSeesLoginChoices() {
        val app = RuntimeEnvironment.getApplication()
        val console = ConsoleServer().start()
        // The base URL is set in stored preferences and in the live settings object alike.
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        goOnline(app)

        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Each pass builds the named activity, then waits up to 1000 rounds, about ten seconds,
        // for it to start another; the loop ends when none does, leaving `activity` as the last
        // screen.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            intent = null
            for (i in 0 until 1000) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(10); null }
                if (intent != null) break
            }
        }
        // The server is stopped before asserting, so a failed assertion does not leave it running.
        console.stop()

        assertEquals(YCMCLoginActivity::class.java, activity!!.javaClass)
        val federation = activity.findViewById<TextView>(R.id.ycmc_cta_browser_login)
        val passport = activity.findViewById<TextView>(R.id.ycmc_text_cta_passport_access)
        assertEquals(View.VISIBLE, federation.visibility)
        assertEquals(View.VISIBLE, passport.visibility)
        assertEquals(app.getString(R.string.ycmc_login_federation), federation.text.toString())
        assertEquals(app.getString(R.string.ycmc_login_passport), passport.text.toString())
    }
}
