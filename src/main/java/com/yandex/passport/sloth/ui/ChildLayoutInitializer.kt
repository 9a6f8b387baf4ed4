/*
 * Sizes each child view added to a RoundaboutLayout by building layout params from the container
 * and applying them to the view. Web content takes the width held in views.size, and any other
 * content wraps its width. Height always comes from views.size.
 */
package com.yandex.passport.sloth.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yandex.passport.sloth.ui.dependencies.ContentKind
import layouts.RoundaboutLayout

internal class ChildLayoutInitializer(
    val container: RoundaboutLayout,
    val views: SlothViews,
) : (View) -> Unit {
    override fun invoke(view: View) {
        container.generateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                // The cast throws ClassCastException unless the container returns
                // LinearLayout.LayoutParams.
                this as LinearLayout.LayoutParams
                val current = views.contentHolder.current()
                val size = views.size
                if (current is ContentKind.WebContent) {
                    width = size.width
                } else {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                height = size.height
            }.also(view::setLayoutParams)
    }
}
