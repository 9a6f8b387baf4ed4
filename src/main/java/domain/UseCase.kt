package domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * One step of SDK logic: [run] does the work; callers go through [execute] (or invoke), which
 * runs it on the use case's dispatcher and turns anything thrown (except cancellation) into a
 * failed [Result].
 */
abstract class UseCase<P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    abstract suspend fun run(params: P): Result<R>

    suspend fun execute(params: P): Result<R> = withContext(coroutineDispatcher) {
        try {
            run(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend operator fun invoke(params: P): Result<R> = execute(params)
}
