package com.yandex.passport.internal.ui.router

import android.content.Context
import android.graphics.Color
import app.ui.util.ParentContainer
import app.ui.util.ProgressItemBase
import app.ui.util.ViewHost
import app.ui.util.themedContext
import app.ui.widget.RouteView

class RouterViewFactory(
    context: Context
) : ProgressItemBase<RouteView>(context) {

    /**
     * The view is attached only when the host is a ParentContainer; otherwise it is returned
     * unattached.
     */
    override fun ViewHost.createView(): RouteView {
        val view = RouteView(themedContext(ctx, 0))
        if (this is ParentContainer) {
            addToParent(view)
        }
        // A transparent background lets whatever lies behind the route view show through.
        view.setBackgroundColor(Color.TRANSPARENT)
        return view
    }
}
