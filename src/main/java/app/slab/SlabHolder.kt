package app.slab

import android.view.View
import com.yandex.passport.sloth.ui.SlothSlab
import viewdsl.ViewProvider

class SlabHolder<V : View>(slab: SlothSlab) : ViewProvider {

    // The given slab, whose root is a view of the holder's view type
    private val wrappedSlab = slab

    /**
     * Always returns the slab passed to the constructor.
     */
    val slab: SlothSlab
        get() = wrappedSlab

    /** The slab's own view. */
    override val root: View
        get() = slab.root
}
