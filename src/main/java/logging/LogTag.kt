package logging

/**
 * The same log facade as [Logger], under the name some callers use.
 */
object LogTag {

    @JvmStatic
    val logger: Logger.Controller get() = Logger.controller

    @JvmStatic
    val controller: Logger.Controller get() = Logger.controller

    @JvmStatic
    val config: Logger.Controller get() = Logger.controller

    @JvmStatic
    fun isEnabled(): Boolean = Logger.isEnabled()

    @JvmStatic
    @JvmOverloads
    fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable? = null) {
        Logger.log(level, tag, message, throwable)
    }
}
