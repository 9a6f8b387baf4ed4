/*
 * Opens the user menu through the intent that PassportContracts' webViewContract builds, and lets
 * LoginFlow run the activities while the SDK talks to a PassportBackend server. setUp clears the
 * DI component, points the SDK at the server and makes a first SDK call. tearDown clears the
 * component and stops the server. The test finds the menu's WebView and checks the URL it loaded.
 * It then posts a finishWithItem message through the page's JS interface and checks the result the
 * first activity on the stack finishes with.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.yandex.passport.api.PassportContracts
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.impl.BaseImpl
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.UserMenuProperties
import com.yandex.passport.sloth.ui.SlothJsApi
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.yandex.cloud.LoginFlow
import standin.PassportBackend

/** The user menu, opened by the intent the UI API's contract builds: the web menu page, whose chosen item comes back. */
@RunWith(RobolectricTestRunner::class)
class UserMenuTest {
    private val flow = LoginFlow()
    private val app = flow.app
    /**
     * Started when the instance is built; JUnit builds one instance per test, so each test has its
     * own server, stopped in tearDown.
     */
    private val passport = PassportBackend().start()

    @Before
    fun setUp() {
        PassportDi.component = null
        // Must come before the first SDK call below, so the SDK addresses this server from its
        // first request.
        passport.pointSdkAt(app)
        runBlocking { AppProviders.passportProvider.getCurrentAccount() }
    }

    @After
    fun tearDown() {
        PassportDi.component = null
        passport.stop()
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, else the first WebView found
     * among a ViewGroup's children in index order, and null for any other leaf.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() }
    }

    @Test
    fun itemChosenOnThePageIsReturned() {
        val intent = PassportContracts(BaseImpl()).webViewContract()
            .createIntent(app, UserMenuProperties(PassportTheme.LIGHT, Environment.PRODUCTION, ProgressProperties()))
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        flow.settle()
        // The first activity on the flow's stack, taken before the message is sent; its finish and
        // result are what the caller of the contract gets.
        val router = flow.stack.first().first
        // The !! fails the test if the menu window holds no WebView.
        val page = (flow.top as UserMenuActivity).window.decorView.webView()!!
        assertEquals("${passport.baseUrl}/am/user-menu", shadowOf(page).lastLoadedUrl)

        // The page's item click, as its script sends it through the engine's JS interface.
        val bridge = shadowOf(page).getJavascriptInterface(SlothJsApi.NAME) as SlothJsApi.WebAmJsInterface
        // The message is a JSON string with a request id, the message name and data holding action
        // and payload. The payload is itself a JSON string, {"tab":1}, which comes back unparsed
        // as the payload extra.
        bridge.postMessage(JSONObject().put("requestId", "r1").put("message", "finishWithItem")
            .put("data", JSONObject().put("action", "settings").put("payload", "{\"tab\":1}")).toString())
        flow.settle()

        // The menu's choice reaches the router: it finishes with RESULT_OK, and the action and
        // payload go into the two extras.
        assertTrue(router.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(router).resultCode)
        assertEquals("settings", shadowOf(router).resultIntent.getStringExtra("passport-user-menu-action"))
        assertEquals("{\"tab\":1}", shadowOf(router).resultIntent.getStringExtra("passport-user-menu-payload"))
    }
}
