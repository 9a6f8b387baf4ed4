package app.passport

import android.app.Application
import android.net.Uri
import com.yandex.passport.api.a0_2
import com.yandex.passport.api.i_2
import com.yandex.passport.internal.impl.b_2
import config.PinRemovalHolder
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent

class PassportProvider(private val settings: Application, val context: PinRemovalHolder) {
    lateinit var passportApi: b_2

    /**
     * Hosts such as "passport.yandex.ru" qualify, and "passport" is then passed to a(). A URL that
     * is not authorized comes back unchanged as a success, never as a failure.
     */
    suspend fun getAuthorizationUrl(uri: Uri): Result<String> {
        val intentUrl = uri.toString()
        val domain = uri.host?.split(".")

        // Only hosts whose second-level domain is "yandex" get an authorized URL
        if (domain == null || domain.size < 2 || domain[domain.size-2] != "yandex")
            return Result.success(intentUrl)

        // With no current account, the plain URL is returned.
        val account = passportApi.f().getOrNull()
            ?: return Result.success(intentUrl)

        return passportApi.e {
            b(account.a())
            a(domain.first())
            c(intentUrl)
        }
    }

    suspend fun getCurrentAccount(): i_2? {
        // Any exception is reported to both AppMetrica channels and turned into null, so callers
        // cannot tell a failure from having no account.
        return try {
            passportApi.f().getOrThrow()
        } catch (e: Exception) {
            val message = "PassportApi getCurrentAccount throw an error: ${e.message}"

            AppMetrica.reportEvent(message, null as String?)
            AppMetricaYandex.reportRtmEvent(RtmClientEvent.newBuilder(message, null).build())

            null
        }
    }

    suspend fun trySetCurrentAccount(accountUid: a0_2) {
        passportApi.g(accountUid)
    }
}
