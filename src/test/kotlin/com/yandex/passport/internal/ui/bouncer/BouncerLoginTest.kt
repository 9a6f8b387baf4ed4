package com.yandex.passport.internal.ui.bouncer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.goOnline
import ru.yandex.cloud.mobile_core.core_app.R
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
    private val stack = mutableListOf<Pair<Activity, Intent>>()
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
        console.stop()
        passport.stop()
    }

    /** Starts activities as they are started and hands a finished one's result to the one below. */
    private fun settle() = repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        if (next != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            stack.add(Robolectric.buildActivity(cls, next).setup().get() to next)
        } else stack.lastOrNull { it.first.isFinishing }?.let { finished ->
            val i = stack.indexOf(finished)
            stack.removeAt(i)
            val done = shadowOf(finished.first)
            if (i > 0) shadowOf(stack[i - 1].first).receiveResult(finished.second, done.resultCode, done.resultIntent)
        }
        Thread.sleep(10)
    }

    /** Two accounts signed in through the SDK (stored with their tokens), then the app's login. */
    private fun storeTwoAccountsAndOpenLogin(): Pair<Uid, Uid> {
        val uids = listOf("alice", "bob").map { login ->
            passport.addAccount(login, "secret-1")
            val credentials = UserCredentials(Environment.PRODUCTION, login, "secret-1", null)
            runBlocking { MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(credentials)).getOrThrow() }
            Uid.of(Environment.PRODUCTION, passport.accounts.last().uid)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get() to launch)
        settle()
        openSdkLogin()
        return uids[0] to uids[1]
    }

    private fun openSdkLogin() {
        assertEquals(YCMCLoginActivity::class.java, stack.last().first.javaClass)
        stack.last().first.findViewById<View>(R.id.ycmc_text_cta_passport_access).performClick()
        settle()
    }

    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** The texts the bouncer on top shows. */
    private fun screen(): List<TextView> {
        val bouncer = stack.last().first as BouncerActivity
        return texts(bouncer.window.decorView).filter { it.isShown }
    }

    private fun row(text: String) = screen().first { it.text.toString() == text }

    @Test
    fun accountListSelectDeleteAdd() {
        val (alice, bob) = storeTwoAccountsAndOpenLogin()
        assertEquals(listOf("alice", "bob"), screen().map { it.text.toString() }.filter { it == "alice" || it == "bob" })

        row("bob").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("alice"), screen().map { it.text.toString() }.filter { it == "alice" || it == "bob" })
        assertNull(PassportDi.getPassportProcessGlobalComponent().accountsRetriever.getAccount().findByUid(bob))

        screen().first { it.text.toString() == app.getString(P.string.passport_account_selector_add_account) }.performClick()
        settle()
        assertEquals(DomikActivity::class.java, stack.last().first.javaClass)
        stack.last().first.finish()
        settle()

        openSdkLogin()
        row("alice").performClick()
        settle()
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        val main = stack.last().first as YCMCMainActivity
        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
        assertEquals(alice, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid)
    }

    @Test
    fun backendErrorShowsErrorScreen() {
        val (alice, _) = storeTwoAccountsAndOpenLogin()
        // The account is gone on the server side: checking it with the backend fails.
        passport.accounts.removeIf { it.uid == alice.value }
        row("alice").performClick()
        settle()
        assertEquals(BouncerActivity::class.java, stack.last().first.javaClass)
        row(app.getString(P.string.passport_am_error_try_again))
    }
}
