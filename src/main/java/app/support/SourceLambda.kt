package app.support

import app.slab.WebPresenterBase

// Function whose behaviour is selected by [spec]; [value] is what the chosen behaviour works on.
class SourceLambda(
    val spec: Int,
    val value: Any,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (spec) {
        // Records p0 under the "-source" key.
        0 -> {
            (value as MutableMap<String, String>)["-source"] = p0 as String
            Unit
        }
        // Any spec above 1 compares the a field of p0 with value.
        1 -> (value as s4.a_2<*>).get() as WebPresenterBase
        else -> (p0 as t4.h_2<*, *>).a == value as String
    }
}
