/*
 * Builds a main-thread Handler by calling Handler.createAsync through reflection; failures inside
 * init are swallowed, but direct createAsyncHandler calls pass reflection errors to the caller.
 */
package app.network.callback

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Создаёт асинхронный Handler для главного потока
 */
object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Exceptions from reflection or the Callback constructor become null here, so first access
        // to the object does not fail.
        runCatching<BaseCallback> {
            Callback(createAsyncHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    // Handler.createAsync вызывается через рефлексию
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler =
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
}
