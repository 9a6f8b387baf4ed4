package com.yandex.passport.api

/** A passport backend environment as the public API sees it: its integer id. */
interface PassportEnvironment {
    val value: Int
}

/** The environments a client can pick. The integer ids are shared with the internal Environment. */
enum class StandardPassportEnvironment(override val value: Int) : PassportEnvironment {
    PRODUCTION(1),
    TEAM_PRODUCTION(2),
    TESTING(3),
    TEAM_TESTING(4),
    RC(5),
}
