package ru.yandex.cloud

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import com.yandex.passport.R
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.UserMenuResult
import com.yandex.passport.api.exception.ActivityResultException
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.properties.DeleteAccountProperties
import com.yandex.passport.internal.properties.LogoutProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.UserMenuProperties
import com.yandex.passport.internal.ui.authsdk.AuthSdkActivity
import com.yandex.passport.internal.ui.challenge.logout.bottomsheet.LogoutBottomSheetActivity
import com.yandex.passport.sloth.ui.SlothJsApi
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SDK's UI API contracts as a caller registers them: each opens its screen through the router and
 * hands back that screen's answer, read by the contract (a deletion, the logout sheet, the user menu, the
 * auth SDK's consent for a turbo app).
 */
@RunWith(RobolectricTestRunner::class)
class ContractsTest : StandInSdkTest() {
    /** A caller's activity launches [contract] with [input]; [act] works the screen shown; returns what the contract read. */
    private fun <I, O> launch(contract: ActivityResultContract<I, O>, input: I, act: () -> Unit = {}): O? {
        val caller = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var result: O? = null
        flow.stack.add(caller to Intent())
        caller.activityResultRegistry.register("contract", contract) { result = it }.launch(input)
        flow.settle()
        act()
        flow.settle()
        flow.stack.clear()
        return result
    }

    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() }
    }

    @Test
    fun screensAnswerTheirCallers() {
        val phonish = stored(passport.addAccount("phne-1", null, "+79990001122", aliasType = 10))
        val ann = passport.addAccount("ann", "secret-1")
        val uid = stored(ann)
        runBlocking { AppProviders.passportProvider.setCurrentAccount(uid) }

        // The deletion of an account returns its success.
        val deleted = launch(contracts.callbackContract(), DeleteAccountProperties(phonish, ProgressProperties(), PassportTheme.LIGHT))
        assertEquals(phonish.value, (deleted as LoginResult.Success).uid.value)

        // The consent screen shows the turbo app's client and returns the token the backend issued for it.
        passport.oauthClients["client-1"] = "Example Mail"
        val consent = AuthProperties2(Environment.PRODUCTION, "client-1", "com.example.caller", listOf("login:email"), PassportTheme.LIGHT)
        val consentScreen = { (flow.top as FragmentActivity).supportFragmentManager.findFragmentByTag(AuthSdkActivity.FRAGMENT_TAG)!!.requireView() }
        val token = launch(contracts.scopedResultContract(), consent) {
            assertEquals(app.getString(R.string.passport_sdk_ask_access_text_redesign, "Example Mail"), consentScreen().findViewById<TextView>(R.id.text_title).text.toString())
            consentScreen().findViewById<View>(R.id.button_accept).performClick()
        }!!.getOrThrow()
        assertEquals(ann.uid to "client-1", passport.clientTokens[token.value]!!.let { it.first to it.second })
        // A decline fails with the screen's error.
        val declined = launch(contracts.scopedResultContract(), consent) { consentScreen().findViewById<View>(R.id.button_decline).performClick() }!!
        assertEquals(listOf("access_denied"), (declined.exceptionOrNull() as ActivityResultException).errors)

        // The user menu returns the item the page chose, with its payload.
        val item = launch(contracts.webViewContract(), UserMenuProperties(PassportTheme.LIGHT, Environment.PRODUCTION, ProgressProperties())) {
            val page = flow.top.window.decorView.webView()!!
            (shadowOf(page).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface).postMessage(JSONObject()
                .put("requestId", "r1").put("message", "finishWithItem")
                .put("data", JSONObject().put("action", "settings").put("payload", "{\"tab\":1}")).toString())
        } as UserMenuResult.ItemSelected
        assertEquals("settings" to "{\"tab\":1}", item.action to item.payload)

        // The logout sheet returns the logout chosen (its first button: log out of this app).
        val logout = launch(contracts.unlinkContract(), LogoutProperties(uid, PassportTheme.LIGHT, null, false, false, ProgressProperties())) {
            val sheet = flow.top as LogoutBottomSheetActivity
            (sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        }
        assertEquals("DROP_CLIENT_TOKEN", (logout as LoginResult.Success).additionalAction)
    }
}
