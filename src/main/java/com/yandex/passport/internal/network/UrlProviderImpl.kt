package com.yandex.passport.internal.network

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.yandex.passport.internal.Environment
import javax.inject.Inject

/**
 * Base URLs of the account backend per environment, taken from the host settings (the
 * [PREFERENCES] preferences: [apiKey] is the API base URL, [frontendKey] the web pages' one).
 * Nothing is built in: an environment without a setting fails with IllegalStateException.
 */
class UrlProviderImpl @Inject constructor(context: Context) : UrlProvider {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun setting(key: String): String =
        preferences.getString(key, null)?.trimEnd('/')
            ?: throw IllegalStateException("No host set for $key")

    private fun frontend(environment: Environment): String = setting(frontendKey(environment))

    override fun getApiUrl(environment: Environment): String = setting(apiKey(environment))

    override fun getBaseUrl(environment: Environment): String = getApiUrl(environment)

    override fun getPassportUrl(environment: Environment): String = frontend(environment)

    override fun getLoginUrl(environment: Environment): String = frontend(environment) + "/auth"

    override fun getAccountUrl(environment: Environment, id: Long?): String {
        val builder = Uri.parse(frontend(environment) + "/profile").buildUpon()
        if (id != null) builder.appendQueryParameter("uid", id.toString())
        return builder.build().toString()
    }

    override fun getUidUrl(environment: Environment, id: Long?): String = getAccountUrl(environment, id)

    override fun getTrackUrl(environment: Environment, trackId: String): String =
        Uri.parse(getLoginUrl(environment)).buildUpon()
            .appendQueryParameter("track_id", trackId).build().toString()

    override fun getLanguageUrl(environment: Environment, language: String): String =
        Uri.parse(frontend(environment)).buildUpon()
            .appendQueryParameter("lang", language).build().toString()

    override fun getUrlWithPath(environment: Environment, path: String): String =
        frontend(environment) + "/" + path.trimStart('/')

    override fun getDefaultUrl(): String = frontend(Environment.PRODUCTION)

    /** The hosts are settings, not session state: this provider keeps nothing to clear. */
    override fun clearSession(environment: Environment) = Unit

    companion object {
        const val PREFERENCES = "passport_hosts"

        @JvmStatic
        fun apiKey(environment: Environment): String = "api.$environment"

        @JvmStatic
        fun frontendKey(environment: Environment): String = "frontend.$environment"
    }
}
