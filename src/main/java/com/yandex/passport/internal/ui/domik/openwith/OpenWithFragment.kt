/*
 * The view is a bare RecyclerView built in code, with a vertical LinearLayoutManager and the one
 * Adapter this fragment holds. Each row is a TextView showing the app name, with its icon on the
 * left. Tapping a row launches that app's launcher activity.
 */
package com.yandex.passport.internal.ui.domik.openwith

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The "open with" list: the apps (e.g. mail apps, to read the magic link in) in [adapter]; a tap
 * opens the app.
 */
class OpenWithFragment : Fragment() {

    /**
     * The adapter is created with the fragment rather than the view. It therefore outlives view
     * recreation, and items filled in earlier are shown once the view exists.
     */
    val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The qualified this is required because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@OpenWithFragment.adapter
        }

    /** The apps shown; the owner replaces [items] and notifies. */
    class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        val items = ArrayList<OpenWithItem>()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        /**
         * Rows are plain TextViews with no XML layout. viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.text.text = item.name
            // The bitmap is wrapped with the view's resources. A null icon clears the left
            // drawable, which matters because recycled holders keep the drawable of the row they
            // showed before.
            holder.text.setCompoundDrawablesWithIntrinsicBounds(
                item.icon?.let { android.graphics.drawable.BitmapDrawable(holder.text.resources, it) }, null, null, null
            )
            holder.text.setOnClickListener { view ->
                val intent = view.context.packageManager.getLaunchIntentForPackage(item.packageName)
                if (intent != null) view.context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
