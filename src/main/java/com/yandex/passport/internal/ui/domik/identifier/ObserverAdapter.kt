package com.yandex.passport.internal.ui.domik.identifier

import android.view.View
import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserFragment

/**
 * Mode 0 forwards every value to a wrapped callback; any other mode shows or
 * hides the progress view of a [NativeToBrowserFragment].
 */
class ObserverAdapter(
    @JvmField val teamIds: Int,
    @JvmField val spaceName: Any?
) : Observer<Any?> {
    override fun onChanged(visible: Any?) {
        val v  = this.spaceName
        // The mode decides how spaceName is cast. A mode that doesn't match the stored object
        // throws at the cast.
        when (this.teamIds) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (v as (Any?) -> Unit).invoke(visible)
                return
            }
            else -> {
                // A null value throws here, since only a non-null Boolean passes the cast.
                visible as Boolean
                v as NativeToBrowserFragment
                val progressBar = v.progress
                progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
                return
            }
        }
    }
}
