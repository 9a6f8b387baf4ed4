package app.flow

import c5.b_2
import g5.V_2

fun <T> b_2<T>.withFallback(): b_2<T> {
    val descriptor = this.a()
    // Returns this unchanged when descriptor.g() is true; otherwise wraps it in V_2.
    return if (descriptor.g()) this else V_2(this)
}
