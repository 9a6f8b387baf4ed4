package passport

import android.content.Context
import di.AppProviders
import params.ParamList
import params.ParamSource

class ColorStops(val values: Any, val positions: Any) {
    constructor(context: Context) : this(context, AppProviders.passportProvider)

    constructor(x: ParamList, y: ParamSource) : this(x as Any, y as Any)

    /**
     * Only the first l.size positions are copied, so a shorter s throws IndexOutOfBoundsException
     * and extra entries are dropped.
     */
    constructor(l: ArrayList<Int>, s: ArrayList<Float>) : this(
        IntArray(l.size) { l[it] },
        FloatArray(l.size) { s[it] },
    )

    /**
     * Two colours sit at the ends, 0 and 1, and three colours add a middle stop at 0.5.
     */
    constructor(x: Int, y: Int) : this(intArrayOf(x, y), floatArrayOf(0.0f, 1.0f))

    constructor(x: Int, y: Int, z: Int) : this(intArrayOf(x, y, z), floatArrayOf(0.0f, 0.5f, 1.0f))
}
