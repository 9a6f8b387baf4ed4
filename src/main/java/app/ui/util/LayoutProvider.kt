package app.ui.util

import android.view.ViewGroup
import layoutdsl.ScreenLayout

/** Owner of a built [layout]; the layout is what its host shows. */
interface LayoutProvider<L : ViewGroup> : ScreenLayout {

    val layout: L

    override val root: ViewGroup get() = layout
}
