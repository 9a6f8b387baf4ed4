package app.ui.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * A [LayoutBuilder] over any [ViewManager]: views keep the layout params they have, else get
 * wrap-content params from [paramsFactory] (width, height).
 */
class DefaultLayoutBuilder<LP : ViewGroup.LayoutParams>(
    override val ctx: Context,
    private val paramsFactory: (Int, Int) -> Any?,
) : LayoutBuilder<LP> {

    var viewManager: ViewManager? = null

    override fun addToParent(view: View) {
        val manager = checkNotNull(viewManager) { "not attached to a layout" }
        val params = view.layoutParams
            ?: generateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        manager.addView(view, params)
    }

    @Suppress("UNCHECKED_CAST")
    override fun generateLayoutParams(width: Int, height: Int): LP = paramsFactory(width, height) as LP

    override fun attachTo(viewManager: ViewManager) {
        this.viewManager = viewManager
    }
}
