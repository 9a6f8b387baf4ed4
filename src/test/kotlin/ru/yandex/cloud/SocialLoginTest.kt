package ru.yandex.cloud

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.internal.ui.browser.SocialBrowserActivity
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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

/**
 * A VK button on the SDK's login screen opens the provider's page in the browser: a cancelled browser step leaves the
 * login screen; the task its redirect brings back (through the app's redirect handler) signs the provider's user in, stored and current in the app.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest : StandInLoginTest() {
    /** Presses the VK button; the browser step's intent (the provider's page), not run here. */
    private fun pressVk(): Intent {
        flow.screen().findViewById<View>(P.id.button_social_auth_vk).also { assertTrue(it.isShown) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(flow.app).nextStartedActivity.also { assertEquals(SocialBrowserActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun socialLoginByBrowserCode() {
        val vkUser = passport.addAccount("uid-vk1", null, firstName = "Vera", aliasType = 6)
        passport.socialAccounts["vk"] = vkUser
        flow.launch().openPassport()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the login form shows after the credential manager's wait

        shadowOf(flow.top).receiveResult(pressVk(), Activity.RESULT_CANCELED, null)
        flow.settle()
        assertEquals(IdentifierFragment::class.java, flow.fragment.javaClass)

        val browser = pressVk()
        val page = URL(browser.data.toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        flow.browserReturns(browser, page.getHeaderField("Location"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        flow.settle()
        assertEquals(vkUser.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)
    }
}
