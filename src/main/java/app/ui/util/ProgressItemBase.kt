package app.ui.util

import android.content.Context
import android.view.View
import viewdsl.ViewHost
import viewdsl.ViewProvider

/**
 * A piece of the progress/status UI built in code: [createView] builds its view in a [ViewHost];
 * [root] is that view, built once, on first use, with the item itself as the host (so the view
 * comes back unattached).
 */
abstract class ProgressItemBase(final override val ctx: Context) : ViewHost, ViewProvider {

    abstract fun createView(parent: ViewHost): View

    override val root: View by lazy { createView(this) }
}
