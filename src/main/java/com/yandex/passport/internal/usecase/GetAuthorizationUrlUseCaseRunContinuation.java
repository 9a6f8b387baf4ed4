/*
 * Keeps the suspended state of GetAuthorizationUrlUseCase's run, which has two suspension points,
 * one per entry in the debug metadata. Beside the owner, the fields give run room to keep values
 * across a suspension: two untyped slots, a long, a use case, an error message provider and a step
 * state. invokeSuspend records the outcome and re-enters run with this object.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.internal.ui.domik.ErrorMessageProvider;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase", f = "GetAuthorizationUrlUseCase.kt", l = {50, 117}, m = "run-gIAlu-s")
public final class GetAuthorizationUrlUseCaseRunContinuation extends ContinuationImpl {
    public Object savedFirst;
    public Object savedSecond;
    public GetAuthorizationUrlUseCase savedUseCase;
    public ErrorMessageProvider errorMessageProvider;
    public UseCaseStep.State step;
    public long savedLong;
    public final GetAuthorizationUrlUseCase useCase;
    public Object result;
    public int label;

    public GetAuthorizationUrlUseCaseRunContinuation(GetAuthorizationUrlUseCase getAuthorizationUrlUseCase, Continuation<? super GetAuthorizationUrlUseCaseRunContinuation> continuation) {
        super((Continuation) continuation);
        this.useCase = getAuthorizationUrlUseCase;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The first argument is null; the resumed run works from the fields above.
        return this.useCase.run(null, this);
    }
}
