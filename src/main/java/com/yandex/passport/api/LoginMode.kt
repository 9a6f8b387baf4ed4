package com.yandex.passport.api

/** Which accounts an auto-login may choose from. */
enum class LoginMode {
    ONE_ACCOUNT,
    ONE_OR_MORE_ACCOUNT,
}
