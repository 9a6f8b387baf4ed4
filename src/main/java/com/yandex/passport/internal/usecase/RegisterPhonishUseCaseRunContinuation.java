/*
 * Keeps the suspended state of RegisterPhonishUseCase's run across its single suspension point,
 * with a slot for the use case's params. invokeSuspend stores the outcome, flags label and
 * re-enters run with this object so work resumes after the awaited call.
 */
package com.yandex.passport.internal.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.RegisterPhonishUseCase", f = "RegisterPhonishUseCase.kt", l = {29}, m = "run-gIAlu-s")
public final class RegisterPhonishUseCaseRunContinuation extends ContinuationImpl {
    public final RegisterPhonishUseCase useCase;
    public Object result;
    public RegisterPhonishUseCase.Params step;
    public int label;

    public RegisterPhonishUseCaseRunContinuation(RegisterPhonishUseCase registerPhonishUseCase, Continuation<? super RegisterPhonishUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = registerPhonishUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // run receives null for its params on resume and works from this object.
        return this.useCase.run(null, this);
    }
}
