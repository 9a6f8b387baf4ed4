package com.yandex.passport.common.ui

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.yandex.passport.internal.properties.ProgressProperties
import sloth.constraint.AbstractConstraintScreen
import viewdsl.ChildContainer
import viewdsl.ViewHost

/**
 * The progress indicator a [ProgressProperties] asks for: an indeterminate spinner in the colours
 * of the theme it is built with. A Lottie animation needs the Lottie library, which this build has
 * not; the spinner stands for it.
 */
object ProgressViews {

    /**
     * The indicator of [props], added to [constraintLayout] (the caller sizes and places it),
     * built in [context] (dark or not, [isDarkTheme]), starting at [alpha] and hidden when [gone].
     */
    @JvmStatic
    fun create(
        constraintLayout: AbstractConstraintScreen,
        context: Context,
        props: ProgressProperties,
        isDarkTheme: Boolean,
        alpha: Float,
        gone: Boolean,
    ): View = spinner(context, alpha, gone).also { constraintLayout.addToParent(it) }

    /**
     * The indicator of [progressProperties] for [slab]: added to it when it is a layout, else left
     * for the caller to add; it starts at [progress] opacity. [isCircular] and [hasAccumulator]
     * shape an animated indicator; the spinner is always circular and indeterminate.
     */
    @JvmStatic
    fun createProgressView(
        slab: ViewHost,
        activity: Context,
        progressProperties: ProgressProperties,
        isCircular: Boolean,
        progress: Float,
        hasAccumulator: Boolean,
    ): View {
        val view = spinner(activity, progress, false)
        if (slab is ChildContainer) {
            slab.addToParent(view)
        }
        return view
    }

    private fun spinner(context: Context, alpha: Float, gone: Boolean): View =
        ProgressBar(context, null, android.R.attr.progressBarStyleLarge).apply {
            isIndeterminate = true
            this.alpha = alpha
            visibility = if (gone) View.GONE else View.VISIBLE
        }
}
