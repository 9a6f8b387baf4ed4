// Stand-in for the account SDK's backend (not available here): the account API host and its web
// pages, which the SDK reaches through the `passport_hosts` settings (UrlProviderImpl). A small HTTP
// server on loopback with its own state: accounts (login, password, phone, 2FA code), tracks, the
// master and client tokens, cookies and codes it issues, the SMS codes it "sends" (kept in [sms]),
// magic links (kept in [magicLinks], confirmed by opening them), captchas, device codes, push
// subscriptions. It answers only the paths, form fields and JSON that the SDK's request classes use.
package standin

import android.content.Context
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.UrlProviderImpl
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

class PassportBackend {
    /** [aliasType]: 1 portal, 5 lite, 6 social, 10 phonish, 12 mailish, 21 neophonish. [otp]: the 2FA code. */
    class Account(
        val uid: Long, var login: String, var password: String?, var phone: String?,
        var firstName: String? = null, var lastName: String? = null, var aliasType: Int = 1, var otp: String? = null,
    ) {
        var displayName: String? = null
        var birthday: String? = null
        var gender: String? = null
        /** The parent account of a child account ("/1/bundle/auth/oauth/code_for_am/by_uid/"). */
        var parentUid: Long? = null
        /** The uploaded avatar ("/2/change_avatar/"): its address and its JPEG bytes. */
        var avatarUrl: String? = null
        var avatar: ByteArray? = null
        /** Whether the account should be completed ("/1/bundle/account/upgrade_status/"): not_needed, needed, required, optional, skip. */
        var upgradeStatus = "not_needed"
        /** The uids of the accounts this one is linked with ("/1/bundle/account/linkage/force/"). */
        val linkedUids = mutableSetOf<Long>()
        val json: JSONObject get() = JSONObject().put("uid", uid).put("display_login", login)
            .put("display_name", displayName ?: listOfNotNull(firstName, lastName).joinToString(" ").ifEmpty { login })
            .put("primary_alias_type", aliasType).put("firstname", firstName).put("lastname", lastName)
            .put("is_avatar_empty", avatarUrl == null).put("avatar_url", avatarUrl)
    }

    class Track(val id: String, var uid: Long? = null, var login: String? = null, var clientId: String? = null) {
        var phone: String? = null
        var smsCode: String? = null
        var phoneConfirmed = false
        var passwordPassed = false
        var failures = 0
        var captcha: String? = null
        var magicLink: String? = null
        var magicLinkConfirmed = false
        var magicLinkSentAt = 0L
        var grantedUid: Long? = null
        var state: String? = null
    }

    class Sms(val phone: String, val code: String)

    val accounts = mutableListOf<Account>()
    val tracks = mutableMapOf<String, Track>()
    /** master token -> uid */
    val masterTokens = mutableMapOf<String, Long>()
    /** client token -> (uid, client id, master token it came with) */
    val clientTokens = mutableMapOf<String, Triple<Long, String, String>>()
    /** Session_id cookie value -> uid */
    val sessions = mutableMapOf<String, Long>()
    /** one-time auth code -> (uid, client id) */
    val codes = mutableMapOf<String, Pair<Long, String>>()
    /** device code -> (user code, client id, uid once a signed-in device confirmed it) */
    val deviceCodes = mutableMapOf<String, Triple<String, String, Long?>>()
    val pushTokens = mutableMapOf<Long, String>()
    val sms = mutableListOf<Sms>()
    /** magic link URL -> track id */
    val magicLinks = mutableMapOf<String, String>()
    /** social provider code -> the account of the user signed in at that provider's page */
    val socialAccounts = mutableMapOf<String, Account>()
    /** social task id (the provider's page hands it back in its redirect) -> uid */
    val socialTasks = mutableMapOf<String, Long>()
    val authorizeCommits = mutableListOf<Pair<Long, String>>()
    /** OAuth client id -> its title (the apps that may ask for tokens through the auth SDK) */
    val oauthClients = mutableMapOf<String, String>()
    /** permission request id -> (uid, client id) */
    val permissionRequests = mutableMapOf<String, Pair<Long, String>>()
    var badgesConfig = JSONObject().put("groups", JSONArray()).put("badges", JSONArray())
    var captchaAfterFailures = 3
    var magicLinkTtlMs = 10 * 60_000L
    var defaultCountry = "ru"
    /** The mode the last upgrade status request asked in ("/1/bundle/account/upgrade_status/"). */
    var upgradeStatusMode: String? = null

