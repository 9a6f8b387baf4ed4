package views

import android.view.View
import android.view.ViewGroup

object ViewIdUtils {

    /** Gives each child of [group] that has no id a generated one (constraints need ids). */
    @JvmStatic
    fun ensureIds(group: ViewGroup) {
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index)
            if (child.id == View.NO_ID) {
                child.id = View.generateViewId()
            }
        }
    }
}
