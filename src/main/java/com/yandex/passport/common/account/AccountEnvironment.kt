package com.yandex.passport.common.account

/**
 * The account backends an account can live in.
 */
enum class AccountEnvironment {
    PRODUCTION,
    TESTING,
    RC,
    TEAM_PRODUCTION,
    TEAM_TESTING,
}
