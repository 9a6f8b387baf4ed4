package com.yandex.passport.sloth

/**
 * Обработчик завершения job слота: сообщает о закрытии слота
 */
internal class SlothCloseOnErrorHandler(private val scope: SlothCoroutineScope) : (Throwable?) -> Unit {
    /**
     * Reports ClosedEvent on any completion (normal, cancelled or failed); the cause is ignored.
     */
    override fun invoke(e: Throwable?) {
        scope.reporter.report(ReporterEvent.ClosedEvent)
    }
}
