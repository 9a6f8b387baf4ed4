package com.yandex.passport.legacy.lx

/** Turns a task's input into its result, e.g. the intent to start for a context. */
fun interface ResultListener<A, B> {
    fun accept(value: A): B
}
