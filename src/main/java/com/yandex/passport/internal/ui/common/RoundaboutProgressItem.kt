/*
 * Builds a progress slab: a vertical, centered RoundaboutLayout that holds a circular progress
 * view made from the given ProgressProperties. The progress view and its size style are created
 * once, when the item is constructed. Each createView call wraps them in a new container and
 * passes along a ProgressViewLayoutSetter, which reads progressStyle and progressProperties back
 * from this item.
 */
package com.yandex.passport.internal.ui.common

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.yandex.passport.R
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.api.ImageSize
import com.yandex.passport.common.ui.ProgressViews
import com.yandex.passport.internal.properties.ProgressProperties
import layoutdsl.ParentViewBuilder
import app.ui.util.ProgressItemBase
import layoutdsl.ViewBuilder
import layoutdsl.themedContext
import layouts.RoundaboutLayout
import extensions.setBackgroundColorRes

class RoundaboutProgressItem(
    activity: Activity,
    val progressProperties: ProgressProperties,
) : ProgressItemBase(activity) {

    /**
     * The view is circular and full (progress 1f), with no accumulator, and the item itself is
     * passed as the slab.
     */
    val progressView = ProgressViews.createProgressView(
        slab = this,
        activity = activity,
        progressProperties = progressProperties,
        isCircular = true,
        progress = 1f,
        hasAccumulator = false,
    )

    val progressStyle: ImageSize.Size = progressProperties.size.size

    override fun createView(builder: ViewBuilder): View {
        // The container is attached here only for a ParentViewBuilder. Otherwise the caller
        // receives it detached, through the return value.
        val container = RoundaboutLayout(builder.ctx.themedContext(0))
        if (builder is ParentViewBuilder) {
            builder.addToParent(container)
        }
        with(container) {
            orientation = LinearLayout.VERTICAL
            // A Custom background supplies its own drawable resource, and every other source falls
            // back to the shared roundabout background color.
            when (val background = progressProperties.background) {
                is BackgroundSource.Custom -> {
                    setBackgroundResource(background.backgroundResId)
                }

                else -> {
                    setBackgroundColorRes(R.color.passport_roundabout_background)
                }
            }

            gravity = Gravity.CENTER

            invoke(progressView, ProgressViewLayoutSetter(container, this@RoundaboutProgressItem))
        }
        return container
    }
}
