/*
 * On every global layout, sets or clears FLAG_SECURE on the field's activity window.
 */
package com.yandex.passport.internal.ui.util

import android.app.Activity
import android.view.ViewTreeObserver
import android.view.WindowManager

internal class ScreenshotFlagListener(private val screenshotDisabler: ScreenshotDisabler) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val editText = screenshotDisabler.editText
        // A null transformation method means the text shows as typed, so screenshots are blocked;
        // any transformation method clears the flag.
        val flag = if (editText.transformationMethod == null) WindowManager.LayoutParams.FLAG_SECURE else 0
        val activity = editText.context as? Activity ?: return
        activity.window?.setFlags(flag, WindowManager.LayoutParams.FLAG_SECURE)
    }

}
