package app.network.callback

import android.os.Handler
import kotlinx.coroutines.Runnable
import kotlin.coroutines.CoroutineContext

/** Dispatches each block by posting it to [handler]; the handler's thread runs it. */
class Callback(val handler: Handler) : BaseCallback() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
