package com.yandex.passport.legacy.lx

/** Something running in the background that can be stopped. */
interface Cancelable {
    fun cancel()
}
