package com.yandex.passport.internal.sloth

import android.accounts.Account
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.WebAmProperties
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.sloth.StandaloneSlothActivity
import com.yandex.passport.sloth.ui.SlothJsApi
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.LoginFlow
import ru.yandex.cloud.goOnline
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCLoginFragment
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend

/**
 * The web login ("sloth"), chosen by the app's login with WebAmProperties.forceWebAm: its page comes
 * from the account backend stand-in; the run plays the page, sending its commands through the
 * engine's JS interface and reading the answers the engine evaluates back into the page.
 */
@RunWith(RobolectricTestRunner::class)
class WebLoginTest {
    private val flow = LoginFlow()
    private val app = flow.app
    /**
     * Both servers start when the field is built, and JUnit builds a new instance for each test,
     * so no test sees another's server state.
     */
    private val console = ConsoleServer().start()
    private val passport = PassportBackend().start()
    private val alice = passport.addAccount("alice", "secret-1")
    /**
     * Only command uses this counter; the first id it issues is "r1".
     */
    private var requests = 0

    @Before
    fun setUp() {
        // The SDK component lives for the whole process, so clearing it here keeps a component
        // left by an earlier test from being reused.
        PassportDi.component = null
        // commit writes synchronously, so the stored base URL is in place before flow.launch reads
        // any preferences.
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        passport.pointSdkAt(app)
        goOnline(app)
    }

    @After
    fun tearDown() {
        PassportDi.component = null
        console.stop()
        passport.stop()
    }

    /**
     * Walks the fragment tree depth first, the fragment itself before its children, so fragments
     * nested in child managers are searched too.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /**
     * Depth-first search for the first WebView in the view tree; returns null when there is none.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() }
    }

    /** From the launcher to the app's login screen ([atLogin]), then the login with the web login forced: the page. */
    private fun openWebLogin(atLogin: () -> Unit = {}): WebView {
        flow.launch()
        // single fails the test when the login fragment is missing or appears more than once.
        val login = (flow.top as FragmentActivity).supportFragmentManager.fragments.flatMap { it.all() }
            .filterIsInstance<YCMCLoginFragment>().single()
        // atLogin runs after the login screen is shown but before launchLogin, so state it changes
        // is in place when the login starts.
        atLogin()
        login.passportUiApi!!.launchLogin { webAmProperties = WebAmProperties(forceWebAm = true, ignoreExperiments = false) }
        flow.settle()
        val host = flow.top as StandaloneSlothActivity
        // The !! fails the test when the sloth activity has no web view.
        return host.window.decorView.webView()!!
    }

