package com.yandex.passport.internal.ui.sloth.menu

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.yandex.passport.sloth.ui.SlothViews
import com.yandex.passport.sloth.ui.string.StringRepository
import app.slab.SlabHolder
import views.LayoutScope
import views.ParentLayoutScope
import app.ui.util.ProgressItemBase
import views.themedContext
import widget.FrameLayoutBuilder

/**
 * Progress item whose view stacks the slab view and the sloth content view in one full-size frame.
 */
class UserMenuSlothView(
    val slabProvider: UserMenuSlothDependencies,
    activity: Activity,
    stringRepository: StringRepository
) : ProgressItemBase(activity) {

    val contentView = SlothViews(
        activity,
        stringRepository,
        slabProvider.baseSlothUiSettings,
    )

    override fun createView(parent: LayoutScope): View {
        val context = themedContext(parent.ctx, 0)
        val frame = FrameLayoutBuilder(context)
        // Only a ParentLayoutScope attaches the frame; other scopes receive it unattached.
        if (parent is ParentLayoutScope) {
            parent.addToParent(frame)
        }
        val slab = slabProvider.dependencies.value
        frame.addToParent(
            ProgressSpinnerFactory(SlabHolder(slab)).invoke(themedContext(frame.ctx, 0), 0, 0)
        )
        frame.visibility = View.GONE
        val spinnerParams = frame.generateLayoutParams(-2, -2) as FrameLayout.LayoutParams
        spinnerParams.width = -1
        spinnerParams.height = -1
        frame.layoutParams = spinnerParams
        frame.addToParent(
            StatusViewFactory(contentView).invoke(themedContext(frame.ctx, 0), 0, 0)
        )
        // Overrides the GONE set above, so the frame is returned visible.
        frame.visibility = View.VISIBLE
        val statusParams = frame.generateLayoutParams(-2, -2) as FrameLayout.LayoutParams
        statusParams.width = -1
        statusParams.height = -1
        frame.layoutParams = statusParams

        // Replaces both earlier layout params: -1 is MATCH_PARENT in both directions, and gravity
        // -1 leaves it unspecified.
        frame.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            gravity = -1
        }
        return frame
    }
}
