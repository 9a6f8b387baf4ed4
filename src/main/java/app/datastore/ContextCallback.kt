package app.datastore

import H4.l_2
import android.content.Context

/**
 * The context is ignored; every call returns the same u4.s_2.a.
 */
internal object ContextCallback : l_2<Context, Any> {
    override fun invoke(context: Context): Any {
        return u4.s_2.a
    }
}