    /** Sends [name] with [data] as the page does; the answer the engine evaluates back into the page. */
    private fun WebView.command(name: String, data: JSONObject = JSONObject(), whileWaiting: () -> Unit = {}): JSONObject {
        val id = "r${++requests}"
        val bridge = shadowOf(this).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface
        bridge.postMessage(JSONObject().put("requestId", id).put("message", name).put("data", data).toString())
        // Polls up to 500 rounds: idle the main looper, run whileWaiting, check the last evaluated
        // script, then sleep 10 ms.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            whileWaiting()
            // Only the latest evaluation is inspected, so an answer counts only if no later script
            // replaced it before this round.
            val js = shadowOf(this).lastEvaluatedJavascript.orEmpty()
            // The answer is the JSON after the id. For example, f("r2", {"smsCode":"1"}) with id
            // r2 yields {"smsCode":"1"} once the closing parenthesis is removed.
            if (js.contains("(\"$id\", ")) return JSONObject(js.substringAfter("(\"$id\", ").removeSuffix(")"))
            Thread.sleep(10)
        }
        throw AssertionError("no answer to $name")
    }

    @Test
    fun pageLoginStoresTheAccountAndOpensTheConsole() {
        val page = openWebLogin()
        // The loaded URL is also the assertion message, so a failure shows where the page pointed.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("${passport.baseUrl}/am?mode=welcome"))
        // An unknown command gets an error answer instead of no answer.
        assertEquals("unsupported_method", page.command("noSuchCommand").getString("error"))

        // The page's login form starts a web session; the web view keeps its cookie.
        val form = URL("${passport.baseUrl}/auth").openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("login=alice&passwd=secret-1".toByteArray()) }
        assertEquals(200, form.responseCode)
        // The backend's Set-Cookie header goes into the shared CookieManager for the backend URL,
        // as a real form post in the page would leave it.
        CookieManager.getInstance().setCookie(passport.baseUrl, form.getHeaderField("Set-Cookie"))
        val bridge = shadowOf(page).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface
        // loginSuccess carries no requestId, so its outcome is checked through the activities
        // rather than through command.
        bridge.postMessage(JSONObject().put("message", "loginSuccess").put("data", JSONObject().put("uid", alice.uid)).toString())
        // Several settle rounds let the session exchange and the following screens run before the
        // PIN dialog is looked up.
        repeat(5) { flow.settle() }
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        flow.settle()

        assertEquals(console.baseUrl, shadowOf((flow.top as YCMCMainActivity).getWebView()).lastLoadedUrl)
        assertEquals(alice.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }

    /** The page reports a login, but the backend can't be reached to trade its session: the caller gets the failure, not a cancel. */
    @Test
    fun unreachableBackendAfterPageLoginReachesTheCaller() {
        val page = openWebLogin()
        val host = flow.top as StandaloneSlothActivity
        // The backend stops only after the page has loaded, so only the session trade that follows
        // loginSuccess fails.
        passport.stop()
        val bridge = shadowOf(page).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface
        bridge.postMessage(JSONObject().put("message", "loginSuccess").put("data", JSONObject().put("uid", alice.uid)).toString())
        repeat(5) { flow.settle() }
        // The host must be finishing with a result, which shows the failure reached the caller
        // instead of a cancel.
        assertTrue(host.isFinishing)
        assertEquals(13, shadowOf(host).resultCode)
    }

    @Test
    fun smsCodeComesToThePage() {
        val page = openWebLogin()
        // The flag makes the broadcast go out once, on the first polling round after getSms is
        // posted.
        var sent = false
        val sms = page.command("getSms") {
            if (!sent) {
                sent = true
                // Play services delivers the SMS with its permission.
                app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(bundleOf(
                    SmsRetriever.EXTRA_STATUS to Status(CommonStatusCodes.SUCCESS),
                    SmsRetriever.EXTRA_SMS_MESSAGE to "Your login code: 482913",
                )), SmsRetriever.SEND_PERMISSION)
            }
        }
        assertEquals("482913", sms.getString("smsCode"))
        // A later getSmsDebug returns the same code as the one delivered to getSms.
        assertEquals("482913", page.command("getSmsDebug").getString("smsCode"))
    }

    @Test
    fun credentialsAndMagicLinkParams() {
        val page = openWebLogin()
        // The !! fails the test when no production client credentials are configured.
        val credentials = PassportDi.getPassportProcessGlobalComponent().properties.getClientCredentials(Environment.PRODUCTION)!!
        val magic = page.command("requestMagicLinkParams")
        assertEquals(credentials.clientId, magic.getString("clientId"))
        assertEquals(credentials.clientSecret, magic.getString("clientSecret"))
        // A password of only a space is answered as empty credentials.
        val empty = page.command("saveLoginCredentials", JSONObject().put("login", "alice").put("password", " "))
        assertEquals("empty_credentials", empty.getString("error"))
    }

    @Test
    fun experimentsEulaClientIdAndOtp() {
        // alice is signed in on this device already, with 2FA; the page signs her in again on a track.
        val masterToken = "mt-alice"
        // The backend now knows the master token stored below, the account's OTP and a track for
        // it.
        passport.masterTokens[masterToken] = alice.uid
        alice.otp = "246810"
        passport.tracks["t-1"] = PassportBackend.Track("t-1", alice.uid)
        val page = openWebLogin {
            // Experiments are set inside atLogin, so they are in place before launchLogin.
            PassportDi.getPassportProcessGlobalComponent().experimentsHolder.update(mapOf("web_am_on" to "true"))
        }
        // The account is stored only after the page is open; the commands below still find it.
        AndroidAccountManagerHelper(app).addAccount(
            Account("alice", AccountConstants.ACCOUNT_TYPE), masterToken,
            bundleOf(
                AccountUserData.UID to Uid.of(Environment.PRODUCTION, alice.uid).toSerializedString(),
                AccountUserData.USER_INFO_BODY to """{"uid":${alice.uid},"display_name":"Alice","display_login":"alice"}""",
            ),
        )

        assertEquals("true", page.command("requestSavedExperiments").getString("web_am_on"))
        // The answer's only key is status.
        assertEquals(setOf("status"), page.command("getCustomEulaStrings").keys().asSequence().toSet())
        val clientId = PassportDi.getPassportProcessGlobalComponent().properties.getClientCredentials(Environment.PRODUCTION)!!.clientId
        assertEquals(clientId, page.command("getXTokenClientId", JSONObject().put("login", "alice")).getString("x_token_client_id"))
        assertEquals("no_client_credentials", page.command("getXTokenClientId", JSONObject().put("login", "bob@staff.example")).getString("error"))
        assertEquals("246810", page.command("getOtp", JSONObject().put("uid", alice.uid).put("trackId", "t-1")).getString("otp"))
        // A uid other than the account with the OTP gets no_otp on the same track.
        assertEquals("no_otp", page.command("getOtp", JSONObject().put("uid", 1L).put("trackId", "t-1")).getString("error"))
    }

    @Test
    fun webAuthNWithoutPlatformAuthenticator() {
        val page = openWebLogin()
        // With no platform authenticator, availability is false and an auth attempt is answered
        // with webauthn_failed rather than left unanswered.
        assertEquals(false, page.command("webAuthNAvailability").getBoolean("isAvailable"))
        val auth = page.command("webAuthNAuth", JSONObject().put("challenge", "Y2hhbGxlbmdl").put("rpId", "127.0.0.1"))
        assertEquals("webauthn_failed", auth.getString("error"))
    }
}
