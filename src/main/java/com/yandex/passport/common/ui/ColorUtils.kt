package com.yandex.passport.common.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

object ColorUtils {

    /** The colour the theme of [context] gives [attr]; transparent when the theme has none. */
    @ColorInt
    @JvmStatic
    fun getColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return Color.TRANSPARENT
        }
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
