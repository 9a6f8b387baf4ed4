/*
 * Signs bob in through the SDK before each test and makes him the current account. It stores the
 * console URL and the "passport" auth type in preferences and in AppSettings. launchToConsole
 * starts the launcher activity and rebuilds the YCMCMainActivity it starts.
 * assertAuthorizedConsoleLoaded waits for the WebView's URL and matches it to a track on the
 * backend. network sets the active network's shadowed capabilities, up or down, before each
 * launch.
 */
package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.error.YCMCErrorActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.PassportBackend

/**
 * A user signed in through the account SDK, PIN off, starts the app from the launcher: the console
 * opens through the SDK's authorization URL; with the network down the error screen comes first,
 * and its retry loads the console.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class ConsoleStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: PassportBackend
    /**
     * Set in signIn before every test; compared with the granted uid of the track the console's
     * URL names.
     */
    private lateinit var trackUid: Uid

    /** The console's host is of the SDK's domain, so the SDK authorizes it (nothing answers there). */
    private val consoleUrl = "http://console.yandex.invalid"

    @Before
    fun signIn() {
        // Cleared before pointing the SDK, so the component used below is built with this backend.
        PassportDi.component = null
        backend = PassportBackend().start().also { it.pointSdkAt(app) }
        trackUid = Uid.of(Environment.PRODUCTION, backend.addAccount("bob", "secret-1").uid)
        runBlocking {
            // Signs in through the API methods, then makes bob current for the app's provider.
            MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(
                UserCredentials(Environment.PRODUCTION, "bob", "secret-1", null))).getOrThrow()
            AppProviders.passportProvider.setCurrentAccount(trackUid)
        }
        // Both the stored preference and the in-memory setting are set; commit writes
        // synchronously before the launch.
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, consoleUrl)
            .putString(app.getString(R.string.app_auth_type_key), "passport").commit()
        AppProviders.appSettings.baseUrl = consoleUrl
    }

    @After
    fun tearDown() {
        backend.stop()
        PassportDi.component = null
    }

    /**
     * With up false the capabilities stay empty, with no transport and no internet, so the app
     * sees no usable network.
     */
    private fun network(up: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (up) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Idles the main looper until [done] holds (background work of the app runs meanwhile). */
    private fun idleUntil(done: () -> Boolean): Boolean {
        // At most 1000 rounds of idle plus a 10 ms sleep, about 10 s; on timeout it returns false
        // and the caller's assertTrue fails.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Starts the launcher activity and follows the activities it starts, up to the console screen. */
    private fun launchToConsole(): ActivityController<YCMCMainActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        var next: Intent? = null
        // nextStartedActivity consumes the intent; the also block keeps it in next.
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        assertEquals(YCMCMainActivity::class.java.name, next!!.component!!.className)
        launcher.get()
        // Builds the console with the launcher's own intent, so it gets whatever extras the
        // launcher put there.
        return Robolectric.buildActivity(YCMCMainActivity::class.java, next).setup()
    }

    /** The page loaded is the SDK's authorization URL: a track the backend opened for the account, returning to the console. */
    private fun assertAuthorizedConsoleLoaded(main: YCMCMainActivity) {
        var loaded: String? = null
        assertTrue(idleUntil { shadowOf(main.getWebView()).lastLoadedUrl?.also { loaded = it } != null })
        // Exactly one backend track id must appear in the loaded URL; single throws on none or
        // several.
        val track = backend.tracks.values.single { loaded!!.contains(it.id) }
        assertTrue(loaded, loaded!!.startsWith(backend.baseUrl))
        assertEquals(trackUid.value, track.grantedUid)
        // The track grants bob's uid and carries the console URL as its state, the page to return
        // to.
        assertEquals(consoleUrl, track.state)
    }

    @Test
    fun signedInAccountOpensTheAuthorizedConsole() {
        network(up = true)
        assertAuthorizedConsoleLoaded(launchToConsole().get())
    }

    @Test
    fun noNetworkShowsTheErrorScreenAndRetryLoadsTheConsole() {
        network(up = false)
        val controller = launchToConsole()
        val main = controller.get()
        // The console started the error screen for a result. Robolectric doesn't run it, so the
        // test builds it from that intent.
        val errorIntent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(YCMCErrorActivity::class.java.name, errorIntent.component!!.className)
        val error = Robolectric.buildActivity(YCMCErrorActivity::class.java, errorIntent).setup().get()
        // Nothing is loaded while offline.
        assertEquals(null, shadowOf(main.getWebView()).lastLoadedUrl)

        network(up = true)
        // Pauses the console, as when the error screen covers it. The retry's result is delivered
        // and the console resumed, the usual order for a result before onResume.
        controller.pause()
        error.findViewById<android.view.View>(R.id.retry_button).performClick()
        // Passes the error screen's own result code and intent, set by the retry click, back to
        // the console.
        shadowOf(main).receiveResult(errorIntent, shadowOf(error).resultCode, shadowOf(error).resultIntent)
        controller.resume()
        assertAuthorizedConsoleLoaded(main)
    }
}
