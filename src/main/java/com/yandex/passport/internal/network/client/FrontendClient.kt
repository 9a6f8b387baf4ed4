package com.yandex.passport.internal.network.client

import android.net.Uri
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.UrlProvider
import java.util.Locale

/**
 * The account web pages of one [environment] (profile, sign-in by track, social sign-in): URLs
 * built on the frontend base URL that [urlProvider] takes from the host settings.
 */
class FrontendClient(
    val environment: Environment,
    private val baseUrlProvider: UrlProvider,
    val appDetails: ApplicationDetailsBinder,
    private val contextUtils: ContextUtils,
) {

    /** The URLs a screen opens in a browser. */
    val urls = Urls()

    /** The same URLs, under the name some callers use. */
    val urlProvider: Urls get() = urls

    inner class Urls {
        /** The account pages' start page. */
        fun browserUrl(): String = baseUrl()

        fun getUrl(): String = browserUrl()
    }

    /** The frontend base URL (scheme, host, optional port) of the environment. */
    fun baseUrl(): String = baseUrlProvider.getPassportUrl(environment)

    /**
     * The page that signs the browser in with the track [trackId] the backend opened on
     * [host] (the `passport_host` it answered; scheme and port stay those of the settings).
     */
    fun getAuthUrl(trackId: String, host: String): Uri {
        val base = Uri.parse(baseUrlProvider.getTrackUrl(environment, trackId))
        val withHost = if (host.isBlank()) base else base.buildUpon().encodedAuthority(authorityOf(base, host)).build()
        return withHost
    }

    /** The same page when the backend named no host: the account [uid] and [locale] go along. */
    fun getAuthUrlForUid(uid: Long, trackId: String, locale: Locale?): Uri =
        Uri.parse(baseUrlProvider.getTrackUrl(environment, trackId)).buildUpon()
            .appendQueryParameter("uid", uid.toString())
            .appendQueryParameter("lang", locale?.language ?: contextUtils.language)
            .build()

    /**
     * The page that starts sign-in with the social [providerCode] and comes back to
     * [returnUrl]; [scope] and [extraQueryParams] go to the provider.
     */
    fun getSocialAuthUrl(
        providerCode: String,
        returnUrl: String,
        scope: String?,
        extraQueryParams: Map<String, String>?,
    ): String {
        val builder = Uri.parse(baseUrlProvider.getUrlWithPath(environment, "auth/social/start")).buildUpon()
            .appendQueryParameter("provider", providerCode)
            .appendQueryParameter("retpath", returnUrl)
            .appendQueryParameter("app_id", appDetails.packageName)
            .appendQueryParameter("lang", contextUtils.language)
        if (scope != null) builder.appendQueryParameter("scope", scope)
        extraQueryParams?.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build().toString()
    }

    private fun authorityOf(base: Uri, host: String): String =
        if (host.contains(':') || base.port == -1) host else "$host:${base.port}"
}
