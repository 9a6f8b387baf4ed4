/*
 * Keeps the suspended state of GetClientTokenUseCase's run, which has two suspension points. It
 * saves nothing but the owning use case, the outcome and the label. invokeSuspend stores the
 * outcome and resumes through the static runImpl, passing the use case explicitly.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.GetClientTokenUseCase", f = "GetClientTokenUseCase.kt", l = {54, 56}, m = "run-gIAlu-s$suspendImpl")
public final class GetClientTokenUseCaseSuspendContinuation extends ContinuationImpl {
    public final GetClientTokenUseCase clientTokenUseCase;
    public Object result;
    public int label;

    public GetClientTokenUseCaseSuspendContinuation(GetClientTokenUseCase getClientTokenUseCase, Continuation<? super GetClientTokenUseCaseSuspendContinuation> continuation) {
        super((Continuation) continuation);
        this.clientTokenUseCase = getClientTokenUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The middle argument is null: on resume, runImpl works from this object rather than from
        // fresh parameters.
        return GetClientTokenUseCase.runImpl(this.clientTokenUseCase, null, this);
    }
}
