package app.ui.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The router screen's root: an empty frame whose background the router sets (transparent, the
 * roundabout colour or the caller's custom background) while the routed screen runs above it.
 */
class RouteView(context: Context) : FrameLayout(context)
