/*
 * Keeps the suspended state of CheckLocationIdUseCase's run across its single suspension point.
 * The coroutine runtime calls invokeSuspend when the awaited work finishes; it stores the outcome
 * and re-enters run with this object, which has room for the use case, params and location id.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.CheckLocationIdUseCase", f = "CheckLocationIdUseCase.kt", l = {28}, m = "run-gIAlu-s")
public final class CheckLocationIdUseCaseRunContinuation extends ContinuationImpl {
    public CheckLocationIdUseCase delegate;
    public String locationId;
    public Object result;
    public CheckLocationIdUseCase.Params step;
    public final CheckLocationIdUseCase useCase;
    public int label;

    public CheckLocationIdUseCaseRunContinuation(CheckLocationIdUseCase checkLocationIdUseCase, Continuation<? super CheckLocationIdUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = checkLocationIdUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // run is re-entered with a null first argument and works from the fields above.
        return this.useCase.run(null, this);
    }
}
