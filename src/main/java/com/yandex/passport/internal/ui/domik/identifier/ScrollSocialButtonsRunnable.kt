/*
 * Smoothly scrolls the social buttons strip toward its far end, then posts a UiActionRunnable on
 * the same scroll view.
 */
package com.yandex.passport.internal.ui.domik.identifier

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.yandex.passport.internal.interaction.UiActionRunnable

/**
 * Use for initial movement user to social buttons
 */
internal class ScrollSocialButtonsRunnable(
    private val scrollSocialButtons: View,
    private val owner: SocialButtonsHolder,
    private val rootView: ViewGroup,
) : Runnable {

    override fun run() {
        // If the view is not a HorizontalScrollView, nothing happens.
        val horizontalScrollView = scrollSocialButtons as? HorizontalScrollView ?: return

        val rtl = owner.ui.root.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In right-to-left layouts the target is 0; otherwise the root view's measured width is
        // the target.
        val x = if (rtl) 0 else rootView.measuredWidth

        horizontalScrollView.smoothScrollTo(x, 0)
        horizontalScrollView.post(UiActionRunnable(2, rootView))
    }
}
