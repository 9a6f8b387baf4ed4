/*
 * Image span whose draw places the drawable vertically centred between the line's top and bottom,
 * rather than on the baseline.
 */
package com.yandex.passport.internal.ui.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An [ImageSpan], but which properly centers it vertically in the text.
 */
internal class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        // The offset is the integer midpoint minus half the height: top 0, bottom 40 and height 20
        // give 10. Restore then undoes the translation.
        canvas.translate(x, ((bottom + top) / 2 - drawable.bounds.height() / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
