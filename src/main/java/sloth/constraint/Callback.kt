package sloth.constraint

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * The constraints of one ConstraintLayout, built in place: [c] starts from the layout as it is,
 * `view { d(width); c(height); m(a(Side.TOP to Side.TOP, 0)) }` sizes a view and ties its sides
 * to the same or other sides of the layout, and [a] applies them.
 */
class Callback : ConstraintSet() {

    /** A side of a view or of the layout. */
    enum class Side(val side: Int) {
        TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM),
        START(ConstraintSet.START),
        END(ConstraintSet.END),
    }

    /** The [side] of the view [viewId]. */
    class Anchor(val side: Side, val viewId: Int)

    sealed class Connection {
        /** [from] tied to [to]. */
        class Link(val from: Anchor, val to: Anchor) : Connection()
    }

    /** The [from] side of a view tied to the [to] side of the layout, [margin] px apart. */
    class ParentLink(val from: Side, val to: Side, val margin: Int)

    private var current: View? = null

    fun anchor(side: Side, viewId: Int): Anchor = Anchor(side, viewId)

    /** Starts from the constraints [layout] has now. */
    fun c(layout: ConstraintLayout) {
        clone(layout)
    }

    /** Applies the constraints to [layout]. */
    fun a(layout: ConstraintLayout) {
        applyTo(layout)
    }

    /** Places this view with [block]. */
    operator fun View.invoke(block: Callback.() -> Unit) {
        current = this
        try {
            this@Callback.block()
        } finally {
            current = null
        }
    }

    /** The width: px, or WRAP_CONTENT, or 0 to span its constraints. */
    fun d(width: Int) {
        constrainWidth(requireCurrent().id, width)
    }

    /** The height: px, or WRAP_CONTENT, or 0 to span its constraints. */
    fun c(height: Int) {
        constrainHeight(requireCurrent().id, height)
    }

    fun a(sides: Pair<Side, Side>, margin: Int): ParentLink = ParentLink(sides.first, sides.second, margin)

    /** Ties the view to the layout with each of [links]. */
    fun m(vararg links: ParentLink) {
        val id = requireCurrent().id
        for (link in links) {
            connect(id, link.from.side, PARENT_ID, link.to.side, link.margin)
        }
    }

    private fun requireCurrent(): View = checkNotNull(current) { "no view is being placed" }
}