    private val random = SecureRandom()
    /**
     * The login-info JWTs are signed with this key, made fresh for each server instance. They
     * therefore verify only against this server, never against the real service's signing key.
     */
    private val jwtKey = ByteArray(32).also { random.nextBytes(it) }
    private var nextUid = 1_000_000L
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): PassportBackend {
        server.createContext("/") { ex ->
            try { synchronized(this) { handle(ex) } } catch (e: Exception) { reply(ex, 500, e.toString(), "text/plain") } finally { ex.close() }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    fun addAccount(login: String, password: String?, phone: String? = null, firstName: String? = null,
                   lastName: String? = null, aliasType: Int = 1): Account =
        Account(nextUid++, login, password, phone?.let(::normalizePhone), firstName, lastName, aliasType).also { accounts.add(it) }

    /** Points the SDK of the app in [context] at this server (API and web pages) for [environment]. */
    fun pointSdkAt(context: Context, environment: Environment = Environment.PRODUCTION) {
        context.getSharedPreferences(UrlProviderImpl.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(UrlProviderImpl.apiKey(environment), baseUrl)
            .putString(UrlProviderImpl.frontendKey(environment), baseUrl).commit()
    }

    private fun token(n: Int = 24) = ByteArray(n).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun digits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")
    private fun normalizePhone(p: String) = "+" + p.filter { it.isDigit() }
    private fun byLogin(login: String?) = accounts.firstOrNull { login != null && it.login.equals(login.trim(), true) }
    private fun byUid(uid: Long?) = accounts.firstOrNull { it.uid == uid }

    private class Fail(val code: String, val extra: JSONObject = JSONObject()) : Exception(code)

    private fun fail(code: String): Nothing = throw Fail(code)

    private fun params(ex: HttpExchange): Map<String, String> {
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        // a multipart form is kept whole, its bytes as ISO-8859-1 characters (see filePart)
        if (type.startsWith("multipart/")) return mapOf("__multipart" to String(bytes, Charsets.ISO_8859_1), "__boundary" to "--" + type.substringAfter("boundary="))
        val body = bytes.decodeToString()
        val form = if (ex.requestHeaders.getFirst("Content-Type").orEmpty().contains("json")) "" else body
        return (ex.requestURI.rawQuery.orEmpty() + "&" + form).split("&").filter { "=" in it }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            .let { if (form.isEmpty() && body.isNotEmpty()) it + ("__json" to body) else it }
    }

    /** The bytes of the file part [name] of a multipart form, or null. */
    private fun filePart(p: Map<String, String>, name: String): ByteArray? {
        val part = p["__multipart"]?.split(p.getValue("__boundary"))?.firstOrNull { "name=\"$name\"" in it } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    /** The account of the OAuth token (master or client) in the Authorization headers. */
    private fun authUid(ex: HttpExchange, masterOnly: Boolean = false): Long {
        val header = ex.requestHeaders.getFirst("Ya-Consumer-Authorization") ?: ex.requestHeaders.getFirst("Authorization")
        val value = header?.substringAfter(" ")?.trim() ?: fail("oauth_token.empty")
        return masterTokens[value] ?: clientTokens[value]?.takeIf { !masterOnly }?.first ?: fail("oauth_token.invalid")
    }

    private fun track(p: Map<String, String>): Track = tracks[p["track_id"] ?: fail("track_id.empty")] ?: fail("track.not_found")

    private fun newTrack(uid: Long? = null, login: String? = null, clientId: String? = null) =
        Track(token(16), uid, login, clientId).also { tracks[it.id] = it }

    /** Issues a master token (and a client token for the track's client) and answers with the user info. */
    private fun authorized(account: Account, clientId: String?): JSONObject {
        val mt = token()
        masterTokens[mt] = account.uid
        val out = account.json.put("x_token", mt)
        if (clientId != null) token().also { clientTokens[it] = Triple(account.uid, clientId, mt); out.put("access_token", it) }
        return out
    }

    private fun sendSms(track: Track, number: String) {
        track.phone = normalizePhone(number).also { if (it.length < 8) fail("phone_number.invalid") }
        track.smsCode = digits(6)
        track.phoneConfirmed = false
        sms.add(Sms(track.phone!!, track.smsCode!!))
    }

    private fun checkSms(track: Track, code: String?) {
        if (track.smsCode == null) fail("phone.not_confirmed")
        if (code.isNullOrEmpty() || code != track.smsCode) fail("code.invalid")
        track.phoneConfirmed = true
    }

    private fun checkNames(p: Map<String, String>) {
        if (p["firstname"].isNullOrBlank()) fail("first_name.empty")
        if (p["lastname"].isNullOrBlank()) fail("last_name.empty")
    }

    private fun checkLogin(login: String?) {
        if (login.isNullOrBlank()) fail("login.empty")
        if (!Regex("[A-Za-z][A-Za-z0-9.-]{0,29}").matches(login)) fail("login.prohibitedsymbols")
        if (byLogin(login) != null) fail("login.not_available")
    }

    private fun checkPassword(password: String?) {
        if (password.isNullOrEmpty()) fail("password.empty")
        if (password.length < 6) fail("password.short")
    }

    private fun register(track: Track, login: String, password: String?, p: Map<String, String>, aliasType: Int): JSONObject {
        val account = addAccount(login, password, track.phone.takeIf { track.phoneConfirmed }, p["firstname"], p["lastname"], aliasType)
        track.uid = account.uid
        return authorized(account, track.clientId)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val p = params(ex)
        val out = try { answer(ex, path, p) ?: return } catch (f: Fail) {
            val body = if (path == "/1/device/code/") JSONObject().put("error", f.code)
            else f.extra.put("status", "error").put("errors", JSONArray().put(f.code))
            return reply(ex, 200, body.put("request_id", token(8)).toString())
        }
        reply(ex, 200, out.put("status", "ok").toString())
    }

    /** The answer's fields besides "status"; null when the exchange was answered otherwise. */
    private fun answer(ex: HttpExchange, path: String, p: Map<String, String>): JSONObject? { return when (path) {
        "/2/bundle/mobile/start/" -> {
            val login = p["login"]?.trim().orEmpty().ifEmpty { fail("login.empty") }
            val byPhone = p["is_phone_number"] == "true" || p["is_phone_number"] == "1"
            val account = if (byPhone) accounts.firstOrNull { it.phone == normalizePhone(login) } else byLogin(login)
            val track = newTrack(account?.uid, login, p["client_id"])
            track.phone = if (byPhone) normalizePhone(login) else account?.phone // a known account's phone gets its SMS
            val methods = JSONArray()
            if (account?.password != null) methods.put(if (account.otp != null) "otp" else "password")
            if (account != null && account.phone != null && account.password == null) methods.put("sms_code")
            if (account != null && account.aliasType == 5) methods.put("magic_link")
            JSONObject().put("track_id", track.id).put("can_authorize", account != null).put("can_register", account == null)
                .put("auth_methods", methods).put("masked_login", account?.login?.let { it.take(2) + "***" })
                .put("phone_number", if (byPhone) track.phone else null)
        }
        "/1/bundle/mobile/auth/password/" -> {
            val track = track(p)
            val account = byUid(track.uid) ?: fail("account.not_found")
            track.captcha?.let { expected ->
                val answer = p["captcha_answer"]
                if (answer.isNullOrEmpty()) throw captchaNeeded(track)
                if (!answer.equals(expected, true)) throw captchaNeeded(track, "captcha.not_matched")
                track.captcha = null
            }
            val password = p["password"].orEmpty().ifEmpty { fail("password.empty") }
            if (password != account.password) {
                if (++track.failures >= captchaAfterFailures) throw captchaNeeded(track, "password.not_matched")
                fail("password.not_matched")
            }
            track.passwordPassed = true
            if (account.otp != null) throw Fail("rfc_totp.required", JSONObject().put("state", "rfc_totp"))
            authorized(account, track.clientId)
        }
        "/1/bundle/mobile/auth/rfc_otp/" -> {
            val track = track(p)
            val account = byUid(track.uid) ?: fail("account.not_found")
            if (!track.passwordPassed) fail("password.not_matched")
            // The second factor is the account's fixed otp string, compared as it is. A real
            // time-based 2FA code changes with each time step; this one stays valid until the
            // account's otp is changed.
            if (p["rfc_otp"].isNullOrEmpty() || p["rfc_otp"] != account.otp) fail("rfc_otp.invalid")
            authorized(account, track.clientId)
        }
        "/1/bundle/auth/password/multi_step/magic_link/send/" -> {
            val track = track(p)
            // an unknown e-mail gets the link too: confirming it starts a lite registration
            if (byUid(track.uid) == null && (track.login?.contains('@') != true || byLogin(track.login) != null)) fail("account.not_found")
            track.magicLink?.let { magicLinks.remove(it) }
            track.magicLink = "$baseUrl/magic/${token(16)}".also { magicLinks[it] = track.id }
            track.magicLinkConfirmed = false
            track.magicLinkSentAt = System.currentTimeMillis()
            JSONObject()
        }
        "/1/bundle/mobile/magic_link/status/" -> {
            val track = track(p)
            if (track.magicLink == null || System.currentTimeMillis() - track.magicLinkSentAt > magicLinkTtlMs) fail("magic_link.expired")
            JSONObject().put("magic_link_confirmed", track.magicLinkConfirmed).put("lite_data_necessity", if (track.uid != null) null
                else JSONObject().put("phone_number", "optional").put("name", "required").put("password", "required"))
        }
        "/1/bundle/mobile/auth/magic_link/" -> { // also the login of a track whose SMS code confirmed the account's phone
            val track = track(p)
            val account = byUid(track.uid) ?: fail("account.not_found")
            if (!track.magicLinkConfirmed && !(track.phoneConfirmed && track.phone == account.phone)) fail("magic_link.not_confirmed")
            track.magicLink?.let { magicLinks.remove(it) }
            track.magicLink = null
            authorized(account, track.clientId)
        }
        "/1/bundle/auth/password/multi_step/magic_link/invalidate/" -> {
            authUid(ex)
            val track = track(p)
            track.magicLink?.let { magicLinks.remove(it) }
            track.magicLink = null
            track.magicLinkConfirmed = false
            JSONObject()
        }
        "/1/bundle/mobile/auth/cookie/" -> {
            val track = track(p)
            authorized(byUid(track.grantedUid) ?: fail("track.not_authorized"), track.clientId)
        }
        "/1/bundle/auth/social/task/" ->
            authorized(byUid(socialTasks.remove(p["task_id"].orEmpty())) ?: fail("task.not_found"), null)
        "/1/bundle/auth/x_token/prepare/" -> {
            val uid = authUid(ex, masterOnly = true)
            track(p).grantedUid = uid
            JSONObject()
        }
        "/1/bundle/auth/qr/submit/" -> { // a track that another device with the account grants through "/1/bundle/auth/x_token/prepare/"
            val track = newTrack(clientId = p["client_id"] ?: fail("client_id.empty"))
            JSONObject().put("track_id", track.id).put("link", "$baseUrl/am/qr?track_id=${track.id}").put("poll_path", "/1/bundle/mobile/auth/cookie/")
                .put("csrf_token", token(8)).put("expires_at", System.currentTimeMillis() / 1000 + 300)
        }
        "/1/bundle/track/payload/" -> { // what a track shows the account asked to grant it: the client that opened it
            authUid(ex, masterOnly = true)
            val track = tracks[p["track_id"] ?: fail("track_id.empty")] ?: fail("tracks.not_found")
            JSONObject().put("payload", track.clientId?.let { JSONObject().put("client_id", it).toString() })
        }
        "/1/bundle/mobile/auth/after_login_restore/" -> {
            val track = track(p)
            if (!track.phoneConfirmed) fail("phone.not_confirmed")
            val account = byUid(p["uid"]?.toLongOrNull()) ?: fail("account.not_found")
            if (account.phone != track.phone || !account.firstName.equals(p["firstname"], true) ||
                !account.lastName.equals(p["lastname"], true)) fail("account.not_found")
            authorized(account, track.clientId)
        }
        "/1/bundle/mobile/restore_login/", "/1/bundle/account/suggest/by_phone/" -> {
            val track = track(p)
            if (!track.phoneConfirmed) fail("phone.not_confirmed")
            val found = accounts.filter { it.phone == track.phone && (path.contains("suggest") ||
                (it.firstName.equals(p["firstname"], true) && it.lastName.equals(p["lastname"], true))) }
            JSONObject().put("accounts", JSONArray(found.map { a -> a.json.put("login", a.login)
                .put("allowed_auth_flows", JSONArray().put(if (a.password != null) "full" else "instant")) }))
                .put("allowed_registration_flows", JSONArray().put("portal").put("neo_phonish"))
        }
        "/1/bundle/phone/confirm/submit/" -> {
            val track = track(p)
            val number = p["number"] ?: track.phone ?: fail("phone.empty")
            val confirmed = track.phoneConfirmed && track.phone == normalizePhone(number)
            if (!confirmed) sendSms(track, number)
            JSONObject().put("is_phone_confirmed", confirmed)
        }
        "/1/bundle/phone/confirm/commit/" -> { checkSms(track(p), p["code"]); JSONObject() }
        "/1/bundle/validate/phone_number/" -> {
            val phone = normalizePhone(p["phone_number"].orEmpty())
            // Only the length is checked. For example, "+7 900 123-45-67" normalizes to
            // "+79001234567" (12 characters) and passes. Unlike the real service, no numbering
            // plan is consulted, so any 10 or more digits are accepted.
            if (phone.length < 11) fail("phone_number.invalid")
            JSONObject().put("phone_number", phone)
        }
        "/1/suggest/country/" -> {
            val phone = tracks[p["track_id"]]?.phone.orEmpty()
            // Only these six prefixes are known, tried in order, so "+77…" gives "kz" before "+7"
            // can match. Any other number, and a track with no phone, gets defaultCountry, whereas
            // the real service knows every country's codes.
            val country = listOf("+375" to "by", "+380" to "ua", "+77" to "kz", "+7" to "ru", "+1" to "us", "+44" to "gb")
                .firstOrNull { phone.startsWith(it.first) }?.second ?: defaultCountry
            JSONObject().put("country", JSONArray().put(country))
        }
        "/1/suggest/language/" ->
            JSONObject().put("language", p["language"]?.takeIf { it in setOf("ru", "en", "tr", "uk", "kk", "be") } ?: "en")
        "/1/suggest/login/" -> {
            fun clean(s: String?) = (if (s != null && '%' in s) URLDecoder.decode(s, "UTF-8") else s.orEmpty())
                .lowercase().filter { it in 'a'..'z' || it.isDigit() }
            val first = clean(p["firstname"]); val last = clean(p["lastname"])
            val candidates = listOfNotNull(clean(p["login"]).takeIf { it.isNotEmpty() }, "$first.$last", "$first-$last",
                "${first.take(1)}.$last", "$last.$first", "$first.$last${digits(2)}")
            JSONObject().put("logins", JSONArray(candidates.filter { it.first().isLetter() && byLogin(it) == null }.distinct()))
        }
        "/1/bundle/validate/login/" -> { checkLogin(p["login"]); JSONObject() }
        "/1/bundle/mobile/register/" -> {
            val track = track(p)
            if (track.phone != null && !track.phoneConfirmed) fail("phone.not_confirmed")
            checkLogin(p["login"]); checkPassword(p["password"]); checkNames(p)
            register(track, p["login"]!!, p["password"], p, 1)
        }
        "/1/bundle/mobile/register/lite/" -> {
            val track = track(p)
            val email = track.login?.takeIf { '@' in it } ?: fail("email.invalid")
            if (byLogin(email) != null) fail("login.not_available")
            checkPassword(p["password"]); checkNames(p)
            register(track, email, p["password"], p, 5)
        }
        "/1/bundle/mobile/register/neophonish", "/1/bundle/mobile/register/phonish/" -> {
            val track = track(p)
            if (!track.phoneConfirmed) fail("phone.not_confirmed")
            val neo = path.endsWith("neophonish")
            if (neo) checkNames(p)
            val existing = accounts.firstOrNull { !neo && it.aliasType == 10 && it.phone == track.phone }
            val out = existing?.let { authorized(it, track.clientId) } ?: register(track, "phne-${token(4)}", null, p, if (neo) 21 else 10)
            ex.responseHeaders.add("ETag", "\"${out.getLong("uid")}-${System.currentTimeMillis()}\"")
            out
        }
        "/1/bundle/complete/submit/" -> {
            val account = byUid(authUid(ex)) ?: fail("account.not_found")
            val state = when {
                account.password != null -> ""
                account.aliasType == 6 -> if (account.login.startsWith("uid-")) "complete_social_with_login" else "complete_social"
                account.aliasType == 5 -> "complete_lite"
                account.aliasType == 21 -> "complete_neophonish"
                else -> ""
            }
            val track = newTrack(account.uid, account.login).also { it.state = state }
            JSONObject().put("state", state).put("track_id", track.id).put("firstname", account.firstName).put("lastname", account.lastName)
        }
        "/1/bundle/complete/commit_social/", "/1/bundle/complete/commit_social_with_login/",
        "/1/bundle/complete/commit_lite/", "/1/bundle/complete/commit_neophonish/" -> {
            val uid = authUid(ex)
            val track = track(p)
            if (track.uid != uid || track.state != path.removePrefix("/1/bundle/complete/commit_").trimEnd('/').let { "complete_$it" })
                fail("track.invalid_state")
            val account = byUid(uid) ?: fail("account.not_found")
            if (p["login"] != null && !p["login"].equals(account.login, true)) checkLogin(p["login"])
            checkPassword(p["password"]); checkNames(p)
            p["login"]?.let { account.login = it }
            account.password = p["password"]; account.firstName = p["firstname"]; account.lastName = p["lastname"]
            account.aliasType = 1
            JSONObject()
        }
        "/2/bundle/phone/bind_simple_or_confirm_bound/submit/" -> {
            val uid = authUid(ex)
            val track = track(p)
            if (track.uid != uid) fail("track.invalid")
            sendSms(track, p["number"] ?: fail("phone.empty"))
            JSONObject().put("track_id", track.id).put("number", JSONObject().put("e164", track.phone))
        }
        "/2/bundle/phone/bind_simple_or_confirm_bound/commit/" -> {
            val account = byUid(authUid(ex)) ?: fail("account.not_found")
            val track = track(p)
            if (track.uid != account.uid) fail("track.invalid")
            checkSms(track, p["code"])
            account.phone = track.phone
            JSONObject()
        }
        "/1/bundle/phonish/disable/" -> { // a phonish account, by its own master token, is deleted for good
            val uid = authUid(ex, masterOnly = true)
            if (byUid(uid)?.aliasType != 10) fail("account.not_phonish")
            deleteAccount(uid)
            JSONObject()
        }
        "/1/bundle/account/short_info/" -> {
            val body = (byUid(authUid(ex)) ?: fail("account.not_found")).json
            ex.responseHeaders.add("ETag", "\"${body.toString().hashCode()}\"")
            body
        }
        "/1/bundle/account/" -> {
            val account = byUid(authUid(ex)) ?: fail("account.not_found")
            JSONObject().put("account", account.json.put("login", account.login)
                .put("person", JSONObject().put("firstname", account.firstName).put("lastname", account.lastName)
                    .put("birthday", account.birthday).put("gender", account.gender))
                .put("phones", JSONArray(listOfNotNull(account.phone))))
        }
        "/1/bundle/account/upgrade_status/" -> JSONObject().also { upgradeStatusMode = p["mode"] }.put("upgrade_status", (byUid(authUid(ex, masterOnly = true)) ?: fail("account.not_found")).upgradeStatus)
        "/1/bundle/account/linkage/", "/1/bundle/account/linkage/force/" -> { // the linkage of the accounts of two master tokens, or their forced linking
            val account = byUid(authUid(ex, masterOnly = true)) ?: fail("account.not_found")
            val other = byUid(masterTokens[p["other_token"] ?: fail("other_token.empty")]) ?: fail("other_token.invalid")
            if (path.endsWith("/force/")) {
                if (other == account) fail("linkage.same_account")
                account.linkedUids.add(other.uid); other.linkedUids.add(account.uid)
                JSONObject()
            } else {
                if (p["client_id"] == null || p["client_secret"] == null) fail("client.not_found")
                JSONObject().put("linkage", if (other.uid in account.linkedUids) "linked" else "not_linked")
            }
        }
        "/1/bundle/validate/uri/" -> { // a URI may be opened with an account's session only on this server's own host
            authUid(ex, masterOnly = true)
            val uri = p["uri"] ?: fail("uri.empty")
            val host = runCatching { java.net.URI(uri).host }.getOrNull()
            JSONObject().put("is_valid", host != null && host == java.net.URI(baseUrl).host)
        }
        "/1/yandex_login/info" -> {
            val account = byUid(authUid(ex)) ?: fail("account.not_found")
            val claims = JSONObject().put("uid", account.uid).put("login", account.login)
                .put("display_name", account.json.getString("display_name")).put("iat", System.currentTimeMillis() / 1000)
            val enc = Base64.getUrlEncoder().withoutPadding()
            val unsigned = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + enc.encodeToString(claims.toString().toByteArray())
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(jwtKey, "HmacSHA256")) }
            return reply(ex, 200, unsigned + "." + enc.encodeToString(mac.doFinal(unsigned.toByteArray())), "application/jwt").let { null }
        }
        "/1/bundle/track/init/" -> JSONObject().put("track_id", newTrack(authUid(ex)).id)
        "/2/change_avatar/" -> {
            val account = byUid(authUid(ex, masterOnly = true)) ?: fail("account.not_found")
            account.avatar = filePart(p, "avatar")?.takeIf { it.isNotEmpty() } ?: fail("avatar.empty")
            // This address points at "/avatars/" on this server, which web() does not serve as an
            // image; it falls to the generic HTML page. On the real service, the avatar URL yields
            // the uploaded picture.
            account.avatarUrl = "$baseUrl/avatars/${token(8)}"
            JSONObject().put("avatar_url", account.avatarUrl)
        }
        "/1/bundle/account/person/" -> {
            val account = byUid(authUid(ex)) ?: fail("account.not_found")
            if (track(p).uid != account.uid) fail("track.invalid")
            val person = JSONObject(p["__json"] ?: "{}")
            person.optString("firstname").ifEmpty { null }?.let { account.firstName = it }
            person.optString("lastname").ifEmpty { null }?.let { account.lastName = it }
            person.optString("display_name").ifEmpty { null }?.let { account.displayName = it }
            person.optString("birthday").ifEmpty { null }?.let { account.birthday = it }
            person.optString("gender").ifEmpty { null }?.let { account.gender = it }
            JSONObject()
        }
        "/1/bundle/auth/x_token/" -> {
            val uid = authUid(ex, masterOnly = true)
            if (p["type"] != "x-token") fail("type.invalid")
            val track = newTrack(uid).also { it.grantedUid = uid; it.state = p["retpath"] ?: fail("retpath.empty") }
            JSONObject().put("track_id", track.id).put("passport_host", java.net.URI(baseUrl).host)
        }
        "/1/bundle/auth/token/instantly/" -> {
            val uid = authUid(ex, masterOnly = true)
            val session = token().also { sessions[it] = uid }
            val host = ex.requestHeaders.getFirst("Ya-Client-Host") ?: "127.0.0.1"
            JSONObject().put("cookies", JSONArray().put("Session_id=$session; Domain=$host; Path=/; HttpOnly")
                .put("yandexuid=$uid${digits(6)}; Domain=$host; Path=/"))
        }
        "/1/bundle/auth/oauth/code_for_am/" -> {
            val cookie = ex.requestHeaders.getFirst("Ya-Client-Cookie").orEmpty()
            val uid = if (ex.requestHeaders.containsKey("Authorization")) authUid(ex, masterOnly = true)
            else cookie.split(";").map { it.trim() }.firstOrNull { it.startsWith("Session_id=") }
                ?.let { sessions[it.substringAfter("=")] } ?: fail("sessionid.invalid")
            // Only the presence of client_secret is checked, never its value, as at every other
            // endpoint here that takes one (linkage, by_uid codes, x-token grants, revoke). The
            // real service authenticates the client by its secret.
            val clientId = p["client_id"]?.takeIf { p["client_secret"] != null } ?: fail("client.not_found")
            val code = digits(7).also { codes[it] = uid to clientId }
            // expires_in is reported, but codes never expire here. A code stays valid until it is
            // traded once at "/1/token", or forever if it never is.
            JSONObject().put("code", code).put("expires_in", 600)
        }
        "/1/bundle/auth/oauth/code_for_am/by_uid/" -> { // a code for a child account of the parent whose master token authorizes
            val child = byUid(p["uid"]?.toLongOrNull()) ?: fail("account.not_found")
            if (child.parentUid == null || child.parentUid != authUid(ex, masterOnly = true)) fail("account.not_child")
            val clientId = p["client_id"]?.takeIf { p["client_secret"] != null } ?: fail("client.not_found")
            val code = digits(7).also { codes[it] = child.uid to clientId }
            JSONObject().put("code", code).put("expires_in", 600)
        }
        "/1/oauth/permissions/" -> {
            val uid = authUid(ex, masterOnly = true)
            val clientId = p["client_id"] ?: fail("client_id.empty")
            val title = oauthClients[clientId] ?: fail("client.not_found")
            val groups = JSONObject()
            p["scope"].orEmpty().split(" ").filter { it.isNotEmpty() }.forEach { groups.append(it.substringBefore(":"), it) }
            val requestId = token(8).also { permissionRequests[it] = uid to clientId }
            JSONObject().put("request_id", requestId).put("client", JSONObject().put("title", title)).put("scopes", groups)
        }
        "/1/oauth/permissions/commit/" -> {
            val uid = authUid(ex, masterOnly = true)
            val request = permissionRequests.remove(p["request_id"])?.takeIf { it == uid to p["client_id"] } ?: fail("request.not_found")
            val mt = ex.requestHeaders.getFirst("Authorization")!!.substringAfter(" ").trim()
            val accessToken = token().also { clientTokens[it] = Triple(uid, request.second, mt) }
            // The one-year expires_in is not enforced. Client tokens here end only when their
            // master token is revoked or their account is deleted.
            JSONObject().put("access_token", accessToken).put("token_type", "bearer").put("expires_in", 31_536_000)
        }
        "/1/token" -> {
            // A device code that its user confirmed ("/1/device/authorize/commit/") traded, once, for a master token.
            if (p["grant_type"] == "device_code") {
                val code = deviceCodes[p["code"]] ?: fail("invalid_grant")
                val uid = code.third ?: fail("authorization_pending")
                deviceCodes.remove(p["code"])
                return JSONObject().put("access_token", token().also { masterTokens[it] = uid }).put("token_type", "bearer")
            }
            // A track another device authorized and forwarded here: traded once for a master token of its account.
            if (p["grant_type"] == "forward_track") {
                val uid = byUid(track(p).grantedUid)?.uid ?: fail("track.not_authorized")
                tracks.remove(p["track_id"])
                return JSONObject().put("access_token", token().also { masterTokens[it] = uid }).put("token_type", "bearer")
            }
            if (p["grant_type"] == "authorization_code") { // a code (code_for_am) traded, once, by the client it was issued to
                val uid = codes.remove(p["code"].orEmpty())?.takeIf { it.second == p["client_id"] }?.first ?: fail("invalid_grant")
                return JSONObject().put("access_token", token().also { masterTokens[it] = uid }).put("token_type", "bearer")
            }
            // An account's master token traded for a client token of the client that signs the call.
            if (p["grant_type"] == "x-token") {
                val mt = p["access_token"].orEmpty()
                val uid = masterTokens[mt] ?: fail("invalid_grant")
                val clientId = p["client_id"]?.takeIf { !p["client_secret"].isNullOrEmpty() } ?: fail("invalid_client")
                val clientToken = token().also { clientTokens[it] = Triple(uid, clientId, mt) }
                return JSONObject().put("access_token", clientToken).put("token_type", "bearer").put("expires_in", 31_536_000)
            }
            // A web session (the cookie a web login page set) traded for a master token.
            if (p["grant_type"] != "sessionid" || p["client_id"] == null) fail("unsupported_grant_type")
            val uid = ex.requestHeaders.getFirst("Ya-Client-Cookie").orEmpty().split(";").map { it.trim() }
                .firstOrNull { it.startsWith("Session_id=") }?.let { sessions[it.substringAfter("=")] } ?: fail("sessionid.invalid")
            JSONObject().put("access_token", token().also { masterTokens[it] = uid }).put("token_type", "bearer")
        }
        "/1/device/code/" -> {
            val clientId = p["client_id"] ?: fail("invalid_client")
            val deviceCode = token()
            deviceCodes[deviceCode] = Triple(token(4).uppercase(), clientId, null)
            // interval and expires_in are reported but not enforced. Polling faster gets no
            // slow_down error, and an unconfirmed device code keeps answering
            // authorization_pending instead of expiring.
            JSONObject().put("device_code", deviceCode).put("user_code", deviceCodes[deviceCode]!!.first)
                .put("interval", 5).put("expires_in", 300).put("verification_url", "$baseUrl/device")
        }
        "/1/device/authorize/commit/" -> {
            val uid = authUid(ex, masterOnly = true)
            val entry = deviceCodes.entries.firstOrNull { it.value.first.equals(p["code"], true) } ?: fail("code.invalid")
            entry.setValue(Triple(entry.value.first, entry.value.second, uid))
            JSONObject()
        }
        "/1/bundle/push/subscribe/" -> {
            pushTokens[authUid(ex, masterOnly = true)] = p["device_token"] ?: fail("device_token.empty")
            JSONObject()
        }
        "/1/bundle/push/unsubscribe/" -> { pushTokens.remove(p["uid"]?.toLongOrNull() ?: fail("uid.empty")); JSONObject() }
        "/1/bundle/push/2fa/get_code/" -> {
            val account = byUid(authUid(ex, masterOnly = true)) ?: fail("account.not_found")
            if (track(p).uid != account.uid) fail("track.invalid")
            JSONObject().put("otp", account.otp)
        }
        "/1/bundle/oauth/token/revoke/" -> {
            val header = ex.requestHeaders.getFirst("Ya-Consumer-Authorization")?.substringAfter(" ")?.trim()
            if (header == null || masterTokens.remove(header) == null) fail("oauth_token.invalid")
            if (p["client_id"].isNullOrEmpty() || p["client_secret"].isNullOrEmpty()) fail("client.not_found")
            clientTokens.entries.removeIf { it.value.third == header }
            JSONObject()
        }
        "/1/badges/specification/" -> JSONObject(badgesConfig.toString())
        "/2/authorize/commit" -> {
            authorizeCommits.add(authUid(ex) to (p["request_id"] ?: fail("request_id.empty")))
            JSONObject()
        }
        "/1/authz_in_app/entrust_to_account/" -> {
            val uid = masterTokens[p["token"]] ?: fail("oauth_token.invalid")
            if (p["task_id"].isNullOrEmpty() || p["code_verifier"].isNullOrEmpty()) fail("task_id.invalid")
            JSONObject().put("uid", uid)
        }
        "/1/external_auth_by_password" -> {
            val email = p["email"]?.takeIf { '@' in it } ?: fail("email.invalid")
            val clientId = p["client_id"] ?: fail("client.not_found")
            // No mail server is consulted. An unknown e-mail address becomes a new mailish (12)
            // account with whatever password it came with, and every later call must repeat that
            // exact password.
            val account = byLogin(email) ?: addAccount(email, p["password"] ?: fail("password.empty"), aliasType = 12)
            if (account.password != p["password"]) fail("password.not_matched")
            authorized(account, clientId)
        }
        "/1/external_auth_by_external_token" -> {
            // The token is not verified with any provider. Each token value maps, through its
            // hashCode, to one social (6) account created on first use, so repeating the same
            // token signs in the same account.
            val login = "uid-${p["provider"] ?: fail("provider.empty")}-${(p["token"] ?: fail("token.empty")).hashCode()}"
            authorized(byLogin(login) ?: addAccount(login, null, aliasType = 6), p["client_id"] ?: fail("client.not_found"))
        }
        "/1/bind_yandex_by_token" -> {
            val uid = authUid(ex, masterOnly = true)
            if (clientTokens[p["token"]]?.first != uid) fail("oauth_token.invalid")
            JSONObject()
        }
        else -> web(ex, path, p)
    } }

    /** Deletes the account [uid] for good, with its tokens and web sessions. */
    private fun deleteAccount(uid: Long) {
        accounts.removeAll { it.uid == uid }; masterTokens.values.removeAll { it == uid }
        clientTokens.values.removeAll { it.first == uid }; sessions.values.removeAll { it == uid }
    }

    private fun captchaNeeded(track: Track, code: String = "captcha.required"): Fail {
        track.captcha = token(3).take(5)
        return Fail(code, JSONObject().put("captcha_image_url", "$baseUrl/captcha/${track.id}.png"))
    }

    /** The web pages: captcha images, magic links, the frontend pages that take a track or a session. */
    private fun web(ex: HttpExchange, path: String, p: Map<String, String>): JSONObject? {
        when {
            path.startsWith("/captcha/") -> {
                val text = tracks[path.removePrefix("/captcha/").removeSuffix(".png")]?.captcha ?: return reply(ex, 404, "", "text/plain").let { null }
                val img = BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB)
                runCatching { img.createGraphics().apply { drawString(text, 20, 25); dispose() } } // no fonts: a blank image
                val bytes = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
                ex.responseHeaders.add("Content-Type", "image/png")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            path == "/auth/social/start" -> {
                // the provider's page: its signed-in user's account gets a task, handed back to the app's return URL
                val account = socialAccounts[p["provider"]] ?: return reply(ex, 200, "Sign in at ${p["provider"]}", "text/html").let { null }
                val task = token(8).also { socialTasks[it] = account.uid }
                ex.responseHeaders.add("Location", "${p["retpath"]}?task_id=$task")
                ex.sendResponseHeaders(302, -1)
            }
            path.startsWith("/magic/") -> {
                val track = tracks[magicLinks["$baseUrl$path"]]
                track?.magicLinkConfirmed = true
                reply(ex, if (track == null) 404 else 200, if (track == null) "Link expired" else "Sign-in confirmed", "text/html")
            }
            p["track_id"] != null && tracks[p["track_id"]]?.grantedUid != null -> {
                // A web page opened with a track a signed-in app prepared: it starts a session there.
                val track = tracks.remove(p["track_id"])!!
                val session = token().also { sessions[it] = track.grantedUid!! }
                ex.responseHeaders.add("Set-Cookie", "Session_id=$session; Path=/")
                ex.responseHeaders.add("Location", p["retpath"] ?: track.state ?: "$baseUrl/profile")
                ex.sendResponseHeaders(302, -1)
            }
            path == "/am/user-menu" -> reply(ex, 200, // The user menu page: the page sends finishWithItem with the chosen item's action.
                "<html><body><ul><li data-action=settings>Settings</li><li data-action=logout>Log out</li></ul></body></html>", "text/html").let { null }
            path == "/profile/delete" -> {
                // The account deletion page of the signed-in session: confirming (a POST) deletes the account, back to retpath.
                val uid = sessionUid(ex) ?: return reply(ex, 403, "<html><body>Sign in first</body></html>", "text/html").let { null }
                if (ex.requestMethod != "POST") return reply(ex, 200, "<html><body><form method=post><button>Delete</button></form></body></html>", "text/html").let { null }
                deleteAccount(uid)
                ex.responseHeaders.add("Location", p["retpath"] ?: "$baseUrl/am/finish")
                ex.sendResponseHeaders(302, -1)
            }
            path == "/" + ChallengeHelper.PAGE_PATH -> {
                // The check page of the signed-in session's account: its password (a POST) passes the check, another
                // refuses it; back to retpath, with status=cancel when refused.
                val uid = sessionUid(ex) ?: return reply(ex, 403, "<html><body>Sign in first</body></html>", "text/html").let { null }
                if (ex.requestMethod != "POST") return reply(ex, 200, "<html><body><form method=post><input type=password name=passwd><button>Confirm</button></form></body></html>", "text/html").let { null }
                val passed = byUid(uid)?.password?.let { it == p["passwd"] } == true
                val retpath = p["retpath"] ?: "$baseUrl/am/finish"
                ex.responseHeaders.add("Location", if (passed) retpath else retpath + (if ('?' in retpath) "&" else "?") + "status=cancel")
                ex.sendResponseHeaders(302, -1)
            }
            path == "/auth" && p["login"] != null -> {
                // The web login form: the right password starts a session (its cookie).
                val account = byLogin(p["login"])?.takeIf { it.password != null && it.password == p["passwd"] }
                    ?: return reply(ex, 403, "<html><body>Wrong login or password</body></html>", "text/html").let { null }
                val session = token().also { sessions[it] = account.uid }
                ex.responseHeaders.add("Set-Cookie", "Session_id=$session; Path=/")
                reply(ex, 200, "<html><body>Signed in</body></html>", "text/html")
            }
            else -> reply(ex, 200, "<html><body><h1>Accounts</h1><p>$path</p></body></html>", "text/html")
        }
        return null
    }

    /** The account of the request's web session (its Session_id cookie), or null. */
    private fun sessionUid(ex: HttpExchange): Long? = ex.requestHeaders.getFirst("Cookie").orEmpty().split(";").map { it.trim() }
        .firstOrNull { it.startsWith("Session_id=") }?.let { sessions[it.substringAfter("=")] }

    private fun reply(ex: HttpExchange, code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}
