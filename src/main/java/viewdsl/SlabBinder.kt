package viewdsl

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A slab that shows values of [T] in the UI [slabUi] gives. Each [render] binds a value ([bind] runs at
 * once, on the main thread); taking the view off the window unbinds ([unbind]), which ends what the
 * binds started.
 */
abstract class SlabBinder<V : View, UI : ViewProvider, T> : ViewProvider {

    private var scope: CoroutineScope? = null

    private val unbindOnDetach = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = Unit

        override fun onViewDetachedFromWindow(view: View) {
            view.removeOnAttachStateChangeListener(this)
            unbind()
        }
    }

    /** The UI the values are shown in. */
    abstract fun slabUi(): UI

    override val root: View get() = slabUi().root

    /** Shows [value]. */
    fun render(value: T) {
        val bound = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also {
            scope = it
            root.removeOnAttachStateChangeListener(unbindOnDetach)
            root.addOnAttachStateChangeListener(unbindOnDetach)
        }
        bound.launch(start = CoroutineStart.UNDISPATCHED) { bind(value) }
    }

    /** Unbinds: what the binds started ends. */
    open fun unbind() {
        scope?.cancel()
        scope = null
    }

    /** Binds [value] to the UI. */
    abstract suspend fun bind(value: T)
}
