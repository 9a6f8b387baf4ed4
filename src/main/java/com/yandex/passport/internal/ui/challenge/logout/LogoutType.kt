package com.yandex.passport.internal.ui.challenge.logout

/** What a logout drops: only this application's client token, or the account's master token on the device. */
enum class LogoutType {
    DROP_CLIENT_TOKEN,
    DROP_X_TOKEN,
}
