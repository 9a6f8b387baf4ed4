/*
 * Base for screens built on a ConstraintLayoutView, to which every LayoutBuilder call is
 * forwarded. The layout property is built on first read by ConstraintLayoutInitializer, which
 * calls the subclass's applyConstraints and then onLayoutCreated.
 */
package sloth.constraint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.LayoutBuilder
import app.ui.util.LayoutProvider

/**
 * this is handed to ConstraintLayoutInitializer during construction, but the lazy delegate only
 * uses it once the subclass is fully built.
 */
@Suppress("LeakingThis")
abstract class AbstractConstraintScreen(ctx: Context) : LayoutProvider<ConstraintLayout>,
    LayoutBuilder<ViewGroup.LayoutParams> {

    override val ctx: Context = ctx
    val view: ConstraintLayoutView = ConstraintLayoutView(ctx)
    /**
     * applyConstraints and onLayoutCreated run only on the first read of layout, never at
     * construction.
     */
    override val layout: ConstraintLayout by lazy(ConstraintLayoutInitializer(this))

    open fun onLayoutCreated(layout: ConstraintLayout) {}

    override fun addToParent(view: View) = this.view.addToParent(view)

    override fun generateLayoutParams(c: Int, right: Int): ViewGroup.LayoutParams =
        view.generateLayoutParams(c, right)

    override fun <V : View> invoke(view: V, init: V.() -> Unit): V {
        this.view.invoke(view, init)
        return view
    }

    override fun attachTo(viewManager: ViewManager): Unit =
        view.attachTo(viewManager)

    abstract fun applyConstraints(builder: Callback)
}
