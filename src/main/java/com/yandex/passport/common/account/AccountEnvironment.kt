package com.yandex.passport.common.account

/** The account backends an account can live in. */
enum class AccountEnvironment {
    PRODUCTION,
    TEAM_PRODUCTION,
    TESTING,
    TEAM_TESTING,
    RC,
}
