package app.slab

import android.view.View
import com.yandex.passport.sloth.ui.SlothSlab

class SlabHolder<V : View>(slab: SlothSlab) : SlabHolderBase<V>() {

    // The given slab is exposed as a slab of the holder's view type
    private val wrappedSlab = slab as Slab<out V>

    /**
     * Always returns the slab passed to the constructor.
     */
    override val slab: Slab<out V>
        get() = wrappedSlab
}
