/*
 * A SlabLifecycle whose lifecycle methods are all empty, plus one slot for a view-attach listener.
 * Subclasses set listener and call detachListener to unhook it.
 */
package app.slab

import android.view.View

open class SlabObserver : SlabLifecycle {

    var listener: ViewAttachListener? = null

    override fun onCreate() {
    }

    override fun onStart() {

    }

    inner class ViewAttachListener(val view: View) : LifecycleAttachListener(this@SlabObserver, false)

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }

    /**
     * If the view is still attached, a detach event is delivered so the listener's state ends as
     * detached. When listener is already null, this only resets the field.
     */
    fun detachListener() {
        listener?.also { viewListener ->
            viewListener.view.apply {
                removeOnAttachStateChangeListener(viewListener)
                if (isAttachedToWindow) {
                    viewListener.onViewDetachedFromWindow(this)
                }
            }
        }
        listener = null
    }


}
