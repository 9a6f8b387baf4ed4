package com.yandex.passport.common.domain

import java.io.IOException

/** Decides whether a [Task] runs its use case again after [error]. */
fun interface ExecutionPolicy {
    fun shouldRetry(error: Throwable): Boolean

    companion object {
        /** Network failures are retried; anything else ends the task. */
        val RETRY_ON_IO_ERROR = ExecutionPolicy { it is IOException }

        /** Every failure is retried alike, until the task's retries run out. */
        val CONSTANT = ExecutionPolicy { true }
    }
}
