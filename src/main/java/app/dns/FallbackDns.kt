package app.dns

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Collections
import okhttp3.Dns

/**
 * A DNS provider that wraps a [Dns] and uses [YandexDns]
 * for fallback in case of the primary DNS failure.
 *
 * Once the fallback takes place, this provider uses only the fallback [Dns].
 */
class FallbackDns
    /**
     * Creates a new [FallbackDns] provider.
     *
     * @param whitelistHostnamesForFallback hostnames, for which we will try using fallback if primary fails
     */
    (
    whitelistHostnamesForFallback: Array<String>,
) : Dns {
    val fallback: Dns = YandexDns()
    val primary: Dns = Dns.SYSTEM
    val whitelistHostnames: Array<String> = whitelistHostnamesForFallback
    val fallbackListeners: MutableList<FallbackListener> = Collections.synchronizedList(ArrayList())
    var usingFallback: Boolean

    init {
        usingFallback = false
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // Once set, usingFallback stays true, so the primary is never asked again.
        if (usingFallback) {
            try {
                return fallback.lookup(hostname)
            } catch (e: UnknownHostException) {
                throw e
            } catch (e: Exception) {
                // Non-UnknownHostException failures are converted, so callers handle a single
                // exception type.
                throw UnknownHostException(e.message)
            }
        }
        try {
            return primary.lookup(hostname)
        } catch (e: UnknownHostException) {
            // Hostnames failing the whitelistHostnames check get the primary's exception
            // unchanged.
            if (!whitelistHostnames.contains(hostname)) {
                throw e
            }
            val addr = fallback.lookup(hostname)
            // An empty fallback answer is returned without switching to the fallback.
            if (addr.isNotEmpty()) {
                usingFallback = true
                synchronized(fallbackListeners) {
                    val iterator = fallbackListeners.iterator()
                    while (true) if (!iterator.hasNext()) {
                        // Listeners are cleared after one notification, so each fires at most once.
                        fallbackListeners.clear()
                        break
                    } else {
                        iterator.next().onFallback()
                    }
                }
            }
            return addr
        } catch (e: Exception) {
            // Other primary failures are wrapped as UnknownHostException.
            throw UnknownHostException(e.message)
        }
    }

    fun interface FallbackListener {
        fun onFallback()
    }
}
