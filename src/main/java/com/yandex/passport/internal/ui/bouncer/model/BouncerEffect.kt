package com.yandex.passport.internal.ui.bouncer.model

/**
 * What the bouncer's event mapper hands on: a page event, as it came.
 */
sealed interface BouncerEffect {
    data class Event(val event: BouncerEvent) : BouncerEffect
}
