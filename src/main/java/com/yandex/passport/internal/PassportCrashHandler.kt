package com.yandex.passport.internal

import io.appmetrica.analytics.IReporterYandex

/**
 * Uncaught-exception handler of the passport process: reports the crash to the SDK's reporter,
 * then hands it to the handler that was installed before.
 */
class PassportCrashHandler : Thread.UncaughtExceptionHandler {

    @JvmField
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    @JvmField
    var reporter: IReporterYandex? = null

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            reporter?.reportEvent(
                "uncaught_exception",
                mapOf("thread" to thread.name, "exception" to throwable.javaClass.name, "message" to throwable.message),
            )
        } finally {
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
