package com.yandex.passport.api

/** How an operation of the UI API ended; anything but [Success] counts as not done. */
sealed interface OperationResult {
    /** The operation was done. */
    object Success : OperationResult
}
