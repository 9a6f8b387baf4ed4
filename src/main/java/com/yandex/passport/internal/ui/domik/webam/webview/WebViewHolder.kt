package com.yandex.passport.internal.ui.domik.webam.webview

import android.view.View
import android.webkit.WebView

/**
 * The views of the web login screen: the [webView] and the [progress] shown instead of it while a
 * page loads. A click on the progress view while it shows asks for the page again.
 */
class WebViewHolder(
    val webView: WebView,
    val progress: View,
) {

    /** Hides the page behind the progress view; a click on it runs [onReload]. */
    fun showProgress(onReload: () -> Unit) {
        webView.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
        progress.setOnClickListener { onReload() }
    }

    /** Shows the loaded page. */
    fun showWebView() {
        progress.visibility = View.GONE
        progress.setOnClickListener(null)
        webView.visibility = View.VISIBLE
    }
}
