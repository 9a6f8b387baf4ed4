package layoutdsl

import android.view.ViewGroup

/** A screen's views built in code; [root] is what its host shows. */
interface ScreenLayout {
    val root: ViewGroup
}
