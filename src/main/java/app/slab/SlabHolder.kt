package app.slab

import android.view.View

class SlabHolder<V : View>(slab: Slab<out V>) : SlabHolderBase<V>() {

    // The given slab is exposed as a slab of the holder's view type
    private val wrappedSlab = slab as Slab<out V>

    /**
     * Always returns the slab passed to the constructor.
     */
    override val slab: Slab<out V>
        get() = wrappedSlab
}
