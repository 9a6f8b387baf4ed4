package com.yandex.passport.internal.util

import android.view.View

/** A tap on the logo, counted by [debugUiUtil] towards the hidden debug screen. */
class DebugUiClickListener(private val debugUiUtil: DebugUiUtil) : View.OnClickListener {
    override fun onClick(v: View) = debugUiUtil.onTap(v)
}
