/*
 * Plays one of three roles, fixed by the constructor used. It can decode HTTP responses into a
 * NetworkResult, settle JavaScript promises stored under window.BRIDGE in a WebView, or fill a
 * Parcel for a remote call. The two untyped fields key and host hold different objects in each
 * role. Each method casts them back, so it only works on an instance built by its matching
 * constructor and otherwise throws ClassCastException.
 */
package app.models

import android.os.Parcel
import android.webkit.WebView
import com.yandex.passport.common.network.NetworkResult
import com.yandex.passport.common.network.NetworkResultSerializer
import com.yandex.passport.internal.network.backend.Backend
import com.yandex.passport.internal.network.backend.ResponseParser
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.TaskCompletionSource
import com.yandex.passport.common.network.NetworkError
import okhttp3.Response
import kotlinx.serialization.KSerializer
import util.JsonUtils
import y2.p_2
import y2.q_2
import y2.t_2
import java.io.IOException

class WebBridgePromise : ResponseParser<Any, NetworkError>, RemoteCall<Any, TaskCompletionSource<Any?>> {
    val key: Any
    val host: Any

    constructor(client: p_2, request: a2.c_2) {
        this.key = client
        this.host = request
    }

    constructor(webView: WebView, promiseId: String) {
        this.host = webView
        this.key = promiseId
    }

    constructor(responseSerializer: KSerializer<*>, errorDataSerializer: KSerializer<*>) {
        this.host = errorDataSerializer
        this.key = responseSerializer
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    override fun transform(response: Response): NetworkResult<Any, NetworkError> {
        // Decodes the body text with Backend.json, using key as the success serializer and host as
        // the error serializer.
        val body = JsonUtils.readBodyString(response)
        return Backend.json.decodeFromString(
            NetworkResultSerializer(key as KSerializer<Any>, host as KSerializer<NetworkError>),
            body
        )
    }

    fun rejectPromise(s: String?) {
        val jsKeyAddr = "window.BRIDGE['" + escapeJs(key as String) + "']"
        // s.toString() turns a null reason into the text null, so the page receives
        // reject('null').
        val function = "$jsKeyAddr.reject('${escapeJs(s.toString())}')"
        val webView = host as WebView
        // Both scripts are posted to the WebView's queue in order, so the promise is settled
        // before its window.BRIDGE entry is deleted. Evaluation happens later on the UI thread,
        // not during this call.
        webView.post(DeferredAction(this, 0, function))

        val cleanup = "delete $jsKeyAddr"
        webView.post(DeferredAction(this, 0, cleanup))
    }

    fun resolvePromise(value: String?) {
        // A null value resolves with no argument. For key p1 and value it's, the script is
        // window.BRIDGE['p1'].resolve('it\'s').
        val result = if (value != null) "'" + escapeJs(value) + "'" else ""

        val jsKeyAddr = "window.BRIDGE['" + escapeJs(key as String) + "']"
        val function = jsKeyAddr + ".resolve(" + result + ")"
        val webView = host as WebView
        webView.post(DeferredAction(this, 0, function))

        val cleanup = "delete $jsKeyAddr"
        webView.post(DeferredAction(this, 0, cleanup))
    }

    // Keeps a value inside a single-quoted JavaScript string literal.
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    override fun accept(client: Any, completionSource: TaskCompletionSource<Any?>) {
        val gmsClient = client as q_2
        val taskSource = completionSource
        val api = key as p_2
        val callback = y2.o_2(taskSource)
        val proxy: D2.a_2 = gmsClient.A() as y2.f
        // Fills the parcel in this order: the callback binder, then host, then the k string from
        // key, then passes it to g.
        val parcel: Parcel = proxy.e()
        parcel.writeStrongBinder(callback)
        t_2.c(parcel, host as a2.c_2)
        parcel.writeString(api.k)
        proxy.g(parcel, 4)
    }
}
