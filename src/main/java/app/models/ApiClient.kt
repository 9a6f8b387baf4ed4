/*
 * Wraps synchronous HTTP calls to the configured base URL, each through a new OkHttp client that
 * carries the WebView cookies. Token-protected calls first run getCSRFToken, which reads the token
 * header and hands it to a Function1 action such as UserFetcher. That action sends the real
 * request with the token and reports through its own callback. Results reach callers only through
 * callbacks, and failures are thrown as exceptions from the calling thread.
 */
package app.models

import android.content.Context
import android.webkit.CookieManager
import app.passport.DeviceInfoProvider
import app.http.createHttpClientBuilder
import app.cookies.CookieInterceptor
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class ApiClient(
    val config: DeviceInfoProvider, val context: Context
) {
    val cookieManager: CookieManager = CookieManager.getInstance()
    val json = Json(builderAction = JsonConfigurator.jsonConfig)

    /**
     * Blocks until the response arrives, so it cannot run on Android's main thread. A non-2xx
     * status throws instead of calling back, and the body is decoded with unknown keys ignored.
     */
    fun getNetworkFallbackConfig(callback: (FeatureManager) -> Unit) {
        val apiUrl = "${config.baseUrl}/feature-manager"
        val getNetworkFallbackConfigRequest = Request.Builder()
            .url(apiUrl)
            .method("GET", null)
            .build();

        createHttpClient().newCall(getNetworkFallbackConfigRequest).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("[getNetworkFallbackConfig] Unexpected code $response")
            } else {
                val responseBody: ResponseBody = response.body!!
                val networkFallbackConfigResponse = json.decodeFromString(
                    FeatureManager.serializer(),
                    responseBody.string()
                )
                callback.invoke(networkFallbackConfigResponse)
            }
        }
    }

    fun getCSRFToken(
        callback: Function1<String, Unit>
    ) {
        val apiUrl = "${config.baseUrl}/api/csrf"
        val getCSRFTokenRequest = Request.Builder()
            .url(apiUrl)
            .method("GET", null)
            .build();

        // The status is checked before the header, so a failed response still throws even if it
        // carries a token. A missing, empty or whitespace-only header also throws, so the callback
        // only ever gets a non-blank token.
        createHttpClient().newCall(getCSRFTokenRequest).execute().use { response ->
            val csrfToken = response.header("x-csrf-token")
            if (!response.isSuccessful) {
                throw IOException("[getCSRFToken] Unexpected code $response")
            } else if (csrfToken == null || csrfToken.isBlank()) {
                throw IOException("[getCSRFToken] Empty csrf-token")
            } else {
                callback.invoke(csrfToken)
            }
        }
    }

    // Builds a fresh client each time, sharing the WebView cookies through a network interceptor
    fun createHttpClient(): OkHttpClient {

        val cookieInterceptor = CookieInterceptor(cookieManager)

        return createHttpClientBuilder(context).build().newBuilder()
            .addNetworkInterceptor(cookieInterceptor)
            .build()
    }

    /**
     * Passed as the Json builder action; ignoreUnknownKeys lets responses carry fields the models
     * do not declare without failing decoding.
     */
    private class JsonConfigurator : Function1<JsonBuilder, Unit> {
        override fun invoke(json: JsonBuilder) {
            json.ignoreUnknownKeys = true
        }

        companion object {
            val jsonConfig = JsonConfigurator()
        }
    }

    companion object {
        /**
         * Content type for JSON request bodies, such as the one UnsubscribeAction posts.
         */
        val jsonMediaType = "application/json".toMediaType()
    }

    /**
     * Two blocking requests in a row: one for the token, then the user request made by UserFetcher
     * with that token.
     */
    fun getUser(callback: (YCMCIamUser, String) -> Unit) {
        val apiUrl = "${config.baseUrl}/api/user/whoami"
        getCSRFToken(UserFetcher(apiUrl, this, callback))
    }
}
