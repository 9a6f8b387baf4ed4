package com.yandex.passport.sloth.ui.webview

/**
 * Действие по кнопке на экране ошибки веб-вью
 */
typealias WebViewCallback = () -> Unit
