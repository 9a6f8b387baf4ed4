package com.yandex.passport.internal.properties

/** The web-login options of a phone binding; the same options as a login request's. */
typealias UiProperties = com.yandex.passport.internal.WebAmProperties
