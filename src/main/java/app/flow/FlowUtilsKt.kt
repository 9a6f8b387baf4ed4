package app.flow

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

fun <T> KSerializer<T>.withFallback(): KSerializer<T> {
    val descriptor = this.descriptor
    // Returns this unchanged when descriptor.isNullable is true; otherwise wraps it in a nullable serializer.
    return if (descriptor.isNullable) this else (this as KSerializer<Any>).nullable as KSerializer<T>
}
