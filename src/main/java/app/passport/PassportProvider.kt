package app.passport

import android.app.Application
import android.net.Uri
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.PassportApi
import com.yandex.passport.internal.entities.Uid
import passport.PassportConfig
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent

class PassportProvider(val context: Application, val config: PassportConfig) {
    lateinit var passportApi: PassportApi

    /**
     * Hosts such as "passport.yandex.ru" qualify, and "ru" is then passed to a(). A URL that
     * is not authorized comes back unchanged as a success, never as a failure.
     */
    suspend fun getAuthorizationUrl(uri: Uri): Result<String> {
        val intentUrl = uri.toString()
        val domain = uri.host?.split(".")

        // Only hosts whose second-level domain is "yandex" get an authorized URL
        if (domain == null || domain.size < 2 || domain[domain.size-2] != "yandex")
            return Result.success(intentUrl)

        // With no current account, the plain URL is returned.
        val account = passportApi.getCurrentAccount().getOrNull()
            ?: return Result.success(intentUrl)

        return passportApi.getAuthorizationUrl {
            setUid(Uid.fromPassportUid(account.uid))
            setTld(domain.last())
            setReturnUrl(intentUrl)
        }
    }

    suspend fun getCurrentAccount(): PassportAccount? {
        // Any exception is reported to both AppMetrica channels and turned into null, so callers
        // cannot tell a failure from having no account.
        return try {
            passportApi.getCurrentAccount().getOrThrow()
        } catch (e: Exception) {
            val message = "PassportApi getCurrentAccount throw an error: ${e.message}"

            AppMetrica.reportEvent(message, null as String?)
            AppMetricaYandex.reportRtmEvent(RtmClientEvent.newBuilder(message, null).build())

            null
        }
    }

    suspend fun setCurrentAccount(accountUid: AccountUid) {
        passportApi.setCurrentAccount(accountUid)
    }
}
