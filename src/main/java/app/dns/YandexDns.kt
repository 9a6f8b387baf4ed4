package app.dns

import android.util.Log
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException
import okhttp3.Dns
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.ExtendedResolver
import org.xbill.DNS.Lookup
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Resolver
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.TextParseException
import org.xbill.DNS.Type

internal class YandexDns : Dns {
    private object Lock {
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // A TextParseException thrown while building the name becomes UnknownHostException(hostname).
        val byName = try {
            Name(hostname, null)
        } catch (e: TextParseException) {
            throw UnknownHostException(hostname)
        }
        if (synchronized(Lock) {
                // On failure initialized stays false, so the next call retries setup and this one
                // throws.
                if (!initialized) {
                    try {
                        val dns = Lookup.getDefaultResolver()
                        val servers = resolverAddresses.map { SimpleResolver(it) }.toTypedArray<Resolver>()
                        val resolver = ExtendedResolver(servers)
                        // The resolver becomes Lookup's default, so every later Lookup query uses
                        // it.
                        synchronized(Lookup::class.java) {
                            Lookup.setDefaultResolver(resolver)
                        }
                        initialized = true
                    } catch (e: Exception) {
                        Log.d("Ya:YandexDns", "System DNS is not available now")
                    }
                }
                initialized
            }) {
            val list = arrayListOf<Record>()
            // IPv4 and IPv6 answers are merged; a null result from either is skipped.
            val queryV4 = Lookup(byName, Type.A)
            queryV4.run()?.let {
                list.addAll(it)
            }
            val queryV6 = Lookup(byName, Type.AAAA)
            queryV6.run()?.let {
                list.addAll(it)
            }

            // Both queries empty means no addresses, reported as UnknownHostException.
            if (list.isEmpty()) {
                throw UnknownHostException(hostname)
            }
            // Only A and AAAA records add addresses, so the result can be shorter than list,
            // even empty.
            val ips = ArrayList<InetAddress>(list.size)
            list.forEach {
                when (it) {
                    is ARecord -> ips.add(it.address)
                    is AAAARecord -> ips.add(it.address)
                }

            }
            return ips
        }
        throw UnknownHostException(hostname)
    }

    companion object {
        @Volatile
        private var initialized = false

        /** The public resolvers asked when the system's fail; a setting, so a run can point it elsewhere. */
        @JvmStatic
        var resolverAddresses: List<InetSocketAddress> = listOf(
            InetSocketAddress("77.88.8.8", 53),
            InetSocketAddress("77.88.8.1", 53),
            InetSocketAddress("2a02:6b8::feed:0ff", 53),
            InetSocketAddress("2a02:6b8:0:1::feed:0ff", 53)
        )
            // A new setting takes effect at the next lookup.
            set(value) { field = value; initialized = false }
    }
}
