package com.yandex.passport.internal.ui.bouncer.loading

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * The bouncer's loading screen: a progress indicator in the middle.
 */
internal class LoadingSlab(activity: Activity) : ViewProvider {

    private val progress = ProgressBar(activity)

    override val root: View = FrameLayout(activity).apply {
        addView(progress, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
        ))
    }

    // A background a LoadingWithBackgroundSlab set over this view is cleared.
    fun render(state: BouncerState.Loading) {
        root.background = null
        progress.visibility = View.VISIBLE
    }

    /** A Progress state shows or hides the indicator. */
    fun render(state: BouncerState.Progress) {
        progress.visibility = if (state.visible) View.VISIBLE else View.GONE
    }
}
