package com.yandex.passport.legacy.lx

/** Turns one value into another, e.g. a context into the intent that opens a login page. */
fun interface Mapper<T, R> {
    fun map(value: T): R
}
