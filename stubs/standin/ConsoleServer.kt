// Stand-in for the cloud console's web host and its API (not available here): a small HTTP server on
// loopback that serves the console page and answers the calls the app makes, from its own state.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import org.json.JSONObject

class ConsoleServer {
    class User(val userId: String, val userLogin: String, val federationId: String?, val federationName: String?)

    /** Known users; a federation sign-in picks the user of that federation. */
    val users = mutableListOf<User>()
    /** session cookie value -> user */
    val sessions = mutableMapOf<String, User>()
    /** csrf token -> session cookie value (null: no session) */
    private val csrfTokens = mutableMapOf<String, String?>()
    /** files served under /files/NAME: bytes and content type */
    val files = mutableMapOf<String, Pair<ByteArray, String>>()
    val unsubscribed = mutableListOf<String?>()
    /** Paths of the requests served, in order (shared by the app's client and its web views). */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    var logouts = 0
    var logoutFails = false
    var dnsFallbackEnabled = false
    var certificatesFallbackEnabled = false
    /** Hosts the app may resolve through its DNS fallback; null leaves the app's own list. */
    var dnsFallbackWhitelist: List<String>? = null

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): ConsoleServer {
        server.createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { reply(ex, 500, e.toString()) } finally { ex.close() }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun session(ex: HttpExchange): String? =
        ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.substringAfter("=")

    /** The request's csrf token must have been issued for its session. */
    private fun csrfValid(ex: HttpExchange): Boolean {
        val token = ex.requestHeaders.getFirst("x-csrf-token") ?: return false
        return csrfTokens.containsKey(token) && csrfTokens[token] == session(ex)
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests.add(path)
        when {
            path == "/feature-manager" -> reply(ex, 200, JSONObject().put("networkFallbackConfig", JSONObject()
                .put("isDnsFallbackEnabled", dnsFallbackEnabled)
                .put("isCertificatesFallbackEnabled", certificatesFallbackEnabled)
                .apply { dnsFallbackWhitelist?.let { put("dnsFallbackWhitelist", org.json.JSONArray(it)) } }).toString(), "application/json")
            path == "/api/csrf" -> {
                val token = UUID.randomUUID().toString()
                csrfTokens[token] = session(ex)
                ex.responseHeaders.add("x-csrf-token", token)
                reply(ex, 200, "{}", "application/json")
            }
            path == "/api/user/whoami" -> {
                val user = session(ex)?.let { sessions[it] }
                if (!csrfValid(ex) || user == null) reply(ex, 401, "{}", "application/json")
                else reply(ex, 200, JSONObject().put("userId", user.userId).put("userLogin", user.userLogin)
                    .put("federationId", user.federationId).put("federationName", user.federationName).toString(),
                    "application/json")
            }
            path == "/api/notifications/unsubscribe" && ex.requestMethod == "POST" -> {
                if (!csrfValid(ex)) return reply(ex, 403, "{}")
                val body = JSONObject(ex.requestBody.readBytes().decodeToString())
                unsubscribed.add(body.getJSONObject("data").optString("uuid", null))
                reply(ex, 200, "{}", "application/json")
            }
            path == "/auth/logout" -> {
                if (logoutFails || !csrfValid(ex)) return reply(ex, 500, "logout failed")
                session(ex)?.let { sessions.remove(it) }
                logouts++
                ex.responseHeaders.add("Set-Cookie", "session=; Path=/; Max-Age=0")
                redirect(ex, query(ex)["redirectUrl"] ?: "$baseUrl/")
            }
            path.startsWith("/federations/") -> {
                // The identity provider's page: it signs in the user of this federation and sends
                // the browser back to the redirect URL.
                val id = path.removePrefix("/federations/")
                val user = users.firstOrNull { it.federationId == id } ?: return reply(ex, 404, "unknown federation")
                val sid = UUID.randomUUID().toString()
                sessions[sid] = user
                ex.responseHeaders.add("Set-Cookie", "session=$sid; Path=/")
                redirect(ex, query(ex)["redirectUrl"] ?: "$baseUrl/")
            }
            path.startsWith("/files/") -> {
                // The file host is another host name than the console's: it sees no session cookie,
                // only a token that the console issued.
                val file = files[path.removePrefix("/files/")]
                if (!csrfTokens.containsKey(ex.requestHeaders.getFirst("x-csrf-token"))) reply(ex, 403, "") else if (file == null) reply(ex, 404, "")
                else { ex.responseHeaders.add("Content-Type", file.second); ex.sendResponseHeaders(200, file.first.size.toLong()); ex.responseBody.write(file.first) }
            }
            else -> reply(ex, 200, "<html><body><h1>Console</h1><p>$path</p></body></html>", "text/html")
        }
    }

    private fun redirect(ex: HttpExchange, to: String) {
        ex.responseHeaders.add("Location", to)
        ex.sendResponseHeaders(302, -1)
    }

    private fun reply(ex: HttpExchange, code: Int, body: String, type: String = "text/plain") {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}
