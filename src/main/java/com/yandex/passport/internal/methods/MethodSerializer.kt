/*
 * Stores one typed value in a call's Bundle and reads it back.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

interface MethodSerializer<T> {
    val key: String

    fun write(bundle: Bundle, value: T)

    fun read(bundle: Bundle): T
}
