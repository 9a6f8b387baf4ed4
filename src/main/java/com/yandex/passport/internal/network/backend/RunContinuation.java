/*
 * Keeps the suspended state of AbstractBackendRequest.run between its suspension points, so the
 * run can be resumed with the value its awaited step produced.
 */
package com.yandex.passport.internal.network.backend;

import com.yandex.passport.common.network.NetworkError;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.yandex.passport.internal.network.backend.AbstractBackendRequest", f = "AbstractBackendRequest.kt", l = {31, 33}, m = "run-gIAlu-s$suspendImpl")
public final class RunContinuation<TParams, TResponse, TErrorResponse extends NetworkError, TResult> extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // owner, params and result hold what run needs across a suspension.
    public AbstractBackendRequest owner;
    public Object params;
    public final AbstractBackendRequest<TParams, TResponse, TErrorResponse, TResult> request;
    public Object result;
    public int unsafeParam;

    public RunContinuation(AbstractBackendRequest<TParams, TResponse, TErrorResponse, TResult> backendRequest, kotlin.coroutines.Continuation<? super RunContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.request = backendRequest;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Setting the top bit of unsafeParam marks this re-entry as a resume. Run then gets null
        // for the parameters together with this continuation.
        this.unsafeParam |= Integer.MIN_VALUE;
        return AbstractBackendRequest.run(this.request, null, this);
    }
}
