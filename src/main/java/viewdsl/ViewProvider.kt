package viewdsl

import android.view.View

/**
 * Owner of a built view tree.
 */
interface ViewProvider {
    val root: View
}
