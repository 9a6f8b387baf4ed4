package com.yandex.passport.internal.ui.bouncer

import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.ui.domik.DomikActivity
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.yandex.passport.sloth.ui.SlothJsApi
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import prefs.PreferencesFactory
import ru.yandex.cloud.LoginFlow
import ru.yandex.cloud.goOnline
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * From the app's login with two accounts stored on the device, the SDK's login shows them in the
 * bouncer's account list: one is removed, "add" opens the native login, the other is picked and the
 * console opens with it; an account the backend no longer knows shows the error screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class BouncerLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val flow = LoginFlow()
    private lateinit var console: ConsoleServer
    private lateinit var passport: PassportBackend

    @Before
    fun start() {
        PassportDi.component = null
        console = ConsoleServer().start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        passport = PassportBackend().start().also { it.pointSdkAt(app) }
        goOnline(app)
    }

    @After
    fun stop() {
        PassportDi.component = null
        ShadowWebView.setCurrentWebViewPackage(null)
        console.stop()
        passport.stop()
    }

    /** Two accounts signed in through the SDK (stored with their tokens), then the app's login. */
    private fun storeTwoAccountsAndOpenLogin(): Pair<Uid, Uid> {
        val uids = listOf("alice", "bob").map { login ->
            passport.addAccount(login, "secret-1")
            val credentials = UserCredentials(Environment.PRODUCTION, login, "secret-1", null)
            runBlocking { MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(credentials)).getOrThrow() }
            Uid.of(Environment.PRODUCTION, passport.accounts.last().uid)
        }
        flow.launch()
        assertEquals(YCMCLoginActivity::class.java, flow.top.javaClass)
        flow.openPassport()
        return uids[0] to uids[1]
    }

    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** The texts the bouncer on top shows. */
    private fun screen(): List<TextView> {
        val bouncer = flow.top as BouncerActivity
        return texts(bouncer.window.decorView).filter { it.isShown }
    }

    private fun row(text: String) = screen().first { it.text.toString() == text }

    @Test
    fun accountListSelectDeleteAdd() {
        val (alice, bob) = storeTwoAccountsAndOpenLogin()
        assertEquals(listOf("alice", "bob"), screen().map { it.text.toString() }.filter { it == "alice" || it == "bob" })

        row("bob").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        flow.settle()
        assertEquals(listOf("alice"), screen().map { it.text.toString() }.filter { it == "alice" || it == "bob" })
        assertNull(PassportDi.getPassportProcessGlobalComponent().accountsRetriever.getAccount().findByUid(bob))

        screen().first { it.text.toString() == app.getString(P.string.passport_account_selector_add_account) }.performClick()
        flow.settle()
        assertEquals(DomikActivity::class.java, flow.top.javaClass)
        flow.top.finish()
        flow.settle()

        // Closing the login that "Add account" opened goes back to the list.
        assertEquals(BouncerActivity::class.java, flow.top.javaClass)
        row("alice").performClick()
        flow.settle()
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        flow.settle()
        val main = flow.top as YCMCMainActivity
        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
        assertEquals(alice, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid)
    }

    @Test
    fun backendErrorShowsErrorScreen() {
        val (alice, _) = storeTwoAccountsAndOpenLogin()
        // The account is gone on the server side: checking it with the backend fails.
        passport.accounts.removeIf { it.uid == alice.value }
        row("alice").performClick()
        flow.settle()
        assertEquals(BouncerActivity::class.java, flow.top.javaClass)
        row(app.getString(P.string.passport_am_error_try_again))
    }

    /** On a device with a WebView the web login is on: "add" opens its page in the bouncer; a login it can't finish is a failure. */
    @Test
    fun addOpensWebLoginWhereAWebViewIs() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        storeTwoAccountsAndOpenLogin()
        screen().first { it.text.toString() == app.getString(P.string.passport_account_selector_add_account) }.performClick()
        flow.settle()
        val bouncer = flow.top as BouncerActivity
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
        val page = bouncer.window.decorView.webView()!!
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("${passport.baseUrl}/am?mode=welcome"))

        // The page reports a login, but the backend can't be reached to trade its session: the caller gets the failure.
        passport.stop()
        (shadowOf(page).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface)
            .postMessage(JSONObject().put("message", "loginSuccess").put("data", JSONObject().put("uid", 1L)).toString())
        repeat(5) { flow.settle() }
        assertTrue(bouncer.isFinishing)
        assertEquals(13, shadowOf(bouncer).resultCode)
    }
}
