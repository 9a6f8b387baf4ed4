package logging

/** Second entry to [Logger] used by part of the SDK; same switch, same output. */
object LogTag {
    @JvmField
    val logger = Logger.controller

    @JvmField
    val controller = Logger.controller

    @JvmField
    val config = Logger.controller

    @JvmStatic
    fun isEnabled(): Boolean = Logger.isEnabled()

    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, tag: String? = null, message: String, th: Throwable? = null) =
        Logger.log(level, tag, message, th)

    @JvmStatic
    fun print(level: LogLevel, tag: String?, message: String) = Logger.log(level, tag, message)
}
