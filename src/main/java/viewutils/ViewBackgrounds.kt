package viewutils

import android.view.View

object ViewBackgrounds {
    /**
     * Paints the view's background with [color] (an ARGB color).
     */
    @JvmStatic
    fun applyColor(view: View, color: Int) {
        view.setBackgroundColor(color)
    }
}
