package com.yandex.passport.internal.network.backend

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.NetworkError
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.coroutines.withContext

/**
 * One call to the account backend: [getRequestFactory] builds the HTTP request from the params,
 * [okHttpRequestUseCase] sends it, [responseTransformer] decodes the body into a success or an
 * error model, [backendReporter] reports failures and [resultTransformer] turns the decoded
 * result into what callers get (or throws). Anything thrown on the way ends up in the returned
 * [Result].
 */
abstract class BaseBackendRequest<P, R, E : NetworkError, T>(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val backendReporter: NetworkReporter,
    private val okHttpRequestUseCase: OkHttpRequestUseCase,
    private val responseTransformer: ResponseParser<R, E>,
    private val resultTransformer: BackendRequestRunner<P, R, E, T>,
) {

    abstract fun getRequestFactory(): BackendCall<P>

    open suspend fun run(params: P): Result<T> = withContext(coroutineDispatchers.io) {
        runCatching {
            val request = getRequestFactory().createRequest(params)
            val response = okHttpRequestUseCase.execute(request)
            val result = responseTransformer.transform(response)
            backendReporter.reportNetworkResult(result)
            resultTransformer.transform(params, result)
        }
    }

    /** The callers' entry; subclasses change behaviour by overriding [run]. */
    suspend fun execute(params: P): Result<T> = run(params)
}

/**
 * The common form: the success body is decoded with [responseSerializer] (or a given
 * [responseTransformer]), the error body as [NetworkError.ErrorResponse], whose first error is
 * thrown.
 */
abstract class BaseBackendRequest2<P, R>(
    coroutineDispatchers: CoroutineDispatchers,
    backendReporter: NetworkReporter,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    responseTransformer: ResponseParser<R, NetworkError.ErrorResponse>,
) : BaseBackendRequest<P, R, NetworkError.ErrorResponse, R>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    responseTransformer,
    BackendResultSerializerFactory(),
) {
    constructor(
        coroutineDispatchers: CoroutineDispatchers,
        backendReporter: NetworkReporter,
        okHttpRequestUseCase: OkHttpRequestUseCase,
        responseSerializer: kotlinx.serialization.KSerializer<R>,
    ) : this(
        coroutineDispatchers,
        backendReporter,
        okHttpRequestUseCase,
        BackendResponseParser(responseSerializer, NetworkError.ErrorResponse.serializer()),
    )
}
