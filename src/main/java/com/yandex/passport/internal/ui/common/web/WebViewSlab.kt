package com.yandex.passport.internal.ui.common.web

/** The bouncer renderer's web slab: the web case screen (BouncerFactory passes a [WebViewPresenter] there). */
typealias WebViewSlab = WebViewPresenter
