package viewdsl

import android.view.View

/**
 * A view host that is itself a layout: views built in it are added to it.
 */
interface ChildContainer : ViewHost {

    fun addToParent(view: View)

    /**
     * Adds [view] to this container, then lets [init] set it up (e.g. its layout params).
     */
    operator fun <V : View> invoke(view: V, init: V.() -> Unit): V {
        addToParent(view)
        view.init()
        return view
    }
}
