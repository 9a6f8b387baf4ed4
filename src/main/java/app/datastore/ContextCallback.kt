package app.datastore

import android.content.Context

/**
 * The context is ignored; every call returns the same empty list.
 */
internal object ContextCallback : (Context) -> Any {
    override fun invoke(context: Context): Any {
        return emptyList<Any>()
    }
}
