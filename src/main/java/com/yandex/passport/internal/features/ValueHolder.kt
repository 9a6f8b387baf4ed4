package com.yandex.passport.internal.features

/** A holder of values that can say whether it is trivially satisfied. */
interface ValueHolder {
    fun isTriviallySatisfied(): Boolean

    fun values(): List<*>
}
