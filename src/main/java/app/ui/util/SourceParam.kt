package app.ui.util

/** Hands out a value on demand through [provider] (set by [InflatedViewHolder] to give its binding). */
class SourceParam {
    var provider: (() -> Any?)? = null

    fun get(): Any? = provider?.invoke()
}
