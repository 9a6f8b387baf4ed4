package viewdsl

import android.content.Context
import android.view.View

/**
 * A piece of UI built in code: [createView] builds its root once, on first use of [root].
 */
abstract class StPresenter<V : View>(final override val ctx: Context) : ViewHost, ViewProvider {

    abstract fun ViewHost.createView(): V

    override val root: V by lazy { createView() }
}
