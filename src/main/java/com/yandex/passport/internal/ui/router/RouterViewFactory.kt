package com.yandex.passport.internal.ui.router

import android.content.Context
import android.graphics.Color
import viewdsl.ChildContainer
import viewdsl.StPresenter
import viewdsl.ViewHost
import viewdsl.wrapCtxIfNeeded
import app.ui.widget.RouteView

class RouterViewFactory(
    context: Context
) : StPresenter<RouteView>(context) {

    /**
     * The view is attached only when the host is a ChildContainer; otherwise it is returned
     * unattached.
     */
    override fun ViewHost.createView(): RouteView {
        val view = RouteView(wrapCtxIfNeeded(ctx, 0))
        if (this is ChildContainer) {
            addToParent(view)
        }
        // A transparent background lets whatever lies behind the route view show through.
        view.setBackgroundColor(Color.TRANSPARENT)
        return view
    }
}
