/*
 * Provides a coroutine scope on the main dispatcher, backed by a single SupervisorJob that is
 * created lazily. When that job completes or is cancelled, through close or otherwise, the
 * reporter receives ClosedEvent.
 */
package com.yandex.passport.sloth

import com.yandex.passport.common.CloseableScope
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Скоуп корутин слота. При завершении job сообщает о закрытии слота
 */
class SlothCoroutineScope(
    private val coroutineDispatchers: CoroutineDispatchers,
    val reporter: SlothReporter,
) : CoroutineScope, CloseableScope {

    /**
     * Null until coroutineContext or close is first used; if it is set back to null, the next
     * access creates and registers a fresh job.
     */
    var job: CompletableJob? = null

    override val coroutineContext: CoroutineContext
        get() = coroutineDispatchers.main + getOrCreateJob()

    /**
     * Calling close before anything was launched still creates a job only to cancel it, so
     * ClosedEvent is reported in that case as well.
     */
    override fun close() = getOrCreateJob().cancel(null)

    /**
     * Stores the new job before attaching the completion handler, so later calls reuse the same
     * job.
     */
    private fun getOrCreateJob() = job ?: SupervisorJob()
        .also { job = it }
        .also {
            it.invokeOnCompletion(SlothCloseOnErrorHandler(
                this,
            ))
        }
}
