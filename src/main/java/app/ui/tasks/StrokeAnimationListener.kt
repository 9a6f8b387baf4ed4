/*
 * On every frame of a color animation, redraws the background's stroke in the animated color, with
 * a width of the indicators' dotSize read anew each frame.
 */
package app.ui.tasks

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators

internal class StrokeAnimationListener(
    private val background: GradientDrawable,
    private val indicators: YCMCPINIndicators
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val color = animator.animatedValue as Int
        background.setStroke(indicators.dotSize, color)
    }
}
