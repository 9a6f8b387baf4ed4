package com.yandex.passport.internal.methods

import android.os.Bundle

/**
 * One argument of a method call: its value and the serializer that writes it into (and reads it
 * back from) the call's Bundle.
 */
open class Param(val serializer: MethodSerializer<*>, open val value: Any?) {

    fun writeTo(bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        (serializer as MethodSerializer<Any?>).write(bundle, value)
    }

    override fun toString(): String = "${serializer.key}=$value"
}

/** A [Param] whose value has type [T]. */
open class SerializableMethod<T>(serializer: MethodSerializer<*>, value: Any?) : Param(serializer, value) {
    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() = super.value as T

    companion object {
        /** The argument [serializer] reads from [bundle]. */
        @JvmStatic
        fun <T> read(serializer: MethodSerializer<T>, bundle: Bundle): SerializableMethod<T> =
            SerializableMethod(serializer, serializer.read(bundle))
    }
}
