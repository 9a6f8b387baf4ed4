package app.ui.tasks

import android.os.Looper
import android.util.AndroidRuntimeException
import android.widget.LinearLayout
import kotlin.math.abs
import kotlin.math.sqrt
import physics.FrameScheduler
import physics.SpringAnimator
import physics.SpringConfig
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators

internal class SpringStartRunnable(
    private val targetPosition: Float,
    private val indicators: YCMCPINIndicators
) : Runnable {
    override fun run() {
        val force = SpringConfig()
        force.finalPosition = targetPosition.toDouble()
        val stiffness = indicators.scaleLimit
        if (stiffness <= 0.0f) throw IllegalArgumentException("Spring stiffness constant must be positive.")
        // The natural frequency is the square root of stiffness, e.g. stiffness 400 gives 20.
        force.naturalFrequency = sqrt(stiffness.toDouble())
        force.initialized = false
        // Damping ratio = bounceOffset / sqrt(2 * stiffness), e.g. stiffness 200 and bounceOffset
        // 10 give 10 / 20 = 0.5.
        val target = sqrt((stiffness * 2 * 1).toDouble()).toFloat()
        val finalPosition = indicators.bounceOffset / target
        if (finalPosition < 0.0f) throw IllegalArgumentException("Damping ratio must be non-negative")
        force.dampingRatio = finalPosition
        force.initialized = false
        val outer = indicators.getContainer() as LinearLayout
        val spring = SpringAnimator(outer)
        // This equals Float.MAX_VALUE.
        spring.pendingPosition = 3.4028235E38f
        spring.config = force
        val position = force.finalPosition.toFloat().toDouble()
        if (position > Float.MAX_VALUE) {
            throw UnsupportedOperationException("Final position of the spring cannot be greater than the max value.")
        }
        if (position < spring.minValue) {
            throw UnsupportedOperationException("Final position of the spring cannot be less than the min value.")
        }
        // The value threshold is 0.75 of the smallest visible change, and the velocity threshold
        // is 62.5 times that, e.g. 1 gives 0.75 and 46.875.
        force.valueThreshold = abs((spring.minVisibleChange * 0.75f).toDouble())
        force.velocityThreshold = force.valueThreshold * 62.5
        // The frame scheduler is looked up per thread, so registering from another thread would
        // attach the spring to the wrong scheduler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw AndroidRuntimeException("Animations may only be started on the main thread")
        }
        // A spring that is already running is left alone, so a repeated run() does nothing.
        if (!spring.running && !spring.running) {
            spring.running = true
            val container = spring.target as LinearLayout
            val value = spring.property.getValue(container)
            spring.value = value
            val min = spring.minValue
            if (value > Float.MAX_VALUE || value < min) {
                throw IllegalArgumentException("Starting value need to be in between min value and max value")
            }
            // Register the animation with this thread's frame scheduler
            val pulsating = FrameScheduler.instances
            if (pulsating.get() == null) pulsating.set(FrameScheduler())
            val optimizeDrawingHierarchy = pulsating.get()
            val choreographer = optimizeDrawingHierarchy.callbacks
            // The frame callback is posted only when the list goes from empty to non-empty, so an
            // active list is never posted twice.
            if (choreographer.size == 0) {
                if (optimizeDrawingHierarchy.provider == null) {
                    optimizeDrawingHierarchy.provider =
                        FrameScheduler.FrameProvider(optimizeDrawingHierarchy.dispatcher)
                }
                val dowhile = optimizeDrawingHierarchy.provider as FrameScheduler.FrameProvider
                val runnable = dowhile.frameCallback
                dowhile.choreographer.postFrameCallback(runnable)
            }
            // The contains check keeps one spring from being stepped twice per frame.
            if (!choreographer.contains(spring)) choreographer.add(spring)
        }
    }
}
