package com.yandex.passport.sloth

import com.yandex.passport.sloth.dependencies.SlothEventListener

/**
 * Класс для передачи событий из внутренней части слота во внешнюю клиента. Просто проксируем в [SlothEventListener].
 */
class SlothReporter(private val delegate: SlothEventListener) {

    /**
     * Forwards every event unchanged to the delegate, synchronously on the caller's thread.
     */
    fun report(event: ReporterEvent) {
        delegate.onResult(event)
    }
}
