package com.yandex.passport.common.util

import kotlinx.coroutines.CoroutineScope

/**
 * Bridges from blocking code (content-provider calls, legacy threads) into suspend functions:
 * each helper blocks the calling thread until the block finishes.
 */
object CoroutineUtils {

    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(block = block)

    /** Like [runBlocking]; any failure of the block is returned as a failed Result. */
    @JvmStatic
    fun <T> runBlockingCatching(block: suspend CoroutineScope.() -> T): Result<T> =
        runCatching { kotlinx.coroutines.runBlocking(block = block) }

    @JvmStatic
    fun <T> runSuspendCatching(block: suspend CoroutineScope.() -> T): Result<T> = runBlockingCatching(block)

    @JvmStatic
    fun <T> runSuspend(block: suspend CoroutineScope.() -> T): T = runBlocking(block)

    /** Runs a block that already yields a Result; a throw escaping it also becomes a failure. */
    @JvmStatic
    fun <T> runBlockingResult(block: suspend CoroutineScope.() -> Result<T>): Result<T> =
        runBlockingCatching(block).getOrElse { Result.failure(it) }

    @JvmStatic
    fun <T> blockingGet(block: suspend CoroutineScope.() -> T): T = runBlocking(block)
}

fun <T> blockingGet(block: suspend CoroutineScope.() -> T): T = CoroutineUtils.runBlocking(block)

fun <T> blockingRun(block: suspend CoroutineScope.() -> T): T = CoroutineUtils.runBlocking(block)

fun <T> runCoroutine(block: suspend CoroutineScope.() -> T): T = CoroutineUtils.runBlocking(block)

fun <T> runBlockingCatching(block: suspend CoroutineScope.() -> T): Result<T> = CoroutineUtils.runBlockingCatching(block)
