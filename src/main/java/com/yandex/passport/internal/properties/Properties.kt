package com.yandex.passport.internal.properties

import com.yandex.passport.api.PassportEnvironment
import com.yandex.passport.api.PassportProperties
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.entities.PassportFilter
import java.util.Locale
import okhttp3.OkHttpClient

/**
 * The SDK configuration inside the passport process: the application's client credentials per
 * environment, the HTTP client builder, an optional forced locale and the web origin.
 */
class Properties(
    val credentialsMap: Map<Environment, ClientCredentials>,
    override val okHttpClientBuilder: OkHttpClient.Builder,
    override val locale: Locale?,
    val origin: String?,
    /** The SDK's screens fill the whole display instead of showing as a dialog over the app. */
    val isFullscreen: Boolean = false,
    /** Show the account screens without the account service's brand, whatever the caller asks. */
    val forceWhiteLabel: Boolean = false,
    /** What the system "add account" action logs in with (RouterActivity); null: the defaults. */
    @JvmField val addAccountLoginProperties: LoginProperties? = null,
) : PassportProperties {

    fun getClientCredentials(environment: Environment): ClientCredentials? = credentialsMap[environment]

    /** Which accounts the SDK's own logins look for: those of [addAccountLoginProperties], else production accounts. */
    val filter: PassportFilter get() = addAccountLoginProperties?.filter ?: PassportFilter.Builder().build()

    /** The client id of the credentials the application registered first (its own client). */
    val clientId: String get() = credentialsMap.values.firstOrNull()?.clientId.orEmpty()

    /** The secret that goes with [clientId]. */
    val clientSecret: String get() = credentialsMap.values.firstOrNull()?.clientSecret.orEmpty()

    fun clientCredentials(environment: Environment): ClientCredentials? = getClientCredentials(environment)

    fun credentialsFor(environment: Environment): ClientCredentials? = getClientCredentials(environment)

    fun clientCredentialsFor(environment: Environment): ClientCredentials? = getClientCredentials(environment)

    fun provide(environment: Environment): ClientCredentials? = getClientCredentials(environment)

    class Builder : PassportProperties.Builder {
        val credentials = LinkedHashMap<Environment, ClientCredentials>()
        var okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        var locale: Locale? = null
        var origin: String? = null
        var isFullscreen: Boolean = false
        var forceWhiteLabel: Boolean = false
        var addAccountLoginProperties: LoginProperties? = null

        override fun addCredentials(
            environment: PassportEnvironment,
            clientId: String,
            clientSecret: String,
        ): Builder {
            val internal = Environment.from(environment)
            credentials[internal] = ClientCredentials(internal, clientId, clientSecret)
            return this
        }

        fun build(): Properties = from(this)
    }

    companion object {
        @JvmStatic
        fun from(builder: Builder): Properties =
            Properties(LinkedHashMap(builder.credentials), builder.okHttpClientBuilder, builder.locale, builder.origin, builder.isFullscreen, builder.forceWhiteLabel, builder.addAccountLoginProperties)

        /** A copy of [properties] (the process component takes its own instance). */
        @JvmStatic
        fun from(properties: Properties): Properties =
            Properties(properties.credentialsMap, properties.okHttpClientBuilder, properties.locale, properties.origin, properties.isFullscreen, properties.forceWhiteLabel, properties.addAccountLoginProperties)
    }
}
