package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A new user signs in from the login screen through the SDK's own screens (identifier, then password;
 * a wrong password first) and lands on the console with the account current in the SDK and the app.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    /** Started activities with the intents that started them; a finished one's result goes to the one below. */
    private val stack = mutableListOf<Pair<Activity, Intent>>()

    /** The SDK's component is process-wide; this test's application builds its own (with this backend). */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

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

    @Test
    fun newUserSignsInWithPassword() {
        val console = ConsoleServer().start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        val passport = PassportBackend().start().also { it.pointSdkAt(app) }
        val alice = passport.addAccount("alice", "secret-1")
        goOnline(app)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get() to launch)
        settle()
        assertEquals(YCMCLoginActivity::class.java, stack.last().first.javaClass)
        stack.last().first.findViewById<View>(R.id.ycmc_text_cta_passport_access).performClick()
        settle()

        fun screen() = (stack.last().first as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)!!.requireView()
        screen().findViewById<EditText>(P.id.edit_login).setText("alice")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        screen().findViewById<EditText>(P.id.edit_password).setText("wrong")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        val passwordScreen = (stack.last().first as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)
        assertEquals(PasswordFragment::class.java, passwordScreen!!.javaClass)
        assertEquals(app.getString(P.string.passport_error_password_not_matched), screen().findViewById<TextView>(P.id.text_error).text.toString())

        screen().findViewById<EditText>(P.id.edit_password).setText("secret-1")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()

        val main = stack.last().first as YCMCMainActivity
        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
        assertEquals(1, AppProviders.authProvider.getAuthType())
        assertEquals(alice.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
        console.stop()
        passport.stop()
    }
}
