package app.ui.util

import android.view.ViewGroup
import android.view.ViewManager
import viewdsl.ChildContainer

/**
 * A layout views are built in: [addToParent] adds them to the [ViewManager] it is attached to
 * ([attachTo]), with the layout params [generateLayoutParams] makes.
 */
interface LayoutBuilder<LP : ViewGroup.LayoutParams> : ChildContainer {

    /** Layout params of this layout's kind, [width] by [height]. */
    fun generateLayoutParams(width: Int, height: Int): LP

    /** Views added from now on go to [viewManager]. */
    fun attachTo(viewManager: ViewManager)
}
