/*
 * A ConstraintLayout that also serves as a layout builder. It forwards addToParent,
 * generateLayoutParams and invoke to a DefaultLayoutBuilder whose view manager is set to this
 * layout during construction. Its initial constraint set comes from a Callback after ids are
 * ensured.
 */
package sloth.constraint

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.DefaultLayoutBuilder
import app.ui.util.LayoutBuilder
import views.ViewIdUtils

@Suppress("DEPRECATION")
class ConstraintLayoutView(context: Context) : ConstraintLayout(context, null, 0, 0),
    LayoutBuilder<ConstraintLayout.LayoutParams> {
    /**
     * Declared before the init block so it is already set when init calls attachTo.
     */
    val dslBuilder: DefaultLayoutBuilder<ConstraintLayout.LayoutParams> =
        DefaultLayoutBuilder(context, ConstraintLayoutParamsFactory)

    init {
        attachTo(this)
        val constraints = Callback()
        ViewIdUtils.ensureIds(this)
        constraints.c(this)
        setConstraintSet(constraints)
    }

    override val ctx: Context
        get() = context

    override fun addToParent(view: View) = dslBuilder.addToParent(view)

    override fun generateLayoutParams(c: Int, right: Int): ConstraintLayout.LayoutParams =
        dslBuilder.generateLayoutParams(c, right)

    override fun <V : View> invoke(view: V, init: V.() -> Unit): V {
        dslBuilder.invoke(view, init)
        return view
    }

    /**
     * Only changes which ViewManager the builder targets; init points it at this layout.
     */
    override fun attachTo(viewManager: ViewManager) {
        dslBuilder.viewManager = viewManager
    }
}
