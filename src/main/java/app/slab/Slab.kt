package app.slab

import android.view.View

/** A part of a screen that owns its built view, of type [V] ([root]). */
interface Slab<V : View> : viewdsl.ViewProvider {
    override val root: V
}
