package views

import android.view.View

/** Runs [action] with the clicked view on each click of this view. */
fun <V : View> V.onClick(action: (V) -> Unit) {
    setOnClickListener { action(this) }
}

/** Runs [action] on each click of [view]. */
fun onClick(view: View, action: () -> Unit) {
    view.setOnClickListener { action() }
}
