/*
 * Lifecycle observer that keeps ScreenshotFlagListener on the field's layout passes from ON_CREATE
 * to ON_DESTROY. On destroy it also clears FLAG_SECURE from the hosting activity's window.
 */
package com.yandex.passport.internal.ui.util

import android.app.Activity
import android.view.WindowManager
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ScreenshotDisabler(val editText: EditText) : LifecycleObserver {

    private val layoutListener = ScreenshotFlagListener(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        editText.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        editText.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
        val activity = editText.context as? Activity ?: return
        // Passing value 0 with mask FLAG_SECURE turns off only that flag and leaves other window
        // flags untouched.
        activity.window?.setFlags(0, WindowManager.LayoutParams.FLAG_SECURE)
    }
}
