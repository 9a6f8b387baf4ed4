package com.yandex.passport.internal.ui.bouncer.model

/**
 * Outcome of a bouncer step that must not break the action flow.
 */
sealed interface Result {
    object Success : Result
    data class Failure(val throwable: Throwable) : Result
}
