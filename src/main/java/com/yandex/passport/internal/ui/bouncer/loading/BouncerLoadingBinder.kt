/*
 * Binds Bouncer progress state to a loading container. Each bind shows or hides the back button to
 * match the state and sends its clicks to the wish source. The whole container fades in once,
 * until unbind resets the flag.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import logging.LogLevel
import logging.Logger
import viewdsl.SlabBinder
import viewdsl.ViewProvider
import views.onClick

abstract class BouncerLoadingBinder(val wishSource: BouncerWishSource) :
    SlabBinder<LinearLayout, BouncerLoadingBinder.LoadingContainer<LinearLayout>, BouncerState.Progress>() {

    // Whether the container has already been faded in since the last unbind
    var bound = false

    /**
     * Clearing bound here makes the next bind after an unbind fade the container in again.
     */
    final override fun unbind() {
        super.unbind()

        bound = false
    }

    abstract fun getContainer(): LoadingContainer<LinearLayout>

    final override suspend fun bind(value: BouncerState.Progress) {
        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "$this.performBind($value)")
        }

        val container = getContainer()
        // getContainer() must return a LoadingUi, or this cast throws.
        val backButton = (container as LoadingUi).backButton

        // Visibility changes only when it differs from the state. For example, GONE with
        // visible=true becomes VISIBLE and fades in from alpha 0, while an already visible button
        // is left as it is.
        if ((backButton.visibility == View.VISIBLE) != value.visible) {
            backButton.visibility = if (value.visible) View.VISIBLE else View.GONE
            if (backButton.visibility == View.VISIBLE) {
                backButton.alpha = 0.0F
                LoadingAnimations.fadeIn(container.backButton)
            }
        }

        onClick(backButton) { wishSource.onBackClicked() }

        // Repeated progress updates skip this, so the fade-in does not restart on every bind.
        if (!bound) {
            LoadingAnimations.fadeIn(container.view)

            bound = true
        }
    }

    interface LoadingContainer<V : ViewGroup> : ViewProvider {
        val view: View
    }
}
