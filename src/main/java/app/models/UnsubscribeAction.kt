/*
 * Action run with a CSRF token that posts this device's uuid to the given URL and calls back after
 * any 2xx response.
 */
package app.models

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

class UnsubscribeAction(
    private val client: ApiClient,
    private val url: String,
    private val callback: () -> Unit
) : Function1<String, Unit> {

    override fun invoke(csrfToken: String) {
        val uuid = client.config.buildDeviceInfo().uuid

        // The body is nested as an object with a data key that holds an object with the uuid key.
        val requestBody = JSONObject()
        val data = JSONObject()
        data.put("uuid", uuid)
        requestBody.put("data", data)

        val subscribeRequest = Request.Builder()
            .url(url)
            .method("POST", requestBody.toString().toRequestBody(ApiClient.jsonMediaType))
            .header("x-csrf-token", csrfToken)
            .build()

        client.createHttpClient().newCall(subscribeRequest).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("[unsubscribe] Unexpected code $response")
            }
            else {
                this.callback.invoke()
            }
        }
    }
}
