package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.net.HttpURLConnection
import java.net.URL
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.error.YCMCErrorActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer

/**
 * Federation (SSO) sign-in from the launcher: login screen, federation form (with its help link), provider step,
 * the federation's page in the web view, back to the redirect URL, and the main screen's session check.
 */
@RunWith(RobolectricTestRunner::class)
class FederationLoginTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server and its own
     * request log.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val console = ConsoleServer().start()

    @After
    fun stop() = console.stop()

    /**
     * Tries up to 1000 rounds, about ten seconds of sleeping, and returns quietly on timeout;
     * callers assert what they waited for. `idleUntil { true }` runs the looper exactly once.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Builds and fully sets up the activity named by the intent's component; an intent without an
     * explicit component fails on `!!`.
     */
    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Returns the next activity the app started, or null if none appears before `idleUntil` gives
     * up.
     */
    private fun nextStarted(): Intent? {
        var intent: Intent? = null
        idleUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent
    }

    /** Signs in through federation "fed1"; [expire] ends the session at the stand-in before the main screen checks it, [down] stops the stand-in. */
    private fun signIn(expire: Boolean, down: Boolean = false): YCMCMainActivity {
        console.users.add(ConsoleServer.User("u1", "alice", "fed1", "Acme"))
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        goOnline(app)

        var login = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Each activity started on the way (launch screen and the like) starts the next, until the
        // login screen is reached.
        while (login !is YCMCLoginActivity) login = start(nextStarted()!!)
        login.findViewById<View>(R.id.ycmc_cta_browser_login).performClick()
        idleUntil { true }

        login.findViewById<View>(R.id.ycmc_federation_help).performClick()
        val help = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, help.action)
        // The help link opens the console's federations page in a browser rather than inside the
        // app.
        assertEquals("${console.baseUrl}/iam/identity-federations", help.dataString)

        // The id is typed with surrounding spaces; the stored federation id checked later is plain
        // `fed1`, so the input is trimmed.
        login.findViewById<EditText>(R.id.ycmc_id_field).setText("  fed1 ")
        login.findViewById<View>(R.id.ycmc_login_cta).performClick()
        idleUntil { true }
        login.findViewById<View>(R.id.ycmc_federation_provider_cta).performClick()
        idleUntil { true }

        // The web view opens the federation's page; Robolectric loads nothing, so the test does what the
        // browser would: request the page, keep its cookie, and start loading the redirect it answers with.
        val web = login.findViewById<WebView>(R.id.ycmc_webview_login)
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page, page.startsWith("${console.baseUrl}/federations/fed1?redirectUrl="))
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, page, null)
        // Auth type stays 0 while the federation page itself starts loading.
        assertEquals(0, AppProviders.authProvider.getAuthType()) // the page itself is not the way back
        val conn = URL(page).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302, its cookie and its `Location` can be read by
        // hand.
        conn.instanceFollowRedirects = false
        assertEquals(302, conn.responseCode)
        CookieManager.getInstance().setCookie(page, conn.getHeaderField("Set-Cookie"))
        if (expire) console.sessions.clear()
        client.onPageStarted(web, conn.getHeaderField("Location"), null)
        idleUntil { true }

        assertEquals("fed1", AppProviders.authProvider.preferences.getString(AppProviders.authProvider.federationIdKey, null))
        // Only after the redirect URL starts loading does the app store the federation id and
        // switch auth type to 2.
        assertEquals(2, AppProviders.authProvider.getAuthType())
        // The one-time PIN suggestion: decline it.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Stopping here, after sign-in but before the main screen starts, makes only the main
        // screen's own requests fail.
        if (down) console.stop()
        return start(nextStarted()!!) as YCMCMainActivity
    }

    @Test
    fun federationSignInLoadsConsole() {
        val main = signIn(expire = false)
        idleUntil { shadowOf(main.getWebView()).lastLoadedUrl != null }

        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
        // The filter keeps just federation and API requests, in the order made: the federation
        // page, then the CSRF token, then the user check.
        assertEquals(listOf("/federations/fed1", "/api/csrf", "/api/user/whoami"),
            console.requests.filter { it.startsWith("/federations") || it.startsWith("/api/") })
    }

    @Test
    fun unauthorizedSessionShowsDialog() {
        val main = signIn(expire = true)
        // Waits for both the user check and the dialog, as the dialog may lag behind the request.
        idleUntil { "/api/user/whoami" in console.requests && ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.ycmc_unauthorized_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // With the session rejected, the console page is never loaded.
        assertNull(shadowOf(main.getWebView()).lastLoadedUrl)
    }

    @Test
    fun unreachableConsoleShowsErrorScreen() {
        signIn(expire = false, down = true)
        val next = nextStarted()

        assertEquals(YCMCErrorActivity::class.java.name, next?.component?.className)
    }
}
