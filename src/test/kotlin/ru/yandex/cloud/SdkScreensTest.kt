package ru.yandex.cloud

import android.content.Intent
import android.widget.TextView
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.ui.domik.relogin.ReloginFragment
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import standin.PassportBackend
import com.yandex.passport.R as P

/** The SDK's screens that a login reaches only on some answers or accounts, from the app's login on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SdkScreensTest : StandInLoginTest() {
    /**
     * Signs [account] in, then the app's passport login goes on with it as its last account, on the device but no longer
     * current ([meanwhile] runs just before).
     */
    private fun reloginOf(account: PassportBackend.Account, meanwhile: () -> Unit = {}) {
        flow.launch().openPassport().enter(P.id.edit_login, account.login)
        flow.enter(P.id.edit_password, account.password!!)
        signedIn(account.uid)
        PassportDi.getPassportProcessGlobalComponent().currentAccountManager.setCurrentAccount(null)
        AppProviders.authProvider.preferences.edit().putLong(AppProviders.authProvider.uidKey, account.uid).commit()
        meanwhile()
        flow.top.startActivity(Intent(flow.app, YCMCLoginActivity::class.java).putExtra("authType", "passport"))
        flow.settle()
    }

    @Test
    fun reloginOfTheLastAccountAsksItsPassword() {
        val bob = passport.addAccount("bob", "secret-1")
        reloginOf(bob)
        assertEquals(PasswordFragment::class.java, flow.fragment.javaClass)
        flow.enter(P.id.edit_password, "secret-1")
        signedIn(bob.uid)
    }

    @Test
    fun reloginOfAnAccountTheBackendNoLongerKnowsSaysSo() {
        val bob = passport.addAccount("bob", "secret-1")
        reloginOf(bob) { passport.accounts.remove(bob) }
        assertEquals(ReloginFragment::class.java, flow.fragment.javaClass)
        val error = flow.screen().findViewById<TextView>(P.id.text_error)
        assertEquals(flow.app.getString(P.string.passport_error_account_not_found), error.text.toString())
        assertTrue(error.isShown)
    }

    /** The relogin screen recreated (the device turned) does not start the relogin again. */
    @Test
    fun recreatedReloginScreenDoesNotRepeatTheRelogin() {
        val bob = passport.addAccount("bob", "secret-1")
        reloginOf(bob) { passport.accounts.remove(bob) }
        val tracks = passport.tracks.size
        flow.top.recreate()
        flow.settle()
        assertEquals(tracks, passport.tracks.size)
    }
}
