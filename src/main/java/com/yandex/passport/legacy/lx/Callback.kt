package com.yandex.passport.legacy.lx

/** Receives one value, e.g. the result of a background task or the new text of a field. */
fun interface Callback<T> {
    fun onResult(value: T)
}
