package com.yandex.passport.legacy.lx

/** Receives what a background task failed with (or, for some tasks, the value it loaded). */
fun interface ErrorListener<T> {
    fun accept(value: T)
}
