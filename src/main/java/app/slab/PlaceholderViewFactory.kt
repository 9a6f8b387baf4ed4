/*
 * Supplies a StubView as the item view, created with visibility GONE so it takes no layout space.
 */
package app.slab

import android.content.Context
import android.view.View
import app.ui.util.ProgressItemBase
import viewdsl.ViewHost
import app.ui.widget.StubView

class PlaceholderViewFactory(context: Context) : ProgressItemBase(context) {
    override fun createView(parent: ViewHost): View =
        StubView(ctx).apply { visibility = View.GONE }
}
