@file:JvmName("WebEvents")

package utils

import android.webkit.WebView

/**
 * Sends a native event to the page: dispatches a `CustomEvent` named [name] on `window`, with
 * [data] (a string, often JSON text) as its `detail`. Runs on the web view's thread.
 */
fun sendWebEvent(webView: WebView, name: String, data: String) {
    val script = "window.dispatchEvent(new CustomEvent('${escapeJs(name)}', { detail: '${escapeJs(data)}' }));"
    webView.post { webView.evaluateJavascript(script, null) }
}

// Keeps a value inside a single-quoted JavaScript string literal.
private fun escapeJs(value: String): String =
    value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
