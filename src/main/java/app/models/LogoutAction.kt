/*
 * Action run with a CSRF token that sends the logout GET. It calls back only when the request
 * succeeds and the last URL starts with the expected redirect address.
 */
package app.models

import okhttp3.Request
import java.io.IOException

class LogoutAction(
    private val url: String,
    private val client: ApiClient,
    private val redirectUrl: String,
    private val callback: () -> Unit
) : Function1<String, Unit> {

    override fun invoke(csrfToken: String) {
        val logoutRequest = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("x-csrf-token", csrfToken)
            .build()

        client.createHttpClient().newCall(logoutRequest).execute().use { response ->
            // URL of the last request, i.e. after any redirects
            val host = response.request.url.toString()

            if (!response.isSuccessful) {
                throw IOException("[logout] Unexpected code $response")
            }
            else if (!host.startsWith(this.redirectUrl)) {
                throw IOException("[logout] redirectedUrl is unreachable. Found ${response.code}, ${response.request.url}")
            }
            else {
                this.callback.invoke()
            }
        }
    }
}
