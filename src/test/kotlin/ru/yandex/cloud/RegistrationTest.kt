package ru.yandex.cloud

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginFragment
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment
import com.yandex.passport.internal.ui.domik.username.UsernameFragment
import java.time.Duration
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
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A new phone number typed on the SDK's login screen registers (SMS code, names, login, password) and lands on the
 * console as the new account; a wrong SMS code and a taken login are refused on their screens.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Pair<Activity, Intent>>()
    private val console = ConsoleServer().start()
    private val passport = PassportBackend().start()

    @Before
    fun start() {
        PassportDi.component = null
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        passport.pointSdkAt(app)
        goOnline(app)
    }

    @After
    fun stop() {
        PassportDi.component = null
        console.stop()
        passport.stop()
    }

    /** Runs the main looper (also [ms] of its clock), starting the activities asked for and passing results down. */
    private fun settle(ms: Long = 0) = repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (it == 0) ms else 0))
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

    private fun fragment() = (stack.last().first as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)!!
    private fun type(id: Int, text: String) = fragment().requireView().findViewById<EditText>(id).setText(text)
    private fun next() = fragment().requireView().findViewById<View>(P.id.button_next).performClick().also { settle() }
    private fun error() = fragment().requireView().findViewById<TextView>(P.id.text_error)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** From the launcher to the SDK's login, where an unknown phone number starts a registration: the SMS screen. */
    private fun registerPhone(phone: String) {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get() to launch)
        settle()
        stack.last().first.findViewById<View>(R.id.ycmc_text_cta_passport_access).performClick()
        settle()
        type(P.id.edit_login, phone)
        next()
        assertEquals(SmsConfirmationFragment::class.java, fragment().javaClass)
    }

    /** The code of the SMS the backend sent to [phone] (a full code submits itself), then the names. */
    private fun confirmAndName(phone: String) {
        type(P.id.input_code, passport.sms.last { it.phone == phone }.code)
        settle()
        assertEquals(UsernameFragment::class.java, fragment().javaClass)
        type(P.id.edit_first_name, "Bob")
        type(P.id.edit_last_name, "Smith")
        next()
        assertEquals(ChooseLoginFragment::class.java, fragment().javaClass)
    }

    @Test
    fun newPhoneRegistersAndOpensConsole() {
        registerPhone("+79161234567")
        confirmAndName("+79161234567")
        type(P.id.edit_login, "bobsmith")
        settle(600)
        next()
        assertEquals(ChoosePasswordFragment::class.java, fragment().javaClass)
        type(P.id.edit_password, "new-secret")
        next()
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()

        val bob = passport.accounts.single()
        assertEquals(listOf("bobsmith", "new-secret", "+79161234567", "Bob"), listOf(bob.login, bob.password, bob.phone, bob.firstName))
        assertEquals(console.baseUrl, shadowOf((stack.last().first as YCMCMainActivity).getWebView()).lastLoadedUrl)
        assertEquals(bob.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }

    @Test
    fun wrongCodeAndTakenLoginAreRefused() {
        passport.addAccount("bob.smith", "secret-1")
        registerPhone("+79161234567")
        type(P.id.input_code, "000000")
        settle()
        assertEquals(SmsConfirmationFragment::class.java, fragment().javaClass)
        assertEquals(app.getString(P.string.passport_error_code_invalid), error())

        confirmAndName("+79161234567")
        type(P.id.edit_login, "bob.smith")
        settle(600)
        assertEquals(app.getString(P.string.passport_error_login_not_available), error())
        type(P.id.edit_login, "bobsmith")
        settle(600)
        assertEquals(null, error())
    }
}
