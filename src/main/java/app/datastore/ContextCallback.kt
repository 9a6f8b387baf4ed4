package app.datastore

import kotlin.jvm.functions.Function1 as l_2
import android.content.Context

/**
 * The context is ignored; every call returns the same u4.s_2.a.
 */
internal object ContextCallback : l_2<Context, Any> {
    override fun invoke(context: Context): Any {
        return emptyList<Any>()
    }
}
