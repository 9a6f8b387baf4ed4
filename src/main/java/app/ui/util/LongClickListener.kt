package app.ui.util

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import concurrency.CoroutineLauncher
import R4.Dispatchers2
import coroutines.ViewHierarchy
import scopes.ExceptionMapper

class LongClickListener(val view: ViewGroup, val action: suspend () -> Unit) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val lifecycleOwner = ViewHierarchy.findActivity(view) as? LifecycleOwner
        with(if (lifecycleOwner != null) ExceptionMapper.scopeOf(lifecycleOwner) else Dispatchers2.fallbackScope) {
            CoroutineLauncher.launch(this, null, { action() }, 3)
        }
        // Returning true consumes the long click, so the view does not also deliver a click on
        // release.
        return true
    }
}
