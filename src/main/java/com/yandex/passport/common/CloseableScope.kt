package com.yandex.passport.common

import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine scope its owner closes (cancels) when done with it.
 */
interface CloseableScope : CoroutineScope {
    fun close()
}
