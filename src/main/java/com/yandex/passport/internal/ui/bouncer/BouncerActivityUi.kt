package com.yandex.passport.internal.ui.bouncer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import viewdsl.ViewProvider

/**
 * The bouncer's screen: one [slot] that shows the slab of the current state.
 */
internal class BouncerActivityUi(activity: Activity) : ViewProvider {

    val slot = Slot(FrameLayout(activity))

    override val root: View
        get() = slot.container

    /** Holds one slab's view at a time; attaching a slab replaces the one shown. */
    class Slot(val container: FrameLayout) {

        fun attach(slab: ViewProvider) {
            val view = slab.root
            // The same slab rendered again stays where it is.
            if (view.parent === container) return
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
