package com.yandex.passport.internal.ui.domik.common

import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.social.gimap.GimapFragment

// Type 0 forwards the value to a function, any other type updates the mode of a GimapFragment
class DispatchingObserver(
        private val type: Int,
        private val target: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            // For type 0, target must be a function of one nullable value, or the cast throws.
            0 -> (target as (Any?) -> Unit).invoke(t)
            else -> {
                val mode = t as GimapFragment.Mode?
                val fragment = target as GimapFragment
                val view = fragment.view
                // switchMode runs only on a change of mode. Repeated emissions of the same mode,
                // including null, do nothing.
                if (fragment.currentMode != mode) {
                    fragment.switchMode(mode, view)
                }
            }
        }
    }

}
