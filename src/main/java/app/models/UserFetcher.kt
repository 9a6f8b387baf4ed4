/*
 * Second step of ApiClient.getUser: given the CSRF token, it requests the current user and decodes
 * the JSON body with the client's Json, which ignores unknown keys. It then passes both the user
 * and the same token on to the callback.
 */
package app.models

import app.errors.UnauthorizedException
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class UserFetcher(
    private val url: String,
    private val client: ApiClient,
    private val callback: (YCMCIamUser, String) -> Unit
) : Function1<String, Unit> {

    override fun invoke(csrfToken: String) {
        val csrfRequest = Request.Builder()
            .url(url)
            .method("GET", null)
            .header("x-csrf-token", csrfToken)
            .build();
        val responseGetUser: Response = client.createHttpClient().newCall(csrfRequest).execute()

        // Every 4xx code maps to UnauthorizedException, so 403 is treated the same as 401. 5xx and
        // other non-2xx codes throw IOException, and in neither case does the callback run.
        responseGetUser.use { response ->
            if (response.code in 400..499) {
                throw UnauthorizedException("[Unauthorized]: Has error ${response.code}")
            } else if (!response.isSuccessful) {
                throw IOException("[getUser] Unexpected code $response")
            } else {
                val responseBody: ResponseBody = response.body!!
                val userResult = client.json.decodeFromString(
                    YCMCIamUser.serializer(),
                    responseBody.string()
                )
                callback.invoke(userResult, csrfToken)
            }
        }
    }
}
