package com.yandex.passport.common.coroutine

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the SDK runs its work on; injected so tests can swap them.
 */
interface CoroutineDispatchers {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val computation: CoroutineDispatcher

    fun main(): CoroutineDispatcher = main

    fun io(): CoroutineDispatcher = io

    /** Network requests run on the IO pool. */
    fun requestDispatcher(): CoroutineDispatcher = io
}

class CoroutineDispatchersImpl @Inject constructor() : CoroutineDispatchers {
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
    override val computation: CoroutineDispatcher get() = Dispatchers.Default
}
