package app.slab

import android.view.View

/** Gives out the view of the [slab] it holds. */
abstract class SlabHolderBase<V : View> : viewdsl.ViewProvider {

    abstract val slab: Slab<out V>

    override val root: View
        get() = slab.root
}
