/*
 * Action run with the token from ApiClient.getCSRFToken. It sends an authenticated GET and hands
 * the response body, the given file name and the Content-Type header to the callback.
 */
package app.models

import app.errors.UnauthorizedException
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class FileDownloader(private val url: String,  private val client: ApiClient,  private val callback: (ResponseBody?, String, String?) -> Unit, private val fileName: String,
) : Function1<String, Unit> {
    override fun invoke(csrfToken: String) {
        val csrfRequest = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("x-csrf-token", csrfToken)
            .build();
        val responseGetUser: Response = client.createHttpClient().newCall(csrfRequest).execute()

        // Any 4xx status, not only 401, throws UnauthorizedException; other non-2xx codes throw
        // IOException. The callback runs inside use, so it must read the body before returning,
        // because the response is closed afterwards. contentType is null when the header is
        // absent.
        responseGetUser.use { response ->
            if (response.code in 400..499) {
                throw UnauthorizedException("[Unauthorized]: Has error ${response.code}")
            } else if (!response.isSuccessful) {
                throw IOException("[getFile] Unexpected code $response")
            } else {
                val contentType = response.header("Content-Type")
                callback(response.body, fileName, contentType)
            }
        }
    }
}
