package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation of `FetchMasterAccountUseCase.run`. On resume it stores the result
// and calls the implementation again, which continues from the point where it suspended.
@DebugMetadata(c = "com.yandex.passport.internal.usecase.FetchMasterAccountUseCase", f = "FetchMasterAccountUseCase.kt", l = 41, m = "run-gIAlu-s$suspendImpl")
public final class FetchMasterAccountContinuation extends ContinuationImpl {
    public final FetchMasterAccountUseCase this$0;
    /**
     * params and useCase hold what the implementation still needs after resuming.
     */
    public FetchMasterAccountUseCase.Params params;
    public Object result;
    /**
     * Index of the suspension point to resume at.
     */
    public int label;
    public FetchMasterAccountUseCase useCase;

    public FetchMasterAccountContinuation(FetchMasterAccountUseCase fetchMasterAccountUseCase, Continuation<? super FetchMasterAccountContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = fetchMasterAccountUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the implementation that this is a resumption
        this.label |= Integer.MIN_VALUE;
        // Resumes through the static `execute`, which takes the use case explicitly as its first
        // argument.
        return FetchMasterAccountUseCase.execute(this.this$0, null, this);
    }
}
