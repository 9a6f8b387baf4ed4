/*
 * Each test stores accounts with stored from StandInSdkTest and builds an intent, either from
 * contracts or by hand. open starts it as a new task and settles the flow. The assertions then
 * read the backend's accounts, Android's AccountManager or the top activity's result. The web-page
 * tests never run the page inside the WebView. They replay its requests with HttpURLConnection,
 * follow redirects by hand and carry the session cookie, then pass the final Location to the web
 * view client's onPageStarted as if the page had navigated there.
 */
package com.yandex.passport.internal.ui.challenge

import android.accounts.AccountManager
import android.content.Intent
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.DeleteAccountProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.LogoutProperties
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import com.yandex.passport.internal.ui.challenge.logout.bottomsheet.LogoutBottomSheetActivity
import com.yandex.passport.internal.properties.ProgressProperties
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import android.view.ViewGroup
import android.webkit.WebView
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverActivity
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.yandex.cloud.StandInSdkTest

/**
 * The SDK's challenged account screens, each opened by the intent its UI API contract builds
 * (through GlobalRouterActivity's road signs), against the account backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeTest : StandInSdkTest() {
    /**
     * FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
     * context rather than an activity; settle then lets the started screens run before the
     * assertions.
     */
    private fun open(intent: Intent) {
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        flow.settle()
    }

    @Test
    fun phonishAccountDeletedForever() {
        // With aliasType 10 the deletion goes through on the backend; the next test changes the
        // value after storing to get a refusal.
        val phonish = passport.addAccount("phne-1", null, "+79990001122", aliasType = 10)
        // stored puts the account on the device and returns the Uid that the delete properties
        // need.
        val uid = stored(phonish)

        open(contracts.callbackContract().createIntent(app, DeleteAccountProperties(uid, ProgressProperties(), PassportTheme.LIGHT)))

        // Both sides must agree: the account is gone from the backend, and no account of the SDK's
        // type is left in AccountManager.
        assertTrue(passport.accounts.none { it.uid == phonish.uid })
        assertEquals(0, AccountManager.get(app).getAccountsByType(AccountConstants.ACCOUNT_TYPE).size)
    }

    @Test
    fun phonishAccountKeptWhenTheBackendRefuses() {
        val phonish = passport.addAccount("phne-1", null, "+79990001122", aliasType = 10)
        val uid = stored(phonish)
        // Changed after storing, so the device already holds the account when the backend refuses.
        phonish.aliasType = 1 // the backend refuses to disable it

        open(contracts.callbackContract().createIntent(app, DeleteAccountProperties(uid, ProgressProperties(), PassportTheme.LIGHT)))

        // A refused deletion leaves the single stored account on the device.
        assertEquals(1, AccountManager.get(app).getAccountsByType(AccountConstants.ACCOUNT_TYPE).size)
    }

    @Test
    fun accountDeletedThroughTheWebPage() {
        val ann = passport.addAccount("ann", "secret-1")
        val uid = stored(ann)

        open(contracts.callbackContract().createIntent(app, DeleteAccountProperties(uid, ProgressProperties(), PassportTheme.LIGHT)))
        // ann has a password and the default alias type, and her deletion runs through the page
        // held by DeleteForeverActivity under the SDK's webview id.
        val page = (flow.top as DeleteForeverActivity).findViewById<WebView>(com.yandex.passport.R.id.webview)
        // The page as the web view goes through it: the signed-in URL starts a session and opens the
        // deletion page, whose confirmation goes back to the app's finish URL.
        val signIn = URL(shadowOf(page).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are followed by hand so that the sign-in response's Location and Set-Cookie
        // can be read.
        signIn.instanceFollowRedirects = false
        val confirm = URL(signIn.getHeaderField("Location")).openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        confirm.requestMethod = "POST"
        // Only the name=value part of the cookie is sent back, which is all a Cookie header
        // carries.
        confirm.setRequestProperty("Cookie", signIn.getHeaderField("Set-Cookie").substringBefore(";"))
        // The 302 is the confirmation redirecting to the finish URL, whose Location is handed to
        // the web view next.
        assertEquals(302, confirm.responseCode)
        // Reporting the finish URL through onPageStarted is what tells the screen the page is
        // done; nothing is actually loaded.
        shadowOf(page).webViewClient.onPageStarted(page, confirm.getHeaderField("Location"), null)
        flow.settle()

        assertTrue(passport.accounts.none { it.uid == ann.uid })
        assertEquals(0, AccountManager.get(app).getAccountsByType(AccountConstants.ACCOUNT_TYPE).size)
    }

    @Test
    fun otherAccountCheckedOnItsPage() {
        // ann becomes current below, which makes bob the other account the bouncer has to check.
        val ann = stored(passport.addAccount("ann", "secret-1"))
        val bob = stored(passport.addAccount("bob", "secret-2"))
        runBlocking { AppProviders.passportProvider.setCurrentAccount(ann) }

        // A login for an account other than the current one: the bouncer checks it on its page.
        open(Intent(app, BouncerActivity::class.java).putExtras(LoginProperties.Builder().apply { forcedUid = bob }.build().toBundle()))
        val bouncer = flow.top as BouncerActivity
        val page = bouncer.findViewById<WebView>(com.yandex.passport.R.id.webview)
        val signIn = URL(shadowOf(page).lastLoadedUrl).openConnection() as HttpURLConnection
        signIn.instanceFollowRedirects = false
        val check = URL(signIn.getHeaderField("Location")).openConnection() as HttpURLConnection
        check.instanceFollowRedirects = false
        check.requestMethod = "POST"
        // doOutput lets the request carry a form body; without it, outputStream throws.
        check.doOutput = true
        check.setRequestProperty("Cookie", signIn.getHeaderField("Set-Cookie").substringBefore(";"))
        // bob's password, secret-2, answers the check, and the 302 asserted next is its pass.
        check.outputStream.use { it.write("passwd=secret-2".toByteArray()) }
        assertEquals(302, check.responseCode)
        // The page's answer (passed) reaches the web view at the finish URL and ends the bouncer with the checked account.
        shadowOf(page).webViewClient.onPageStarted(page, check.getHeaderField("Location"), null)
        flow.settle()

        assertTrue(bouncer.isFinishing)
        // The result is parsed from the bouncer itself, since the test opened it directly.
        val result = shadowOf(bouncer).let { LoginResult.parseResult(it.resultCode, it.resultIntent) } as LoginResult.Success
        assertEquals(bob.value, result.uid.value)
    }

    @Test
    fun logoutChosenInTheSheet() {
        val ann = passport.addAccount("ann", "secret-1")
        val uid = stored(ann)
        runBlocking { AppProviders.passportProvider.setCurrentAccount(uid) }
        // A push token registered for ann lets the test see that logging out also clears it on the
        // backend.
        passport.pushTokens[ann.uid] = "push-1"

        open(contracts.unlinkContract().createIntent(app, LogoutProperties(uid, PassportTheme.LIGHT, null, false, false, ProgressProperties())))
        val sheet = flow.top as LogoutBottomSheetActivity
        // The first button: log out of this app (drop its client token).
        (sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        flow.settle()

        assertNull(runBlocking { AppProviders.passportProvider.getCurrentAccount() })
        assertNull(passport.pushTokens[ann.uid])
    }

    @Test
    fun logoutSheetOfAnAccountNotOnTheDevice() {
        stored(passport.addAccount("ann", "secret-1"))
        // A crash that would end the app on a device is only printed here, so the test collects it.
        val main = Thread.currentThread()
        // The previous handler is kept so that finally can restore it for later tests.
        val before = main.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Uid 404 in production belongs to no stored account.
            open(contracts.unlinkContract().createIntent(app, LogoutProperties(Uid.of(Environment.PRODUCTION, 404), PassportTheme.LIGHT, null, false, false, ProgressProperties())))
        } finally {
            main.uncaughtExceptionHandler = before
        }

        // No crash reached the handler while opening the sheet, and the sheet is still on top.
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(flow.top is LogoutBottomSheetActivity)
    }
}
