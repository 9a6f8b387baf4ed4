package com.yandex.passport.internal.network.client

import okhttp3.Response

/**
 * Processes a [Response] with the client's response handler and returns
 * the model of the response (which can be directly used by the caller).
 */
internal class RequestLambda(
    private val client: BackendClient,
    tag: String,
    private val requestId: String
) : (Response) -> Any {

    /**
     * Delegates to the client's response handler with this request's id and returns its result as
     * is.
     */
    override fun invoke(response: Response): Any {
        return client.responseHandler.handle(requestId, response)
    }
}
