/*
 * On a long click, runs a suspend action in the host Activity's lifecycle scope, found by
 * unwrapping ContextWrapper layers, or in GlobalScope if no LifecycleOwner is found.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import androidx.lifecycle.lifecycleScope
import android.app.Activity

class LongClickListener(val view: ViewGroup, val action: suspend () -> Unit) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        var ctx = view.context; while (ctx is android.content.ContextWrapper && ctx !is Activity) ctx = ctx.baseContext; val lifecycleOwner = ctx as? LifecycleOwner
        with(if (lifecycleOwner != null) lifecycleOwner.lifecycleScope else GlobalScope) {
            launch { action() }
        }
        // Returning true consumes the long click, so no ordinary click follows.
        return true
    }
}
