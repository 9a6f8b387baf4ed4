package com.yandex.passport.internal.ui.bouncer.model

/**
 * What the bouncer's event mapper hands on: a page event, as it came, as an action of the store.
 */
sealed interface BouncerEffect : BouncerAction {
    data class Event(val event: BouncerEvent) : BouncerEffect
}
