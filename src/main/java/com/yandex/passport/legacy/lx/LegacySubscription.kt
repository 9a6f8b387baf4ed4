package com.yandex.passport.legacy.lx

/** A handle to a started background task; cancelling it drops its pending result. */
interface LegacySubscription : Cancelable {
    val isCanceled: Boolean
}
