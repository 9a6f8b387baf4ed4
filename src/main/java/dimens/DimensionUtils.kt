package dimens

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtils {
    /**
     * [value] dp in pixels of the device screen.
     */
    @JvmStatic
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
