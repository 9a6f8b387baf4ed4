package viewdsl

import android.view.View

/**
 * Owner of a built view tree.
 */
interface ViewProvider {
    val root: View

    /** The built view ([root]), under the name the menu's view factories use. */
    fun provideView(): View = root
}
