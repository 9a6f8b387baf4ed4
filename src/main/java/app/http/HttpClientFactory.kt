@file:JvmName("HttpClientFactory")

package app.http

import android.content.Context
import app.dns.FallbackDns
import app.models.FeatureManager
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** A screen that wants to know when requests switched to the fallback DNS resolvers. */
interface NetworkFallbackListener {
    fun onFallbackChanged(enabled: Boolean)
}

/**
 * OkHttp set-up for the console API. With the DNS fallback of the feature config on, whitelisted
 * hosts that the system resolver cannot find are resolved through [FallbackDns]; [context] hears
 * of the switch when it is a [NetworkFallbackListener].
 */
fun createHttpClientBuilder(context: Context): OkHttpClient.Builder {
    val builder = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
    val config = FeatureManager.instance.networkFallbackConfig
    if (config?.isDnsFallbackEnabled == true) {
        val dns = FallbackDns(config.dnsFallbackWhitelist)
        if (context is NetworkFallbackListener) {
            dns.fallbackListeners.add(FallbackDns.FallbackListener { context.onFallbackChanged(true) })
        }
        builder.dns(dns)
    }
    return builder
}

/** A plain client for a named user (the account SDK's network clients). */
fun createHttpClient(context: Context, name: String): OkHttpClient =
    createHttpClientBuilder(context).build()
