package app.support

import android.os.Bundle
import app.slab.WebPresenterBase

// Function whose behaviour is selected by [spec]; [value] is what the chosen behaviour works on.
class ReferrerLambda(
    val spec: Int,
    val value: Any?,
) : (Any?) -> Any? {

    /**
     * Defaults to spec 2 with a null value, so invoke returns null.
     */
    constructor() : this(2, null)

    override fun invoke(p0: Any?): Any? = when (spec) {
        0 -> {
            (value as MutableMap<String, String>)["-referrer"] = p0 as String
            Unit
        }
        1 -> (value as s4.a_2<*>).get() as WebPresenterBase
        // Specs above 2 return true when the bundle lacks key p0.
        2 -> value as c5.b_2<*>?
        else -> !(value as Bundle).containsKey(p0 as String)
    }
}
