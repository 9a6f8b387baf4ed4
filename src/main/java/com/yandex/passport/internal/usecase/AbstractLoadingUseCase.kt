package com.yandex.passport.internal.usecase

import java.io.Closeable
import com.yandex.passport.internal.ui.AuthErrorMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import domain.UseCase

/**
 * [AbstractLoadingUseCase] implements typical useCases workflow with fixed loadingState
 */
internal abstract class AbstractLoadingUseCase<TParams, TResult>(
    dispatcher: CoroutineDispatcher
) : UseCase<TParams, TResult>(dispatcher) {
    val events = MutableSharedFlow<Any?>()
    val loading = MutableStateFlow(false)

    companion object {
        suspend fun AbstractLoadingUseCase<*, *>.sendError(errorMapper: AuthErrorMapper, error: Throwable) {
            // Emits only mapped values; this flow keeps no replay, so later collectors miss them.
            events.emit(errorMapper.map(error))
        }
    }

    /**
     * Sets loading for its lifetime; wrap work in use {} so close() clears the flag even when the
     * block throws.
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
