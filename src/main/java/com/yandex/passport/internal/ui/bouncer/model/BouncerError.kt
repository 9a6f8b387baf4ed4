package com.yandex.passport.internal.ui.bouncer.model

/**
 * Why the bouncer failed
 */
sealed interface BouncerError {
    /** an exception thrown by a use case */
    data class Thrown(val throwable: Throwable) : BouncerError
}
