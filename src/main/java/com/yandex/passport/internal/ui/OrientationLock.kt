package com.yandex.passport.internal.ui

/** An orientation lock of [ActivityOrientationController]; [close] releases it, once. */
class OrientationLock(private val release: () -> Unit) {

    private var closed = false

    fun close() {
        if (!closed) {
            closed = true
            release()
        }
    }
}
