/*
 * Gives a progress view its layout params for a RoundaboutLayout, taking sizes from the owning
 * RoundaboutProgressItem. It is a plain (View) -> Unit function object, so it can be passed
 * wherever a view initializer is expected.
 */
package com.yandex.passport.internal.ui.common

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yandex.passport.api.AnimationSource
import layouts.RoundaboutLayout

class ProgressViewLayoutSetter(
    private val container: RoundaboutLayout,
    private val progressItem: RoundaboutProgressItem,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The cast requires the container to produce LinearLayout params.
        val params = container.generateLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ) as LinearLayout.LayoutParams

        val progressStyle = progressItem.progressStyle
        val isLottie = progressItem.progressProperties.animation is AnimationSource.Lottie

        // Only Lottie animations get the style's fixed width, and other sources wrap their
        // content. The height below is fixed in every case.
        params.width = if (isLottie) {
            progressStyle.width
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

        params.height = progressStyle.height
        view.layoutParams = params
    }
}
