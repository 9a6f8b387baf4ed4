/*
 * Gives use cases a shared error stream and a loading flag for screens to collect. Wrapping work
 * in LoadingScope, for example with use {}, sets the flag while the work runs, and sendError turns
 * a throwable into a UiError on the stream.
 */
package com.yandex.passport.internal.usecase

import java.io.Closeable
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import domain.UseCase

/**
 * [AbstractLoadingUseCase] implements typical useCases workflow with fixed loadingState
 */
abstract class AbstractLoadingUseCase<TParams, TResult>(
    dispatcher: CoroutineDispatcher
) : UseCase<TParams, TResult>(dispatcher) {
    /**
     * No replay or buffer is set, so an error emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    val events = MutableSharedFlow<UiError>()
    val loading = MutableStateFlow(false)

    /** [events] and [loading] under the names the screens collect them by. */
    val errorsFlow get() = events
    val progressFlow get() = loading

    companion object {
        suspend fun AbstractLoadingUseCase<*, *>.sendError(errorMapper: AuthErrorMapper, error: Throwable) {
            events.emit(errorMapper.map(error))
        }
    }

    /**
     * The flag is a single boolean rather than a counter, so with nested or overlapping scopes the
     * first close clears it.
     */
    inner class LoadingScope : Closeable {
        init {
            loading.value = true
        }

        override fun close() {
            loading.value = false
        }
    }

}
