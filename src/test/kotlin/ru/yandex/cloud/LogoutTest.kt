package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.CookieManager
import app.jsbridge.WebAppBridge
import io.appmetrica.analytics.AppMetricaLog
import io.appmetrica.analytics.AppMetricaRecord
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import standin.ConsoleServer

/**
 * A user signed in through a federation opens the console from the launcher; the page's
 * switchAccount first meets a failing logout (the console stays), then logs out to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until an activity is started (or the wait ends); returns its intent. */
    private fun nextStarted() = (0 until 500).firstNotNullOfOrNull {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).nextStartedActivity ?: run { Thread.sleep(10); null }
    }

    @Test
    fun switchAccountLogsOut() {
        val console = ConsoleServer().start()
        federationSession(app, console)
        goOnline(app)

        // The launcher forwards to the console screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup()
        val main = Robolectric.buildActivity(YCMCMainActivity::class.java, nextStarted()).setup().get()
        val webView = shadowOf(main.getWebView())
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (webView.lastLoadedUrl != null) break
            Thread.sleep(10)
        }
        assertNotNull(webView.lastLoadedUrl)
        val bridge = webView.getJavascriptInterface(YCMCMainActivity.BRIDGE_NAME) as WebAppBridge
        val uuid = main.getSettingsProvider().buildDeviceInfo().uuid
        assertNotNull(uuid)

        // The page calls the bridge off the main thread.
        console.logoutFails = true
        AppMetricaLog.clear()
        Thread { bridge.switchAccount() }.apply { start(); join() }
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (main.loaderDialog?.shown == false) break
            Thread.sleep(10)
        }
        assertFalse(main.loaderDialog!!.shown)
        assertFalse(main.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, console.logouts)
        assertEquals(2, AppProviders.authProvider.getAuthType())
        assertEquals(emptyList<AppMetricaRecord>(), AppMetricaLog.records.filter { it.kind == "user" })

        console.logoutFails = false
        Thread { bridge.switchAccount() }.apply { start(); join() }
        val login = nextStarted()
        // AppMetrica's user is cleared on the logout's thread once its calls return.
        for (i in 0 until 300) if (AppMetricaLog.records.none { it.kind == "user" }) Thread.sleep(10)
        console.stop()

        assertEquals(YCMCLoginActivity::class.java.name, login?.component?.className)
        assertEquals(listOf(uuid, uuid), console.unsubscribed)
        assertEquals(1, console.logouts)
        assertEquals(listOf(AppMetricaRecord("user", null, null)), AppMetricaLog.records.filter { it.kind == "user" })
        assertEquals(0, AppProviders.authProvider.getAuthType())
        assertNull(CookieManager.getInstance().getCookie(console.baseUrl))
        assertEquals(true, main.isFinishing)
    }
}
