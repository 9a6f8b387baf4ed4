package dimension

import android.content.res.Resources

/** Density-independent pixels to pixels on this device's display. */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)
}
