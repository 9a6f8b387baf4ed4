package app.slab

/**
 * Tracks when the wrapped SlabView detaches from its window. On detach it calls callback with that
 * view and unhooks its listener.
 */
class AttachedSlab(
    val wrapped: SlabView,
    val callback: (SlabView) -> Unit,
) : SlabObserver() {

    /**
     * Any earlier listener is removed first. If the view is already attached, the attach event is
     * delivered by hand, since the listener would never receive it.
     */
    init {
        detachListener()

        listener = ViewAttachListener(wrapped).also { viewListener ->
            viewListener.view.apply {
                addOnAttachStateChangeListener(viewListener)
                if (isAttachedToWindow) {
                    viewListener.onViewAttachedToWindow(this)
                }
            }
        }
    }

    override fun detach() {
        callback(wrapped)
        detachListener()
    }

}
