package ru.yandex.cloud

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.browser.SocialBrowserActivity
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginFragment
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.yandex.passport.R as P

/** The SDK's login screens that its own routes open on the way (suggestions, native-to-browser), from the app's login. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest : StandInLoginTest() {
    private fun click(id: Int) = flow.screen().findViewById<View>(id).performClick().also { flow.settle() }

    /** A phone registered meanwhile to bob: registering it offers bob's account; "not my account" goes on with the registration. */
    @Test
    fun phoneWithAnAccountIsSuggested() {
        flow.launch().openPassport().enter(P.id.edit_login, "+79161234567")
        passport.addAccount("bob", "secret-1", phone = "+79161234567", firstName = "Bob", lastName = "Smith")
        flow.screen().findViewById<EditText>(P.id.input_code).setText(passport.sms.last().code)
        flow.settle()
        flow.screen().findViewById<EditText>(P.id.edit_first_name).setText("Bob")
        flow.enter(P.id.edit_last_name, "Smith")
        assertEquals(AccountSuggestionsFragment::class.java, flow.fragment.javaClass)
        val row = flow.screen().findViewById<RecyclerView>(P.id.recycler).getChildAt(0)
        assertEquals("bob", row.findViewById<TextView>(P.id.text_secondary_display_name).text.toString())
        click(P.id.button_other_account_multiple_mode)
        assertEquals(ChooseLoginFragment::class.java, flow.fragment.javaClass)
    }

    /** "Log in to the browser" checked on the password screen: the browser gets the account's session, then the flow ends signed in. */
    @Test
    fun passwordLoginAlsoSignsInTheBrowser() {
        val bob = passport.addAccount("bob", "secret-1")
        flow.launch().openPassport()
        PassportDi.getPassportProcessGlobalComponent().experimentsHolder.update(mapOf("native_to_browser_exp" to "AS_CHECKBOX"))
        flow.enter(P.id.edit_login, "bob")
        flow.screen().findViewById<CheckBox>(P.id.checkbox_native_to_browser).also { assertTrue(it.isShown) }.isChecked = true
        flow.screen().findViewById<EditText>(P.id.edit_password).setText("secret-1")
        flow.screen().findViewById<View>(P.id.button_next).performClick()
        val browser = (1..300).firstNotNullOf { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); shadowOf(flow.app).nextStartedActivity }
        assertEquals(NativeToBrowserFragment::class.java, flow.fragment.javaClass)
        assertEquals(SocialBrowserActivity::class.java.name, browser.component!!.className)
        // The browser opens the page: it starts bob's session there and goes back to the app's return address.
        val page = URL(browser.data.toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(bob.uid, passport.sessions[page.getHeaderField("Set-Cookie").substringAfter("=").substringBefore(";")])
        flow.browserReturns(browser, page.getHeaderField("Location"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        flow.settle()
        assertEquals(bob.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }
}
