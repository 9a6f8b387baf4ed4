/*
 * Inflates a layout once during construction, keeps its root as binding, and pairs a SourceParam
 * with a LazyProvider that returns that root.
 */
package app.ui.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Inflates the given layout without a parent and exposes its root view as [binding].
 */
abstract class InflatedViewHolder<B : View>(activity: FragmentActivity, layoutResId: Int) : Callback<B> {
    final override val binding: B
    val holder: SourceParam

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null parent, the root's XML layout params are not applied. The cast to B is
        // unchecked, so a wrong root type surfaces only where binding is used as B.
        val view = inflater.inflate(layoutResId, null, false)
        @Suppress("UNCHECKED_CAST")
        binding = view as B
        // this escapes during construction, but binding is already assigned, so type 0 returns it
        // safely.
        val provider = LazyProvider(0, this)
        val param = SourceParam()
        param.provider = provider
        holder = param
    }
}
