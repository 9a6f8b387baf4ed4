package app.slab

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import layoutdsl.ScreenLayout
import viewdsl.SlabBinder

/**
 * Shows a web case in a [layout]. The host shows [layout]'s root (the slab's root) and hands on its
 * lifecycle ([follow]); each case reaches [handleWebCase], given directly or through the slab's [render].
 */
abstract class WebPresenterBase : SlabBinder<ViewGroup, WebPresenterBase, Any?>() {

    abstract val layout: ScreenLayout

    override val root: View
        get() = layout.root

    final override fun slabUi(): WebPresenterBase = this

    /** Null data (a state without its case yet) binds nothing: the layout stays as it is. */
    final override suspend fun bind(value: Any?) {
        if (value != null) handleWebCase(value)
    }

    open fun onCreate(savedState: Bundle?) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onSaveState(outState: Bundle) {}

    /** Hands the host's resume, pause, stop and destroy on to this presenter. */
    fun follow(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = this@WebPresenterBase.onResume()

            override fun onPause(owner: LifecycleOwner) = this@WebPresenterBase.onPause()

            override fun onStop(owner: LifecycleOwner) = this@WebPresenterBase.onStop()

            override fun onDestroy(owner: LifecycleOwner) = this@WebPresenterBase.onDestroy()
        })
    }

    abstract suspend fun handleWebCase(param: Any?)
}
