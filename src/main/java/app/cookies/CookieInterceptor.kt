/*
 * Adds the cookies the platform CookieManager holds for a request's URL as a Cookie header. It
 * then saves every Set-Cookie header of the response back under that same URL.
 */
package app.cookies

import android.webkit.CookieManager
import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor(private val cookieManager: CookieManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()

        val newRequest = cookieManager.getCookie(url)?.let { cookie ->
            request.newBuilder().apply {
                addHeader("Cookie", cookie)
            }.build()
        } ?: request.newBuilder().build()
        val response = chain.proceed(newRequest)

        // Each cookie is flushed at once, so it reaches persistent storage before the response is
        // returned.
        var cookies = response.headers("Set-Cookie")

        cookies.forEach {
            cookieManager.setCookie(url, it)
            cookieManager.flush()
        }

        return response
    }
}
