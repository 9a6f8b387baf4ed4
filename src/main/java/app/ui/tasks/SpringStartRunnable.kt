/*
 * Starts a spring that moves the indicators' container along x to targetPosition, taking stiffness
 * and damping from the indicators' settings. A non-positive stiffness or a negative damping ratio
 * throws IllegalArgumentException. A call off the main thread throws AndroidRuntimeException. In
 * every one of these cases the throw happens before the spring starts.
 */
package app.ui.tasks

import android.os.Looper
import android.util.AndroidRuntimeException
import android.widget.LinearLayout
import kotlin.math.abs
import kotlin.math.sqrt
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators

internal class SpringStartRunnable(
    private val targetPosition: Float,
    private val indicators: YCMCPINIndicators
) : Runnable {
    override fun run() {
        val force = SpringForce(targetPosition)
        val stiffness = indicators.scaleLimit
        if (stiffness <= 0.0f) throw IllegalArgumentException("Spring stiffness constant must be positive.")
        force.stiffness = stiffness
        // Damping ratio is bounceOffset divided by sqrt(2 × stiffness). Stiffness 200 gives
        // sqrt(400) = 20, so a bounceOffset of 10 yields 0.5, an underdamped bounce. A negative
        // bounceOffset fails the check below.
        val target = sqrt((stiffness * 2 * 1).toDouble()).toFloat()
        val dampingRatio = indicators.bounceOffset / target
        if (dampingRatio < 0.0f) throw IllegalArgumentException("Damping ratio must be non-negative")
        force.dampingRatio = dampingRatio
        // The container springs back along x to where the shake started.
        val outer = indicators.getContainer() as LinearLayout
        val spring = SpringAnimation(outer, DynamicAnimation.X)
        spring.spring = force
        // Animations may only be started on the main thread; a running spring is left alone.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw AndroidRuntimeException("Animations may only be started on the main thread")
        }
        spring.start()
    }
}
