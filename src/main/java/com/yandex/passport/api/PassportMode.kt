package com.yandex.passport.api

/** Upgrade status of an account: whether the user should complete it. */
enum class PassportMode {
    NOT_NEEDED,
    NEEDED,
    REQUIRED,
    OPTIONAL,
    SKIP,
}
