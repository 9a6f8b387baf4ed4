/*
 * Keeps the suspended state of the limited init report's run across one suspension point; its
 * owner is a FlagCredentialUseCase. invokeSuspend stores the outcome and re-enters run with only
 * this object, since that run takes no other argument.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.LimitedPassportInitReportUseCase", f = "LimitedPassportInitReportUseCase.kt", l = {33}, m = "run")
public final class LimitedPassportInitReportRunContinuation extends ContinuationImpl {
    public final FlagCredentialUseCase useCase;
    public Object result;
    public int label;

    public LimitedPassportInitReportRunContinuation(FlagCredentialUseCase flagCredentialUseCase, Continuation<? super LimitedPassportInitReportRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = flagCredentialUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // This run has a single parameter, so only the continuation is passed.
        return this.useCase.run(this);
    }
}
