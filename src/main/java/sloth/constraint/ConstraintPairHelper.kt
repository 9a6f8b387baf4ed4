/*
 * Ties one view id to a Callback so constraints can be written from that view's side. createPair
 * anchors the pair's first side on this view and the second on another id. The margin setters edit
 * this view's constraint entry.
 */
package sloth.constraint

import android.view.View

class ConstraintPairHelper(
    @JvmField val viewId: Int,
    @JvmField val constraintSetBuilder: Callback,
) {
    fun createPair(other: Pair<Callback.Side, Callback.Side>, extraId: Int): Callback.Connection.Link {
        return Callback.Connection.Link(
            constraintSetBuilder.anchor(other.first, viewId),
            constraintSetBuilder.anchor(other.second, extraId),
        )
    }

    /**
     * A view without an id passes View.NO_ID (-1) here.
     */
    fun createPairFor(other: Pair<Callback.Side, Callback.Side>, targetView: View) =
        createPair(other, targetView.id)

    fun setStartMargin(v: Int) {
        constraintSetBuilder.getConstraint(viewId).layout.startMargin = v
    }

    fun setEndMargin(v: Int) {
        constraintSetBuilder.getConstraint(viewId).layout.endMargin = v
    }
}
