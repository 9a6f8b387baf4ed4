package com.yandex.passport.api

import java.util.Locale
import okhttp3.OkHttpClient

/** What an application configures the SDK with. */
interface PassportProperties {
    val okHttpClientBuilder: OkHttpClient.Builder
    val locale: Locale?

    interface Builder {
        /** Registers the application's OAuth client for [environment]. */
        fun addCredentials(environment: PassportEnvironment, clientId: String, clientSecret: String): Builder
    }
}
