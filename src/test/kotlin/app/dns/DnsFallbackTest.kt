/*
 * Checks that, once the console's feature config turns the DNS fallback on, a host that only the
 * local DnsServer knows becomes reachable, while a host outside the whitelist still fails to
 * resolve. Each test instance starts its own ConsoleServer and DnsServer, and tearDown stops both.
 * The test points the fallback resolver list at the local DnsServer. It then builds each ApiClient
 * for a different host on the console's port. A counting NetworkFallbackListener shows how many
 * times the fallback switched.
 */
package app.dns

import android.content.ContextWrapper
import app.http.NetworkFallbackListener
import app.models.ApiClient
import app.models.FeatureManager
import app.passport.DeviceInfoProvider
import java.net.InetAddress
import java.net.UnknownHostException
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ConsoleServer
import standin.DnsServer

/** DNS fallback: whitelisted console hosts the system can't resolve go through the fallback resolvers. */
@RunWith(RobolectricTestRunner::class)
class DnsFallbackTest {
    /**
     * The flag is set in apply, before start(), so it is already in place for the first request
     * the console serves.
     */
    private val console = ConsoleServer().apply { dnsFallbackEnabled = true }.start()
    private val dns = DnsServer().start()

    @After
    fun tearDown() {
        console.stop()
        dns.stop()
    }

    @Test
    fun whitelistedHostResolvesThroughTheFallbackOthersFailAsBefore() {
        val app = RuntimeEnvironment.getApplication()
        // Both hosts get a loopback record in the local DNS server, so a failure for other.example
        // comes from the whitelist and not from a missing record.
        dns.hosts["portal.example"] = listOf(InetAddress.getLoopbackAddress())
        dns.hosts["other.example"] = listOf(InetAddress.getLoopbackAddress())
        // The fallback resolvers now query only the local DnsServer.
        YandexDns.resolverAddresses = listOf(dns.address)
        val port = console.baseUrl.substringAfterLast(':')
        var fallbacks = 0
        // The same object serves as the client's Context and as its fallback listener, and counts
        // each onFallbackChanged call.
        val screen = object : ContextWrapper(app), NetworkFallbackListener {
            override fun onFallbackChanged(enabled: Boolean) { fallbacks++ }
        }
        fun client(host: String): ApiClient {
            // Switches baseUrl to the given host on the console's port before the client is built.
            AppProviders.appSettings.baseUrl = "http://$host:$port"
            return ApiClient(DeviceInfoProvider.Factory.getInstance(app.resources, app), screen)
        }

        // As the main screen does: the console's feature config switches the DNS fallback on.
        client("127.0.0.1").getNetworkFallbackConfig { FeatureManager.instance = it }

        var token: String? = null
        // A non-empty CSRF token shows that portal.example was resolved and reached; the counter
        // shows the fallback switched exactly once.
        client("portal.example").getCSRFToken { token = it }
        assertEquals(true, token?.isNotEmpty())
        assertEquals(1, fallbacks)

        // The lookup for a host outside the whitelist throws UnknownHostException, and the counter
        // stays at 1.
        assertThrows(UnknownHostException::class.java) { client("other.example").getCSRFToken {} }
        assertEquals(1, fallbacks)
    }
}
