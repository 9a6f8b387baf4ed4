/*
 * Builds the root of the user menu screen: a full-size web container that holds the slab's root
 * view, with the sloth content views added after it. The container is attached to the parent only
 * when the parent is a child container. The slab comes from the same slab dependencies that the
 * bind coroutine binds and makes visible, while it hides the content views.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.yandex.passport.sloth.ui.SlothViews
import com.yandex.passport.sloth.ui.string.StringRepository
import app.slab.SlabHolder
import viewdsl.ChildContainer
import viewdsl.ViewHost
import app.ui.util.ProgressItemBase
import viewdsl.wrapCtxIfNeeded
import viewlayouts.WebContainer

internal class UserMenuSlothView(
    val slabProvider: UserMenuSlothDependencies,
    activity: Activity,
    stringRepository: StringRepository
) : ProgressItemBase(activity) {

    /**
     * Placeholder views built from the slab provider's base UI settings. The bind coroutine hides
     * their root once the slab is bound.
     */
    val contentView = SlothViews(
        activity,
        stringRepository,
        slabProvider.baseSlothUiSettings,
    )

    override fun createView(parent: ViewHost): View {
        val context = wrapCtxIfNeeded(parent.ctx, 0)
        val frame = WebContainer(context)
        // Any other kind of host gets no automatic attachment, so the caller must place the
        // returned view itself.
        if (parent is ChildContainer) {
            parent.addToParent(frame)
        }
        val slab = slabProvider.dependencies.value
        frame.addToParent(
            ProgressSpinnerFactory(SlabHolder<FrameLayout>(slab)).invoke(wrapCtxIfNeeded(frame.ctx, 0), 0, 0)
        )
        frame.visibility = View.GONE
        val spinnerParams = frame.generateLayoutParams(-2, -2) as FrameLayout.LayoutParams
        spinnerParams.width = -1
        spinnerParams.height = -1
        frame.layoutParams = spinnerParams
        frame.addToParent(
            StatusViewFactory(contentView).invoke(wrapCtxIfNeeded(frame.ctx, 0), 0, 0)
        )
        frame.visibility = View.VISIBLE
        val statusParams = frame.generateLayoutParams(-2, -2) as FrameLayout.LayoutParams
        statusParams.width = -1
        statusParams.height = -1
        frame.layoutParams = statusParams

        // -1 means match parent in both directions, and -1 gravity is FrameLayout's unspecified
        // gravity. These are the params the returned container keeps.
        frame.layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
            gravity = -1
        }
        return frame
    }
}
