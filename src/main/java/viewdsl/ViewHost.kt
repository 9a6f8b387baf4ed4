package viewdsl

import android.content.Context

/**
 * Something views are built in: it gives the context to build them with.
 */
interface ViewHost {
    val ctx: Context
}
