/*
 * Keeps the suspended state of GetUpgradeStatusUseCase's run across its single suspension point.
 * When the awaited work completes, the coroutine runtime calls invokeSuspend, which records the
 * outcome in result and re-enters run with this object so the saved params and use case can be
 * picked up again.
 */
package com.yandex.passport.internal.upgrader;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.upgrader.GetUpgradeStatusUseCase", f = "GetUpgradeStatusUseCase.kt", l = {42}, m = "run-gIAlu-s")
public final class GetUpgradeStatusUseCaseRunContinuation extends ContinuationImpl {
    public final GetUpgradeStatusUseCase useCase;
    public GetUpgradeStatusUseCase savedUseCase;
    public Object result;
    public GetUpgradeStatusUseCase.Params params;
    public int label;

    public GetUpgradeStatusUseCaseRunContinuation(GetUpgradeStatusUseCase getUpgradeStatusUseCase, Continuation<? super GetUpgradeStatusUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = getUpgradeStatusUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The first argument is null; the params come back from this object.
        return this.useCase.run(null, this);
    }
}
