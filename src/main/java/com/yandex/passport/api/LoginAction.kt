package com.yandex.passport.api

/** How the user signed in. Travels between processes by ordinal, so the order is fixed. */
enum class LoginAction {
    EMPTY,
    PASSWORD,
    MAILISH_GIMAP,
    QR_ON_TV,
}

/** Name of [LoginAction] in the results the SDK's activities return. */
typealias PassportLoginAction = LoginAction
