package domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** A use case that gives its value directly: [run] on the use case's dispatcher through [execute]. */
abstract class UseCaseRunner<P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    abstract suspend fun run(params: P): R

    suspend fun execute(params: P): R = withContext(coroutineDispatcher) { run(params) }

    suspend operator fun invoke(params: P): R = execute(params)
}
