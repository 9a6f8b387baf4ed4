package app.tasks

import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/**
 * A provider that becomes available later than it is asked for (Firebase components'
 * optional-provider pattern; the library keeps its own class package-private). Until
 * [BackgroundTask] kind 0 sets [action], the handler waiting for it is kept in [pending].
 */
class PicassoDrawable {

    @Volatile
    var action: Provider<*> = NOT_PROVIDED

    var pending: Deferred.DeferredHandler<*>? = null

    companion object {
        /** The provider before one is set: it provides nothing. */
        @JvmField
        val NOT_PROVIDED: Provider<*> = Provider<Any?> { null }
    }
}
