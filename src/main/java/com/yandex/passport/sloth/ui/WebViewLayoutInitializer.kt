/*
 * Gives a web view layout params that the target container generates, starting as wrap-content and
 * then widened to match the parent in both directions, so the view fills the container.
 */
package com.yandex.passport.sloth.ui

import android.webkit.WebView
import android.widget.FrameLayout
import viewlayouts.WebContainer

class WebViewLayoutInitializer(private val target: WebContainer) : (WebView) -> Unit {
    override fun invoke(view: WebView) {
        // The cast assumes the container produces FrameLayout params; if it does not, a
        // ClassCastException is thrown.
        view.layoutParams = (target.generateLayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ) as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
        }
    }
}
