package com.yandex.passport.internal.ui.bouncer.model

/**
 * Where the check of the current account stands (reported with each render of the bouncer).
 */
enum class ChallengeState {
    UNKNOWN,
    REQUIRED,
    PASSED,
    DENIED,
    NOT_NEEDED,
}
