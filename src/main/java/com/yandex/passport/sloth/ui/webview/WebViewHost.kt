package com.yandex.passport.sloth.ui.webview

/**
 * Holder of the web view control that the web view's clients report to.
 */
class WebViewHost(@JvmField val webViewControl: WebViewControl)
