package D1

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Places the views of one ConstraintLayout: `view { d(width); c(height); m(a(TOP to TOP, 0)) }`
 * sizes the view and ties its sides to the same or other sides of the layout. Nothing changes
 * until [commit].
 */
class f(private val layout: ConstraintLayout) {

    /** A side of a view or of the layout. */
    enum class b_2(val side: Int) {
        TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM),
        START(ConstraintSet.START),
        END(ConstraintSet.END),
    }

    /** The [from] side of a view tied to the [to] side of the layout, [margin] px apart. */
    class Constraint(val from: b_2, val to: b_2, val margin: Int)

    private val set = ConstraintSet().apply { clone(layout) }

    private var current: View? = null

    /** Places this view with [block]. */
    operator fun View.invoke(block: f.() -> Unit) {
        current = this
        try {
            this@f.block()
        } finally {
            current = null
        }
    }

    /** The width: px, or WRAP_CONTENT, or 0 to span its constraints. */
    fun d(width: Int) {
        set.constrainWidth(requireCurrent().id, width)
    }

    /** The height: px, or WRAP_CONTENT, or 0 to span its constraints. */
    fun c(height: Int) {
        set.constrainHeight(requireCurrent().id, height)
    }

    fun a(sides: Pair<b_2, b_2>, margin: Int): Constraint = Constraint(sides.first, sides.second, margin)

    /** Ties the view to the layout with each of [constraints]. */
    fun m(vararg constraints: Constraint) {
        val id = requireCurrent().id
        for (constraint in constraints) {
            set.connect(id, constraint.from.side, ConstraintSet.PARENT_ID, constraint.to.side, constraint.margin)
        }
    }

    /** Applies the placement to the layout. */
    fun commit() {
        set.applyTo(layout)
    }

    private fun requireCurrent(): View = checkNotNull(current) { "no view is being placed" }
}
