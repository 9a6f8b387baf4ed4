/*
 * One animator update listener with two behaviours, chosen by the constructor. Built with a
 * GradientDrawable, it sets each animated Int as that drawable's fill color. Built with a
 * ViewUpdateListener, it invalidates the parent of the reached container on every frame. The view
 * argument is never stored.
 */
package app.ui.tasks

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import container.ContainerHost
import listener.ViewUpdateListener

internal class PinIndicatorUpdateListener private constructor(
    private val mode: Int,
    private val source: Any
) : ValueAnimator.AnimatorUpdateListener {

    constructor(listener: ViewUpdateListener, view: View) : this(1, listener)

    constructor(background: GradientDrawable) : this(0, background)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val index = animator.animatedValue as Int
                (source as GradientDrawable).setColor(index)
            }
            else -> {
                // The listener given to the two-argument constructor must be a
                // ContainerHost.ParentInvalidator, or this cast throws ClassCastException.
                val completionHandler = source as ContainerHost.ParentInvalidator
                val v = completionHandler.outer.container
                val container = v.parent as View
                container.invalidate()
            }
        }
    }
}
