package app.ui.util

/** Something that holds an inflated view, exposed as [binding] (see [InflatedViewHolder]). */
interface Callback<B> {
    val binding: B
}
