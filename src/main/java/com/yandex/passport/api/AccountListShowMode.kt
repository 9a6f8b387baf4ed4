package com.yandex.passport.api

/** Branding of the account list screen. */
enum class AccountListShowMode {
    Yandex,
    WhiteLabel,
    Custom,
}
