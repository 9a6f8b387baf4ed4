package app.models

import android.webkit.CookieManager
import app.errors.UnauthorizedException
import app.passport.DeviceInfoProvider
import java.io.IOException
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ConsoleServer

/** Console networking: CSRF token, WebView cookies shared with OkHttp, whoami and logout rules. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = ConsoleServer().start()
    private lateinit var client: ApiClient

    @Before
    fun setUp() {
        server.users.add(ConsoleServer.User("u1", "alice", "fed1", "Fed One"))
        AppProviders.appSettings.baseUrl = server.baseUrl
        val app = RuntimeEnvironment.getApplication()
        client = ApiClient(DeviceInfoProvider.Factory.getInstance(app.resources, app), app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun whoamiNeedsTheSessionCookieThatTheFederationLoginLeftInTheCookieStore() {
        // Before any login there is no session cookie, so whoami throws UnauthorizedException.
        assertThrows(UnauthorizedException::class.java) { client.getUser { _, _ -> } }

        // The identity provider's redirect sets the session cookie; the interceptor keeps it for the WebView too.
        client.createHttpClient().newCall(okhttp3.Request.Builder()
            .url("${server.baseUrl}/federations/fed1?redirectUrl=${server.baseUrl}/done").build()).execute().close()
        // The redirect went through the client's own OkHttp client, and the session cookie it set
        // is now in the WebView's CookieManager for the base URL.
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl).contains("session="))

        var user: YCMCIamUser? = null
        // With that cookie the same call now returns the federation user.
        client.getUser { u, _ -> user = u }
        assertEquals("fed1", user?.federationId)
        assertEquals("u1", user?.userId)
    }

    @Test
    fun logoutMustEndOnItsRedirectUrl() {
        val redirect = "${server.baseUrl}/logout/success"
        var done = false
        // LogoutAction receives the CSRF token and runs the logout. Its callback runs, and the
        // server counts exactly one logout, when the request ends on the expected redirect URL.
        client.getCSRFToken(LogoutAction("${server.baseUrl}/auth/logout?redirectUrl=$redirect", client, redirect) { done = true })
        assertTrue(done)
        assertEquals(1, server.logouts)

        // When the logout redirects anywhere else, the call throws IOException.
        assertThrows(IOException::class.java) {
            client.getCSRFToken(LogoutAction("${server.baseUrl}/auth/logout?redirectUrl=${server.baseUrl}/elsewhere", client, redirect) {})
        }
    }
}
