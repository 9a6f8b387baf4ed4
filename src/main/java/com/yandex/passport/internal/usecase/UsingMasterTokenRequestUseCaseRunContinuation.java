/*
 * Keeps the suspended state of UsingMasterTokenRequestUseCase's run, which has two suspension
 * points, one per debug metadata entry. The owner is typed with AccountBackendResponse and Object,
 * and there are slots for the params and one more saved value. invokeSuspend stores the outcome in
 * result and re-enters run with this object.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.internal.network.backend.AccountBackendResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase", f = "UsingMasterTokenRequestUseCase.kt", l = {31, 34}, m = "run-gIAlu-s")
public final class UsingMasterTokenRequestUseCaseRunContinuation extends ContinuationImpl {
    public final UsingMasterTokenRequestUseCase<AccountBackendResponse, Object> useCase;
    public Object savedValue;
    public Object result;
    public UsingMasterTokenRequestUseCase.Params step;
    public int label;

    public UsingMasterTokenRequestUseCaseRunContinuation(UsingMasterTokenRequestUseCase<AccountBackendResponse, Object> usingMasterTokenRequestUseCase, Continuation<? super UsingMasterTokenRequestUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = usingMasterTokenRequestUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // run gets null for its params here and takes what it needs from this object on resume.
        return this.useCase.run(null, this);
    }
}
