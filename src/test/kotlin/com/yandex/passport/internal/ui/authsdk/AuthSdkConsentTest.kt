/*
 * Runs the consent flow twice against one backend. The test signs ann in through MethodRequester
 * and registers client-1's display name. ask then starts GlobalRouterActivity with a turbo-app
 * auth intent, adds it to LoginFlow's stack and settles until the consent fragment is on the top
 * activity. ask checks the title and the permission count, clicks the given button and returns the
 * router's result intent, which the test reads for a token or an error. PassportDi.component is
 * cleared around each test so the SDK is rebuilt for the backend just started.
 */
package com.yandex.passport.internal.ui.authsdk

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.yandex.cloud.LoginFlow
import standin.PassportBackend

/**
 * A client app asks the auth SDK for a token through the router's intent: the consent screen shows the
 * client and the permissions the backend names for the signed-in account; accepting returns the token
 * the backend issued, declining returns access_denied.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class AuthSdkConsentTest {
    /**
     * LoginFlow supplies the application and the activity stack that settle and top work on.
     */
    private val flow = LoginFlow()
    private val app = flow.app

    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    /** Starts the router with the client's request and returns its result once the consent screen answers [click]. */
    private fun ask(click: Int): Intent {
        val request = GlobalRouterActivity.IntentBuilder.createTurboAppAuthIntent(app,
            AuthProperties2(Environment.PRODUCTION, "client-1", "com.example.caller", listOf("login:email", "login:info"), PassportTheme.LIGHT))
        val router = Robolectric.buildActivity(GlobalRouterActivity::class.java, request).setup().get()
        // Registers the router built here with the flow, so settle and top can follow the screens
        // it opens.
        flow.stack.add(router to request)
        flow.settle()
        // The consent UI is the fragment tagged AuthSdkActivity.FRAGMENT_TAG on the top activity;
        // the !! throws if it never appeared.
        val screen = (flow.top as FragmentActivity).supportFragmentManager.findFragmentByTag(AuthSdkActivity.FRAGMENT_TAG)!!.requireView()
        // "Example Mail" is the name the test registered for client-1 in oauthClients.
        assertEquals(app.getString(R.string.passport_sdk_ask_access_text_redesign, "Example Mail"), screen.findViewById<TextView>(R.id.text_title).text.toString())
        // One row for each requested scope, login:email and login:info.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.recycler_permissions).adapter!!.itemCount)
        screen.findViewById<android.view.View>(click).performClick()
        flow.settle()
        // The answer is read from the router, which the calling app started.
        return shadowOf(router).resultIntent
    }

    @Test
    fun clientGetsTokenOrDenial() {
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val ann = backend.addAccount("ann", "secret-1")
        // Maps the client id sent in AuthProperties2 to the display name the consent title must
        // show.
        backend.oauthClients["client-1"] = "Example Mail"
        try {
            // ann is signed in on the device before the router runs, so the consent screen has an
            // account to ask about.
            runBlocking { MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(UserCredentials(Environment.PRODUCTION, "ann", "secret-1", null))).getOrThrow() }

            val granted = ask(R.id.button_accept)
            val token = granted.getStringExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN")
            // The token must be one the backend issued to ann for client-1; the first two fields
            // of its clientTokens entry hold the uid and the client id.
            assertEquals(ann.uid to "client-1", backend.clientTokens[token]!!.let { it.first to it.second })
            // A missing uid extra falls back to 0, which fails against ann's uid.
            assertEquals(ann.uid, granted.getLongExtra("passport-login-result-uid", 0))

            val denied = ask(R.id.button_decline)
            // Declining sends no token, only the single error message access_denied.
            assertArrayEquals(arrayOf("access_denied"), denied.getStringArrayExtra("com.yandex.auth.OAUTH_TOKEN_ERROR_MESSAGES"))
        } finally {
            backend.stop()
        }
    }
}
