package ru.yandex.cloud.mobile_core.core_app.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ru.yandex.cloud.mobile_core.core_app.R

/**
 * Компонент простой кнопки.
 * Позволяет установить цвет на фон.
 * По умолчанию использует дизайн-систему YC.
 * Наследует все свойства [AppCompatButton].
 *
 * @param context См. [AppCompatButton.getContext].
 * @param attrs См. [AppCompatButton.AppCompatButton].
 */
internal class YCMCButton(context: Context, attrs: AttributeSet?)
        : AppCompatButton(context, attrs) {

    init {
        // The XML background must be a plain color, otherwise this cast throws. Its color is read
        // before the background is replaced and becomes the fill for the enabled state.
        val shapeDrawable = background as ColorDrawable
        setBackgroundResource(R.drawable.ycmc_rounded_rectangle)
        // The cast holds only while ycmc_rounded_rectangle inflates to a GradientDrawable.
        val stateListDrawable = background as GradientDrawable
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(shapeDrawable.color)
        typeface = context.resources.getFont(R.font.sf_pro_display_regular)
        stateListDrawable.color = ColorStateList(states, colors)
    }
}
