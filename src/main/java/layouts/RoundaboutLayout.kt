/*
 * A LinearLayout fixed to vertical orientation that serves as a view-DSL child container, so views
 * built in it stack top to bottom.
 */
package layouts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import viewdsl.ChildContainer

/**
 * Vertical linear layout the status views (progress, error) are stacked in.
 */
open class RoundaboutLayout(context: Context) : LinearLayout(context), ChildContainer {

    init {
        orientation = VERTICAL
    }

    override val ctx: Context get() = context

    override fun addToParent(view: View) {
        addView(view)
    }

    /**
     * Gives LinearLayout params, sized in px or by the match/wrap constants.
     */
    fun generateLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams = LayoutParams(width, height)
}
