package com.yandex.passport.internal.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton

/** A wide button for signing in with a social network: the network's icon, then its name. */
class BigSocialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    /** Shows [iconRes] before the text; 0 removes the icon. */
    fun setIcon(@DrawableRes iconRes: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }
}
