package app.jsbridge

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import androidx.browser.customtabs.CustomTabsIntent
import io.appmetrica.analytics.AppMetricaLog
import locator.AppProviders
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.yandex.cloud.FirebaseTokenShadow
import ru.yandex.cloud.goOnline
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.error.YCMCErrorActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity
import settings.AppSettings
import standin.ConsoleServer

/**
 * The console page calls the main screen's JS bridge with the JSON it sends, and reads the answers the
 * bridge evaluates in the WebView (window.BRIDGE[id].resolve / reject), the screens it opens and what it
 * reports. A federation user with a console session starts the app from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
class WebAppBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val console = ConsoleServer()
    private lateinit var main: YCMCMainActivity
    private lateinit var bridge: WebAppBridge
    private lateinit var screen: ActivityController<out Activity>

    @Before
    fun openConsole() {
        console.start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl)
            .putString("app_auth_type", "sso").commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        // The user is registered and given the session "s1". The matching cookie goes into the
        // WebView cookie store for the base URL, so the app starts already signed in.
        val user = ConsoleServer.User("u1", "ivan", "fed1", "Fed")
        console.users.add(user)
        console.sessions["s1"] = user
        CookieManager.getInstance().setCookie(console.baseUrl, "session=s1")
        goOnline(app)

        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Each started intent is built into its activity with setup(), and the loop stops when
        // waitFor gives up (returns null). For example, if the launcher screen starts the main
        // screen and the main screen starts nothing, activity ends as the main screen.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            screen = Robolectric.buildActivity(cls, intent).setup()
            activity = screen.get()
            intent = waitFor { shadowOf(app).nextStartedActivity }
        }
        // The cast throws if the chain of screens ended anywhere but the main screen.
        main = activity as YCMCMainActivity
        // Waits until the WebView has loaded something, then requires that it is the console's
        // base URL.
        waitFor { shadowOf(main.getWebView()).lastLoadedUrl }
        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
        // The test calls the same object the WebView exposes to the page under BRIDGE_NAME.
        bridge = shadowOf(main.getWebView()).getJavascriptInterface(YCMCMainActivity.BRIDGE_NAME) as WebAppBridge
        // Clears what startup reported, so each test sees only records caused by its own calls.
        AppMetricaLog.clear()
    }

    @After
    fun stop() = console.stop()

    /**
     * Makes up to 500 rounds of idling the main looper, checking the value and sleeping 10 ms,
     * about five seconds in all. It returns null on timeout instead of failing, and the caller
     * decides what that means.
     */
    private fun <T> waitFor(get: () -> T?): T? {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /** The scripts the bridge evaluated in the WebView since the last call, in order. */
    private fun scripts(): List<String> {
        val shadow = shadowOf(main.getWebView())
        val looper = shadowOf(Looper.getMainLooper())
        val seen = mutableListOf<String>()
        // The shadow keeps only the last evaluated script, so the looper runs one task at a time
        // and each script is read right after the task that produced it. The comparison is by
        // identity, so a new script with the same text as the previous one is still recorded.
        var last = shadow.lastEvaluatedJavascript
        while (!looper.isIdle) {
            looper.runOneTask()
            val js = shadow.lastEvaluatedJavascript
            if (js !== last && js != null) seen.add(js)
            last = js
        }
        return seen
    }

    /**
     * Only the first script addressed to this callback is kept; the other drained scripts, such as
     * a later delete of the entry, are discarded.
     */
    private fun answer(id: String) = scripts().first { it.startsWith("window.BRIDGE['$id'].") }

    /**
     * Looks at the application's started intents first, then at the main activity's own. Each call
     * consumes the intent it returns.
     */
    private fun started() = shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity

    @Test
    fun pinAndBiometry() {
        // With no PIN set up, the check resolves with the string 'false'.
        bridge.checkPINAuthEnabled("""{"payload":{},"callbackId":"p1"}""")
        assertEquals("window.BRIDGE['p1'].resolve('false')", answer("p1"))
        bridge.confirmOperation("""{"payload":{"customTitle":"Delete?"},"callbackId":"c1"}""")
        // A confirmation without operationId is rejected and its callback entry is deleted, and
        // the assertion requires exactly these two scripts in this order.
        assertEquals(listOf("window.BRIDGE['c1'].reject('YC_ERROR_MISSED_OPERATION_ID')", "delete window.BRIDGE['c1']"), scripts())
        bridge.confirmOperation("""{"payload":{"operationId":"op1"},"callbackId":"c2"}""")
        // With an operation id but the PIN check still off, the confirmation is rejected as
        // PIN_DISABLED.
        assertEquals("window.BRIDGE['c2'].reject('YC_ERROR_PIN_DISABLED')", answer("c2"))

        bridge.setupPINAuth("""{"payload":{},"callbackId":"s1"}""")
        assertEquals(YCMCSetPinActivity::class.java.name, started()!!.component!!.className)
        // Turns the PIN check on directly in the security preferences, as if the set-PIN screen
        // had finished.
        AppProviders.securityProvider.preferences.edit().putBoolean("YC_APP_PIN_CHECK_ENABLED", true).commit()
        bridge.confirmOperation("""{"payload":{"operationId":"op2","isBiometryAllowed":false},"callbackId":"c3"}""")
        val pin = started()!!
        assertEquals(YCMCEnterPINActivity::class.java.name, pin.component!!.className)
        // The defaults given to getBooleanExtra are the opposite of the expected values, so a
        // missing extra fails the assertion.
        assertTrue(pin.getBooleanExtra("IS_CONFIRM_OPERATION_MODE", false))
        assertFalse(pin.getBooleanExtra("IS_BIOMETRY_ALLOWED", true))
        bridge.removePINAuth("""{"payload":{},"callbackId":"r1"}""")
        // Removing the PIN also goes through the enter-PIN screen.
        assertEquals(YCMCEnterPINActivity::class.java.name, started()!!.component!!.className)

        // While the shadowed BiometricManager reports that it cannot authenticate, setting up
        // biometry resolves 'false'.
        val biometry = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        biometry.setCanAuthenticate(false)
        bridge.setupBiometryAuth("""{"payload":{},"callbackId":"b1"}""")
        assertEquals("window.BRIDGE['b1'].resolve('false')", answer("b1"))
        biometry.setCanAuthenticate(true)
        // With the fingerprint feature declared, the supported type becomes FINGERPRINT.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        bridge.getSupportedBiometryType("""{"payload":{},"callbackId":"b2"}""")
        assertEquals("window.BRIDGE['b2'].resolve('FINGERPRINT')", answer("b2"))
        // Enabling, checking, removing and checking again trace the stored biometry flag: true,
        // true, true, then false.
        bridge.setupBiometryAuth("""{"payload":{},"callbackId":"b3"}""")
        assertEquals("window.BRIDGE['b3'].resolve('true')", answer("b3"))
        bridge.checkBiometryAuthEnabled("""{"payload":{},"callbackId":"b4"}""")
        assertEquals("window.BRIDGE['b4'].resolve('true')", answer("b4"))
        bridge.removeBiometryAuth("""{"payload":{},"callbackId":"b5"}""")
        assertEquals("window.BRIDGE['b5'].resolve('true')", answer("b5"))
        bridge.checkBiometryAuthEnabled("""{"payload":{},"callbackId":"b6"}""")
        assertEquals("window.BRIDGE['b6'].resolve('false')", answer("b6"))
    }

    @Test
    fun filesAndLinks() {
        // A file URL on a host other than the console's is rejected with 'Not allowed host', and
        // an error named notAllowedHost is recorded.
        bridge.openFile("""{"payload":{"url":"https://other.example/a.pdf"},"callbackId":"f1"}""")
        assertEquals("window.BRIDGE['f1'].reject('Not allowed host')", answer("f1"))
        assertEquals("notAllowedHost", AppMetricaLog.records.first { it.kind == "error" }.name)
        // Discards the intents started so far, so the link checks below see only their own
        // intents.
        shadowOf(app).clearNextStartedActivities()

        // With external set, the link opens as a plain ACTION_VIEW intent for the URL.
        bridge.openURLInBrowser("""{"url":"https://docs.example/x","external":true}""")
        val view = started()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://docs.example/x", view.dataString)
        bridge.openURLInBrowser("""{"url":"https://docs.example/y"}""")
        // Without external, the link arrives as a Custom Tabs intent, recognized by its session
        // extra; waitFor is used because it is only started after more looper work.
        val tab = waitFor { started() }!!
        assertEquals("https://docs.example/y", tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        bridge.shareText("""{"text":"id: abc"}""")
        val share = started()!!
        // The shared text is carried as EXTRA_TEXT of the intent wrapped in the chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("id: abc", (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        // Whitespace-only text starts nothing.
        bridge.shareText("""{"text":" "}""")
        assertNull(started())
    }

    @Test
    fun pageAndUi() {
        val config = JSONObject(bridge.getPlatformConfig())
        assertEquals("android", config.getString("id"))
        // Two calls give the same uuid.
        assertEquals(config.getString("uuid"), JSONObject(bridge.getPlatformConfig()).getString("uuid"))

        // The splash screen is visible until the page asks for the web app to be shown. After the
        // looper has run, the WebView is visible and the splash screen is detached from its
        // parent.
        assertEquals(View.VISIBLE, main.splashScreen.visibility)
        bridge.makeWebAppVisible("{}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.getWebView().visibility)
        assertNull(main.splashScreen.parent)

        bridge.showToast("Copied")
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // With a cancel title, the alert has a negative button, and pressing it rejects with an
        // empty string.
        bridge.showAlert("""{"payload":{"title":"T","message":"M","cancelActionTitle":"No"},"callbackId":"a1"}""")
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("window.BRIDGE['a1'].reject('')", answer("a1"))
        // Without a cancel title, the positive button resolves with an empty string.
        bridge.showAlert("""{"payload":{"title":"T","message":"M"},"callbackId":"a2"}""")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("window.BRIDGE['a2'].resolve('')", answer("a2"))

        // The native-to-page events: a tapped notification, an opened link and a new push token reach the open console.
        screen.newIntent(Intent(app, YCMCMainActivity::class.java).putExtra("ycmc_notification_data", """{"id":"n1"}"""))
        // The notification data from the new intent becomes the detail of a notificationOpened
        // event, and it is the only script produced.
        assertEquals(listOf("""window.dispatchEvent(new CustomEvent('notificationOpened', { detail: '{"id":"n1"}' }));"""), scripts())
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://console.example/folders/f1")))
        // A VIEW intent for a console link is reported as deeplinkOpened, with the URL wrapped in
        // JSON as its detail.
        assertEquals(listOf("""window.dispatchEvent(new CustomEvent('deeplinkOpened', { detail: '{"url":"https://console.example/folders/f1"}' }));"""), scripts())
        FirebaseTokenShadow.issue("fcm-1")
        // A newly issued push token is sent as the raw detail string of onUpdateFcmToken.
        assertEquals(listOf("window.dispatchEvent(new CustomEvent('onUpdateFcmToken', { detail: 'fcm-1' }));"), scripts())

        bridge.showOpenByDefaultSettings()
        assertEquals(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, started()!!.action)
        bridge.showErrorPage()
        assertEquals(YCMCErrorActivity::class.java.name, started()!!.component!!.className)
        bridge.switchAccount()
        // Switching accounts logs out on the console and then opens the login screen; waitFor
        // covers the delay before the screen starts, and the console counts exactly one logout.
        assertEquals(YCMCLoginActivity::class.java.name, waitFor { started() }!!.component!!.className)
        assertEquals(1, console.logouts)
    }

    @Test
    fun analytics() {
        // A reported event is recorded with the message as its name and the data object as JSON
        // text for its value. A reported error is recorded with its name and the error's message.
        bridge.reportEvent("""{"message":"page_opened","data":{"page":"vm"}}""")
        bridge.reportError("""{"name":"jsError","error":{"message":"boom","stack":"at x"}}""")
        val kinds = AppMetricaLog.records.map { it.kind to it.name }
        val event = AppMetricaLog.records.first { it.kind == "event" }
        assertEquals("page_opened" to """{"page":"vm"}""", event.name to event.value)
        val error = AppMetricaLog.records.first { it.kind == "error" }
        assertEquals("jsError" to "boom", error.name to error.value)
        // Some record of a kind starting with "rtm" must also exist; the kinds list is the failure
        // message, so a failure shows what was recorded.
        assertTrue(kinds.toString(), kinds.any { it.first.startsWith("rtm") })
    }
}
