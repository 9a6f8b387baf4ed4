package app.dns

import android.util.Log
import java.net.InetAddress
import java.net.UnknownHostException
import k5.m_2
import u4.p_2
import z5.K0_2
import z5.N_2
import z5.T0_2
import z5.e_2
import z5.i0_2
import z5.v0_2
import z5.x_2
import z5.y0_2

internal class YandexDns : m_2 {
    private object Lock {
    }

    @Throws(UnknownHostException::class)
    override fun a(hostname: String): List<InetAddress> {
        // A T0_2 thrown while building the name becomes UnknownHostException(hostname).
        val byName = try {
            i0_2(hostname, null)
        } catch (e: T0_2) {
            throw UnknownHostException(hostname)
        }
        if (synchronized(Lock) {
                // On failure initialized stays false, so the next call retries setup and this one
                // throws.
                if (!initialized) {
                    try {
                        val dns = N_2.e()
                        val servers = arrayOf<y0_2>(
                            K0_2("77.88.8.8"),
                            K0_2("77.88.8.1"),
                            K0_2("2a02:6b8::feed:0ff"),
                            K0_2("2a02:6b8:0:1::feed:0ff")
                        )
                        val resolver = x_2(servers)
                        // The resolver is stored in static N_2.u, so every later N_2 query uses
                        // it.
                        synchronized(N_2::class.java) {
                            N_2.u = resolver
                        }
                        initialized = true
                    } catch (e: Exception) {
                        Log.d("Ya:YandexDns", "System DNS is not available now")
                    }
                }
                initialized
            }) {
            val list = arrayListOf<v0_2>()
            // IPv4 and IPv6 answers are merged; a null result from either is skipped.
            val queryV4 = N_2(byName, 1)
            queryV4.g()?.let {
                p_2.H(list, it)
            }
            val queryV6 = N_2(byName, 28)
            queryV6.g()?.let {
                p_2.H(list, it)
            }

            // Both queries empty means no addresses, reported as UnknownHostException.
            if (list.isEmpty()) {
                throw UnknownHostException(hostname)
            }
            // Only e_2 and z5.b_2 records add addresses, so the result can be shorter than list,
            // even empty.
            val ips = ArrayList<InetAddress>(list.size)
            list.forEach {
                when (it) {
                    is e_2 -> ips.add(it.q())
                    is z5.b_2 -> ips.add(it.q())
                }

            }
            return ips
        }
        throw UnknownHostException(hostname)
    }

    companion object {
        @Volatile
        private var initialized = false
    }
}
