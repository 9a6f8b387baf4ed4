package viewlayouts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import viewdsl.ChildContainer

/**
 * Frame that holds the web view and the views drawn over it.
 */
open class WebContainer(context: Context) : FrameLayout(context), ChildContainer {

    override val ctx: Context get() = context

    override fun addToParent(view: View) {
        addView(view)
    }

    fun generateLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams = LayoutParams(width, height)
}
