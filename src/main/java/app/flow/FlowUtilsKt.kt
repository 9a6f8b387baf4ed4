package app.flow

import kotlinx.serialization.KSerializer as b_2
import kotlinx.serialization.builtins.nullable

fun <T> b_2<T>.withFallback(): b_2<T> {
    val descriptor = this.descriptor
    // Returns this unchanged when descriptor.g() is true; otherwise wraps it in V_2.
    return if (descriptor.isNullable) this else (this as b_2<Any>).nullable as b_2<T>
}
