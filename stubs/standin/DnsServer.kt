// Stand-in for the public DNS resolvers that app.dns.YandexDns falls back to: a UDP DNS server on
// loopback answering A/AAAA questions from its own table (messages parsed and built with dnsjava).
package standin

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import org.xbill.DNS.Type

class DnsServer {
    /** Host name (no trailing dot) to its addresses. */
    val hosts = ConcurrentHashMap<String, List<InetAddress>>()
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    val address: InetSocketAddress get() = InetSocketAddress(InetAddress.getLoopbackAddress(), socket.localPort)

    fun start(): DnsServer {
        Thread {
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                    val answer = answer(Message(packet.data.copyOf(packet.length))).toWire()
                    socket.send(DatagramPacket(answer, answer.size, packet.socketAddress))
                } catch (e: Exception) {
                    if (socket.isClosed) break
                }
            }
        }.apply { isDaemon = true }.start()
        return this
    }

    fun stop() = socket.close()

    private fun answer(query: Message): Message {
        val reply = Message(query.header.id)
        reply.header.setFlag(Flags.QR.toInt())
        // RA is set, yet a name missing from hosts gets NXDOMAIN rather than being resolved
        // upstream, as a public resolver would.
        reply.header.setFlag(Flags.RA.toInt())
        val question = query.question ?: return reply.also { it.header.rcode = Rcode.FORMERR }
        reply.addRecord(question, Section.QUESTION)
        val name: Name = question.name
        val addresses = hosts[name.toString(true)]
        if (addresses == null) {
            reply.header.rcode = Rcode.NXDOMAIN
            return reply
        }
        for (address in addresses) {
            when {
                // Only A and AAAA answers exist, each with a fixed 60-second TTL; a known name
                // asked for any other type gets an empty reply.
                question.type == Type.A && address.address.size == 4 ->
                    reply.addRecord(ARecord(name, question.dClass, 60, address), Section.ANSWER)
                question.type == Type.AAAA && address.address.size == 16 ->
                    reply.addRecord(AAAARecord(name, question.dClass, 60, address), Section.ANSWER)
            }
        }
        return reply
    }
}
