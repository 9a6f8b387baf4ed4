package com.yandex.passport.api

/** Theme of the SDK's screens. Parcelled by name. */
enum class PassportTheme {
    LIGHT,
    DARK,
    FOLLOW_SYSTEM,
    AUTO_WITH_AUTO_LOGIN,
    CUSTOM,
}
