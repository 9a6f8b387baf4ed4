package com.yandex.passport.sloth.ui.webview

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Настройки веб-вью слота: страницам нужны JS и DOM storage
 */
class WebViewConfigurator {

    @SuppressLint("SetJavaScriptEnabled")
    fun configure(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Страницы слота не открывают окон и не работают с файлами устройства
            javaScriptCanOpenWindowsAutomatically = false
            allowFileAccess = false
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
    }
}
