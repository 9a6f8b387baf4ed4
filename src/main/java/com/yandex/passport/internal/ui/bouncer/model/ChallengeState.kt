package com.yandex.passport.internal.ui.bouncer.model

/** Where the account challenge of a bouncer login stands. */
enum class ChallengeState {
    UNKNOWN,
    REQUIRED,
    PASSED,
    DENIED,
    NOT_NEEDED,
}
