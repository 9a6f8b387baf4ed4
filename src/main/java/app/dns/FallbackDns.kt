package app.dns

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Collections
import k5.m_2
import u4.i_2

/**
 * A DNS provider that wraps a [m_2] and uses [YandexDns]
 * for fallback in case of the primary DNS failure.
 *
 * Once the fallback takes place, this provider uses only the fallback [m_2].
 */
class FallbackDns
    /**
     * Creates a new [FallbackDns] provider.
     *
     * @param whitelistHostnamesForFallback hostnames, for which we will try using fallback if primary fails
     */
    (
    whitelistHostnamesForFallback: Array<String>,
) : m_2 {
    val fallback: m_2 = YandexDns()
    val primary: m_2 = m_2.T
    val whitelistHostnames: Array<String> = whitelistHostnamesForFallback
    val fallbackListeners: MutableList<FallbackListener> = Collections.synchronizedList(ArrayList())
    var usingFallback: Boolean

    init {
        usingFallback = false
    }

    override fun a(hostname: String): List<InetAddress> {
        // Once set, usingFallback stays true, so the primary is never asked again.
        if (usingFallback) {
            try {
                return fallback.a(hostname)
            } catch (e: UnknownHostException) {
                throw e
            } catch (e: Exception) {
                // Non-UnknownHostException failures are converted, so callers handle a single
                // exception type.
                throw UnknownHostException(e.message)
            }
        }
        try {
            return primary.a(hostname)
        } catch (e: UnknownHostException) {
            // Hostnames failing the whitelistHostnames check get the primary's exception
            // unchanged.
            if (!i_2.C(whitelistHostnames, hostname)) {
                throw e
            }
            val addr = fallback.a(hostname)
            // An empty fallback answer is returned without switching to the fallback.
            if (addr.isNotEmpty()) {
                usingFallback = true
                val iterator = fallbackListeners.iterator()
                while (true) if (!iterator.hasNext()) {
                    // Listeners are cleared after one notification, so each fires at most once.
                    fallbackListeners.clear()
                    break
                } else {
                    iterator.next().onFallback()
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
