package ru.yandex.cloud

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginFragment
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A new phone number typed on the SDK's login screen registers (SMS code, names, login, password) and lands on the
 * console as the new account (its "register" button asks for the number first); an unknown e-mail registers a lite account; a wrong SMS code and a taken login are refused
 * on their screens.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val flow = LoginFlow()
    private val app = flow.app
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

    /** Runs the main looper (first [ms] of its clock: the login field is checked once typing pauses) and the flow. */
    private fun settle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)).also { flow.settle() }
    private fun fragment() = flow.fragment
    private fun type(id: Int, text: String) = flow.screen().findViewById<EditText>(id).setText(text)
    private fun next() = flow.screen().findViewById<View>(P.id.button_next).performClick().also { settle() }
    private fun error() = flow.screen().findViewById<TextView>(P.id.text_error)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** From the launcher to the SDK's login, where an unknown [login] starts a registration on [screen]. */
    private fun enterLogin(login: String, screen: Class<*> = SmsConfirmationFragment::class.java) {
        flow.launch().openPassport().enter(P.id.edit_login, login)
        assertEquals(screen, fragment().javaClass)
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
        enterLogin("+79161234567")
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
        assertEquals(console.baseUrl, shadowOf((flow.top as YCMCMainActivity).getWebView()).lastLoadedUrl)
        assertEquals(bob.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }

    /** The identifier screen's "register" button asks for the phone number, then goes on as for a typed new number. */
    @Test
    fun registerButtonRegistersByPhone() {
        flow.launch().openPassport()
        flow.screen().findViewById<View>(P.id.action_registration).performClick()
        settle()
        flow.enter(P.id.edit_phone_number, "+79161234567")
        assertEquals(SmsConfirmationFragment::class.java, fragment().javaClass)
        confirmAndName("+79161234567")
    }

    /** An unknown e-mail gets a sign-in link; opening it goes on to names and password: a lite account, current in the app. */
    @Test
    fun newEmailRegistersLiteAccount() {
        enterLogin("bob@mail.example", LiteRegistrationFragment::class.java)
        type(P.id.edit_login, "bob@mail.example")
        next()
        assertEquals(LiteMessageSentFragment::class.java, fragment().javaClass)
        java.net.URL(passport.magicLinks.keys.single()).readText()
        settle(1500)
        type(P.id.edit_first_name, "Bob")
        type(P.id.edit_last_name, "Smith")
        next()
        type(P.id.edit_password, "new-secret")
        next()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()

        val bob = passport.accounts.single()
        assertEquals(listOf("bob@mail.example", "new-secret", 5), listOf(bob.login, bob.password, bob.aliasType))
        assertEquals(bob.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }

    @Test
    fun wrongCodeAndTakenLoginAreRefused() {
        passport.addAccount("bob.smith", "secret-1")
        enterLogin("+79161234567")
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
