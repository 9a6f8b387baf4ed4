package logging

import android.util.Log

/**
 * The SDK's log facade. Callers check [controller] (also reachable as [backend]/[delegate]) before
 * building a message, then call [log].
 */
object Logger {

    /**
     * Switch for all SDK logging.
     */
    class Controller(@Volatile var enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    @JvmField
    val controller = Controller(true)

    @JvmStatic
    val backend: Controller get() = controller

    @JvmStatic
    val delegate: Controller get() = controller

    @JvmStatic
    fun isEnabled(): Boolean = controller.isEnabled()

    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable? = null) {
        if (!controller.isEnabled()) return
        val text = if (throwable != null) message + '\n' + Log.getStackTraceString(throwable) else message
        Log.println(level.priority, tag ?: "Passport", text)
    }
}
