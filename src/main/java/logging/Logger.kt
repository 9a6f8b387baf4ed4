/*
 * Logging facade that writes to android.util.Log only while the shared LogSwitch is on. All five
 * alias fields point to that one switch, and every overload ends in the full log method.
 */
package logging

import android.util.Log

/**
 * The SDK's logging facade. One switch gates every line; callers reach it as [controller],
 * [delegate], [backend], [sink] or [output] (the same object).
 */
object Logger {
    const val DEFAULT_TAG = "AccountSdk"

    @JvmField
    val controller = LogSwitch(false)

    @JvmField
    val delegate = controller

    @JvmField
    val backend = controller

    @JvmField
    val sink = controller

    @JvmField
    val output = controller

    @JvmStatic
    fun isEnabled(): Boolean = controller.isEnabled

    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, tag: String? = null, message: String, th: Throwable? = null) {
        // The switch is checked first, so nothing is joined or stack-traced while logging is off;
        // it starts off.
        if (!controller.isEnabled) {
            return
        }
        // A throwable's stack trace goes on a new line after the message, and a null tag becomes
        // DEFAULT_TAG.
        val text = if (th != null) message + '\n' + Log.getStackTraceString(th) else message
        Log.println(level.priority, tag ?: DEFAULT_TAG, text)
    }

    @JvmStatic
    fun log(message: String) = log(LogLevel.DEBUG, null, message)

    @JvmStatic
    fun print(level: LogLevel, tag: String?, message: String) = log(level, tag, message)

    @JvmStatic
    fun d(message: String) = log(LogLevel.DEBUG, null, message)

    @JvmStatic
    fun e(th: Throwable) = log(LogLevel.ERROR, null, th.message.orEmpty(), th)

    @JvmStatic
    fun e(message: String, th: Throwable?) = log(LogLevel.ERROR, null, message, th)
}
