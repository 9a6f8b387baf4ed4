/*
 * An invisible placeholder view that can be attached once. attach builds the slab's view through
 * createView(this), marks itself attached and runs a stored callback once. After that, the check
 * in setCallback, attach and view throws IllegalStateException.
 */
package app.slab

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.View

class SlabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), SlabHost {

    private var pendingCallback: ((Slab<*>, View, SlabHost) -> Unit)? = null
    private var attached = false

    init {
        // The view only holds a place and never draws anything itself.
        setWillNotDraw(true)
    }

    override fun isAttached(): Boolean {
        return attached
    }

    val view: View
        get() {
            // view requires a view that is not attached yet and already has a parent; otherwise
            // check or checkNotNull throws.
            check(!attached)
            val attachedParent = parent
            checkNotNull(attachedParent)

            return this
        }

    override fun setCallback(callback: SlabListener) {
        check(!attached)
        @Suppress("UNCHECKED_CAST")
        this.pendingCallback = callback
    }

    override fun attach(slab: Slab<*>): SlabBinding {
        check(!attached)
        val attachedParent = parent
        // The view must already sit in a parent before attaching; a missing parent throws
        // IllegalStateException.
        checkNotNull(attachedParent)

        val uiView = slab.createView(this)
        attached = true

        val binding = SlabBinding(slab, uiView)
        // The callback runs at most once and receives the binding as its host; it is cleared so it
        // cannot run again.
        pendingCallback?.invoke(slab, uiView, binding)
        pendingCallback = null

        return binding
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The saved state is discarded; an empty state is restored instead
        super.onRestoreInstanceState(AbsSavedState.EMPTY_STATE)
    }

}
