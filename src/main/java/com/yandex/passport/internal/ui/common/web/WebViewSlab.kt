package com.yandex.passport.internal.ui.common.web

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import viewdsl.ViewProvider

/**
 * A web page in the bouncer's slot: rendering loads the page the data names (a URL string or
 * Uri); other data leaves the page as it is.
 */
internal class WebViewSlab(activity: Activity) : ViewProvider {

    private val webView = WebView(activity).apply {
        webViewClient = WebViewClient()
    }

    override val root: View
        get() = webView

    @SuppressLint("SetJavaScriptEnabled")
    fun render(data: Any?) {
        val url = when (data) {
            is String -> data
            is Uri -> data.toString()
            else -> return
        }
        webView.settings.javaScriptEnabled = true
        if (webView.url != url) webView.loadUrl(url)
    }
}
