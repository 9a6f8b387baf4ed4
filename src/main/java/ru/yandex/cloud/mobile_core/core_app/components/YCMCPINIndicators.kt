/*
 * Shows PIN progress as the dots of an inflated container, each painted through a GradientDrawable
 * whose fill and stroke colors are animated from their last set values. activeIndex marks the last
 * filled dot, with -1 for none. addDot and removeLastDot move it by one within bounds, reset
 * returns it to -1, and shake paints every dot in the error color and sets it to the last dot.
 * Every color change goes through animateDot, which also records the new colors, so each animation
 * starts where the previous one was aimed.
 */
package ru.yandex.cloud.mobile_core.core_app.components

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.ui.tasks.PinIndicatorUpdateListener
import app.ui.tasks.SpringStartRunnable
import app.ui.tasks.StrokeAnimationListener
import ru.yandex.cloud.mobile_core.core_app.R

/**
 * Стандартные PIN индикаторы, использующие дизайн-систему YC.
 * Имеют внутреннюю кривую анимацию.
 *
 * @param context См. [LinearLayout.getContext].
 * @param attrs См. [LinearLayout.LinearLayout].
 */
class YCMCPINIndicators(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Only the container is stored here, and getOrPut fills it on the first call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    internal val dotSize: Int = resources.getDimension(R.dimen.ycmc_pin_indicator_dot_size).toInt()
    /**
     * Example: two addDot calls from -1 leave it at 1, so removeLastDot would clear the second
     * dot.
     */
    private var activeIndex: Int = -1
    private val animationDuration: Long = 200
    private val shiftDistance: Float = 16f
    /**
     * bounceOffset, scaleLimit and dotSize are not read in this class, and internal makes them
     * visible to other code in the module.
     */
    internal val bounceOffset: Float = 10_000f
    internal val scaleLimit: Float = 16f

    /**
     * Despite the names, these hold each dot's current fill and stroke color, sized to the four
     * indices that reset walks.
     */
    private val inactiveColors: MutableList<Int> = mutableListOf()
    private val activeColors: MutableList<Int> = mutableListOf()
    private val dots: List<View>

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.widget_ycmc_pin_indicators, this)
        dots = findViewById<LinearLayout>(R.id.container).children.toList()

        for (i in 1..4) {
            inactiveColors += ContextCompat.getColor(context, R.color.ycmc_pin_inactive)
            activeColors += ContextCompat.getColor(context, R.color.ycmc_pin_active)
        }
    }

    /**
     * Throws on the first call if the layout has no container.
     */
    internal fun getContainer() = viewCache.getOrPut(R.id.container) {
        findViewById<View>(R.id.container)!!
    }

    /** Анимирует индикаторы при ошибке ввода. */
    fun shake() = dots
        .mapIndexed { index, _ -> index }
        .forEach { index ->
            val errorColor = ContextCompat.getColor(context, R.color.ycmc_pin_error)
            animateDot(index, errorColor, errorColor)
        }
        .also { activeIndex = dots.size - 1 }
        .let {
            // Shifts the container left by shiftDistance over 50 ms, then hands its original x to
            // SpringStartRunnable.
            getContainer().run {
                val originX = x
                animate()
                    .setDuration(50)
                    .xBy(-shiftDistance)
                    .withEndAction(
                        SpringStartRunnable(originX,
                            this@YCMCPINIndicators
                        )
                    )
                    .start()
            }
        }

    /** Сброс индикаторов. */
    fun reset() {

        (0 until 4).forEach {
            animateDot(
                it,
                ContextCompat.getColor(context, R.color.ycmc_pin_inactive),
                ContextCompat.getColor(context, R.color.ycmc_pin_active)
            )
        }
        // The next addDot fills index 0 again.
        activeIndex = -1
    }

    private fun animateDot(index: Int, colorTo: Int, colorStrokeTo: Int) {
        val view = dots[index]
        // Each dot's background must be a GradientDrawable, or this cast throws.
        val background = view.background as GradientDrawable
        val animator1 = ValueAnimator.ofObject(
            ArgbEvaluator(),
            inactiveColors[index],
            colorTo
        ).apply {
            addUpdateListener(
                PinIndicatorUpdateListener(background)
            )
        }

        // Animates the stroke color, starting from the stored stroke value.
        val animator2 = ValueAnimator.ofObject(
            ArgbEvaluator(),
            activeColors[index],
            colorStrokeTo
        ).apply {
            addUpdateListener(
                StrokeAnimationListener(
                    background,
                    this@YCMCPINIndicators
                )
            )
        }

        // Fill and stroke animate together over animationDuration, which is 200 ms.
        AnimatorSet().apply {
            playTogether(animator1, animator2)
            duration = animationDuration
            start()
        }

        // Stored when the animation starts rather than when it ends, so a second call on the same
        // dot during an animation starts from this target and not from the color on screen.
        inactiveColors[index] = colorTo
        activeColors[index] = colorStrokeTo
    }

    /** Удаление последней точки. */
    fun removeLastDot() {
        // No dot is filled, so there is nothing to clear.
        if (activeIndex == -1) return
        val inactiveColor = ContextCompat.getColor(context, R.color.ycmc_pin_inactive)
        val activeStrokeColor = ContextCompat.getColor(context, R.color.ycmc_pin_active)
        animateDot(activeIndex, inactiveColor, activeStrokeColor)
        activeIndex--
    }

    /** Добавление новой активной точки. */
    fun addDot() {
        val nextIndex = activeIndex + 1
        // Once all dots are filled, further input is ignored here. With four dots, activeIndex 3
        // gives nextIndex 4, which returns.
        if (nextIndex >= dots.size) return
        val activeColor = ContextCompat.getColor(context, R.color.ycmc_pin_filled)
        // Fill and stroke both become the filled color.
        animateDot(nextIndex, activeColor, activeColor)
        activeIndex = nextIndex
    }
}
